/*
 * Runs MB_recibos_online, which lists the receipts fetched from the server for a date, and
 * MB_recibo_term_online, which shows one receipt's lines and its printout. Both run against a
 * local server process that ServerProcess loads from a temporary SQL file. The first test follows
 * today's receipt from the list to the detail, to the printed text and to the Bluetooth screen.
 * The second checks the messages for a date whose receipt yields no result, and for lookups made
 * after the server has stopped. Each test stops the server in finally, so a failed assertion
 * leaves no process running.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** MB_recibos_online and MB_recibo_term_online against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RecibosOnlineTest {

    /**
     * Presses OK on the latest dialog and idles the main looper, so the work it posts runs before
     * the next step.
     */
    private void aceptar() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Mng_application appState;
    private String hoy;

    /** The stand-in with today's receipt RC 17 (one line), RC 18 of 2020/01/02 and RC 19 of 2020/01/03 with cents. */
    private ServerProcess servidor() throws Exception {
        appState = DocumentosDatos.preparar(RuntimeEnvironment.getApplication());
        appState.setUsuempcodigo("01");
        appState.setRectipo("RC");
        // Today's date in the application's own format, used both in the seeded row and in the
        // expected printout.
        hoy = appState.getDateFormat().format(new java.util.Date());
        File datos = File.createTempFile("standin", ".sql");
        datos.deleteOnExit();
        // Receipt 17 is the only one dated today and the only one with a detail line, an FV 90
        // payment of 50000. The other two receipts fall on other dates.
        Files.write(datos.toPath(), ("INSERT INTO recibo_emitido VALUES ('0000','RC','17','" + hoy + "','V01','C1','01','COMERCIALIZADORA DEL NORTE CLIENTE UNO',50000,'PAGO PARCIAL');"
                + "INSERT INTO recibo_emitido VALUES ('0000','RC','18','2020/01/02','V01','C1','01','CLIENTE UNO',9000,'');"
                + "INSERT INTO recibo_emitido VALUES ('0000','RC','19','2020/01/03','V01','C1','01','CLIENTE UNO',25000000.75,'');"
                + "INSERT INTO recibo_emitidodt VALUES ('RC','17','FV','90',50000,'1');").getBytes(StandardCharsets.UTF_8));
        ServerProcess server = ServerProcess.start(datos.getPath());
        // servidor() ends with '/', so page names are appended directly to this URL.
        appState.setUrl_servidorOnline("http://" + server.servidor());
        return server;
    }

    @Test
    public void recibosDelDiaUnoAbiertoEImpreso() throws Exception {
        ServerProcess server = servidor();
        try {
            MB_recibos_online lista = Robolectric.buildActivity(MB_recibos_online.class).setup().get();
            lista.findViewById(R.id.btn_buscar).performClick();
            ListView lv = lista.findViewById(R.id.listview_rec);
            // With no date typed, only today's receipt comes back, and the title sums its 50000.
            assertEquals(1, lv.getCount());
            assertEquals("# 17", ((HashMap<?, ?>) lv.getItemAtPosition(0)).get("numero"));
            assertEquals("MANAGER Recibos:$50,000", lista.getTitle().toString());

            shadowOf(lv).performItemClick(0);
            aceptar();
            // Accepting the row's dialog starts MB_recibo_term_online, and the test builds it from
            // that intent.
            MB_recibo_term_online detalle = Robolectric.buildActivity(MB_recibo_term_online.class, shadowOf(lista).getNextStartedActivity()).setup().get();
            // The header shows the total without grouping, while the line and the list title group
            // the thousands.
            assertEquals("RC 17 TOTAL:  $ 50000", ((TextView) detalle.findViewById(R.id.txt1)).getText().toString());
            ListView lineas = detalle.findViewById(R.id.listview);
            assertEquals("FV 90", ((HashMap<?, ?>) lineas.getItemAtPosition(0)).get("producto"));
            assertEquals("$ 50,000", ((HashMap<?, ?>) lineas.getItemAtPosition(0)).get("total"));

            // Printing needs two confirmations. After them, the text is in rec_imp and
            // BluetoothService is started.
            shadowOf(detalle).clickMenuItem(R.id.m_recibo);
            aceptar();
            aceptar();
            String recibo = appState.getRec_imp();
            assertTrue(recibo.contains("RECIBO DE CAJA RC 17\nFECHA:" + hoy + "\n"));
            // The client's name is cut to its first 32 characters on the printed receipt.
            assertTrue(recibo.contains("\nCOMERCIALIZADORA DEL NORTE CLIEN\n"));
            assertTrue(recibo.contains("LA SUMA DE: $50,000\n"));
            assertTrue(recibo.contains("        FV 90   0       50,000\n"));
            assertTrue(recibo.contains("NOTA:PAGO PARCIAL\n"));
            assertEquals(BluetoothService.class.getName(), shadowOf(detalle).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void unaBusquedaIlegibleOSinServidorSeInforma() throws Exception {
        ServerProcess server = servidor();
        try {
            MB_recibos_online lista = Robolectric.buildActivity(MB_recibos_online.class).setup().get();
            ((EditText) lista.findViewById(R.id.txtfecha)).setText("2020/01/03");
            lista.findViewById(R.id.btn_buscar).performClick();
            assertEquals("No hay resultado de consulta: 2020/01/03  ", ShadowToast.getTextOfLatestToast());
            shadowOf(lista).clickMenuItem(R.id.m_informe);
            assertEquals("No existen registros para impresión.", ShadowToast.getTextOfLatestToast());

            ((EditText) lista.findViewById(R.id.txtfecha)).setText(hoy);
            lista.findViewById(R.id.btn_buscar).performClick();
            ListView lv = lista.findViewById(R.id.listview_rec);
            shadowOf(lv).performItemClick(0);
            aceptar();
            MB_recibo_term_online detalle = Robolectric.buildActivity(MB_recibo_term_online.class, shadowOf(lista).getNextStartedActivity()).setup().get();
            // Stopping the server after the detail is built makes every later lookup fail. The
            // list row, the list's print menu and the detail's print each show the no-result
            // message and start no activity.
            server.stop();
            shadowOf(lv).performItemClick(0);
            aceptar();
            assertNull(shadowOf(lista).getNextStartedActivity());
            assertEquals("No hay resultado de consulta: RC 17  ", ShadowToast.getTextOfLatestToast());
            // Clears the earlier toast, so the next assertion sees a new one and not the same text
            // left over.
            ShadowToast.reset();
            shadowOf(lista).clickMenuItem(R.id.m_recibo);
            aceptar();
            assertNull(shadowOf(lista).getNextStartedActivity());
            assertEquals("No hay resultado de consulta: RC 17  ", ShadowToast.getTextOfLatestToast());
            shadowOf(detalle).clickMenuItem(R.id.m_recibo);
            aceptar();
            aceptar();
            assertNull(shadowOf(detalle).getNextStartedActivity());
            // The detail's message has no trailing spaces, unlike the list's message.
            assertEquals("No hay resultado de consulta: RC 17", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
