/*
 * Walks from recording a visit to viewing visits by day. One visit is saved through MB_visita_crea
 * for today, and a second MB_visita_crea opens the visits list from its menu. That intent builds
 * MB_visitas, whose list is checked first for today and then for an older day picked in the date
 * dialog. The seeded event from another date must appear only when that date is chosen.
 */
package bribevio.room;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MB_visitasTest {

    @Test
    public void muestraLasVisitasDelDiaElegido() {
        Mng_application app = (Mng_application) RuntimeEnvironment.getApplication();
        TestDatabases.crear(app);
        TestDatabases.sql(app, "mng_db2.db3", "INSERT INTO tipoevento (tpecodigo, tpenombre, tpetipo) VALUES (?,?,?)", "VI", "VISITA", "VN");
        TestDatabases.sql(app, "mng_db2.db3", "INSERT INTO vinculado (vincedula, vinsucur, vinnombre, vinvisita) VALUES (?,?,?,?)", "800100", "01", "TIENDA LA ESQUINA", "0");
        // This event is dated in the past and belongs to another client, so it must not appear in
        // today's list.
        TestDatabases.sql(app, "mng_db1.db3", "INSERT INTO evento (evecliente, eveclinomb, evesucur, evetipo, evenota, evefecha, evevende, eveestado) VALUES (?,?,?,?,?,?,?,?)",
                "900200", "DROGUERIA CENTRAL", "01", "VI-VISITA", "Cerrado", "2024/03/05 10:15:00", "vende1", "NO");
        app.setVincedula("800100");
        app.setVinsucur("01");
        app.setVinnombre("TIENDA LA ESQUINA");
        app.setVar_user("vende1");
        app.setVar_tipouser("VENDEDOR");

        // A visit registered today, then "ver visitas" from the same screen's menu.
        MB_visita_crea crea = Robolectric.buildActivity(MB_visita_crea.class).setup().get();
        ((EditText) crea.findViewById(R.id.txtnota)).setText("Pidio catalogo");
        // No type is picked, so the spinner's default selection is saved, which is the only seeded
        // 'VI' type.
        crea.findViewById(R.id.btn_guardar).performClick();
        MB_visita_crea crea2 = Robolectric.buildActivity(MB_visita_crea.class).setup().get();
        shadowOf(crea2).clickMenuItem(R.id.m_notas);
        Intent abre = shadowOf(crea2).getNextStartedActivity();
        assertEquals(MB_visitas.class.getName(), abre.getComponent().getClassName());

        // Built from the intent the menu fired, so any extras it carries reach the list screen.
        MB_visitas act = Robolectric.buildActivity(MB_visitas.class, abre).setup().get();
        ListView lv = (ListView) act.findViewById(R.id.listview_vis);
        assertEquals(1, lv.getAdapter().getCount());
        // List rows reuse the keys 'nombre', 'nit', 'direccion' and 'telefono' for client name,
        // event type, prefixed note and timestamp.
        HashMap<?, ?> fila = (HashMap<?, ?>) lv.getAdapter().getItem(0);
        assertEquals("TIENDA LA ESQUINA", fila.get("nombre"));
        assertEquals("VI-VISITA", fila.get("nit"));
        assertEquals("Nota: Pidio catalogo", fila.get("direccion"));

        // Another day through the date picker.
        EditText txtfecha = (EditText) act.findViewById(R.id.txtfecha);
        // A down touch followed by an up touch on the date field opens the date picker dialog.
        txtfecha.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        txtfecha.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so 2 gives March and the field reads 2024/03/05.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2024/03/05", txtfecha.getText().toString());
        // Picking the date reloads the list, which now holds only the seeded event.
        assertEquals(1, lv.getAdapter().getCount());
        fila = (HashMap<?, ?>) lv.getAdapter().getItem(0);
        assertEquals("DROGUERIA CENTRAL", fila.get("nombre"));
        assertEquals("2024/03/05 10:15:00", fila.get("telefono"));
    }
}
