/*
 * Shows the product lines of one return document chosen on the list screen. onCreate reads the
 * document type, number and name from the shared application object and loads the lines from the
 * detail data source. It turns each line into a row map for a SimpleAdapter, and a null or empty
 * result still gets an adapter over an empty list. It also queries event types, and when inventory
 * control is set to "1" it opens the inventory screen if no inventory-control event exists for
 * today. A Handler-based timer restarts on every user interaction and is cancelled in onStop.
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
import android.widget.PopupWindow;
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
import bribevio.room.data.mb_tipoevento;
import bribevio.room.data.mb_tipoeventoDataSource;
import bribevio.room.data.mb_usuario;

@SuppressLint("NewApi")
public class MB_devolucionesDt extends Activity {
	
	private utilidades Utilidades;
	private Context mContext;
	private mb_devoluciondtDataSource devolucionDTDataSource;
	private Mng_application appState;
	private HashMap<String, String> TMPItem;
	private TextView txt_title1,txt_title2;
	private ListView lv;
	private EditText txtcantidad,txtdtnota;
	private Button btnClosePopup;
	private PopupWindow pw;
	private Spinner spinnerEvento;
	private SimpleAdapter adapterS;
	Animation animation;
	private String[] from;
	private int[] to;
	ArrayAdapter<String> adapter;
	ListView lvDays;
	private List<mb_tipoevento> lista_tipoeven;
	
	String[] days = {"Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday"};
	
	private int tipo_busq = 0;
	private int regIndex = 0;
	private mb_usuario usuario;
	
	private Double valactual=0.0,canactual=0.0;
	private double cantmax=0.00;
	private String vinActual = "Seleccionar";
	private int itemPosition = 0;
	
	/**
	 * Row maps behind the adapter; con_dev counts over these same maps.
	 */
	private List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();
	private List<mb_devoluciondt> lista_devoluciondt=new ArrayList<mb_devoluciondt>();
	  
	 //Inactivity timer
		public static final long DISCONNECT_TIMEOUT = 3000000; // 3000000 = 50 min
		
		/**
		 * Created while the activity is built on the main thread, so callbacks posted to it run on
		 * that thread.
		 */
		private Handler disconnectHandler = new Handler(){
		    public void handleMessage(Message msg) {
		    }
		};

		private Runnable disconnectCallback = new Runnable() {
		    @Override
		    public void run() {
		    }
		};
	     private static String POPUP_CONSTANT = "mPopup";
	        private static String POPUP_FORCE_SHOW_ICON = "setForceShowIcon";
	        
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	super.onCreate(savedInstanceState);
	mContext = this;
	appState = ((Mng_application)getApplicationContext());
	// Stores this activity as the current context in the shared application object.
	appState.setmContext(mContext);
	setContentView(R.layout.planillasdocsmov_list);  
	
	
	txt_title1 = (TextView)findViewById(R.id.app_title1);
	txt_title2 = (TextView)findViewById(R.id.app_title2);
	final Date today = new Date();
	
	lv = (ListView) findViewById(R.id.listview);
	Utilidades= new utilidades();
	tipo_busq=0;
	lv = (ListView) findViewById(R.id.listview);
	from = new String[] { "rowid","producto","valor","nombre","direccion","telefono","cantidaddev","cuenta","precio","reg","unidad","bodega","cantidad","preciodev"};
	to = new int[] { R.id.item1, R.id.item2, R.id.item4,R.id.item5,R.id.item8,R.id.item9,R.id.item6};
	
	 // The titles show the client name and FAC:type-number, from values the list screen stored
	 // before it started this one.
	 txt_title2.setText(appState.getVar_devnombre());
	 txt_title1.setText("FAC:" + appState.getVar_devtipo() +"-"+ appState.getVar_devnumero());
	 devolucionDTDataSource = new mb_devoluciondtDataSource(mContext);
	 // The data source is open only around the detail query.
	 devolucionDTDataSource.open();
	 	lista_devoluciondt = devolucionDTDataSource.detalle_devolucion(appState.getVar_devtipo(),appState.getVar_devnumero());
     	devolucionDTDataSource.close(); 
     	fillMaps = new ArrayList<HashMap<String, String>>();
		 
		// Every branch installs an adapter, so the list is emptied rather than left stale when
		// there are no lines.
		if(lista_devoluciondt!=null){
			if(lista_devoluciondt.size()>0){
				List<String> namestock = new ArrayList<String>();
				for (int i = 0; i < lista_devoluciondt.size(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("rowid", i+ "-");
					map.put("producto", lista_devoluciondt.get(i).getDvdproduct());
					// Quantity and unit share one text: a quantity of 3 gives CANTIDAD:3, two
					// spaces, then the unit.
					map.put("direccion", "CANTIDAD:" + lista_devoluciondt.get(i).getDvdcant_pd() + "  " + lista_devoluciondt.get(i).getDvdunidad());
					map.put("valor", Utilidades.Formatocomas(lista_devoluciondt.get(i).getDvdprecio()));
					map.put("nombre",lista_devoluciondt.get(i).getDvdnombre());
					map.put("telefono", "TELÉFONO:");
					map.put("cuenta", lista_devoluciondt.get(i).getDvdcuenta());
					map.put("precio",Utilidades.Formatocomas(lista_devoluciondt.get(i).getDvdprecio()));
					map.put("reg",lista_devoluciondt.get(i).getDvdreg());
					map.put("unidad",lista_devoluciondt.get(i).getDvdunidad());
					map.put("bodega",lista_devoluciondt.get(i).getDvdbodega());
					map.put("cantidad",lista_devoluciondt.get(i).getDvdcant_pd());
					// cantidaddev holds the getDvddevolu value, and con_dev counts the rows where
					// it is non-empty.
					map.put("cantidaddev",lista_devoluciondt.get(i).getDvddevolu());
					fillMaps.add(map);
				}
				adapterS = new SimpleAdapter(mContext, fillMaps,R.layout.planilla_list_item_doc_mov, from,to);  
		        lv.setAdapter(adapterS); 
			}else{
				 adapterS = new SimpleAdapter(mContext, fillMaps,R.layout.planilla_list_item_doc_mov, from,to);  
			        lv.setAdapter(adapterS); 
			}
		}else{
			 adapterS = new SimpleAdapter(mContext, fillMaps,R.layout.planilla_list_item_doc_mov, from,to);  
		        lv.setAdapter(adapterS); 
		}
	
		 mb_tipoeventoDataSource tipoeventoDataSource= new mb_tipoeventoDataSource(mContext);
		 tipoeventoDataSource.open();
		 // Event types are queried with an empty first argument and MD as the second.
		 lista_tipoeven = tipoeventoDataSource.getConsulta("","MD");
		 tipoeventoDataSource.close();
		 
		 AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener()
    {      
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
        {
        }
    };

    lv.setOnItemClickListener(listener);
	
    // getVar_ctrlinv must not be null, since equals is called on it; only the exact string "1"
    // enables the check.
    if (appState.getVar_ctrlinv().equals("1")) {
		mb_eventoDataSource eventoDataSource = new mb_eventoDataSource(mContext);
		eventoDataSource.open();   
		// Today's date is formatted with the shared app date format, so events match by that
		// string; the returned list must not be null, since size is called on it.
		List<mb_evento> lista_eventos = eventoDataSource.eventos_fechaCtrlInv(appState.getDateFormat().format(today));
		eventoDataSource.close();
		
		// No inventory-control event today: open the inventory screen
		if (lista_eventos.size() > 0) {
			
		} else {
			Intent is = new Intent(mContext, MB_inventarios.class);
			startActivity(is);
		}
	}
	}
	
	/**
	 * Copies the values from the rdc getters into the vincedula, vinsucur and vinnombre slots,
	 * then opens MB_visita_crea, which can read them there; each getter must return non-null
	 * because toString is called.
	 */
	public void Abrir_nota() {
	appState.setVincedula(appState.getVar_rdcvincedula().toString());
	appState.setVinsucur(appState.getVar_rdcvinsucur().toString());
	appState.setVinnombre(appState.getVar_rdcnombre().toString());
	Intent is = new Intent(mContext, MB_visita_crea.class);
	startActivity(is);
	}
	
	/**
	 * Colors item1 red inside the given view; convertView is dereferenced directly, so it must not
	 * be null.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		TextView nameTV = (TextView) v.findViewById(R.id.item1);
		nameTV.setTextColor(mContext.getResources().getColor(R.color.red));
		return v;
	}
	
	@Override
	protected void onDestroy()
	{
		finish();
	    super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.layout.menu_salir, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // Handle item selection
        switch (menuItem.getItemId())
        {
            case R.id.m_salir:
                launchini();
                return true;
        				
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
	
	
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Returns null for every id, so showDialog on this screen shows no dialog.
	 */
	protected Dialog onCreateDialog(int id) {
		  Calendar c = Calendar.getInstance(); 
		 int cyear = c.get(Calendar.YEAR);
		 int cmonth = c.get(Calendar.MONTH);
		 int cday = c.get(Calendar.DAY_OF_MONTH);
		 
		  return null;
	
	}

	//Inactivity timer
	 
	   public void  resetDisconnectTimer(){
	    // Removing before posting keeps at most one pending callback, so the delay always counts
	    // from the latest interaction.
	    disconnectHandler.removeCallbacks(disconnectCallback);
	    disconnectHandler.postDelayed(disconnectCallback, DISCONNECT_TIMEOUT);
	   }

	   public void  stopDisconnectTimer(){
	    // Cancels any pending callback; onStop calls this so nothing fires while the screen is
	    // hidden.
	    disconnectHandler.removeCallbacks(disconnectCallback);
	   }

	   @Override
	   public void onUserInteraction(){
	    // Android calls this before dispatching each key, touch or trackball event, so any input
	    // restarts the countdown.
	    resetDisconnectTimer();
	   }

	   @Override
	   public void onStop() {
	       super.onStop();
	       stopDisconnectTimer();
	   }

	/**
	 * Finishing returns to the list screen, whose onResume searches again.
	 */
	protected void launchini(){
			
		finish();
	}
	
	/**
	 * Counts rows whose cantidaddev is present and non-empty: the values "2", "0", "" and a
	 * missing key give 2, and an empty fillMaps gives 0.
	 */
	public int con_dev (){
		
		int resp=0;
		for (int i = 0; i <= fillMaps.size() - 1; i++) {
			HashMap<String, String> mapW = fillMaps.get(i);
			if (mapW.get("cantidaddev") != null && mapW.get("cantidaddev").length() > 0) {
				resp=resp + 1;
			}
		}
		
		return resp;
	}
}
