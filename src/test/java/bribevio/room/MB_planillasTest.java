/*
 * Drives the driver's screens. Static helpers seed the data, and other test classes also use them.
 * The tests go from the sheets list through a row's options dialog to its documents and then a
 * document's lines. They record returns for single lines or a whole document, close a sheet, and
 * read the results back through the data sources. Screens pass state both through intents and
 * through var_* fields on the application object. documento501 sets those fields directly to open
 * the lines screen without walking the path.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bribevio.room.data.mb_devolucion;
import bribevio.room.data.mb_devolucionDataSource;
import bribevio.room.data.mb_devoluciondt;
import bribevio.room.data.mb_devoluciondtDataSource;
import bribevio.room.data.mb_evento;
import bribevio.room.data.mb_eventoDataSource;
import bribevio.room.data.mb_usuarioDataSource;

/**
 * The driver's screens as a CONDUCTOR login opens them: route sheets, a sheet's documents, a
 * document's lines with its returns, and closing a sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class MB_planillasTest {
    private Mng_application app;
    /**
     * Static so that devolucion stamps returns with the same date conductor seeded. conductor must
     * therefore run first.
     */
    private static String hoy;

    /** A driver's data: sheets, documents, lines, products, return reasons; what login leaves. */
    static Mng_application conductor() {
        Mng_application app = (Mng_application) RuntimeEnvironment.getApplication();
        // Today's date is taken once and used for sheet 15, the user's sync date and every return.
        hoy = utilidades.getDateString();
        TestDatabases.crear(app);
        mb_usuarioDataSource usuarios = new mb_usuarioDataSource(app);
        usuarios.open();
        // Runs through the user data source before any return is inserted into mng_db1.db3.
        usuarios.crear_devoluciones();
        usuarios.close();
        // The user's return type is 'DV' with number '7'. The first return created through the
        // screen is DV-8.
        TestDatabases.sql(app, "mng_db1.db3", "INSERT INTO usuario (usucodigo, usucontra, usunombre, usutipo, usuvende,"
                + " fechasincro, usudocdev, usunumdev, usucedula) VALUES ('C01','4321','CONDUCTOR UNO','CONDUCTOR','C01',?,'DV','7','80000002')", hoy);
        TestDatabases.sql(app, "mng_db2.db3", "INSERT INTO producto (codigo, nombre, unidad, cantidad) VALUES"
                + " ('P001','ARROZ 500G','UND','100'), ('P002','ACEITE 1L','UND','50')");
        // Every sheet is type 'PL', with the driver's cedula 80000002 matching the usucedula set
        // below.
        String cab = "INSERT INTO ruterocab (rtctipo, rtccodigo, rtcnombre, rtcfecent, rtcvincula, rtcruta, rtcvehicu, rtcestado)"
                + " VALUES ('PL',?,?,?,'80000002','R1',?,'a')";
        TestDatabases.sql(app, "mng_db2.db3", cab, "15", "PLANILLA NORTE", hoy, "ABC123");
        // Sheet 16 is dated 2020/01/02, so it is listed only once the search start date reaches
        // back to it.
        TestDatabases.sql(app, "mng_db2.db3", cab, "16", "PLANILLA SUR", "2020/01/02", "XYZ987");
        // Both documents belong to sheet 15 and start in state 'a'.
        String doc = "INSERT INTO ruterodoc (rdctipo, rdccodigo, rdcdoctipo, rdcdocnum, rdcvincula, rdcsucvin, rdcvalor,"
                + " rdcdirecci, rdctelefon, rdcvende, rdcestado, rdcvinnombre, rdcciunombre) VALUES ('PL','15','FV',?,?,'01',?,"
                + " 'CALLE 1','300','V01','a',?,'CIUDAD UNO')";
        TestDatabases.sql(app, "mng_db2.db3", doc, "501", "800100200", "12000", "TIENDA DEL BARRIO");
        // Worked: 12000 + 3500 = 15500, sheet 15's invoice total.
        TestDatabases.sql(app, "mng_db2.db3", doc, "502", "800300400", "3500", "MERCADO CENTRAL");
        // 10 units worth 5000, so 500 a unit; 200 units worth 7000.
        TestDatabases.sql(app, "mng_db2.db3", "INSERT INTO ruterodocmov (rdmtipodoc, rdmnumedoc, rdmreg, rdmcuenta, rdmbodega,"
                + " rdmproduct, rdmcanti_o, rdmunidad, rdmparci_o) VALUES ('FV','501','1','4135','01','P001','10','UND','5000'),"
                + " ('FV','501','2','4135','01','P002','200','UND','7000')");
        // The return-reason spinner later shows exactly one entry from these event types.
        TestDatabases.sql(app, "mng_db2.db3", "INSERT INTO tipoevento VALUES ('01','PRODUCTO AVERIADO','MD'),"
                + " ('09','AJUSTE (S)','MD'), ('V1','VISITA','VN')");
        app.setVar_user("C01");
        app.setVar_contr("4321");
        app.setVar_usernombre("CONDUCTOR UNO");
        app.setVar_tipouser("CONDUCTOR");
        app.setVar_codven("C01");
        app.setUsucedula("80000002");
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Marks the GPS provider enabled on the shadow LocationManager, for screens that check it.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return app;
    }

    /** A stored return: header and one line per {product, quantity, value}. */
    static void devolucion(Mng_application app, String numero, String factura, String planilla, String[]... lineas) {
        // Adds up each line's third field as an integer for the header value; a value that is not
        // an integer throws NumberFormatException. Any product other than P001 gets the name
        // ACEITE 1L.
        int total = 0;
        for (String[] l : lineas) {
            TestDatabases.sql(app, "mng_db1.db3", "INSERT INTO devoluciondt (dvdtipo, dvdnumero, dvdproduct, dvdnombre,"
                    + " dvdcant_pd, dvddevolu, dvdunidad, dvdprecio, dvdfecha) VALUES ('DV',?,?,?,'1000',?,'UND',?,?)",
                    numero, l[0], l[0].equals("P001") ? "ARROZ 500G" : "ACEITE 1L", l[1], l[2], hoy);
            total += Integer.parseInt(l[2]);
        }
        // The header is always for client 800300400, in state NO, against FV invoice factura on
        // sheet PL planilla.
        TestDatabases.sql(app, "mng_db1.db3", "INSERT INTO devolucion (devtipo, devnumero, devvincula, devsucur, devnombre,"
                + " devfecha, devestado, devtipofac, devnumefac, devvalor, devplatipo, devplacodigo) VALUES"
                + " ('DV',?,'800300400','01','MERCADO CENTRAL',?,'NO','FV',?,?,'PL',?)", numero, hoy, factura, String.valueOf(total), planilla);
    }

    @Before
    public void sesion() {
        app = conductor();
    }

    private static HashMap<?, ?> fila(Activity a, int lista, int i) {
        return (HashMap<?, ?>) ((ListView) a.findViewById(lista)).getItemAtPosition(i);
    }

    /**
     * Idles so the list has laid out its rows before the click.
     */
    private void tocar(Activity a, int lista, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((ListView) a.findViewById(lista)).performItemClick(i);
    }

    private void aceptar() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the class name relative to the package, so it starts with a dot, or null when
     * nothing was started. Each call removes the intent it reads.
     */
    private String siguiente(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName();
    }

    @Test
    public void planillasPorFechaConSusTotalesDeFacturasYDevoluciones() {
        devolucion(app, "3", "502", "15", new String[] { "P001", "3", "1500" });
        MB_planillas p = Robolectric.buildActivity(MB_planillas.class).setup().get();
        ListView lv = p.findViewById(R.id.listview_vin);
        // Only sheet 15 is dated today.
        assertEquals(1, lv.getCount());
        // Invoices 12000 + 3500 = 15500; the added return is 1500.
        assertEquals("PLANILLA NORTE| TOTAL FACTURAS:$15,500| CC:  80000002  TOTAL DEV:$1,500",
                fila(p, R.id.listview_vin, 0).get("nombre") + "|" + fila(p, R.id.listview_vin, 0).get("totalfac") + "|"
                        + fila(p, R.id.listview_vin, 0).get("direccion"));

        ((EditText) p.findViewById(R.id.txtfechaini)).setText("2020/01/01");
        // With the earlier start date, sheet 16 is listed before sheet 15.
        p.findViewById(R.id.btn_buscar).performClick();
        assertEquals("PLANILLA SUR PLANILLA NORTE", fila(p, R.id.listview_vin, 0).get("nombre") + " " + fila(p, R.id.listview_vin, 1).get("nombre"));

        shadowOf(p).clickMenuItem(R.id.m_devoluciones);
        assertEquals(".MB_devoluciones", siguiente(p));
        shadowOf(p).clickMenuItem(R.id.m_eventos);
        assertEquals(".MB_visitas", siguiente(p));
        shadowOf(p).clickMenuItem(R.id.m_mensajes);
        assertEquals(".MB_mensajes", siguiente(p));
        shadowOf(p).clickMenuItem(R.id.m_sincronizar);
        assertEquals(".MB_sincronizar", siguiente(p));
    }

    @Test
    public void unaPlanillaMuestraSusDocumentosYUnDocumentoSusLineas() {
        devolucion(app, "3", "502", "15", new String[] { "P001", "3", "1500" });
        MB_planillas p = Robolectric.buildActivity(MB_planillas.class).setup().get();
        // Tapping a sheet opens a dialog whose m_documentos view starts the documents screen.
        tocar(p, R.id.listview_vin, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.m_documentos).performClick();
        Intent i = shadowOf(p).getNextStartedActivity();

        MB_planillasDocs docs = Robolectric.buildActivity(MB_planillasDocs.class, i).setup().get();
        assertEquals("PLANILLA NORTE  TOTAL:$15,500", ((android.widget.TextView) docs.findViewById(R.id.app_title2)).getText().toString());
        // Document 502 was seeded in state a and has the return added above, and the list shows it
        // as c.
        assertEquals("FV-501 a FV-502 c", fila(docs, R.id.listview, 0).get("factura") + " " + fila(docs, R.id.listview, 0).get("estado")
                + " " + fila(docs, R.id.listview, 1).get("factura") + " " + fila(docs, R.id.listview, 1).get("estado"));
        // The tap copies the document's fields onto the application object and starts the lines
        // screen.
        tocar(docs, R.id.listview, 0);
        assertEquals("FV 501 800100200 01 TIENDA DEL BARRIO a", app.getVar_rdcdoctipo() + " " + app.getVar_rdcdocnum() + " "
                + app.getVar_rdcvincedula() + " " + app.getVar_rdcvinsucur() + " " + app.getVar_rdcnombre() + " " + app.getVar_rdcestado());
        i = shadowOf(docs).getNextStartedActivity();

        MB_planillasDocsMov mov = Robolectric.buildActivity(MB_planillasDocsMov.class, i).setup().get();
        // P001's line shows 10 units worth 5000.
        assertEquals("ARROZ 500G CANTIDAD:10  UND 5,000 | ACEITE 1L", fila(mov, R.id.listview, 0).get("nombre") + " "
                + fila(mov, R.id.listview, 0).get("direccion") + " " + fila(mov, R.id.listview, 0).get("valor") + " | "
                + fila(mov, R.id.listview, 1).get("nombre"));
    }

    /**
     * Sets the same fields a tap on document 501 leaves, then builds the lines screen with no
     * intent.
     */
    private MB_planillasDocsMov documento501() {
        app.setVar_rtctipo("PL");
        app.setVar_rtccodigo("15");
        app.setVar_rdcdoctipo("FV");
        app.setVar_rdcdocnum("501");
        app.setVar_rdcnombre("TIENDA DEL BARRIO");
        app.setVar_rdcvincedula("800100200");
        app.setVar_rdcvinsucur("01");
        app.setVar_rdcvende("V01");
        app.setVar_rdcestado("a");
        return Robolectric.buildActivity(MB_planillasDocsMov.class).setup().get();
    }

    /**
     * The confirmation is a LinearLayout with the reason spinner at child 1 and the note at child
     * 2.
     */
    private void confirmarDevolucion(MB_planillasDocsMov mov, String nota) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout campos = (LinearLayout) shadowOf(d).getView();
        Spinner motivos = (Spinner) campos.getChildAt(1);
        assertEquals(1, motivos.getCount());
        ((EditText) campos.getChildAt(2)).setText(nota);
        aceptar();
    }

    /**
     * Requires exactly one return for the FV invoice and returns it.
     */
    private mb_devolucion devolucionDe(String factura) {
        mb_devolucionDataSource ds = new mb_devolucionDataSource(app);
        ds.open();
        List<mb_devolucion> l = ds.devoluciones_fact("FV", factura);
        ds.close();
        assertEquals(1, l.size());
        return l.get(0);
    }

    /**
     * Lists each line as "product quantity price;".
     */
    private String lineas(mb_devolucion d) {
        mb_devoluciondtDataSource ds = new mb_devoluciondtDataSource(app);
        ds.open();
        StringBuilder s = new StringBuilder();
        for (mb_devoluciondt l : ds.detalle_devolucion(d.getDevtipo(), d.getDevnumero()))
            s.append(l.getDvdproduct()).append(' ').append(l.getDvddevolu()).append(' ').append(l.getDvdprecio()).append(';');
        ds.close();
        return s.toString();
    }

    @Test
    public void unaDevolucionPorLineaConSuMotivoYNota() {
        MB_planillasDocsMov mov = documento501();
        // The line dialog's child 4 is the quantity. 3 units at 5000 / 10 = 500 each gives 1500.
        tocar(mov, R.id.listview, 0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        EditText cantidad = (EditText) ((LinearLayout) shadowOf(d).getView()).getChildAt(4);
        cantidad.setText("3");
        aceptar();
        assertEquals("3 1500", fila(mov, R.id.listview, 0).get("cantidaddev") + " " + fila(mov, R.id.listview, 0).get("preciodev"));

        shadowOf(mov).clickMenuItem(R.id.m_devolucion);
        confirmarDevolucion(mov, "CAJA ROTA");
        // Number 8 is one past the user's stored return number, 7.
        assertEquals("DEVOLUCIÓN  DV-8  CREADA EXITOSAMENTE ", ShadowToast.getTextOfLatestToast());
        assertTrue(mov.isFinishing());
        mb_devolucion dev = devolucionDe("501");
        // Header: value 1500, reason as code-name, the note, sheet PL-15, the driver's cedula,
        // seller V01, state NO.
        assertEquals("8 1500 01-PRODUCTO AVERIADO CAJA ROTA PL-15 80000002 V01 NO", dev.getDevnumero() + " " + dev.getDevvalor() + " "
                + dev.getDevmotivo() + " " + dev.getDevnota() + " " + dev.getDevplatipo() + "-" + dev.getDevplacodigo() + " "
                + dev.getDevconductor() + " " + dev.getDevvende() + " " + dev.getDevestado());
        assertEquals("P001 3 1500;", lineas(dev));

        // With the document in state c, tapping a line is refused with a toast.
        app.setVar_rdcestado("c");
        MB_planillasDocsMov otra = Robolectric.buildActivity(MB_planillasDocsMov.class).setup().get();
        tocar(otra, R.id.listview, 0);
        assertEquals("El documento ya cuenta con devoluciones creadas.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laDevolucionDelDocumentoCompleto() {
        MB_planillasDocsMov mov = documento501();
        // The whole line typed by hand is worth what the full return records for it.
        tocar(mov, R.id.listview, 1);
        ((EditText) ((LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(4)).setText("200");
        aceptar();
        // All 200 units typed give the line's full 7000.
        assertEquals("200 7000", fila(mov, R.id.listview, 1).get("cantidaddev") + " " + fila(mov, R.id.listview, 1).get("preciodev"));
        // m_devtotal returns every line in full, including P001's 10 units though none were typed:
        // 5000 + 7000 = 12000.
        shadowOf(mov).clickMenuItem(R.id.m_devtotal);
        confirmarDevolucion(mov, "");
        mb_devolucion dev = devolucionDe("501");
        assertEquals("12000", dev.getDevvalor());
        assertEquals("P001 10 5000;P002 200 7000;", lineas(dev));
    }

    @Test
    public void cerrarUnaPlanillaRegistraSuEvento() {
        MB_planillas p = Robolectric.buildActivity(MB_planillas.class).setup().get();
        tocar(p, R.id.listview_vin, 0);
        // The close option opens a dialog whose child 0 is the note field.
        ShadowDialog.getLatestDialog().findViewById(R.id.m_cerrar_planilla).performClick();
        ((EditText) ((LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0)).setText("SIN NOVEDAD");
        aceptar();
        assertEquals("Planilla Cerrada Satisfactoriamente.", ShadowToast.getTextOfLatestToast());
        // After the close, the sheet's row has "visitado" set to "0".
        assertEquals("0", fila(p, R.id.listview_vin, 0).get("visitado"));

        mb_eventoDataSource eventos = new mb_eventoDataSource(app);
        eventos.open();
        // Today's events for driver C01; closing must record exactly one.
        List<mb_evento> l = eventos.eventos_fechas(hoy, hoy, "C01");
        eventos.close();
        assertEquals(1, l.size());
        // Event type CP-CIERRE DE PLANILLA, document "PL-15-", state NO; the note begins with the
        // sheet and ends with the typed note.
        assertEquals("CP-CIERRE DE PLANILLA PL-15- NO", l.get(0).getEvetipo() + " " + l.get(0).getEvedoc() + " " + l.get(0).getEveestado());
        assertTrue(l.get(0).getEvenota().startsWith("CIERRE DE PLANILLA:PL-15") && l.get(0).getEvenota().endsWith("Nota:SIN NOVEDAD"));
    }
}
