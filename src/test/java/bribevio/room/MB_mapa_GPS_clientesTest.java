/*
 * Puts two clients on the application object as the last search result, then builds the map list
 * screen and checks its title and a row's coordinates. A tap on the second row is checked against
 * the ACTION_VIEW intent it starts.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bribevio.room.data.mb_vinculado;

/**
 * The clients map: the last search's clients with their coordinates; a tap opens the client's
 * position in the phone's map application.
 */
@RunWith(RobolectricTestRunner.class)
public class MB_mapa_GPS_clientesTest {

    /**
     * Builds a client on branch "01". Longitude and latitude are strings, as the screen shows
     * them.
     */
    private static mb_vinculado cliente(String cedula, String nombre, String lon, String lat) {
        mb_vinculado v = new mb_vinculado();
        v.setVincedula(cedula);
        v.setVinsucur("01");
        v.setVinnombre(nombre);
        v.setVinlongitud(lon);
        v.setVinlatitud(lat);
        return v;
    }

    @Test
    public void listaLosClientesYAbreSuPosicionEnElMapa() {
        Mng_application app = (Mng_application) RuntimeEnvironment.getApplication();
        List<mb_vinculado> l = new ArrayList<mb_vinculado>();
        l.add(cliente("800100200", "TIENDA DEL BARRIO", "-74.08", "4.60"));
        l.add(cliente("800300400", "MERCADO CENTRAL", "-74.1", "4.71"));
        app.setLista_vinculados(l);

        MB_mapa_GPS_clientes mapa = Robolectric.buildActivity(MB_mapa_GPS_clientes.class).setup().get();
        ListView lv = mapa.findViewById(R.id.listview);
        assertEquals("CLIENTES:2", ((TextView) mapa.findViewById(R.id.app_title2)).getText().toString());
        // The row shows latitude before longitude, with the strings as given.
        assertEquals("Lat: 4.71  Lon: -74.1", ((HashMap<?, ?>) lv.getItemAtPosition(1)).get("gps"));

        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(lv).performItemClick(1);
        Intent i = shadowOf(mapa).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The geo URI holds "lat,lon", repeats it as the query, and adds the client name in
        // parentheses with the space encoded as %20.
        assertEquals("geo:4.71,-74.1?q=4.71,-74.1(MERCADO%20CENTRAL)", i.getData().toString());
    }
}
