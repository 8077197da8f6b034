package bribevio.room.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.MINEVEL.controllers.CashboxController;
import com.MINEVEL.controllers.IDcardController;
import com.MINEVEL.controllers.LaserlightController;
import com.ctrl.gpio.Ioctl;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import android_serialport_api.SerialPort;
import bribevio.room.R;
import bribevio.room.ServerProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Test
    public void ticketLlegaALaImpresoraYLuegoSeAbreElCajon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Ioctl.getNiveles(16).clear();
        new printControl().printJP762A(app, "FACTURA 001", true, 1);
        assertTrue(Ioctl.getNiveles(16).isEmpty());
        // Polls up to 50 times at 100 ms, about five seconds, and stops as soon as two levels are
        // recorded.
        for (int i = 0; i < 50 && Ioctl.getNiveles(16).size() < 2; i++) {
            Thread.sleep(100);
        }
        // One pulse: the line is set to 1, then back to 0.
        assertEquals(Arrays.asList(1, 0), Ioctl.getNiveles(16));
        String blancos = "";
        // Builds twelve lines of 32 spaces each.
        for (int i = 0; i < 12; i++) {
            blancos += "                                \n";
        }
        // PrinterController appends every print and every paper feed to printer.txt, so the file
        // holds the whole ticket as the printer received it, including the trailing feeds.
        assertEquals("\nFACTURA 001\n\n\n" + blancos + "\n" + "\n\n\n\n\n\n\n\n\n\n\n\n",
                new String(Files.readAllBytes(new File(app.getFilesDir(), "printer.txt").toPath())));
    }

    @Test
    public void cajonPulsaLaLinea16() {
        Ioctl.getNiveles(16).clear();
        assertEquals(0, CashboxController.getInstance().CashboxController_Controller());
        assertEquals(Arrays.asList(1, 0), Ioctl.getNiveles(16));
    }

    @Test
    public void laserEnciendeYApagaSuLinea() {
        LaserlightController laser = LaserlightController.getInstance();
        assertEquals(0, laser.LaserlightController_Open(7));
        // The list keeps every level in order, so its last entry is the line's level now.
        assertEquals(Integer.valueOf(1), last(Ioctl.getNiveles(7)));
        assertEquals(0, laser.LaserlightController_Close(7));
        assertEquals(Integer.valueOf(0), last(Ioctl.getNiveles(7)));
    }

    @Test
    public void lectorDeCedulaLeeElRegistroDelPuerto() throws Exception {
        // Every SerialPort on the same path shares one in-memory queue, so this record waits there
        // until the reader's port reads it.
        new SerialPort(new File("/dev/ttyS1"), 115200, 0).getOutputStream()
                .write("1020304050|PEREZ JUAN\n".getBytes());
        IDcardController lector = IDcardController.getInstance();
        assertEquals(0, lector.IDcardController_Open(RuntimeEnvironment.getApplication(), 1));
        // The reader stops at '\n' and leaves it out of the record.
        assertEquals("1020304050|PEREZ JUAN", lector.IDcardController_Read().getRegistro());
        // The queue is now empty, so read() gives -1 at once and no record is built.
        assertNull(lector.IDcardController_Read());
        assertEquals(0, lector.IDcardController_Close());
    }

    @Test
    public void actualizacionDescargaElPaqueteYAbreElInstalador() throws Exception {
        final byte[] paquete = "PK-paquete".getBytes();
        File servido = File.createTempFile("mng_offline", ".apk");
        Files.write(servido.toPath(), paquete);
        ServerProcess servidor = ServerProcess.start("stubs/server/data.sql", servido.getPath());
        servidor.proxy();
        Application app = RuntimeEnvironment.getApplication();
        try {
            UpdateApp actualiza = new UpdateApp();
            actualiza.setContext(app);
            // get() waits for the download to finish; idle() then runs the work the task queued on
            // the main looper, which is where the installer intent is expected to start.
            actualiza.execute("http://www.vendor.example/android/mng_offline.apk", app.getFilesDir().toString()).get();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Stopping the server in finally keeps it from running on when the download fails.
            servidor.stop();
        }
        File apk = new File(app.getFilesDir(), "mng_offline.apk");
        assertArrayEquals(paquete, Files.readAllBytes(apk.toPath()));
        Intent instalador = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, instalador.getAction());
        assertEquals(Uri.fromFile(apk), instalador.getData());
        assertEquals("application/vnd.android.package-archive", instalador.getType());
    }

    @Test
    public void notificacionMuestraLaNotaYSale() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationView.class)
                .putExtra("nota", "Pedido despachado");
        Activity vista = Robolectric.buildActivity(NotificationView.class, intent).setup().get();
        EditText nota = vista.findViewById(R.id.txtnota);
        assertEquals("Pedido despachado", nota.getText().toString());
        assertFalse(nota.isEnabled());
        vista.findViewById(R.id.btn_salir).performClick();
        assertTrue(vista.isFinishing());
    }

    @Test
    public void alertaEntregaSuContenidoAlPulsarSalir() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] recibido = new String[1];
        CustomAlert alerta = new CustomAlert(act, "Cliente", "contenido");
        // A lambda can only capture effectively final locals, so the message is passed out through
        // a one-element array.
        alerta.mListener = mensaje -> recibido[0] = mensaje;
        alerta.show(act.getFragmentManager(), "alerta");
        // Commits the pending show() now, so the dialog exists when getLatestDialog is called.
        act.getFragmentManager().executePendingTransactions();
        ShadowDialog.getLatestDialog().findViewById(R.id.m_salir).performClick();
        assertEquals("contenido", recibido[0]);
        assertEquals("en el boton", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Throws on an empty list, so it is only called on a line that has been set at least once.
     */
    private static Integer last(java.util.List<Integer> l) {
        return l.get(l.size() - 1);
    }
}
