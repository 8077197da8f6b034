/*
 * Shows every product the local product table returns, with its code, name, quantity with unit,
 * and warehouse, and records a stock-check event once the user confirms the count. The row keys
 * reuse the names of a shared list layout, so "direccion" carries the quantity and "telefono" the
 * warehouse. crear_control puts "." in the event's client fields, so the event is tied to no
 * client, and saves it with eveestado "NO", which keeps it pending for upload.
 */
package bribevio.room;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import bribevio.room.data.mb_evento;
import bribevio.room.data.mb_eventoDataSource;
import bribevio.room.data.mb_producto;
import bribevio.room.data.mb_productoDataSource;

/**
 * Control de inventarios del dia: muestra los productos con existencia y, cuando el usuario
 * confirma, registra el evento de control que eventos_fechaCtrlInv encuentra hoy. Un vendedor sigue
 * a MB_vinculados (el ingreso ya se cerro); un conductor vuelve a la pantalla que lo abrio.
 */
public class MB_inventarios extends Activity {

	private Context mContext;
	private Mng_application appState;
	private TextView txt_title1,txt_title2;
	private Button btn_guardar,btn_salir;
	private ListView lv;
	/**
	 * Filled once in onCreate; its size is the reference count shown in the title, in the
	 * confirmation and in the event note.
	 */
	private List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		appState = ((Mng_application)getApplicationContext());
		setContentView(R.layout.inventarios_list);
		txt_title1 = (TextView)findViewById(R.id.app_title1);
		txt_title2 = (TextView)findViewById(R.id.app_title2);
		btn_guardar = (Button)findViewById(R.id.btn_guardar);
		btn_salir = (Button)findViewById(R.id.btn_salir);
		lv = (ListView) findViewById(R.id.listview);

		String[] from = { "rowid","producto","nombre","direccion","telefono" };
		int[] to = { R.id.item1, R.id.item2, R.id.item5, R.id.item8, R.id.item9 };
		mb_productoDataSource productoDataSource = new mb_productoDataSource(mContext);
		productoDataSource.open();
		// The list is not filtered here. An empty result shows REFERENCIAS:0, and the button can
		// still confirm it.
		List<mb_producto> lista_productos = productoDataSource.productos_all();
		productoDataSource.close();
		for (int i = 0; i < lista_productos.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("rowid", i+ "-");
			map.put("producto", lista_productos.get(i).getCodigo());
			map.put("nombre", lista_productos.get(i).getNombre());
			map.put("direccion", "CANTIDAD:" + lista_productos.get(i).getCantidad() + "  " + lista_productos.get(i).getUnidad());
			map.put("telefono", "BODEGA:" + lista_productos.get(i).getBodega());
			fillMaps.add(map);
		}
		lv.setAdapter(new SimpleAdapter(mContext, fillMaps, R.layout.planilla_list_item_doc_mov, from, to));
		txt_title1.setText("CONTROL DE INVENTARIOS: " + appState.getDateFormat().format(new Date()));
		txt_title2.setText("REFERENCIAS:" + fillMaps.size());

		btn_guardar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(mContext)
				.setTitle("Control de inventarios")
				.setMessage("Confirma el inventario de " + fillMaps.size() + " referencias ?")
				.setPositiveButton("SI", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						crear_control();
					}
				})
				.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}
		});
		btn_salir.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void crear_control() {
		Date today = new Date();
		mb_evento reg = new mb_evento();
		reg.setEvecliente(".");
		reg.setEveclinomb(".");
		reg.setEvesucur(".");
		reg.setEvetipo(mb_eventoDataSource.tipoCtrlInv);
		// The note and the event date come from the single moment held in today, so the two always
		// agree.
		reg.setEvenota("CONTROL DE INVENTARIOS: " + appState.getDateFormatfechora().format(today) + "  REFERENCIAS:" + fillMaps.size());
		reg.setEvefecha(appState.getDateFormatfechora().format(today));
		reg.setEvevende(appState.getVar_user());
		reg.setEveestado("NO");
		mb_eventoDataSource eventoDataSource = new mb_eventoDataSource(mContext);
		eventoDataSource.open();
		eventoDataSource.createReg(reg);
		eventoDataSource.close();
		Toast.makeText(mContext, "Control de inventarios registrado.", Toast.LENGTH_LONG).show();
		// Any user type without CONDUCTOR in it opens MB_vinculados. This screen finishes in both
		// cases, so a driver returns to the screen beneath it.
		if (!appState.getVar_tipouser().contains("CONDUCTOR")) {
			Intent i = new Intent(mContext, MB_vinculados.class);
			startActivity(i);
		}
		finish();
	}
}
