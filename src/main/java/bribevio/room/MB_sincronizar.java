/*
 * Sends to the company server what is still pending on the device: orders and invoices
 * (pedactivo "NO") with their lines, events (eveestado "NO"), returns (devestado "NO") with their
 * lines (dvdbajado "0"), offline receipts (recestado "NO") with their lines (dtrestado "NO") and the
 * messages written on the device (msjtipo "ENV" not yet sent). Each table goes to
 * and_sincronizar.php as rows of values ended by "!", each row ended by "~", the way the receipt
 * documents are sent. Only after the server's "SI" are the rows marked sent, and the screen shows
 * how many of each went. With no connection nothing is sent and nothing is marked.
 */
package bribevio.room;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

import bribevio.room.data.data_db1Helper;
import bribevio.room.data.data_db2Helper;

public class MB_sincronizar extends Activity {
	private Mng_application appState;
	private utilidades Utilidades;
	private Context mContext;
	private TextView txt1;
	private TextView detalle;
	private Button btn_salir;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appState = ((Mng_application) getApplicationContext());
		setContentView(R.layout.sincronizar);
		mContext = this;
		Utilidades = new utilidades();

		txt1 = (TextView) findViewById(R.id.txt1);
		detalle = (TextView) findViewById(R.id.tvdetalle);
		btn_salir = (Button) findViewById(R.id.btn_salir);
		txt1.setText("SINCRONIZAR DOCUMENTOS");

		btn_salir.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		sincronizar();
	}

	protected void sincronizar() {
		String res = Utilidades.consulta_Web_ent(appState.getUrl_servidor() + "and_check_conexion.php?ran=" + new Random().nextInt(100));
		if (res == null || !res.equals("SI")) {
			detalle.setText("Sin conexión con el servidor, no se envió ningún documento.");
			Toast.makeText(mContext, "Sin conexión con el servidor.", Toast.LENGTH_LONG).show();
			return;
		}

		data_db1Helper db1Helper = new data_db1Helper(mContext);
		SQLiteDatabase db1 = db1Helper.getWritableDatabase();
		String[] no = new String[]{"NO"};

		int pedidos = enviar(db1, "pedido", "SELECT * FROM pedido WHERE pedactivo = ? AND pedtipodoc = ?", new String[]{"NO", "P"});
		int facturas = enviar(db1, "pedido", "SELECT * FROM pedido WHERE pedactivo = ? AND pedtipodoc = ?", new String[]{"NO", "F"});
		int lineas = enviar(db1, "pedidodt", "SELECT d.* FROM pedidodt d, pedido p WHERE d.pddtipo = p.pedtipo AND d.pddnumero = p.pednumero"
				+ " AND d.pddtipodoc = p.pedtipodoc AND p.pedactivo = ?", no);
		if (pedidos >= 0 && facturas >= 0 && lineas >= 0)
			marcar(db1, "pedido", "pedactivo", "SI", "pedactivo = ?", no);

		int eventos = enviar(db1, "evento", "SELECT * FROM evento WHERE eveestado = ?", no);
		if (eventos > 0)
			marcar(db1, "evento", "eveestado", "SI", "eveestado = ?", no);

		int devoluciones = enviar(db1, "devolucion", "SELECT * FROM devolucion WHERE devestado = ?", no);
		int devlineas = enviar(db1, "devoluciondt", "SELECT * FROM devoluciondt WHERE dvdbajado = ?", new String[]{"0"});
		if (devoluciones >= 0 && devlineas >= 0) {
			marcar(db1, "devolucion", "devestado", "SI", "devestado = ?", no);
			marcar(db1, "devoluciondt", "dvdbajado", "1", "dvdbajado = ?", new String[]{"0"});
		}

		int recibos = enviar(db1, "recibo", "SELECT * FROM recibo WHERE recestado = ?", no);
		int reclineas = enviar(db1, "recibodt", "SELECT * FROM recibodt WHERE dtrestado = ?", no);
		if (recibos >= 0 && reclineas >= 0) {
			marcar(db1, "recibo", "recestado", "SI", "recestado = ?", no);
			marcar(db1, "recibodt", "dtrestado", "SI", "dtrestado = ?", no);
		}
		db1Helper.close();

		data_db2Helper db2Helper = new data_db2Helper(mContext);
		SQLiteDatabase db2 = db2Helper.getWritableDatabase();
		String[] env = new String[]{"ENV", "SI"};
		int mensajes = enviar(db2, "mensaje", "SELECT * FROM mensaje WHERE msjtipo = ? AND IFNULL(msjestado, '') <> ?", env);
		if (mensajes > 0)
			marcar(db2, "mensaje", "msjestado", "SI", "msjtipo = ? AND IFNULL(msjestado, '') <> ?", env);
		db2Helper.close();

		detalle.setText("PEDIDOS: " + texto(pedidos) + "\nFACTURAS: " + texto(facturas) + "\nEVENTOS: " + texto(eventos)
				+ "\nDEVOLUCIONES: " + texto(devoluciones) + "\nMENSAJES: " + texto(mensajes) + "\nRECIBOS: " + texto(recibos));
		Toast.makeText(mContext, "Sincronización terminada.", Toast.LENGTH_LONG).show();
	}

	/**
	 * Sends the rows the query finds as one request for tabla. Returns how many went, 0 when there
	 * was nothing to send, or -1 when the server did not answer "SI".
	 */
	private int enviar(SQLiteDatabase db, String tabla, String sql, String[] args) {
		Cursor cursor = db.rawQuery(sql, args);
		String datos = "";
		int filas = cursor.getCount();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				String valor = cursor.getString(i);
				datos = datos + Utilidades.URL_formato(valor == null ? "" : valor) + "!";
			}
			datos = datos + "~";
			cursor.moveToNext();
		}
		cursor.close();
		if (filas == 0)
			return 0;
		String res = Utilidades.consulta_Web_ent(appState.getUrl_servidor() + "and_sincronizar.php?ven=" + appState.getVar_user()
				+ "&tabla=" + tabla + "&datos=" + Utilidades.formato_url(datos));
		if (res == null || !res.trim().equals("SI"))
			return -1;
		return filas;
	}

	private void marcar(SQLiteDatabase db, String tabla, String campo, String valor, String where, String[] args) {
		ContentValues cv = new ContentValues();
		cv.put(campo, valor);
		db.update(tabla, cv, where, args);
	}

	private String texto(int n) {
		return n < 0 ? "Error en envío" : String.valueOf(n);
	}
}
