/*
 * Builds a sales summary for the current user over a date range, from either orders ("P") or
 * invoices ("F"), grouped by brand, product line or product. The search handler loads five lists
 * from the data sources: document headers, detail lines, products, brands and lines. It totals the
 * headers, then adds each detail line's price into the control field of the matching brand and
 * line. It then fills the ListView through a SimpleAdapter and builds the plain-text report in
 * `detalle`. The date fields open picker dialogs 17 and 18 through showDialog and onCreateDialog.
 * The menu's print option copies `detalle` into application state and opens BluetoothService, so
 * printing shows the results of the most recent search.
 */
package bribevio.room;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import bribevio.room.data.mb_linea;
import bribevio.room.data.mb_lineaDataSource;
import bribevio.room.data.mb_marca;
import bribevio.room.data.mb_marcaDataSource;
import bribevio.room.data.mb_pedido;
import bribevio.room.data.mb_pedidoDataSource;
import bribevio.room.data.mb_pedidodt;
import bribevio.room.data.mb_pedidodtDataSource;
import bribevio.room.data.mb_producto;
import bribevio.room.data.mb_productoDataSource;

public class MB_ventas_agrupadas extends Activity {
	/**
	 * Instance used for elim_formato, elim_formato_Double and Formatocomas; llenar and
	 * getDateTimeString are called on the class itself.
	 */
	private utilidades Utilidades;
	private Spinner spinnerGrupo;
	private Spinner spinnerTipodoc,spinnerDocumento;
	private EditText txtfechafin;
	private EditText txtfechaini;
    private Mng_application appState;
	private mb_pedidoDataSource pedidoDataSource;
	private mb_pedidodtDataSource pedidodtDataSource;
	private mb_productoDataSource productoDataSource;
	private mb_marcaDataSource marcaDataSource;
	private mb_lineaDataSource lineaDataSource;
	private List<mb_pedido> lista_pedidos;
	private List<mb_pedidodt> lista_pedidodt;
	private Context mContext;
	private  mb_pedido pedidoact;
	private List<mb_pedido> lista_facturas;
	private List<mb_pedidodt> lista_facturadt;
	private List<mb_producto> lista_productos;
	private List<mb_marca> lista_marcas;
	private List<mb_linea> lista_lineas;
	private Button btn_buscar,btn_salir;
	private ListView lv;
	/**
	 * Report text rebuilt on every search and read later by Imprimir, so a print reflects only the
	 * last search that ran.
	 */
	private String detalle;
	private SimpleAdapter adapterS;
	/**
	 * Rows for the list, each with keys "nombre" and "valor" matching the `from` array used by the
	 * adapters; replaced with a new list on every search.
	 */
	private List<HashMap<String, String>> fillMaps=new ArrayList<HashMap<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application object supplies the date format, the current user, company header data
		// and the print buffer used by Imprimir.
		appState = (Mng_application) getApplicationContext();
		setContentView(R.layout.ventas_agrupadas_list);
		mContext = this;
	 
			btn_buscar = (Button) findViewById(R.id.btn_buscar);
			btn_salir= (Button) findViewById(R.id.btn_salir);
			
		    txtfechaini= (EditText) findViewById(R.id.txtfechaini);
			txtfechafin= (EditText) findViewById(R.id.txtfechafin);
			
			spinnerGrupo = (Spinner) findViewById(R.id.spinnergrupo);
			spinnerDocumento = (Spinner) findViewById(R.id.spinnerdocumentos);
		   
			Date today = new Date();
			Utilidades=new utilidades();
			detalle="";
		    // Both fields start at today in the app's date format; the pickers later write
		    // year/month/day with slashes, and the queries receive the field text unchanged.
		    txtfechaini.setText(appState.getDateFormat().format(today));
			
			// Touching the field opens dialog 17; returning false lets the touch continue to the
			// EditText's normal handling.
			txtfechaini.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(v==txtfechaini){
						showDialog(17);
					 }
					return false;
				}
			});
			// Removing the key listener stops typing, so the start date can only change through
			// the picker.
			txtfechaini.setKeyListener(null);
			
			txtfechafin.setText(appState.getDateFormat().format(today));
			
			txtfechafin.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(v==txtfechafin){
						showDialog(18);
					 }
					return false;
				}
			});
			
			// These labels are compared literally later ("PEDIDOS", "MARCA", "LINEA", "PRODUCTO"),
			// so renaming one here means changing those comparisons too.
			String[] grupo = {"MARCA","LINEA","PRODUCTO"};
			String[] doc = {"PEDIDOS","FACTURAS"};
			
		    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
			        this, android.R.layout.simple_spinner_item, grupo);
			    adapter
			        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerGrupo.setAdapter(adapter);
			
			ArrayAdapter<String> adapterDoc = new ArrayAdapter<String>(
				        this, android.R.layout.simple_spinner_item, doc);
				    adapterDoc
				        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerDocumento.setAdapter(adapterDoc);	
				
			 // Same as the start field: the end date can only be set through dialog 18.
			 txtfechafin.setKeyListener(null);
			 lv = (ListView) findViewById(R.id.listview_vis);
		 	  
			 btn_buscar.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						  // A fresh list and an empty adapter blank the view before the queries
						  // run, so rows from a previous search never mix with new ones.
						  fillMaps=new ArrayList<HashMap<String, String>>();
						  detalle="";
					      ListView lv = (ListView) findViewById(R.id.listview_vis);
			  	    	  String[] from = {"nombre", "valor"};
			  	    	  int[] to = {R.id.item1, R.id.item2};
			  	    	  SimpleAdapter adapterS = new SimpleAdapter(v.getContext(), fillMaps, R.layout.ventas_agrupadas_item, from, to);
			  	    	  lv.setAdapter(adapterS);
			  	    	  
			  	    	  String tipodoc=spinnerDocumento.getSelectedItem().toString().trim();
			  	    	  String filtrotipo=spinnerGrupo.getSelectedItem().toString().trim();
			  	    	  // Any selection other than "PEDIDOS" is treated as invoices ("F").
			  	    	  if(tipodoc.equals("PEDIDOS"))
			  	    	  {
			  	    		  tipodoc="P";
			  	    		  detalle="PEDIDOS";
			  	    	  }
			  	    	  else 
			  	    	  {
			  	    		  tipodoc="F";
			  	    		  detalle="FACTURAS";
			  	    	  }
						  //-----------datos pedidos--------------
		         	   	  	pedidoDataSource = new mb_pedidoDataSource(mContext);
		         	   	    pedidoDataSource.open();
		         	   		lista_facturas = pedidoDataSource.pedidos_fechas(txtfechaini.getText().toString().trim(),txtfechafin.getText().toString().trim(),appState.getVar_user(),tipodoc); 
		         	   		pedidoDataSource.close();
						  //----------datos detalle-------------
		         	   		pedidodtDataSource= new mb_pedidodtDataSource(mContext);
		         			pedidodtDataSource.open();
		         			lista_facturadt = pedidodtDataSource.detalle_pedido_producto_fechas(txtfechaini.getText().toString().trim(),txtfechafin.getText().toString().trim(),appState.getVar_user(),tipodoc);
		         			pedidodtDataSource.close();
		         		 //----------datos producto-------------
		        			productoDataSource= new mb_productoDataSource(mContext);
		         			productoDataSource.open();
		         			lista_productos = productoDataSource.producto_marca_linea();
		         			productoDataSource.close();
		         		 //----------datos marca-------------
		        			marcaDataSource= new mb_marcaDataSource(mContext);
		         			marcaDataSource.open();
		         		    lista_marcas = marcaDataSource.getAllReg();
		         			marcaDataSource.close();
		         			
		        			 //----------datos linea-------------
		         			lineaDataSource= new mb_lineaDataSource(mContext);
		         			lineaDataSource.open();
		         			lista_lineas = lineaDataSource.getAllReg();
		         			lineaDataSource.close();
		         			
		         		//-----------proceso de calculo----------------------
		         			try{
									// Running counters for the text report; totalped counts
									// documents, totalped_mas counts those linked to "000", and
									// totalpedidos and totalefectivo sum document values.
									Integer completos=0;
									Integer totalped=0;
									Integer pedidos=0;
									Integer virtuales=0;
									Integer totalped_mas=0;
									Integer preventas=0;
									Integer actualizar=0;
									Double recaudos=0.00;
									Integer postergar=0;
									Integer eventos=0;
									Integer visitanocomprado=0;
									Integer totalclientes=0;
									Integer totalventas=0;
									Integer totalefectivo=0;
									Integer totalpedidos=0;
									Integer ventasantes=0;
									Double totalvol=0.00;
									Double volparcial=0.00;
									// Two header rows always open the list, even when no documents
									// are found.
									HashMap<String, String> map0 = new HashMap<String, String>();
									map0.put("nombre", "==================");
									map0.put("valor", "= TOTAL "+detalle+" =");
									fillMaps.add(map0);
									HashMap<String, String> map01 = new HashMap<String, String>();
									map01.put("nombre", "= INF. AGRUPADO =");
									map01.put("valor", "==="+filtrotipo+" ===");
									fillMaps.add(map01);
									// Prepends the label twice: with detalle = "PEDIDOS" this
									// yields "PEDIDOS============ PEDIDOS ===========" followed by
									// a newline.
									detalle=detalle+"============ "+detalle+" ==========="+"\n";	
									if(lista_facturas!=null && lista_facturas.size()>0){  
										for(int i=0;i<lista_facturas.size();i++){
											if(lista_facturas.get(i).getPedvincula().equals("000")){
												totalped_mas=totalped_mas+1;
											}
											// Values go through elim_formato before
											// Integer.valueOf; a value that still is not an
											// integer throws, and the outer catch then skips the
											// final setAdapter.
											totalpedidos=totalpedidos+Integer.valueOf(Utilidades.elim_formato(lista_facturas.get(i).getPedvalor()));
											// Documents with term "0" are cash sales.
											if(lista_facturas.get(i).getPedplazo().equals("0")){
												totalefectivo=totalefectivo+Integer.valueOf(Utilidades.elim_formato(lista_facturas.get(i).getPedvalor()));
											}
											totalped=totalped+1;
										}
									}
									
									// eventos is still 0 here, so visits equal documents; with 10
									// documents, 2 of them linked to "000", bien is 8 and
									// porcentaje is 80. With no documents the division is 0/0,
									// gives NaN, and is reset to 0.
									Integer totalvisitas=totalped+eventos;
									Integer bien=totalvisitas-eventos-totalped_mas;
									Double proporcion=bien.doubleValue()/totalvisitas.doubleValue();
									Double porcentaje=proporcion*100;
									if(porcentaje.isNaN()){
										porcentaje=0.00;
									}
									// Amounts are formatted with Formatocomas and padded by llenar
									// to width 14 so the text report lines up.
									detalle=detalle+"==TOTAL VENTAS==="+utilidades.llenar(" $"+Utilidades.Formatocomas(totalpedidos.toString())," ", 14, "iz")+"\n";	
									detalle=detalle+"==TOTAL EFECTIVO=="+utilidades.llenar(" $"+Utilidades.Formatocomas(totalefectivo.toString())," ", 14, "iz")+"\n";
									detalle=detalle+"==OTRAS VISITAS==="+utilidades.llenar(eventos.toString()," ", 14, "iz")+"\n";
									
									///////////////////PROCESO DE AGRUPACION
									Log.e("----RR-----"+lista_marcas.size()+"-----dt:"+lista_facturadt.size()+"------","------------------");
									detalle=detalle+"== VENTAS X PRODUCTO ==>"+"\n";
									Integer totalpro=0;
									String nomb="";
									// For each detail line, find the product with the same code,
									// then add the line's price to that product's brand control
									// and line control. "." marks an untouched entry and counts as
									// 0; a brand at "." that receives prices 1500 and 2500 ends as
									// "4000". The cost grows with details × products × (brands +
									// lines).
									if(lista_facturadt!=null && lista_facturadt.size()>0){  
										for(int i=0;i<lista_facturadt.size();i++){
											//acumular el valor del producto en su marca y en su linea
											for(int n=0;n<lista_productos.size();n++)
											{ 
												if(lista_facturadt.get(i).getPddproduct().trim().equals(lista_productos.get(n).getCodigo().trim()))
												{
													for(int g=0;g<lista_marcas.size();g++)
													{  
												      
														if(lista_marcas.get(g).getMarcodigo().trim().equals(lista_productos.get(n).getMarca().trim()))
												      {
												    	  Integer valact=0;
												    	  if(lista_marcas.get(g).getMarcontrol().equals(".")){
					             	            			valact=0;
					             	            		}else{
					             	            			valact=Integer.parseInt(lista_marcas.get(g).getMarcontrol());	
					             	            		}
												    	  // The price is parsed with Integer.valueOf without
												    	  // elim_formato, so it must be plain digits; it is
												    	  // added as-is, not multiplied by quantity.
												    	  Integer totalproped=Integer.valueOf(lista_facturadt.get(i).getPddprecio());
								             	    	  valact=valact+totalproped;
								             	    	  lista_marcas.get(g).setMarcontrol(valact.toString());
												    	  
												    	  
												      }
													}
												}
												if(lista_facturadt.get(i).getPddproduct().trim().equals(lista_productos.get(n).getCodigo().trim()))
												{
													for(int g=0;g<lista_lineas.size();g++)
													{
												      if(lista_lineas.get(g).getLincodigo().trim().equals(lista_productos.get(n).getLinea().trim()))
												      {
												    	  Integer valact=0;
												    	  if(lista_lineas.get(g).getLincontrol().equals(".")){
					             	            			valact=0;
					             	            		}else{
					             	            			valact=Integer.parseInt(lista_lineas.get(g).getLincontrol());	
					             	            		}
												    	 Integer totalproped=Integer.valueOf(lista_facturadt.get(i).getPddprecio());
								             	    	 valact=valact+totalproped;
								             	    	 lista_lineas.get(g).setLincontrol(valact.toString());
												    	  
												      }
													}  
												}	
											} 
											
											// The name is padded to 15 characters and substring(0,
											// 15) cuts longer names, so every report line has a
											// fixed name column.
											nomb=utilidades.llenar(lista_facturadt.get(i).getPddnombre()," ", 15, "iz").substring(0, 15);
											detalle=detalle+nomb+">"+utilidades.llenar(lista_facturadt.get(i).getPddcant_pd()," ", 5, "iz")+utilidades.llenar("$"+Utilidades.Formatocomas(lista_facturadt.get(i).getPddprecio())," ", 11, "iz")+"\n";
											// totalpro sums detail prices separately; the TOTAL
											// VENTAS row below uses the header total totalpedidos
											// instead.
											totalpro=totalpro+Integer.valueOf(lista_facturadt.get(i).getPddprecio());
											
										//-*----------------vol-----------
												if(appState.getUsuvolumen().length()>1){
												if(lista_facturadt.get(i).getPddvolumen()!=null){
													  volparcial=Double.valueOf(Utilidades.elim_formato_Double(lista_facturadt.get(i).getPddcant_pd()))*Double.valueOf(Utilidades.elim_formato_Double(lista_facturadt.get(i).getPddvolumen()));
													  totalvol=totalvol+volparcial;
												  }
												}
										}
										// MARCA and LINEA list only entries whose control moved
										// away from "."; PRODUCTO lists one row per detail line,
										// so repeated products are not merged.
										if(filtrotipo.equals("MARCA"))
										{
											for(int g=0;g<lista_marcas.size();g++)
											{
												if(!lista_marcas.get(g).getMarcontrol().equals("."))
												{ 
													HashMap<String, String> map = new HashMap<String, String>();
													map.put("nombre", lista_marcas.get(g).getMarnombre());
													map.put("valor", "=  $"+Utilidades.Formatocomas(lista_marcas.get(g).getMarcontrol()));
													fillMaps.add(map);
												}
											}
										}
										else if(filtrotipo.equals("LINEA"))
										{ 
											for(int g=0;g<lista_lineas.size();g++)
											{
												if(!lista_lineas.get(g).getLincontrol().equals("."))
												{ 
													HashMap<String, String> map = new HashMap<String, String>();
													map.put("nombre", lista_lineas.get(g).getLinnombre());
													map.put("valor", "=  $"+Utilidades.Formatocomas(lista_lineas.get(g).getLincontrol()));
													fillMaps.add(map);
												}
											}
										}
										else if(filtrotipo.equals("PRODUCTO"))
										{
											if(lista_facturadt!=null && lista_facturadt.size()>0){  
												for(int i=0;i<lista_facturadt.size();i++){  
													HashMap<String, String> map = new HashMap<String, String>();
													map.put("nombre", lista_facturadt.get(i).getPddnombre());
													map.put("valor", "= "+lista_facturadt.get(i).getPddcant_pd()+" $"+Utilidades.Formatocomas(lista_facturadt.get(i).getPddprecio()));
													fillMaps.add(map);
												}
											}
										}
										//****************total ventas*********************
										  HashMap<String, String> map1 = new HashMap<String, String>();
										  map1.put("nombre", "-------------------------------");
										  map1.put("valor", "---------------------------");
										  fillMaps.add(map1);
										  
										  HashMap<String, String> map2 = new HashMap<String, String>();
										  map2.put("nombre", "TOTAL VENTAS");
										  map2.put("valor", "=  $"+Utilidades.Formatocomas(totalpedidos.toString()));
										  fillMaps.add(map2);
									}
										// Replaces the empty adapter set at the start of the
										// search with one over the filled rows.
										adapterS = new SimpleAdapter(v.getContext(), fillMaps, R.layout.ventas_agrupadas_item, from, to);
					                    lv.setAdapter(adapterS);
		         			
		         			}catch(Exception e)
		         			{
		         				e.printStackTrace();
		         			}
		         							
					}
			});
			 
				btn_salir.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						launchini();
						
				}
		    }); 
			
				// Runs a search at startup, so the list shows today's data and `detalle` is filled
				// before any print.
				btn_buscar.performClick(); 
		}
	//Cierra la actividad
	protected void launchini(){
		finish();
	}
	/**
	 * Item ids 1 and 2 are the cases handled in onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {  
	    menu.add(0, 1, 0, "IMPRIMIR");
	    menu.add(0, 2, 0, "SALIR");
	    return true; 
	}
	//-----------------------------------------------------------------
	//crea los dialogos de seleccion de fecha inicial y final
		@Override
		protected Dialog onCreateDialog(int id) {
			// The picker opens at the current date, not at the date in the field; through
			// showDialog, Android creates the dialog once per id and reuses it afterwards.
			Calendar c = Calendar.getInstance();
		    int cyear = c.get(Calendar.YEAR);
		    int cmonth = c.get(Calendar.MONTH);
		    int cday = c.get(Calendar.DAY_OF_MONTH);
			switch( id ){
			case 17:
            return  new DatePickerDialog(this, mDateSetListener, cyear, cmonth, cday);
			case 18:
            return  new DatePickerDialog(this, mDateSetListener2, cyear, cmonth, cday);
			}
			return null;
		}
		/**
		 * Writes the start date as year/month/day with zero padding; month index 2 and day 5
		 * become "03" and "05". monthOfYear is zero-based, so 1 is added.
		 */
		private DatePickerDialog.OnDateSetListener mDateSetListener =
		    new DatePickerDialog.OnDateSetListener() {
		        public void onDateSet(DatePicker view, int year, 
		                              int monthOfYear, int dayOfMonth) {
		        	String ano=String.valueOf(year);
		        	String mes=String.valueOf((monthOfYear+1));
		        	String dia=String.valueOf(dayOfMonth);
		        	
		        	if(dia.length()<2)
		        	{dia="0"+dia;}
		        	if(mes.length()<2)
		        	{mes="0"+mes;}
		        	
		        	String date_selected = ano+"/"+mes+"/"+dia;
		        	
		        	  txtfechaini.setText(date_selected);
		        }
		    };
		/**
		 * Same formatting as mDateSetListener, but writes the end field.
		 */
		private DatePickerDialog.OnDateSetListener mDateSetListener2 =
			    new DatePickerDialog.OnDateSetListener() {
			        public void onDateSet(DatePicker view, int year, 
			                              int monthOfYear, int dayOfMonth) {
			        	String ano=String.valueOf(year);
			        	String mes=String.valueOf((monthOfYear+1));
			        	String dia=String.valueOf(dayOfMonth);
			        	
			        	if(dia.length()<2)
			        	{dia="0"+dia;}
			        	if(mes.length()<2)
			        	{mes="0"+mes;}
			        	
			        	String date_selected = ano+"/"+mes+"/"+dia;
			        	
			        	txtfechafin.setText(date_selected);
			        }
			    };
				//Metodo evento de menu con opcion seleccionada 
				public boolean onOptionsItemSelected(MenuItem item){
			    	// Returns true only for the two added items, so other ids fall through as not
			    	// handled.
			    	boolean action=false;
			    	switch(item.getItemId()){
			    	case 1:
			    		Imprimir();
			    		action=true;
			    		break;
			    	case 2:
			    		launchini();
			    		action=true;
			    		break;	    	    		
			    	}
			    	return action;
				}
				//------------------------Dialogo de confirmacion--------------------------
				public void Imprimir() {
					// Asks for confirmation first; only the "SI" button builds and sends the print
					// text.
					new AlertDialog.Builder(this).setTitle("Imprimir")
					.setMessage("Desea imprimir el Informe ?")
					.setPositiveButton("SI", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						 //**********************imprimir*****************************
	    			    	String  imp="";
	    					imp=imp+ " "+appState.getDoc_empresa()+"\n";
	    					imp=imp+ " "+appState.getDoc_nit()+"\n";
	    					imp=imp+ " "+appState.getDoc_telefono()+"\n";
	    					imp=imp+ " "+appState.getDoc_direccion()+"\n";
	    					// llenar with an empty string and "-" gives a 32-character rule
	    					// between sections.
	    					imp=imp+ utilidades.llenar("", "-", 32, "de")+"\n";
	    					
	    					imp=imp+ "INFORME DE MOVIMIENTOS "+"\n";
	    					// The header line shows only the end date and the user, not the start
	    					// date.
	    					imp=imp+txtfechafin.getText().toString().trim()+" - "+appState.getVar_user()+"\n";
	    					imp=imp+ utilidades.llenar("", "-", 32, "de")+"\n";
	    					// Adds the report text from the last search as-is.
	    					imp=imp+ detalle;
	    					imp=imp+ utilidades.llenar("", "-", 32, "de")+"\n";
	    					imp=imp+ "IMPRESO:"+utilidades.getDateTimeString()+"\n";
	    					imp=imp+ "\n";
	    					imp=imp+ "\n";
	    				                    
	    					// The print text reaches BluetoothService through application state
	    					// rather than through the intent; rec_imp is cleared before it starts.
	    					appState.setDoc_imp(imp);
	    					appState.setRec_imp("");
	    			    	
	    					Intent is = new Intent(mContext, BluetoothService.class);
	    					startActivity(is);
					}
					}).setNegativeButton("NO", new DialogInterface.OnClickListener() {
						// "NO" does nothing beyond the dialog closing itself.
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
					}
				
					
}
