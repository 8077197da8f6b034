/*
 * Checks the statistics screen and the grouped-sales screen against a fixed set of documents. The
 * @Before method seeds orders, invoices, their lines, a visit event, and products with brands and
 * a line. Each test then searches March 2025, compares every listed row and prints through the
 * menu. buscar sets the date range and reads the rows through filas, and imprimir confirms
 * printing and returns the ticket text that the application state holds.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** MB_estadisticas and MB_ventas_agrupadas, opened from MB_informes, over March 2025's documents. */
@RunWith(RobolectricTestRunner.class)
public class EstadisticasVentasTest {
    private Mng_application appState;

    @Before
    public void documentos() {
        appState = (Mng_application) RuntimeEnvironment.getApplication();
        TestDatabases.crear(appState);
        // Header template: the type, number, client, date, term, value and document kind (P for
        // the PD orders, F for the FV invoices) vary, while the branch and seller stay 01 and V01.
        String ped = "INSERT INTO pedido (pedtipo, pednumero, pedvincula, pedsucur, pedfecha, pedplazo, pedvende, pedvalor, pedtipodoc)"
                + " VALUES (?, ?, ?, '01', ?, ?, 'V01', ?, ?)";
        TestDatabases.sql(appState, "mng_db1.db3", ped, "PD", "1", "800100200", "2025/03/10 09:00:00", "30", "25,000", "P");
        TestDatabases.sql(appState, "mng_db1.db3", ped, "PD", "2", "000", "2025/03/11 10:00:00", "30", "10,000", "P");
        // Order 3 is dated February, so the March range leaves it out and the March orders total
        // 25,000 + 10,000 = 35,000.
        TestDatabases.sql(appState, "mng_db1.db3", ped, "PD", "3", "800100200", "2025/02/27 10:00:00", "30", "99,000", "P");
        // Invoice 7 has term 0 and invoice 8 has term 30; the expected cash total of 12,000 equals
        // invoice 7 alone, while all sales come to 12,000 + 30,000 = 42,000.
        TestDatabases.sql(appState, "mng_db1.db3", ped, "FV", "7", "800100200", "2025/03/10 11:00:00", "0", "12,000", "F");
        TestDatabases.sql(appState, "mng_db1.db3", ped, "FV", "8", "800300400", "2025/03/12 11:00:00", "30", "30,000", "F");
        String dt = "INSERT INTO pedidodt (pddnumero, pddproduct, pddnombre, pddcant_pd, pddpreciob, pddorden, pddtipodoc)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)";
        // The expected product figures are quantity times pddpreciob: invoiced rice 3 × 4,000 =
        // 12,000, invoiced oil 3 × 10,000 = 30,000, ordered rice 2 × 5,000 = 10,000 and ordered
        // oil 1 × 10,000 = 10,000.
        TestDatabases.sql(appState, "mng_db1.db3", dt, "1", "P100", "ARROZ BLANCO", "2", "5000", "1", "P");
        TestDatabases.sql(appState, "mng_db1.db3", dt, "2", "P200", "ACEITE GIRASOL", "1", "10000", "2", "P");
        TestDatabases.sql(appState, "mng_db1.db3", dt, "7", "P100", "ARROZ BLANCO", "3", "4000", "1", "F");
        TestDatabases.sql(appState, "mng_db1.db3", dt, "8", "P200", "ACEITE GIRASOL", "3", "10000", "2", "F");
        // An event for the client of invoice 8; the expected figures count it as one other visit,
        // with three visits in all and one effective, shown as 33% for 1 of 3.
        TestDatabases.sql(appState, "mng_db1.db3", "INSERT INTO evento (evecliente, evetipo, evefecha, evevende, eveestado)"
                + " VALUES ('800300400', '01-VISITA', '2025/03/12 08:00:00', 'V01', 'NO')");
        // Both products sit in line L1 under different brands, so grouping by brand splits the
        // 42,000 into 12,000 and 30,000, while grouping by line gives GRANOS 42,000.
        String pro = "INSERT INTO producto (codigo, nombre, catalogo, marca, linea) VALUES (?, ?, '01', ?, 'L1')";
        TestDatabases.sql(appState, "mng_db2.db3", pro, "P100", "ARROZ BLANCO", "M1");
        TestDatabases.sql(appState, "mng_db2.db3", pro, "P200", "ACEITE GIRASOL", "M2");
        TestDatabases.sql(appState, "mng_db2.db3", "INSERT INTO marca VALUES ('M1', 'MARCA UNO', '0', '.'), ('M2', 'MARCA DOS', '0', '.')");
        TestDatabases.sql(appState, "mng_db2.db3", "INSERT INTO linea VALUES ('L1', 'GRANOS', '0', '.')");
        // The seller code and the company name are what the ticket assertions look for in its
        // header.
        appState.setVar_user("V01");
        appState.setDoc_empresa("DISTRIBUIDORA EJEMPLO");
    }

    /**
     * The range is fixed to the whole of March 2025, and the search button runs before the rows
     * are read.
     */
    private List<String> buscar(Activity screen) {
        ((EditText) screen.findViewById(R.id.txtfechaini)).setText("2025/03/01");
        ((EditText) screen.findViewById(R.id.txtfechafin)).setText("2025/03/31");
        screen.findViewById(R.id.btn_buscar).performClick();
        return filas(screen);
    }

    /**
     * Each row is a map, and joining nombre and valor with a bar lets one assertion compare the
     * whole list in order.
     */
    private List<String> filas(Activity screen) {
        ListView lv = screen.findViewById(R.id.listview_vis);
        List<String> r = new ArrayList<String>();
        for (int i = 0; i < lv.getCount(); i++) {
            Map<?, ?> m = (Map<?, ?>) lv.getItemAtPosition(i);
            r.add(m.get("nombre") + "|" + m.get("valor"));
        }
        return r;
    }

    /** Menu IMPRIMIR, SI: the ticket goes to BluetoothService through appState. */
    private String imprimir(Activity screen) {
        // Item id 1 is the print entry; the positive button confirms it, and idling the main
        // looper runs any work that was posted before the started activity is checked.
        shadowOf(screen).clickMenuItem(1);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BluetoothService.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The receipt field is expected to be empty, so only doc_imp carries this report to the
        // printer service.
        assertEquals("", appState.getRec_imp());
        return appState.getDoc_imp();
    }

    @Test
    public void statisticsForTheRangeAreShownAndPrinted() {
        MB_estadisticas screen = Robolectric.buildActivity(MB_estadisticas.class).setup().get();
        assertEquals(Arrays.asList("=== PEDIDOS =====|", "TOTAL PEDIDOS|= 2", "TOTAL FACTURAS|= 2", "TOTAL PEDIDOS|=  $35,000",
                "TOTAL VENTAS|=  $42,000", "TOTAL EFECTIVO|=  $12,000", "OTRAS VISITAS|= 1", "TOTAL VISITAS|= 3",
                "VIST. EFECTIVAS|= 1", "EFECTIVIDAD ===>|= 33%", "== VENTAS X PRO ==|", "ARROZ BLANCO|= 3 $12,000",
                "ACEITE GIRASOL|= 3 $30,000", "TOTAL PRODUCTOS|=  $42,000", "= PEDIDOS X PRO ==|", "ARROZ BLANCO|= 2 $10,000",
                "ACEITE GIRASOL|= 1 $10,000", "TOTAL PRODUCTOS|=  $20,000"), buscar(screen));

        String ticket = imprimir(screen);
        assertTrue(ticket.startsWith(" DISTRIBUIDORA EJEMPLO\n"));
        assertTrue(ticket.contains("\n2025/03/31 - V01\n"));
        assertTrue(ticket.contains("\n==TOTAL VENTAS===       $42,000\n==TOTAL EFECTIVO==       $12,000\n"));
        assertTrue(ticket.contains("\n   ARROZ BLANCO>    3    $12,000\n"));
        assertTrue(ticket.contains("\n==TOTAL PRODUCTOS=      $20,000\n"));
    }

    @Test
    public void groupedSalesByBrandLineAndProductAreShownAndPrinted() {
        MB_ventas_agrupadas screen = Robolectric.buildActivity(MB_ventas_agrupadas.class).setup().get();
        ((Spinner) screen.findViewById(R.id.spinnerdocumentos)).setSelection(1);
        String total = "-------------------------------|---------------------------";
        assertEquals(Arrays.asList("==================|= TOTAL FACTURAS =", "= INF. AGRUPADO =|===MARCA ===",
                "MARCA UNO|=  $12,000", "MARCA DOS|=  $30,000", total, "TOTAL VENTAS|=  $42,000"), buscar(screen));

        ((Spinner) screen.findViewById(R.id.spinnergrupo)).setSelection(1);
        // Rows 0 and 1 are headers, so the grouped figures start at index 2.
        assertEquals(Arrays.asList("GRANOS|=  $42,000", total), buscar(screen).subList(2, 4));

        ((Spinner) screen.findViewById(R.id.spinnergrupo)).setSelection(2);
        assertEquals(Arrays.asList("ARROZ BLANCO|= 3 $12,000", "ACEITE GIRASOL|= 3 $30,000", total),
                buscar(screen).subList(2, 5));

        String ticket = imprimir(screen);
        assertTrue(ticket.contains("\n==TOTAL VENTAS===       $42,000\n==TOTAL EFECTIVO==       $12,000\n"));
        assertTrue(ticket.contains("\n   ARROZ BLANCO>    3    $12,000\n ACEITE GIRASOL>    3    $30,000\n"));
    }
}
