/*
 * Drives the online receivables screen against a stub server that each test starts from a SQL
 * fixture, with the application state a seller login and client choice would leave. Helpers tap
 * the first document, type an amount into its dialog and accept. Options menu item 6 adds extra
 * concepts, item 2 adds a note and item 1 issues the receipt. The first acceptance of the receipt
 * numbers it, and the second sends it and, when that works, starts BluetoothService with the
 * receipt text left on the application object.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A client's receivables from the company server, as the clients list opens the screen: the
 * documents, extra concepts, a receipt issued, shown and sent to the printer.
 */
@RunWith(RobolectricTestRunner.class)
public class MB_cartera_onlineTest {
    /**
     * The screen takes the seller, the client and the server address from this shared object.
     */
    private Mng_application app;
    private ServerProcess srv;

    @Before
    public void cliente() throws Exception {
        // Each test gets its own server started from the same data file. The second screen in the
        // first test relies on the server keeping the payment between screens.
        srv = ServerProcess.start("stubs/server/data.sql");
        app = (Mng_application) RuntimeEnvironment.getApplication();
        TestDatabases.crear(app);
        // What login and the client popup leave in the application state.
        app.setUrl_servidorOnline("http://" + srv.servidor());
        app.setUsuario("V01");
        app.setTip_cliente("0");
        app.setUsuempcodigo("01");
        app.setVar_carmulc("1");
        app.setDoc_empresa("DISTRIBUIDORA EJEMPLO");
        app.setVincedula("800100200");
        app.setVinsucur("01");
        app.setVinnombre("TIENDA LA ESQUINA");
    }

    @After
    public void parar() throws Exception {
        // Runs after every test, including the one that already stopped the server partway
        // through.
        srv.stop();
    }

    /**
     * Presses the positive button of the newest dialog, then runs the main looper's pending tasks
     * so work posted by the click is done before the next assertion.
     */
    private void aceptar() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so the list has laid out its rows before row 0 is clicked. The amount dialog's
     * content view is taken to be a single EditText.
     */
    private void abonar(MB_cartera_online c, String valor) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((ListView) c.findViewById(R.id.listview)).performItemClick(0);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(valor);
        aceptar();
    }

    /**
     * Each list row is a HashMap of strings, and this reads one key of the first row.
     */
    private String fila(MB_cartera_online c, String clave) {
        return (String) ((HashMap<?, ?>) ((ListView) c.findViewById(R.id.listview)).getItemAtPosition(0)).get(clave);
    }

    @Test
    public void unReciboConConceptosSeEmiteYSeImprime() {
        MB_cartera_online c = Robolectric.buildActivity(MB_cartera_online.class).setup().get();
        // Seeds one document, FV.101, for 150000, instalment 1; the total label adds thousands
        // separators.
        assertEquals("FV.101 $ 150000 Cuo:1", fila(c, "factura") + " " + fila(c, "valor") + " " + fila(c, "cuota"));
        assertEquals("Total: $150,000", ((TextView) c.findViewById(R.id.lbsaldo)).getText().toString());

        // 200000 is more than the document's 150000, so it is refused with a toast and the row's
        // payment stays empty. The 50000 that follows is accepted and shown as "50,000".
        abonar(c, "200000");
        assertEquals("El valor a cancelar supera el valor del documento.", ShadowToast.getTextOfLatestToast());
        assertEquals("", fila(c, "abono"));
        abonar(c, "50000");
        assertEquals("50,000", fila(c, "abono"));

        // The concepts dialog is a ScrollView around a LinearLayout. Its children 1 and 3 are the
        // interest and discount fields, identified by their hints.
        shadowOf(c).clickMenuItem(6);
        LinearLayout campos = (LinearLayout) ((ScrollView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
        assertEquals("INTERESES -DESCUENTO", ((EditText) campos.getChildAt(1)).getHint() + " " + ((EditText) campos.getChildAt(3)).getHint());
        ((EditText) campos.getChildAt(1)).setText("2000");
        ((EditText) campos.getChildAt(3)).setText("500");
        aceptar();
        // The concepts label adds both amounts as typed: 2000 + 500 = 2500.
        assertEquals("Total Otros Conceptos:$2,500", ((TextView) c.findViewById(R.id.lbconceptos)).getText().toString());

        shadowOf(c).clickMenuItem(2);
        assertEquals(View.VISIBLE, c.findViewById(R.id.content_nota).getVisibility());
        ((EditText) c.findViewById(R.id.txtnota)).setText("PAGO PARCIAL");

        shadowOf(c).clickMenuItem(1);
        AlertDialog confirma = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation shows only the 50000 payment, without the concepts.
        assertEquals("   TOTAL: 50,000", ((TextView) shadowOf(confirma).getView()).getText().toString());
        aceptar();
        // After the first acceptance the receipt's class, type and number, RC 1, are on the
        // application object.
        assertEquals("0000 RC 1", app.getRecclase() + " " + app.getRectipo() + " " + app.getRecnumero());
        aceptar();
        Intent i = shadowOf(c).getNextStartedActivity();
        assertEquals(BluetoothService.class.getName(), i.getComponent().getClassName());
        String recibo = app.getRec_imp();
        // Worked: LA SUMA DE is the 50000 payment plus 2000 interest, 52000; TOTAL is 52000 minus
        // the 500 discount, 51500.
        assertTrue(recibo, recibo.contains("RECIBO DE CAJA RC 1\n") && recibo.contains("CC/NIT: 800100200 01\nTIENDA LA ESQUINA\n")
                && recibo.contains("LA SUMA DE: $52,000\n") && recibo.contains("            TOTAL: $51,500\n")
                && recibo.contains("NOTA:PAGO PARCIAL\n"));
        // The document line is "FV 101" padded to 13 characters, then "   0", then the amount
        // padded to 13, both through utilidades.llenar with "iz".
        assertTrue(recibo, recibo.contains(utilidades.llenar("FV 101", " ", 13, "iz") + "   0" + utilidades.llenar("50,000", " ", 13, "iz")));
        assertTrue(c.isFinishing());

        MB_cartera_online otra = Robolectric.buildActivity(MB_cartera_online.class).setup().get();
        // A new screen loads from the server again and sees 150000 - 50000 = 100000 left on the
        // document.
        assertEquals("$ 100000", fila(otra, "valor"));
    }

    @Test
    public void trasCancelarConceptosYConfirmacionElReciboBajaElSaldoLocalUnaVez() {
        // With usupolcar at "1" and a local cartera row for the same document, the receipt also
        // lowers the local balance.
        app.setUsupolcar("1");
        TestDatabases.sql(app, "mng_db2.db3", "INSERT INTO cartera (carvincula, carsucur, carclase, cartipodoc, carnumedoc, carcuota,"
                + " carfecha, carvalor, cardiasven) VALUES ('800100200','01','FV00','FV','101','1','2025-01-10','150000.00','0')");
        MB_cartera_online c = Robolectric.buildActivity(MB_cartera_online.class).setup().get();
        abonar(c, "50000");
        shadowOf(c).clickMenuItem(6);
        // The concepts dialog and the first receipt confirmation are both cancelled before the
        // receipt is confirmed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(c).clickMenuItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(c).clickMenuItem(1);
        aceptar();
        // The local balance drops by exactly one payment, 150000 - 50000 = 100000, after the first
        // acceptance and before the send.
        assertEquals("100000.0", DocumentosDatos.valor(app, "mng_db2.db3", "SELECT carvalor FROM cartera WHERE carnumedoc='101'"));
        aceptar();
        assertEquals(BluetoothService.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sinRespuestaDelServidorNoSeImprimeYLaListaQuedaVacia() throws Exception {
        MB_cartera_online c = Robolectric.buildActivity(MB_cartera_online.class).setup().get();
        abonar(c, "50000");
        shadowOf(c).clickMenuItem(6);
        LinearLayout campos = (LinearLayout) ((ScrollView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
        ((EditText) campos.getChildAt(1)).setText("2.500");
        aceptar();
        assertEquals("Total Otros Conceptos:$2,500", ((TextView) c.findViewById(R.id.lbconceptos)).getText().toString());
        shadowOf(c).clickMenuItem(1);
        aceptar();
        // The server stops after the receipt is numbered but before the send, so the second
        // acceptance fails with a toast and nothing is printed.
        srv.stop();
        aceptar();
        assertTrue(ShadowToast.showedToast("Error en trasmision de datos."));
        assertNull(shadowOf(c).getNextStartedActivity());
        // Menu item 3 reloads the list, which comes back empty with the server down. Item 4 is
        // pressed with no assertion, so the test only needs it not to throw.
        shadowOf(c).clickMenuItem(3);
        assertEquals(0, ((ListView) c.findViewById(R.id.listview)).getCount());
        shadowOf(c).clickMenuItem(4);
    }

    @Test
    public void unClienteDeSoloConsultaNoEmiteRecibos() {
        // A client of type "1" can have a payment typed, but issuing the receipt is refused with a
        // toast.
        app.setTip_cliente("1");
        MB_cartera_online c = Robolectric.buildActivity(MB_cartera_online.class).setup().get();
        abonar(c, "50000");
        shadowOf(c).clickMenuItem(1);
        assertEquals("La versión actual es de solo consulta.", ShadowToast.getTextOfLatestToast());
    }
}
