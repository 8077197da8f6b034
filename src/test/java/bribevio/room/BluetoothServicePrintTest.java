/*
 * Checks that BluetoothService lists the single paired printer and, once it is picked, writes the
 * pending receipt text to that printer's socket and then finishes itself. The test fakes an
 * enabled adapter with one bonded device. It sets the document text empty and the receipt text to
 * a known value, which is what the socket must then hold. It also makes AsyncTask work run at
 * once, so any background send ends inside the click.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.widget.ListView;

import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BluetoothServicePrintTest {

    @Test
    public void textReachesTheSocketOfThePickedPrinter() throws Exception {
        Mng_application appState = (Mng_application) RuntimeEnvironment.getApplication();
        shadowOf(appState).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("IMPRESORA");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        appState.setDoc_imp("");
        appState.setRec_imp("RECIBO 17\n$ 1,500\n");
        // Runs AsyncTask bodies inline on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        BluetoothService screen = Robolectric.buildActivity(BluetoothService.class).setup().get();
        ListView devices = screen.findViewById(R.id.listview_bt);
        // Each list entry is the device name and its address on two lines.
        assertEquals("IMPRESORA\n00:11:22:33:44:55", devices.getItemAtPosition(0));
        shadowOf(devices).performItemClick(0);
        // Drains queued main-thread work, so results posted after the click are handled before the
        // socket is read.
        shadowOf(Looper.getMainLooper()).idle();

        InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
        byte[] printed = new byte[sink.available()];
        sink.read(printed, 0, printed.length);
        // The text is plain ASCII, so decoding the bytes as UTF-8 gives the same string whichever
        // of the common byte encodings the screen used.
        assertEquals("RECIBO 17\n$ 1,500\n", new String(printed, "UTF-8"));
        // Shows the screen closed itself after printing.
        assertTrue(screen.isFinishing());
    }
}
