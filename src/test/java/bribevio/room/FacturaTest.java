/*
 * Exercises the invoice flow on top of DocumentosDatos: the create screen saves a header and
 * starts MB_factura, and lines come back from the product search or are placed straight in the
 * shared detail list. Printing then writes the document, advances the invoice counter and lowers
 * stock. Printed output is read back from printer.txt in the files directory, and the drawer
 * output is checked through the levels Ioctl records on channel 16. The last test also starts a
 * local server process seeded with the same invoice, so the day list and the day report have data.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ctrl.gpio.Ioctl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import bribevio.room.data.mb_pedidodt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Invoices: MB_factura_crea, MB_factura on the POS printer, MB_facturas and its day report. */
@RunWith(RobolectricTestRunner.class)
public class FacturaTest {

    /**
     * Confirms the newest alert dialog, then drains the main looper so the work the confirmation
     * posted finishes before the test goes on.
     */
    private void aceptar() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns what the POS printer path wrote, decoded as UTF-8; a missing file makes the test
     * throw.
     */
    private String papel(Mng_application appState) throws Exception {
        return new String(Files.readAllBytes(new File(appState.getFilesDir(), "printer.txt").toPath()), StandardCharsets.UTF_8);
    }

    private void esperarCajon() throws InterruptedException {
        // Polls up to 50 times at 100 ms each, about five seconds, since the levels may arrive
        // after the print call returns; then exactly a 1 followed by a 0 is required.
        for (int i = 0; i < 50 && Ioctl.getNiveles(16).size() < 2; i++)
            Thread.sleep(100);
        assertEquals(Arrays.asList(1, 0), Ioctl.getNiveles(16));
    }

    @Test
    public void facturaTipoFConSuContadorSeImprimeYAbreElCajon() throws Exception {
        Mng_application appState = DocumentosDatos.preparar(RuntimeEnvironment.getApplication());
        appState.setVar_tipbus("5");
        MB_factura_crea crea = Robolectric.buildActivity(MB_factura_crea.class).setup().get();
        ((EditText) crea.findViewById(R.id.txtplazo)).setText("0");
        crea.findViewById(R.id.btn_guardar).performClick();
        // The intent that the create screen started is replayed, so MB_factura receives the same
        // extras.
        ActivityController<MB_factura> factura = Robolectric.buildActivity(MB_factura.class, shadowOf(crea).getNextStartedActivity()).setup();
        assertEquals("FV", appState.getFactipo());
        // The header takes its type FV and number 200 from the seller's usudocfac and usunumfac.
        assertEquals("200", appState.getFacnumero());

        // The product search opens by itself; a line is taken there and the invoice shows it.
        Intent catalogo = shadowOf(factura.get()).getNextStartedActivity();
        MB_productos productos = Robolectric.buildActivity(MB_productos.class, catalogo).setup().get();
        ((EditText) productos.findViewById(R.id.txtbuscar)).setText("P100");
        productos.findViewById(R.id.btn_buscar).performClick();
        shadowOf((ListView) productos.findViewById(R.id.listview)).performItemClick(0);
        // The product row opens a quantity dialog whose layout has the text field as its first
        // child; 2 units are entered there and confirmed.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0)).setText("2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        productos.findViewById(R.id.btn_agregarprodoc).performClick();
        // Pausing and resuming the invoice is what brings the added line into its header text; 2 ×
        // 10,000 less P100's 10 percent discount is the expected 18,000.
        factura.pause().resume();
        assertEquals("FV # 200  Plz:0 TOTAL: $18,000", ((TextView) factura.get().findViewById(R.id.txt1)).getText().toString());

        // With var_dispos "1" the ticket goes to the built-in POS printer.
        appState.setVar_dispos("1");
        // The recorded levels are cleared first, so only this print's drawer pulse is checked.
        Ioctl.getNiveles(16).clear();
        shadowOf(factura.get()).clickMenuItem(R.id.m_imprimir);
        aceptar();
        assertTrue(papel(appState).contains("FACTURA FV 200\n"));
        esperarCajon();
        assertEquals("18,000", DocumentosDatos.valor(appState, "mng_db1.db3", "SELECT pedvalor FROM pedido WHERE pedtipo='FV' AND pednumero='200' AND pedtipodoc='F'"));
        assertEquals("P100", DocumentosDatos.valor(appState, "mng_db1.db3", "SELECT pddproduct FROM pedidodt WHERE pddtipo='FV' AND pddnumero='200' AND pddtipodoc='F'"));
        // Printing advances the invoice counter from 200 to 201 and leaves the order counter at
        // 15, and P100's stock drops from 50 to 48.
        assertEquals("201", DocumentosDatos.valor(appState, "mng_db1.db3", "SELECT usunumfac FROM usuario"));
        assertEquals("15", DocumentosDatos.valor(appState, "mng_db1.db3", "SELECT usunumero FROM usuario"));
        assertEquals("48.0", DocumentosDatos.valor(appState, "mng_db2.db3", "SELECT cantidad FROM producto WHERE codigo='P100'"));
    }

    /** A detail line as the product search hands it back: 2 units of the product. */
    private static mb_pedidodt linea(String producto, String iva, String precio, String impoco) {
        mb_pedidodt linea = new mb_pedidodt();
        linea.setPddtipo("FV");
        linea.setPddnumero("200");
        linea.setPddreg("1");
        linea.setPddproduct(producto);
        linea.setPddnombre(producto);
        linea.setPddunidad("UND");
        linea.setPddporiva(iva);
        linea.setPddprecio(precio);
        linea.setPddpreciob(precio);
        linea.setPddcant_pd("2");
        linea.setPddcambio("0");
        linea.setPdddesc("0");
        linea.setPddimpoco(impoco);
        linea.setPddadd("0");
        linea.setPddvolumen("0");
        linea.setPddtipodoc("F");
        linea.setPddcatalog("01");
        linea.setPddbodega("");
        linea.setPddnota(".");
        return linea;
    }

    @Test
    public void laFechaDeEntregaElegidaQuedaYSinListaDeBodegasSeAbreLaFactura() {
        Mng_application appState = DocumentosDatos.preparar(RuntimeEnvironment.getApplication());
        // No warehouse list is set, and the invoice must still open.
        appState.setUsubodegas(null);
        MB_factura_crea crea = Robolectric.buildActivity(MB_factura_crea.class).setup().get();
        // The dialog opened here is a date picker, as the cast shows; updateDate takes a
        // zero-based month, so 0 is January and the stored date becomes 2030/01/15.
        crea.showDialog(17);
        DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
        fecha.updateDate(2030, 0, 15);
        fecha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) crea.findViewById(R.id.txtplazo)).setText("0");
        crea.findViewById(R.id.btn_guardar).performClick();
        assertEquals("2030/01/15", appState.getPedido_new().getPedfechaent());
        assertEquals(".MB_factura", shadowOf(crea).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void unImpoconsumoConDecimalesSumaYSinListaDelCatalogoSeAbreLaBusqueda() {
        Mng_application appState = DocumentosDatos.preparar(RuntimeEnvironment.getApplication());
        appState.setVar_tipbus("5");
        // Without a catalog list, the invoice must still start the product search.
        appState.setLista_detalle_pro(null);
        MB_factura_crea crea = Robolectric.buildActivity(MB_factura_crea.class).setup().get();
        ((EditText) crea.findViewById(R.id.txtplazo)).setText("0");
        crea.findViewById(R.id.btn_guardar).performClick();
        // The line goes into the shared detail list before MB_factura is built, so it is part of
        // the invoice from its first display; its impoconsumo of 12.5 has decimals.
        appState.getLista_detalle_act().add(linea("P100", "19", "10000", "12.5"));
        MB_factura factura = Robolectric.buildActivity(MB_factura.class, shadowOf(crea).getNextStartedActivity()).setup().get();
        assertEquals("FV # 200  Plz:0 TOTAL: $20,000", ((TextView) factura.findViewById(R.id.txt1)).getText().toString());
        assertEquals(".MB_productos", shadowOf(factura).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void modo6IvaIncluidoConTarifaDeUnDigitoSeDivideEntreUnoPuntoCeroCinco() {
        Mng_application appState = DocumentosDatos.preparar(RuntimeEnvironment.getApplication());
        // Mode 6 treats line prices as already including IVA, so the tax is taken out of the price
        // rather than added to it.
        appState.setVar_tipbus("6");
        MB_factura_crea crea = Robolectric.buildActivity(MB_factura_crea.class).setup().get();
        ((EditText) crea.findViewById(R.id.txtplazo)).setText("0");
        crea.findViewById(R.id.btn_guardar).performClick();
        // The line as the product search hands it back: 2 x 2,100 at 5% IVA, price with IVA.
        appState.getLista_detalle_act().add(linea("P200", "5", "2100", "0"));
        MB_factura factura = Robolectric.buildActivity(MB_factura.class, shadowOf(crea).getNextStartedActivity()).setup().get();
        shadowOf(factura).clickMenuItem(R.id.m_imprimir);
        aceptar();
        // 4,200 / 1.05 = 4,000 and 5% of it is 200.
        assertTrue(appState.getDoc_imp().contains(" IVA: $200  IMPCONS: $0\n===========> TOTAL: $4,200\n"));
    }

    @Test
    public void mbFacturasListaLasDelDiaEImprimeElInformeDelServidor() throws Exception {
        Mng_application appState = DocumentosDatos.preparar(RuntimeEnvironment.getApplication());
        appState.setVar_dispos("1");
        appState.setUsuempcodigo("01");
        // Today's date in the application's own format, so the inserted invoice falls on the day
        // the screen lists.
        String hoy = appState.getDateFormat().format(new java.util.Date());
        String factura = "INSERT INTO pedido (pedtipo, pednumero, pedvincula, pedsucur, pednombre, pedfecha, pedvende, pedactivo, pedtipodoc, pedvalor, pedfpago)"
                + " VALUES ('FV','200','C1','01','CLIENTE UNO','" + hoy + "','V01','NO','F','18,000','01');";
        TestDatabases.sql(appState, "mng_db1.db3", factura);
        // The same insert is written to a temporary file that seeds the server process, so the
        // server holds the same invoice as the local database.
        File datos = File.createTempFile("standin", ".sql");
        datos.deleteOnExit();
        Files.write(datos.toPath(), factura.getBytes(StandardCharsets.UTF_8));
        ServerProcess server = ServerProcess.start(datos.getPath());
        try {
            appState.setUrl_servidorOnline("http://" + server.servidor());
            MB_facturas screen = Robolectric.buildActivity(MB_facturas.class).setup().get();
            // One invoice of 18,000 for the day, listed under the key factura as its type and
            // number joined by a dash.
            assertEquals(" FACT:1   TOTAL: $18,000", ((TextView) screen.findViewById(R.id.tvdetalle)).getText().toString());
            assertEquals("FV-200", ((HashMap<?, ?>) ((ListView) screen.findViewById(R.id.listview)).getItemAtPosition(0)).get("factura"));

            Ioctl.getNiveles(16).clear();
            // With var_dispos 1, the day report goes to the POS printer and pulses the drawer just
            // as an invoice does.
            shadowOf(screen).clickMenuItem(R.id.m_informe);
            String papel = papel(appState);
            assertTrue(papel.contains("INFORME DIARIO DE FACTURAS\nVENDEDOR: V01\nFECHA: " + hoy + "\n"));
            assertTrue(papel.contains("FV 200  NIT:C1\n  CLIENTE UNO  $18,000\n"));
            esperarCajon();

            ((EditText) screen.findViewById(R.id.txtfecha)).setText("2000/01/01");
            shadowOf(screen).clickMenuItem(R.id.m_informe);
            assertEquals("No hay resultado de consulta: 2000/01/01  ", ShadowToast.getTextOfLatestToast());
        } finally {
            // The server process is stopped even when an assertion fails, so it does not outlive
            // the test.
            server.stop();
        }
    }
}
