/*
 * Shows the documents of the route sheet selected in the shared Mng_application state as a list,
 * reloading them from the local database each time the screen resumes. onResume queries
 * mb_ruterodocDataSource for the sheet's documents, checks each one for returns through
 * mb_devolucionDataSource, builds one string map per row, and sums the values into the header
 * total. The rows are drawn by a SimpleAdapter whose getView is overridden. Tapping a row copies
 * that document's fields into the application state and opens MB_planillasDocsMov. The options
 * menu either closes the screen or opens a search dialog that scrolls to a matching document
 * number; on create, an inventory check may first open MB_inventarios.
 */
package bribevio.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.LayoutInflater;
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

import bribevio.room.data.mb_devolucion;
import bribevio.room.data.mb_devolucionDataSource;
import bribevio.room.data.mb_evento;
import bribevio.room.data.mb_eventoDataSource;
import bribevio.room.data.mb_ruterodoc;
import bribevio.room.data.mb_ruterodocDataSource;
import bribevio.room.data.mb_usuario;

@SuppressLint("NewApi")
public class MB_planillasDocs extends Activity {

	//Constantes
	private static String POPUP_FORCE_SHOW_ICON="setForceShowIcon";
	private static String POPUP_CONSTANT="mPopup";	
	String[] days = { "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
	"Saturday", "Sunday" };	
	/**
	 * Helper used in onResume to format each document value and the header total through
	 * Formatocomas.
	 */
	private utilidades Utilidades;
	public mb_usuario usuario; 
	private int tipo_busq=0;
	ArrayAdapter<String> adapter;
	private ListView lv;
	private SimpleAdapter adapterS;
	private int regIndex=0;
	private TextView txt_title1;
	private TextView txt_title2;
	/**
	 * Shared application object: it supplies the selected sheet (type, code, name, date) and
	 * receives the fields of the tapped document.
	 */
	private Mng_application appState;
	private Context mContext;
	private String vinActual="Seleccionar";
	private PopupWindow pw;
	private Button btnClosePopup;	
	/** Constant specifying the time between callback to check for inactivity.*/
	public static final long DISCONNECT_TIMEOUT = 3000000; // 50 min = 1000 * 60 * 50 ms
	private mb_ruterodocDataSource ruterodocDataSource;
	/**
	 * Kept as a field so the dialog's Aceptar listener can read the number typed in buscar_fac.
	 */
	private EditText txtfactura;
	/**
	 * One map per list row, rebuilt on every resume. Index i here is the same index as in
	 * lista_ruterodoc and the list position, which lets the row click and the search map between
	 * them.
	 */
	private List<HashMap<String, String>> fillMaps= new ArrayList<HashMap<String, String>>();
	Animation animation;
	private List<mb_ruterodoc> lista_ruterodoc = new ArrayList<mb_ruterodoc>(); 
	ListView lvDays;

	/**
	 * The handler and runnable below make up the disconnect timer: the runnable is posted with
	 * DISCONNECT_TIMEOUT delay and removed again on interaction or stop.
	 */
	private Handler disconnectHandler = new Handler(){
		public void handleMessage(Message msg) {
		}
	};
	private Runnable disconnectCallback = new Runnable() {
		public void run() {
			// Perform any required operation on disconnect

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		// The cast requires the app's Application class to be Mng_application; any other class
		// throws ClassCastException here.
		appState = ((Mng_application)getApplicationContext());
		appState.setmContext(mContext);
		setContentView(R.layout.planillasdocs_list);
		txt_title1 = (TextView) findViewById(R.id.app_title1);
		txt_title2 = (TextView) findViewById(R.id.app_title2);
		Date today = new Date();
		lv = (ListView) findViewById(R.id.listview);

		Utilidades = new utilidades();
		tipo_busq=0;
		lv = (ListView) findViewById(R.id.listview);
		// The item at the clicked position is the HashMap built for that row in onResume, so its
		// keys match the ones put there.
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> Item = (HashMap<String, String>)lv.getItemAtPosition(position);
				regIndex = position;
				// All fields are stored in appState before startActivity, so they are already in
				// place when MB_planillasDocsMov starts.
				appState.setVar_rdcdoctipo(Item.get("doctipo").toString());
				appState.setVar_rdcdocnum(Item.get("docnumero").toString());			
				appState.setVar_rdcnombre(Item.get("nombre").toString());
				appState.setVar_rdcnota(Item.get("docnota").toString());
				appState.setVar_rdcvincedula(Item.get("vincedula").toString());
				appState.setVar_rdcvinsucur(Item.get("vinsucur").toString());
				appState.setVar_rdcvende(Item.get("vinvende").toString());
				appState.setVar_rdcestado(Item.get("estado").toString());
				Intent is = new Intent(mContext, MB_planillasDocsMov.class);
				startActivity(is);
			}
		};
		lv.setOnItemClickListener(listener);
		// CONTROL DE INVENTARIOS
		if(appState.getVar_ctrlinv().equals("1")){
			mb_eventoDataSource eventoDataSource = new mb_eventoDataSource(mContext);
	    	eventoDataSource.open();
	    	List<mb_evento> lista_eventos = eventoDataSource.eventos_fechaCtrlInv(appState.getDateFormat().format(today));
	    	eventoDataSource.close();	
	    	if(lista_eventos.size() <=0){
	    		Intent is = new Intent(mContext, MB_inventarios.class);
				startActivity(is);	    		
	    	}
		}
	}

	// COLOR DE LA FILA DE LA LISTVIEW

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;		
		TextView nameTV = (TextView) v.findViewById(R.id.item1);
		nameTV.setTextColor(this.mContext.getResources().getColor(R.color.red));

		return v;

	}
	//METODO ON DESTROY PARA CERRAR LA ACTIVIDAD
	protected void onDestroy()
	{
		this.finish();
		super.onDestroy();
	}
	//METODO ON CONFIGURATIONCHANGE
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// METODO PARA CREAR EL MENU
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{		
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.menu_planilla_doc, menu);
		return true;
	}

	// METODO PARA LAS OPCIONES DEL MENU
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		// Stays true for the two handled items; any other item is passed to the superclass, and
		// its result is returned.
		boolean consume = true;
		switch(menuItem.getItemId()){
		case R.id.m_salir:	
			launchini();
			break;
		//PARA BUSCAR UN DOCUMENTO
		case R.id.m_buscarfac:
			buscar_fac();
			break;

		default: consume = super.onOptionsItemSelected(menuItem);
		break;
		}
		return consume;
	}

	//METODO ON PAUSE
	public void onPause()
	{		
		super.onPause();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Integer year;
		Integer month;
		Integer day;
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		return null;
	}
	//METODO PARA RESETAR EL DISCONNECT TIMER DE LA ACTIVIDAD MANDANDO MAS RETARDO
	public void resetDisconnectTimer(){
		// Removing before posting keeps at most one callback pending, so each touch pushes the
		// deadline to 50 minutes after the latest interaction.
		disconnectHandler.removeCallbacks(disconnectCallback);
		disconnectHandler.postDelayed(disconnectCallback, DISCONNECT_TIMEOUT);
	}
	//METODO PARA PARAR EL RESETEO AUTOMATICO DISCONNECT TIMER DE LA ACTIVIDAD
	public void stopDisconnectTimer(){
		disconnectHandler.removeCallbacks(disconnectCallback);
	}
	@Override
	public void onUserInteraction(){
		resetDisconnectTimer();
	}
	@Override
	public void onStop() {
		super.onStop();
		// Cancels the pending callback so it cannot run while the screen is stopped; the next
		// touch after returning posts it again.
		stopDisconnectTimer();
	}
	protected void launchini()
	{
		this.finish();

	}
	//METODO ONRESUME  PARA CONSULTAR LA INFORMACION HACER EL LLENADO DEL ARRAY
	//LISTADAPTER Y CONSULTAS EN LA BASE DE DATOS
	@Override
	public void onResume()
	{
		// The 15 keys outnumber the 9 view ids. The extra keys (doctipo, docnumero and so on) are
		// not shown, but they travel in each row map for the click handler.
		String[] from = new String[] {"rowid", "factura", "nit", 
				"valor", "nombre", "estado", "fpago", "direccion",
				"telefono","doctipo","docnumero","docnota","vincedula","vinsucur","vinvende"};


		int[] to = new int[] { R.id.item1, R.id.item2, R.id.item3, 
				R.id.item4, R.id.item5, R.id.item6, R.id.item7, 
				R.id.item8,R.id.item9};
		Integer valtotaldocs=0;
		// A new data source is created, opened and closed on each resume, so the list reflects
		// changes made in the screens opened from here.
		ruterodocDataSource = new mb_ruterodocDataSource(mContext);
		ruterodocDataSource.open();
     	lista_ruterodoc = ruterodocDataSource.getConsultaFacturas_Planilla(appState.getVar_rtctipo(), appState.getVar_rtccodigo());
		ruterodocDataSource.close();
		HashMap<String, String> map;
		fillMaps = new ArrayList<HashMap<String, String>>();
		List<HashMap<String, String>> listadetalle;
		// A null or empty result skips the loop: an empty adapter is bound and the header total
		// stays 0.
		if(lista_ruterodoc!=null && lista_ruterodoc.size()>0){		
			listadetalle = new ArrayList<HashMap<String, String>>();					
			for (int i = 0; i < lista_ruterodoc.size(); i++) {
				map = new HashMap<String, String>();
				// The row label is the zero-based index plus a dash, e.g. the first document shows
				// "0-".
				map.put("rowid", i+"-");
				// Joins type and number with a dash, e.g. type FV and number 100 give "FV-100";
				// nit joins the linked id and branch with ">".
				map.put("factura", lista_ruterodoc.get(i).getRdcdoctipo()+"-"+lista_ruterodoc.get(i).getRdcdocnum());
				map.put("nit", lista_ruterodoc.get(i).getRdcvincula()+">"+lista_ruterodoc.get(i).getRdcsucvin());
				map.put("estado", lista_ruterodoc.get(i).getRdcestado());
				map.put("direccion", lista_ruterodoc.get(i).getRdcciunombre()+"  "+lista_ruterodoc.get(i).getRdcdirecci());
				map.put("valor", Utilidades.Formatocomas(lista_ruterodoc.get(i).getRdcvalor()));
				map.put("nombre", lista_ruterodoc.get(i).getRdcvinnombre());
				map.put("telefono", "TELÉFONO:"+lista_ruterodoc.get(i).getRdctelefon());
				map.put("doctipo", lista_ruterodoc.get(i).getRdcdoctipo());
				map.put("docnumero", lista_ruterodoc.get(i).getRdcdocnum());
				map.put("docnota", lista_ruterodoc.get(i).getRdcdocnum());
				map.put("vincedula", lista_ruterodoc.get(i).getRdcvincula());
				map.put("vinsucur", lista_ruterodoc.get(i).getRdcsucvin());
				map.put("vinvende", lista_ruterodoc.get(i).getRdcvende());				
				// The raw value must parse as a whole number, or NumberFormatException ends
				// onResume. The sum is an Integer, so totals above 2,147,483,647 wrap around.
				valtotaldocs=valtotaldocs+Integer.parseInt(lista_ruterodoc.get(i).getRdcvalor());
				//CONSULTA SI TIENE DEVOLUCIONES
				mb_devolucionDataSource devolucionDataSource = new mb_devolucionDataSource(mContext);
				devolucionDataSource.open();
				List<mb_devolucion> lista_devoluciones = new ArrayList<mb_devolucion>();
				lista_devoluciones = devolucionDataSource.devoluciones_fact(lista_ruterodoc.get(i).getRdcdoctipo(), lista_ruterodoc.get(i).getRdcdocnum());
				devolucionDataSource.close();				
				// Any return for the document replaces the stored state with "c". Such a row is
				// drawn in the red style, even if its database state was "a".
				if(lista_devoluciones!=null && lista_devoluciones.size()>0){
					map.put("estado", "c");					
				}
				fillMaps.add(map);
			}
			// adapterS is built here, but the populated list is bound to adapterZ below.
			adapterS = new SimpleAdapter(mContext, fillMaps, R.layout.planilla_list_item_doc, from, to);
			//LISTA
			SimpleAdapter adapterZ = new SimpleAdapter(
					mContext, fillMaps, R.layout.planilla_list_item_doc,from, to) {
				// Rebinds every field by hand from fillMaps instead of using from/to. A recycled
				// convertView is reused, and a new row layout is inflated only when none is passed
				// in.
				public View getView(int pos, View convertView, ViewGroup parent) {
					View v = convertView;
					if (v == null) { 
						// CONEXION AL XML DE LA FILA
						LayoutInflater vi;
						vi = (LayoutInflater) getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);
						v = vi.inflate(R.layout.planilla_list_item_doc, null);
					}					
					int[] to = new int[] { R.id.item1, R.id.item2, R.id.item3, 
						R.id.item4, R.id.item5, R.id.item6, R.id.item7, 
						R.id.item8,R.id.item9
					};
					// CONEXION A LOS CAMPOS DE LOS LAYOUT				
					TextView tm1 = (TextView) v.findViewById(R.id.item1);
					tm1.setText(fillMaps.get(pos).get("rowid"));
					TextView tm2 = (TextView) v.findViewById(R.id.item2);
					tm2.setText(fillMaps.get(pos).get("factura"));
					ImageView img = (ImageView) v.findViewById(R.id.factura_doc); 
					TextView tm3 = (TextView) v.findViewById(R.id.item3);
					tm3.setText(fillMaps.get(pos).get("nit"));										
					TextView tm4 = (TextView) v.findViewById(R.id.item4);
					tm4.setText(fillMaps.get(pos).get("valor"));
					TextView tm5 = (TextView) v.findViewById(R.id.item5);
					tm5.setText(fillMaps.get(pos).get("nombre"));
					TextView tm6 = (TextView) v.findViewById(R.id.item6);
					tm6.setText(fillMaps.get(pos).get("estado"));
					TextView tm7 = (TextView) v.findViewById(R.id.item7);
					tm7.setText(fillMaps.get(pos).get("fpago"));
					TextView tm8 = (TextView) v.findViewById(R.id.item8);					
					tm8.setText(fillMaps.get(pos).get("direccion"));
					TextView tm9 = (TextView) v.findViewById(R.id.item9);
					tm9.setText(fillMaps.get(pos).get("telefono"));	
					//BANDERA PARA INSERTAR COLORES DE FONDO Y LETRA
					if(fillMaps.get(pos).get("estado").equals("a")){
						tm2.setTextColor(Color.parseColor("#003366"));
						tm9.setTextColor(Color.parseColor("#003366"));
						tm5.setTextColor(Color.parseColor("#003366"));
						tm8.setTextColor(Color.parseColor("#003366"));						
						img.setImageResource(R.drawable.factura);
					}else{
						tm2.setTextColor(Color.parseColor("#990000"));
						tm9.setTextColor(Color.parseColor("#990000"));
						tm5.setTextColor(Color.parseColor("#990000"));
						tm8.setTextColor(Color.parseColor("#990000"));						
						img.setImageResource(R.drawable.sincro2);
					}				

					return v;
				}

			};
			lv.setAdapter(adapterZ);
		}else{
			adapterS = new SimpleAdapter(mContext, fillMaps, R.layout.planilla_list_item_doc, from, to);
			lv.setAdapter(adapterS);
		}
		// Header shows the sheet name and the formatted sum, e.g. values 1500 and 2500 give
		// Formatocomas("4000") after "TOTAL:$".
		txt_title2.setText(appState.getVar_rtcnombre()+"  TOTAL:$"+Utilidades.Formatocomas(valtotaldocs.toString()));
		txt_title1.setText("DOC:"+appState.getVar_rtctipo()+"-"+appState.getVar_rtccodigo()+"  FECHA:"+appState.getVar_rtcfecha());
		super.onResume();

	}
	//METODO PARA BUSQUEDA DE LA FACTURA EN EL DIA 
	// CONSULTA DE FACTURAS
	public void buscar_fac()
	{
		LinearLayout campos = new LinearLayout(mContext);
		TextView lbfactura = new TextView(mContext);
		txtfactura = new EditText(mContext);
		// Number keyboard that also allows a decimal point and a sign.
		txtfactura.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
		lbfactura.setText("Agrega el Número de Documento:");
		campos.addView(lbfactura);
		campos.addView(txtfactura);
		campos.setOrientation(LinearLayout.VERTICAL);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// Because the dialog is not cancelable, Back does not close it; only Aceptar or Cancelar
		// do.
		builder.setTitle(" Busqueda de Documentos ")
		.setView(campos)
		.setCancelable(false)
		.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Empty input returns without a message, and the dialog still closes.
				if(txtfactura.getText() != null && txtfactura.getText().toString().length() > 0){
					boolean res=false;
					for (int i = 0; i< lista_ruterodoc.size() ; i++) {
						// Substring match on the document number, so typing "12" matches "5123".
						// The index i is also the list position, which is why setSelection(i)
						// scrolls to that row.
						if(lista_ruterodoc.get(i).getRdcdocnum().contains(txtfactura.getText().toString())){
							lv.setSelection(i);
							// Jumping i to 2000 ends the loop for lists up to that size, so the
							// earliest matching row is the one selected and only one success toast
							// appears.
							i=2000;							
							res=true;
							Toast.makeText(getBaseContext(), "Documento #  "+txtfactura.getText().toString()+" encontrada exitosamente.", Toast.LENGTH_SHORT).show();
						}
					} 
					// The not-found toast shows only when no document number contained the typed
					// text.
					if(res==false){
						Toast.makeText(getBaseContext(), " No se encontro el Documento  #  "+txtfactura.getText().toString(), Toast.LENGTH_SHORT).show();
					}					
				}else{
					return;
				}
			}
		})
		.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			// Cancelar does nothing beyond the dialog's own dismissal.
			public void onClick(DialogInterface dialog, int id) {				
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
