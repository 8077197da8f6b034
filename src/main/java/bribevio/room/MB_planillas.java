/*
 * Lists mb_ruterocab records for a date range and search text, and lets the user open one record's
 * documents or close it. The search button handler queries mb_ruterocabDataSource. For each record
 * it sums prices from mb_devoluciondtDataSource and document values from mb_ruterodocDataSource,
 * then builds row maps that a custom adapter draws. Tapping a row copies its type, code, name,
 * plate and date into the shared Mng_application state, and the popup's buttons read that state.
 * onResume reruns the search and may download a new catalog database, while the options menu opens
 * related screens and the catalog sync.
 */
package bribevio.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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
import bribevio.room.data.mb_devoluciondt;
import bribevio.room.data.mb_devoluciondtDataSource;
import bribevio.room.data.mb_evento;
import bribevio.room.data.mb_eventoDataSource;
import bribevio.room.data.mb_ruterocab;
import bribevio.room.data.mb_ruterocabDataSource;
import bribevio.room.data.mb_ruterodoc;
import bribevio.room.data.mb_ruterodocDataSource;
import bribevio.room.data.mb_usuario;
import bribevio.room.data.mb_usuarioDataSource;

@SuppressLint("NewApi") public class MB_planillas extends Activity  {
    private EditText txtbuscar;
    private EditText txtfechaini;
    private EditText txtfechafin;
    private Button btn_buscar;
    private Button btn_menu;
    private PopupWindow pw;
    private Button btnClosePopup;
    private ListView lv;
    private Context mContext;
    private mb_ruterocabDataSource ruterocabDataSource;
    private mb_ruterodocDataSource ruteroDocDataSource;
    private EditText txtdtnota;
    /**
     * Filled by getConsUsuario in onResume and sincronizar_bdCatalogos; its getFechasincro value
     * decides whether the catalog download runs.
     */
    public  mb_usuario usuario;   // Usuario a validar
    private SimpleAdapter adapterS;
    private utilidades Utilidades;
    private Mng_application appState;
    /**
     * Search mode checked in onResume; the search button always sets it to 0, so onResume reruns
     * the search on every resume.
     */
    private int tipo_busq=0;
    /**
     * Position of the last tapped row; each search restores it with setSelection so the list does
     * not jump back to the top after a refresh.
     */
    private int regIndex =0;
    private String vinActual ="Seleccionar";
	/**
	 * Row data shared by the search handler and the anonymous adapter's getView; a new list
	 * replaces it on every search.
	 */
	private List<HashMap<String,String>> fillMaps = new ArrayList<HashMap<String,String>>();
	private List<mb_ruterocab> lista_ruterocab = new ArrayList<mb_ruterocab>();

    private static String POPUP_CONSTANT = "mPopup";
    private static String POPUP_FORCE_SHOW_ICON = "setForceShowIcon";
    ArrayAdapter<String> adapter;

    Animation animation;
    ListView lvDays;
    String[] days ={
    		"Monday",
 		   "Tuesday",
 		   "Wednesday",
 		   "Thursday",
 		   "Friday",
 		   "Saturday",
 		   "Sunday"
    };

	@Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The application object holds session state such as the user, flags, the selected record
      // and date formats, and every screen of this class reads and writes it.
      mContext = this;
      appState = ((Mng_application)this.getApplicationContext());
      appState.setmContext(mContext);
      setContentView(R.layout.planillas_list);
      btn_buscar=(Button)findViewById(R.id.btn_buscar);
      btn_menu=(Button)findViewById(R.id.btn_menu);
      txtbuscar=(EditText)findViewById(R.id.txtbuscar);
      txtfechaini=(EditText)findViewById(R.id.txtfechaini);
      txtfechafin=(EditText)findViewById(R.id.txtfechafin);
      Date today = new Date();
      // Both date fields start at today in the application's date format, so the first search
      // covers only the current day.
      txtfechaini.setText(appState.getDateFormat().format(today));
      // Returning false lets the touch go on to the view after the picker is requested; the
      // picker, not typing, is how the date is set.
      txtfechaini.setOnTouchListener(new View.OnTouchListener(){
          @Override
          public boolean onTouch(View v, MotionEvent motionEvent) {
            if(v==txtfechaini){
	        showDialog(DATE_DIALOG_INI);
            }
            return false;
          }
      });
      // A null key listener stops keyboard editing, so the field changes only through the date
      // picker.
      txtfechaini.setKeyListener(null);
      txtfechafin.setText(appState.getDateFormat().format(today));
      txtfechafin.setOnTouchListener(new View.OnTouchListener(){
          @Override
          public boolean onTouch(View v, MotionEvent motionEvent) {
            if(v==txtfechafin){
	        showDialog(DATE_DIALOG_FIN);
            }
            return false;
          }
      });
      txtfechafin.setKeyListener(null);
      // Enter se consume sin lanzar la busqueda
      txtbuscar.setOnKeyListener(new View.OnKeyListener() {
    	    // Only Enter is consumed; returning false for any other key lets normal typing reach
    	    // the field.
    	    public boolean onKey(View v, int keyCode, KeyEvent event) {
    	        switch (keyCode) {
    	            case KeyEvent.KEYCODE_ENTER:
                    return true;
    	            default: break;
    	        }
    	        return false;
    	    }
      });
	  lv = (ListView) findViewById((R.id.listview_vin));
	  Utilidades =new utilidades();
      // For the "ciu" search mode, builds a city array with "TODAS" in slot 0 and each city name
      // shifted up one slot; three stored cities give an array of length 4.
      if(appState.getVar_busc_vin().equals("ciu")){
			  mb_ciudadDataSource mb_ciudadData = new mb_ciudadDataSource(mContext);
			  mb_ciudadData.open();
			  List<mb_ciudad> lista_ciudades = mb_ciudadData.getAllReg();
			  mb_ciudadData.close();
			  String[] ciudades = new String[lista_ciudades.size()+1];
			  ciudades[0]="TODAS";
			  for (int i = 0; i < lista_ciudades.size(); i++) {
				  ciudades[i+1]=lista_ciudades.get(i).getCiunombre();
			  }
			  ArrayAdapter<String> adaptador_ciudad = new ArrayAdapter<String>(this,    android.R.layout.simple_spinner_item, ciudades);
			  adaptador_ciudad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
    btn_buscar.setOnClickListener(new Button.OnClickListener() {
	   public void onClick(View v) {
		   // Resetting the mode here keeps onResume's automatic search on.
		   tipo_busq=0;
		   lv = (ListView) findViewById((R.id.listview_vin));
		   String[] from={"rowid","nombre","nit","telefono","direccion","cupo","visitado","dia","totalfac","des","cata","platipo","placodigo","plafecha","plaplaca"};
		   // SimpleAdapter pairs keys and view ids by position, but the custom getView below sets
		   // each TextView itself from fillMaps.
		   int[] to={R.id.item1,R.id.item2,R.id.item3,R.id.item4,R.id.item5,R.id.item6,R.id.item7,R.id.item8,R.id.item9};
			// Guard so that the length check and the trim below always have text to work on.
			if(txtbuscar.getText()==null){
		    	txtbuscar.setText(" ");
		    }
			ruterocabDataSource = new mb_ruterocabDataSource(mContext);
		    ruterocabDataSource.open();
		    if(txtbuscar.getText().length()>1){
			}
			// The query takes the start date, the end date and the trimmed search text exactly as
			// the fields show them.
			lista_ruterocab =ruterocabDataSource.getConsulta(txtfechaini.getText().toString(),txtfechafin.getText().toString(),txtbuscar.getText().toString().trim());
			ruterocabDataSource.close();
			fillMaps = new ArrayList<HashMap<String,String>>();
	        if(lista_ruterocab != null && lista_ruterocab.size() > 0){
				List<mb_ruterocab> lista_ruterocabTMP = new ArrayList<mb_ruterocab>();
				// Gives the shared state a new empty list whenever the search returns any record.
				appState.setLista_ruteroCab(lista_ruterocabTMP);
	        	for(int i=0;i<lista_ruterocab.size();i++){
					HashMap<String,String> map = new HashMap<String,String>();
					// Row label is the index plus a dash: "0-", "1-", and so on.
					map.put("rowid",i+"-");
					map.put("nombre",lista_ruterocab.get(i).getRtcnombre());
					map.put("nit"," Placa: "+lista_ruterocab.get(i).getRtcvehicu());
					map.put("telefono"," Doc: "+lista_ruterocab.get(i).getRtctipo()+" - "+lista_ruterocab.get(i).getRtccodigo());
					// utilidades.llenar pads the route to 8 and the status to 2 with spaces, using
					// the "de" mode, so the columns line up from row to row.
					map.put("cupo"," Ruta:"+utilidades.llenar(lista_ruterocab.get(i).getRtcruta()," ",8, "de")+" Estado:"+utilidades.llenar(lista_ruterocab.get(i).getRtcestado()," ",2,"de")+" Fecha: "+lista_ruterocab.get(i).getRtcfecent() );
					map.put("platipo",lista_ruterocab.get(i).getRtctipo());
					map.put("placodigo",lista_ruterocab.get(i).getRtccodigo());
					map.put("plafecha",lista_ruterocab.get(i).getRtcfecent());
					map.put("plaplaca",lista_ruterocab.get(i).getRtcvehicu());
		            // Each record opens and closes two more data sources inside the loop, so the
		            // search costs two extra queries per listed record.
		            mb_devoluciondtDataSource devolucionDTDataSource = new mb_devoluciondtDataSource(mContext);
		            devolucionDTDataSource.open();
		            List<mb_devoluciondt> lista_devoluciondt =devolucionDTDataSource.detalle_productos_planilla(lista_ruterocab.get(i).getRtccodigo());
		            devolucionDTDataSource.close();
		            // Integer.parseInt throws NumberFormatException on any non-integer price or
		            // value string, and nothing in this handler catches it.
		            Integer valtotaldev=0;
		            Integer valtotaldocs=0;
		            if(lista_devoluciondt != null && lista_devoluciondt.size() > 0){
				        for (int h = 0; h < lista_devoluciondt.size(); h++){
				  	    	 // Sums the returned-product prices for this record's code; prices
				  	    	 // "1500" and "2500" give 4000.
				  	    	 valtotaldev=valtotaldev+Integer.parseInt(lista_devoluciondt.get(h).getDvdprecio());
				         }
		            }
		            ruteroDocDataSource = new mb_ruterodocDataSource(mContext);
		            ruteroDocDataSource.open();
		            // Documents are looked up by both type and code, while the returned products
		            // above are looked up by code alone.
		            List<mb_ruterodoc> lista_ruterodoc =ruteroDocDataSource.getConsultaFacturas_Planilla(lista_ruterocab.get(i).getRtctipo(),lista_ruterocab.get(i).getRtccodigo());
		            ruteroDocDataSource.close();
		            if(lista_ruterodoc != null && lista_ruterodoc.size() > 0){
				        for (int k = 0; k < lista_ruterodoc.size(); k++){
				  	    	 valtotaldocs=valtotaldocs+Integer.parseInt(lista_ruterodoc.get(k).getRdcvalor());
				         }
		            }
		            // The total line is added only when the documents sum above zero, so a row
		            // without documents shows no total.
		            if(valtotaldocs>0){
			            map.put("totalfac"," TOTAL FACTURAS:$"+Utilidades.Formatocomas(valtotaldocs.toString()));
			         }
		            // The CC line always shows getRtcvincula, and the returned-goods total is
		            // added only when it is above zero.
		            if(valtotaldev>0){
			             map.put("direccion"," CC:  "+lista_ruterocab.get(i).getRtcvincula()+"  TOTAL DEV:$"+Utilidades.Formatocomas(valtotaldev.toString()));
			         }else{
				        map.put("direccion"," CC:  "+lista_ruterocab.get(i).getRtcvincula());
			         }

					// Status "c" maps to "0" and any other status to "1"; getView uses this flag
					// to choose the row's color and icon.
					if(lista_ruterocab.get(i).getRtcestado().equals("c")){
						map.put("visitado","0");
					}else{
						map.put("visitado","1");
					}
					fillMaps.add(map);
	        	}
	        	adapterS = new SimpleAdapter(v.getContext(),fillMaps,R.layout.planilla_list_item, from,to);
				// The getView override reads the fillMaps field by position and reuses convertView
				// when Android passes one back, so only new rows are inflated.
				SimpleAdapter adapterZ  = new SimpleAdapter(v.getContext(),fillMaps,R.layout.planilla_list_item,from,to) {
					  @Override
			          public View getView(int pos, View convertView, ViewGroup parent) {
			                View v = convertView;
			                if (v == null) {
			                    LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			                    v = vi.inflate(R.layout.planilla_list_item, null);
			                }
			                TextView tm1 = (TextView) v.findViewById(R.id.item1);
			                tm1.setText(fillMaps.get(pos).get("rowid"));
			        	    TextView tm2 = (TextView) v.findViewById(R.id.item2);
			                tm2.setText(fillMaps.get(pos).get("nombre"));
			                ImageView img = (ImageView) v.findViewById(R.id.imagen1);
					        TextView tm3 = (TextView) v.findViewById(R.id.item3);
			                tm3.setText(fillMaps.get(pos).get("nit"));
			                TextView tm4 = (TextView) v.findViewById(R.id.item4);
			                tm4.setText(fillMaps.get(pos).get("telefono"));
			                TextView tm5 = (TextView) v.findViewById(R.id.item5);
			                tm5.setText(fillMaps.get(pos).get("direccion"));
			                TextView tm6 = (TextView) v.findViewById(R.id.item6);
			                tm6.setText(fillMaps.get(pos).get("cupo"));
			                TextView tm7 = (TextView) v.findViewById(R.id.item7);
			                tm7.setText(fillMaps.get(pos).get("visitado"));
			                TextView tm9 = (TextView) v.findViewById(R.id.item9);
			                tm9.setText(fillMaps.get(pos).get("totalfac"));
			                // Flag "0" gives the name color #003366 with truck1; any other flag
			                // gives #990000 with truck2.
			                if(fillMaps.get(pos).get("visitado").equals("0")){
			                	 tm2.setTextColor(Color.parseColor("#003366"));
			                	 img.setImageResource(R.drawable.truck1);
			                }else{
			                	 tm2.setTextColor(Color.parseColor("#990000"));
			                	 img.setImageResource(R.drawable.truck2);
			                }
			                return v;
					  }
				};
	        	lv.setAdapter(adapterZ);
  	    	    lv.setSelection(regIndex);
	        }else{
	        	// With no results fillMaps is empty, so setting this adapter clears the rows left
	        	// by the previous search.
	        	adapterS = new SimpleAdapter(v.getContext(),fillMaps,R.layout.planilla_list_item, from,to);
	        	lv.setAdapter(adapterS);
	        }
	   }
	});
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long rowId) {
				// Rows are the HashMaps built by the search, so the keys read here must match
				// those the search writes.
				HashMap<String,String> Item = (HashMap<String,String>)lv.getItemAtPosition(position);
  	    	    regIndex=position;
  	    	    // These values stay in the application state after the row is tapped, and the
  	    	    // popup buttons and the close dialog read them from there.
  	    	    appState.setVar_rtctipo(Item.get("platipo").toString());
  	    	    appState.setVar_rtccodigo(Item.get("placodigo").toString());
  	    	    appState.setVar_rtcnombre(Item.get("nombre").toString());
  	    	    appState.setVar_rtcplaca(Item.get("plaplaca").toString());
  	    	    appState.setVar_rtcfecha(Item.get("plafecha").toString());
  	    	    onCreateDialogPlanilla(Item.get("nombre").toString(),Item.get("nit").toString()+" - "+Item.get("telefono").toString());
	    	    // Alpha from 0.5 to 1.2 over 2500 ms fades the tapped row in as feedback.
	    	    animation = new AlphaAnimation(0.5f,1.2f);
	    	    animation.setDuration(2500);
	    	    view.startAnimation(animation);
			}
    };
    lv.setOnItemClickListener(listener);

       // With inventory control on, a day that has no control event yet sends the user to
       // MB_inventarios first.
       if(appState.getVar_ctrlinv().equals("1")){
		    mb_eventoDataSource eventoDataSource = new mb_eventoDataSource(mContext);
	        eventoDataSource.open();
			List<mb_evento> lista_eventos = eventoDataSource.eventos_fechaCtrlInv(appState.getDateFormat().format(today));
			eventoDataSource.close();
			if(lista_eventos.size()<= 0){
				Intent is = new Intent(mContext, MB_inventarios.class);
                startActivity(is);
			}
	   }
       // With the dispos flag set the list fills at start; onResume then searches again because
       // tipo_busq is 0.
       if(appState.getVar_dispos().equals("1")){
    	   btn_buscar.performClick();
       }
  }

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		TextView nameTV = (TextView) v.findViewById(R.id.item1);
        nameTV.setTextColor(mContext.getResources().getColor(R.color.red));
		return v;
	}

  public void PopIt(String title, String message){
    // SI shows a toast and then calls onDestroy, which calls finish() to close this screen; NO
    // only closes the dialog.
    new AlertDialog.Builder(this).
             setTitle(title)
            .setMessage(message)
            .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                      Toast.makeText(getBaseContext(), "Cerrando Manager Mobile", Toast.LENGTH_SHORT).show();
                      onDestroy();
                }
            })
            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                     
                }
            })
        .show();

  }
  protected void launchmenu_ppal() {
 		Intent i = new Intent(this, Mng_Activity_ini.class);
 		startActivity(i);
 	}
 	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	// Back sends the whole task to the background rather than finishing the activity, so
	    	// the session and list survive.
	    	moveTaskToBack(false);
	        return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}
  @Override
   protected void onDestroy() {
      finish();
      super.onDestroy();
   }
  private DatePickerDialog.OnDateSetListener mDateSetListenerIni =
	          new DatePickerDialog.OnDateSetListener() {
	   public void onDateSet(DatePicker view, int year,
		                                  int monthOfYear, int dayOfMonth) {
		   // Builds year/MM/dd with zero padding: dayOfMonth 7 becomes "07", and the zero-based
		   // monthOfYear 2 becomes "03".
		   String dia;
		   String ano = String.valueOf(year);
		   String mes = String.valueOf(monthOfYear + 1);
		   dia = String.valueOf(dayOfMonth);
		   if(dia.length()<2){
			    dia="0"+dia;
		   }
		   if(mes.length()<2){
			   mes="0"+mes;
		   }
	       String date_selected = new StringBuilder().append(ano).append("/")
		                                    .append(mes).append("/").append(dia).toString();
	       // The picked date is written in this slash form, which may differ from the application
	       // date format used at start.
	       txtfechaini.setText(date_selected);
		}
   };
   private DatePickerDialog.OnDateSetListener mDateSetListenerFin =
	          new DatePickerDialog.OnDateSetListener() {
	   public void onDateSet(DatePicker view, int year,
		                                  int monthOfYear, int dayOfMonth) {
		   String dia;
		   String ano = String.valueOf(year);
		   String mes = String.valueOf(monthOfYear + 1);
		   dia = String.valueOf(dayOfMonth);
		   if(dia.length()<2){
			    dia="0"+dia;
		   }
		   if(mes.length()<2){
			   mes="0"+mes;
		   }
	       String date_selected = new StringBuilder().append(ano).append("/")
		                                    .append(mes).append("/").append(dia).toString();
	       // Same padding and order as the start-date listener, writing to the end-date field.
	       txtfechafin.setText(date_selected);
		}
   };
   public void mensajes(){
	   Intent is = new Intent(mContext, MB_mensajes.class);
       startActivity(is);
   }
   public void sincronizar_bdCatalogos(){
	    Utilidades = new utilidades();
		// With the facoff flag set, a user whose sync date already equals today gets a toast and
		// no download prompt.
		if(appState.getVar_facoff().equals("1")){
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
	    new AlertDialog.Builder(this).
	             setTitle("Sincronizando base de datos")
	            .setMessage("Se actualizaran los catalogos de cartera, precios y vinculados.")
	            .setPositiveButton("SI", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	    		    		// The download URL is the server base plus "sqlite_mng", the seller
	    		    		// code and ".png"; the file is saved as mng_db2.db3.
	    		    		String url = appState.getUrl_servidor().trim()+"sqlite_mng"+appState.getVar_codven()+".png";
	    		    		Utilidades.downloadFile(url, MB_planillas.this, "mng_db2.db3","Descargando Catálogos.");
	                }
	            })
	            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                      
	                }
	            })
	        .show();
	    // show() does not block, so this event is written right away, before and whatever the user
	    // answers in the dialog above.
	    if(appState.getVar_ctrldes().equals("1")){
		    Date today = new Date();
		    mb_evento reg = new  mb_evento();
			reg.setEvecliente(".");
		    reg.setEveclinomb(".");
			reg.setEvesucur(".");
			// The event is stored with state "NO", the same state the close-record event uses.
			reg.setEvetipo("76-DESCARGA LISTADOS (S)");
			reg.setEvenota("DESCARGA LISTADOS: "+appState.getDateFormatfechora().format(today));
			reg.setEvefecha(appState.getDateFormatfechora().format(today));
			reg.setEvevende(appState.getVar_user());
			reg.setEveestado("NO");
			mb_eventoDataSource eventoDataSource = new mb_eventoDataSource(mContext);
			eventoDataSource.open();
			eventoDataSource.createReg(reg);
			eventoDataSource.close();
			// Location capture runs only when the GPS mode is "1" or "2" and no location search is
			// already running ("0").
			if((appState.getVar_gps().equals("1") && appState.getVar_gps_buscando().equals("0")) || (appState.getVar_gps().equals("2") && appState.getVar_gps_buscando().equals("0"))){
		    	Utilidades.QC_location_docs(mContext);
			 }
	    }
   }
   @Override
   public void onConfigurationChanged(Configuration newConfig) {
       super.onConfigurationChanged(newConfig);
   }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.layout.menu_planillas, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch(menuItem.getItemId()) {
            case R.id.m_salir:
                PopIt("CERRANDO APLICACIÓN", "Seguro de cerrar Manager Mobile. ?");
                return true;
            case R.id.m_descargar:
                sincronizar_bdCatalogos();
                return true;
            case R.id.m_sincronizar: {
				    Intent is = new Intent(mContext, MB_sincronizar.class);
		            startActivity(is);
                return true;
            }
            case R.id.m_devoluciones:
		  			  Intent is = new Intent(mContext, MB_devoluciones.class);
                      startActivity(is);
                 return true;
            case R.id.m_rutagps:
                // The map opens only when the shared list of linked clients has at least one
                // entry.
                if(appState.getLista_vinculados()!=null && appState.getLista_vinculados().size() > 0){
	                Intent i = new Intent(mContext, MB_mapa_GPS_clientes.class);
		 		    startActivity(i);	
                }else{
					Toast.makeText(mContext, "Los clientes no cuentan con ubicación GPS, verifique.", Toast.LENGTH_LONG).show();
                }
                 return true;
            case R.id.m_eventos:
		  			  Intent i5 = new Intent(mContext, MB_visitas.class);
					  startActivity(i5);
                 return true;
            case R.id.m_mensajes:
                mensajes();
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
   * IDs passed to the legacy showDialog by the two date fields' touch listeners.
   */
  private static final int DATE_DIALOG_INI = 17;
  private static final int DATE_DIALOG_FIN = 18;
  @Override
   protected Dialog onCreateDialog(int id) {
      Dialog dialog=null;
      // Today's date sets the picker's first position; the Activity caches managed dialogs, so
      // this runs only the first time each ID is shown.
      Calendar c = Calendar.getInstance();
	  int cyear = c.get(Calendar.YEAR);
	  int cmonth = c.get(Calendar.MONTH);
	  int cday = c.get(Calendar.DAY_OF_MONTH);
      switch(id) {
      case DATE_DIALOG_INI:
        dialog = new DatePickerDialog(this,
                    mDateSetListenerIni,
                    cyear, cmonth, cday);
      break;
      case DATE_DIALOG_FIN:
          dialog = new DatePickerDialog(this,
                      mDateSetListenerFin,
                      cyear, cmonth, cday);
        break;
      }
      return dialog;
   }
   @Override
   public void onResume() {
	  // A non-empty user name in the application state marks an active session; an empty or null
	  // one ends this screen.
	  if(appState.getVar_usernombre() !=null && appState.getVar_usernombre().length()>=1){
		   resetDisconnectTimer();
		   if(tipo_busq ==0 ){
		      btn_buscar.performClick();
		   }
		mb_usuarioDataSource Usuario_datasource = new mb_usuarioDataSource(mContext);
		Usuario_datasource.open();
	    usuario = Usuario_datasource.getConsUsuario(appState.getVar_user().toString(),appState.getVar_contr());
		Usuario_datasource.close();
		if(usuario!=null){
			   // Only when the user's last sync date is not today does it try the automatic
			   // catalog download.
			   if(!usuario.getFechasincro().equals(utilidades.getDateString())){
				   try {
					   Random randomic = new Random();
					   // The random number from 0 to 99 makes each connection check URL differ;
					   // only the exact reply "SI" starts the download.
					   String res=Utilidades.consulta_Web_ent(appState.getUrl_servidor()+"and_check_conexion.php?ran="+randomic.nextInt(100));
			    	   if(res!= null && res.equals("SI")){
				            	 String url = appState.getUrl_servidor().trim()+"sqlite_mng"+appState.getVar_codven()+".png";
				            	 Utilidades=new utilidades();
				            	 Utilidades.downloadFile(url, MB_planillas.this, "mng_db2.db3","-Descargando Catálogos");
				       }
		    	   } catch (Exception e) {
		    		   e.printStackTrace();
		    	   }
			   }
			}
	  }else{
		  Toast.makeText(getBaseContext(), "La sesión a vencido, registrate nuevamente.", Toast.LENGTH_SHORT).show();
          // onDestroy calls finish() to close the screen; super.onResume still runs below.
          onDestroy();
	  }
     super.onResume();
   }
   private Handler disconnectHandler = new Handler(){
   	public void handleMessage(Message msg) {
   	}
   };

   private Runnable disconnectCallback = new Runnable() {
   	@Override
   	public void run() {
   	}
   };

   public void resetDisconnectTimer(){
   	// Removing before posting keeps at most one pending callback, so each interaction restarts the
   	// full DISCONNECT_TIMEOUT countdown.
   	disconnectHandler.removeCallbacks(disconnectCallback);
   	disconnectHandler.postDelayed(disconnectCallback, DISCONNECT_TIMEOUT);
   }

   public void stopDisconnectTimer(){
   	disconnectHandler.removeCallbacks(disconnectCallback);
   }
   // 50 minutos en ms
   public static final long DISCONNECT_TIMEOUT = 3000 * 1000;
   @Override
   public void onUserInteraction() {
   	// Called by Android on every touch or key press, so the countdown always measures time since
   	// the last input.
   	resetDisconnectTimer();
   }

   @Override
   public void onStop() {
   	super.onStop();
   	// Stopping here keeps the callback from firing while the screen is not visible.
   	stopDisconnectTimer();
   }
	public Dialog onCreateDialogPlanilla(String titulo, String titulo2) {
		final Dialog dialog = new Dialog(this);
		// requestFeature must come before setContentView, or Android throws an exception.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_planilla);
        dialog.show();
		TextView title;
		TextView title2;
		Button btnsalir;
		Button btndocumentos;
		Button btncerrarplanilla;
		title = (TextView) dialog.findViewById(R.id.app_title);
		title2 = (TextView) dialog.findViewById(R.id.app_title2);
		btnsalir = (Button) dialog.findViewById(R.id.m_salir);
		btndocumentos = (Button) dialog.findViewById(R.id.m_documentos);
		btncerrarplanilla = (Button) dialog.findViewById(R.id.m_cerrar_planilla);
		title.setText(titulo);
		title2.setText(titulo2);
		btncerrarplanilla.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With GPS off the popup stays open after the toast; it closes only once GPS is on
				// and the action has run or the selection warning is shown.
				if(!utilidades.isGPSProvider(mContext)) {
					 Toast.makeText(MB_planillas.this.getApplicationContext(), "Debes activar el servicio GPS para continuar.", Toast.LENGTH_LONG).show();
				}else{
					// A code of one character or less counts as no selection, so a value left over
					// from an earlier tap passes this check.
					if(appState.getVar_rtccodigo().length()>1){
						pop_cerrar_planilla();
					}else{
						Toast.makeText(mContext, "Debe de seleccionar una planilla de la lista.", Toast.LENGTH_LONG).show();
					 }
					dialog.dismiss();
				}
			}
		});
		btndocumentos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!utilidades.isGPSProvider(mContext)) {
					 Toast.makeText(MB_planillas.this.getApplicationContext(), "Debes activar el servicio GPS para continuar.", Toast.LENGTH_LONG).show();
				}else{
		  			if(appState.getVar_rtccodigo().length()>1){
				 	   Intent is = new Intent(mContext, MB_planillasDocs.class);
			           startActivity(is);	
		  			}else{
					   Toast.makeText(mContext, "Debe de seleccionar una planilla de la lista.", Toast.LENGTH_LONG).show();
		  			}
					dialog.dismiss();
				}
			}
		});
		btnsalir.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}

	public void pop_cerrar_planilla(){
	      // The note field is kept in a field so the Accept handler can read its text after the
	      // dialog closes.
	      txtdtnota=new EditText(mContext);
  	      txtdtnota.setInputType(InputType.TYPE_CLASS_TEXT);
  	      txtdtnota.setHint("Nota de cierre");
  	      LinearLayout campos = new LinearLayout(mContext);
  	      campos.setOrientation(LinearLayout.VERTICAL);
  	      campos.addView(txtdtnota);
  	      AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
  	      // Not cancelable, so the dialog closes only through Accept or Cancel.
  	      builder.setTitle(" Cerrar Planilla :"+appState.getVar_rtctipo().toString()+" - "+appState.getVar_rtccodigo().toString()).setView(campos).setCancelable(false)
  	          .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
  	             public void onClick(DialogInterface dialog, int whichButton) {
  	      		    Date today = new Date();
  	      		    mb_evento reg = new  mb_evento();
	      			reg.setEvecliente(".");
	      			reg.setEveclinomb(".");
	      			reg.setEvesucur(".");
	      			reg.setEvetipo("CP-CIERRE DE PLANILLA");
	      			// The note joins type, code, timestamp and the typed note; the event's doc
	      			// field below uses "type-code-".
	      			reg.setEvenota("CIERRE DE PLANILLA:"+appState.getVar_rtctipo().toString()+"-"+appState.getVar_rtccodigo().toString()+"    :  "+appState.getDateFormatfechora().format(today)+"  Nota:"+txtdtnota.getText());
	      			reg.setEvefecha(appState.getDateFormatfechora().format(today));
	      			reg.setEvevende(appState.getVar_user());
	      			reg.setEvedoc(appState.getVar_rtctipo().toString()+"-"+appState.getVar_rtccodigo().toString()+"-");
                    reg.setEveestado("NO");
          			mb_eventoDataSource eventoDataSource = new mb_eventoDataSource(mContext);
          			eventoDataSource.open();
          			eventoDataSource.createReg(reg);
          			eventoDataSource.close();
          			// The success toast shows before rutero_cerrar runs.
          			Toast.makeText(mContext, "Planilla Cerrada Satisfactoriamente.", Toast.LENGTH_LONG).show();
                    ruterocabDataSource = new mb_ruterocabDataSource(mContext);
                    ruterocabDataSource.open();
  		            // Marks the selected record closed in the local database using the type and
  		            // code from the application state.
  		            ruterocabDataSource.rutero_cerrar(appState.getVar_rtctipo().toString(),appState.getVar_rtccodigo().toString());
  		            ruterocabDataSource.close();
					if((appState.getVar_gps().equals("1") && appState.getVar_gps_buscando().equals("0")) || (appState.getVar_gps().equals("2") && appState.getVar_gps_buscando().equals("0"))){
                       Utilidades.QC_location_docs(mContext);
			        }
  		            // Rerunning the search refreshes the list so the closed record shows its new
  		            // status color and icon.
  		            btn_buscar.performClick();
  	             }
  	          })
  	          .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
  	             public void onClick(DialogInterface dialog, int id) {
  	            	 
  	             }
  	          });
  	      AlertDialog alert = builder.create();
  	      alert.show();
	       
	}
	
}
