/*
 * Lists the documents of type "F" for one date and the current seller, read from the local data
 * sources, with a count, a money total and, when a volume unit is set, a volume total. Each search
 * reads the date field, rebuilds the row maps and replaces the list adapter. The search runs once
 * in onCreate, again on every onResume and after any activity result. Tapping a row and confirming
 * copies that customer and document into the shared Mng_application object and starts MB_factura.
 * The menu can also fetch a one-day report from the online server and print it.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import bribevio.room.data.mb_pedido;
import bribevio.room.data.mb_pedidoDataSource;
import bribevio.room.data.mb_pedidodt;
import bribevio.room.data.mb_pedidodtDataSource;
import bribevio.room.data.mb_vinculado;
import bribevio.room.data.mb_vinculadoDataSource;
import bribevio.room.utils.printControl;

public class MB_facturas extends Activity {
	
	private EditText txtfecha;
	private TextView detalle;
	private ListView lv;
	private SimpleAdapter adapterS;
	/**
	 * Rows for the list, one map per document, keyed by the names in the search's from array; each
	 * search replaces it with a new list.
	 */
	private List<HashMap<String, String>> fillMaps =new ArrayList<HashMap<String,String>>();
	/**
	 * Row tapped last; the confirm dialog's SI handler reads it later, so it holds the selection
	 * between tap and confirmation.
	 */
	private HashMap<String, String> Item;
	private Button btn_salir,btn_buscar;
	private Context mContext ;
	private Mng_application appState;
	private mb_pedidoDataSource pedidoDataSource;
    private List<mb_pedido> lista_pedidos;
    private mb_pedidodtDataSource pedidodtDataSource;
    private List<mb_pedidodt> lista_detalle_ped;
    private List<mb_pedidodt> lista_detalle;
    private utilidades Utilidades;
    private mb_vinculadoDataSource vinculadoDataSource;
    
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Shared application object: it supplies the date format, seller code and user flags, and
		// receives the selected customer and document.
		appState = ((Mng_application)getApplicationContext());
		setContentView(R.layout.facturas_list);
		Utilidades = new utilidades();
	    btn_buscar=(Button)findViewById(R.id.btn_buscar);
	    btn_salir=(Button)findViewById(R.id.btn_salir);
	    txtfecha=(EditText)findViewById(R.id.txtfecha);
	    detalle =(TextView)findViewById(R.id.tvdetalle);
		Date today = new Date();
		// The text of this field is the date used by the search query and by the report URL.
		txtfecha.setText(appState.getDateFormat().format(today));
		txtfecha.setOnTouchListener(new View.OnTouchListener() {
			    public boolean onTouch(View v, MotionEvent event) {
			        // Dialog id 17 is the only id onCreateDialog answers. Returning false leaves
			        // the touch to the field's normal handling.
			        if (v == txtfecha){
			        	showDialog(17);
			        }
			        return false;
			        }
		    }); 
		   // the date is only chosen through the picker dialog
		   txtfecha.setKeyListener(null);
		   lv =(ListView) findViewById(R.id.listview);
		   btn_buscar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					fillMaps =new ArrayList<HashMap<String,String>>();
					ListView lv =(ListView) findViewById(R.id.listview);
					// Keys and view ids pair by position, so both arrays must keep the same order
					// and length.
					String[] from = { "rowid","factura","nit","valor","nombre","estado","fpago" };
					int[] to = { R.id.item1,R.id.item2,R.id.item3,R.id.item4,R.id.item5,R.id.item6,R.id.item7 };
					Integer regs=0,total=0;
					Double totalvol=0.0,volparcial2=0.0;
					pedidoDataSource = new mb_pedidoDataSource(mContext);
					pedidoDataSource.open();
					lista_pedidos=new ArrayList<mb_pedido>();
					// Query by the date text exactly as shown, the seller code and the flag "F";
					// the result may be null, which the check below treats as no rows.
					lista_pedidos = pedidoDataSource.pedidos_fecha(txtfecha.getText().toString(),appState.getVar_codven(),"F");
					pedidoDataSource.close();
					if(lista_pedidos!=null && lista_pedidos.size()>0){
				       	for(int i=0; i<lista_pedidos.size(); i++)
			        	{
				       		HashMap<String, String> map = new HashMap<String, String>();
				       		// Position with a trailing dash, for example "0-" for the first row.
				       		map.put("rowid",i+"-");
				       		// Stored as type-number; the item handler splits on "-", so index 0 is
				       		// the type and 1 the number (type A, number 5 gives "A-5").
				       		map.put("factura", lista_pedidos.get(i).getPedtipo()+"-"+lista_pedidos.get(i).getPednumero());
				       		// Customer id and branch joined by ">" so the item handler can split
				       		// them back for the customer lookup.
				       		map.put( "nit",lista_pedidos.get(i).getPedvincula()+">"+lista_pedidos.get(i).getPedsucur());
				       		map.put("estado",lista_pedidos.get(i).getPedactivo());
				       		
				       		// A Usubloqcat of "2" shows the document's catalog instead of its
				       		// payment form.
				       		if(appState.getUsubloqcat().equals("2")){
					       	 map.put("fpago","CAT:"+lista_pedidos.get(i).getPedcatalog());
				       		 }else{
				       		 map.put("fpago","FP:"+lista_pedidos.get(i).getPedfpago());	
				       		 }
				       		map.put("valor",lista_pedidos.get(i).getPedvalor());
				       		// Each value is stripped by elim_formato and parsed with
				       		// Integer.valueOf, so it must come out as whole-number text.
				       		total=total+Integer.valueOf(Utilidades.elim_formato(lista_pedidos.get(i).getPedvalor()));
				       		regs =regs+1;
				       		// Volume mode is on when the volume unit text is longer than one
				       		// character; the same text is appended as the unit label.
				       		if(appState.getUsuvolumen().length()>1){
				       			// Reset per document, so each row shows only its own volume.
				       			volparcial2=0.0;
				       			pedidodtDataSource = new mb_pedidodtDataSource(mContext);
								pedidodtDataSource.open();
								// Detail lines are read once per document, opening and closing the
								// data source on each pass.
								lista_detalle_ped = pedidodtDataSource.detalle_pedido(lista_pedidos.get(i).getPedtipo(),lista_pedidos.get(i).getPednumero(),"F");
								pedidodtDataSource.close();
								if(lista_detalle_ped!=null && lista_detalle_ped.size()>0){
									for(int k=0; k<lista_detalle_ped.size(); k++){
									// Line volume is quantity times unit volume, for example 3
									// units of 0.5 gives 1.5.
									Double volparcial= Double.valueOf(Utilidades.elim_formato_Double(lista_detalle_ped.get(k).getPddcant_pd()))*
									  Double.valueOf(Utilidades.elim_formato_Double(lista_detalle_ped.get(k).getPddvolumen()));		
								    volparcial2=volparcial2+volparcial;
								   }
						    	    // Added to the grand total only when the document has detail
						    	    // lines; otherwise that row shows zero volume.
						    	    totalvol=totalvol+volparcial2;
								}
				       			// Names longer than 20 characters are cut to their first 20 to
				       			// make room for the volume prefix.
				       			if(lista_pedidos.get(i).getPednombre().length()>20){
				       			map.put("nombre",	"VOL:"+volparcial2+appState.getUsuvolumen()+"- "+lista_pedidos.get(i).getPednombre().substring(0, 20));
				       			}else{
				       				map.put("nombre","VOL:"+volparcial2+appState.getUsuvolumen()+"- "+lista_pedidos.get(i).getPednombre());	
				       			}
				       		}else{
				             map.put("nombre",lista_pedidos.get(i).getPednombre());	
				       		}
				       		fillMaps.add(map);
			        	}
					}
					detalle.setText(" FACT:"+regs+"   TOTAL: $"+Utilidades.Formatocomas(total.toString()));
					// Summary shows the row count and the total with Formatocomas applied, plus
					// the summed volume when volume mode is on.
					if(appState.getUsuvolumen().length()>1){
						 detalle.setText(" FACT:"+regs+" VOL:"+totalvol+appState.getUsuvolumen()+" TOTAL: $"+Utilidades.Formatocomas(total.toString()));
					}else{
					 detalle.setText(" FACT:"+regs+"   TOTAL: $"+Utilidades.Formatocomas(total.toString()));	
					}
					// A new adapter on the new list, so the view always shows the latest search.
					adapterS = new SimpleAdapter(v.getContext(), fillMaps, R.layout.facturas_list_item, from, to);
					
					lv.setAdapter(adapterS);	
				}
          }); 
		   
		   btn_salir.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					launchini(); 	
				}
           }); 

		   AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3){
					// The adapter's item is the same map built during the search, so its "factura"
					// and "nit" keys are present.
					Item = (HashMap<String, String>) lv.getItemAtPosition(position);
					new AlertDialog.Builder(mContext)
					.setTitle("Verificar")
					.setMessage("Desea abrir el documento : "+Item.get("factura").toString()+" ? ")
					.setPositiveButton("SI", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Splits back the joins built in the search: type and number from
							// "factura", customer id and branch from "nit".
							String[] tfactura=Item.get("factura").split("-");
							String[] tnit=Item.get("nit").split(">");
							appState.setFactipo(tfactura[0]);
							appState.setFacnumero(tfactura[1]);
							vinculadoDataSource = new mb_vinculadoDataSource(mContext);
						    vinculadoDataSource.open();
						    // The customer record's fields are copied one by one into appState;
						    // the balance is set to empty.
						    mb_vinculado vinculado_act= vinculadoDataSource.cons_vinculado(tnit[0],tnit[1]);
						    vinculadoDataSource.close();
						    appState.setVincatalog(vinculado_act.getVincatalog());
						    appState.setVar_plazo(vinculado_act.getVinplazo().toString());
						    appState.setVar_saldo("");
						    appState.setVar_dispo(vinculado_act.getVincupo());
						    appState.setVar_descuento(vinculado_act.getVindcto_c1());
						    appState.setVincedula(vinculado_act.getVincedula());
						    appState.setVinsucur(vinculado_act.getVinsucur());
						    appState.setVinnombre(vinculado_act.getVinnombre());
						    appState.setVintelefo(vinculado_act.getVintelefon());
						    appState.setVindirecc(vinculado_act.getVindirecci());
						    appState.setVindia(vinculado_act.getVinruta());
						    pedidoDataSource = new mb_pedidoDataSource(mContext);
					        pedidoDataSource.open();
					        // The full document header is loaded by the type and number just
					        // stored.
					        appState.setPedido_new(pedidoDataSource.cons_pedido(appState.getFactipo(),appState.getFacnumero()));
					        appState.setProductos_get("pedido");
                        	pedidoDataSource.close();
                        	lista_detalle=new ArrayList<mb_pedidodt>();
							pedidodtDataSource = new mb_pedidodtDataSource(mContext);
							pedidodtDataSource.open();
							lista_detalle=pedidodtDataSource.detalle_pedido(appState.getFactipo(),appState.getFacnumero(),"F");
						    pedidodtDataSource.close();
						    // Under catalog lock "2" the document's catalog becomes the locked
						    // catalog; otherwise the lock is cleared.
						    if(appState.getUsubloqcat().equals("2") ){
							    appState.setVar_catabloq(appState.getPedido_new().getPedcatalog());
						    }else{
						    	appState.setVar_catabloq("");
						    }
						    // The detail lines are placed in appState before MB_factura starts.
						    appState.setLista_detalle_act(lista_detalle);
						    Intent is = new Intent(mContext,MB_factura.class);
						     startActivity(is);
						}
					})
				 .setNegativeButton("NO", new DialogInterface.OnClickListener() {
					   
					  public void onClick(DialogInterface dialog, int which) {
					       
					  }
				 })
				.show();
				
				}
			};
			
			lv.setOnItemClickListener(listener);
			// The first search runs once all listeners are set.
			btn_buscar.performClick();
	}
	@Override
	protected Dialog onCreateDialog(int id) {
	    // The picker always opens on the current date, not on the date in the field.
	    final Calendar c = Calendar.getInstance();
	    int cyear = c.get(Calendar.YEAR);
	    int cmonth = c.get(Calendar.MONTH);
	    int cday = c.get(Calendar.DAY_OF_MONTH);

	    switch (id) {

	    case 17:
	        return new DatePickerDialog(this, mDateSetListener, cyear, cmonth, cday);
	        
	    }
	    // Any id other than 17 gets no dialog.
	    return null;
	}
	private DatePickerDialog.OnDateSetListener mDateSetListener =
        new DatePickerDialog.OnDateSetListener() {
        
        public void onDateSet(DatePicker view, int year, 
                              int monthOfYear, int dayOfMonth) {
             String ano = String.valueOf(year);
             // monthOfYear counts from zero, hence the +1. Single digits get a leading zero, so
             // month index 8 and day 3 give "09" and "03".
             String mes = String.valueOf(monthOfYear+1);
             String dia = String.valueOf(dayOfMonth);
             if(dia.length()<2){
            	dia="0"+dia; 
             }
             if(mes.length()<2){
            	mes="0"+mes; 
             }
             // The field receives year/month/day; the next search uses this text unchanged.
             String date_selected = ano+"/"+mes+"/"+dia;
            txtfecha.setText(date_selected);
             
        }
   };
   /**
    * Shared by the Salir button and the menu item to close the screen.
    */
   protected void launchini() {
		this.finish();
   }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.menu_facturas, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ch = false;
		switch (item.getItemId()) {
		case R.id.m_salir:
			launchini();
			ch = true;
			break;
		case R.id.m_informe:
			imprimir_informe_comprobante_diario();    
            ch = true;
			break;
		default:
			ch = super.onOptionsItemSelected(item);
			break;
		}
		return ch;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes the list when a started activity returns a result.
		btn_buscar.performClick();
	}
	
	@Override
	public void onResume() {
		// Runs on every return to the front. On first start it follows the search already made in
		// onCreate, so the query runs twice.
		btn_buscar.performClick();
		super.onResume();
	}
	private void imprimir_informe_comprobante_diario() {
		Utilidades = new utilidades();
		// The same date is sent as both fechaini and fechafin, so the report covers a single day
		// for this seller, dno and company.
		String rutaw = appState.getUrl_servidorOnline()+"jv_informe_tipo1.php?fechaini="+
		txtfecha.getText().toString().trim()+"&fechafin="+txtfecha.getText().toString().trim()+"&vende="+appState.getUsuario().trim()+"&dno="+appState.getVar_usudno().trim()+
		"&emp="+appState.getUsuempcodigo().trim();	
		try {
			String resulcon=Utilidades.consulta_Web_ent(rutaw);
			// A null or empty response means no result; the user is told by a toast with the date searched.
			if ( resulcon != null && resulcon.length() > 0) {
				// A Var_dispos of "1" prints directly. Any other value hands the text to
				// BluetoothService.
				if(appState.getVar_dispos().equals("1")){
				String encodedKey = new String(resulcon.getBytes("ISO-8859-1"),"ISO-8859-1");
				// Counts the "#n" markers before they are replaced by real line breaks below.
				Integer lineas = Utilidades.contador_de_cadenas(encodedKey, "#n");
				Log.e("---NUMERO-LINEAS--"+lineas+"---", "-----"+lineas+"--------");
				
				// (markers − 25) / 2 is passed to printJP762A as an int; for example 31 markers
				// give 3.
				Double res=(lineas-25)/2.0;
				String				encodedKey2 = encodedKey.replaceAll("#n", "\n");
				Log.e("-----#"+res.intValue()+"#-----"+encodedKey2, encodedKey2);
				Toast.makeText(mContext,"Imprimiendo Comprobante Diario.",Toast.LENGTH_LONG).show();
				printControl printctl =	new printControl();
				printctl.printJP762A(mContext, encodedKey2, true, res.intValue());
				}else{
					 // The raw response goes into appState as rec_imp, and doc_imp is cleared,
					 // before BluetoothService is started as an activity.
					 appState.setRec_imp(resulcon);
		       		 appState.setDoc_imp("");
						 Intent is = new Intent(mContext,BluetoothService.class);
						   startActivity(is);
				}			
		  }else{
			  Toast.makeText(getApplicationContext(), "No hay resultado de consulta: "+txtfecha.getText().toString().trim()+"  ", Toast.LENGTH_LONG).show();
		  }
		} catch (Exception e) {
			// Any failure in the request or the print is only logged; the user sees no message.
			e.printStackTrace();
		}
	}
 }
