/*
 * Exercises the settings screen against a local server process. The tests cover showing and saving
 * the single config row, creating that row when it is missing, downloading the databases and
 * downloading the update package. Before each test, arrancar fixes the device id, writes a config
 * row whose server field is ".", and makes AsyncTask work run inline so downloads end inside the
 * click. fila reads back the first config row. si accepts the latest confirm dialog and drains the
 * main looper. parar stops whatever server a test started.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import bribevio.room.data.config;
import bribevio.room.data.configDataSource;

/** MB_configuracion as the admin key opens it, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracionTest {
    private Mng_application appState;
    /**
     * Null until a test starts a server; parar stops it after each test.
     */
    private ServerProcess server;

    @Before
    public void arrancar() throws Exception {
        appState = (Mng_application) RuntimeEnvironment.getApplication();
        // The permission lets the screen read the device id set on the next line, which
        // configRowIsShownEditedAndSaved expects in the id field.
        shadowOf(appState).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) appState.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        // The config row the admin key leaves when quality.db is new (Mng_Activity_ini).
        configDataSource ds = new configDataSource(appState);
        ds.open();
        ds.createConfg("", "", "3000000001", ".", "1", "", "SI", "NO", ".");
        ds.close();
        // Downloads run as soon as they are started.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void parar() throws Exception {
        if (server != null)
            server.stop();
    }

    private void si() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Uses its own data source, so each read sees what the screen saved. get(0) throws if the
     * table holds no row.
     */
    private config fila() {
        configDataSource ds = new configDataSource(appState);
        ds.open();
        config c = ds.getAllConfig().get(0);
        ds.close();
        return c;
    }

    @Test
    public void configRowIsShownEditedAndSaved() throws Exception {
        server = ServerProcess.start("stubs/server/data.sql");
        server.proxy();
        MB_configuracion screen = Robolectric.buildActivity(MB_configuracion.class).setup().get();
        // The id field shows the device id from the telephony service, and the server field shows
        // the "." written by arrancar.
        assertEquals("356938035643809", ((EditText) screen.findViewById(R.id.txtmac)).getText().toString());
        assertEquals(".", ((EditText) screen.findViewById(R.id.txtservidor)).getText().toString());

        ((EditText) screen.findViewById(R.id.txtnit)).setText("900123456");
        ((EditText) screen.findViewById(R.id.txtservidor)).setText(server.servidor());
        ((EditText) screen.findViewById(R.id.txtvendedor)).setText("V01");
        ((EditText) screen.findViewById(R.id.txtservidoronline)).setText(server.servidor());
        // Saving writes the edited fields to the config row and closes the screen, as isFinishing
        // confirms below.
        screen.findViewById(R.id.btn_guardar).performClick();

        config c = fila();
        assertEquals("900123456", c.getNit());
        assertEquals(server.servidor(), c.getServidor());
        assertEquals("V01", c.getVendedor());
        assertEquals(server.servidor(), c.getServidoronline());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void saveWithNoConfigRowYetStoresOne() throws Exception {
        configDataSource ds = new configDataSource(appState);
        ds.open();
        // Deletes the row arrancar wrote, so the screen opens with no config row at all.
        ds.deleteReg(ds.getAllConfig().get(0));
        ds.close();
        server = ServerProcess.start("stubs/server/data.sql");
        server.proxy();
        MB_configuracion screen = Robolectric.buildActivity(MB_configuracion.class).setup().get();
        ((EditText) screen.findViewById(R.id.txtnit)).setText("900123456");
        ((EditText) screen.findViewById(R.id.txtservidor)).setText(server.servidor());
        ((EditText) screen.findViewById(R.id.txtvendedor)).setText("V01");
        screen.findViewById(R.id.btn_guardar).performClick();

        config c = fila();
        // The three fields are joined into one string so a failure shows all of them at once.
        assertEquals("900123456 " + server.servidor() + " V01", c.getNit() + " " + c.getServidor() + " " + c.getVendedor());
    }

    /** A server address without its trailing "/" gives no page: the catalogue in place stays. */
    @Test
    public void aFailedCatalogueDownloadKeepsTheOldFileAndSaysSo() throws Exception {
        server = ServerProcess.start("stubs/server/data.sql");
        // A catalogue file with a producto table is put in place first, so the test can check that
        // it survives.
        TestDatabases.crear(appState);
        MB_configuracion screen = Robolectric.buildActivity(MB_configuracion.class).setup().get();
        ((EditText) screen.findViewById(R.id.txtservidor)).setText("127.0.0.1:" + server.port + "/mng");
        ((EditText) screen.findViewById(R.id.txtvendedor)).setText("V01");
        screen.findViewById(R.id.btn_descargar_cata).performClick();
        // The download asks for confirmation before it starts.
        si();

        // utilidades.guardar_bd writes the body to a .tmp file and replaces the database only
        // after an HTTP 200. A failed request therefore leaves the old file and its producto table
        // in place.
        assertTrue(new utilidades().databaseTablaExiste(appState, "mng_db2.db3", "producto"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error en la descarga de catálogos"));
    }

    @Test
    public void mainDatabaseAndCatalogueAreDownloadedAndTheEventWritten() throws Exception {
        server = ServerProcess.start("stubs/server/data.sql");
        appState.setUrl_servidor("http://" + server.servidor()); // left by a login earlier in the run
        MB_configuracion screen = Robolectric.buildActivity(MB_configuracion.class).setup().get();
        ((EditText) screen.findViewById(R.id.txtservidor)).setText(server.servidor());
        ((EditText) screen.findViewById(R.id.txtvendedor)).setText("V01");
        screen.findViewById(R.id.btn_descargar).performClick();
        si();

        // The first database must hold the user row the server sent and a pending event recording
        // the download.
        SQLiteDatabase db1 = SQLiteDatabase.openDatabase(appState.getDatabasePath("mng_db1.db3").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db1.rawQuery("SELECT usunombre FROM usuario WHERE usucodigo = 'V01'", null);
        assertTrue(c.moveToFirst());
        assertEquals("VENDEDOR UNO", c.getString(0));
        c = db1.rawQuery("SELECT evenota FROM evento WHERE evetipo = '76-DESCARGA LISTADOS (S)' AND eveestado = 'NO'", null);
        assertTrue(c.moveToFirst());
        assertTrue(c.getString(0).startsWith("DESCARGA LISTADOS BD-ADM: "));
        db1.close();
        SQLiteDatabase db2 = SQLiteDatabase.openDatabase(appState.getDatabasePath("mng_db2.db3").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The catalogue file must hold the product rows the server served.
        c = db2.rawQuery("SELECT nombre FROM producto WHERE codigo = 'P002'", null);
        assertTrue(c.moveToFirst());
        assertEquals("ACEITE 1L", c.getString(0));
        db2.close();
    }

    @Test
    public void updateButtonStartsUpdateAppAndHandsThePackageToTheInstaller() throws Exception {
        // A four-byte file is served as the update package, and the file the installer receives
        // must have the same length.
        File apk = File.createTempFile("mng_offline", ".apk");
        Files.write(apk.toPath(), new byte[] { 'P', 'K', 3, 4 });
        server = ServerProcess.start("stubs/server/data.sql", apk.getPath());
        server.proxy();
        MB_configuracion screen = Robolectric.buildActivity(MB_configuracion.class).setup().get();
        screen.findViewById(R.id.btn_actualizar).performClick();
        si();

        // Because AsyncTask work runs inline, the installer intent from UpdateApp.onPostExecute is
        // already recorded once the dialog is accepted.
        Intent instalar = shadowOf(appState).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, instalar.getAction());
        assertEquals("application/vnd.android.package-archive", instalar.getType());
        // A length of 4 shows the whole body reached the file UpdateApp wrote.
        assertEquals(4, new File(instalar.getData().getPath()).length());
        apk.delete();
    }
}
