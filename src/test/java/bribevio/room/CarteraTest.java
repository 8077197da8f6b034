/*
 * Drives the receivables screen through a partial payment and checks each place the receipt lands.
 * abono clicks a row, types an amount into the dialog and confirms. The test first tries more than
 * the document owes, which must be refused with a toast, then pays 50,000 against a 150,000
 * invoice. Saving from the menu must then write a pending receipt header and line in the first
 * database, lower the invoice balance in the second, advance the user's receipt counter and
 * refresh the total.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** MB_cartera, the offline receivables of the selected client and a receipt against them. */
@RunWith(RobolectricTestRunner.class)
public class CarteraTest {

    /**
     * The dialog's custom view is taken to be the amount EditText. Idling the main looper lets the
     * work the button posts run before the caller asserts.
     */
    private void abono(MB_cartera screen, int fila, String valor) {
        shadowOf((ListView) screen.findViewById(R.id.listview)).performItemClick(fila);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(valor);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reciboPendienteBajaLosSaldosLocales() {
        Mng_application appState = DocumentosDatos.preparar(RuntimeEnvironment.getApplication());
        appState.setTip_cliente("0");
        // Both rows share client C1, branch 01 and class FV00, and differ only in the number, date
        // and value bound in that order.
        String car = "INSERT INTO cartera (carvincula, carsucur, carclase, cartipodoc, carnumedoc, carcuota, carfecha, carvalor, cardiasven)"
                + " VALUES ('C1','01','FV00','FV',?,'1',?,?,'0')";
        TestDatabases.sql(appState, "mng_db2.db3", car, "90", "2025-01-10", "150000.00");
        TestDatabases.sql(appState, "mng_db2.db3", car, "91", "2025-02-10", "80000.00");
        MB_cartera screen = Robolectric.buildActivity(MB_cartera.class).setup().get();
        ListView lv = screen.findViewById(R.id.listview);
        assertEquals(2, lv.getCount());
        assertEquals("FV.90", ((HashMap<?, ?>) lv.getItemAtPosition(0)).get("factura"));
        // 150,000 + 80,000 = 230,000, shown with a thousands comma and no decimals.
        assertEquals("Total: $230,000", ((TextView) screen.findViewById(R.id.lbsaldo)).getText().toString());

        abono(screen, 0, "200000");
        // 200,000 is more than the 150,000 the first invoice owes.
        assertEquals("El valor a cancelar supera el valor del documento.", ShadowToast.getTextOfLatestToast());
        abono(screen, 0, "50000");
        // The accepted amount shows on the row, formatted as 50,000.
        assertEquals("50,000", ((HashMap<?, ?>) lv.getItemAtPosition(0)).get("abono"));
        // Menu item 1 saves the receipt, and its confirm dialog is accepted below.
        shadowOf(screen).clickMenuItem(1);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Recibo # RC 40 creado exitosamente.", ShadowToast.getTextOfLatestToast());
        assertEquals("50000", DocumentosDatos.valor(appState, "mng_db1.db3", "SELECT rectotal FROM recibo WHERE rectipo='RC' AND recnumero='40' AND recestado='NO'"));
        assertEquals("90", DocumentosDatos.valor(appState, "mng_db1.db3", "SELECT dtrnumfact FROM recibodt WHERE dtrnumero='40' AND dtrvalor='50000' AND dtrestado='NO'"));
        // 150,000 - 50,000 leaves 100,000, stored as "100000.0", the text form of a double.
        assertEquals("100000.0", DocumentosDatos.valor(appState, "mng_db2.db3", "SELECT carvalor FROM cartera WHERE carnumedoc='90'"));
        // Receipt 40 was used, so the counter now holds 41 for the next one.
        assertEquals("41", DocumentosDatos.valor(appState, "mng_db1.db3", "SELECT usunumrec FROM usuario"));
        // 230,000 - 50,000 = 180,000.
        assertEquals("Total: $180,000", ((TextView) screen.findViewById(R.id.lbsaldo)).getText().toString());
    }
}
