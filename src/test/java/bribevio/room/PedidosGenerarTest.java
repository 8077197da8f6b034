/*
 * Drives MB_pedidos_generar the way the m_generar menu of MB_pedido_crea reaches it, and checks
 * how it fills the application state's current line list from the client's earlier orders before
 * it opens MB_pedido. Each call to generar builds a fresh MB_pedido_crea, so the second call sees
 * the rows inserted between the two calls. Only orders of document kind P are copied, so the later
 * F order 16 is passed over.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MB_pedidos_generar as the menu m_generar of MB_pedido_crea opens it. */
@RunWith(RobolectricTestRunner.class)
public class PedidosGenerarTest {

    /**
     * Sets the term to 0 and clicks the menu, checks that the intent started targets
     * MB_pedidos_generar, then builds that screen from this same intent.
     */
    private MB_pedidos_generar generar() {
        MB_pedido_crea crea = Robolectric.buildActivity(MB_pedido_crea.class).setup().get();
        ((EditText) crea.findViewById(R.id.txtplazo)).setText("0");
        shadowOf(crea).clickMenuItem(R.id.m_generar);
        Intent siguiente = shadowOf(crea).getNextStartedActivity();
        assertEquals(MB_pedidos_generar.class.getName(), siguiente.getComponent().getClassName());
        return Robolectric.buildActivity(MB_pedidos_generar.class, siguiente).setup().get();
    }

    @Test
    public void copiaLasLineasDelUltimoPedidoDelClienteYAbreMbPedido() {
        Mng_application appState = DocumentosDatos.preparar(RuntimeEnvironment.getApplication());
        MB_pedidos_generar screen = generar();
        // When the client has no earlier order, the screen reports it, copies nothing and still
        // moves on to MB_pedido.
        assertEquals("El cliente no tiene pedidos anteriores.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, appState.getLista_detalle_act().size());
        assertEquals(MB_pedido.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Three headers for client C1: orders 13 and 14 of kind P and order 16 of kind F. The
        // lines give order 13 one product, order 14 two products and order 16 one.
        String cab = "INSERT INTO pedido (pedtipo, pednumero, pedvincula, pedsucur, pedtipodoc) VALUES ('PD',?,'C1','01',?)";
        TestDatabases.sql(appState, "mng_db1.db3", cab, "13", "P");
        TestDatabases.sql(appState, "mng_db1.db3", cab, "14", "P");
        TestDatabases.sql(appState, "mng_db1.db3", cab, "16", "F");
        String lin = "INSERT INTO pedidodt (pddtipo, pddnumero, pddreg, pddproduct, pddcant_pd, pddtipodoc) VALUES ('PD',?,?,?,?,?)";
        TestDatabases.sql(appState, "mng_db1.db3", lin, "13", "1", "P200", "9", "P");
        TestDatabases.sql(appState, "mng_db1.db3", lin, "14", "1", "P100", "3", "P");
        TestDatabases.sql(appState, "mng_db1.db3", lin, "14", "2", "P200", "6", "P");
        TestDatabases.sql(appState, "mng_db1.db3", lin, "16", "1", "P100", "1", "F");
        screen = generar();
        // Two lines means order 14 was copied, not order 13's single P200 line or the F order 16.
        // Its first line is P100 with quantity 3, and the copies are numbered 15 rather than 14.
        assertEquals(2, appState.getLista_detalle_act().size());
        assertEquals("P100", appState.getLista_detalle_act().get(0).getPddproduct());
        assertEquals("3", appState.getLista_detalle_act().get(0).getPddcant_pd());
        assertEquals("15", appState.getLista_detalle_act().get(1).getPddnumero());
        assertEquals(MB_pedido.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
