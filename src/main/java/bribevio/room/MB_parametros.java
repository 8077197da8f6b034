/*
 * Screen that shows the logged-in user's stored parameters as a two-column list. The search button
 * looks the user up in the user store using getVar_user and getVar_contr from the shared
 * application state. When the user is found, it lists a header row, then the code, name, document
 * type, number and sync date. onCreate clicks the button once to fill the list, then sets the
 * title from the application's version text. The menu's exit entry closes the screen.
 */
package bribevio.room;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import bribevio.room.data.mb_usuario;
import bribevio.room.data.mb_usuarioDataSource;

public class MB_parametros extends Activity {
 private SimpleAdapter adapterS;
 private Context mContext;
 private Button btn_buscar,btn_salir;
 private Mng_application appState;
	private ListView lv;
	/**
	 * Replaced with a new list on each search instead of being cleared.
	 */
	private List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();
	private utilidades Utilidades;
	private mb_usuarioDataSource Usuario_datasource;
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appState = ((Mng_application)this.getApplicationContext());
		setContentView(R.layout.parametros_list);
		mContext = this;
		btn_buscar = (Button) findViewById(R.id.btn_buscar);
		btn_salir = (Button) findViewById(R.id.btn_salir);
		Date today = new Date();
		Utilidades = new utilidades();
		lv = (ListView) findViewById(R.id.listview_vis);
		
		btn_buscar.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			public void onClick(View v) {
				fillMaps = new ArrayList<HashMap<String, String>>();
				ListView lv = (ListView) findViewById(R.id.listview_vis);
				String[] from = new String[] { "nombre", "valor" };
				int[] to = new int[] { R.id.item1, R.id.item2 };
				// An empty adapter is bound first so old rows disappear even when the lookup finds
				// nothing; this local adapter shadows the field of the same name.
				SimpleAdapter adapterS = new SimpleAdapter(v.getContext(), fillMaps,R.layout.parametros_list, from, to);
				lv.setAdapter(adapterS);
				Usuario_datasource = new mb_usuarioDataSource(mContext);
				Usuario_datasource.open();
				// The lookup matches both stored values; a null result leaves the empty list on
				// screen.
				mb_usuario Usuario= Usuario_datasource.getConsUsuario(appState.getVar_user(), appState.getVar_contr());

				Usuario_datasource.close();
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					if (Usuario != null) {
						map = new HashMap<String, String>();
						// Row 0 is a header with a blank value, and five data rows follow, six
						// rows in all.
						map.put("nombre", "== PARAMETROS ==");
						map.put("valor", "");
						fillMaps.add(map);
						map = new HashMap<String, String>();
						map.put("nombre", "== USUARIO ======");
						map.put("valor", Usuario.getUsucodigo());
						fillMaps.add(map);
						map = new HashMap<String, String>();
						map.put("nombre", "== NOMBRE ======");
						map.put("valor", Usuario.getUsunombre());
						fillMaps.add(map);
						map = new HashMap<String, String>();
						map.put("nombre", "== TIPO PED ======");
						map.put("valor", Usuario.getUsudocumen());
						fillMaps.add(map);
						map = new HashMap<String, String>();
						map.put("nombre", "== NUMERO PED ==");
						map.put("valor", Usuario.getUsunumero());
						fillMaps.add(map);
						map = new HashMap<String, String>();
						map.put("nombre", "== FECHA SINCRO =");
						map.put("valor", Usuario.getFechasincro());
						fillMaps.add(map);
						// Only a found user switches to the item layout; otherwise the empty
						// adapter from above is simply set again.
						adapterS = new SimpleAdapter(v.getContext(), fillMaps,R.layout.parametros_item, from, to);
					}
					lv.setAdapter(adapterS);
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
		
		// The title is set after the first search and is prefixed with the version text from
		// application state.
		setTitle(appState.getVar_ver_mng()+" Parametros de Usuario");
	}

	/**
	 * Finishes the screen; the framework then runs onDestroy.
	 */
	protected void launchini(){
		finish();
	}
	
	public boolean onCreateOptionsMenu(final Menu menu) {
	    // The exit menu comes from a resource; its m_salir item finishes the screen, and any other
	    // id goes to the default handling.
	    getMenuInflater().inflate(R.layout.menu_salir, menu);

	    return true;
	}

	public boolean onOptionsItemSelected(final MenuItem menuItem) {
		boolean result = true;

	    switch ( menuItem.getItemId() )
	    {
	    case R.id.m_salir:{
			launchini();
			break;
	    }
	   
	    default: {
	        result = super.onOptionsItemSelected( menuItem );
	    }
	    }

	    return result;
	}
    
}
