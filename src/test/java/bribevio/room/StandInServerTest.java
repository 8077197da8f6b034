/*
 * Runs the app's utilidades HTTP helpers against a server process seeded once for the whole class
 * from the DATOS SQL. It then checks the replies both as parsed field arrays and as rows in the
 * local SQLite files the app reads through its DataSource classes. arrancar writes DATOS to a
 * temporary file, starts the process and builds base from its address. Every test appends a script
 * name to base, and parar stops the process after the last test. The server is static and shared,
 * so rows written by one test stay on the server for the tests after it, such as the receipt that
 * lowers C1's balance and the synced invoice.
 */
package bribevio.room;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import bribevio.room.data.mb_pedido;
import bribevio.room.data.mb_pedidoDataSource;
import bribevio.room.data.mb_usuarioDataSource;
import bribevio.room.data.mb_vinculado;
import bribevio.room.data.mb_vinculadoDataSource;

/** The stand-in server (stubs/server) through the app's own HTTP client, utilidades. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

	/**
	 * Seed rows: one user V01 with password 1234, two clients at branch 01 with one open invoice
	 * each, one concept account for RC, a conf_codigo row for code DEMO and one admin login. Every
	 * value asserted below traces back to these rows.
	 */
	private static final String DATOS =
		"INSERT INTO usuario (usucodigo, usucontra, usunombre, usuclsrec, usudocrec) VALUES ('V01', '1234', 'UNO', '0000', 'RC');\n" +
		"INSERT INTO vinculado (vincedula, vinsucur, vinnombre) VALUES ('C1', '01', 'CLIENTE UNO'), ('C2', '01', 'CLIENTE DOS');\n" +
		"INSERT INTO cxc (cedula, sucursal, clase, tipo, numero, cuota, fecha, plazo, saldo, cuentas) VALUES\n" +
		" ('C1', '01', 'FV00', 'FV', '101', '1', '2025-01-10', '30', 150000, '1305.05'),\n" +
		" ('C2', '01', 'FV00', 'FV', '102', '2', '2025-01-10', '30', 80000, '1305.05');\n" +
		"INSERT INTO concepto (doc, cuenta, naturaleza, nombre) VALUES ('RC', '4210', 'C', 'INTERESES');\n" +
		"INSERT INTO conf_codigo VALUES ('DEMO', '900123', '127.0.0.1:8099/', 'SI', '0', '1');\n" +
		"INSERT INTO admin_usuario VALUES ('ADM', 'clave');\n";

	private static ServerProcess server;
	/**
	 * Script names are appended directly to this value, so the address from servidor() must end
	 * with a slash.
	 */
	private static String base;
	private final utilidades u = new utilidades();
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Uses the yyyy/MM/dd form; the same string is sent as a date to the server and used to query
	 * the local pedido rows.
	 */
	private final String hoy = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

	@BeforeClass
	public static void arrancar() throws Exception {
		// ServerProcess.start takes a file path, so the seed SQL is written to a temporary file
		// first; deleteOnExit removes it when the JVM ends.
		File datos = File.createTempFile("standin", ".sql");
		datos.deleteOnExit();
		Files.write(datos.toPath(), DATOS.getBytes(StandardCharsets.UTF_8));
		server = ServerProcess.start(datos.getPath());
		server.proxy();
		base = "http://" + server.servidor();
	}

	@AfterClass
	public static void parar() throws Exception {
		// Runs once after every test in the class has finished.
		server.stop();
	}

	@Test
	public void conexionYSitioDelFabricante() {
		// consulta_Web_ent returns the whole reply as one string, without its trailing line break.
		assertEquals("SI", u.consulta_Web_ent(base + "and_check_conexion.php?ran=7"));
		// The five expected fields are the DEMO row of conf_codigo after its code column, in the
		// same order.
		assertArrayEquals(new String[] {"900123", "127.0.0.1:8099/", "SI", "0", "1"},
			u.consulta_Web("http://www.vendorhq.example/android/android_config.php?conf=DEMO"));
		// Mng_Activity_ini refuses a code whose first field is one character or less.
		assertTrue(u.consulta_Web("http://www.vendorhq.example/android/android_config.php?conf=OTRO")[0].length() <= 1);
		// Checked against the admin_usuario row: the right password gives SI, and the wrong one on
		// the next line gives NO.
		assertEquals("SI", u.consulta_Web("http://www.vendorsite.example/android_register.php?usu=ADM&contra=clave&imai=1&tele=2")[0]);
		assertEquals("NO", u.consulta_Web("http://www.vendorsite.example/android_register.php?usu=ADM&contra=mala&imai=1&tele=2")[0]);
	}

	@Test
	public void descargasLeidasPorLosDataSources() {
		// Stores a position for C2 on the server before the downloads, so the file fetched next
		// already carries it.
		assertEquals("si", u.consulta_Web_ent(base + "and_gps_vinculado.php?ven=V01&ced=C2&suc=01&long=-74.1&lati=4.6"));
		// The server file is named sqlite_mng plus the seller code and is saved locally as
		// mng_db2.db3.
		u.downloadFile(base + "sqlite_mngV01.png", ctx, "mng_db2.db3", "Descargando");
		// Fills mng_db1.db3 from the descargar_db1 script for seller V01.
		u.sincronizar_bdlocal(ctx, "mng_db1.db3", base + "descargar_db1.php?ven=V01&ran=3");

		mb_vinculadoDataSource vinculados = new mb_vinculadoDataSource(ctx);
		vinculados.open();
		mb_vinculado c2 = vinculados.cons_vinculado("C2", "01");
		vinculados.close();
		// The coordinates come back as the strings sent on the GPS call above.
		assertEquals("-74.1", c2.getVinlongitud());
		assertEquals("4.6", c2.getVinlatitud());
		mb_usuarioDataSource usuarios = new mb_usuarioDataSource(ctx);
		usuarios.open();
		// The lowercase code v01 still finds user V01, so the code is matched regardless of case.
		assertEquals("UNO", usuarios.getConsUsuario("v01", "1234").getUsunombre());
		usuarios.close();
	}

	@Test
	public void reciboEmitidoLeidoYCarteraRebajada() {
		// Encodes the note so that its spaces survive in the query string; the server returns it
		// as the last reply field.
		String nota = u.formato_url("pago en efectivo");
		// Each docs and cuentas entry has its fields joined by "!" and ends with "~". This receipt
		// pays 50000 on invoice FV 101, cuota 1, and adds 1000 to account 4210 with nature C.
		String[] r = u.consulta_Web(base + "jv_reciboxml.php?rg=1&ve=V01&ce=C1&su=01&docs=1305!05!FV!101!1!50000!~"
			+ "&cuentas=4210!C!1000!~&detalle=" + nota);
		// The class 0000 and document RC match V01's usuclsrec and usudocrec, and 1 is the number
		// given to this receipt.
		assertArrayEquals(new String[] {"0000", "RC", "1"}, r);

		String[] d = u.consulta_Web(base + "jv_recibo_consulta.php?em=01&cl=0000&tp=RC&nu=1");
		assertEquals("CLIENTE UNO", d[3]);
		// The total is 50000 paid on the invoice plus 1000 on account 4210, which gives 51000.
		assertEquals("51000", d[5]);
		assertEquals("pago en efectivo", d[d.length - 1]);
		// Skips the 6 header fields and cuts the rest into rows of 4: first the invoice line, then
		// the account line with its concept name.
		String[][] filas = u.extraer_list(d, 4, 6);
		assertArrayEquals(new String[] {"FV", "101", "50000.00", "1"}, filas[0]);
		assertArrayEquals(new String[] {"4210", "INTERESES", "1000.00", "0"}, filas[1]);

		// The width 6 splits the reply into rows of six cells; cell 0 joins the type and number as
		// RC.1.
		String[][] del_dia = u.consulta_Web_res(base + "jv_recibos.php?fecha=" + hoy + "&vende=V01&emp=01&tipo=RC", 6);
		assertEquals("RC.1", del_dia[0][0]);
		assertEquals("51000", del_dia[0][1]);
		// C1's balance after the receipt is 150000 - 50000 = 100000, in cell 2 of its first row.
		assertEquals("100000", u.consulta_Web_res(base + "jv_cartera3.php?cedula=C1&sucur=01", 8)[0][2]);
	}

	@Test
	public void carteraDelCliente() {
		// Rows of 8 cells; C2 has exactly one open invoice.
		String[][] c = u.consulta_Web_res(base + "jv_cartera3.php?cedula=C2&sucur=01", 8);
		assertEquals(1, c.length);
		assertEquals("FV.102", c[0][0]);
		assertEquals("80000", c[0][2]);
		// Cell 4 is the due date, the invoice fecha plus its 30-day plazo. Cells 5 and 6 carry the
		// cuentas and cuota seeded for that invoice.
		assertEquals("2025-02-09", c[0][4]);
		assertEquals("1305.05", c[0][5]);
		assertEquals("2", c[0][6]);
		// A client with no cxc rows gives null rather than an empty array.
		assertNull(u.consulta_Web_res(base + "jv_cartera3.php?cedula=C9&sucur=01", 8));
		// Rows of 3 cells; cell 2 is the concept name seeded for document RC.
		assertEquals("INTERESES", u.consulta_Web_res(base + "jv_cuentas_doc.php?doc=RC", 3)[0][2]);
	}

	@Test
	public void sincronizacionVistaEnDescargaEInforme() {
		// One invoice row as the sync screen sends it: every value through URL_formato, ended by
		// "!", the row ended by "~", the whole through formato_url.
		String[] valores = {"FV", "9", "C1", "01", "CLIENTE UNO", hoy, "0", "V01", "NO", "sin nota", "01", hoy, "0",
			"", "", "01", "NO", "", "", "000", "12,500", "F"};
		String datos = "";
		for (String v : valores)
			datos = datos + u.URL_formato(v) + "!";
		datos = datos + "~";
		// The tabla parameter picks the server table, and the whole row list is encoded once more
		// for the URL.
		assertEquals("SI", u.consulta_Web_ent(base + "and_sincronizar.php?ven=V01&tabla=pedido&datos=" + u.formato_url(datos)));

		// Downloads mng_db1 again so that the invoice just synced appears in the local pedido
		// table.
		u.sincronizar_bdlocal(ctx, "mng_db1.db3", base + "descargar_db1.php?ven=V01&ran=5");
		mb_pedidoDataSource pedidos = new mb_pedidoDataSource(ctx);
		pedidos.open();
		// Queries by date, seller and the kind "F", the same letter that ends the row sent above.
		List<mb_pedido> facturas = pedidos.pedidos_fecha(hoy, "V01", "F");
		pedidos.close();
		assertEquals(1, facturas.size());
		assertEquals("sin nota", facturas.get(0).getPednota());
		assertEquals("SI", facturas.get(0).getPedactivo());

		String informe = u.consulta_Web_ent(base + "jv_informe_tipo1.php?fechaini=" + hoy + "&fechafin=" + hoy
			+ "&vende=V01&dno=0&emp=01");
		// Report lines end with the two characters #n; the total shows the value 12,500 that was
		// sent in the row.
		assertTrue(informe, informe.contains("FV 9  NIT:C1#n"));
		assertTrue(informe, informe.contains("TOTAL: $12,500#n"));
	}
}
