/*
 * Covers MB_productos_und, where one product code has several units, each with its own price and
 * discount. The search fills the unit spinner, and the chosen unit sets the detail text and the
 * line that is added. Adding from the menu checks the line's total against the client's available
 * credit. Each test seeds mng_db2 and the application state before it builds the screen.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import bribevio.room.data.mb_pedidodt;

/** MB_productos_und as MB_pedido opens it for var_tipbus 2 and 6: one code, several units. */
@RunWith(RobolectricTestRunner.class)
public class ProductosUnidadTest {

    @Test
    public void pickedUnitGivesTheLineItsUnitAndPrice() {
        Mng_application appState = (Mng_application) RuntimeEnvironment.getApplication();
        TestDatabases.crear(appState);
        // Both rows share the code P500 and an inventory of 40, and differ in unit, price and
        // discount: U at 2000 with 0, and CJ at 24000 with 5.
        String ins = "INSERT INTO producto VALUES ('P500','GASEOSA 350ML','0.19',?,'40','01',?,?,'1','0',NULL,'01','.','L1','0','.','0','.','0','1')";
        TestDatabases.sql(appState, "mng_db2.db3", ins, "U", "2000", "0");
        TestDatabases.sql(appState, "mng_db2.db3", ins, "CJ", "24000", "5");
        appState.setUsubloqcat("0");
        appState.setUsucataventas("01");
        appState.setTipBusqProduc("P");
        appState.setProductos_get("pedido");
        appState.setPedtipo("PD");
        appState.setPednumero("15");

        MB_productos_und screen = Robolectric.buildActivity(MB_productos_und.class).setup().get();
        ((EditText) screen.findViewById(R.id.txtbuscar)).setText("P500");
        screen.findViewById(R.id.btn_buscar).performClick();
        // Idles the main looper so the unit spinner is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner unidades = screen.findViewById(R.id.spinner_unidad);
        assertEquals(2, unidades.getCount());
        assertEquals("CJ", unidades.getItemAtPosition(1));
        // Menu item 3 shows in a toast the photo path built from the product code.
        shadowOf(screen).clickMenuItem(3);
        assertEquals("/sdcard/productos/P500.jpg", ShadowToast.getTextOfLatestToast());

        unidades.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // INV is the rows' inventory, while DES and PRECIO come from the selected CJ row.
        assertEquals("INV:40 DES:5 PRECIO:$24,000", ((TextView) screen.findViewById(R.id.txt_detalle2)).getText().toString());
        ((EditText) screen.findViewById(R.id.txt_cantidad)).setText("2");
        ((EditText) screen.findViewById(R.id.txt_descuento)).setText("5");
        // A line left as number 2 after its first line was deleted: the new line takes 3.
        mb_pedidodt quedo = new mb_pedidodt();
        // The new line takes one more than the existing pddreg: 2 + 1 = 3. The list size plus one
        // would give 2.
        quedo.setPddreg("2");
        appState.setLista_detalle_act(new java.util.ArrayList<mb_pedidodt>(java.util.Arrays.asList(quedo)));
        screen.findViewById(R.id.btn_agregrar).performClick();

        assertEquals(2, appState.getLista_detalle_act().size());
        mb_pedidodt linea = appState.getLista_detalle_act().get(1);
        assertEquals("3", linea.getPddreg());
        assertEquals("P500", linea.getPddproduct());
        assertEquals("CJ", linea.getPddunidad());
        assertEquals("24000", linea.getPddprecio());
        // Quantity and discount are stored as parsed numbers, hence "2.0" and "5.0".
        assertEquals("2.0", linea.getPddcant_pd());
        assertEquals("5.0", linea.getPddcambio());
    }

    @Test
    public void stockBoxFollowsEachSearchAndMenuAddChecksTheLineAgainstCredit() {
        Mng_application appState = (Mng_application) RuntimeEnvironment.getApplication();
        TestDatabases.crear(appState);
        // P700 has an inventory of 0 and a price of 3000 in catalogue 01.
        TestDatabases.sql(appState, "mng_db2.db3", "INSERT INTO producto VALUES ('P700','AGUA 600ML','0.19','U','0','01','3000','0','1','0',NULL,'01','.','L1','0','.','0','.','0','1')");
        appState.setUsubloqcat("0");
        appState.setUsucataventas("01");
        appState.setProductos_get("pedido");
        // These three values are what the menu add checks the line's total against.
        appState.setVar_dispo("5000");
        appState.setVar_plazoAct(30);
        appState.setUsupolcar("1");
        MB_productos_und screen = Robolectric.buildActivity(MB_productos_und.class).setup().get();
        CheckBox existencia = screen.findViewById(R.id.chk_existencia);
        TextView nombre = screen.findViewById(R.id.txt_nombre);
        ((EditText) screen.findViewById(R.id.txtbuscar)).setText("P700");
        // With the stock box checked, the zero-stock product is not found and the name stays
        // blank. With it unchecked, the same search finds it.
        existencia.setChecked(true);
        screen.findViewById(R.id.btn_buscar).performClick();
        assertEquals("", nombre.getText().toString());
        existencia.setChecked(false);
        screen.findViewById(R.id.btn_buscar).performClick();
        assertEquals("AGUA 600ML", nombre.getText().toString());

        // 2 x 3,000 is over the 5,000 left: with the portfolio policy the line is not added.
        ((EditText) screen.findViewById(R.id.txt_cantidad)).setText("2");
        // Menu item 1 adds the line, and the refusal leaves the list empty.
        shadowOf(screen).clickMenuItem(1);
        assertEquals("Los productos superan el cupo disponible del cliente, verifique.", ShadowToast.getTextOfLatestToast());
        assertTrue(appState.getLista_detalle_act().isEmpty());
    }
}
