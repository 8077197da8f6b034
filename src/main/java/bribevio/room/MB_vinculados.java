/*
 * Lists vinculado records from the local database and opens an action dialog for the chosen one.
 * onCreate builds the route or city spinners and wires two search buttons. The buttons query
 * mb_vinculadoDataSource by weekday route, city or agenda date, turn each row into a display map
 * in fillMaps, and bind those maps to the list. Tapping a row parses the display strings back into
 * fields on the shared Mng_application (appState), which the dialog and the activities it starts
 * read as the current selection. onResume replays the last search kind and may download the
 * catalog database when the user's sync date is not today's.
 */
package bribevio.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import bribevio.room.data.mb_ciudad;
import bribevio.room.data.mb_ciudadDataSource;
import bribevio.room.data.mb_evento;
import bribevio.room.data.mb_eventoDataSource;
import bribevio.room.data.mb_pedido;
import bribevio.room.data.mb_usuario;
import bribevio.room.data.mb_usuarioDataSource;
import bribevio.room.data.mb_vinculado;
import bribevio.room.data.mb_vinculadoDataSource;

/**
 * Activity whose fields carry the search state between the anonymous listeners, onResume and the
 * per-row dialog.
 */
@SuppressLint("NewApi")
public class MB_vinculados extends Activity {
    private Button btn_buscar,btn_menu,btn_buscarAgenda,btn_salirAgenda;
    private ListView lv;
    ArrayAdapter<String> adapter;
    private LocationListener locListener;
    private utilidades Utilidades;
    private SimpleAdapter adapterS;
    private EditText txtvinculado,txtagenda;
    private Spinner spinner,spinner_ciudad;
    private LinearLayout ll_agenda;
    private ProgressDialog progressDialog;
    private Mng_application appState;
    private mb_vinculadoDataSource vinculadoDataSource;
    public mb_usuario usuario;
    private Button btnClosePopup;
    private PopupWindow pw;
    private String title;
    private Drawable myDrawable;
    Animation animation;
    private Context mContext;
    private static String POPUP_CONSTANT = "mPopup";
    private static String POPUP_FORCE_SHOW_ICON = "setForceShowIcon";
    String[] days = new String[] {"Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday"};
    /**
     * tipo_busq records which search ran last: 0 for the route or city search, 1 for the agenda
     * search. onResume replays that one. regIndex is the position of the last tapped row, and each
     * successful search scrolls back to it.
     */
    private int selected=0,selected2=0,bloqueo=0,buffKey=0,tipo_busq=0,regIndex=0;
    /**
     * Holds the last tapped name, cut to its first 25 characters.
     */
    private String vinActual = "Seleccionar";
    private boolean busca_ciud=false,network_enabled=false;
    /**
     * Row maps that back the list. Each search replaces the list, and the custom getView overrides
     * read this field directly rather than the adapter's own copy.
     */
    private List<HashMap<String,String>> fillMaps = new ArrayList<HashMap<String,String>>();
    private static int save = -1;
    /**
     * Result of the most recent query. It can be null or empty, and both search buttons check for
     * that before building rows.
     */
    private List<mb_vinculado> lista_vinculados=new ArrayList<mb_vinculado>();

    /**
     * Writes the picked date into txtagenda as year/month/day, with month and day padded to two
     * digits. monthOfYear is zero-based, so month index 2 with day 5 becomes "03" and "05".
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String ano = String.valueOf(year);
            String mes=String.valueOf(monthOfYear+1);
            String dia=String.valueOf(dayOfMonth);
            if(dia.length()<2)
                dia="0"+dia;
            if(mes.length()<2)
                mes="0"+mes;
        	String date_selected=new StringBuilder().append(ano).append("/").append(mes).append("/").append(dia).toString();
        	txtagenda.setText(date_selected);
        }
    };

    ListView lvDays;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vinculados_list);
        btn_buscar = (Button)findViewById(R.id.btn_buscar);
        btn_menu=(Button)findViewById(R.id.btn_menu);
        txtvinculado =(EditText)findViewById(R.id.txtvinculado);
        btn_buscarAgenda=(Button)findViewById(R.id.btn_agenda);
        btn_salirAgenda=(Button)findViewById(R.id.btn_agenda_cerrar);
        txtagenda=(EditText)findViewById(R.id.txtfecha_agenda);
        ll_agenda=(LinearLayout)findViewById(R.id.content_agenda);
        // The agenda panel starts hidden. Only Abrir_agenda, reached from the m_agenda menu item,
        // shows it, and btn_salirAgenda hides it again.
        ll_agenda.setVisibility(View.GONE);
        spinner =(Spinner) findViewById(R.id.spinner);
        spinner_ciudad=(Spinner) findViewById(R.id.spinner_ciudad);
        Date today = new Date();
        // Consumes the Enter key, so it never reaches the search field, while every other key
        // falls through to the default handling.
        txtvinculado.setOnKeyListener(new View.OnKeyListener() {
            @Override

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    handled = true;
                    break;
                }
                return handled;
            }
        });
        // A touch on the date field opens dialog id 17, the date picker built in onCreateDialog.
        // Returning false lets the touch continue its normal handling.
        txtagenda.setOnTouchListener(new View.OnTouchListener(){
        	public boolean onTouch(View view, MotionEvent event) {
        		if(view == txtagenda)
        		showDialog(17);
        		return false;
        }});
        // Removing the key listener stops keyboard editing, so the date can change only through
        // the picker.
        txtagenda.setKeyListener(null);
        mContext=this;
        lv = (ListView) findViewById(R.id.listview_vin);
        // The application object is cast to Mng_application and serves as shared state for this
        // and the activities started from here.
        appState = (Mng_application) getApplicationContext();
        appState.setmContext(mContext);
        Utilidades = new utilidades();
        // The agenda date field starts at today's date, in appState's date format.
        txtagenda.setText(appState.getDateFormat().format(today));
        // In "ciu" mode a city spinner replaces the route spinner. The array is one longer than
        // the city list: slot 0 is "TODAS" and slots 1..n hold the city names in getAllReg order.
        if(appState.getVar_busc_vin().equals("ciu")){
		    mb_ciudadDataSource mb_ciudadData = new mb_ciudadDataSource(mContext);
		    mb_ciudadData.open();
		    List<mb_ciudad> lista_ciudades = mb_ciudadData.getAllReg();
		    mb_ciudadData.close();
		    String[] ciudades = new String[lista_ciudades.size() + 1];
		    ciudades[0] = "TODAS";
		    for(int i = 0; i < lista_ciudades.size(); i++){
		        ciudades[i + 1] = lista_ciudades.get(i).getCiunombre();
		    }

		    ArrayAdapter<String> adapterx = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, ciudades);
		    adapterx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    spinner_ciudad.setAdapter(adapterx);
		    spinner_ciudad.setVisibility(View.VISIBLE);
		    spinner.setVisibility(View.GONE);
    }else{    
	    spinner_ciudad.setVisibility(View.GONE);
	    spinner.setVisibility(View.VISIBLE);
    	}
        String[] ruta = new String[] {"TODOS","LUNES","MARTES","MIERCOLES","JUEVES","VIERNES","SABADO","DOMINGO"};

        ArrayAdapter<String> adapter= new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, ruta);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);
        spinner.setSelection(today.getDay());
        if(appState.getVar_busc_vin().equals("all"))
        	spinner.setSelection(0);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent,
            View view, int pos, long id) {
            	 txtvinculado.setText(" ");
            }

            public void onNothingSelected(AdapterView<?> parent){
              return;
            }
          });
        // Agenda search. It queries getConsulta with the route "AGENDA" and the agenda date, with
        // '/' replaced by '-'; for example "x/03/05" becomes "x-03-05".
        btn_buscarAgenda.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	tipo_busq=1;
                lv = (ListView) findViewById(R.id.listview_vin);
    			// from has ten keys and to has eight view ids. SimpleAdapter binds only as many
    			// pairs as to holds, so "dia", "des" and "cata" are not shown; they ride in each
    			// map for the row click handler.
    			String[] from = { "rowid", "nombre","nit","telefono","direccion","cupo","visitado","dia","des","cata"};
    			int[] to = { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5,R.id.item6,R.id.item7,R.id.item8 };
    			vinculadoDataSource = new mb_vinculadoDataSource(mContext);
    			vinculadoDataSource.open();
    			String ruta_sel="AGENDA";
    			lista_vinculados=vinculadoDataSource.getConsulta(appState.getVar_codven(),txtagenda.getText().toString().replace("/", "-").trim(),ruta_sel.trim(),appState.getVar_tipouser());
    			vinculadoDataSource.close();
    			fillMaps = new ArrayList<HashMap<String,String>>();
    			// Only rows with a non-empty longitude are copied into appState's list. The
    			// m_rutagps menu item needs that list to be non-empty before it opens the map.
    			if(lista_vinculados!=null && lista_vinculados.size() > 0){
    				List<mb_vinculado> lista_vinculadosTMP=new ArrayList<mb_vinculado>();
     					int i=0;
     					for(i=0; i<lista_vinculados.size(); i++){
     						if(lista_vinculados.get(i).getVinlongitud()!=null && lista_vinculados.get(i).getVinlongitud().length()>0){
     							lista_vinculadosTMP.add(lista_vinculados.get(i));
     						}
     					}
     				appState.setLista_vinculados(lista_vinculadosTMP);
    				// Each row becomes one map keyed like from. rowid is the zero-based position
    				// plus a dash, so the third row shows "2-".
    				for(i=0; i<lista_vinculados.size(); i++){
    				HashMap<String, String> map = new HashMap<String, String>();
    				map.put("rowid", i + "-");
    				map.put("nombre", lista_vinculados.get(i).getVinnombre());
    				map.put("nit", "Nit: " + lista_vinculados.get(i).getVincedula()+" Suc->" +lista_vinculados.get(i).getVinsucur());
    				map.put("telefono", "Tel: " + lista_vinculados.get(i).getVintelefon());
    				map.put("direccion", "Dir: " + lista_vinculados.get(i).getVindirecci());
    				map.put("cupo", "Cupo: " + lista_vinculados.get(i).getVincupo()+"  CAT:"+lista_vinculados.get(i).getVincatalog()+ " DES:"+lista_vinculados.get(i).getVindcto_c1());
    				map.put("visitado",lista_vinculados.get(i).getVinvisita());
    				map.put("dia", lista_vinculados.get(i).getVinruta());
    				map.put("des", lista_vinculados.get(i).getVindcto_c1());
    				map.put("cata", lista_vinculados.get(i).getVincatalog());
    				fillMaps.add(map);
    				}
    				// adapterS is built here, but the list is bound to adapterZ, which fills every
    				// view itself.
    				adapterS = new SimpleAdapter(v.getContext(), fillMaps, R.layout.vinculados_list_item, from, to);
    	            // Reuses the recycled view when one is given and inflates the item layout
    	            // otherwise. It then copies seven text fields and picks the icon from
    	            // "visitado": "0" gives cliente1, and any other value gives cliente2 and a
    	            // different name color.
    	            SimpleAdapter adapterZ = new SimpleAdapter(v.getContext(), fillMaps, R.layout.vinculados_list_item, from, to) {
                	@Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = convertView;
                         if (v == null) {
    	                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	                    v = vi.inflate(R.layout.vinculados_list_item, null);
                         }
                         TextView tm1 = (TextView) v.findViewById(R.id.item1);
                         tm1.setText(fillMaps.get(position).get("rowid"));
                         TextView tm2 = (TextView) v.findViewById(R.id.item2);
                         tm2.setText(fillMaps.get(position).get("nombre"));
                         ImageView img = (ImageView)v.findViewById(R.id.imagen1);
                         TextView tm3 = (TextView) v.findViewById(R.id.item3);
                         tm3.setText(fillMaps.get(position).get("nit"));
                         TextView tm4 = (TextView) v.findViewById(R.id.item4);
                         tm4.setText(fillMaps.get(position).get("telefono"));
                         TextView tm5 = (TextView) v.findViewById(R.id.item5);
                         tm5.setText(fillMaps.get(position).get("direccion"));
                         TextView tm6 = (TextView) v.findViewById(R.id.item6);
                         tm6.setText(fillMaps.get(position).get("cupo"));
                         TextView tm7 = (TextView) v.findViewById(R.id.item7);
                         tm7.setText(fillMaps.get(position).get("visitado"));
                         if(fillMaps.get(position).get("visitado").equals("0")){
                         	img.setImageResource(R.drawable.cliente1);
                         }else{
                         	tm2.setTextColor(Color.parseColor("#FF0033"));
                         	img.setImageResource(R.drawable.cliente2);
                         }
    	                return v;
                    }};
                	// regIndex survives between searches, so replaying a search keeps the list
                	// near the last tapped row.
                	lv.setAdapter(adapterZ);
                    lv.setSelection(regIndex);
                 }else{
    	          // An empty or null result binds an adapter over the fresh empty fillMaps, which
    	          // clears the list.
    	          adapterS = new SimpleAdapter(v.getContext(), fillMaps, R.layout.vinculados_list_item, from, to);
    	          lv.setAdapter(adapterS);
                }
            }
        });
        // Only hides the agenda panel; the list keeps its current rows.
        btn_salirAgenda.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	ll_agenda.setVisibility(View.GONE);
            }
        });
        // Route or city search.
        btn_buscar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	tipo_busq=0;
                lv = (ListView) findViewById(R.id.listview_vin);
    			String[] from = { "rowid", "nombre","nit","telefono","direccion","cupo","visitado","dia","des","cata"};
    			int[] to = { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5,R.id.item6,R.id.item7,R.id.item8 };
            	String ruta_sel="";
            	if(spinner.getSelectedItem().toString().equals("LUNES"))
            		ruta_sel="LUN";
               	else if(spinner.getSelectedItem().toString().equals("MARTES"))
            		ruta_sel="MAR";
            	else if(spinner.getSelectedItem().toString().equals("MIERCOLES"))
            		ruta_sel="MIE";
            	else if(spinner.getSelectedItem().toString().equals("JUEVES"))
            		ruta_sel="JUE";
               	else if(spinner.getSelectedItem().toString().equals("VIERNES"))
            		ruta_sel="VIE";
            	else if(spinner.getSelectedItem().toString().equals("SABADO"))
            		ruta_sel="SAB";
            	else if(spinner.getSelectedItem().toString().equals("DOMINGO"))
            		ruta_sel="DOM";
            	else
                	ruta_sel="TODOS";
            	// Defensive check. If the text were null, the later length and trim calls would
            	// see a single space.
            	if(txtvinculado.getText()==null)
            	txtvinculado.setText(" "); 
            	appState.setVar_diarut(ruta_sel);
                vinculadoDataSource = new mb_vinculadoDataSource(mContext);
                vinculadoDataSource.open();
    			// Search text longer than one character, meaning more than the single space left
    			// by the spinner, searches across all routes.
    			if(txtvinculado.getText().length()>1)
    				ruta_sel="TODOS";
				// In city mode the route argument is replaced by the selected city name, "TODAS"
				// included, and the city query is used.
				if(appState.getVar_busc_vin().equals("ciu")){
					ruta_sel =spinner_ciudad.getSelectedItem().toString();
					lista_vinculados=vinculadoDataSource.getConsulta_ciudades(appState.getVar_codven(),txtvinculado.getText().toString().trim(),ruta_sel.trim(),appState.getVar_tipouser());
				}else{				
					lista_vinculados=vinculadoDataSource.getConsulta(appState.getVar_codven(),txtvinculado.getText().toString().trim(),ruta_sel.trim(),appState.getVar_tipouser());
				}
				vinculadoDataSource.close();
    			fillMaps = new ArrayList<HashMap<String,String>>();
    			if(lista_vinculados!=null && lista_vinculados.size() > 0){
     					List<mb_vinculado> lista_vinculadosTMP=new ArrayList<mb_vinculado>();
     					int i=0;
     					for(i=0; i<lista_vinculados.size(); i++){
     						// Unlike the agenda search, this one also leaves out rows whose
     						// longitude is exactly "1.0" when filling appState's GPS list.
     						if(lista_vinculados.get(i).getVinlongitud()!=null && lista_vinculados.get(i).getVinlongitud().length()>0 && !lista_vinculados.get(i).getVinlongitud().equals("1.0"))
     						lista_vinculadosTMP.add(lista_vinculados.get(i));
     					}
     					appState.setLista_vinculados(lista_vinculadosTMP);
    				
        		for(i=0; i<lista_vinculados.size(); i++){
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("rowid", i + "-");
				map.put("nombre", lista_vinculados.get(i).getVinnombre());
				map.put("nit", "Nit: " + lista_vinculados.get(i).getVincedula()+" Suc->" +lista_vinculados.get(i).getVinsucur());
				map.put("telefono", "Tel: " + lista_vinculados.get(i).getVintelefon());
				map.put("direccion", "Dir: " + lista_vinculados.get(i).getVindirecci());
				// The cupo amount goes through Formatocomas here, while the agenda search shows
				// the raw value.
				map.put("cupo", "Cupo: " + Utilidades.Formatocomas(lista_vinculados.get(i).getVincupo())+" CAT:"+lista_vinculados.get(i).getVincatalog()+ " DES:"+lista_vinculados.get(i).getVindcto_c1());
				map.put("visitado",lista_vinculados.get(i).getVinvisita());
				map.put("dia", lista_vinculados.get(i).getVinruta());
				map.put("des", lista_vinculados.get(i).getVindcto_c1());
				map.put("cata", lista_vinculados.get(i).getVincatalog());
				fillMaps.add(map);
			}
			adapterS = new SimpleAdapter(v.getContext(), fillMaps, R.layout.vinculados_list_item, from, to);
            // Same view binding as the agenda list, except that both branches set the name color:
            // one color for "0" and another for any other visitado value.
            SimpleAdapter adapterZ = new SimpleAdapter(v.getContext(), fillMaps, R.layout.vinculados_list_item, from, to) {
            	@Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = convertView;
                     if (v == null) {
	                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                    v = vi.inflate(R.layout.vinculados_list_item, null);
                     }
                     TextView tm1 = (TextView) v.findViewById(R.id.item1);
                     tm1.setText(fillMaps.get(position).get("rowid"));
                     TextView tm2 = (TextView) v.findViewById(R.id.item2);
                     tm2.setText(fillMaps.get(position).get("nombre"));
                     ImageView img = (ImageView)v.findViewById(R.id.imagen1);
                     TextView tm3 = (TextView) v.findViewById(R.id.item3);
                     tm3.setText(fillMaps.get(position).get("nit"));
                     TextView tm4 = (TextView) v.findViewById(R.id.item4);
                     tm4.setText(fillMaps.get(position).get("telefono"));
                     TextView tm5 = (TextView) v.findViewById(R.id.item5);
                     tm5.setText(fillMaps.get(position).get("direccion"));
                     TextView tm6 = (TextView) v.findViewById(R.id.item6);
                     tm6.setText(fillMaps.get(position).get("cupo"));
                     TextView tm7 = (TextView) v.findViewById(R.id.item7);
                     tm7.setText(fillMaps.get(position).get("visitado"));
                     if(fillMaps.get(position).get("visitado").equals("0")){
                     	tm2.setTextColor(Color.parseColor("#003366"));
                     	img.setImageResource(R.drawable.cliente1);
                     }else{
                     	tm2.setTextColor(Color.parseColor("#990000"));
                     	img.setImageResource(R.drawable.cliente2);
                     }
	                return v;
                }};                
            	
            	lv.setAdapter(adapterZ);
                lv.setSelection(regIndex);
			}else{
	          adapterS = new SimpleAdapter(v.getContext(), fillMaps, R.layout.vinculados_list_item, from, to);
	          lv.setAdapter(adapterS);
            }
            }
        });
        // Row click. The display strings are parsed back into the selected vinculado on appState,
        // and then the action dialog opens.
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener(){
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the HashMap that the search built for this row.
                HashMap<String,String> Item = (HashMap<String, String>) lv.getItemAtPosition(position);
                regIndex=position;
                // "Nit: <cedula> Suc-><sucursal>": cedula between ':' and " Suc-", sucursal after '>'
                String nitsuc=Item.get("nit").toString();
                // Worked case: for "Nit: 123 Suc->01", ':' is at 3, so the cedula starts at 5. '>'
                // is at 13, so it ends at 13-5=8, giving "123". The sucursal starts at 14, giving
                // "01".
                appState.setVincedula(nitsuc.substring(nitsuc.indexOf(':')+2, nitsuc.indexOf('>')-5));
                appState.setVinsucur(nitsuc.substring(nitsuc.indexOf('>')+1, nitsuc.length()));
                appState.setVinnombre(Item.get("nombre").toString());
                // The start offset comes from the nit string: its ':' position plus 2, which is 5.
                // That equals the length of the "Tel: " and "Dir: " prefixes, so only the value
                // after each prefix is kept.
                appState.setVintelefo(Item.get("telefono").substring(nitsuc.indexOf(':')+2, Item.get("telefono").length()));
                appState.setVindirecc(Item.get("direccion").substring(nitsuc.indexOf(':')+2, Item.get("direccion").length()));
                appState.setVindia(Item.get("dia").toString());
                // "des" holds the raw discount text. A value that is not an integer makes
                // Integer.valueOf throw NumberFormatException.
                appState.setVindescuento(Integer.valueOf(Item.get("des").toString()));
                appState.setVincatalog(Item.get("cata"));
                vinActual=Item.get("nombre").toString();
                if (vinActual.length()>25)
                	vinActual=vinActual.substring(0,25);
                // The dialog's buttons take the selected vinculado from appState, not from this
                // name.
                onCreateDialogVinculado(Item.get("nombre").toString());
                // Fades the tapped row from 0.5 alpha up over 2500 ms as visual feedback.
                animation = new AlphaAnimation(0.5F, 1.2F);
                animation.setDuration(2500);
                view.startAnimation(animation);
        	}
        };
        lv.setOnItemClickListener(listener);
        if(appState.getVar_dispos().equals("1")){
        spinner.setSelection(0);
        btn_buscar.performClick();
        }
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        TextView nameTV = (TextView) v.findViewById(R.id.item1);
        nameTV.setTextColor(mContext.getResources().getColor(R.color.red));
        return v;
    }
        
  
    /**
     * Yes/no dialog. "SI" shows a closing toast and calls onDestroy, whose override calls
     * finish(). "NO" just closes the dialog.
     */
    public  void PopIt(String title, String message){
        new AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton("SI",
    			     new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {
    			 Toast.makeText(getBaseContext(), "Cerrando Manager Mobile", Toast.LENGTH_SHORT).show();
    			 onDestroy();
    			}
    			            })
    			            .setNegativeButton("NO",
    			            		         new DialogInterface.OnClickListener() {
    			 public void onClick(DialogInterface dialog, int which) {
    			 return;
    												    }
    			                      })
    			                      .show();
    							            
                             		 }
    		
    /**
     * Starts Mng_Activity_ini on top of this activity; nothing here finishes this one.
     */
    protected void launchmenu_ppal() {
    	    	
    	Intent i = new Intent(this, Mng_Activity_ini.class);
        startActivity(i);
    }					
    /**
     * Back sends the whole task to the background instead of finishing this activity. Every other
     * key gets the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                       moveTaskToBack(false);
                       break;
                           default:
                                   result = super.onKeyDown(keyCode, event);
                                   break;
        }
       return result;
     }
	@Override
	protected void onDestroy() {
			finish();
			super.onDestroy();
	}			    
	public void mensajes(){
		Intent is = new Intent(mContext,MB_mensajes.class);
		startActivity(is);	
		
	}
	/**
	 * Shows the agenda date panel that onCreate hid.
	 */
	public void Abrir_agenda(){
		ll_agenda.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Offers a catalog database download. When offline invoicing and blqdes are both "1" and the
	 * user's stored sync date equals today's, it stops with a toast and logs nothing.
	 */
	public void sincronizar_bdCatalogos(){
		Utilidades = new utilidades();
		if(appState.getVar_facoff().equals("1") && appState.getVar_blqdes().equals("1")){
			mb_usuarioDataSource Usuario_datasource = new mb_usuarioDataSource(mContext);
			Usuario_datasource.open();
			usuario = Usuario_datasource.getConsUsuario(appState.getVar_user().toString(),appState.getVar_contr());
			Usuario_datasource.close();
			if(usuario!=null){
				if(usuario.getFechasincro().equals(utilidades.getDateString())){
					Toast.makeText(mContext, "La base de datos de hoy :"+usuario.getFechasincro()+", ya se encuentra sincronizada.", Toast.LENGTH_LONG).show();
					return;
				}
			}
		}
        // show() does not block. The download runs only from the "SI" button, while the event
        // logging below runs straight away whichever button is pressed.
        new AlertDialog.Builder(this)
        .setTitle("Sincronizando base de datos")
        .setMessage("Se actualizaran los catalogos de cartera, precios y vinculados.")
        .setPositiveButton("SI",
 			     new DialogInterface.OnClickListener() {
 			public void onClick(DialogInterface dialog, int which) {
 		        Random randomic = new Random();
 		        // The file name is built from the server URL, "sqlite_mng", the seller code and
 		        // ".png", and is saved locally as mng_db2.db3.
 		        String url = appState.getUrl_servidor().trim()+"sqlite_mng"+appState.getVar_codven()+".png";
 		        Utilidades.downloadFile(url,MB_vinculados.this,"mng_db2.db3",".Descargando Catálogos.");     		
 			}})
         .setNegativeButton("NO",
            new DialogInterface.OnClickListener() {
 			public void onClick(DialogInterface dialog, int which) {
 			}})
 			.show();
		// With ctrldes "1", writes an event of type "76-DESCARGA LISTADOS (S)" with state "NO". It
		// then records a location when var_gps is "1" or "2" and no GPS search is running.
		if(appState.getVar_ctrldes().equals("1")){		                        		                        			    		                                    
			Date today = new Date();
			mb_evento reg = new mb_evento();
		   reg.setEvecliente(".");
		   reg.setEveclinomb(".");
		   reg.setEvesucur(".");
		   reg.setEvetipo("76-DESCARGA LISTADOS (S)");
		   reg.setEvenota("DESCARGA LISTADOS: "+appState.getDateFormatfechora().format(today));
  	       reg.setEvefecha(appState.getDateFormatfechora().format(today));
  	       reg.setEvevende(appState.getVar_user());
  	       reg.setEveestado("NO");
           mb_eventoDataSource eventoDataSource = new mb_eventoDataSource(mContext);
           eventoDataSource.open();
           eventoDataSource.createReg(reg);
           eventoDataSource.close();
           if((appState.getVar_gps().equals("1") && appState.getVar_gps_buscando().equals("0")) || (appState.getVar_gps().equals("2") && appState.getVar_gps_buscando().equals("0"))){
               Utilidades.QC_location_docs(mContext);
           }
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Each menu item shows only when its appState flag is exactly "1": agenda by usuagenda, orders
	 * by pedoff, invoices by facoff, receipts by caronl.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.layout.menu_vinculados, menu);
		MenuItem itemFacturas=menu.findItem(R.id.m_facturas);
		MenuItem itemRecibos=menu.findItem(R.id.m_recibos);
		MenuItem itemPedidos=menu.findItem(R.id.m_pedidos);
		MenuItem itemAgenda=menu.findItem(R.id.m_agenda);		
		if(appState.getUsuagenda().equals("1"))
			itemAgenda.setVisible(true);
		else
			itemAgenda.setVisible(false);
		
		if(appState.getVar_pedoff().equals("1"))
			itemPedidos.setVisible(true);
		else
			itemPedidos.setVisible(false);
		
		if(appState.getVar_facoff().equals("1"))
			itemFacturas.setVisible(true);
		else
			itemFacturas.setVisible(false);
		
		if(appState.getVar_caronl().equals("1"))
			itemRecibos.setVisible(true);
		else
			itemRecibos.setVisible(false);
		
		return true;
	}


		/**
		 * Dispatches menu items. Handled items return true; anything else goes to the superclass.
		 */
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
				case R.id.m_salir:
					PopIt("CERRANDO APLICACIÓN","Seguro de cerrar Manager Mobile. ?");
					return true;
				case R.id.m_rutagps:
					// Opens the map only when the last search left at least one row with a
					// longitude in appState's list.
					if(appState.getLista_vinculados()!=null && appState.getLista_vinculados().size()>0){
						Intent i = new Intent(mContext, MB_mapa_GPS_clientes.class);
						startActivity(i);
					}else
						Toast.makeText(mContext, "Los clientes no cuentan con ubicación GPS, verifique.", Toast.LENGTH_LONG).show();
					return true;
				case R.id.m_sincronizar:
					Intent is = new Intent(mContext,MB_sincronizar.class);
					startActivity(is);
					return true;
 							
				case R.id.m_descargar:
					sincronizar_bdCatalogos();
					return true;
							
				case R.id.m_informes:
					Intent isx = new Intent(mContext,MB_informes.class);
					startActivity(isx);
					return true;
						
				// Sets placeholder vinculado values before opening the product screen: catalog
				// "view", discount 0, sucursal "x", cedula ".". This replaces any current
				// selection.
				case R.id.m_productos:
					appState.setProductos_get("");
					appState.setVincatalog("view");
					appState.setVindescuento(0); 
					appState.setVinsucur("x"); 
					appState.setVincedula(".");
					Intent i = new Intent(mContext, MB_productos.class);
					startActivity(i);
					return true;
				case R.id.m_agenda:
					Abrir_agenda();
					return true;
				case R.id.m_mensajes:
					mensajes();
					return true;
				case R.id.m_pedidos:
					Intent ispe = new Intent(mContext,MB_pedidos.class);
					startActivity(ispe);
					return true;
				case R.id.m_facturas:
					Intent isfw = new Intent(mContext,MB_facturas.class);
					startActivity(isfw);
					return true;
				case R.id.m_recibos:
					Intent isf = new Intent(mContext,MB_recibos_online.class);
					startActivity(isf);
					return true;
				case R.id.m_nvinculado:
					Intent is_vin = new Intent(mContext,MB_vinculado_crea.class);
					startActivity(is_vin);
					return true;
				default:
					return super.onOptionsItemSelected(item);
			}
		}

		@Override
		public void onPause() {
			super.onPause();

		}

		/**
		 * Only id 17 is known. It gives a date picker preset to today, and Calendar.MONTH is
		 * zero-based as DatePickerDialog expects. Any other id returns null.
		 */
		@Override
		protected Dialog onCreateDialog(int id) {
			Dialog dialog=null;
  			final Calendar c = Calendar.getInstance();
  			int cyear = c.get(Calendar.YEAR);
	        int cmonth = c.get(Calendar.MONTH);
	        int cday = c.get(Calendar.DAY_OF_MONTH);
	    		switch (id) {
	    		case 17:
	    			dialog= new DatePickerDialog(this, mDateSetListener, cyear,cmonth, cday);
	    			break;
	    		}
			return dialog;
		}		
	@Override
	public void onResume() {
		if(appState.getVar_usernombre()!=null && appState.getVar_usernombre().length()>=1){
			resetDisconnectTimer();
				// tipo_busq picks which search to repeat, so returning from a child screen
				// refreshes the same list, including its visited state.
				if(tipo_busq==0)
					btn_buscar.performClick();
				else
					btn_buscarAgenda.performClick();
		    mb_usuarioDataSource Usuario_datasource = new mb_usuarioDataSource(mContext);
		    Usuario_datasource.open();
		    usuario = Usuario_datasource.getConsUsuario(appState.getVar_user().toString(),appState.getVar_contr());
			Usuario_datasource.close();
			if(usuario!=null){
				// Catalogs refresh automatically only when the stored sync date differs from
				// today's.
				if(!usuario.getFechasincro().equals(utilidades.getDateString())){
			        try {
			            Random randomic = new Random();
			            // The connection probe appends a random value from 0 to 99 as the ran
			            // parameter. Only an exact "SI" reply starts the download. Any exception
			            // is printed and the screen carries on.
			            String res = Utilidades.consulta_Web_ent(appState.getUrl_servidor()+"and_check_conexion.php?ran="+randomic.nextInt(100));
			            if (res != null){
			                if(res.equals("SI")){	 
					            String url = appState.getUrl_servidor().trim()+"sqlite_mng"+appState.getVar_codven()+".png";	
					            Utilidades= new utilidades();
					            Utilidades.downloadFile(url,this,"mng_db2.db3","Descargando Catálogos.");
			                }
			            }
			        } catch (Exception e) {
			                e.printStackTrace();
			        }
				}
			}
		}else{
			Toast.makeText(getBaseContext(), "La sesión a vencido, registrate nuevamente.", Toast.LENGTH_SHORT).show();
			onDestroy();
        }
		super.onResume();
	}
	/**
	 * Handler and Runnable used by the idle timer below; both bodies are empty.
	 */
	private Handler disconnectHandler = new Handler(){
		public void handleMessage(Message msg) {
		}
	};
 
	private Runnable disconnectCallback = new Runnable() {
		public void run() {
		}
	};
 
	/**
	 * Drops any pending callback before posting a new one, so at most one is queued. It fires
	 * after DISCONNECT_TIMEOUT ms of no reset.
	 */
	public void resetDisconnectTimer(){
		disconnectHandler.removeCallbacks(disconnectCallback);
		disconnectHandler.postDelayed(disconnectCallback, DISCONNECT_TIMEOUT);
	}
 
	public void stopDisconnectTimer(){
		disconnectHandler.removeCallbacks(disconnectCallback);
	}
 
	/**
	 * Every touch or key on this activity pushes the idle deadline back.
	 */
	@Override
	public void onUserInteraction(){
		resetDisconnectTimer();
	}
 
	/**
	 * Cancels the pending callback once the activity is no longer visible. onResume starts it
	 * again.
	 */
	@Override
	public void onStop() {
		super.onStop();
		stopDisconnectTimer();
	}
	/**
	 * 3,000,000 milliseconds, which is 50 minutes.
	 */
	public static final long DISCONNECT_TIMEOUT = 3000000L;
	
	
	/**
	 * Action dialog for the selected vinculado. Every action except dialing and closing first
	 * checks that appState holds a name longer than two characters. Most paths dismiss the dialog
	 * at the end, but a GPS check that fails returns early and leaves it open.
	 */
	public Dialog onCreateDialogVinculado(String titulo) {
  		Dialog dialog = new Dialog(MB_vinculados.this);
  		// requestFeature must come before setContentView, or the window framework throws.
  		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
  		dialog.setContentView(R.layout.popup_vinculado);
  		// The dialog is shown first; the buttons are looked up and wired afterwards from its
  		// inflated content.
  		dialog.show();
   		TextView title = (TextView) dialog.findViewById(R.id.app_title);
  		Button btnsalir = (Button) dialog.findViewById(R.id.m_salir);
  		Button btnllamada = (Button) dialog.findViewById(R.id.m_llamada);
  		Button btnPedido = (Button) dialog.findViewById(R.id.m_pedido);
  		Button btnFactura = (Button) dialog.findViewById(R.id.m_factura);
  		Button btnCartera = (Button) dialog.findViewById(R.id.m_cartera);
  		Button btnNota = (Button) dialog.findViewById(R.id.m_nota);
  		Button btnUbica_gps = (Button) dialog.findViewById(R.id.m_ubicacion_gps);
   		title.setText(titulo);
  		// The invoice button is visible only when offline invoicing (facoff) is "1".
  		if(appState.getVar_facoff().equals("1")){
        	btnFactura.setVisibility(View.VISIBLE);
  		}else{
  			btnFactura.setVisibility(View.GONE);
  		}
         btnFactura.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  				// When bloqgps is "1", GPS must be enabled; if it is, a location is recorded
  				// before the document starts. Otherwise the check is skipped.
  				if(appState.getVar_bloqgps().equals("1")){
  					if(!utilidades.isGPSProvider(mContext)){
  						Toast.makeText(getApplicationContext(),"Debes activar el servicio GPS para continuar.", Toast.LENGTH_LONG).show();
  						return;
  					}else{
  						Utilidades= new utilidades();
  				 		Utilidades.QC_location_docs(mContext);
  					}
  				}
  				if(appState.getVinnombre().toString().length()>2){	
  	        		// With vencon "1", a fresh invoice header is built here and MB_factura opens
  	        		// directly. Otherwise MB_factura_crea handles setup.
  	        		if(appState.getVar_vencon().equals("1")){
    	        		mb_vinculado vinculado_act = null;
                		vinculadoDataSource = new mb_vinculadoDataSource(mContext);
    	                vinculadoDataSource.open();
    	                // The vinculado is loaded again from the database by cedula, sucursal and
    	                // day, so plazo and discount come from the stored record, not the display
    	                // text.
    	                vinculado_act = vinculadoDataSource.cons_vincula(appState.getVincedula(),appState.getVinsucur(),appState.getVindia());
                		vinculadoDataSource.close();
    	            	Utilidades= new utilidades();
    	            		try{
    		                    if (vinculado_act!=null) {
    		                		appState.setVincatalog(vinculado_act.getVincatalog());
    		                    	appState.setVar_plazo(vinculado_act.getVinplazo().toString());
    		                    	appState.setVar_saldo("0");
    		                    	// Balance and available credit are set to fixed values on this
    		                    	// direct invoice path.
    		                    	appState.setVar_dispo("100000000");
    		                    	appState.setVar_descuento(vinculado_act.getVindcto_c1());
    		                    	appState.setVar_cart_act(0);
    		                    	if(appState.getLista_detalle_act()!=null)
    		                    	appState.getLista_detalle_act().clear();
    		                        Integer numax=0;
    		                        try{
						            mb_usuarioDataSource Usuario_datasource = new mb_usuarioDataSource(mContext);
								    Usuario_datasource.open();
						            mb_usuario usuario = Usuario_datasource.getConsUsuario(appState.getVar_user(),appState.getVar_contr());
						            // Uses the user's highest stored "F" document number. When
						            // that is 0, it falls back to the starting number on the user
						            // record.
						            numax=Usuario_datasource.maxdoc(appState.getVar_user(),"F");
						            if(numax==0)
						            	numax=Integer.valueOf(usuario.getUsunumfac());
								    Usuario_datasource.close();
								    appState.setFactipo(usuario.getUsudocfac());
								    appState.setFacnumero(numax.toString());
						            Date today = new Date();
							    	mb_pedido pedido_new = new mb_pedido();
									pedido_new.setPedtipo(usuario.getUsudocfac());
									pedido_new.setPednumero(numax.toString());
									pedido_new.setPedcatalog(appState.getVincatalog());
									pedido_new.setPedactivo("NO");
				        			pedido_new.setPedvincula(appState.getVincedula().toString().trim());
		    		                pedido_new.setPedsucur(appState.getVinsucur().toString().trim());
				        			pedido_new.setPeddescuen(appState.getVar_descuento());
									pedido_new.setPedcanal("000");
				        			pedido_new.setPednombre(vinculado_act.getVinnombre());
				        			pedido_new.setPedvende(appState.getVar_user());
									pedido_new.setPedfechora(appState.getDateFormatfechora().format(today));
									pedido_new.setPedfecha(appState.getDateFormat().format(today));
									pedido_new.setPedfechaent(appState.getDateFormat().format(today));
						        	appState.setUsubodegaselec("F12");
									pedido_new.setPedzona(".");
									pedido_new.setPedfpago("01");
									pedido_new.setPednota("");
									pedido_new.setPedvalor("0");
									pedido_new.setPedplazo("0");
		                            appState.setVar_plazoAct(0);
			                        appState.setPedido_new(pedido_new);
			                        appState.setProductos_get("pedido");
			                        // No warehouse picker on this path: the first configured warehouse, the
			                        // one MB_factura_crea's picker starts on.
			                        if(appState.getUsubodegas().trim().length()>1)
			                            appState.setUsubodegaselec(appState.getUsubodegas().split(",")[0].trim());
			                        else
			                        	appState.setUsubodegaselec("");	
			    		        	// Clears the catalog block and then opens the invoice screen
			    		        	// with the header prepared above.
			    		        	appState.setVar_catabloq(""); 
			                    	Intent is = new Intent(mContext,MB_factura.class);
			        	    		startActivity(is);
						        	}catch(Exception e){
									e.printStackTrace();
    		                    }
    			                 }else{
    			                	 Toast.makeText(getApplicationContext(),"Registro  no valido", Toast.LENGTH_LONG).show();
    			                 }
    		            }catch(Exception e){
    		                Toast.makeText(getApplicationContext(), "Error en información de formas de pago del cliente.", Toast.LENGTH_LONG).show();
    		                e.printStackTrace();
    		            }

            			
            		}else{
            			Intent is = new Intent(mContext,MB_factura_crea.class);
            			startActivity(is);
            		}
            	}else{
            		Toast.makeText(mContext, "Debe de seleccionar un vinculado de la lista.", Toast.LENGTH_LONG).show();
               	}
               	dialog.dismiss();
   	 		}  			
  		});
  		
  		// GPS capture always requires the provider, whatever bloqgps says.
  		btnUbica_gps.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  				if(!utilidades.isGPSProvider(mContext)){
  					Toast.makeText(getApplicationContext(),"Debes activar el servicio GPS para continuar.", Toast.LENGTH_LONG).show();
  					return;
  				}
  				if(appState.getVinnombre().toString().length()>2){
	        		Intent is = new Intent(mContext,MB_gps_crea.class);
	        		startActivity(is);
	            }else{
	            	Toast.makeText(mContext, "Debe de seleccionar un vinculado de la lista.", Toast.LENGTH_LONG).show();
	           	}
	           	dialog.dismiss();
		 		}  			
			});
  		  
         // Statement screen: the online version when caronl is "1", the local one otherwise.
         btnCartera.setOnClickListener(new View.OnClickListener() {
   			public void onClick(View v) {
                	if(appState.getVinnombre().toString().length()>2){
                		Intent is;
                		if(appState.getVar_caronl().equals("1"))
                			is = new Intent(mContext,MB_cartera_online.class);
                		else
                			is = new Intent(mContext,MB_cartera.class);
                			startActivity(is);
                		}else{
                			Toast.makeText(mContext, "Debe de seleccionar un vinculado de la lista.", Toast.LENGTH_LONG).show();
                		}
               			dialog.dismiss();
   	        }  			
		});
         // Visit note. It applies the same GPS rule as invoices and orders, then opens
         // MB_visita_crea.
         btnNota.setOnClickListener(new View.OnClickListener() {
   			public void onClick(View v) {
   				if(appState.getVar_bloqgps().equals("1")){
  					if(!utilidades.isGPSProvider(mContext)){
  						Toast.makeText(getApplicationContext(),"Debes activar el servicio GPS para continuar.", Toast.LENGTH_LONG).show();
  						return;
  					}else{
  						Utilidades= new utilidades();
  						Utilidades.QC_location_docs(mContext);
  					}
  				}
                if(appState.getVinnombre().toString().length()>2){
                		Intent is = new Intent(mContext,MB_visita_crea.class);
                		startActivity(is);
                }else{
                	Toast.makeText(mContext, "Debe de seleccionar un vinculado de la lista.", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
   	        }  			
		});

         // Opens the dialer only for a stored phone longer than five characters. ACTION_DIAL fills
         // in the number without placing the call.
         btnllamada.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	if(appState.getVintelefo()!=null && appState.getVintelefo().length()>5){
	                try {
	                    Intent intent = new Intent(Intent.ACTION_DIAL);
	                    intent.setData(Uri.parse("tel:"+appState.getVintelefo()));
	                    startActivity(intent);
	                }
	                catch (Exception e) {
	                    e.printStackTrace();
	                    Toast.makeText(getBaseContext(), "ERROR::"+ e.toString()+":::", Toast.LENGTH_SHORT).show();
	                }
            	}else{
            		Toast.makeText(getBaseContext(), "El número teléfonico no es válido.", Toast.LENGTH_SHORT).show();
            	}
                dialog.dismiss();
            }   
		});
     	// Orders need both the GPS rule and pedoff "1". Without pedoff the user sees a
     	// blocked-function toast, but the dialog still closes.
     	btnPedido.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
    			if(appState.getVar_bloqgps().equals("1")){
  					if(!utilidades.isGPSProvider(mContext)){
  						Toast.makeText(getApplicationContext(),"Debes activar el servicio GPS para continuar.", Toast.LENGTH_LONG).show();
  						return;
  					}else{
  						Utilidades= new utilidades();
  				 		Utilidades.QC_location_docs(mContext);
  					}
  				}
        		if(appState.getVar_pedoff().equals("1")){	
                	if(appState.getVinnombre().toString().length()>2){
                		Intent is = new Intent(mContext,MB_pedido_crea.class);
                		startActivity(is);
                	}else{
                		Toast.makeText(mContext, "Debe de seleccionar un vinculado de la lista.", Toast.LENGTH_LONG).show();
                	}
                	
                }else{
                	Toast.makeText(getBaseContext(), "Función bloqueada por administrador.", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }   
		});

  		// Closes the dialog without changing the selection stored in appState.
  		btnsalir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	dialog.dismiss();
            }   
		});
		// The returned dialog is already showing.
		return dialog;

	}
}
