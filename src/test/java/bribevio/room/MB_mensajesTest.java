/*
 * Seeds one received message and two sellers in the second database and logs in as vende1. It then
 * checks the message list, the create screen and what its save button stores. The create screen
 * fills its spinner from the vendedor table. On save it stores a message of type ENV whose sender
 * comes from the logged-in user. A search on the list screen then shows both messages.
 */
package bribevio.room;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MB_mensajesTest {

    private Mng_application app;

    @Before
    public void setUp() {
        app = (Mng_application) RuntimeEnvironment.getApplication();
        TestDatabases.crear(app);
        // The stored text has "(S)" where the list shows a space, and the message type is REC.
        TestDatabases.sql(app, "mng_db2.db3", "INSERT INTO mensaje (msjidmensaje, msjenviado, msjnombre, msjmensaje, msjdestino, msjtipo, msjfechaing, msjestado) VALUES (?,?,?,?,?,?,?,?)",
                "1", "adm", "OFICINA CENTRAL", "Reunion(S)el(S)lunes", "vende1", "REC", "2024/03/01 08:00:00", "SI");
        TestDatabases.sql(app, "mng_db2.db3", "INSERT INTO vendedor (vencodigo, vennombre) VALUES (?,?)", "01", "PEDRO PEREZ");
        TestDatabases.sql(app, "mng_db2.db3", "INSERT INTO vendedor (vencodigo, vennombre) VALUES (?,?)", "02", "ANA GOMEZ");
        // The sender code and name of a created message come from these two values.
        app.setVar_user("vende1");
        app.setVar_usernombre("PEDRO PEREZ");
    }

    @Test
    public void laListaMuestraLosMensajes() {
        MB_mensajes act = Robolectric.buildActivity(MB_mensajes.class).setup().get();
        ListView lv = (ListView) act.findViewById(R.id.listview_vis);
        assertEquals(1, lv.getAdapter().getCount());
        HashMap<?, ?> fila = (HashMap<?, ?>) lv.getAdapter().getItem(0);
        assertEquals("De:OFICINA CENTRAL", fila.get("nombre"));
        assertEquals("Des: vende1", fila.get("nit"));
        // Each "(S)" in the stored text is shown as a space.
        assertEquals("Msj: Reunion el lunes", fila.get("direccion"));
    }

    @Test
    public void sinVendedoresNoSeGuardaYAvisa() {
        // The vendedor table is emptied, leaving the spinner with nothing to choose.
        TestDatabases.sql(app, "mng_db2.db3", "DELETE FROM vendedor");
        MB_mensaje_crea act = Robolectric.buildActivity(MB_mensaje_crea.class).setup().get();
        ((EditText) act.findViewById(R.id.txtnota)).setText("Hola");
        act.findViewById(R.id.btn_guardar).performClick();
        assertEquals("No hay vendedores para enviar el mensaje.", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the screen open.
        assertFalse(act.isFinishing());
    }

    @Test
    public void mensajeAUnVendedorSeGuardaYSeListaAlBuscar() {
        MB_mensajes lista = Robolectric.buildActivity(MB_mensajes.class).setup().get();
        // Menu item 1 starts the create screen, which is then built from that intent.
        shadowOf(lista).clickMenuItem(1);
        Intent abre = shadowOf(lista).getNextStartedActivity();
        MB_mensaje_crea act = Robolectric.buildActivity(MB_mensaje_crea.class, abre).setup().get();

        Spinner spinner = (Spinner) act.findViewById(R.id.spinner);
        // There is one entry per seller, and index 1 selects the one stored below as destination
        // "02".
        assertEquals(2, spinner.getCount());
        spinner.setSelection(1);
        ((EditText) act.findViewById(R.id.txtnota)).setText("Necesito precios nuevos");
        act.findViewById(R.id.btn_guardar).performClick();

        assertEquals("Mensaje creado correctamente.", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
        // Reads the file back over a separate read-only connection, apart from the app's data
        // sources.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("mng_db2.db3").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT msjmensaje, msjdestino, msjtipo, msjenviado, msjnombre FROM mensaje WHERE msjtipo = ?", new String[] { "ENV" });
        assertTrue(c.moveToFirst());
        // The destination is the seller code, not the name. The sender and name are vende1 and
        // PEDRO PEREZ from the application object.
        assertEquals("Necesito precios nuevos|02|ENV|vende1|PEDRO PEREZ",
                c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4));
        c.close();
        db.close();

        // The list only reloads on search; the new message is the second row.
        lista.findViewById(R.id.btn_buscar).performClick();
        ListView lv = (ListView) lista.findViewById(R.id.listview_vis);
        assertEquals(2, lv.getAdapter().getCount());
        HashMap<?, ?> fila = (HashMap<?, ?>) lv.getAdapter().getItem(1);
        assertEquals("Des: 02", fila.get("nit"));
        assertEquals("Msj: Necesito precios nuevos", fila.get("direccion"));
    }
}
