/*
 * Screen that lists every stored message. The search button reloads all rows from the message
 * store and turns each one into a row map. It binds the maps to the list through a SimpleAdapter
 * that uses the visit item layout. onCreate clicks that button once so the list is filled when the
 * screen opens. The options menu opens the compose screen or closes this one.
 */
package bribevio.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import bribevio.room.data.mb_mensaje;
import bribevio.room.data.mb_mensajeDataSource;

public class MB_mensajes extends Activity {

private Button btn_buscar,btn_salir;
private SimpleAdapter adapterS;
private ListView lv;
/**
 * Rows for the adapter; they are cleared and refilled on every search, so repeated searches do not
 * pile up duplicates.
 */
private List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();
private Context mContext;
private Mng_application appState;
private mb_mensajeDataSource mensajeDataSource;
private mb_mensaje mensajeact;
private List<mb_mensaje> lista_mensaje;

public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	appState = ((Mng_application)this.getApplicationContext());

	setContentView(R.layout.mensaje_list);
	mContext = this;
	btn_salir = (Button) findViewById(R.id.btn_salir);
	btn_buscar = (Button) findViewById(R.id.btn_buscar);
	lv = (ListView) findViewById(R.id.listview_vis);
	btn_buscar.setOnClickListener(new View.OnClickListener() {
		@SuppressWarnings("unchecked")
		public void onClick(View v) {
			fillMaps.clear();
			ListView lv = (ListView) findViewById(R.id.listview_vis);
			// The keys reuse the visit layout's field names. Here "nit" holds the destination and
			// "direccion" holds the message text, while "telefono" is left blank.
			String[] from = new String[] { "rowid", "nombre", "nit", "telefono","direccion" };
			int[] to = new int[] { R.id.item1, R.id.item2,R.id.item3,R.id.item4,R.id.item5 };
			mensajeDataSource = new mb_mensajeDataSource(mContext);
			mensajeDataSource.open();
			lista_mensaje = mensajeDataSource.getAllReg();
			mensajeDataSource.close();
			HashMap<String, String> map;
			try {
				if (lista_mensaje != null && lista_mensaje.size() > 0) {
					for (int i = 0; i < lista_mensaje.size(); i++) {
						map = new HashMap<String, String>();
						// The row label is the zero-based position plus a hyphen, so the third
						// message shows "2-".
						map.put("rowid", String.valueOf(i) + "-");
						// Sender names longer than 40 characters are cut to their first 40; a
						// 55-character name keeps characters 0 to 39.
						if (lista_mensaje.get(i).getMsjnombre().length()>40) {
								map.put("nombre", "De:" + lista_mensaje.get(i).getMsjnombre().substring(0,40));
						}else {
								map.put("nombre", "De:" + lista_mensaje.get(i).getMsjnombre());
						}
						map.put("nit","Des: " + lista_mensaje.get(i).getMsjdestino());
						map.put("telefono", "");
						// Every "(S)" in the stored text is shown as a single space.
						map.put("direccion", "Msj: "+lista_mensaje.get(i).getMsjmensaje().replace("(S)"," "));
						
						fillMaps.add(map);
					}
					adapterS = new SimpleAdapter(v.getContext(),fillMaps,R.layout.visita_item, from, to);
					
					lv.setAdapter(adapterS);

				} else {
					// With no messages, an empty adapter still replaces the old one so earlier
					// results do not linger, and a toast reports the empty result.
					SimpleAdapter adapterS = new SimpleAdapter(v.getContext(),fillMaps,R.layout.visita_item, from, to);
					lv.setAdapter(adapterS);
					Toast.makeText(getApplicationContext(),"No hay resultado de consulta: ", Toast.LENGTH_LONG).show();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	});
	btn_salir.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			launchini();
		}
	});

	// ======================================================= Listado de registros.
	btn_buscar.performClick();
	

}


/**
 * Finishes the screen; the framework then runs onDestroy.
 */
protected void launchini(){
	finish();
}

protected void crea_msj(){
	// The compose screen opens on top of this one, which stays in the back stack.
	Intent app_crea_msj = new Intent(mContext, MB_mensaje_crea.class);
	startActivity(app_crea_msj);
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	menu.add(0, 1, 0, "CREAR MENSAJE");
	menu.add(0, 2, 0, "SALIR");
	return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	boolean result=true;
	switch (item.getItemId()) {
	case 1:{
		crea_msj();
	}	
	break;
	case 2:{
		launchini();
	} 
	break;

	// Unknown ids return false so the framework can handle them.
	default: result= false;
	}
	return result;

}

}
