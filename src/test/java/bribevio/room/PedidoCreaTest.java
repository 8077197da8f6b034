/*
 * Tests the checks MB_pedido_crea runs when saving an order header. Both tests seed data through
 * DocumentosDatos.preparar, set flags on the application, then click save. A refusal shows a toast
 * and starts nothing. An accepted header is stored as getPedido_new and MB_pedido is started. The
 * first test meets three refusals in a fixed order before the accepted save.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import bribevio.room.data.mb_pedido;

/** MB_pedido_crea: the order header checks, then the new header handed to MB_pedido. */
@RunWith(RobolectricTestRunner.class)
public class PedidoCreaTest {

    @Test
    public void plazoSeValidaContraFormaDePagoClienteYCarteraVencida() {
        Mng_application appState = DocumentosDatos.preparar(RuntimeEnvironment.getApplication());
        // The cash row's range is reported as mínimo 0 máximo 0 in the toast below; the credit row
        // carries a 60 where the cash row carries 0.
        TestDatabases.sql(appState, "mng_db2.db3", "INSERT INTO formapago VALUES ('01','CONTADO','0','0','0'), ('02','CREDITO','0','60','0')");
        // An overdue invoice for client C1; with usupolcar set to 1 it locks the term to 0.
        TestDatabases.sql(appState, "mng_db2.db3", "INSERT INTO cartera (carvincula, carsucur, cartipodoc, carnumedoc, carvalor, cardiasven)"
                + " VALUES ('C1','01','FV','90','50000.00','10')");
        appState.setVar_fpdesc("1");
        appState.setVar_fpctrl("1");
        appState.setUsupolcar("1");
        MB_pedido_crea screen = Robolectric.buildActivity(MB_pedido_crea.class).setup().get();
        EditText plazo = screen.findViewById(R.id.txtplazo);
        Spinner formas = screen.findViewById(R.id.spinnerformaspago);
        // The term field starts at 30 before any change.
        assertEquals("30", plazo.getText().toString());

        formas.setSelection(1);
        // Credit with 45 is refused by the client check, not by the payment-form range.
        plazo.setText("45");
        screen.findViewById(R.id.btn_guardar).performClick();
        assertEquals("Este plazo no es válido para este cliente ", ShadowToast.getTextOfLatestToast());

        formas.setSelection(0);
        // Cash with 15 falls outside its 0 to 0 range.
        plazo.setText("15");
        screen.findViewById(R.id.btn_guardar).performClick();
        assertEquals("El plazo no es válido para la forma de pago seleccionada mínimo 0 máximo 0", ShadowToast.getTextOfLatestToast());

        // Credit with 15 passes the earlier checks but hits the portfolio policy raised by the
        // overdue cartera row.
        formas.setSelection(1);
        screen.findViewById(R.id.btn_guardar).performClick();
        assertEquals("Las politicas de cartera bloquean el plazo del documento a 0 .", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A term of 0 satisfies all three checks, so the header is saved.
        plazo.setText("0");
        screen.findViewById(R.id.btn_guardar).performClick();
        Intent siguiente = shadowOf(screen).getNextStartedActivity();
        assertEquals(MB_pedido.class.getName(), siguiente.getComponent().getClassName());
        mb_pedido cabecera = appState.getPedido_new();
        assertEquals("PD", cabecera.getPedtipo());
        assertEquals("15", cabecera.getPednumero());
        // "02" is the credit row still selected from the last setSelection.
        assertEquals("02", cabecera.getPedfpago());
        assertEquals("0", cabecera.getPedplazo());
        assertEquals("NO", cabecera.getPedactivo());
    }

    @Test
    public void controlDeFormaDePagoSinFormasCargadasGuardaElPedido() {
        Mng_application appState = DocumentosDatos.preparar(RuntimeEnvironment.getApplication());
        appState.setVar_fpctrl("1");
        MB_pedido_crea screen = Robolectric.buildActivity(MB_pedido_crea.class).setup().get();
        screen.findViewById(R.id.btn_guardar).performClick();
        assertEquals(MB_pedido.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // With no forms loaded the check lets the save through and the header takes "01".
        assertEquals("01", appState.getPedido_new().getPedfpago());
    }
}
