/*
 * Exercises MB_productos, the product catalogue screen, against rows written into mng_db2 before
 * each test. It covers searching by name or code with the catalogue, line and filter spinners, and
 * the quantity and discount dialog that a row click opens. It also covers the lines that dialog
 * adds to the application state's current list, the cost and discount limits, and a camera photo
 * that replaces the placeholder image. Each test changes a few flags, such as var_tipbus, before
 * it builds the screen.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Paths;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import bribevio.room.data.mb_pedido;
import bribevio.room.data.mb_pedidodt;

/**
 * MB_productos as MB_pedido opens it: catalogue search, a quantity with discount handed back, and
 * a product photo taken with the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductosCatalogoTest {
    /**
     * Shared by the setup and each test, and holds the flags the screen reads.
     */
    private Mng_application appState;

    @Before
    public void datos() {
        appState = (Mng_application) RuntimeEnvironment.getApplication();
        TestDatabases.crear(appState);
        // The rows differ in code, name, catalogue, price, discount and line. P100 appears twice:
        // at 10000 with a 10 discount in catalogue 01, and at 9000 in catalogue 02.
        String ins = "INSERT INTO producto VALUES (?,?,'0.19','U','50',?,?,?,'1','0',NULL,'01','.',?,'0','.','0','.','0','1')";
        TestDatabases.sql(appState, "mng_db2.db3", ins, "P100", "ARROZ BLANCO", "01", "10000", "10", "L1");
        TestDatabases.sql(appState, "mng_db2.db3", ins, "P300", "ARROZ INTEGRAL", "01", "12000", "0", "L2");
        TestDatabases.sql(appState, "mng_db2.db3", ins, "P200", "ACEITE GIRASOL", "01", "8000", "0", "L2");
        TestDatabases.sql(appState, "mng_db2.db3", ins, "P100", "ARROZ BLANCO", "02", "9000", "0", "L1");
        // These two rows become the spinner entries "01-GENERAL" and "02-MAYORISTA".
        TestDatabases.sql(appState, "mng_db2.db3", "INSERT INTO cataventa VALUES ('01','GENERAL','.','0','30')");
        TestDatabases.sql(appState, "mng_db2.db3", "INSERT INTO cataventa VALUES ('02','MAYORISTA','.','0','60')");
        // Line G1 stands for product line L1, and filter F1 matches the text ACEITE. In both
        // spinners, position 0 does not narrow the search.
        TestDatabases.sql(appState, "mng_db2.db3", "INSERT INTO prolinea VALUES ('G1','GRANOS','L1')");
        TestDatabases.sql(appState, "mng_db2.db3", "INSERT INTO profiltro VALUES ('F1','ACEITES','ACEITE')");
        // What login and MB_pedido leave in the application state before opening the catalogue.
        appState.setUsubloqcat("0");
        // Both catalogues in this '+'-joined list appear in the spinner.
        appState.setUsucataventas("01+02+");
        appState.setVincatalog("01");
        appState.setVincedula("900");
        appState.setVinsucur("1");
        // The available amount is set high, so credit never blocks a line in these tests.
        appState.setVar_dispo("100000000");
        appState.setTipBusqProduc("P");
        appState.setProductos_get("pedido");
        // pedtipo and pednumero become the type and number of every added line, "PD" and "15".
        appState.setPedtipo("PD");
        appState.setPednumero("15");
    }

    /**
     * Joins the "tipo" value of every list row, which holds the product code, into a string such
     * as "P100 P300".
     */
    private String codigos(ListView lv) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lv.getCount(); i++)
            s.append(((HashMap<?, ?>) lv.getItemAtPosition(i)).get("tipo")).append(' ');
        return s.toString().trim();
    }

    @Test
    public void searchesByNameAndCodeWithCatalogueLineAndFilter() {
        MB_productos screen = Robolectric.buildActivity(MB_productos.class).setup().get();
        Spinner catalogos = screen.findViewById(R.id.spinner);
        Spinner lineas = screen.findViewById(R.id.spinnerLinea);
        Spinner filtros = screen.findViewById(R.id.spinnerFiltro);
        EditText buscar = screen.findViewById(R.id.txtbuscar);
        ListView lv = screen.findViewById(R.id.listview);
        assertEquals("01-GENERAL", catalogos.getItemAtPosition(0));
        assertEquals("02-MAYORISTA", catalogos.getItemAtPosition(1));

        // The name search ignores case. "arroz" finds both rice products of catalogue 01, in the
        // order P100 then P300, and leaves the oil out.
        buscar.setText("arroz");
        screen.findViewById(R.id.btn_buscar).performClick();
        assertEquals("P100 P300", codigos(lv));
        assertEquals("Referencias encontradas 2", ShadowToast.getTextOfLatestToast());

        // Line entry 1, G1 for L1, keeps only P100, because P300 belongs to L2.
        lineas.setSelection(1);
        screen.findViewById(R.id.btn_buscar).performClick();
        assertEquals("P100", codigos(lv));

        lineas.setSelection(0);
        buscar.setText("");
        // With an empty text, filter F1 searches by its own text and finds only the oil product.
        filtros.setSelection(1);
        screen.findViewById(R.id.btn_buscar).performClick();
        assertEquals("P200", codigos(lv));

        filtros.setSelection(0);
        // Catalogue 02 holds only P100's second row, so the code search shows that row's 9000
        // price, formatted under the key "bodega".
        catalogos.setSelection(1);
        buscar.setText("p100");
        screen.findViewById(R.id.btn_buscar).performClick();
        assertEquals("P100", codigos(lv));
        assertEquals("$9,000", ((HashMap<?, ?>) lv.getItemAtPosition(0)).get("bodega"));
    }

    /**
     * Searches for the text, clicks the first row and returns the dialog that the click opened.
     */
    private AlertDialog abrirFila(MB_productos screen, String texto) {
        ((EditText) screen.findViewById(R.id.txtbuscar)).setText(texto);
        screen.findViewById(R.id.btn_buscar).performClick();
        shadowOf((ListView) screen.findViewById(R.id.listview)).performItemClick(0);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * The dialog's view is a LinearLayout whose first two children are the quantity and discount
     * fields. After OK the main looper is idled, so the work it posts finishes before the
     * assertions.
     */
    private void escribir(AlertDialog dialog, String cantidad, String descuento) {
        LinearLayout campos = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) campos.getChildAt(0)).setText(cantidad);
        ((EditText) campos.getChildAt(1)).setText(descuento);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void quantityAndDiscountReachTheDocumentLinesWithTheModeFivePrice() {
        // Mode 5: the product discount (10%) comes off the list price, the client's 5% is the limit.
        appState.setVar_tipbus("5");
        appState.setVindescuento(5);
        MB_productos screen = Robolectric.buildActivity(MB_productos.class).setup().get();
        AlertDialog dialog = abrirFila(screen, "P100");
        // The title shows 9000, the price of the row after its 10% is taken off: 10000 − 1000.
        assertEquals("P100 - $9,000", shadowOf(dialog).getTitle().toString());
        escribir(dialog, "3", "5");
        screen.findViewById(R.id.btn_agregarprodoc).performClick();

        assertEquals(1, appState.getLista_detalle_act().size());
        mb_pedidodt linea = appState.getLista_detalle_act().get(0);
        assertEquals("P100", linea.getPddproduct());
        assertEquals("PD", linea.getPddtipo());
        assertEquals("15", linea.getPddnumero());
        assertEquals("3", linea.getPddcant_pd());
        // pddprecio keeps the discounted 9000, pddpreciob keeps the list price 10000, and
        // pddcambio keeps the typed 5.
        assertEquals("9000", linea.getPddprecio());
        assertEquals("10000", linea.getPddpreciob());
        assertEquals("5", linea.getPddcambio());
        // Worked: 3 × 9000 = 27000, and the typed 5% takes off 1350, leaving 25650.
        assertEquals("TOTAL ING : $25,650", screen.getTitle().toString());
    }

    @Test
    public void costControlChecksTheRowPriceWhenThePriceIsNotTyped() {
        // A second P100 row, in catalogue 000, carries the 9500 that the toast reports as the
        // product's cost.
        TestDatabases.sql(appState, "mng_db2.db3", "INSERT INTO producto VALUES ('P100','ARROZ BLANCO','0.19','U','50','000','9500','0','1','0',NULL,'01','.','L1','0','.','0','.','0','1')");
        appState.setVar_tipbus("5");
        appState.setVindescuento(5);
        // var_ctrcost "1" turns the cost check on. With no price typed, the row's 9000 is the
        // value compared with 9500, and it is lower.
        appState.setVar_ctrcost("1");
        MB_productos screen = Robolectric.buildActivity(MB_productos.class).setup().get();
        escribir(abrirFila(screen, "P100"), "3", "0");
        assertEquals("El precio digitado 9,000  es inferior al costo del producto 9,500 ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dayCatalogueWithoutNameAndGridRowsTakeQuantities() {
        // A catalogue with a NULL name is listed as "03-." in the spinner.
        TestDatabases.sql(appState, "mng_db2.db3", "INSERT INTO cataventa VALUES ('03',NULL,'.','0','30')");
        appState.setVar_catcrld("1");
        mb_pedido pedido = new mb_pedido();
        pedido.setPedplazo("20");
        appState.setPedido_new(pedido);
        // Here the row is clicked in gridView and the line is added with btn_agregar instead of
        // btn_agregarprodoc.
        appState.setVar_dispos("1");
        MB_productos screen = Robolectric.buildActivity(MB_productos.class).setup().get();
        assertEquals("03-.", ((Spinner) screen.findViewById(R.id.spinner)).getItemAtPosition(2));

        ((EditText) screen.findViewById(R.id.txtbuscar)).setText("P100");
        screen.findViewById(R.id.btn_buscar).performClick();
        ((GridView) screen.findViewById(R.id.gridView)).performItemClick(null, 0, 0);
        escribir((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), "2", "0");
        screen.findViewById(R.id.btn_agregar).performClick();
        assertEquals("2", appState.getLista_detalle_act().get(0).getPddcant_pd());
    }

    @Test
    public void discountAboveTheRowLimitIsRefusedAndNothingIsAdded() {
        appState.setVar_tipbus("5");
        appState.setVindescuento(5);
        MB_productos screen = Robolectric.buildActivity(MB_productos.class).setup().get();
        // 8 is above the limit of 5 from vindescuento. The dialog refuses it, so the add button
        // has nothing to add.
        escribir(abrirFila(screen, "P100"), "3", "8");
        assertEquals("Descuento no valido para este produto máximo 5.", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_agregarprodoc).performClick();
        assertTrue(appState.getLista_detalle_act().isEmpty());
    }

    @Test
    public void cameraPhotoIsStoredAndShownInPlaceOfNoimagen() throws Exception {
        // On the phone the external storage directory is /sdcard, where the list looks for photos.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
        // Removes any photo left from an earlier run, so the row starts with the noimagen
        // placeholder.
        File foto = new File("/sdcard/productos/P300.jpg");
        foto.delete();
        // var_proimg "1" makes the rows show product images.
        appState.setVar_proimg("1");
        MB_productos screen = Robolectric.buildActivity(MB_productos.class).setup().get();
        ((EditText) screen.findViewById(R.id.txtbuscar)).setText("P300");
        screen.findViewById(R.id.btn_buscar).performClick();
        ListView lv = screen.findViewById(R.id.listview);
        ImageView imagen = lv.getAdapter().getView(0, null, lv).findViewById(R.id.showImage);
        assertEquals(R.drawable.noimagen, shadowOf(imagen.getDrawable()).getCreatedFromResId());

        // Clicking the image asks for confirmation, and accepting it starts the camera for a
        // result.
        imagen.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camara = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.intent.getAction());
        // The camera writes a 200x100 photo where it was asked to.
        Uri salida = camara.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writing a real JPEG at the requested path gives the screen a photo to find when the
        // result arrives.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "jpg", new File(salida.getPath()));
        shadowOf(screen).receiveResult(camara.intent, Activity.RESULT_OK, null);

        imagen = lv.getAdapter().getView(0, null, lv).findViewById(R.id.showImage);
        Bitmap mostrada = ((BitmapDrawable) imagen.getDrawable()).getBitmap();
        // The 200×100 photo is shown as a 50×50 bitmap, so the row draws it in a fixed square.
        assertEquals(50, mostrada.getWidth());
        assertEquals(50, mostrada.getHeight());
        // delete returning true shows the photo was stored under the product's code, and it also
        // clears the photo for later runs.
        assertTrue(foto.delete());
    }
}
