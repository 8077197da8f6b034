package bribevio.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A driver's returns: by date, the lines of one return, and the returned products totalled by
 * date with an optional sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class MB_devolucionesTest {
    private Mng_application app;

    @Before
    public void devoluciones() {
        app = MB_planillasTest.conductor();
        MB_planillasTest.devolucion(app, "8", "501", "15", new String[] { "P001", "3", "1500" });
        MB_planillasTest.devolucion(app, "9", "502", "16", new String[] { "P001", "2", "1000" }, new String[] { "P002", "1", "6000" });
    }

    private static String columna(Activity a, String clave) {
        ListView lv = a.findViewById(R.id.listview);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lv.getCount(); i++)
            s.append(((HashMap<?, ?>) lv.getItemAtPosition(i)).get(clave)).append(';');
        return s.toString();
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void lasDevolucionesDelDiaYLasLineasDeUna() {
        MB_devoluciones dev = Robolectric.buildActivity(MB_devoluciones.class).setup().get();
        assertEquals("DV-8;DV-9;", columna(dev, "factura"));
        assertEquals(" DOCS:2   TOTAL: $8,500", texto(dev, R.id.tvdetalle));

        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((ListView) dev.findViewById(R.id.listview)).performItemClick(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(dev).getNextStartedActivity();
        MB_devolucionesDt dt = Robolectric.buildActivity(MB_devolucionesDt.class, i).setup().get();
        assertEquals("FAC:DV-9", texto(dt, R.id.app_title1));
        assertEquals("P001;P002;", columna(dt, "producto"));
        assertEquals("2;1;", columna(dt, "cantidaddev"));
        assertEquals("1,000;6,000;", columna(dt, "valor"));

        ((EditText) dev.findViewById(R.id.txtfecha)).setText("2020/01/02");
        dev.findViewById(R.id.btn_buscar).performClick();
        assertEquals(" DOCS:0   TOTAL: $0", texto(dev, R.id.tvdetalle));
        shadowOf(dev).clickMenuItem(R.id.m_totaldev);
        assertEquals("Sin documentos para consulta.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void losProductosDevueltosTotalizadosPorFechaYPlanilla() {
        MB_devoluciones dev = Robolectric.buildActivity(MB_devoluciones.class).setup().get();
        shadowOf(dev).clickMenuItem(R.id.m_totaldev);
        Intent i = shadowOf(dev).getNextStartedActivity();
        MB_devolucionesTotalprod tot = Robolectric.buildActivity(MB_devolucionesTotalprod.class, i).setup().get();
        assertEquals("CANTIDAD:5  UND;CANTIDAD:1  UND;", columna(tot, "direccion"));
        assertEquals("REFERENCIAS:2   TOTAL:$8,500", texto(tot, R.id.app_title2));

        ((EditText) tot.findViewById(R.id.txtbuscar)).setText("15");
        tot.findViewById(R.id.btn_buscar).performClick();
        assertEquals("CANTIDAD:3  UND;", columna(tot, "direccion"));
        assertEquals("REFERENCIAS:1   TOTAL:$1,500", texto(tot, R.id.app_title2));
    }
}
