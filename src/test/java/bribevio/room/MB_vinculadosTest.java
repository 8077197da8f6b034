/*
 * Drives the client list screen through Robolectric after simulating a seller login. The setup
 * seeds one user row in mng_db1.db3, and three clients, two cities and one agenda entry in
 * mng_db2.db3, then fills the application state the way login does. Each test builds a fresh
 * MB_vinculados, picks a route or a city, presses search and reads the client names back from the
 * list view through the shared helpers. The popup and menu tests read the next started intent to
 * see which screen each entry opens. The download test runs a local stub server that is stopped
 * whatever the outcome.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The clients list as a seller's login opens it: searches, the client popup and the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MB_vinculadosTest {
    /**
     * Shared application object: the screen reads its session values from here, and the tests read
     * back what the screen leaves in it.
     */
    private Mng_application app;

    @Before
    public void sesion() {
        app = (Mng_application) RuntimeEnvironment.getApplication();
        TestDatabases.crear(app);
        TestDatabases.sql(app, "mng_db1.db3", "INSERT INTO usuario (usucodigo, usucontra, usunombre, usutipo, usuvende,"
                + " fechasincro) VALUES ('V01','1234','VENDEDOR UNO','VENDEDOR','V01',?)", utilidades.getDateString());
        // The nine placeholders bind in this order: cedula, name, phone, seller, route, visited
        // flag, city, longitude, latitude; branch '01' and catalog '01' are fixed.
        String vin = "INSERT INTO vinculado (vincedula, vinsucur, vinnombre, vindirecci, vintelefon, vinplazo, vincupo,"
                + " vinvende, vindcto_c1, vinruta, vinrutatur, vincatalog, vinvisita, ciunombre, vinlongitud, vinlatitud)"
                + " VALUES (?,'01',?,'CALLE 1',?,'30','5000000',?,'0',?,'1','01',?,?,?,?)";
        // Only the first two clients belong to seller V01; the third, under V02, must never show
        // up for this login. The second client's 1.0/1.0 coordinates are what the GPS route test
        // later expects to be refused.
        TestDatabases.sql(app, "mng_db2.db3", vin, "800100200", "TIENDA DEL BARRIO", "3000000001", "V01", "LUN", "0", "CIUDAD UNO", "-74.08", "4.60");
        TestDatabases.sql(app, "mng_db2.db3", vin, "800300400", "MERCADO CENTRAL", "3000000002", "V01", "MAR", "1", "CIUDAD DOS", "1.0", "1.0");
        TestDatabases.sql(app, "mng_db2.db3", vin, "800500600", "OTRA TIENDA", "3000000003", "V02", "LUN", "0", "CIUDAD UNO", "-74.1", "4.7");
        TestDatabases.sql(app, "mng_db2.db3", "INSERT INTO ciudad VALUES ('001','CIUDAD UNO'),('002','CIUDAD DOS')");
        // The agenda entry points at the second client, so the agenda search below finds only it.
        TestDatabases.sql(app, "mng_db2.db3", "INSERT INTO agenda VALUES ('800300400','01','2025-03-05')");
        // What a seller's login leaves in the application state.
        app.setVar_user("V01");
        app.setVar_contr("1234");
        app.setVar_usernombre("VENDEDOR UNO");
        app.setVar_codven("V01");
        app.setVar_tipouser("VENDEDOR");
        app.setUsuagenda("1");
        app.setVar_facoff("1");
        app.setVar_caronl("1");
        app.setUsubodegas(".");
    }

    private MB_vinculados abrir() {
        return Robolectric.buildActivity(MB_vinculados.class).setup().get();
    }

    /**
     * Appends the 'nombre' value of every list row followed by ';', keeping row order, so an empty
     * list gives an empty string.
     */
    private String nombres(MB_vinculados v) {
        ListView lv = v.findViewById(R.id.listview_vin);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lv.getCount(); i++)
            s.append(((HashMap<?, ?>) lv.getItemAtPosition(i)).get("nombre")).append(';');
        return s.toString();
    }

    /**
     * Selects a route position and runs pending main-looper work so the spinner's selection is
     * delivered before the search button is pressed.
     */
    private void ruta(MB_vinculados v, int dia) {
        ((Spinner) v.findViewById(R.id.spinner)).setSelection(dia);
        shadowOf(Looper.getMainLooper()).idle();
        v.findViewById(R.id.btn_buscar).performClick();
    }

    @Test
    public void buscaPorDiaDeRutaNombreYAgenda() {
        MB_vinculados v = abrir();
        // Position 1 matches route 'LUN'; OTRA TIENDA has the same route but another seller, so
        // only one name is expected.
        ruta(v, 1);
        assertEquals("TIENDA DEL BARRIO;", nombres(v));
        // The shared client list counts 1 here and 0 after route 'MAR', whose only client has
        // vinvisita '1'.
        assertEquals(1, app.getLista_vinculados().size());
        ruta(v, 2);
        assertEquals("MERCADO CENTRAL;", nombres(v));
        assertEquals(0, app.getLista_vinculados().size());

        ((EditText) v.findViewById(R.id.txtvinculado)).setText("tienda");
        // Lowercase text still finds the uppercase name, and the V02 client OTRA TIENDA is left
        // out although its name also contains it.
        v.findViewById(R.id.btn_buscar).performClick();
        assertEquals("TIENDA DEL BARRIO;", nombres(v));

        shadowOf(v).clickMenuItem(R.id.m_agenda);
        assertEquals(View.VISIBLE, v.findViewById(R.id.content_agenda).getVisibility());
        ((EditText) v.findViewById(R.id.txtfecha_agenda)).setText("2025/03/05");
        // The date is typed with slashes while the agenda row stores dashes, and the agenda search
        // is still expected to find the scheduled client.
        v.findViewById(R.id.btn_agenda).performClick();
        assertEquals("MERCADO CENTRAL;", nombres(v));
        v.findViewById(R.id.btn_agenda_cerrar).performClick();
        assertEquals(View.GONE, v.findViewById(R.id.content_agenda).getVisibility());
    }

    @Test
    public void buscaPorCiudad() {
        // 'ciu' switches the screen to city search, which hides the route spinner.
        app.setVar_busc_vin("ciu");
        MB_vinculados v = abrir();
        Spinner ciudades = v.findViewById(R.id.spinner_ciudad);
        assertEquals(View.GONE, v.findViewById(R.id.spinner).getVisibility());
        // Cities are listed after 'TODAS' in name order, not by their codes 001 and 002.
        assertEquals("TODAS CIUDAD DOS CIUDAD UNO", ciudades.getItemAtPosition(0) + " " + ciudades.getItemAtPosition(1) + " " + ciudades.getItemAtPosition(2));
        v.findViewById(R.id.btn_buscar).performClick();
        // With 'TODAS' both of the seller's clients come back, sorted by name.
        assertEquals("MERCADO CENTRAL;TIENDA DEL BARRIO;", nombres(v));
        ciudades.setSelection(1);
        v.findViewById(R.id.btn_buscar).performClick();
        assertEquals("MERCADO CENTRAL;", nombres(v));
    }

    /**
     * Idles the looper so the list is filled, clicks its first row and returns the dialog that
     * click opened.
     */
    private Dialog popup(MB_vinculados v) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((ListView) v.findViewById(R.id.listview_vin)).performItemClick(0);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Presses a popup button, checks that the popup closed and describes the intent it fired: the
     * short class name for an explicit intent, otherwise action plus data URI, as for the dial
     * intent.
     */
    private String abre(MB_vinculados v, int boton) {
        Dialog d = popup(v);
        d.findViewById(boton).performClick();
        assertFalse(d.isShowing());
        Intent i = shadowOf(v).getNextStartedActivity();
        return i.getComponent() == null ? i.getAction() + " " + i.getData() : i.getComponent().getShortClassName();
    }

    @Test
    public void elPopupDelClienteAbreSusDocumentos() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is switched on before the screen is built, for the location entry
        // tested below.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MB_vinculados v = abrir();
        ruta(v, 1);
        // Closing the popup at once still leaves the clicked client's cedula, branch, name, phone
        // and route in the application state.
        popup(v).findViewById(R.id.m_salir).performClick();
        assertEquals("800100200 01 TIENDA DEL BARRIO 3000000001 LUN", app.getVincedula() + " " + app.getVinsucur() + " "
                + app.getVinnombre() + " " + app.getVintelefo() + " " + app.getVindia());

        // Each call reopens the popup on the first row, so every button is tried on the same
        // client.
        assertEquals(".MB_pedido_crea", abre(v, R.id.m_pedido));
        assertEquals(".MB_factura_crea", abre(v, R.id.m_factura));
        assertEquals(".MB_gps_crea", abre(v, R.id.m_ubicacion_gps));
        assertEquals(".MB_cartera_online", abre(v, R.id.m_cartera));
        // With var_caronl at '0', the same wallet button is expected to open the offline screen
        // instead of the online one.
        app.setVar_caronl("0");
        assertEquals(".MB_cartera", abre(v, R.id.m_cartera));
        assertEquals(".MB_visita_crea", abre(v, R.id.m_nota));
        assertEquals(Intent.ACTION_DIAL + " tel:3000000001", abre(v, R.id.m_llamada));
    }

    @Test
    public void laFacturaDirectaTomaLaPrimeraBodega() {
        // A document prefix and number for the seller, plus var_vencon '1', make the invoice
        // button skip the creation screen.
        TestDatabases.sql(app, "mng_db1.db3", "UPDATE usuario SET usudocfac = 'FV', usunumfac = '1'");
        app.setVar_vencon("1");
        app.setUsubodegas("B01,B02");
        MB_vinculados v = abrir();
        ruta(v, 1);
        assertEquals(".MB_factura", abre(v, R.id.m_factura));
        // Of the comma-separated 'B01,B02', the first warehouse is stored as the selected one.
        assertEquals("B01", app.getUsubodegaselec());
    }

    /**
     * Returns null when the menu item started no activity, as when a toast is shown instead.
     */
    private String menu(MB_vinculados v, int item) {
        shadowOf(v).clickMenuItem(item);
        Intent i = shadowOf(v).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName();
    }

    @Test
    public void elMenuAbreCadaPantalla() {
        MB_vinculados v = abrir();
        // Inflating into a RoboMenu lets the test read item visibility; with this login's flags,
        // the invoices and agenda entries are expected visible.
        RoboMenu m = new RoboMenu(v);
        v.onCreateOptionsMenu(m);
        assertTrue(m.findItem(R.id.m_facturas).isVisible() && m.findItem(R.id.m_agenda).isVisible());
        assertEquals(".MB_informes", menu(v, R.id.m_informes));
        assertEquals(".MB_mensajes", menu(v, R.id.m_mensajes));
        assertEquals(".MB_pedidos", menu(v, R.id.m_pedidos));
        assertEquals(".MB_facturas", menu(v, R.id.m_facturas));
        assertEquals(".MB_recibos_online", menu(v, R.id.m_recibos));
        assertEquals(".MB_vinculado_crea", menu(v, R.id.m_nvinculado));
        assertEquals(".MB_sincronizar", menu(v, R.id.m_sincronizar));
        assertEquals(".MB_productos", menu(v, R.id.m_productos));
        // Opening the product list from here leaves catalog 'view' and branch 'x' in the
        // application state.
        assertEquals("view x", app.getVincatalog() + " " + app.getVinsucur());

        ruta(v, 2);
        // Route 'MAR' lists only MERCADO CENTRAL, whose 1.0/1.0 coordinates are expected to count
        // as missing, so a toast is shown and no map opens.
        assertEquals(null, menu(v, R.id.m_rutagps));
        assertEquals("Los clientes no cuentan con ubicación GPS, verifique.", ShadowToast.getTextOfLatestToast());
        ruta(v, 1);
        assertEquals(".MB_mapa_GPS_clientes", menu(v, R.id.m_rutagps));

        shadowOf(v).clickMenuItem(R.id.m_salir);
        // Exit asks for confirmation; pressing the positive button and then idling the looper
        // finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(v.isFinishing());
    }

    @Test
    public void descargaElCatalogo() throws Exception {
        // Serves the stub data file; the finally block stops it even when an assertion fails.
        ServerProcess srv = ServerProcess.start("stubs/server/data.sql");
        try {
            app.setUrl_servidor("http://" + srv.servidor());
            // With var_blqdes '1', the download is refused with a toast naming today's date.
            app.setVar_blqdes("1");
            MB_vinculados v = abrir();
            shadowOf(v).clickMenuItem(R.id.m_descargar);
            assertEquals("La base de datos de hoy :" + utilidades.getDateString() + ", ya se encuentra sincronizada.",
                    ShadowToast.getTextOfLatestToast());

            app.setVar_blqdes("0");
            shadowOf(v).clickMenuItem(R.id.m_descargar);
            // With var_blqdes '0', the download asks first; confirming starts it, and idling the
            // looper lets it finish.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(".Descargando Catálogos.", ShadowToast.getTextOfLatestToast());
            // Position 0 then lists the two clients from the stub data and none of the seeded
            // ones.
            ruta(v, 0);
            assertEquals("SUPERMERCADO CENTRAL;TIENDA LA ESQUINA;", nombres(v));
        } finally {
            srv.stop();
        }
    }
}
