/*
 * Drives the MB_vinculado_crea screen under Robolectric after DocumentosDatos.preparar has set up
 * the app state. Text is typed into the fields and the save button is clicked twice. The first
 * click, with only ID, name and a short address, must be refused with a toast while the screen
 * stays open. The second click, with address, phone and note filled in, must store a pending
 * evento row and close the screen.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MB_vinculado_crea: a client creation request is stored as a pending event with the typed data. */
@RunWith(RobolectricTestRunner.class)
public class VinculadoCreaTest {

    private void escribir(MB_vinculado_crea screen, int id, String texto) {
        ((EditText) screen.findViewById(id)).setText(texto);
    }

    @Test
    public void solicitudGuardaSuEventoConLosDatos() {
        Mng_application appState = DocumentosDatos.preparar(RuntimeEnvironment.getApplication());
        MB_vinculado_crea screen = Robolectric.buildActivity(MB_vinculado_crea.class).setup().get();
        // This first attempt has no phone or note, and the address is just "Cl".
        escribir(screen, R.id.txtcedula, "80123");
        escribir(screen, R.id.txtnombre, "Juan Perez");
        escribir(screen, R.id.txtdireccion, "Cl");
        screen.findViewById(R.id.btn_guardar).performClick();
        assertEquals("Debe registrar los datos del vinculado.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        escribir(screen, R.id.txtdireccion, "Calle 9 # 4-20");
        escribir(screen, R.id.txttelefono, "3005551234");
        escribir(screen, R.id.txtnota, "Tienda nueva");
        screen.findViewById(R.id.btn_guardar).performClick();
        assertEquals("Solicitud ingresada correctamente.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Name and address are stored upper-cased while the note keeps its case. The row uses
        // client 0000, seller V01 and state NO.
        assertEquals("SOLICITUD CREACION DE CLIENTE \nCC-NIT:80123\nNOM:JUAN PEREZ\nDIR:CALLE 9 # 4-20\nTEL:3005551234\nNOTA:Tienda nueva",
                DocumentosDatos.valor(appState, "mng_db1.db3", "SELECT evenota FROM evento WHERE evecliente='0000'"
                        + " AND evetipo='67-SOLICITUD DE CREACION' AND evevende='V01' AND eveestado='NO'"));
    }
}
