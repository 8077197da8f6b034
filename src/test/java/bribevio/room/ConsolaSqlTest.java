/*
 * Drives the SQL console screen: a statement typed into its text box and run with its button must
 * change the main database file, and a statement on a missing table must end in an error toast.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MB_consola, opened from MB_configuracion: typed SQL on mng_db1. */
@RunWith(RobolectricTestRunner.class)
public class ConsolaSqlTest {

    @Test
    public void runsTypedStatementOnMainDatabaseAndReportsABadOne() {
        Mng_application appState = (Mng_application) RuntimeEnvironment.getApplication();
        TestDatabases.crear(appState);
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners exist before the test uses them.
        MB_consola screen = Robolectric.buildActivity(MB_consola.class).setup().get();
        EditText sql = screen.findViewById(R.id.txtnota);

        sql.setText("INSERT INTO evento (evecliente, eveestado) VALUES ('800100200', 'NO')");
        screen.findViewById(R.id.btn_sql).performClick();
        assertEquals("El Script se ejecuto exitosamente.", ShadowToast.getTextOfLatestToast());
        // The row is checked by opening mng_db1.db3 read-only through its own path, so the test
        // sees what reached the file and does not rely on the success toast alone.
        SQLiteDatabase db1 = SQLiteDatabase.openDatabase(appState.getDatabasePath("mng_db1.db3").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db1.rawQuery("SELECT count(*) FROM evento WHERE evecliente = '800100200'", null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        db1.close();

        sql.setText("INSERT INTO no_existe VALUES (1)");
        screen.findViewById(R.id.btn_sql).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error en script="));
    }
}
