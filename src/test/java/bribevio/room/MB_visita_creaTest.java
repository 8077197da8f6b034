/*
 * Tests the screen that records a visit note for the client that the list left in the application
 * state. Setup seeds three event types, one client with vinvisita '0' and one product in
 * mng_db2.db3. Each test opens MB_visita_crea, picks a type through the spinner helper, fills the
 * note and saves. Results are checked by reading the evento table in mng_db1.db3 and the client's
 * visited flag back through a read-only connection, along with the latest toast and whether the
 * activity is finishing.
 */
package bribevio.room;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MB_visita_creaTest {

    private Mng_application app;

    @Before
    public void setUp() {
        app = (Mng_application) RuntimeEnvironment.getApplication();
        TestDatabases.crear(app);
        // Two types have tpetipo 'VN' and one has 'PL'; the tests pick both 'VN' types by label,
        // and the spinner is expected to hold just two items.
        TestDatabases.sql(app, "mng_db2.db3", "INSERT INTO tipoevento (tpecodigo, tpenombre, tpetipo) VALUES (?,?,?)", "CM", "CAMBIO DE PRODUCTO", "VN");
        TestDatabases.sql(app, "mng_db2.db3", "INSERT INTO tipoevento (tpecodigo, tpenombre, tpetipo) VALUES (?,?,?)", "VI", "VISITA", "VN");
        TestDatabases.sql(app, "mng_db2.db3", "INSERT INTO tipoevento (tpecodigo, tpenombre, tpetipo) VALUES (?,?,?)", "CP", "CIERRE DE PLANILLA", "PL");
        TestDatabases.sql(app, "mng_db2.db3", "INSERT INTO vinculado (vincedula, vinsucur, vinnombre, vinvisita) VALUES (?,?,?,?)", "800100", "01", "TIENDA LA ESQUINA", "0");
        TestDatabases.sql(app, "mng_db2.db3", "INSERT INTO producto (codigo, nombre, unidad, cantidad, catalogo, precio, bodega) VALUES (?,?,?,?,?,?,?)", "P7", "ARROZ 500G", "UND", "40", "1", "2500", "F12");
        // What the client list sets before opening the screen.
        app.setVincedula("800100");
        app.setVinsucur("01");
        app.setVinnombre("TIENDA LA ESQUINA");
        app.setVar_user("vende1");
        app.setVar_tipouser("VENDEDOR");
    }

    private MB_visita_crea abrir() {
        return Robolectric.buildActivity(MB_visita_crea.class).setup().get();
    }

    /**
     * Renders every row of a query as its columns joined by '|' and ended by a newline, so no rows
     * give an empty string; null columns print as 'null'.
     */
    private static String leer(Mng_application app, String archivo, String sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(archivo).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery(sql, null);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) sb.append(i == 0 ? "" : "|").append(c.getString(i));
            sb.append("\n");
        }
        c.close();
        db.close();
        return sb.toString();
    }

    /**
     * Labels are code, dash, name. Selects the matching item, then idles the main looper so the
     * selection listener runs before the test goes on; an unknown label leaves the selection as it
     * was.
     */
    private static void elegir(MB_visita_crea act, String etiqueta) {
        Spinner spinner = (Spinner) act.findViewById(R.id.spinner);
        for (int i = 0; i < spinner.getCount(); i++)
            if (etiqueta.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void registraLaVisitaYMarcaAlClienteVisitado() {
        MB_visita_crea act = abrir();
        Spinner spinner = (Spinner) act.findViewById(R.id.spinner);
        // Three types are seeded, but only the two with tpetipo 'VN' are offered.
        assertEquals(2, spinner.getCount());
        elegir(act, "VI-VISITA");
        ((EditText) act.findViewById(R.id.txtnota)).setText("Cliente pide visita el lunes");
        act.findViewById(R.id.btn_guardar).performClick();

        // The saved event carries the client, its name and branch from the application state, the
        // type label, the note, the user and state 'NO'.
        assertEquals("800100|TIENDA LA ESQUINA|01|VI-VISITA|Cliente pide visita el lunes|vende1|NO\n",
                leer(app, "mng_db1.db3", "SELECT evecliente, eveclinomb, evesucur, evetipo, evenota, evevende, eveestado FROM evento"));
        // A seller's visit also marks the client as visited.
        assertEquals("1\n", leer(app, "mng_db2.db3", "SELECT vinvisita FROM vinculado WHERE vincedula = '800100'"));
        assertEquals("Anotación ingresada correctamente.", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
    }

    @Test
    public void losTiposDeSistemaNoSeOfrecen() {
        // Type '76' is left out of the spinner even though its tpetipo is 'VN'.
        TestDatabases.sql(app, "mng_db2.db3", "INSERT INTO tipoevento (tpecodigo, tpenombre, tpetipo) VALUES (?,?,?)", "76", "DESCARGA LISTADOS (S)", "VN");
        MB_visita_crea act = abrir();
        assertEquals(2, ((Spinner) act.findViewById(R.id.spinner)).getCount());
        elegir(act, "VI-VISITA");
        act.findViewById(R.id.btn_guardar).performClick();
        assertEquals("VI-VISITA\n", leer(app, "mng_db1.db3", "SELECT evetipo FROM evento"));

        // With only type '76' left, the spinner is empty, and saving answers with a toast instead
        // of a row.
        TestDatabases.sql(app, "mng_db2.db3", "DELETE FROM tipoevento WHERE tpecodigo <> '76'");
        act = abrir();
        act.findViewById(R.id.btn_guardar).performClick();
        assertEquals("No hay tipos de evento para registrar.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sinClienteElegidoLaPantallaSeCierra() {
        // With no client cedula, the screen finishes while it is being created.
        app.setVincedula(null);
        assertTrue(abrir().isFinishing());
    }

    @Test
    public void unConductorRegistraSinMarcarVisitado() {
        // A driver's event is stored the same way, but the client's vinvisita stays '0'.
        app.setVar_tipouser("CONDUCTOR");
        MB_visita_crea act = abrir();
        elegir(act, "VI-VISITA");
        ((EditText) act.findViewById(R.id.txtnota)).setText("Entrega");
        act.findViewById(R.id.btn_guardar).performClick();

        assertEquals("VI-VISITA|NO\n", leer(app, "mng_db1.db3", "SELECT evetipo, eveestado FROM evento"));
        assertEquals("0\n", leer(app, "mng_db2.db3", "SELECT vinvisita FROM vinculado"));
    }

    @Test
    public void cambioDeProductoLlevaElProductoElegidoALaNota() {
        MB_visita_crea act = abrir();
        // Choosing the product-change type shows the extra product and quantity rows.
        elegir(act, "CM-CAMBIO DE PRODUCTO");
        assertEquals(View.VISIBLE, act.findViewById(R.id.tl_cambio1).getVisibility());

        act.findViewById(R.id.btn_buscapropop).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View pv = popup.getContentView();
        ((EditText) pv.findViewById(R.id.txtbuscarpro)).setText("arroz");
        ((Button) pv.findViewById(R.id.btn_buscarpro)).performClick();
        // The lowercase search finds the single seeded product; tapping it fills the product
        // fields and closes the popup.
        ListView lv = (ListView) pv.findViewById(R.id.listviewProductos);
        assertEquals(1, lv.getAdapter().getCount());
        lv.performItemClick(null, 0, 0);
        assertFalse(popup.isShowing());

        ((EditText) act.findViewById(R.id.txtprocantidad)).setText("3");
        ((EditText) act.findViewById(R.id.txtnota)).setText("Vencido");
        act.findViewById(R.id.btn_guardar).performClick();

        // The note is built from a fixed prefix with the code and name, then 'CANTIDAD:' with the
        // quantity, then the typed note, joined by two spaces.
        assertEquals("CM-CAMBIO DE PRODUCTO|SOLICITA CAMBIO DE PRODUCTO:P7 ARROZ 500G  CANTIDAD:3  Vencido\n",
                leer(app, "mng_db1.db3", "SELECT evetipo, evenota FROM evento"));
    }

    @Test
    public void sinProductoSinCantidadOSinGpsNoGuardaYAvisa() {
        MB_visita_crea act = abrir();
        elegir(act, "CM-CAMBIO DE PRODUCTO");
        // Checks run in the order product, quantity, GPS, and each failure stops at its own toast.
        act.findViewById(R.id.btn_guardar).performClick();
        assertEquals("Debes seleccionar un producto antes de guardar un registro.", ShadowToast.getTextOfLatestToast());

        ((EditText) act.findViewById(R.id.txtprocodigo)).setText("P7");
        ((EditText) act.findViewById(R.id.txtpronombre)).setText("ARROZ 500G");
        // Typing the code and name directly is enough to pass the product check.
        act.findViewById(R.id.btn_guardar).performClick();
        assertEquals("Debes agregar la cantidad de producto a cambiar antes de guardar el registro.", ShadowToast.getTextOfLatestToast());

        // var_bloqgps '1' with the GPS provider off blocks saving even when product and quantity
        // are set.
        app.setVar_bloqgps("1");
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ((EditText) act.findViewById(R.id.txtprocantidad)).setText("3");
        act.findViewById(R.id.btn_guardar).performClick();
        assertEquals("Debes activar el servicio GPS para continuar.", ShadowToast.getTextOfLatestToast());

        // No failed attempt wrote an event, and the screen stays open.
        assertEquals("", leer(app, "mng_db1.db3", "SELECT * FROM evento"));
        assertFalse(act.isFinishing());
    }
}
