/*
 * Builds the list from the clients already held in appState, showing name, id with branch, and
 * coordinates. It keeps the trimmed latitude and longitude in each row under keys that no view
 * displays. Tapping a row turns those two values into a geo: URI and hands it to whatever map app
 * is installed.
 */
package bribevio.room;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import bribevio.room.data.mb_vinculado;

/**
 * Clientes de la ultima busqueda con ubicacion GPS (appState.getLista_vinculados()). Un toque abre
 * la posicion del cliente en la aplicacion de mapas del equipo con un intent geo:.
 */
public class MB_mapa_GPS_clientes extends Activity {

	private Context mContext;
	private Mng_application appState;
	private TextView txt_title1,txt_title2;
	private ListView lv;
	private List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		appState = ((Mng_application)getApplicationContext());
		setContentView(R.layout.planillasdocs_list);
		txt_title1 = (TextView)findViewById(R.id.app_title1);
		txt_title2 = (TextView)findViewById(R.id.app_title2);
		lv = (ListView) findViewById(R.id.listview);

		String[] from = { "rowid","nombre","nit","gps" };
		int[] to = { R.id.item1, R.id.item2, R.id.item4, R.id.item5 };
		List<mb_vinculado> lista_vinculados = appState.getLista_vinculados();
		// With no earlier search the list is null, and the screen shows an empty list with
		// CLIENTES:0.
		if(lista_vinculados != null){
			for (int i = 0; i < lista_vinculados.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("rowid", i+ "-");
				map.put("nombre", lista_vinculados.get(i).getVinnombre());
				map.put("nit", "Nit: " + lista_vinculados.get(i).getVincedula()+" Suc->" +lista_vinculados.get(i).getVinsucur());
				map.put("gps", "Lat: " + lista_vinculados.get(i).getVinlatitud()+"  Lon: " +lista_vinculados.get(i).getVinlongitud());
				// Not in the from array, so not shown; kept only to build the map URI on tap.
				map.put("latitud", lista_vinculados.get(i).getVinlatitud().trim());
				map.put("longitud", lista_vinculados.get(i).getVinlongitud().trim());
				fillMaps.add(map);
			}
		}
		txt_title1.setText("RUTA GPS CLIENTES");
		txt_title2.setText("CLIENTES:" + fillMaps.size());
		lv.setAdapter(new SimpleAdapter(mContext, fillMaps, R.layout.planilla_list_item_doc_mov, from, to));

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> Item = fillMaps.get(position);
				String punto = Item.get("latitud") + "," + Item.get("longitud");
				// For example, latitude 4.6, longitude -74.1 and the name "Tienda Uno" give
				// geo:4.6,-74.1?q=4.6,-74.1(Tienda%20Uno). The q part asks for a labelled pin at
				// the point, and the name is encoded so spaces cannot break the query.
				Intent is = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + punto + "?q=" + punto + "(" + Uri.encode(Item.get("nombre")) + ")"));
				try {
					startActivity(is);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(mContext, "No hay aplicación de mapas en el equipo.", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.layout.menu_salir, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == R.id.m_salir) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}
}
