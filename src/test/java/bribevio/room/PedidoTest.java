/*
 * Drives MB_pedido as MB_pedido_crea opens it, against data seeded by DocumentosDatos.preparar.
 * abrirPedido saves a cash header and builds the order screen from the started intent. agregar
 * adds a line through the inline search dialog, and aceptar confirms whatever dialog is latest.
 * imprimir and reabrir chain those steps for printing and for reopening from MB_pedidos. Tests
 * then check list rows, the header total text, the printed or sent text, and rows read back from
 * both databases.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * MB_pedido as MB_pedido_crea opens it: lines from the inline search and from MB_productos,
 * totals, save with stock lowered, printing, sending, and the order listed and reopened in
 * MB_pedidos.
 */
@RunWith(RobolectricTestRunner.class)
public class PedidoTest {
    /**
     * Shared by every helper and test; set up afresh before each test.
     */
    private Mng_application appState;

    @Before
    public void datos() {
        appState = DocumentosDatos.preparar(RuntimeEnvironment.getApplication());
        // With poppro at 1 opening the order leaves the inline search in use;
        // lineaDesdeMbProductos sets it to 0 to reach MB_productos instead.
        appState.setVar_poppro("1");
    }

    /** The header form with a cash term, then the order screen it opens. */
    private ActivityController<MB_pedido> abrirPedido() {
        // A term of 0 passes the header checks, so save always starts MB_pedido here.
        MB_pedido_crea crea = Robolectric.buildActivity(MB_pedido_crea.class).setup().get();
        ((EditText) crea.findViewById(R.id.txtplazo)).setText("0");
        crea.findViewById(R.id.btn_guardar).performClick();
        Intent siguiente = shadowOf(crea).getNextStartedActivity();
        // The controller is returned rather than the activity, so a caller can pause and resume
        // the screen.
        return Robolectric.buildActivity(MB_pedido.class, siguiente).setup();
    }

    /** Inline search: code, then quantity and discount in the dialog, then Agregar. */
    private void agregar(MB_pedido screen, String codigo, String cantidad, String descuento) {
        ((EditText) screen.findViewById(R.id.txtbuscar)).setText(codigo);
        // The search opens a dialog whose view holds the quantity field at child 1 and the
        // discount field at child 2.
        screen.findViewById(R.id.btn_buscar).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout campos = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) campos.getChildAt(1)).setText(cantidad);
        // A null discount leaves the dialog's default discount in place.
        if (descuento != null)
            ((EditText) campos.getChildAt(2)).setText(descuento);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the line reach the list before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void aceptar() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Save and print: the ticket the chosen printer gets. */
    private void imprimir(MB_pedido screen) {
        // The menu item asks to save first; aceptar confirms, and the ticket goes to the printer
        // that is set.
        shadowOf(screen).clickMenuItem(R.id.m_imprimir);
        aceptar();
    }

    /** MB_pedidos lists the saved order; tapping it and confirming opens it again. */
    private MB_pedido reabrir() {
        MB_pedidos lista = Robolectric.buildActivity(MB_pedidos.class).setup().get();
        // Only one order is saved in these tests, so position 0 is that order.
        shadowOf((ListView) lista.findViewById(R.id.listview)).performItemClick(0);
        aceptar();
        // The reopened screen is built from the intent MB_pedidos started, as the app would open
        // it.
        return Robolectric.buildActivity(MB_pedido.class, shadowOf(lista).getNextStartedActivity()).setup().get();
    }

    @Test
    public void trasBorrarUnaLineaLaNuevaTieneSuPropioId() {
        MB_pedido screen = abrirPedido().get();
        agregar(screen, "P100", "1", null);
        agregar(screen, "P200", "1", null);
        // Three lines: P100 x1, P200 x1, P100 x2.
        agregar(screen, "P100", "2", null);
        ListView lv = screen.findViewById(R.id.listview);
        // Deletes the first line, leaving P200 x1 and P100 x2.
        shadowOf(lv).performItemClick(0);
        aceptar();
        // The new line sits at position 2; if it reused a deleted line's id, removing it would
        // remove another line.
        agregar(screen, "P200", "3", null);
        // Uses the adapter's real row view, so the click carries a view, position and id as a
        // touch would.
        lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
        aceptar();
        assertEquals(2, lv.getCount());
        // After both deletions P200 x1 and P100 x2 remain; the second row holds the quantity of 2.
        assertEquals(" Cant:2", ((HashMap<?, ?>) lv.getItemAtPosition(1)).get("cantidad"));
    }

    @Test
    public void elControlDeCostoConElPrecioOcultoMiraElPrecioCalculado() {
        appState.setVar_ctrcost("1");
        // A cost of 12,000 above the 10,000 price that takes effect on the line.
        TestDatabases.sql(appState, "mng_db2.db3", "INSERT INTO producto (codigo, nombre, iva, unidad, cantidad, catalogo, precio)"
                + " VALUES ('P100','ARROZ','19','UND','0','000','12000')");
        MB_pedido screen = abrirPedido().get();
        agregar(screen, "P100", "1", null);
        // The line is refused, so the list stays empty.
        assertEquals("El precio digitado 10,000  es inferior al costo del producto 12,000 ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) screen.findViewById(R.id.listview)).getCount());
    }

    @Test
    public void lineasSinIvaOConImpoconsumoDecimalEntranAlTotal() {
        appState.setVar_ivaad("1");
        appState.setVar_impconsu("1");
        TestDatabases.sql(appState, "mng_db2.db3", "UPDATE producto SET iva='' WHERE codigo='P100'");
        TestDatabases.sql(appState, "mng_db2.db3", "UPDATE producto SET impoconsumo='100.5' WHERE codigo='P200'");
        MB_pedido screen = abrirPedido().get();
        agregar(screen, "P100", "1", null);
        agregar(screen, "P200", "2", null);
        // 10,000 without IVA, plus 4,200 with its 5% inside the line total.
        assertEquals("PD # 15  Plz:0 TOTAL: $14,410", ((TextView) screen.findViewById(R.id.txt1)).getText().toString());
    }

    @Test
    public void guardarUnPedidoImpresoLoDejaImpreso() {
        MB_pedido screen = abrirPedido().get();
        agregar(screen, "P100", "1", null);
        imprimir(screen);
        reabrir().findViewById(R.id.btn_cerrardoc2).performClick();
        aceptar();
        assertEquals("SI", DocumentosDatos.valor(appState, "mng_db1.db3", "SELECT pedomite FROM pedido WHERE pednumero='15'"));
    }

    @Test
    public void guardarOtraVezUnPedidoACreditoNoDuplicaSuCartera() {
        appState.setUsuimprime("0");
        appState.setUsupolcar("1");
        MB_pedido_crea crea = Robolectric.buildActivity(MB_pedido_crea.class).setup().get();
        ((EditText) crea.findViewById(R.id.txtplazo)).setText("30");
        crea.findViewById(R.id.btn_guardar).performClick();
        MB_pedido screen = Robolectric.buildActivity(MB_pedido.class, shadowOf(crea).getNextStartedActivity()).setup().get();
        agregar(screen, "P100", "1", null);
        screen.findViewById(R.id.btn_cerrardoc2).performClick();
        aceptar();
        reabrir().findViewById(R.id.btn_cerrardoc2).performClick();
        aceptar();
        // Saving a reopened order must not add a second cartera row for number 15.
        assertEquals("1", DocumentosDatos.valor(appState, "mng_db2.db3", "SELECT count(*) FROM cartera WHERE carnumedoc='15'"));
    }

    @Test
    public void enviarGuardaAntesDeCerrarYConIvaEnLasLineasNoLoSumaOtraVez() {
        appState.setVar_ivaad("1");
        MB_pedido screen = abrirPedido().get();
        // With no lines the send is refused and the screen stays open.
        shadowOf(screen).clickMenuItem(R.id.m_email);
        aceptar();
        ShadowDialog.getLatestDialog().findViewById(R.id.m_email).performClick();
        assertEquals("El pedido debe contar con productos para ser guardado", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        agregar(screen, "P100", "1", null);
        shadowOf(screen).clickMenuItem(R.id.m_email);
        aceptar();
        ShadowDialog.getLatestDialog().findViewById(R.id.m_email).performClick();
        Intent correo = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // One line at 10,000 plus 19% IVA added once gives 11,900; adding it twice would give a
        // higher total.
        assertTrue(correo.getStringExtra(Intent.EXTRA_TEXT).contains("=========> TOTAL: $11,900"));
        // A successful send saves the order and then closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lineasDeLaBusquedaConDescuentoIvaEImpoconsumoHastaElTiqueteBluetooth() {
        appState.setVar_impconsu("1");
        MB_pedido screen = abrirPedido().get();
        // Three at 10,000 less 5% gives 28,500, the first row's total.
        agregar(screen, "P100", "3", "5");
        agregar(screen, "P200", "2", null);
        ListView lv = screen.findViewById(R.id.listview);
        assertEquals(2, lv.getCount());
        assertEquals("$ 28,500", ((HashMap<?, ?>) lv.getItemAtPosition(0)).get("total"));
        // 28,500 plus two lines of P200 totalling 4,200 gives 32,700.
        assertEquals("PD # 15  Plz:0 TOTAL: $32,700", ((TextView) screen.findViewById(R.id.txt1)).getText().toString());

        imprimir(screen);
        // 32,700 plus IVA (19% of 28,500 and 5% of 2 x (2,100 - 100)) plus the consumption tax.
        assertTrue(appState.getDoc_imp().contains(" IVA: $5,615  IMPCONS: $200\n===========> TOTAL: $38,515\n"));
        assertTrue(appState.getDoc_imp().contains("PEDIDO PD 15\n"));
        // The ticket text is passed on through BluetoothService.
        assertEquals(BluetoothService.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ivaIncluidoConTarifaDeUnDigitoSeDivideEntreUnoPuntoCeroCinco() {
        appState.setVar_ivain("1");
        MB_pedido screen = abrirPedido().get();
        agregar(screen, "P100", "3", "5");
        agregar(screen, "P200", "2", null);
        imprimir(screen);
        // 28,500 / 1.19 x 0.19 = 4,550 and 4,200 / 1.05 x 0.05 = 200; prices already hold the IVA.
        assertTrue(appState.getDoc_imp().contains(" IVA: $4,750  IMPCONS: $0\n===========> TOTAL: $32,700\n"));
    }

    @Test
    public void guardarEscribeCabeceraYLineasYBajaLaExistencia() {
        // Printing is off for this user, so closing the document saves without a ticket.
        appState.setUsuimprime("0");
        MB_pedido screen = abrirPedido().get();
        agregar(screen, "P100", "3", "5");
        screen.findViewById(R.id.btn_cerrardoc2).performClick();
        aceptar();

        assertTrue(screen.isFinishing());
        assertEquals("28,500", DocumentosDatos.valor(appState, "mng_db1.db3", "SELECT pedvalor FROM pedido WHERE pedtipo='PD' AND pednumero='15' AND pedactivo='NO'"));
        assertEquals("3", DocumentosDatos.valor(appState, "mng_db1.db3", "SELECT pddcant_pd FROM pedidodt WHERE pddnumero='15' AND pddproduct='P100'"));
        // Three units taken from stock leave 47.0.
        assertEquals("47.0", DocumentosDatos.valor(appState, "mng_db2.db3", "SELECT cantidad FROM producto WHERE codigo='P100'"));
        // The user's order counter moves on from 15 to 16 once the order is saved.
        assertEquals("16", DocumentosDatos.valor(appState, "mng_db1.db3", "SELECT usunumero FROM usuario"));
    }

    @Test
    public void conDispos1SeImprimeEnLaImpresoraPos() throws Exception {
        // dispos 1 sends the ticket to the printer that writes printer.txt in the app's files
        // directory.
        appState.setVar_dispos("1");
        MB_pedido screen = abrirPedido().get();
        agregar(screen, "P100", "1", null);
        imprimir(screen);
        String papel = new String(Files.readAllBytes(new File(appState.getFilesDir(), "printer.txt").toPath()), "UTF-8");
        assertTrue(papel.contains("PEDIDO PD 15\n"));
        assertTrue(papel.contains("P100          19     1  $ 10,000\nARROZ\n"));
        // The order is marked printed after the POS print.
        assertEquals("1", DocumentosDatos.valor(appState, "mng_db1.db3", "SELECT pedimpreso FROM pedido WHERE pednumero='15'"));
    }

    @Test
    public void seEnviaComoTextoPorCorreoYPorWhatsapp() {
        MB_pedido screen = abrirPedido().get();
        agregar(screen, "P100", "1", null);
        shadowOf(screen).clickMenuItem(R.id.m_email);
        aceptar();
        ShadowDialog.getLatestDialog().findViewById(R.id.m_email).performClick();
        Intent correo = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The email intent is wrapped in a chooser, hence the EXTRA_INTENT lookup.
        assertEquals("message/rfc822", correo.getType());
        assertEquals("EMPRESA DEMO PEDIDO PD 15  " + appState.getDateFormat().format(new java.util.Date()), correo.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(correo.getStringExtra(Intent.EXTRA_TEXT).contains("ARROZ"));

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Installing a package named com.whatsapp makes the WhatsApp option usable.
        shadowOf(appState.getPackageManager()).installPackage(whatsapp);
        // Clearing the in-memory lines makes the reopened order load its lines from the database.
        appState.getLista_detalle_act().clear();
        MB_pedidos lista = Robolectric.buildActivity(MB_pedidos.class).setup().get();
        shadowOf((ListView) lista.findViewById(R.id.listview)).performItemClick(0);
        aceptar();
        MB_pedido otra = Robolectric.buildActivity(MB_pedido.class, shadowOf(lista).getNextStartedActivity()).setup().get();
        shadowOf(otra).clickMenuItem(R.id.m_email);
        ShadowDialog.getLatestDialog().findViewById(R.id.m_whatsapp).performClick();
        Intent mensaje = shadowOf(otra).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", mensaje.getPackage());
        assertTrue(mensaje.getStringExtra(Intent.EXTRA_TEXT).contains("ARROZ"));
    }

    @Test
    public void lineaDesdeMbProductos() {
        // poppro 0 with tipbus 5 makes opening the order start MB_productos.
        appState.setVar_poppro("0");
        appState.setVar_tipbus("5");
        ActivityController<MB_pedido> pedido = abrirPedido();
        Intent catalogo = shadowOf(pedido.get()).getNextStartedActivity();
        assertEquals(MB_productos.class.getName(), catalogo.getComponent().getClassName());

        MB_productos productos = Robolectric.buildActivity(MB_productos.class, catalogo).setup().get();
        ((EditText) productos.findViewById(R.id.txtbuscar)).setText("P100");
        productos.findViewById(R.id.btn_buscar).performClick();
        shadowOf((ListView) productos.findViewById(R.id.listview)).performItemClick(0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0)).setText("2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Adds the chosen line to the order kept on the application, not to MB_pedido directly.
        productos.findViewById(R.id.btn_agregarprodoc).performClick();

        // Pausing and resuming makes MB_pedido rebuild its list and pick up the line.
        pedido.pause().resume();
        ListView lv = pedido.get().findViewById(R.id.listview);
        assertEquals(1, lv.getCount());
        assertEquals("P100", ((HashMap<?, ?>) lv.getItemAtPosition(0)).get("producto"));
        assertEquals("$ 18,000", ((HashMap<?, ?>) lv.getItemAtPosition(0)).get("total"));
    }

    @Test
    public void elPedidoGuardadoSeListaEnMbPedidosYSeReabre() {
        appState.setUsuimprime("0");
        MB_pedido screen = abrirPedido().get();
        agregar(screen, "P100", "3", null);
        screen.findViewById(R.id.btn_cerrardoc2).performClick();
        aceptar();

        MB_pedidos lista = Robolectric.buildActivity(MB_pedidos.class).setup().get();
        // Three at 10,000 with no discount gives one order totalling 30,000.
        assertEquals(" PED:1   TOTAL: $30,000", ((TextView) lista.findViewById(R.id.tvdetalle)).getText().toString());
        ListView lv = lista.findViewById(R.id.listview);
        assertEquals("PD-15", ((HashMap<?, ?>) lv.getItemAtPosition(0)).get("factura"));
        shadowOf(lv).performItemClick(0);
        aceptar();
        Intent abrir = shadowOf(lista).getNextStartedActivity();
        MB_pedido reabierto = Robolectric.buildActivity(MB_pedido.class, abrir).setup().get();
        ListView lineas = reabierto.findViewById(R.id.listview);
        assertEquals(1, lineas.getCount());
        // The reopened order keeps its number, term and total.
        assertEquals("PD # 15  Plz:0 TOTAL: $30,000", ((TextView) reabierto.findViewById(R.id.txt1)).getText().toString());
    }
}
