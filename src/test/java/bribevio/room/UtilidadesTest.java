/*
 * Tests the utilidades helpers one at a time under Robolectric: padding, number formatting and
 * splitting, checks on database files in the app's databases folder, HTTP queries, file download
 * and location capture. setUp starts a fresh HttpServer on a free local port for each test, and
 * tearDown stops it. servir registers a fixed reply for a path before the call under test.
 * crear_bd writes small SQLite files directly, so the helpers can be given valid, invalid or
 * replacement databases.
 */
package bribevio.room;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UtilidadesTest {

	private final utilidades u = new utilidades();
	private Context ctx;
	private HttpServer server;
	private String base;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		// Port 0 lets the system pick a free port; the chosen port is read back to build base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void tearDown() {
		// Stops with no grace delay, so the next test can bind a new server.
		server.stop(0);
	}

	/**
	 * Every request whose path starts with this route gets the same status and body. A request to
	 * an unregistered path gets the server's 404 reply.
	 */
	private void servir(String ruta, final int codigo, final byte[] cuerpo) {
		server.createContext("/" + ruta, new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				// A length of -1 tells HttpServer that there is no body, which is the only way to
				// send the empty reply.
				ex.sendResponseHeaders(codigo, cuerpo.length == 0 ? -1 : cuerpo.length);
				OutputStream os = ex.getResponseBody();
				os.write(cuerpo);
				os.close();
			}
		});
	}

	/**
	 * The sql must not end with a semicolon or contain one inside a literal, because each piece is
	 * passed to execSQL as it is, with no check for blank pieces.
	 */
	private File crear_bd(File f, String sql) {
		f.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
		for (String s : sql.split(";"))
			db.execSQL(s);
		db.close();
		return f;
	}

	@Test
	public void padding_numbers_and_splitting() {
		// "de" pads on the right and "iz" on the left. A value longer than the width is returned
		// unchanged.
		assertEquals("AB  ", utilidades.llenar("AB", " ", 4, "de"));
		assertEquals("  12", utilidades.llenar("12", " ", 4, "iz"));
		assertEquals("ABCDEF", utilidades.llenar("ABCDEF", " ", 3, "iz"));
		assertEquals(32, utilidades.llenar("", "-", 32, "de").length());

		assertEquals("1,250,000", u.Formatocomas("1250000"));
		// Digits are grouped by commas and the .00 decimals are dropped.
		assertEquals("1,500", u.Formatocomas("1500.00"));
		assertEquals("-2,500", u.Formatocomas("-2500"));
		assertEquals(1250000, Integer.parseInt(u.elim_formato(" $ " + u.Formatocomas("1250000"))));
		// elim_formato strips the $ sign, spaces and both separators, so both 1,250,000 and
		// 1.250.000 become 1250000.
		assertEquals("1250000", u.elim_formato("1.250.000"));
		assertEquals(1500.5, Double.valueOf(u.elim_formato_Double("$1,500.50")), 0);
		// elim_formato_ini drops the $ sign, the space and the comma but keeps the decimal point.
		assertEquals("1234.5", u.elim_formato_ini("$ 1,234.5"));

		assertArrayEquals(new String[] { "U", "KG" }, u.split("U+KG+", "+"));
		// The empty field between two separators is kept, and the part after the final separator
		// is dropped.
		assertArrayEquals(new String[] { "19", "", "A" }, u.split("19;;A;", ";"));
		assertEquals("RC;12", u.replace("RC.12", ".", ";"));
		assertEquals(Integer.valueOf(3), u.contador_de_cadenas("a#nb#n#n", "#n"));

		// Receipt reply: 6 header fields, detail groups of 4, then the note.
		String[] recibo = "RC,CC,123,ANA,2024/01/05,3000,FA,1,1000.00,x,FA,2,2000.00,y,nota".split(",");
		// 15 fields minus 6 header fields leaves 9; 9 / 4 gives 2 full groups, so the trailing
		// note is left out.
		String[][] det = u.extraer_list(recibo, 4, 6);
		assertEquals(2, det.length);
		assertArrayEquals(new String[] { "FA", "2", "2000.00", "y" }, det[1]);
	}

	@Test
	public void database_file_checks() throws Exception {
		// Robolectric gives each test an empty app folder, so neither file exists yet.
		assertFalse(u.databaseExistFile(ctx, "mng_db1.db3"));
		assertFalse(u.databaseValid(ctx, "mng_db1.db3", 1));

		File basura = ctx.getDatabasePath("mng_db2.db3");
		basura.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(basura);
		out.write("<html>not found</html>".getBytes());
		out.close();
		assertTrue(u.databaseExistFile(ctx, "mng_db2.db3"));
		// A file that holds text instead of SQLite exists but is not valid, and the check leaves
		// the file in place.
		assertFalse(u.databaseValid(ctx, "mng_db2.db3", 2));
		assertTrue(basura.exists());

		crear_bd(ctx.getDatabasePath("mng_db1.db3"), "CREATE TABLE usuario(usucodigo TEXT)");
		assertTrue(u.databaseValid(ctx, "mng_db1.db3", 1));
		assertTrue(u.databaseTablaExiste(ctx, "mng_db1.db3", "usuario"));
		assertFalse(u.databaseTablaExiste(ctx, "mng_db1.db3", "devolucion"));
	}

	@Test
	public void http_queries_join_split_and_fail_to_null() {
		servir("ok", 200, "SI\r\n".getBytes());
		servir("campos", 200, "a,b,c\nd,e,".getBytes());
		servir("msg", 200, "No hay recibos para la fecha indicada".getBytes());
		servir("vacio", 200, new byte[0]);
		servir("error", 500, "fallo".getBytes());

		assertEquals("SI", u.consulta_Web_ent(base + "ok"));
		// Reply lines are joined with no separator, so "c" and "d" merge into "cd". The trailing
		// comma keeps a final empty field, giving 5 fields.
		assertArrayEquals(new String[] { "a", "b", "cd", "e", "" }, u.consulta_Web(base + "campos"));
		// 5 fields at width 3 make 2 rows; the second row is filled out with an empty cell.
		String[][] filas = u.consulta_Web_res(base + "campos", 3);
		assertEquals(2, filas.length);
		assertArrayEquals(new String[] { "e", "", "" }, filas[1]);
		// A reply with no commas becomes a single row whose first cell holds the whole message.
		assertEquals("No hay recibos para la fecha indicada", u.consulta_Web_res(base + "msg", 6)[0][0]);

		// An empty body gives null; on the next lines a 500 status and a refused connection on
		// port 1 also give null.
		assertNull(u.consulta_Web_res(base + "vacio", 6));
		assertNull(u.consulta_Web(base + "error"));
		assertNull(u.consulta_Web_ent(base + "error"));
		assertNull(u.consulta_Web("http://127.0.0.1:1/nada"));
	}

	@Test
	public void downloadFile_replaces_database_and_marks_sync_date() throws Exception {
		// mng_db1 holds a user with an old sync date, mng_db2 holds a table named viejo, and the
		// served file holds only producto.
		crear_bd(ctx.getDatabasePath("mng_db1.db3"),
				"CREATE TABLE usuario(usucodigo TEXT, fechasincro TEXT);INSERT INTO usuario VALUES('V1','2000/01/01')");
		crear_bd(ctx.getDatabasePath("mng_db2.db3"), "CREATE TABLE viejo(a TEXT)");
		File nuevo = crear_bd(new File(ctx.getCacheDir(), "nuevo.db3"), "CREATE TABLE producto(codigo TEXT)");
		servir("sqlite_mngV1.png", 200, Files.readAllBytes(nuevo.toPath()));

		// The path is not registered, so the server answers 404 and the existing mng_db2 must stay
		// untouched.
		u.downloadFile(base + "falta.png", ctx, "mng_db2.db3", "Descargando");
		assertTrue(u.databaseTablaExiste(ctx, "mng_db2.db3", "viejo"));

		// A successful download replaces the whole file: the old table is gone and the new one is
		// present.
		u.downloadFile(base + "sqlite_mngV1.png", ctx, "mng_db2.db3", "Descargando");
		assertTrue(u.databaseTablaExiste(ctx, "mng_db2.db3", "producto"));
		assertFalse(u.databaseTablaExiste(ctx, "mng_db2.db3", "viejo"));

		SQLiteDatabase db1 = SQLiteDatabase.openDatabase(ctx.getDatabasePath("mng_db1.db3").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db1.rawQuery("SELECT fechasincro FROM usuario", null);
		c.moveToFirst();
		// The download also writes today's date string into usuario.fechasincro of mng_db1.
		assertEquals(utilidades.getDateString(), c.getString(0));
		c.close();
		db1.close();
	}

	@Test
	public void QC_location_docs_puts_the_fix_on_orders_without_location() {
		TestDatabases.crear(ctx);
		// The only order row has no location yet.
		TestDatabases.sql(ctx, "mng_db1.db3", "INSERT INTO pedido(pedtipo, pednumero) VALUES(?, ?)", "PD", "1");
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		// The permission and an enabled GPS provider are both needed before QC_location_docs will
		// request updates.
		Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Mng_application appState = (Mng_application) ctx;

		u.QC_location_docs(ctx);
		// The flag is "1" while a fix is awaited.
		assertEquals("1", appState.getVar_gps_buscando());
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLongitude(-74.5);
		loc.setLatitude(4.25);
		Shadows.shadowOf(lm).simulateLocation(loc);
		// Runs the queued main-thread work so that the location listener receives the simulated
		// fix.
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		// After the fix the flag returns to "0", and the order row holds the coordinates as
		// strings.
		assertEquals("0", appState.getVar_gps_buscando());
		SQLiteDatabase db1 = SQLiteDatabase.openDatabase(ctx.getDatabasePath("mng_db1.db3").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db1.rawQuery("SELECT pedlong, pedlati FROM pedido", null);
		c.moveToFirst();
		assertEquals("-74.5", c.getString(0));
		assertEquals("4.25", c.getString(1));
		c.close();
		db1.close();
	}
}
