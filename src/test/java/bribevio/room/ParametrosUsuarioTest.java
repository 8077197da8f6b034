/*
 * Seeds one usuario row, sets the session user and password, opens MB_parametros and checks its
 * six name/value rows and its title.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MB_parametros, opened from MB_informes: the logged-in user's settings. */
@RunWith(RobolectricTestRunner.class)
public class ParametrosUsuarioTest {

    @Test
    public void listsTheLoggedInUsersParameters() {
        Mng_application appState = (Mng_application) RuntimeEnvironment.getApplication();
        TestDatabases.crear(appState);
        TestDatabases.sql(appState, "mng_db1.db3", "INSERT INTO usuario (usucodigo, usucontra, usunombre, usudocumen, usunumero, fechasincro)"
                + " VALUES ('V01', '1234', 'VENDEDOR UNO', 'PD', '27', '2025/03/01')");
        // The user is set in lower case while the row holds V01; the test expects the screen to
        // find that row anyway.
        appState.setVar_user("v01");
        appState.setVar_contr("1234");

        MB_parametros screen = Robolectric.buildActivity(MB_parametros.class).setup().get();
        ListView lv = screen.findViewById(R.id.listview_vis);
        // One header row with an empty value, then five fields read from the usuario row.
        assertEquals(6, lv.getCount());
        String[][] filas = {{"== PARAMETROS ==", ""}, {"== USUARIO ======", "V01"}, {"== NOMBRE ======", "VENDEDOR UNO"},
                {"== TIPO PED ======", "PD"}, {"== NUMERO PED ==", "27"}, {"== FECHA SINCRO =", "2025/03/01"}};
        for (int i = 0; i < filas.length; i++) {
            Map<?, ?> fila = (Map<?, ?>) lv.getItemAtPosition(i);
            // Each list item is a map keyed "nombre" and "valor".
            assertEquals(filas[i][0], fila.get("nombre"));
            assertEquals(filas[i][1], fila.get("valor"));
        }
        // The title is the application's version string followed by a fixed label.
        assertEquals(appState.getVar_ver_mng() + " Parametros de Usuario", screen.getTitle().toString());
    }
}
