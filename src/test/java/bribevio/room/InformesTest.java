/*
 * Checks that the reports screen reads three permission flags from the shared application object
 * when it is built. With every flag at "0", the invoice and receipt buttons are hidden and the
 * orders button only shows a toast. With every flag at "1", each button starts its own activity,
 * and the abre helper reads which one.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MB_informes: each button opens its report screen, as pedoff, facoff and caronl allow. */
@RunWith(RobolectricTestRunner.class)
public class InformesTest {

    /**
     * Clicks the button and returns the class name of the next queued activity.
     * getNextStartedActivity removes the intent it returns, so each call sees only its own click.
     * A click that starts nothing gives null here, and getComponent then throws a
     * NullPointerException.
     */
    private String abre(MB_informes screen, int boton) {
        screen.findViewById(boton).performClick();
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void cadaBotonAbreSuInformeSegunLosPermisos() {
        Mng_application appState = (Mng_application) RuntimeEnvironment.getApplication();
        // The flags are set before buildActivity, and the screen is built again after they change,
        // so the test treats them as read during setup.
        appState.setVar_pedoff("0");
        appState.setVar_facoff("0");
        appState.setVar_caronl("0");
        MB_informes screen = Robolectric.buildActivity(MB_informes.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.btn_facturas).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_recibos).getVisibility());
        screen.findViewById(R.id.btn_pedidos).performClick();
        assertEquals("Función bloqueada por administrador.", ShadowToast.getTextOfLatestToast());
        // A blocked click must queue no activity at all, not just show the toast.
        assertNull(shadowOf(screen).getNextStartedActivity());

        appState.setVar_pedoff("1");
        appState.setVar_facoff("1");
        appState.setVar_caronl("1");
        screen = Robolectric.buildActivity(MB_informes.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_facturas).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_recibos).getVisibility());
        assertEquals(MB_pedidos.class.getName(), abre(screen, R.id.btn_pedidos));
        assertEquals(MB_facturas.class.getName(), abre(screen, R.id.btn_facturas));
        assertEquals(MB_recibos_online.class.getName(), abre(screen, R.id.btn_recibos));
        assertEquals(MB_visitas.class.getName(), abre(screen, R.id.btn_visitas));
        assertEquals(MB_estadisticas.class.getName(), abre(screen, R.id.btn_estadisticas));
        assertEquals(MB_ventas_agrupadas.class.getName(), abre(screen, R.id.btn_ventasagrupadas));
        assertEquals(MB_parametros.class.getName(), abre(screen, R.id.btn_parametros));
    }
}
