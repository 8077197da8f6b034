/*
 * Drives the login screen Mng_Activity_ini under Robolectric, either against a server process
 * loaded from a SQL script or against databases seeded on the device. equipo fixes the phone's
 * device id and line number before each test. instalado writes the settings row and both
 * databases, with one seller and one driver whose company rows carry the flag string a test
 * passes. ingresar types a user and password and clicks accept, and siguiente reports which screen
 * that started. Tests that start a server stop it in finally, so a failed assertion does not leave
 * the process running.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import bribevio.room.data.config;
import bribevio.room.data.configDataSource;
import bribevio.room.data.mb_evento;
import bribevio.room.data.mb_eventoDataSource;
import bribevio.room.data.mb_usuarioDataSource;

/**
 * The launcher screen: start from the manifest, the setup panel, the maker's sign-in and the
 * login of sellers and drivers with the company flags, migrations and the IMEI check.
 */
@RunWith(RobolectricTestRunner.class)
public class Mng_Activity_iniTest {
    /**
     * SQL script loaded into the server process by every test here that needs a remote side except
     * the launcher test.
     */
    private static final String DATOS_SERVIDOR = "src/test/resources/bribevio/room/ingreso.sql";
    /**
     * Device id the shadowed TelephonyManager reports; the IMEI test expects it inside the refusal
     * toast and then registers it in the imei table.
     */
    private static final String IMEI = "352099001761481";
    private Mng_application app;

    @Before
    public void equipo() {
        // The cast holds only because the test application is the app's Mng_application, whose
        // session fields the tests read and write.
        app = (Mng_application) RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Set before any activity is built, so both the login screen and the configuration screen
        // read this id.
        shadowOf(tm).setDeviceId(IMEI);
        shadowOf(tm).setLine1Number("3001234567");
    }

    /** A phone already set up: quality.db points at a server, both databases are in place. */
    private void instalado(String empconfig) {
        // The server value in this row is what the configuration screen later shows in
        // txtservidor, and V01 is what it shows as the seller.
        configDataSource cfg = new configDataSource(app);
        cfg.open();
        cfg.createConfg("900", "", "3001234567", "127.0.0.1:8099/", "0", "V01", "SI", "0", "127.0.0.1:8099/");
        cfg.close();
        // Must run after the settings row and before the inserts below, which need the usuario and
        // empresa tables to exist.
        TestDatabases.crear(app);
        // The five placeholders take code, password, name, type and seller code; every other
        // column is a fixed literal shared by both users.
        String usu = "INSERT INTO usuario (usucodigo, usucontra, usunombre, usutipo, usuvende, usudocumen, usunumrec,"
                + " usuagenda, usuimprime, usunumero, fechasincro) VALUES (?,?,?,?,?,'PD','1','0','0','1','.')";
        // Seller V01 with password 1234 and driver C01 with password 4321 are the logins the tests
        // use.
        TestDatabases.sql(app, "mng_db1.db3", usu, "V01", "1234", "VENDEDOR UNO", "VENDEDOR", "V01");
        TestDatabases.sql(app, "mng_db1.db3", usu, "C01", "4321", "CONDUCTOR UNO", "CONDUCTOR", "C01");
        // Two placeholders: empusuario ties the row to a user code, and empconfig carries
        // comma-separated key=value flags. empdescmax '10' is why the seller test expects 10 from
        // getVar_temdescmaxrec.
        String emp = "INSERT INTO empresa (empempresa, empnit, empdirec, emptelef, empmsjfac1, empresolu, empimpuest,"
                + " empctacart, empclsrec, empdocrec, empclsfac, empdocfac, empchars, empclsped, empdocped, empmsjini,"
                + " empusuario, empcodemp, emptipoimp, empdescmax, empgps, empbusaut, empinfaut, empmsjrec, emptipbus,"
                + " empbodegas, empmensaje, empconfig, empnotacab) VALUES ('EMPRESA','900','CALLE 1','601','.','RES','.',"
                + " '1305','0000','RC','FV00','FV','3','0000','PD','.',?,'01','1','10','0','0','0','.','1','.','0',?,'.')";
        // One empresa row per user, so both the seller and the driver login find company settings.
        TestDatabases.sql(app, "mng_db2.db3", emp, "V01", empconfig);
        TestDatabases.sql(app, "mng_db2.db3", emp, "C01", empconfig);
    }

    private Mng_Activity_ini ingresar(String usuario, String clave) {
        // setup() runs create, start and resume, so the fields exist before text is typed into
        // them.
        Mng_Activity_ini ini = Robolectric.buildActivity(Mng_Activity_ini.class).setup().get();
        ((EditText) ini.findViewById(R.id.txtusuario)).setText(usuario);
        ((EditText) ini.findViewById(R.id.txtcontrasena)).setText(clave);
        // Callers inspect the toast and the started intent straight after this returns.
        ini.findViewById(R.id.btn_aceptar).performClick();
        return ini;
    }

    private String siguiente(Activity a) {
        // Robolectric removes the intent it returns, so a second call yields the next started
        // activity or null.
        Intent i = shadowOf(a).getNextStartedActivity();
        // Null means the click started nothing, which the refused-login tests assert.
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * Walks the view tree depth first and appends one line per visible text view.
     */
    private void texto(View v, StringBuilder s) {
        // A hidden view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE)
            return;
        // EditText is tested before TextView because it extends TextView; an empty user field is
        // written as "[Usuario: ]".
        if (v instanceof EditText)
            s.append("[").append(((EditText) v).getHint()).append(": ").append(((EditText) v).getText()).append("]\n");
        else if (v instanceof TextView)
            s.append(((TextView) v).getText()).append("\n");
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texto(((ViewGroup) v).getChildAt(i), s);
    }

    /**
     * The README's start: the stand-in server with its sample data, then the manifest's launcher
     * under Robolectric; prints what the first screen shows.
     */
    @Test
    public void arrancaDesdeElLanzadorDelManifiesto() throws Exception {
        // Uses its own sample script rather than DATOS_SERVIDOR.
        ServerProcess srv = ServerProcess.start("stubs/server/data.sql");
        try {
            srv.proxy();
            // The same query a home screen makes: MAIN plus LAUNCHER, limited to this package.
            Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> r = app.getPackageManager().queryIntentActivities(lanzador, 0);
            // Exactly one launcher entry is expected, so r.get(0) is the app's start screen.
            assertEquals(1, r.size());
            // The class is loaded by the name the manifest declares, so a manifest change that
            // swaps the launcher shows up here.
            Activity primera = Robolectric.buildActivity(Class.forName(r.get(0).activityInfo.name).asSubclass(Activity.class)).setup().get();
            StringBuilder s = new StringBuilder();
            texto(primera.findViewById(android.R.id.content), s);
            System.out.println("Servidor de prueba: http://" + srv.servidor() + "\nPrimera pantalla: " + r.get(0).activityInfo.name + "\n" + s);
            assertTrue(primera instanceof Mng_Activity_ini);
            // Two fields with their hints, then the three button labels in layout order; any view
            // not visible is absent.
            assertEquals("[Usuario: ]\n[Contraseña: ]\nAceptar\nCancelar\nActualizar\n", s.toString());
        } finally {
            srv.stop();
        }
    }

    @Test
    public void elPanelDeConfiguracionDescargaLasBasesYElSiguienteIngresoFunciona() throws Exception {
        ServerProcess srv = ServerProcess.start(DATOS_SERVIDOR);
        try {
            srv.proxy();
            Mng_Activity_ini ini = ingresar("setupuser", "SETUP_PASSWORD_PLACEHOLDER");
            // This user does not log in; it makes the configuration panel visible.
            assertEquals(View.VISIBLE, ini.findViewById(R.id.ll_config).getVisibility());
            ((EditText) ini.findViewById(R.id.txtconfiguracion)).setText("PRUEBA");
            ((EditText) ini.findViewById(R.id.txtvendedor)).setText("V01");
            ini.findViewById(R.id.btn_aceptar_conf).performClick();
            // The confirmation dialog must be accepted before the download runs.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs the posted callbacks, so the panel is hidden and the
            // settings are written before the checks below.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(View.GONE, ini.findViewById(R.id.ll_config).getVisibility());
            configDataSource cfg = new configDataSource(app);
            cfg.open();
            config c = cfg.getAllConfig().get(0);
            cfg.close();
            // The four settings are joined with spaces so one assertion covers them; the seller is
            // the V01 typed into the panel.
            assertEquals("900123456 empresa.example/ V01 empresa.example/",
                    c.getNit() + " " + c.getServidor() + " " + c.getVendedor() + " " + c.getServidoronline());
            utilidades u = new utilidades();
            // Both downloaded databases must hold their tables before the second login can
            // succeed.
            assertTrue(u.databaseTablaExiste(app, "mng_db1.db3", "usuario"));
            assertTrue(u.databaseTablaExiste(app, "mng_db2.db3", "vinculado"));

            // A fresh login screen proves the downloaded data is usable, not only present.
            Mng_Activity_ini otra = ingresar("V01", "1234");
            assertEquals(MB_vinculados.class.getName(), siguiente(otra));
            assertEquals("http://empresa.example/", app.getUrl_servidorOnline());
        } finally {
            srv.stop();
        }
    }

    /** The maker's sign-in for "ADM": SI opens the configuration, NO is refused; the password is sent as typed. */
    @Test
    public void admConElAccesoDelFabricante() throws Exception {
        ServerProcess srv = ServerProcess.start(DATOS_SERVIDOR);
        try {
            srv.proxy();
            // A wrong password yields the toast and no started screen.
            Mng_Activity_ini ini = ingresar("ADM", "otra");
            assertEquals("Verifique su usuario y contraseña.", ShadowToast.getTextOfLatestToast());
            assertNull(siguiente(ini));

            ini = ingresar("ADM", "clave");
            assertEquals("Usuario verificado", ShadowToast.getTextOfLatestToast());
            assertEquals(MB_configuracion.class.getName(), siguiente(ini));

            ini = ingresar("ADM", "mi clave+1");
            assertEquals("Usuario verificado", ShadowToast.getTextOfLatestToast());
        } finally {
            srv.stop();
        }
    }

    /**
     * The day's admin key is an access check and no key is made here: this starts what the key
     * opens, the configuration screen over the stored settings, from the login screen.
     */
    @Test
    public void loQueAbreLaClaveDeAdministrador() {
        // An empty flag string, so no company control applies.
        instalado("");
        Mng_Activity_ini ini = Robolectric.buildActivity(Mng_Activity_ini.class).setup().get();
        // database_ini is called directly; the intent it starts is passed to MB_configuracion so
        // that screen is built as the app would open it.
        ini.database_ini();
        Intent i = shadowOf(ini).getNextStartedActivity();
        MB_configuracion conf = Robolectric.buildActivity(MB_configuracion.class, i).setup().get();
        // The device id set in equipo is what the configuration screen shows in txtmac.
        assertEquals("127.0.0.1:8099/ V01 " + IMEI, ((EditText) conf.findViewById(R.id.txtservidor)).getText() + " "
                + ((EditText) conf.findViewById(R.id.txtvendedor)).getText() + " " + ((EditText) conf.findViewById(R.id.txtmac)).getText());
    }

    /**
     * The catalogue download the day's download key starts, reached the way a login reaches it
     * when mng_db2.db3 is missing: connection check, then sqlite_mng<seller>.png saved as
     * mng_db2.db3, the user staying on the login screen.
     */
    @Test
    public void sinCatalogoElIngresoLoDescarga() throws Exception {
        ServerProcess srv = ServerProcess.start(DATOS_SERVIDOR);
        try {
            instalado("");
            configDataSource cfg = new configDataSource(app);
            cfg.open();
            config c = cfg.getAllConfig().get(0);
            // The stored server is replaced by the running process's address so the download
            // reaches it.
            c.setServidor(srv.servidor());
            cfg.UpdateEmp(c);
            cfg.close();
            // Deleting the catalogue database sends the login down the download branch.
            app.deleteDatabase("mng_db2.db3");

            Mng_Activity_ini ini = ingresar("V01", "1234");
            // The first login starts no screen; it only downloads.
            assertNull(siguiente(ini));
            assertEquals("# Descargando Catálogos", ShadowToast.getTextOfLatestToast());
            // The empresa table now exists, so the same credentials are accepted on the next try.
            assertTrue(new utilidades().databaseTablaExiste(app, "mng_db2.db3", "empresa"));
            assertEquals(MB_vinculados.class.getName(), siguiente(ingresar("V01", "1234")));
        } finally {
            srv.stop();
        }
    }

    @Test
    public void unaClaveErradaEsRechazada() {
        instalado("");
        Mng_Activity_ini ini = ingresar("V01", "9999");
        // The message names the user code, not the password.
        assertEquals("Verifique usuario: V01 no es válido.", ShadowToast.getTextOfLatestToast());
        assertNull(siguiente(ini));
    }

    @Test
    public void elVendedorEntraConLosIndicadoresDeLaEmpresaYLasMigraciones() {
        // The flags map onto the assertion below: busvin=ciu gives ciu, caronl, facoff and dispos
        // give 1, pedoff gives 0, and the trailing 10 comes from empdescmax.
        instalado("busvin=ciu,caronl=1,facoff=1,pedoff=0,dispos=1");
        // Dropping these columns makes the login's migrations add them back; the checks after the
        // login confirm they exist again.
        for (String col : new String[] { "usuclsdev", "usudocdev", "usunumdev", "usucedula" })
            TestDatabases.sql(app, "mng_db1.db3", "ALTER TABLE usuario DROP COLUMN " + col);
        TestDatabases.sql(app, "mng_db1.db3", "ALTER TABLE evento DROP COLUMN eveproducto");

        Mng_Activity_ini ini = ingresar("V01", "1234");
        assertEquals(MB_vinculados.class.getName(), siguiente(ini));
        // The login screen finishes itself after starting the next screen.
        assertTrue(ini.isFinishing());
        assertEquals("ciu 1 1 0 1 10", app.getVar_busc_vin() + " " + app.getVar_caronl() + " " + app.getVar_facoff() + " "
                + app.getVar_pedoff() + " " + app.getVar_dispos() + " " + app.getVar_temdescmaxrec());
        assertEquals("VENDEDOR UNO V01 http://127.0.0.1:8099/", app.getVar_usernombre() + " " + app.getVar_codven() + " " + app.getUrl_servidor());
        utilidades u = new utilidades();
        // The same migration pass also creates the devolucion tables.
        assertTrue(u.databaseTablaExiste(app, "mng_db1.db3", "devolucion"));
        assertTrue(u.databaseTablaExiste(app, "mng_db1.db3", "devoluciondt"));
        mb_usuarioDataSource usuarios = new mb_usuarioDataSource(app);
        usuarios.open();
        assertTrue(usuarios.isFieldExist("usuclsdev") && usuarios.isFieldExist("usucedula"));
        usuarios.close();
        mb_eventoDataSource eventos = new mb_eventoDataSource(app);
        eventos.open();
        assertTrue(eventos.isFieldExist("eveproducto"));
        eventos.close();
    }

    @Test
    public void elImeiDebeEstarRegistradoCuandoLaEmpresaLoControla() {
        // ctlimei=1 with an empty imei table makes any device id be refused.
        instalado("ctlimei=1");
        Mng_Activity_ini ini = ingresar("V01", "1234");
        // The two spaces after the id are part of the expected message as the screen builds it.
        assertEquals("Error de seguridad en aplicación, verifique el IMEI: " + IMEI + "  No cuenta con permisos para esta aplicación. ",
                ShadowToast.getTextOfLatestToast());
        assertNull(siguiente(ini));

        // Registering this exact id lets the same login through.
        TestDatabases.sql(app, "mng_db2.db3", "INSERT INTO imei (imecodigo) VALUES (?)", IMEI);
        assertEquals(MB_vinculados.class.getName(), siguiente(ingresar("V01", "1234")));
    }

    @Test
    public void elConductorVaASusPlanillas() {
        // With ctrlinv=1 the driver still goes straight to MB_planillas; only the seller is sent
        // to inventory.
        instalado("ctrlinv=1");
        assertEquals(MB_planillas.class.getName(), siguiente(ingresar("C01", "4321")));
    }

    @Test
    public void sinControlDeInventarioHoyElVendedorVaAlInventario() {
        // No inventory-control event exists for today, so the seller is sent to MB_inventarios
        // first.
        instalado("ctrlinv=1");
        assertEquals(MB_inventarios.class.getName(), siguiente(ingresar("V01", "1234")));

        mb_evento ev = new mb_evento();
        // An event of type tipoCtrlInv counts as today's control.
        ev.setEvetipo(mb_eventoDataSource.tipoCtrlInv);
        // The date uses the application's own format, so the login reads it back in the shape it
        // compares.
        ev.setEvefecha(app.getDateFormatfechora().format(new java.util.Date()));
        mb_eventoDataSource eventos = new mb_eventoDataSource(app);
        eventos.open();
        eventos.createReg(ev);
        eventos.close();
        // With today's event stored, the same login skips inventory.
        assertEquals(MB_vinculados.class.getName(), siguiente(ingresar("V01", "1234")));
    }
}
