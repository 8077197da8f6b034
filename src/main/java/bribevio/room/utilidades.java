package bribevio.room;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import bribevio.room.data.mb_pedidoDataSource;
import bribevio.room.data.mb_pedidodt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens and data sources: HTTP queries to the company server, database
 * file downloads and checks, number and text formatting, dates, GPS and product photos.
 *
 * The HTTP helpers are called from the UI thread; each request runs on a worker thread and the
 * caller waits for it. Replies are read as ISO-8859-1, with the fields separated by "," on a
 * single line.
 */
public class utilidades {

	private static final int TIEMPO_ESPERA = 60000;

	public utilidades() {
	}

	// ---------------------------------------------------------------- HTTP

	/**
	 * HTTP GET of url. Returns the whole body with its line breaks left out, or null when the
	 * request fails or the server answers other than 200.
	 */
	public String consulta_Web_ent(final String url) {
		return en_hilo(new Callable<String>() {
			public String call() throws Exception {
				HttpURLConnection con = abrir(url);
				try {
					if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
						return null;
					BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "ISO-8859-1"));
					StringBuilder cuerpo = new StringBuilder();
					String linea;
					while ((linea = br.readLine()) != null)
						cuerpo.append(linea);
					br.close();
					return cuerpo.toString();
				} finally {
					con.disconnect();
				}
			}
		});
	}

	/**
	 * The body of consulta_Web_ent split into fields on ",", empty fields kept in their place
	 * (so a trailing empty note is still the last field). Null on failure.
	 */
	public String[] consulta_Web(String url) {
		String cuerpo = consulta_Web_ent(url);
		if (cuerpo == null)
			return null;
		return cuerpo.split(",", -1);
	}

	/**
	 * The fields of consulta_Web grouped ncols to a row; a last incomplete row is filled with ""
	 * (a server message without commas thus lands in [0][0]). Null on failure or an empty body.
	 */
	public String[][] consulta_Web_res(String url, int ncols) {
		String cuerpo = consulta_Web_ent(url);
		if (cuerpo == null || cuerpo.length() == 0)
			return null;
		String[] campos = cuerpo.split(",", -1);
		int filas = (campos.length + ncols - 1) / ncols;
		String[][] res = new String[filas][ncols];
		for (int i = 0; i < filas; i++)
			for (int j = 0; j < ncols; j++) {
				int k = i * ncols + j;
				res[i][j] = k < campos.length ? campos[k] : "";
			}
		return res;
	}

	/**
	 * The fields from index inicio on, grouped ncols to a row. A trailing incomplete group (the
	 * receipt note) is left out. Callers pass (4, 6): the header takes indexes 0 to 5.
	 */
	public String[][] extraer_list(String[] campos, int ncols, int inicio) {
		int filas = Math.max(0, (campos.length - inicio) / ncols);
		String[][] res = new String[filas][ncols];
		for (int i = 0; i < filas; i++)
			for (int j = 0; j < ncols; j++)
				res[i][j] = campos[inicio + i * ncols + j];
		return res;
	}

	/**
	 * Downloads url and saves the body as dbName in the app's databases folder, replacing the old
	 * file. After a catalogue download usuario.fechasincro holds getDateString().
	 */
	public void downloadFile(String url, Context ctx, String dbName, String titulo) {
		Toast.makeText(ctx, titulo, Toast.LENGTH_SHORT).show();
		if (guardar_bd(ctx, dbName, url))
			marcar_sincro(ctx, dbName);
	}

	/** Same as downloadFile, without a message. */
	public void sincronizar_bdlocal(Context ctx, String dbName, String url) {
		if (guardar_bd(ctx, dbName, url))
			marcar_sincro(ctx, dbName);
	}

	private boolean guardar_bd(final Context ctx, final String dbName, final String url) {
		Boolean ok = en_hilo(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				File destino = ctx.getDatabasePath(dbName);
				File tmp = new File(destino.getPath() + ".tmp");
				destino.getParentFile().mkdirs();
				HttpURLConnection con = abrir(url);
				try {
					if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
						return false;
					InputStream in = con.getInputStream();
					OutputStream out = new FileOutputStream(tmp);
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1)
						out.write(buf, 0, n);
					out.close();
					in.close();
				} finally {
					con.disconnect();
				}
				// deleteDatabase also drops the old file's journal, so none is replayed on the new one.
				ctx.deleteDatabase(dbName);
				return tmp.renameTo(destino);
			}
		});
		return ok != null && ok;
	}

	private void marcar_sincro(Context ctx, String dbName) {
		if (!dbName.equals("mng_db2.db3") || !databaseTablaExiste(ctx, "mng_db1.db3", "usuario"))
			return;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(ctx.getDatabasePath("mng_db1.db3").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE usuario SET fechasincro = ?", new Object[] { getDateString() });
		db.close();
	}

	/** Opens url; spaces in its values are sent as %20, as Android's own client does. */
	private static HttpURLConnection abrir(String url) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
		con.setConnectTimeout(TIEMPO_ESPERA);
		con.setReadTimeout(TIEMPO_ESPERA);
		return con;
	}

	/** Runs tarea on a worker thread and waits for it; null when it fails. */
	private static <T> T en_hilo(Callable<T> tarea) {
		FutureTask<T> f = new FutureTask<T>(tarea);
		new Thread(f).start();
		try {
			return f.get();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Makes free text safe to append to a URL as a query value. */
	public String formato_url(String s) {
		try {
			return URLEncoder.encode(s, "ISO-8859-1");
		} catch (Exception e) {
			return s;
		}
	}

	/** Note text kept readable but without the characters that split a URL query (& ? = # % +). */
	public String URL_formato(String s) {
		return s.replaceAll("[&?=#%+]", " ");
	}

	// ---------------------------------------------------------------- database files

	/** true when dbName exists in the app's databases folder. */
	public boolean databaseExistFile(Context ctx, String dbName) {
		return ctx.getDatabasePath(dbName).exists();
	}

	/** true when the file dbName holds a table named tabla. */
	public boolean databaseTablaExiste(Context ctx, String dbName, String tabla) {
		return contar_tablas(ctx, dbName, "name = ?", new String[] { tabla }) > 0;
	}

	/**
	 * true when dbName is there and opens as an SQLite database with tables. numero (1 or 2) only
	 * names which of the two files is meant.
	 */
	public boolean databaseValid(Context ctx, String dbName, int numero) {
		return contar_tablas(ctx, dbName, "name <> 'android_metadata'", null) > 0;
	}

	private int contar_tablas(Context ctx, String dbName, String filtro, String[] args) {
		File f = ctx.getDatabasePath(dbName);
		if (!f.exists())
			return 0;
		SQLiteDatabase db = null;
		try {
			// Opened read-only with an error handler that keeps a damaged file where it is.
			db = SQLiteDatabase.openDatabase(f.getPath(), null,
					SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS,
					new DatabaseErrorHandler() {
						public void onCorruption(SQLiteDatabase d) {
						}
					});
			Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND " + filtro, args);
			c.moveToFirst();
			int n = c.getInt(0);
			c.close();
			return n;
		} catch (Exception e) {
			return 0;
		} finally {
			if (db != null)
				db.close();
		}
	}

	// ---------------------------------------------------------------- numbers and text

	/** Pads s with relleno up to largo: "iz" on the left, otherwise on the right. Never cuts. */
	public static String llenar(String s, String relleno, int largo, String lado) {
		StringBuilder r = new StringBuilder(s);
		while (r.length() < largo) {
			if (lado.equals("iz"))
				r.insert(0, relleno);
			else
				r.append(relleno);
		}
		return r.toString();
	}

	/**
	 * A number with "," as thousands separator and the decimals dropped: "1500.00" gives "1,500".
	 * Text that holds no number comes back as it is.
	 */
	public String Formatocomas(String s) {
		try {
			BigDecimal v = new BigDecimal(s.replaceAll("[^0-9.\\-]", "")).setScale(0, RoundingMode.DOWN);
			DecimalFormat f = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(java.util.Locale.US));
			return f.format(v);
		} catch (Exception e) {
			return s;
		}
	}

	/** Digits only: "$ 1,500" and "1.500" both give "1500". */
	public String elim_formato(String s) {
		return s.replaceAll("[^0-9]", "");
	}

	/** Digits and ".": "$1,500.50" gives "1500.50". */
	public String elim_formato_Double(String s) {
		return s.replaceAll("[^0-9.]", "");
	}

	/** Undoes the "$ ###,###.###" format of the typed amounts: digits and "." kept. */
	public String elim_formato_ini(String s) {
		return s.replaceAll("[^0-9.]", "");
	}

	/** The first line id from id on that no line of the list holds, so a deletion never makes two lines share one. */
	public Integer reg_libre(List<mb_pedidodt> lista, Integer id) {
		for (int u = 0; u < lista.size(); u++)
			if (id.toString().equals(lista.get(u).getPddreg())) {
				id++;
				u = -1;
			}
		return id;
	}

	/** Literal split (no regex); a trailing separator gives no empty last element. */
	public String[] split(String s, String separador) {
		return s.split(Pattern.quote(separador));
	}

	/** Literal replace of every occurrence. */
	public String replace(String s, String buscar, String poner) {
		return s.replace(buscar, poner);
	}

	/** Number of non-overlapping occurrences of sub in s. */
	public Integer contador_de_cadenas(String s, String sub) {
		int n = 0;
		for (int i = s.indexOf(sub); i >= 0; i = s.indexOf(sub, i + sub.length()))
			n++;
		return n;
	}

	/** Letters, digits and spaces only. */
	public String sololetras(String s) {
		return s.replaceAll("[^\\p{L}0-9 ]", "");
	}

	/** Free text on one line: line breaks, tabs and "," become spaces. */
	public static String una_linea(String s) {
		return s.replaceAll("[\\r\\n\\t,]", " ");
	}

	/** Line end of the printed ticket lines. */
	public String getSalto_Linea(String tipo) {
		return "\n";
	}

	// ---------------------------------------------------------------- dates

	/** Today as yyyy/MM/dd, the form kept in usuario.fechasincro. */
	public static String getDateString() {
		return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
	}

	public static String getDateTimeString() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}

	/** Calendar.DAY_OF_WEEK, Sunday = 1. */
	public String DiaSemana() {
		return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
	}

	public Date sumarRestarDiasFecha(Date fecha, int dias) {
		Calendar c = Calendar.getInstance();
		c.setTime(fecha);
		c.add(Calendar.DAY_OF_YEAR, dias);
		return c.getTime();
	}

	// ---------------------------------------------------------------- GPS

	public static boolean isGPSProvider(Context ctx) {
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Starts a GPS fix: var_gps_buscando is "1" while searching; the first fix goes to appState
	 * (lon, lat), to the orders that have no location yet (update_gps), and var_gps_buscando goes
	 * back to "0".
	 */
	public void QC_location_docs(final Context ctx) {
		final Mng_application appState = (Mng_application) ctx.getApplicationContext();
		final LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER))
			return;
		LocationListener oyente = new LocationListener() {
			public void onLocationChanged(Location loc) {
				appState.setLon(String.valueOf(loc.getLongitude()));
				appState.setLat(String.valueOf(loc.getLatitude()));
				appState.setVar_gps_buscando("0");
				lm.removeUpdates(this);
				mb_pedidoDataSource pedidos = new mb_pedidoDataSource(ctx);
				pedidos.open();
				pedidos.update_gps(String.valueOf(loc.getLongitude()), String.valueOf(loc.getLatitude()));
				pedidos.close();
			}

			public void onProviderDisabled(String provider) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
		};
		try {
			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, oyente, Looper.getMainLooper());
			appState.setVar_gps_buscando("1");
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	// ---------------------------------------------------------------- product photos

	/** The camera photo at ruta, subsampled so its longer side stays within 1600 pixels. */
	public Bitmap getResizedBitmap(String ruta) throws FileNotFoundException {
		if (!new File(ruta).exists())
			throw new FileNotFoundException(ruta);
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(ruta, o);
		o.inSampleSize = 1;
		while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 1600)
			o.inSampleSize *= 2;
		o.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(ruta, o);
	}

	/** Saves the product photo where the lists read it: /sdcard/productos/<codigo>.jpg. */
	public void storeImage(Bitmap imagen, String codigo) throws FileNotFoundException {
		File dir = new File("/sdcard/productos/");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, codigo + ".jpg"));
		imagen.compress(Bitmap.CompressFormat.JPEG, 90, out);
		try {
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
