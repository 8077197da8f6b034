/*
 * Stand-in for the company's PHP server and for the maker's site, which cannot be had here.
 * Company server: and_check_conexion.php, descargar_db1.php, descargar.php, descargar_db2.php,
 * sqlite_mng<ven>.png, and_gps_vinculado.php, jv_informe_tipo1.php, jv_recibos.php,
 * jv_recibo_consulta.php, jv_cartera3.php, jv_cuentas_doc.php, jv_reciboxml.php, and_sincronizar.php.
 * Maker's site (reached through the JVM's http.proxyHost / http.proxyPort, so the app keeps its fixed
 * URLs): android_config.php, android_register.php, android_register_conf.php, android/mng_offline.apk.
 * Every answer is computed from its own SQLite store, loaded at start from a SQL data file; the two
 * files the app downloads are built from the schema in src/main/sql, filled from the store.
 * Start: java standin.Servidor <port> <data.sql> [update.apk]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Servidor {

	static final Charset TEXTO = StandardCharsets.ISO_8859_1;

	// The stand-in's own tables, beside the app's tables of both databases.
	static final String PROPIAS =
		"CREATE TABLE conf_codigo (codigo TEXT, nit TEXT, servidor TEXT, buscadia TEXT, online TEXT, gps TEXT);" +
		"CREATE TABLE admin_usuario (usuario TEXT, contra TEXT);" +
		"CREATE TABLE registro_conf (usu TEXT, nit TEXT, imei TEXT, serv TEXT, ver TEXT, fecha TEXT);" +
		// Receivables; the app's 'cartera' table is built from them at each download.
		"CREATE TABLE cxc (cedula TEXT, sucursal TEXT, clase TEXT, tipo TEXT, numero TEXT, cuota TEXT, fecha TEXT," +
		" plazo TEXT, saldo INTEGER, cuentas TEXT);" +
		"CREATE TABLE concepto (doc TEXT, cuenta TEXT, naturaleza TEXT, nombre TEXT);" +
		"CREATE TABLE recibo_emitido (clase TEXT, tipo TEXT, numero TEXT, fecha TEXT, vende TEXT, cedula TEXT," +
		" sucursal TEXT, nombre TEXT, total INTEGER, nota TEXT);" +
		"CREATE TABLE recibo_emitidodt (tipo TEXT, numero TEXT, doctipo TEXT, docnumero TEXT, valor INTEGER, cuota TEXT);" +
		"CREATE TABLE sincronizacion (vende TEXT, tabla TEXT, datos TEXT, fecha TEXT);";

	// Rows received by and_sincronizar.php are stored marked as received, so a download does not
	// hand them back as pending.
	static final String[][] MARCA_RECIBIDO = {{"pedido", "pedactivo"}, {"evento", "eveestado"}, {"recibo", "recestado"},
		{"recibodt", "dtrestado"}, {"mensaje", "msjestado"}};

	// The seller's counter that an uploaded document (its type first, its number second) moves past:
	// table, counter, the seller's column holding the document's type, and 1 where the counter holds
	// the next number to use, 0 where it holds the last one used.
	static final String[][] CONTADOR = {{"pedido", "usunumero", "usudocumen", "1"}, {"pedido", "usunumfac", "usudocfac", "1"},
		{"recibo", "usunumrec", "usutiprec", "1"}, {"devolucion", "usunumdev", "usudocdev", "0"}};

	static Connection db;
	static File almacen;
	static String apk;

	public static void main(String[] args) throws Exception {
		almacen = File.createTempFile("standin", ".db");
		almacen.deleteOnExit();
		db = DriverManager.getConnection("jdbc:sqlite:" + almacen);
		ejecutar(db, esquema(1));
		ejecutar(db, esquema(2));
		ejecutar(db, PROPIAS);
		ejecutar(db, new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
		apk = args.length > 2 ? args[2] : null;
		// No executor: requests are served one at a time on the server's thread.
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		s.createContext("/", Servidor::atender);
		s.start();
		System.out.println("Servidor en el puerto " + args[0]);
	}

	static void atender(HttpExchange ex) {
		try {
			String ruta = ex.getRequestURI().getRawPath();
			byte[] cuerpo;
			int estado = 200;
			try {
				cuerpo = responder(ruta.substring(ruta.lastIndexOf('/') + 1), parametros(ex.getRequestURI().getRawQuery()));
			} catch (Exception e) {
				e.printStackTrace();
				estado = 500;
				cuerpo = e.toString().getBytes(TEXTO);
			}
			if (cuerpo == null) {
				estado = 404;
				cuerpo = new byte[0];
			}
			ex.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
			ex.sendResponseHeaders(estado, cuerpo.length == 0 ? -1 : cuerpo.length);
			OutputStream os = ex.getResponseBody();
			os.write(cuerpo);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	static byte[] responder(String nombre, Map<String, String> q) throws Exception {
		if (nombre.startsWith("sqlite_mng") && nombre.endsWith(".png")) return archivo(2);
		String r;
		switch (nombre) {
			case "and_check_conexion.php": r = "SI"; break;
			case "descargar_db1.php": return archivo(1);
			case "descargar.php": case "descargar_db2.php": return archivo(2);
			case "mng_offline.apk": return apk == null ? null : Files.readAllBytes(Paths.get(apk));
			case "and_gps_vinculado.php":
				r = cambiar("UPDATE vinculado SET vinlongitud=?, vinlatitud=? WHERE vincedula=? AND vinsucur=?",
					p(q, "long"), p(q, "lati"), p(q, "ced"), p(q, "suc")) > 0 ? "si" : "no";
				break;
			case "jv_informe_tipo1.php": r = informe(p(q, "vende"), p(q, "fechaini"), p(q, "fechafin")); break;
			case "jv_recibos.php":
				r = campos(filas("SELECT tipo||'.'||numero, total, nombre, fecha, clase, cedula FROM recibo_emitido" +
					" WHERE fecha=? AND vende=? AND tipo=? ORDER BY CAST(numero AS INTEGER)", p(q, "fecha"), p(q, "vende"), p(q, "tipo")));
				break;
			case "jv_recibo_consulta.php": r = recibo(p(q, "tp"), p(q, "nu")); break;
			case "jv_cartera3.php":
				r = campos(filas("SELECT tipo||'.'||numero, " + DIAS_VENCIDO + ", saldo, fecha, " + VENCE + ", cuentas, cuota, clase" +
					" FROM cxc WHERE cedula=? AND sucursal=? AND saldo > 0 ORDER BY " + VENCE, p(q, "cedula"), p(q, "sucur")));
				break;
			case "jv_cuentas_doc.php":
				r = campos(filas("SELECT cuenta, naturaleza, nombre FROM concepto WHERE doc=? ORDER BY rowid", p(q, "doc")));
				break;
			case "jv_reciboxml.php":
				r = emitir_recibo(p(q, "ve"), p(q, "ce"), p(q, "su"), p(q, "docs"), p(q, "cuentas"), p(q, "detalle"));
				break;
			case "and_sincronizar.php": r = sincronizar(p(q, "ven"), p(q, "tabla"), p(q, "datos")); break;
			case "android_config.php":
				List<String[]> c = filas("SELECT nit, servidor, buscadia, online, gps FROM conf_codigo WHERE codigo=?", p(q, "conf"));
				// The caller takes a first field of one character as a refused code.
				r = c.isEmpty() ? "0" : campos(c);
				break;
			case "android_register.php":
				r = filas("SELECT 1 FROM admin_usuario WHERE usuario=? AND contra=?", p(q, "usu"), p(q, "contra")).isEmpty() ? "NO" : "SI";
				break;
			case "android_register_conf.php":
				cambiar("INSERT INTO registro_conf VALUES (?,?,?,?,?,datetime('now','localtime'))",
					p(q, "usu"), p(q, "nit"), p(q, "imei"), p(q, "serv"), p(q, "ver"));
				r = "SI";
				break;
			default: return null;
		}
		return r.getBytes(TEXTO);
	}

	static final String VENCE = "date(fecha, '+'||CAST(plazo AS INTEGER)||' days')";
	static final String DIAS_VENCIDO = "MAX(0, CAST(julianday('now','localtime') - julianday(" + VENCE + ") AS INTEGER))";

	// One seller's invoices between two dates, as printable text with "#n" for each line break.
	static String informe(String vende, String desde, String hasta) throws Exception {
		List<String[]> f = filas("SELECT pedtipo, pednumero, pedvincula, pednombre, pedvalor FROM pedido" +
			" WHERE pedtipodoc='F' AND pedvende=? AND substr(pedfecha,1,10) BETWEEN ? AND ?" +
			" ORDER BY pedtipo, CAST(pednumero AS INTEGER)", vende, desde, hasta);
		if (f.isEmpty()) return "";
		String linea = "--------------------------------#n";
		StringBuilder s = new StringBuilder("INFORME DIARIO DE FACTURAS#n" + "VENDEDOR: " + vende + "#n" + "FECHA: " + desde
			+ (desde.equals(hasta) ? "" : " - " + hasta) + "#n" + linea);
		long total = 0;
		for (String[] v : f) {
			String nom = v[3] == null ? "" : v[3];
			s.append(v[0]).append(' ').append(v[1]).append("  NIT:").append(v[2]).append("#n  ")
				.append(nom.length() > 16 ? nom.substring(0, 16) : nom).append("  $").append(v[4]).append("#n");
			total += Long.parseLong("0" + (v[4] == null ? "" : v[4]).replaceAll("[^0-9]", ""));
		}
		return s.append(linea).append("FACTURAS: ").append(f.size()).append("#n")
			.append(String.format(Locale.US, "TOTAL: $%,d#n", total)).append(linea).toString();
	}

	// Receipt query: clase, cedula, sucursal, name, date, total, then (doc type, doc number, amount,
	// cuota) for each paid document or concept, then the note.
	static String recibo(String tipo, String numero) throws Exception {
		List<String[]> cab = filas("SELECT clase, cedula, sucursal, nombre, fecha, total, nota FROM recibo_emitido" +
			" WHERE tipo=? AND numero=?", tipo, numero);
		if (cab.isEmpty()) return "";
		String[] h = cab.get(0);
		List<String[]> out = new ArrayList<>();
		out.add(new String[]{h[0], h[1], h[2], h[3], h[4], h[5]});
		out.addAll(filas("SELECT doctipo, docnumero, valor||'.00', cuota FROM recibo_emitidodt WHERE tipo=? AND numero=? ORDER BY rowid",
			tipo, numero));
		out.add(new String[]{h[6] == null || h[6].isEmpty() ? "." : h[6]});
		return campos(out);
	}

	// docs: groups "cuenta1!cuenta2!tipo!numero!cuota!pago!~"; cuentas: "." or groups
	// "cuenta!naturaleza!valor!~". Issues the receipt with the seller's receipt class and type and
	// the next number, lowers the paid documents' balances, answers clase,tipo,numero.
	static String emitir_recibo(String ve, String ced, String suc, String docs, String cuentas, String nota) throws Exception {
		List<String[]> u = filas("SELECT usuclsrec, usudocrec FROM usuario WHERE usucodigo=?", ve);
		if (u.isEmpty()) return "NO";
		String clase = u.get(0)[0], tipo = u.get(0)[1];
		String numero = filas("SELECT IFNULL(MAX(CAST(numero AS INTEGER)),0)+1 FROM recibo_emitido WHERE tipo=?", tipo).get(0)[0];
		long total = 0;
		for (String[] d : grupos(docs)) {
			long pago = Long.parseLong(d[5]);
			total += pago;
			cambiar("UPDATE cxc SET saldo = saldo - ? WHERE cedula=? AND sucursal=? AND tipo=? AND numero=?", pago, ced, suc, d[2], d[3]);
			cambiar("INSERT INTO recibo_emitidodt VALUES (?,?,?,?,?,?)", tipo, numero, d[2], d[3], pago, d[4]);
		}
		for (String[] c : grupos(".".equals(cuentas) ? "" : cuentas)) {
			List<String[]> n = filas("SELECT nombre FROM concepto WHERE cuenta=?", c[0]);
			String nombre = n.isEmpty() ? c[1] : n.get(0)[0];
			// A concept named with "-" is a deduction: the app takes it off the total it shows.
			if (!nombre.contains("-")) total += Long.parseLong(c[2]);
			cambiar("INSERT INTO recibo_emitidodt VALUES (?,?,?,?,?,'0')", tipo, numero, c[0], nombre, c[2]);
		}
		List<String[]> v = filas("SELECT vinnombre FROM vinculado WHERE vincedula=? AND vinsucur=?", ced, suc);
		cambiar("INSERT INTO recibo_emitido VALUES (?,?,?,strftime('%Y/%m/%d','now','localtime'),?,?,?,?,?,?)",
			clase, tipo, numero, ve, ced, suc, v.isEmpty() ? "" : v.get(0)[0], total, nota);
		return clase + "," + tipo + "," + numero;
	}

	// Stores the uploaded rows (values in the table's column order) in the store, so reports and the
	// next download show them; rows of a table the store does not hold are only recorded. Then each
	// uploaded document moves the seller's counter past its number, and each uploaded receipt line
	// lowers the receivable it pays, so the next download does not undo them.
	static String sincronizar(String ven, String tabla, String datos) throws Exception {
		List<String> cols = new ArrayList<>();
		for (String[] c : filas("SELECT name FROM pragma_table_info(?)", tabla)) cols.add(c[0]);
		for (String[] v : grupos(datos)) {
			if (!cols.isEmpty()) {
				if (v.length > cols.size()) return "NO";
				for (String[] m : MARCA_RECIBIDO)
					if (m[0].equals(tabla) && cols.indexOf(m[1]) >= 0 && cols.indexOf(m[1]) < v.length) v[cols.indexOf(m[1])] = "SI";
				cambiar("INSERT INTO " + tabla + " (" + String.join(",", cols.subList(0, v.length)) + ") VALUES ("
					+ String.join(",", Collections.nCopies(v.length, "?")) + ")", (Object[]) v);
			}
			for (String[] c : CONTADOR)
				if (c[0].equals(tabla) && v.length > 1)
					cambiar("UPDATE usuario SET " + c[1] + " = MAX(CAST(" + c[1] + " AS INTEGER), CAST(? AS INTEGER) + " + c[3] + ")"
						+ " WHERE usucodigo=? AND " + c[2] + "=?", v[1], ven, v[0]);
			// recibodt: receipt type, number, line, paid document's type and number, amount.
			if (tabla.equals("recibodt") && v.length > 5)
				cambiar("UPDATE cxc SET saldo = saldo - CAST(? AS INTEGER) WHERE tipo=? AND numero=? AND (cedula, sucursal) IN"
					+ " (SELECT recvincula, recsucur FROM recibo WHERE rectipo=? AND recnumero=?)", v[5], v[3], v[4], v[0], v[1]);
		}
		cambiar("INSERT INTO sincronizacion VALUES (?,?,?,datetime('now','localtime'))", ven, tabla, datos);
		return "SI";
	}

	// A download: a new SQLite file made from the shipped schema and filled from the store.
	static byte[] archivo(int n) throws Exception {
		File f = File.createTempFile("mng_db" + n, ".db3");
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + f); Statement st = c.createStatement()) {
			ejecutar(c, esquema(n));
			st.execute("ATTACH DATABASE '" + almacen.getPath().replace("'", "''") + "' AS a");
			List<String> tablas = new ArrayList<>();
			try (ResultSet rs = st.executeQuery("SELECT name FROM main.sqlite_master WHERE type='table'")) {
				while (rs.next()) tablas.add(rs.getString(1));
			}
			for (String t : tablas) {
				List<String> cols = new ArrayList<>();
				try (ResultSet rs = st.executeQuery("SELECT name FROM pragma_table_info('" + t + "')")) {
					while (rs.next()) cols.add(rs.getString(1));
				}
				String lista = String.join(",", cols);
				st.executeUpdate("INSERT INTO main." + t + " (" + lista + ") SELECT " + lista + " FROM a." + t);
			}
			if (tablas.contains("cartera")) st.executeUpdate("INSERT INTO main.cartera (carvincula, carclase, cartipodoc," +
				" carnumedoc, carcuota, carfecha, carfecini, carplazo, carvalor, cardiasven, carsucur) SELECT cedula, clase, tipo," +
				" numero, cuota, fecha, fecha, plazo, saldo||'.00', " + DIAS_VENCIDO + ", sucursal FROM a.cxc WHERE saldo > 0");
			st.execute("DETACH DATABASE a");
		}
		byte[] b = Files.readAllBytes(f.toPath());
		f.delete();
		return b;
	}

	static String esquema(int n) throws Exception {
		return new String(Files.readAllBytes(Paths.get("src/main/sql/mng_db" + n + ".sql")), StandardCharsets.UTF_8);
	}

	static void ejecutar(Connection c, String sql) throws Exception {
		try (Statement st = c.createStatement()) {
			st.executeUpdate(sql);
		}
	}

	static List<String[]> filas(String sql, Object... args) throws Exception {
		List<String[]> r = new ArrayList<>();
		try (PreparedStatement ps = preparar(sql, args); ResultSet rs = ps.executeQuery()) {
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				String[] f = new String[n];
				for (int i = 0; i < n; i++) f[i] = rs.getString(i + 1);
				r.add(f);
			}
		}
		return r;
	}

	static int cambiar(String sql, Object... args) throws Exception {
		try (PreparedStatement ps = preparar(sql, args)) {
			return ps.executeUpdate();
		}
	}

	static PreparedStatement preparar(String sql, Object... args) throws Exception {
		PreparedStatement ps = db.prepareStatement(sql);
		for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
		return ps;
	}

	// The reply fields joined by ","; a "," inside a value would shift every later field.
	static String campos(List<String[]> f) {
		List<String> r = new ArrayList<>();
		for (String[] v : f)
			for (String x : v) r.add(x == null ? "" : x.replace(',', ' '));
		return String.join(",", r);
	}

	// Rows of values each ended by "!" (or joined by it), each row ended by "~".
	static List<String[]> grupos(String datos) {
		List<String[]> r = new ArrayList<>();
		for (String g : datos.split("~")) {
			if (g.isEmpty()) continue;
			String[] v = g.split("!", -1);
			r.add(v[v.length - 1].isEmpty() ? Arrays.copyOf(v, v.length - 1) : v);
		}
		return r;
	}

	static Map<String, String> parametros(String query) {
		Map<String, String> q = new HashMap<>();
		if (query != null)
			for (String par : query.split("&")) {
				int i = par.indexOf('=');
				if (i > 0) q.put(par.substring(0, i), par.substring(i + 1));
			}
		return q;
	}

	// One query value, decoded as the app encodes it (utilidades.formato_url: ISO-8859-1).
	static String p(Map<String, String> q, String k) throws Exception {
		String v = q.get(k);
		return v == null ? "" : URLDecoder.decode(v, "ISO-8859-1").trim();
	}
}
