/*
 * Uses the driver fixture and counts today's inventory-control events through the event data
 * source before and after confirming the inventory screen. In the seller case, confirming records
 * one event, starts the clients list and finishes. In the driver case the route sheets screen
 * first sends him to the inventory. Confirming there starts nothing and finishes, and a fresh
 * sheets screen then starts nothing.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import bribevio.room.data.mb_eventoDataSource;

/**
 * The day's inventory control: the products in stock, the confirmation that records the day's
 * control event, then a seller goes on to the clients list and a driver back to his screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MB_inventariosTest {

    /**
     * Opens the event source, counts events for today's date formatted with the application's date
     * format, and closes the source.
     */
    private static int controlesDeHoy(Mng_application app) {
        mb_eventoDataSource eventos = new mb_eventoDataSource(app);
        eventos.open();
        int n = eventos.eventos_fechaCtrlInv(app.getDateFormat().format(new java.util.Date())).size();
        eventos.close();
        return n;
    }

    /**
     * Save, accept the confirmation, then idle so posted work finishes.
     */
    private static void confirmar(MB_inventarios inv) {
        inv.findViewById(R.id.btn_guardar).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void elVendedorConfirmaElInventarioYSigueASusClientes() {
        Mng_application app = MB_planillasTest.conductor();
        app.setVar_tipouser("VENDEDOR");
        app.setVar_user("V01");
        // The fixture has two products, P001 and P002. This third one has zero stock, and the
        // title still shows two references.
        TestDatabases.sql(app, "mng_db2.db3", "INSERT INTO producto (codigo, nombre, unidad, cantidad) VALUES ('P003','SAL 1KG','UND','0')");
        MB_inventarios inv = Robolectric.buildActivity(MB_inventarios.class).setup().get();
        ListView lv = inv.findViewById(R.id.listview);
        // P001 was seeded with 100 units.
        assertEquals("P001 CANTIDAD:100  UND", ((HashMap<?, ?>) lv.getItemAtPosition(0)).get("producto") + " "
                + ((HashMap<?, ?>) lv.getItemAtPosition(0)).get("direccion"));
        assertEquals("REFERENCIAS:2", ((TextView) inv.findViewById(R.id.app_title2)).getText().toString());
        assertEquals(0, controlesDeHoy(app));

        confirmar(inv);
        assertEquals(1, controlesDeHoy(app));
        assertEquals(MB_vinculados.class.getName(), shadowOf(inv).getNextStartedActivity().getComponent().getClassName());
        assertTrue(inv.isFinishing());
    }

    @Test
    public void elConductorVuelveALaPantallaQueLoAbrio() {
        Mng_application app = MB_planillasTest.conductor();
        // With this flag at "1", building the sheets screen starts the inventory screen at once.
        app.setVar_ctrlinv("1");
        MB_planillas p = Robolectric.buildActivity(MB_planillas.class).setup().get();
        Intent i = shadowOf(p).getNextStartedActivity();
        assertEquals(MB_inventarios.class.getName(), i.getComponent().getClassName());

        MB_inventarios inv = Robolectric.buildActivity(MB_inventarios.class, i).setup().get();
        confirmar(inv);
        assertNull(shadowOf(inv).getNextStartedActivity());
        assertTrue(inv.isFinishing());
        MB_planillas otra = Robolectric.buildActivity(MB_planillas.class).setup().get();
        // Once today's control is recorded, a fresh sheets screen no longer sends the driver to
        // the inventory.
        assertNull(shadowOf(otra).getNextStartedActivity());
    }
}
