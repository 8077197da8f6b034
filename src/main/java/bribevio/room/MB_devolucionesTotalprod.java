/*
 * Lists the returned products recorded under the total-product key held in the application state,
 * optionally narrowed by a planilla typed into the search field. onCreate wires the views, may
 * open the inventory screen first, then triggers the search button once so the list fills on
 * arrival. Each search queries the return-detail data source, turns every row into a string map
 * for a SimpleAdapter and sums the row prices into the second title. A Handler restarts an idle
 * countdown on each user interaction and cancels it on stop, and con_dev counts the rows built by
 * the last search.
 */
package bribevio.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import bribevio.room.data.mb_devoluciondt;
import bribevio.room.data.mb_devoluciondtDataSource;
import bribevio.room.data.mb_evento;
import bribevio.room.data.mb_eventoDataSource;

@SuppressLint("NewApi") public class MB_devolucionesTotalprod extends Activity {
	private Mng_application appState;
	private Context mContext;
	ArrayAdapter<String> adapter;
	private SimpleAdapter adapterS;
	private ListView lv;
	String[] days = {"Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday"};
	private utilidades Utilidades;
	private TextView txt_title1;
	private TextView txt_title2;
	private EditText txtbuscar;
	private Spinner spinnerEvento;
	private Button btn_buscar;
	ListView lvDays;
	Animation animation;
	/**
	 * Rebuilt by every search and read afterwards by con_dev, so con_dev reflects only the most
	 * recent search.
	 */
	private List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();
	private List<mb_devoluciondt> lista_devoluciondt = new ArrayList<mb_devoluciondt>();
	private String[] from ;
	private int[] to;
    private mb_devoluciondtDataSource devolucionDTDataSource;
	/** 1.- called when the activity is first created. */
	@Override 
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mContext = this; 
		appState = ((Mng_application)this.getApplicationContext());
		appState.setmContext(mContext);
		setContentView(R.layout.planillasdocsmov_list);
		txt_title1=(TextView) findViewById(R.id.app_title1) ;
		txt_title2=(TextView) findViewById(R.id.app_title2) ;
		btn_buscar=(Button) findViewById(R.id.btn_buscar) ;
		txtbuscar=(EditText) findViewById(R.id.txtbuscar) ;
		View.OnClickListener btn_buscarListener=null;
		Date today=new Date();
		lv = (ListView) findViewById(R.id.listview);
		Utilidades = new utilidades();
		lv = (ListView) findViewById(R.id.listview);
		this.from=new String[] {"rowid","producto","valor","nombre","direccion","telefono","cantidaddev","cuenta","precio","reg","unidad","bodega","cantidad","preciodev"};
		// SimpleAdapter pairs from[i] with to[i] over to.length entries, so only the first seven
		// keys are shown: rowid→item1, producto→item2, valor→item4, nombre→item5, direccion→item8,
		// telefono→item9, cantidaddev→item6; the other keys stay in the maps but are not
		// displayed.
		to = new int[] { R.id.item1, R.id.item2,R.id.item4,R.id.item5,R.id.item8,R.id.item9,R.id.item6 };

		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		};
		lv.setOnItemClickListener(listener);
		if (appState.getVar_ctrlinv().equals("1")) {
			// Without an inventory-control event for today, open the inventory screen
			mb_eventoDataSource eventoDataSource = new mb_eventoDataSource(MB_devolucionesTotalprod.this);
			eventoDataSource.open();
			List<mb_evento> lista_eventos = eventoDataSource.eventos_fechaCtrlInv(appState.getDateFormat().format(today));
			eventoDataSource.close();
			// startActivity does not stop this screen, so the search below still runs and this
			// activity sits beneath the inventory screen.
			if (lista_eventos.size()<=0) {
				Intent is = new Intent(MB_devolucionesTotalprod.this, MB_inventarios.class);
				MB_devolucionesTotalprod.this.startActivity(is);
			}

		}
		if (btn_buscarListener == null) {
			btn_buscarListener = new View.OnClickListener() {
				public void onClick(View v) {

					String filtroPlanilla = "";
					// An empty field leaves the filter as "", which is passed to the data source
					// unchanged.
					if (txtbuscar.getText()==null || txtbuscar.getText().length()<=0  || txtbuscar.getText().equals("")) {
					}else{
						filtroPlanilla = txtbuscar.getText().toString();
					}
                    devolucionDTDataSource = new mb_devoluciondtDataSource(MB_devolucionesTotalprod.this);
                    devolucionDTDataSource.open();
                    // The data source is opened and closed around a single query, keyed by the
                    // stored total-product value and the filter.
                    lista_devoluciondt = devolucionDTDataSource.detalle_productos_fecha(appState.getVar_dvtotalpro(), filtroPlanilla);
                    devolucionDTDataSource.close();
					// Every row price is parsed with Integer.parseInt, so a non-numeric price
					// throws NumberFormatException; prices "1500" and "2300" give 3800.
					Integer valtotal=0;
					if ((txtbuscar.getText()!=null) && (txtbuscar.getText().length()>0)  && !(txtbuscar.getText().equals(""))) {
						txt_title1.setText("TOTAL PRODUCTOS:" + appState.getVar_dvtotalpro()+"  PLANILLA:"+filtroPlanilla);
					}
			        fillMaps = new ArrayList<HashMap<String, String>>();
					if (lista_devoluciondt != null && lista_devoluciondt.size() > 0) {
						List<String> fillList = new ArrayList<String>();
						for (int i=0; i<lista_devoluciondt.size(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							// The position plus a dash, e.g. "0-", "1-", numbers the rows in
							// display order.
							map.put("rowid", i+"-");
							map.put("producto",lista_devoluciondt.get(i).getDvdproduct());
                            // Quantity and unit are joined into one label, e.g. returned "3" with
                            // unit "UND" gives "CANTIDAD:3  UND".
                            map.put("direccion","CANTIDAD:"+lista_devoluciondt.get(i).getDvddevolu()+"  "+lista_devoluciondt.get(i).getDvdunidad());
                            map.put("valor",Utilidades.Formatocomas(lista_devoluciondt.get(i).getDvdprecio()));
							map.put("nombre",lista_devoluciondt.get(i).getDvdnombre());
							map.put("telefono","TELÉFONO:");
							map.put("cuenta",lista_devoluciondt.get(i).getDvdcuenta());
							map.put("precio",Utilidades.Formatocomas(lista_devoluciondt.get(i).getDvdprecio()));
							map.put("reg",lista_devoluciondt.get(i).getDvdreg());
							map.put("unidad",lista_devoluciondt.get(i).getDvdunidad());
							map.put("bodega",lista_devoluciondt.get(i).getDvdbodega());
							map.put("cantidad",lista_devoluciondt.get(i).getDvdcant_pd());
							map.put("cantidaddev",lista_devoluciondt.get(i).getDvddevolu());
							valtotal = valtotal+ Integer.parseInt(lista_devoluciondt.get(i).getDvdprecio());
							fillMaps.add(map);
						}
						if (fillMaps.size()>0) {
						    // A new adapter is built on the freshly built list each search, so an
						    // empty result shows an empty list rather than the previous rows.
						    adapterS = new SimpleAdapter(MB_devolucionesTotalprod.this, fillMaps,R.layout.planilla_list_item_doc_mov, from, to);
							lv.setAdapter(adapterS);
						}else{
							adapterS = new SimpleAdapter(MB_devolucionesTotalprod.this, fillMaps,R.layout.planilla_list_item_doc_mov, from, to);
							lv.setAdapter(adapterS);
						}
 					         
					}else{
						adapterS = new SimpleAdapter(MB_devolucionesTotalprod.this, fillMaps,R.layout.planilla_list_item_doc_mov, from, to);
						lv.setAdapter(adapterS);
					}
					txt_title1.setText("TOTAL PRODUCTOS:"+appState.getVar_dvtotalpro());
					// With two rows priced 1500 and 2300 this reads "REFERENCIAS:2   TOTAL:$"
					// followed by 3800 as formatted by Formatocomas.
					txt_title2.setText("REFERENCIAS:"+lista_devoluciondt.size()+"   TOTAL:$" + Utilidades.Formatocomas(valtotal+""));
				}
			};
		}
		btn_buscar.setOnClickListener(btn_buscarListener);
		// Runs the search once at creation with the empty field, so the list is populated before
		// the user types anything.
		btn_buscar.performClick();
	}

	/**
	 * Copies the current rdc customer id, branch and name into the vin fields of the shared state,
	 * then opens MB_visita_crea.
	 */
	public void Abrir_nota(){
		appState.setVincedula(appState.getVar_rdcvincedula().toString());
		appState.setVinsucur(appState.getVar_rdcvinsucur().toString());
		appState.setVinnombre(appState.getVar_rdcnombre().toString());
		Intent is = new Intent(MB_devolucionesTotalprod.this, MB_visita_crea.class);
		MB_devolucionesTotalprod.this.startActivity(is);
	}

	/**
	 * Colors the item1 text red in the passed view; convertView must already be inflated, since it
	 * is used without a null check.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

        TextView nameTV = (TextView) v.findViewById(R.id.item1);
        nameTV.setTextColor(mContext.getResources().getColor(R.color.red));

	    return v;
	}

	
	@Override
	protected void onDestroy() {
		this.finish();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.layout.menu_salir, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {

		switch (menuItem.getItemId()) {
		// The exit item only finishes this activity through launchini.
		case R.id.m_salir:
			launchini();
			return true;
		default:
			return super.onOptionsItemSelected(menuItem);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	
	/**
	 * Returns null for every id, so no dialog is created from here.
	 */
	protected Dialog onCreateDialog(int id) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
		return null;
	}
	/**
	 * Milliseconds, so 3000000 is fifty minutes.
	 */
	public static final long DISCONNECT_TIMEOUT = 3000000;
	private Handler disconnectHandler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};

	private Runnable disconnectCallback = new Runnable() {
		public void run() {
		}
	};

	/**
	 * Removing before posting keeps at most one callback pending, so each interaction restarts the
	 * full fifty-minute countdown.
	 */
	public void resetDisconnectTimer() {
		disconnectHandler.removeCallbacks(disconnectCallback);
		disconnectHandler.postDelayed(disconnectCallback, DISCONNECT_TIMEOUT);
	}

	public void stopDisconnectTimer() {
		disconnectHandler.removeCallbacks(disconnectCallback);
	}

	@Override
	public void onUserInteraction() {
		resetDisconnectTimer();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels the pending callback so it cannot fire while the activity is not visible.
		stopDisconnectTimer();
	}

	protected void launchini() {
		this.finish();
	}

	/**
	 * Counts rows whose cantidaddev is present and non-empty; with values "3", "" and "1" across
	 * three rows the result is 2.
	 */
	public int con_dev(){
		int resp=0;
		for (int i=0; i<=(this.fillMaps.size()-1); i++) {
			HashMap<String, String> mapW = this.fillMaps.get(i);
			if(mapW.get("cantidaddev")!=null && (!(mapW.get("cantidaddev").length()<=0))){
				resp=resp+1;
			}
		}
		return resp;
	}

}
