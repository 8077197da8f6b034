/*
 * Covers the client location screen: a simulated GPS reading must be shown, sent to a local server
 * process and saved on the client row, and no location listener may stay registered once a reading
 * arrives or the screen closes. clienteConGps prepares the config, the chosen client, the
 * permission and the provider. It returns the LocationManager whose Robolectric shadow both tests
 * use to feed readings and to list listeners.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import bribevio.room.data.configDataSource;

/** MB_gps_crea as the client popup of MB_vinculados opens it, on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GpsClienteTest {

    @Test
    public void fixIsSentToTheServerAndStoredOnTheClient() throws Exception {
        Mng_application appState = (Mng_application) RuntimeEnvironment.getApplication();
        // The server is seeded from the data file, and the finally block stops it whatever the
        // outcome.
        ServerProcess server = ServerProcess.start("stubs/server/data.sql");
        try {
            TestDatabases.crear(appState);
            TestDatabases.sql(appState, "mng_db2.db3", "INSERT INTO vinculado (vincedula, vinsucur, vinnombre, vinlongitud, vinlatitud)"
                    + " VALUES ('800100200', '01', 'TIENDA LA ESQUINA', '0', '0')");
            LocationManager lm = clienteConGps(appState, server.servidor());

            MB_gps_crea screen = Robolectric.buildActivity(MB_gps_crea.class).setup().get();
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLongitude(-74.0721);
            fix.setLatitude(4.711);
            shadowOf(lm).simulateLocation(fix);
            // Idling the main looper delivers the simulated reading to the screen's listener.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("CLIENTE LOCALIZADO", ((TextView) screen.findViewById(R.id.ubicando)).getText().toString());
            ImageView map = screen.findViewById(R.id.map);
            // Once the client is located, the map must be visible and hold an image.
            assertTrue(map.isShown() && map.getDrawable() != null);

            screen.findViewById(R.id.btn_guardar).performClick();
            assertEquals("Ubicación GPS actualizada exitosamente.", ShadowToast.getTextOfLatestToast());
            SQLiteDatabase db2 = SQLiteDatabase.openDatabase(appState.getDatabasePath("mng_db2.db3").getPath(), null, SQLiteDatabase.OPEN_READONLY);
            Cursor c = db2.rawQuery("SELECT vinlongitud, vinlatitud FROM vinculado WHERE vincedula = '800100200' AND vinsucur = '01'", null);
            assertTrue(c.moveToFirst());
            // The coordinates are stored as text: -74.0721 and 4.711.
            assertEquals("-74.0721", c.getString(0));
            assertEquals("4.711", c.getString(1));
            db2.close();
            // A successful save also closes the screen.
            assertTrue(screen.isFinishing());
        } finally {
            server.stop();
        }
    }

    /** Refresh before a fix, then the fix: no listener stays; exit before a fix: none stays after the screen. */
    @Test
    public void noGpsListenerOutlivesItsFixOrTheScreen() {
        Mng_application appState = (Mng_application) RuntimeEnvironment.getApplication();
        TestDatabases.crear(appState);
        // The address points to no running server; this test only watches listener registration.
        LocationManager lm = clienteConGps(appState, "127.0.0.1/");

        MB_gps_crea screen = Robolectric.buildActivity(MB_gps_crea.class).setup().get();
        // Refresh is pressed before any reading arrives; once one arrives, the list of registered
        // listeners must be empty.
        screen.findViewById(R.id.btn_actualizargps).performClick();
        shadowOf(lm).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(lm).getRequestLocationUpdateListeners().isEmpty());

        ActivityController<MB_gps_crea> otra = Robolectric.buildActivity(MB_gps_crea.class).setup();
        otra.get().findViewById(R.id.btn_salir).performClick();
        // The second screen is exited before any reading and then driven through pause, stop and
        // destroy; no listener may remain afterwards.
        otra.pause().stop().destroy();
        assertTrue(shadowOf(lm).getRequestLocationUpdateListeners().isEmpty());
    }

    /** The seller's settings on servidor, client 800100200-01 picked, GPS allowed and on. */
    private static LocationManager clienteConGps(Mng_application appState, String servidor) {
        configDataSource ds = new configDataSource(appState);
        ds.open();
        // servidor is passed as both the fourth and the last argument, with V01 as the seller.
        ds.createConfg("900123456", "", "3000000001", servidor, "0", "V01", "SI", "NO", servidor);
        ds.close();
        appState.setVincedula("800100200");
        appState.setVinsucur("01");
        appState.setVinnombre("TIENDA LA ESQUINA");
        // The fine location permission and an enabled GPS provider let the screen request updates
        // from that provider.
        shadowOf(appState).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) appState.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return lm;
    }
}
