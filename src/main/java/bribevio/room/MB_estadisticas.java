/*
 * Shows one user's sales statistics for a date range. A search loads events, orders ("P"),
 * invoices ("F") and their detail lines, each through its own data source. It turns them into
 * counts, money totals, visit effectiveness and an optional volume total. Each figure goes both
 * into list rows (fillMaps shown through a SimpleAdapter) and into the fixed-width text report in
 * detalle. Both date fields are set only through date-picker dialogs 17 and 18. The print menu
 * wraps the last detalle in a header, stores it in the application object and opens
 * BluetoothService.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import bribevio.room.data.mb_evento;
import bribevio.room.data.mb_eventoDataSource;
import bribevio.room.data.mb_pedido;
import bribevio.room.data.mb_pedidoDataSource;
import bribevio.room.data.mb_pedidodt;
import bribevio.room.data.mb_pedidodtDataSource;
import bribevio.room.data.mb_producto;
import bribevio.room.data.mb_productoDataSource;
import bribevio.room.data.mb_vinculado;
import bribevio.room.data.mb_vinculadoDataSource;

public class MB_estadisticas extends Activity {

	/**
	 * Shared application object: supplies the date format, the current user, the volume unit and
	 * the company data for printing, and receives the print text.
	 */
	private Mng_application appState;
	private Button btn_buscar,btn_salir;
	private EditText txtfechaini,txtfechafin;
	private ListView lv;
	private utilidades Utilidades;
	private mb_eventoDataSource eventoDataSource;
	private mb_evento eventoact;
	private List<mb_evento> lista_eventos;
	private mb_pedidoDataSource pedidoDataSource;
	private mb_pedidodtDataSource pedidodtDataSource;
	private mb_vinculadoDataSource vinculadoDataSource;
	private mb_vinculado vinculadoact;
	private mb_productoDataSource productoDataSource;
	private mb_pedido pedidoact;
	private List<mb_pedido> lista_pedidos;
	private List<mb_pedido> lista_facturas;
	private List<mb_vinculado> lista_vinculados;
	private List<mb_pedidodt> lista_pedidodt;
	private List<mb_pedidodt> lista_facturadt;
	private List<mb_producto> lista_productos;
	private Context mContext;
	/**
	 * Rows for the list, each a map with keys "nombre" and "valor" matching the adapter's from
	 * array; replaced by a new list on every search.
	 */
	private List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter adapterS;
	/**
	 * Text report rebuilt by each search and read by Imprimir, so printing always uses the figures
	 * of the last search.
	 */
	private String detalle;
	
	/**
	 * Wires the views, sets both dates to today in the app's date format, and ends by running one
	 * search so the list and detalle are filled as soon as the screen opens.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appState = ((Mng_application) getApplicationContext());
		setContentView(R.layout.estadistica_list);
		mContext = this;
		btn_buscar = (Button) findViewById(R.id.btn_buscar);
		btn_salir = (Button) findViewById(R.id.btn_salir);
		txtfechaini= (EditText)findViewById(R.id.txtfechaini);
		txtfechafin= (EditText)findViewById(R.id.txtfechafin);
		Date today = new Date();
		Utilidades = new utilidades();
		detalle="";
		txtfechaini.setText(appState.getDateFormat().format(today));
		txtfechaini.setOnTouchListener(new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {   
	            if(v == txtfechaini) { 
	            	// Id 17 is matched in onCreateDialog to the picker whose listener writes into
	            	// txtfechaini.
	            	showDialog(17);
	            }    
	            // Returning false leaves the touch unconsumed, so the EditText still handles the
	            // event itself.
	            return false;  
	        }  
	    });
		// With no key listener the field can't be typed into, so its text only comes from the
		// default or the picker.
		txtfechaini.setKeyListener(null);
		txtfechafin.setText(appState.getDateFormat().format(today));
		txtfechafin.setOnTouchListener(new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {   
	            if(v == txtfechafin) { 
	            	showDialog(18);
	            }    
	            return false;  
	        }  
	    });
		txtfechafin.setKeyListener(null);
		
		lv = (ListView) findViewById(R.id.listview_vis);
		
		btn_buscar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A fresh list and an empty detalle per search keep rows from earlier searches
				// from piling up.
				fillMaps = new ArrayList<HashMap<String, String>>();
				detalle="";
				ListView lv = (ListView) findViewById(R.id.listview_vis);
				String[] from = new String[] {"nombre","valor"};
				int[] to = new int[] {R.id.item1,R.id.item2};
				// An adapter over the still empty list is set first, so old results disappear
				// before the queries run.
				SimpleAdapter adapterS = new SimpleAdapter(v.getContext(), fillMaps, R.layout.estadistica_item, from, to);
				lv.setAdapter(adapterS);
				lista_eventos= new ArrayList<mb_evento>();
				lista_pedidos= new ArrayList<mb_pedido>();
				lista_facturas= new ArrayList<mb_pedido>();
				lista_vinculados=new ArrayList<mb_vinculado>();
				// Each data source is opened, queried and closed in turn; the dates go in as the
				// trimmed field text together with the current user.
				eventoDataSource = new mb_eventoDataSource(mContext);
				eventoDataSource.open();
				lista_eventos=eventoDataSource.eventos_fechas(txtfechaini.getText().toString().trim(), txtfechafin.getText().toString().trim(),appState.getVar_user());
				eventoDataSource.close();
				pedidoDataSource = new mb_pedidoDataSource(mContext);
				pedidoDataSource.open();
				// The same range query runs twice on one open source, with "P" for orders and "F"
				// for invoices.
				lista_pedidos=pedidoDataSource.pedidos_fechas(txtfechaini.getText().toString().trim(), txtfechafin.getText().toString().trim(),appState.getVar_user(),"P");
				lista_facturas=pedidoDataSource.pedidos_fechas(txtfechaini.getText().toString().trim(), txtfechafin.getText().toString().trim(),appState.getVar_user(),"F");
				pedidoDataSource.close();
				pedidodtDataSource = new mb_pedidodtDataSource(mContext);
				pedidodtDataSource.open();
				lista_pedidodt=pedidodtDataSource.detalle_pedido_producto_fechas(txtfechaini.getText().toString().trim(), txtfechafin.getText().toString().trim(),appState.getVar_user(),"P");
				pedidodtDataSource.close();
				// A new instance is opened for the invoice detail query with "F".
				pedidodtDataSource = new mb_pedidodtDataSource(mContext);
				pedidodtDataSource.open();
				lista_facturadt=pedidodtDataSource.detalle_pedido_producto_fechas(txtfechaini.getText().toString().trim(), txtfechafin.getText().toString().trim(),appState.getVar_user(),"F");
				pedidodtDataSource.close();
				productoDataSource= new mb_productoDataSource(mContext);
				productoDataSource.open();
				lista_productos=productoDataSource.getProductos_list_All();
				productoDataSource.close();
				vinculadoDataSource = new mb_vinculadoDataSource(mContext);
		    	vinculadoDataSource.open();
		    	lista_vinculados=vinculadoDataSource.getConsulta_visitados();
		    	vinculadoDataSource.close();
				// Any exception below, such as a value that Integer.valueOf can't parse or a null
				// getPedvincula, is printed and skips the rest, including the final adapter at the
				// end.
				try {
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("nombre", "=== PEDIDOS =====");
					item.put("valor", "");	
					fillMaps.add(item);
					Integer totalfac=0;
					Integer totalped=0;
					Integer totalped_mas=0;
					Integer totalfac_mas=0;
					Integer eventos=0;
					Integer visitasfec=0;
					Integer totalefectivo=0;
					Integer totalventas=0;
					Integer totalpedidos=0;
					Integer totalvisitas=0;
					Double totalvol=0.0;
					Double volparcial;
					
					
					detalle=detalle+"============ PEDIDOS ==========="+"\n";
					if(lista_eventos!=null){
						if (lista_eventos.size() > 0) {
							
							// The number of events in the range is shown as "OTRAS VISITAS" and
							// also counts toward total visits.
							eventos= lista_eventos.size();						
						}
					}
					if(lista_pedidos!=null){
						if (lista_pedidos.size() > 0) {
							for (int i = 0; i < lista_pedidos.size(); i++) {
								// Orders whose pedvincula is "000" are counted apart; they are
								// later taken out of the effective visits.
								if (lista_pedidos.get(i).getPedvincula().equals("000")){
									totalped_mas=totalped_mas+1;
								}
								// The value text passes through elim_formato before
								// Integer.valueOf; totals are Integer sums, so they wrap past the
								// int range.
								totalpedidos=totalpedidos+ Integer.valueOf(Utilidades.elim_formato(lista_pedidos.get(i).getPedvalor()));
								totalped=totalped+1;
							}
						}
					}
					if(lista_facturas!=null){
						if (lista_facturas.size() > 0) {
							for (int i = 0; i < lista_facturas.size(); i++) {
								if (lista_facturas.get(i).getPedvincula().equals("000")){
									totalfac_mas=totalfac_mas+1;
								}
								// Only invoices with plazo "0" add to totalefectivo, while every
								// invoice adds to totalventas; invoices of 100 (plazo "0") and 250
								// (plazo "30") give ventas 350 and efectivo 100.
								if (lista_facturas.get(i).getPedplazo().equals("0")){
									totalefectivo=totalefectivo+ Integer.valueOf(Utilidades.elim_formato(lista_facturas.get(i).getPedvalor()));
								}
								totalventas=totalventas+ Integer.valueOf(Utilidades.elim_formato(lista_facturas.get(i).getPedvalor()));
								totalfac=totalfac+1;
							}
						}
					}
				    // Invoices don't enter the visit figures, and visitasfec reduces to totalped
				    // minus totalped_mas; 8 orders (2 of them "000") and 3 events give 11 visits
				    // and 6 effective ones.
				    totalvisitas=totalped+eventos;
				    visitasfec=totalvisitas-eventos-totalped_mas;
				    Double proporcion=0.0;
				    Double efectividad_1=0.0;
				    // visitasfec and totalvisitas are Integers, so they are divided as doubles to get
				    // a fractional ratio. Example: 10 visits, 2 events and 3 orders with pedvincula
				    // "000" give (10-2-3)/10 = 0.5, shown as 50%.
				    proporcion=visitasfec.doubleValue() /totalvisitas.doubleValue();
					// The 6-of-11 case gives 54.5454... here.
					efectividad_1 = (proporcion*100);
					// no visits gives 0/0
					if (efectividad_1.isNaN()){
						efectividad_1=0.0;
					}					
					item = new HashMap<String, String>();
					item.put("nombre", "TOTAL PEDIDOS");
					// First "TOTAL PEDIDOS" row holds the count; the second row with the same
					// label holds the money sum of orders, which detalle doesn't carry.
					item.put("valor", "= "+totalped.toString());
					fillMaps.add(item);
					item = new HashMap<String, String>();
					item.put("nombre", "TOTAL FACTURAS");
					item.put("valor", "= "+totalfac.toString());
					fillMaps.add(item);
					// utilidades.llenar is called statically with a space, width 14 and mode "iz"
					// to build the report's value column.
					detalle=detalle+"==TOTAL PEDIDOS==="+utilidades.llenar(totalped.toString()," ",14,"iz")+"\n";
					detalle=detalle+"==TOTAL FACTURAS==="+utilidades.llenar(totalfac.toString()," ",14, "iz")+"\n";
					item = new HashMap<String, String>();
					item.put("nombre", "TOTAL PEDIDOS");
					item.put("valor", "=  $"+Utilidades.Formatocomas(totalpedidos.toString()));
					fillMaps.add(item);
					item = new HashMap<String, String>();
					item.put("nombre", "TOTAL VENTAS");
					item.put("valor", "=  $"+Utilidades.Formatocomas(totalventas.toString()));
					fillMaps.add(item);
					item = new HashMap<String, String>();
					item.put("nombre", "TOTAL EFECTIVO");
					item.put("valor", "=  $"+Utilidades.Formatocomas(totalefectivo.toString()));
					fillMaps.add(item);
					detalle=detalle+"==TOTAL VENTAS==="+utilidades.llenar(" $"+Utilidades.Formatocomas(totalventas.toString())," ",14, "iz")+"\n";
					detalle=detalle+"==TOTAL EFECTIVO=="+utilidades.llenar(" $"+Utilidades.Formatocomas(totalefectivo.toString())," ",14, "iz")+"\n";
					item = new HashMap<String, String>();
					item.put("nombre", "OTRAS VISITAS");
					item.put("valor", "= "+eventos.toString());
					fillMaps.add(item);
					
					detalle=detalle+"==OTRAS VISITAS==="+utilidades.llenar(eventos.toString()," ",14, "iz")+"\n";
					item = new HashMap<String, String>();
					item.put("nombre", "TOTAL VISITAS");
					item.put("valor", "= "+totalvisitas.toString());
					fillMaps.add(item);
					detalle=detalle+"==TOTAL VISITAS==="+utilidades.llenar(totalvisitas.toString()," ",14, "iz")+"\n";
					item = new HashMap<String, String>();
					item.put("nombre", "VIST. EFECTIVAS");
					item.put("valor", "= "+visitasfec.toString());
					fillMaps.add(item);
					detalle=detalle+"==VIST. EFECTIVAS="+utilidades.llenar(visitasfec.toString()," ",14, "iz")+"\n";
					item = new HashMap<String, String>();
					item.put("nombre", "EFECTIVIDAD ===>");
					// The list shows the truncated integer (54% in the 6-of-11 case), while
					// detalle gets the full double text such as 54.54545454545454%.
					item.put("valor", "= "+efectividad_1.intValue()+"%");
					fillMaps.add(item);
					detalle=detalle+"==EFECTIVIDAD ===>"+utilidades.llenar(efectividad_1.toString()+"%"," ",14, "iz")+"\n";
					
					
					item = new HashMap<String, String>();
					item.put("nombre", "== VENTAS X PRO ==");
					item.put("valor", "");	
					fillMaps.add(item);
					detalle=detalle+"== VENTAS X PRODUCTO ==>"+"\n";
					// Sum of getPddprecio over invoice detail rows, parsed by Integer.valueOf
					// without elim_formato, so a price with formatting characters throws into the
					// catch.
					Integer totalpro=0;
					if(lista_facturadt!=null){
						if (lista_facturadt.size() > 0) {
							for (int i = 0; i < lista_facturadt.size(); i++) {
								item = new HashMap<String, String>();
								item.put("nombre", lista_facturadt.get(i).getPddnombre());
								item.put("valor", "= "+lista_facturadt.get(i).getPddcant_pd()+" $"+Utilidades.Formatocomas(lista_facturadt.get(i).getPddprecio()));
								String nomb=utilidades.llenar(lista_facturadt.get(i).getPddnombre()," ",15,"iz");
								// llenar can return more than 15 characters for a long name, so it
								// is cut. With quantity and price fitting their widths, each line
								// is 15+1+5+11 = 32 characters, the width of the dashed rules in
								// Imprimir.
								if (nomb.length()>15){
									nomb=nomb.substring(0, 15);
								}
								detalle=detalle+nomb+">"+utilidades.llenar(lista_facturadt.get(i).getPddcant_pd()," ",5,"iz")+utilidades.llenar("$"+Utilidades.Formatocomas(lista_facturadt.get(i).getPddprecio())," ",11,"iz")+"\n";
								fillMaps.add(item);
								totalpro=totalpro+Integer.valueOf(lista_facturadt.get(i).getPddprecio());
								 // Volume is added only when the user has a volume unit longer
								 // than one character and the row has a volume: quantity 3 with
								 // volume 1.5 adds 4.5.
								 if (appState.getUsuvolumen().length()>1){
						    			if (lista_facturadt.get(i).getPddvolumen()!= null){
						    				volparcial=Double.valueOf(Utilidades.elim_formato_Double(lista_facturadt.get(i).getPddcant_pd()))*Double.valueOf(Utilidades.elim_formato_Double(lista_facturadt.get(i).getPddvolumen()));
						    				totalvol=totalvol+volparcial;
						    			}
						    		 }
							}
						}
					}
					item = new HashMap<String, String>();
					item.put("nombre", "TOTAL PRODUCTOS");
					item.put("valor", "=  $"+Utilidades.Formatocomas(totalpro.toString()));
					fillMaps.add(item);
					detalle=detalle+"==TOTAL PRODUCTOS= "+utilidades.llenar("$"+Utilidades.Formatocomas(totalpro.toString())," ",12,"iz")+"\n";
					
					detalle=detalle+"==  PEDIDOS X PRODUCTO ==>"+"\n";
					item = new HashMap<String, String>();
					item.put("nombre", "= PEDIDOS X PRO ==");
					item.put("valor", "");	
					fillMaps.add(item);
					// Same layout and sums as the invoice section, but over order detail lines.
					Integer totalproped=0;
					if(lista_pedidodt!=null){
						if (lista_pedidodt.size() > 0) {
							for (int i = 0; i < lista_pedidodt.size(); i++) {
								item = new HashMap<String, String>();
								item.put("nombre", lista_pedidodt.get(i).getPddnombre());
								item.put("valor", "= "+lista_pedidodt.get(i).getPddcant_pd()+" $"+Utilidades.Formatocomas(lista_pedidodt.get(i).getPddprecio()));
								
								String nomb=utilidades.llenar(lista_pedidodt.get(i).getPddnombre()," ",15, "iz");
								if (nomb.length()>15){
									nomb=nomb.substring(0, 15);
								}
								detalle=detalle+nomb+">"+utilidades.llenar(lista_pedidodt.get(i).getPddcant_pd()," ",5,"iz")+utilidades.llenar("$"+Utilidades.Formatocomas(lista_pedidodt.get(i).getPddprecio())," ",11,"iz")+"\n";
								fillMaps.add(item);
								totalproped=totalproped+Integer.valueOf(lista_pedidodt.get(i).getPddprecio());
								// totalvol is not reset between the sections, so it sums invoice
								// and order volumes together.
								if (appState.getUsuvolumen().length()>1){
					    			if (lista_pedidodt.get(i).getPddvolumen()!= null){
					    				volparcial=Double.valueOf(Utilidades.elim_formato_Double(lista_pedidodt.get(i).getPddcant_pd()))*Double.valueOf(Utilidades.elim_formato_Double(lista_pedidodt.get(i).getPddvolumen()));
					    				totalvol=totalvol+volparcial;
					    			}
					    		 }
							}
						}
					}
					item = new HashMap<String, String>();
					item.put("nombre", "TOTAL PRODUCTOS");
					item.put("valor", "=  $"+Utilidades.Formatocomas(totalproped.toString()));
					fillMaps.add(item);
					detalle=detalle+"==TOTAL PRODUCTOS= "+utilidades.llenar("$"+Utilidades.Formatocomas(totalproped.toString())," ",12, "iz")+"\n";
					
					// The volume total appears only in the list, never in detalle, so it isn't
					// printed.
					if (appState.getUsuvolumen().length()>1){
						item = new HashMap<String, String>();
						item.put("nombre", "TOTAL VOLUMEN=>");
						item.put("valor", "="+totalvol.toString()+" "+appState.getUsuvolumen());
						fillMaps.add(item);
					}
					
					
					// A new adapter over the filled list replaces the empty one set at the start,
					// which makes the rows appear.
					SimpleAdapter adapterS1 = new SimpleAdapter(v.getContext(), fillMaps, R.layout.estadistica_item, from, to);
					lv.setAdapter(adapterS1);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		btn_salir.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				launchini();
			}
		});
		// Runs the search at start-up with today's dates.
		btn_buscar.performClick();
	}
	
	
	/**
	 * Closes the screen; the framework then runs onDestroy.
	 */
	protected void launchini() {
		finish();
	}

	
	/**
	 * Item ids 1 and 2 are the ones onOptionsItemSelected acts on.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "IMPRIMIR");
		menu.add(0, 2, 0, "SALIR");
		return true;
	}
	
	
	/**
	 * Managed dialogs: ids 17 and 18 choose which field the picker writes to, and any other id
	 * returns null. Each picker opens at the system date when created, not at the date in its
	 * field.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dialog = null;
		Calendar c = Calendar.getInstance();
		int cyear = c.get(Calendar.YEAR);
		int cmonth = c.get(Calendar.MONTH);
		int cday = c.get(Calendar.DAY_OF_MONTH);
		switch (id) {
		case 17:
			dialog = new DatePickerDialog(this, mDateSetListener, cyear, cmonth, cday);
			break;
		case 18:
			dialog = new DatePickerDialog(this, mDateSetListener2, cyear, cmonth, cday);
			break;
		}
		return dialog;
	}
	
  /**
   * Unknown ids return false so the framework can handle them.
   */
  @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = true;
		switch (item.getItemId()) {
		case 1:
			Imprimir();
			break;
		case 2:
			launchini();
			break;
		default:
			retval = false;
		}
		return retval;
	}
	
  /**
   * Asks for confirmation. On "SI" it builds the print text from company data, the end date and
   * user, detalle and a print time stamp. It stores that text in the application object, clears
   * the Rec_imp value and starts BluetoothService with startActivity.
   */
  public void Imprimir(){
  	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Imprimir")
        .setMessage("Desea imprimir el Informe ?")
        .setPositiveButton("SI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) { 		  
            	String imp="";
            	imp=imp +" "+appState.getDoc_empresa() + "\n";
                imp=imp +" "+appState.getDoc_nit() + "\n";
                imp=imp +" "+appState.getDoc_telefono() + "\n";
                imp=imp +" "+appState.getDoc_direccion() + "\n";
                // llenar on an empty string with "-", 32 and mode "de" makes the dashed rule that
                // frames the report.
                imp=imp +utilidades.llenar("", "-", 32, "de") + "\n";
                imp=imp +"INFORME DE MOVIMIENTOS " + "\n";
                // Only the end date appears in the header, read from the field now rather than at
                // the last search.
                imp=imp +txtfechafin.getText().toString().trim()+" - " +appState.getVar_user()+ "\n";
  				imp=imp +utilidades.llenar("", "-", 32, "de") + "\n";
  				imp=imp +detalle;
  				imp=imp +utilidades.llenar("", "-", 32, "de") + "\n";
                
                imp=imp +"IMPRESO:"+utilidades.getDateTimeString() + "\n";
                imp=imp +"\n";
                imp=imp +"\n";
                
                appState.setDoc_imp(imp);
                appState.setRec_imp("");
	 	        Intent is = new Intent(mContext, BluetoothService.class);
	 	        startActivity(is);
            } 
         })
        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
            // "NO" does nothing beyond closing the dialog.
            public void onClick(DialogInterface dialog, int which) {
            }
         })
        .show();
	  }
  
  /**
   * Picker months are zero-based, so one is added. Single digits get a leading zero: month index 2
   * and day 7 become "03" and "07". The result, in year/month/day order, replaces the start field
   * text and is later sent as-is to the queries.
   */
  private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			String ano= String.valueOf(year);
			String mes= String.valueOf(monthOfYear+1);
			String dia= String.valueOf(dayOfMonth);
			if (dia.length()<2){
				dia="0"+dia;
			}
			if (mes.length()<2){
				mes="0"+mes;
			}
			String date_selected = ano+"/"+mes+"/"+dia;
			txtfechaini.setText(date_selected);
		}
	};
	/**
	 * Same formatting as mDateSetListener, but writes to the end date field for dialog 18.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			String ano= String.valueOf(year);
			String mes= String.valueOf(monthOfYear+1);
			String dia= String.valueOf(dayOfMonth);
			if (dia.length()<2){
				dia="0"+dia;
			}
			if (mes.length()<2){
				mes="0"+mes;
			}
			String date_selected = ano+"/"+mes+"/"+dia;
			txtfechafin.setText(date_selected);
		}
	};
}
