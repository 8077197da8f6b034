/*
 * Runs the invoice screen for one customer order. It shows the order lines kept in the shared
 * application state, totals them with discounts, IVA, consumption tax and optional volume, and
 * lets the user add lines through a product search screen, delete lines, save, print or send the
 * invoice as text. actualizar_list rebuilds the row maps and sets the total, totaliva and
 * totalimpconsu fields. Imprimir and sendPedido_texto read those fields and the list rows, so they
 * depend on a prior rebuild. guardar_fac writes the order header and its detail rows to local data
 * sources, then either closes the screen or moves on to printing.
 */
package bribevio.room;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import bribevio.room.data.mb_cartera;
import bribevio.room.data.mb_carteraDataSource;
import bribevio.room.data.mb_pedido;
import bribevio.room.data.mb_pedidoDataSource;
import bribevio.room.data.mb_pedidodt;
import bribevio.room.data.mb_pedidodtDataSource;
import bribevio.room.data.mb_usuario;
import bribevio.room.data.mb_usuarioDataSource;
import bribevio.room.data.mb_vinculado;
import bribevio.room.data.mb_vinculadoDataSource;
import bribevio.room.utils.printControl;

public class MB_factura extends Activity { 


	/**
	 * The tapped row's product code and name, and its register key. The click listener fills these
	 * and Pop_eliminar reads them.
	 */
	private String sel_procodigo="";
	private String sel_pronombre="";
	private String sel_proreg="";
	/**
	 * Formatted totals. They stay "0" until actualizar_list fills a non-empty list, and
	 * guardar_fac compares total with "0" to reject empty invoices.
	 */
	private String total="0";
	private String totaliva ="0";
	private String totalimpconsu ="0";

	/**
	 * The customer record, loaded once in onCreate from the order's pedvincula and pedsucur.
	 * guardar_fac later passes it to vinculado_visitado.
	 */
	private mb_vinculado vinculado_act;
	/**
	 * The order being edited. Its pedactivo "SI" marks a synced document, which can no longer be
	 * edited, and its pedomite "SI" marks one that is printed or sent.
	 */
	private mb_pedido pedido_act; 
	private ListView lv;
	private TextView txt1,txt2;
 
	private Context mContext; 

	private Button btn_finalizar,btn_agregarprod,btn_cancelar,btn_guardar;
	private LinearLayout ll_nota;
	private EditText txtnota;

	/**
	 * Created on the UI thread, so runnables posted from gps_pause's worker thread run on the main
	 * thread.
	 */
	private Handler mHandler= new Handler();
	
	private SimpleAdapter adapterS;                          

	private Mng_application appState;
	private utilidades Utilidades;

	private mb_pedidodtDataSource pedidodtDataSource;
	private mb_pedidoDataSource pedidoDataSource;
	private mb_vinculadoDataSource vinculadoDataSource;
	private mb_usuarioDataSource Usuario_datasource;
  
   	/**
   	 * The row maps behind the list view. Each actualizar_list call replaces them, and the print
   	 * and send builders read them back through lv.getItemAtPosition.
   	 */
   	private List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();

	Animation  animation ;
	private ProgressDialog progressDialog;

 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The application object is cast to Mng_application, which holds the detail lists, the
		// current order and the configuration flags this screen shares with the product search
		// screens.
		appState = ((Mng_application)getApplicationContext());
		Utilidades= new utilidades();

		setContentView(R.layout.factura);         

		txt1 = (TextView) findViewById(R.id.txt1);  
		txt2= (TextView) findViewById(R.id.txt2);  
		btn_finalizar = (Button) findViewById(R.id.btn_cerrardoc); 
		btn_agregarprod =(Button)findViewById(R.id.btn_agregarpro);
 
 
		txt2.setText(appState.getVinnombre());
		 

		lv = (ListView) findViewById(R.id.listview); 

		

		ll_nota = (LinearLayout) findViewById(R.id.content_nota);
		// The note panel stays hidden until the notes menu item opens it. The partial value is
		// reset so an amount from an earlier document is not shown.
		ll_nota.setVisibility(View.GONE);
		appState.setPedvalparcial("0");

		txtnota= (EditText) findViewById(R.id.txtnota);
		btn_guardar = (Button)  findViewById(R.id.btn_guardar);
		btn_cancelar = (Button)  findViewById(R.id.btn_cancelar);

		pedido_act =new mb_pedido();
  
		// The listener returns false for every key, so it never consumes input and typing behaves
		// normally.
		txtnota.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (keyCode) {

					default:
						break;
				}
				return false;
			}
		});
	
		mContext=this;
		String wplazo="";
		if(pedido_act.getPedplazo()!=null) if(pedido_act.getPedplazo().length()>0){wplazo=" Plz:"+pedido_act.getPedplazo();}

		// An unsaved new order takes priority over the active one. guardar_fac uses the same
		// non-null test to decide whether to advance the invoice counter.
		if(appState.getPedido_new()!=null){
			pedido_act= appState.getPedido_new();
		}
		else{
			pedido_act=appState.getPedido_act();
		}

		// Removing the key listener makes the note read-only once the order has been synced.
		if (pedido_act.getPedactivo().equals("SI")){
			txtnota.setKeyListener(null);
		}

		txtnota.setText(pedido_act.getPednota());

		vinculadoDataSource = new mb_vinculadoDataSource(mContext);
		vinculadoDataSource.open();
		// The customer's first discount is copied into appState as an Integer. A non-numeric
		// vindcto_c1 throws NumberFormatException and stops onCreate here.
		vinculado_act = vinculadoDataSource.cons_vinculado(pedido_act.getPedvincula(),pedido_act.getPedsucur());

		appState.setVindescuento(Integer.valueOf(vinculado_act.getVindcto_c1()));			 
		vinculadoDataSource.close();

		// A non-empty list of catalogue products triggers a confirmation dialog. That dialog does
		// not block, so the code below runs before the user answers.
		if (appState.getLista_detalle_pro()!=null)
			if(appState.getLista_detalle_pro().size()>0){ 
				Productos_tem(); 
			}
		// This heading is provisional; actualizar_list just below rewrites it with the computed
		// total.
		txt1.setText(appState.getFactipo()+" # "+appState.getFacnumero()+"  Plz:"+wplazo+" TOTAL: $"+total);
		appState.setPedvalparcial(String.valueOf(total));
		 

		actualizar_list(); 

		btn_guardar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
 
				ll_nota.setVisibility(View.GONE);
				 
			}
		});

		btn_cancelar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				ll_nota.setVisibility(View.GONE); 
			}
		});

		// Saving is offered only while the order is unsynced (pedactivo "NO").
		btn_finalizar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				if (pedido_act.getPedactivo().equals("NO")){
					Pop_cerrar_fac("Verificar", "Seguro de guardar esta factura.");
				}else{
					Toast.makeText(getBaseContext(), "El Documento no puede ser modificado, se encuentra sincronizado", Toast.LENGTH_SHORT).show(); 
				}
			}
		});

		btn_agregarprod.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				agregar_prod();
			}
		});

		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) { 

				// Rows are the HashMaps built in actualizar_list. The "reg" value is stored as "
				// R:<pddreg>", so the text after the first ':' recovers the register key, e.g. "
				// R:15" gives "15".
				HashMap<String, String> Item = (HashMap <String, String>) lv.getItemAtPosition(position); 

				sel_procodigo =Item.get("producto").toString();
				sel_pronombre =Item.get("nombre").toString();
				String sereg =Item.get("reg").toString();
				sel_proreg=sereg.substring(sereg.indexOf(':')+1, sereg.length());
 
				// Deletion is offered only when the order is unsynced and pedomite is null or not
				// "SI". A printed order gets a toast instead, and the fade animation runs in every
				// case.
				if (pedido_act.getPedactivo().equals("NO")){
					if(pedido_act.getPedomite()!=null){if(pedido_act.getPedomite().equals("SI")){
						Toast.makeText(getBaseContext(), "El Documento no puede ser modificado, se encuentra impreso", Toast.LENGTH_SHORT).show();
					}else{
						Pop_eliminar("Verificar", "Seguro de Eliminar.");
					}}
					else{
						Pop_eliminar("Verificar", "Seguro de Eliminar.");
					}
				}else{
					Toast.makeText(getBaseContext(), "El Documento no puede ser modificado, se encuentra sincronizado", Toast.LENGTH_SHORT).show();
				}

				animation = new AlphaAnimation(0.5f, 1.2f);
				animation.setDuration(2500);
				view.startAnimation(animation);

			}
		}; 

		lv.setOnItemClickListener(listener);


		// A missing or empty product list sends the user straight to product search.
		if (appState.getLista_detalle_pro()==null || appState.getLista_detalle_pro().size() <=0){
			agregar_prod();
		}

	}


	private void actualizar_list() { 

		// SimpleAdapter binds from[i] to to[i] by position up to to.length. The standard layout
		// therefore shows the first eight keys, the second-unit layout adds und2 and lbund2, and
		// "iva" is kept only for printing.
		String[] from = { "rowid", "producto", "cantidad", "total","desc_und","valund","reg","nombre","und2","lbund2","iva"};
		int[] to = { R.id.item1, R.id.item2, R.id.item3, R.id.item4,R.id.item5,R.id.item6,R.id.item7,R.id.item8};
		int[] to2 = { R.id.item1, R.id.item2, R.id.item3, R.id.item4,R.id.item5,R.id.item6,R.id.item7,R.id.item8,R.id.item9,R.id.lbund2};

		// A fresh list on each call stops rows from piling up across repeated rebuilds.
		fillMaps = new ArrayList<HashMap<String, String>>();

		// Any parse failure inside the loop jumps to the catch below. The adapter is then not
		// replaced and the totals keep their earlier values.
		try{  

			Integer totalunidad;
			Integer ivaunidad;
			Integer totalsum=0;
			Integer totalivasum=0;
			Double impconsu=0.0;
			Double dsuno,dsDos,dsTres;
			double voltotal=0,volparcial;

			if(appState.getLista_detalle_act()!=null && appState.getLista_detalle_act().size()>0){

				for (int i = 0; i < appState.getLista_detalle_act().size(); i++) {

					final HashMap<String, String> map = new HashMap<String, String>(); 

					totalunidad=0; ivaunidad=0;

					// pddcambio is a percentage discount. With price 1000 and discount 10, dsDos
					// is 100 and the net unit price dsTres is 900.
					double dscto_producto = Double.valueOf(Utilidades.elim_formato_Double(appState.getLista_detalle_act().get(i).getPddcambio()));

					dsuno= Double.valueOf(Utilidades.elim_formato(appState.getLista_detalle_act().get(i).getPddprecio()));
					dsDos= Double.valueOf(Utilidades.elim_formato(appState.getLista_detalle_act().get(i).getPddprecio())) * dscto_producto/100;
					dsTres=dsuno - dsDos; 
 

					//DESCUENTO ITEM PRODUCTO																		
					//*******************************VOLUMEN********************************************
					if(appState.getUsuvolumen().length()>1){
						// Volume is summed only when the usuvolumen label has more than one
						// character, as unit volume × quantity. The result is appended to the
						// heading after the loop.
						double cantpro_vol=Double.valueOf(Utilidades.elim_formato_Double(appState.getLista_detalle_act().get(i).getPddcant_pd()));
						volparcial=Double.valueOf(Utilidades.elim_formato_Double(appState.getLista_detalle_act().get(i).getPddvolumen()))*cantpro_vol;
						voltotal= voltotal + volparcial; 
					}
					//*******************************VOLUMEN********************************************
					totalunidad = (int) (Double.valueOf(Utilidades.elim_formato_Double(appState.getLista_detalle_act().get(i).getPddcant_pd()))* dsTres);
				
					// IVA is computed only for a rate that is non-null, non-empty and not "0"; any
					// other line adds 0.
					if(appState.getLista_detalle_act().get(i).getPddporiva()!=null){if(!appState.getLista_detalle_act().get(i).getPddporiva().equals("")){if(!appState.getLista_detalle_act().get(i).getPddporiva().equals("0")){
						double cantpro_iva=Double.valueOf(Utilidades.elim_formato_Double(appState.getLista_detalle_act().get(i).getPddcant_pd()));	
						// The IVA base excludes the per-unit consumption tax (pddimpoco), which
						// may carry decimals, e.g. 12.5.
						ivaunidad=(int) ((dsTres- Double.parseDouble(appState.getLista_detalle_act().get(i).getPddimpoco()))*cantpro_iva);

						if (appState.getVar_tipbus().equals("6")){  
							Double ivadia= ivaunidad.doubleValue(); 
							// In search mode "6" the amount is treated as IVA-inclusive. With a
							// rate of 19 the divisor is 1.19, so 1190 gives a base of 1000 and IVA
							// of 0.19 × 1000 = 190. The rate is zero-padded, so "5" gives 1.05.
							double ivabase = ivadia/  (Double.parseDouble("1."+String.format("%02d", Integer.parseInt(appState.getLista_detalle_act().get(i).getPddporiva()))));
							ivaunidad = Double.valueOf( (Double.parseDouble("0."+String.format("%02d", Integer.parseInt(appState.getLista_detalle_act().get(i).getPddporiva()))))*ivabase) .intValue();

						}
						else { 
							 
							// In the default mode the IVA is added on top of the base. The int
							// arithmetic multiplies before dividing, so 2700 × 19 / 100 gives 513.
							if (appState.getVar_ivain().equals("1"))  {

								Double ivadia= ivaunidad.doubleValue();
								// This also treats the amount as IVA-inclusive, with the rate
								// zero-padded to two digits as above. For example "5" becomes 1.05,
								// so 1050 − 1050/1.05 gives IVA of 50.
								ivaunidad =  (int) (ivadia -  (ivadia/Double.parseDouble("1."+String.format("%02d", Integer.parseInt(appState.getLista_detalle_act().get(i).getPddporiva()))))) ;
							}
							else{
								ivaunidad = ivaunidad * Integer.parseInt(appState.getLista_detalle_act().get(i).getPddporiva()) / 100;
							}
						} 
					}}}
 
					// The row label is the list position followed by "-", e.g. "0-" for the first
					// line.
					map.put("rowid", i+"-");
					map.put("producto", appState.getLista_detalle_act().get(i).getPddproduct());

					// Both labels are exactly six characters. The print and send builders strip
					// the first six characters of "cantidad" to get the bare quantity, so a label
					// of another length would corrupt the printed quantity.
					String lbcantidad=" Cant:";
					if(appState.getVar_lbcan().equals("1")){lbcantidad=" Cant:"; } else if(appState.getVar_lbcan().equals("2")){lbcantidad="   KG:";}else{lbcantidad=" Cant:";}

					map.put("cantidad",lbcantidad+appState.getLista_detalle_act().get(i).getPddcant_pd());


					// Formatocomas formats the amount for display; the raw integer sum is kept
					// separately in totalsum.
					map.put("total", "$ "+Utilidades.Formatocomas(totalunidad.toString()));  

					// Unknown values of var_lbund2 fall back to the KG label.
					if (appState.getVar_lbund2().equals("1")){ 
						map.put("lbund2", "KG:");
					}
					else if (appState.getVar_lbund2().equals("2")){ 
						map.put("lbund2", "UNDS:");
					}
					else if (appState.getVar_lbund2().equals("3")){ 
						map.put("lbund2", "GAL:");
					}else{
						map.put("lbund2", "KG:");
					} 
					// Sums are accumulated as truncated ints, so fractional pesos from each line
					// are dropped before adding.
					totalivasum= totalivasum+ ivaunidad;
					totalsum=totalsum + totalunidad;
 
					Log.e("----------ssss------","--------"+appState.getLista_detalle_act().get(i).getPddimpoco()+"---------");
					// Consumption tax is impoco × quantity, parsed directly with
					// Double.parseDouble and added only when var_impconsu is "1". The sum is
					// truncated to int when formatted below.
					if(appState.getVar_impconsu().equals("1")){impconsu=(impconsu+(Double.parseDouble(appState.getLista_detalle_act().get(i).getPddimpoco())*Double.parseDouble(appState.getLista_detalle_act().get(i).getPddcant_pd())));}   
					// The second-unit column is filled only when the und2 mode is on; otherwise it
					// is blank.
					if (appState.getVar_und2().equals("1")){ 
						map.put("und2",appState.getLista_detalle_act().get(i).getPddadd());  
					}else{map.put("und2","");}
					map.put("iva",appState.getLista_detalle_act().get(i).getPddporiva()); 
					map.put("desc_und","Desc:"+appState.getLista_detalle_act().get(i).getPddcambio()); 
					map.put("valund"," VAL UND:$"+Utilidades.Formatocomas(appState.getLista_detalle_act().get(i).getPddprecio()));
					map.put("reg"," R:"+appState.getLista_detalle_act().get(i).getPddreg());


					map.put("nombre", appState.getLista_detalle_act().get(i).getPddnombre());

					fillMaps.add(map);  
				}

				// The partial value keeps the unformatted sum, while total keeps the display form
				// used on screen, on receipts and as the saved order value.
				appState.setPedvalparcial(Utilidades.elim_formato(totalsum.toString()));

				total=(Utilidades.Formatocomas(Utilidades.elim_formato(totalsum.toString())));
				totaliva=Utilidades.Formatocomas(String.valueOf(totalivasum));
				totalimpconsu=(Utilidades.Formatocomas(String.valueOf(impconsu.intValue() )));

				String wplazo="";
				if(pedido_act.getPedplazo()!=null) if(pedido_act.getPedplazo().length()>0){wplazo=pedido_act.getPedplazo();}

				txt1.setText(appState.getFactipo()+" # "+appState.getFacnumero()+"  Plz:"+wplazo+" TOTAL: $"+total);
				if(appState.getUsuvolumen().length()>1){
					txt1.setText(txt1.getText()+" "+appState.getUsuvolumen()+":"+voltotal);	
				}
			}
			else{
				total="0";
				appState.setPedvalparcial("0");
				txt1.setText(appState.getFactipo()+" # "+appState.getFacnumero()+"  Plz:"+pedido_act.getPedplazo()+" TOTAL: $0");
			}



			// The layout and the id array must match: the second-unit layout needs to2, which also
			// binds und2 and lbund2.
			if(appState.getVar_und2().equals("1")){ 
				adapterS = new SimpleAdapter(mContext, fillMaps, R.layout.factura_item_und2, from, to2); 
			}else{ 
				adapterS = new SimpleAdapter(mContext, fillMaps, R.layout.factura_item, from, to); 
			}

			lv.setAdapter(adapterS); 
		
		}catch(Exception e){ e.printStackTrace();  }  
	}
	
 
	/**
	 * Closes this activity and returns to the screen below it in the back stack.
	 */
	protected void launchini(){
		finish();
	}

	/**
	 * The panel's save and cancel buttons only hide it again. The note text is read from txtnota
	 * when guardar_fac stores the order.
	 */
	public void Abrir_nota(){ 
		ll_nota.setVisibility(View.VISIBLE);
	}

	public void Pop_salir( String title,	String message) {

		new AlertDialog.Builder(MB_factura.this)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton("SI", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// Clearing the shared detail list before closing keeps these lines out of the next
				// document.
				if (appState.getLista_detalle_act()!=null){		
					appState.getLista_detalle_act().clear();
				}
				launchini();
			}
		})
		.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
			}
		})
		.show();
	}


		public void Pop_eliminar( String title,	String message) { 

			// A code of one character or less counts as no selection.
			if (pedido_act.getPedactivo().equals("NO")){
				if (sel_procodigo.length()>1){
					new AlertDialog.Builder(MB_factura.this)
							.setTitle("Seguro de eliminar este producto")
							.setMessage("Código: "+sel_procodigo+" Nombre: "+sel_pronombre)
							.setPositiveButton("SI", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Detail entries whose pddreg equals the selected register key
									// are removed, then the rows and totals are rebuilt from the
									// shared list.
									for(int i=0;i<=appState.getLista_detalle_act().size()-1;i++){
										if (appState.getLista_detalle_act().get(i).getPddreg().equals(sel_proreg)){
											appState.getLista_detalle_act().remove(i);
										}
									}



									actualizar_list();
									Toast.makeText(getBaseContext(), "Producto eliminado correctamente.", Toast.LENGTH_SHORT).show();
								}
							})
							.setNegativeButton("NO", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							})
							.show();
				}else{
					Toast.makeText(getBaseContext(), "Debe seleccionar un producto.", Toast.LENGTH_SHORT).show();
				}

			}else{
				Toast.makeText(getBaseContext(), "El Documento no puede ser modificado, se encuentra sincronizado", Toast.LENGTH_SHORT).show();
			}
		}

	/**
	 * email selects the mode: "0" only saves, "1" and "2" save and send the text by email or
	 * share, and "3" saves and then prints. Modes 1 to 3 mark the order closed (pedomite "SI").
	 */
	public void guardar_fac(String email){

		// The save is refused only when the partial value is "0", total is "0" and the detail list
		// is empty, all at once.
		if(appState.getPedvalparcial().equals("0") && total.equals("0") && appState.getLista_detalle_act().size() <= 0){
			Toast toast = Toast.makeText(getApplicationContext(), "La Factura debe contar con productos para ser guardada", Toast.LENGTH_LONG);
			toast.show();
		}
		else{

			Utilidades= new utilidades();

			Usuario_datasource= new mb_usuarioDataSource(mContext);
			Usuario_datasource.open();
			// The user record supplies the invoice counter advanced further down.
			mb_usuario usuario = Usuario_datasource.getConsUsuario(appState.getVar_user().toString(),appState.getVar_contr());

			Usuario_datasource.close();

			// The note is collapsed to one line and passed through URL_formato before it is
			// stored.
			pedido_act.setPednota(Utilidades.URL_formato(utilidades.una_linea(txtnota.getText().toString())));
			pedido_act.setPedvalor(total);

			pedido_act.setPedomite("NO"); 

			pedido_act.setPedtipodoc("F");

			if(email.equals("1") || email.equals("2") ){
				appState.setUsuimprime("0");
				pedido_act.setPedomite("SI");
				// Sending runs before the detail list is cleared, so the text is built from the
				// current rows and totals.
				sendPedido_texto(email);
			}

			if(email.equals("3") ){
				appState.setUsuimprime("0");
				pedido_act.setPedomite("SI"); 
			}

			pedidoDataSource = new mb_pedidoDataSource(mContext);
			pedidoDataSource.open();

			// create_pedido is called both for new orders and for ones saved before.
			pedidoDataSource.create_pedido(pedido_act);
			pedidoDataSource.close();

			// Only a new order advances the counter, e.g. usunumfac "41" becomes "42". Clearing
			// pedido_new afterwards stops a second save of the same document from advancing it
			// again.
			if(appState.getPedido_new()!=null){
				Integer num= Integer.valueOf(usuario.getUsunumfac())+1;
				usuario.setUsunumfac(num.toString());

				Usuario_datasource= new mb_usuarioDataSource(mContext);
				Usuario_datasource.open();
				Usuario_datasource.UpdateUsuario(usuario);
				Usuario_datasource.close();

				appState.setPedido_new(null); 
			}
			//elimina detalle

			pedidodtDataSource = new mb_pedidodtDataSource(mContext);  
			pedidodtDataSource.open();
			// All stored "F" detail rows for this order are deleted and then rewritten from the
			// list, so lines deleted on screen also disappear from the database.
			pedidodtDataSource.deleteRegAll (pedido_act,"F");
			 

			if(appState.getLista_detalle_act()!=null) if(appState.getLista_detalle_act().size()>0){
				for(int i = 0; i<appState.getLista_detalle_act().size(); i++)
				{
					pedidodtDataSource.create_pedidodt(appState.getLista_detalle_act().get(i)); 
				}
			}

			pedidodtDataSource.close();

			vinculadoDataSource= new mb_vinculadoDataSource(mContext);
			vinculadoDataSource.open();
			vinculadoDataSource.vinculado_visitado(vinculado_act);
			vinculadoDataSource.close();


			// A location is captured for the document in GPS modes "1" and "2", but only when no
			// search is already running.
			if((appState.getVar_gps().equals("1") && appState.getVar_gps_buscando().equals("0")) || (appState.getVar_gps().equals("2") && appState.getVar_gps_buscando().equals("0")) ){  // GPS
				Utilidades= new utilidades();
				Utilidades.QC_location_docs(mContext);  
			} 


			// The statistics screen is launched on top, before this screen may finish below.
			if(appState.getVar_infaut().equals("1")){   
				Intent is = new Intent(mContext,MB_estadisticas.class);
				startActivity(is);
			} 

			// For credit invoices under the portfolio policy, a receivable record is created.
			// Dates change '/' to '-', the term gets ".0" (e.g. "30" gives "30.0"), and the value
			// is passed through elim_formato and suffixed with ".00".
			if(appState.getUsupolcar().equals("1") && appState.getVar_plazoAct()>0){
				mb_carteraDataSource carteraDataSource= new mb_carteraDataSource(mContext);
				carteraDataSource.open();
				mb_cartera reg= new mb_cartera(); 

				reg.setCarvincula(pedido_act.getPedvincula());
				reg.setCarfecha(pedido_act.getPedfecha().replace("/", "-"));
				reg.setCarfecini(pedido_act.getPedfecha().replace("/", "-"));

				reg.setCarclase("FV00"); 
				reg.setCartipodoc(pedido_act.getPedtipo());
				reg.setCarnumedoc(pedido_act.getPednumero());
				reg.setCarcuota("0");
				reg.setCarsucur(pedido_act.getPedsucur());
				reg.setCarplazo(pedido_act.getPedplazo()+".0");
				reg.setCardiasven("0");
				reg.setCarvalor(Utilidades.elim_formato(pedido_act.getPedvalor())+".00");   

				carteraDataSource.createRegistro(reg); 
				carteraDataSource.close();
			}

			// usuimprime is "0" after modes 1 to 3, so the print prompt in the outer else is
			// reached only in mode "0". Clearing the shared list does not empty the list view,
			// because its rows live in fillMaps, so mode "3" still prints every line.
			if (appState.getUsuimprime().equals("0")){
				if (appState.getLista_detalle_act()!=null){		
					appState.getLista_detalle_act().clear();
				}

				if (email.equals("3")){
					Imprimir();
				}else{
					launchini();
				}
			}else{
				Imprimir();
			}

		}
	}
 
	/**
	 * Sorts the catalogue product list in place by pddreg and returns the last key, or "1" when
	 * the list is null or empty. The comparison is by string, so "10" sorts before "9".
	 */
	public String ultimo_reg_pro() {

		String resul="1";
		if (appState.getLista_detalle_pro()!=null)
			if(appState.getLista_detalle_pro().size()>0){
				Collections.sort(appState.getLista_detalle_pro(), new Comparator<mb_pedidodt>() {
					@Override
					public int compare(mb_pedidodt one, mb_pedidodt other) {
						return one.getPddreg().compareTo(other.getPddreg());
					}
				});
				int reg= appState.getLista_detalle_pro().size()-1;
				resul=appState.getLista_detalle_pro().get(reg).getPddreg();
			} 
		return resul;
	}
	
	public void Productos_tem(){
		 
		// Both answers clear fillMaps_productos. Only "SI" rebuilds the rows, and the rebuild
		// reads the detail list.
		new AlertDialog.Builder(MB_factura.this)
		.setTitle("Agregando productos")
		.setMessage("Desea Agregar los productos consultados en el catalogo ?")
		.setPositiveButton("SI", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				actualizar_list();
				appState.setFillMaps_productos(null);
				Toast toast = Toast.makeText(getApplicationContext(), "Productos Ingresados Correctamente.", Toast.LENGTH_LONG);
				toast.show();
			}
		})
		.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				appState.setFillMaps_productos(null);
			}
		})
		.show();
 
	}
	
	public void Pop_cerrar_fac( String title,	String message) {
		// When var_bloqgps is "1", saving is refused while the GPS provider is off.
		if((appState.getVar_bloqgps().equals("1")) && !utilidades.isGPSProvider(mContext)){
			Toast toast = Toast.makeText(getApplicationContext(), "Debes activar el servicio GPS para continuar.", Toast.LENGTH_LONG);
			toast.show();
		}
		else{
			new AlertDialog.Builder(mContext)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton("SI", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					guardar_fac("0");   

				}
			})
			.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { 
				}
			})
			.show(); 
			
		}
	}


	
	/**
	 * Builds a 32-column receipt in which every line ends with the break returned for emptipoimp.
	 * The order is marked printed and its print counter saved, then the text goes to the built-in
	 * printer or to the Bluetooth screen.
	 */
	public void Imprimir(){         

		new AlertDialog.Builder(MB_factura.this)
		.setTitle("Imprimir")
		.setMessage("Desea imprimir esta factura ?\nNo podrá realizar cambios en este documento.")
		.setPositiveButton("SI", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) { 

				String imp="";

				 
				imp=imp+" "+appState.getDoc_empresa()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
				imp=imp+" "+appState.getDoc_nit()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
				imp=imp+" "+appState.getDoc_telefono()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
				imp=imp+" "+appState.getDoc_direccion()+Utilidades.getSalto_Linea(appState.getEmptipoimp());

				imp=imp+utilidades.llenar("", "-",32,"de")+Utilidades.getSalto_Linea(appState.getEmptipoimp());
				// The order's own date is used when pedplazo is non-null; otherwise the app's
				// current date is used.
				if(pedido_act.getPedplazo()!=null){
					imp=imp+"FECHA:"+pedido_act.getPedfecha()+Utilidades.getSalto_Linea(appState.getEmptipoimp()); 
				}else{
					imp=imp+"FECHA:"+appState.getFecha()+Utilidades.getSalto_Linea(appState.getEmptipoimp());	 
				}


				String nomDoc="FACTURA ";
				if(appState.getEmpresolu()!=null){ if(appState.getEmpresolu().length()>2){ nomDoc="FACTURA ";  } }
				if (appState.getVar_facelec().equals("1")){imp=imp+"COMPROBANTE DE VENTA"+Utilidades.getSalto_Linea(appState.getEmptipoimp());nomDoc="DOC : ";}
				else if (appState.getVar_facelec().equals("2")){imp=imp+"TIQUETE POS"+Utilidades.getSalto_Linea(appState.getEmptipoimp());nomDoc="DOC : ";}

				// A prefix of "." means the document type, a space and the number; any other
				// prefix is joined straight to the number.
				if(appState.getVar_prefij().equals(".")){

					imp=imp+nomDoc+appState.getFactipo()+" "+appState.getFacnumero()+Utilidades.getSalto_Linea(appState.getEmptipoimp()); 

				}else{
					imp=imp+nomDoc+appState.getVar_prefij() +appState.getFacnumero()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
				}

				// A term that is null, empty or "0" prints as cash with term 0, and any other term
				// prints as credit with that term.
				if(pedido_act.getPedplazo()!=null){ 
					if(pedido_act.getPedplazo().length()>0){ 
						if(pedido_act.getPedplazo().equals("0")){
							imp=imp+"FORMA DE PAGO:CONTADO PLAZO:0"+Utilidades.getSalto_Linea(appState.getEmptipoimp()); 
						}else{
							imp=imp+"FORMA DE PAGO:CREDITO PLAZO:"+pedido_act.getPedplazo()+Utilidades.getSalto_Linea(appState.getEmptipoimp()); 
						} 
					}
					else{
						imp=imp+"FORMA DE PAGO:CONTADO PLAZO:0"+Utilidades.getSalto_Linea(appState.getEmptipoimp()); 
					}
				}else{
					imp=imp+"FORMA DE PAGO:CONTADO PLAZO:0"+Utilidades.getSalto_Linea(appState.getEmptipoimp()); 
				}

				imp=imp+"CC/NIT: "+appState.getVincedula()+Utilidades.getSalto_Linea(appState.getEmptipoimp());

				String cnom,cdirec;
				// Names over 32 characters keep the 31 characters after the first one, and
				// addresses over 25 keep the 24 after the first one.
				if(appState.getVinnombre().length()>32){
					cnom=appState.getVinnombre().substring(1,32);
				}else{
					cnom=appState.getVinnombre();
				}
				if(appState.getVindirecc().length()>25){
					cdirec=appState.getVindirecc().substring(1,25);
				}else{
					cdirec=appState.getVindirecc();
				}

				imp=imp+cnom+Utilidades.getSalto_Linea(appState.getEmptipoimp());
				imp=imp+"DIREC: "+cdirec+Utilidades.getSalto_Linea(appState.getEmptipoimp());
				imp=imp+"TELEF: "+appState.getVintelefo()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
				// The header note prints only when it is longer than five characters.
				if(appState.getEmpnotacab().length()>5){
					imp=imp+appState.getEmpnotacab()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
				}

				imp=imp+utilidades.llenar("", "-",32,"de")+Utilidades.getSalto_Linea(appState.getEmptipoimp());
				imp=imp+"CODIGO--------IMP--CANT--VALOR-"+Utilidades.getSalto_Linea(appState.getEmptipoimp());
				imp=imp+utilidades.llenar("", "-",32,"de")+Utilidades.getSalto_Linea(appState.getEmptipoimp());
 
				if (lv.getCount()>0){	
					for(int i=0; i<lv.getCount(); i++){	 
 
						HashMap<String, String> Item = (HashMap <String, String>) lv.getItemAtPosition(i); 

						// Cutting at six removes the quantity label added in actualizar_list, e.g.
						// " Cant:3" gives "3".
						String rcan=Item.get("cantidad").substring(6, Item.get("cantidad").length());
						String rtot=Item.get("total").toString();	  
						String rnom,rcod;

						if(Item.get("nombre").length()>32){rnom= Item.get("nombre").substring(0, 32);}else{rnom= Item.get("nombre").toString();}
						if(Item.get("producto").length()>12){rcod= Item.get("producto").substring(1, 13);}else{rcod= Item.get("producto").toString();}

						String iva="";

						if(Item.get("iva").length()>0){ iva=Item.get("iva"); }

						// The column widths 13, 3, 6 and 10 add up to the 32-character line. Codes
						// over 12 characters keep characters 1 to 12, and names are cut to their
						// first 32.
						imp=imp+utilidades.llenar(rcod, " ", 13,"de")+utilidades.llenar(iva, " ", 3,"iz")+utilidades.llenar(rcan, " ", 6,"iz")+utilidades.llenar(rtot, " ", 10,"iz")+Utilidades.getSalto_Linea(appState.getEmptipoimp());
						//UNIDADES
					if (appState.getVar_und2().equals("1")){
						 
						String und2=Item.get("und2");
						String lbund2=Item.get("lbund2");
						String valund =Item.get("valund");
						// The second-unit line uses widths 19, 5 and 7 for unit price, unit label
						// and second quantity.
						imp=imp+utilidades.llenar(valund.trim(), " ", 19,"de")+utilidades.llenar(lbund2, " ", 5,"de")+utilidades.llenar(und2, " ", 7,"de")+Utilidades.getSalto_Linea(appState.getEmptipoimp());
					}

						imp=imp+rnom+Utilidades.getSalto_Linea(appState.getEmptipoimp());

 
					}
				}	

				imp=imp+utilidades.llenar("", "-",32,"de")+Utilidades.getSalto_Linea(appState.getEmptipoimp());

				if (appState.getEmptipoimp().equals("2") || appState.getEmptipoimp().equals("3")){

					// These totals come from the most recent actualizar_list, not from the rows
					// listed above.
					imp=imp+" IVA: $"+totaliva+"  IMPCONS: $"+totalimpconsu +Utilidades.getSalto_Linea(appState.getEmptipoimp());
					imp=imp+"===========> TOTAL: $"+total+Utilidades.getSalto_Linea(appState.getEmptipoimp());

				}
				else{
					imp=imp+" IVA: $"+totaliva+"  IMPCONS: $"+totalimpconsu +Utilidades.getSalto_Linea(appState.getEmptipoimp());
					imp=imp+"===========> TOTAL: $"+total+Utilidades.getSalto_Linea(appState.getEmptipoimp());
				}

				imp=imp+utilidades.llenar("", " ",32,"de")+Utilidades.getSalto_Linea(appState.getEmptipoimp());
				imp=imp+appState.getEmpresolu()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
				imp=imp+appState.getUsunotafac()+Utilidades.getSalto_Linea(appState.getEmptipoimp());

				imp=imp+"IMPRESO:"+utilidades.getDateTimeString()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
				imp=imp+"VEN:"+appState.getVar_user()+Utilidades.getSalto_Linea(appState.getEmptipoimp());  

				imp=imp+" "+Utilidades.getSalto_Linea(appState.getEmptipoimp());
				imp=imp+" "+Utilidades.getSalto_Linea(appState.getEmptipoimp());
 
				Log.e(imp, imp);
				pedido_act.setPedomite("SI"); 

				pedidoDataSource = new mb_pedidoDataSource(mContext);
				pedidoDataSource.open(); 

				pedido_act.setPedtipodoc("F");  
				// The print counter starts at "1" when unset and otherwise goes up by one, e.g.
				// "2" becomes "3". The header is saved before the limit check, so a refused print
				// still counts.
				Integer impreso_act = 0;
				if(pedido_act.getPedimpreso()!=null && !pedido_act.getPedimpreso().equals("")){

					Integer num_impr= Integer.parseInt(pedido_act.getPedimpreso()); 
					num_impr=num_impr+1;
					pedido_act.setPedimpreso(num_impr.toString()); 
					impreso_act= num_impr; 

				}else{
					pedido_act.setPedimpreso("1");  
					impreso_act= 1;
				}

				pedidoDataSource.create_pedido(pedido_act);   
				pedidoDataSource.close();

				// The shared detail list is cleared whether or not the print goes ahead.
				if(appState.getLista_detalle_act()!=null){  				
					appState.getLista_detalle_act().clear();	
				}
 
				// Past the limit only a toast is shown and the screen stays open. With var_maximp
				// 2, the third print is refused.
				if (impreso_act>appState.getVar_maximp()){
					Toast.makeText(getBaseContext(), "El documento supera el numero de Impresiones permitidas "+appState.getVar_maximp()+"  ", Toast.LENGTH_SHORT).show();  
				}else{

					// Device mode "1" prints directly, passing the row count. Any other mode hands
					// the text to the Bluetooth screen through doc_imp, with rec_imp emptied.
					if (appState.getVar_dispos().equals("1")){

						Toast.makeText(mContext, "Imprimiendo Documento.", Toast.LENGTH_SHORT).show(); 

						printControl printctl= new printControl();
						printctl.printJP762A(mContext,imp,true, lv.getCount());							
					}
					else{
						appState.setDoc_imp(imp);
						appState.setRec_imp(""); 
						Intent is = new Intent(mContext,BluetoothService.class);
						startActivity(is);
					}

					launchini(); 
				} 
			}
		}) 
		.setNegativeButton("NO", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) { 
				// Declining still clears the detail list and closes the screen.
				appState.getLista_detalle_act().clear();
				launchini(); 
			}
		})
		.show(); 
	}


	/**
	 * Builds the same receipt as Imprimir but with 72-character separators, an "ENVIADO" stamp and
	 * a footer. It also builds a subject from company, document label, number and date. It reads
	 * no counters and writes nothing to the database.
	 */
	public void sendPedido_texto(String tipo ){
		String imp="";
		String wfecha="";
 
		imp=imp+" "+appState.getDoc_empresa()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
		imp=imp+" "+appState.getDoc_nit()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
		imp=imp+" "+appState.getDoc_telefono()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
		imp=imp+" "+appState.getDoc_direccion()+Utilidades.getSalto_Linea(appState.getEmptipoimp());

		imp=imp+utilidades.llenar("", "-",32,"de")+Utilidades.getSalto_Linea(appState.getEmptipoimp());
		if(pedido_act.getPedplazo()!=null){
			imp=imp+"FECHA:"+pedido_act.getPedfecha()+Utilidades.getSalto_Linea(appState.getEmptipoimp()); 
			wfecha=pedido_act.getPedfecha();
		}else{
			imp=imp+"FECHA:"+appState.getFecha()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
			wfecha=appState.getFecha();	 
		}


		String nomDoc="FACTURA ";
		if(appState.getEmpresolu()!=null){ if(appState.getEmpresolu().length()>2){ nomDoc="FACTURA ";  } }
		if (appState.getVar_facelec().equals("1")){imp=imp+"COMPROBANTE DE VENTA"+Utilidades.getSalto_Linea(appState.getEmptipoimp());nomDoc="DOC : ";}
		else if (appState.getVar_facelec().equals("2")){imp=imp+"TIQUETE POS"+Utilidades.getSalto_Linea(appState.getEmptipoimp());nomDoc="DOC : ";}

		String wasunto=""; 
		if(appState.getVar_prefij().equals(".")){
			wasunto=appState.getDoc_empresa()+" "+ nomDoc+appState.getFactipo()+" "+appState.getFacnumero()+"  "+wfecha; 
			imp=imp+nomDoc+appState.getFactipo()+" "+appState.getFacnumero()+Utilidades.getSalto_Linea(appState.getEmptipoimp()); 
		}else{
			wasunto=appState.getDoc_empresa()+" "+ nomDoc+appState.getVar_prefij()+appState.getFacnumero()+"  "+wfecha; 
			imp=imp+nomDoc+appState.getVar_prefij() +appState.getFacnumero()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
		}

		if(pedido_act.getPedplazo()!=null){ 
			if(pedido_act.getPedplazo().length()>0){ 
				if(pedido_act.getPedplazo().equals("0")){
					imp=imp+"FORMA DE PAGO:CONTADO PLAZO:0"+Utilidades.getSalto_Linea(appState.getEmptipoimp()); 
				}else{
					imp=imp+"FORMA DE PAGO:CREDITO PLAZO:"+pedido_act.getPedplazo()+Utilidades.getSalto_Linea(appState.getEmptipoimp()); 
				} 
			}
			else{
				imp=imp+"FORMA DE PAGO:CONTADO PLAZO:0"+Utilidades.getSalto_Linea(appState.getEmptipoimp()); 
			}
		}else{
			imp=imp+"FORMA DE PAGO:CONTADO PLAZO:0"+Utilidades.getSalto_Linea(appState.getEmptipoimp()); 
		}

		imp=imp+"CC/NIT: "+appState.getVincedula()+Utilidades.getSalto_Linea(appState.getEmptipoimp());

		String cnom,cdirec;
		if(appState.getVinnombre().length()>32){
			cnom=appState.getVinnombre().substring(1,32);
		}else{
			cnom=appState.getVinnombre();
		}
		if(appState.getVindirecc().length()>25){
			cdirec=appState.getVindirecc().substring(1,25);
		}else{
			cdirec=appState.getVindirecc();
		}

		imp=imp+cnom+Utilidades.getSalto_Linea(appState.getEmptipoimp());
		imp=imp+"DIREC: "+cdirec+Utilidades.getSalto_Linea(appState.getEmptipoimp());
		imp=imp+"TELEF: "+appState.getVintelefo()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
		if(appState.getEmpnotacab().length()>5){
			imp=imp+appState.getEmpnotacab()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
		}

		imp=imp+utilidades.llenar("", "-",72,"de")+Utilidades.getSalto_Linea(appState.getEmptipoimp());
		imp=imp+"CODIGO--------IMP--CANT--VALOR-"+Utilidades.getSalto_Linea(appState.getEmptipoimp());
		imp=imp+utilidades.llenar("", "-",72,"de")+Utilidades.getSalto_Linea(appState.getEmptipoimp());

		if (lv.getCount()>0){	
			for(int i=0; i<lv.getCount(); i++){	 

				HashMap<String, String> Item = (HashMap <String, String>) lv.getItemAtPosition(i); 

				String rcan=Item.get("cantidad").substring(6, Item.get("cantidad").length());
				String rtot=Item.get("total").toString();	  
				String rnom,rcod;

				if(Item.get("nombre").length()>32){rnom= Item.get("nombre").substring(0, 32);}else{rnom= Item.get("nombre").toString();}
				if(Item.get("producto").length()>12){rcod= Item.get("producto").substring(1, 13);}else{rcod= Item.get("producto").toString();}

				String iva="";

				if(Item.get("iva").length()>0){ iva=Item.get("iva"); }

				imp=imp+utilidades.llenar(rcod, " ", 13,"de")+utilidades.llenar(iva, " ", 3,"iz")+utilidades.llenar(rcan, " ", 6,"iz")+utilidades.llenar(rtot, " ", 10,"iz")+Utilidades.getSalto_Linea(appState.getEmptipoimp());

				if (appState.getVar_und2().equals("1")){
					 
					String und2=Item.get("und2");
					String lbund2=Item.get("lbund2");
					String valund =Item.get("valund");
					imp=imp+utilidades.llenar(valund.trim(), " ", 19,"de")+utilidades.llenar(lbund2, " ", 5,"de")+utilidades.llenar(und2, " ", 7,"de")+Utilidades.getSalto_Linea(appState.getEmptipoimp());
				}

				imp=imp+rnom+Utilidades.getSalto_Linea(appState.getEmptipoimp());


			}
		}	


		imp=imp+utilidades.llenar("", "-",72,"de")+Utilidades.getSalto_Linea(appState.getEmptipoimp()); 

		if (appState.getEmptipoimp().equals("2") || appState.getEmptipoimp().equals("3")){

			imp=imp+" IVA: $"+totaliva+"  IMPCONS: $"+totalimpconsu +Utilidades.getSalto_Linea(appState.getEmptipoimp());
			imp=imp+"===========> TOTAL: $"+total+Utilidades.getSalto_Linea(appState.getEmptipoimp());

		}
		else{
			imp=imp+" IVA: $"+totaliva+"  IMPCONS: $"+totalimpconsu +Utilidades.getSalto_Linea(appState.getEmptipoimp());
			imp=imp+"===========> TOTAL: $"+total+Utilidades.getSalto_Linea(appState.getEmptipoimp());
		}

		imp=imp+utilidades.llenar("", " ",32,"de")+Utilidades.getSalto_Linea(appState.getEmptipoimp());
		imp=imp+appState.getEmpresolu()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
		imp=imp+appState.getUsunotafac()+Utilidades.getSalto_Linea(appState.getEmptipoimp());

		imp=imp+"ENVIADO:"+utilidades.getDateTimeString()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
		imp=imp+"VEN:"+appState.getVar_user()+Utilidades.getSalto_Linea(appState.getEmptipoimp());  

		imp=imp+" "+Utilidades.getSalto_Linea(appState.getEmptipoimp());
		imp=imp+" "+Utilidades.getSalto_Linea(appState.getEmptipoimp());
		imp=imp+"        MANAGER MOBILE "+Utilidades.getSalto_Linea(appState.getEmptipoimp());
		imp=imp+" ENVIADO:WWW.VENDOR.EXAMPLE "+Utilidades.getSalto_Linea(appState.getEmptipoimp());


		if (tipo.equals("1")){

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("message/rfc822");
			// The recipient list holds one empty address, so the user fills in the recipient in
			// the mail app.
			String[] recipients = new String[]{""};
			intent.putExtra(Intent.EXTRA_EMAIL, recipients);
			intent.putExtra(Intent.EXTRA_SUBJECT, wasunto );
			intent.putExtra(Intent.EXTRA_TEXT, imp);
			startActivity(Intent.createChooser(intent, "Send Email"));
		}

		else if (tipo.equals("2")){

			// getPackageInfo confirms the messaging app is installed before the intent is tied to
			// its package. A tipo other than "1" or "2" builds the text but sends nothing.
			PackageManager pm=getPackageManager();
			try {

				Intent waIntent = new Intent(Intent.ACTION_SEND);
				waIntent.setType("text/plain");
				String text = imp;

				//Throws NameNotFoundException when the package is not installed
				pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
				waIntent.setPackage("com.whatsapp");

				waIntent.putExtra(Intent.EXTRA_TEXT, text);
				startActivity(Intent.createChooser(waIntent, "Share with"));


			} catch (PackageManager.NameNotFoundException e) {
				Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT)
				.show();
			}
		} 

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		getMenuInflater().inflate(R.layout.menu_factura, menu); 

		// The print item is forced visible whatever the inflated menu sets.
		MenuItem itemImprimir = menu.findItem(R.id.m_imprimir); 
		itemImprimir.setVisible(true); 

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean resul=true;

		switch (item.getItemId()) {

			case R.id.m_agregar:
				agregar_prod();
				break;
			case R.id.m_guardar:
				if (pedido_act.getPedactivo().equals("NO")){
					Pop_cerrar_fac("Verificar", "Seguro de guardar esta factura.");
				}else{
					Toast.makeText(getBaseContext(), "El Documento no puede ser modificado, se encuentra sincronizado", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.m_imprimir:
				imprimirDoc();
				break;
			case R.id.m_notas:
				Abrir_nota();
				break;
			case R.id.m_email:
				msj_sendEmail();
				break;
			case R.id.m_salir:
				Pop_salir("Verificar", "Seguro de finalizar de esta factura."); 
				break;

			default:
				// Items not handled here go to the default handling.
				resul=super.onOptionsItemSelected(item);
				break;
		}
		return resul;
	}

	public void msj_sendEmail(){

		// Closing happens when a send button in the popup calls guardar_fac, so an already closed
		// order skips the warning.
		if(pedido_act.getPedomite()!=null && pedido_act.getPedomite().equals("SI")){
			onCreateDialogEnviar("Enviar Factura");
		}
		else{
			new AlertDialog.Builder(MB_factura.this)
			.setTitle("Seguro de enviar esta Factura")
			.setMessage("se cerrará la factura y no se podrán realizar cambios en la misma ?")
			.setPositiveButton("SI", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
 
					onCreateDialogEnviar("Enviar Factura");
				}

			})
			.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.show();
		} 
	}


	public void imprimirDoc(){

		// A closed order is reprinted directly. An open one is first saved in mode "3", which
		// closes it and then calls Imprimir.
		if(pedido_act.getPedomite()!=null && pedido_act.getPedomite().equals("SI")){
			Imprimir();
		}
		else{
			guardar_fac("3");
		}
	}


	public void agregar_prod(){
		// The search type "F" is stored before the edit checks, even when the screen then refuses
		// to open the search.
		appState.setTipBusqProduc("F"); //Factura
		if (pedido_act.getPedactivo().equals("NO")){
			if(pedido_act.getPedomite()!=null && pedido_act.getPedomite().equals("SI")){
				Toast.makeText(getBaseContext(), "El Documento no puede ser modificado, se encuentra impreso", Toast.LENGTH_SHORT).show();
			}else{
 
				// Search mode "2" opens the unit-based product screen, the listed modes open the
				// standard one, and any other mode opens nothing.
				if(appState.getVar_tipbus().equals("1")){
					appState.setProductos_get("pedido");
					Intent is = new Intent(mContext,MB_productos.class);
					startActivityForResult(is,0);
				}
				else if(appState.getVar_tipbus().equals("2")){   
					appState.setProductos_get("pedido");
					Intent is = new Intent(mContext,MB_productos_und.class);
					startActivityForResult(is,0);
				}
				else if(appState.getVar_tipbus().equals("3") || appState.getVar_tipbus().equals("4") || appState.getVar_tipbus().equals("5") || appState.getVar_tipbus().equals("6") || appState.getVar_tipbus().equals("7") || appState.getVar_tipbus().equals("8") || appState.getVar_tipbus().equals("9")|| appState.getVar_tipbus().equals("11") || appState.getVar_tipbus().equals("14") ){
					appState.setProductos_get("pedido");
					Intent is = new Intent(mContext,MB_productos.class);
					startActivityForResult(is,0);
				} 
			}
		}
		else{
			Toast.makeText(getBaseContext(), "El Documento no puede ser modificado, se encuentra sincronizado", Toast.LENGTH_SHORT).show(); 
		}
	}


	public void onResume(){ 
 
		// An empty or missing user name is treated as an expired session. Otherwise the rows are
		// rebuilt from the shared detail list each time the screen returns.
		if(appState.getVar_usernombre()!=null && appState.getVar_usernombre().length()>=1){ 
			actualizar_list(); 					 
		}
		else{
			Toast.makeText(getBaseContext(), "La sesión a vencido, registrate nuevamente.", Toast.LENGTH_SHORT).show();
			onDestroy();
		} 
		super.onResume();

	}


	public Dialog onCreateDialogEnviar(String titulo) { 
		final Dialog dialog = new Dialog(this);

		// requestFeature must come before setContentView, or the platform throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup_envio);

		dialog.show(); 
		Button btnsalir =(Button) dialog.findViewById(R.id.m_salir);
		Button btnEmail =(Button) dialog.findViewById(R.id.m_email);
		Button btnWhatsapp =(Button) dialog.findViewById(R.id.m_whatsapp);

		btnEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {  

				// Each send button saves in its send mode and then closes the screen.
				guardar_fac("1");
				launchini();
			}
		});

		btnWhatsapp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				guardar_fac("2");
				launchini();
			}
		});

		btnsalir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchini();
				dialog.dismiss();
			}
		});
		return dialog; 
	}


	/**
	 * Shows a progress dialog, waits ten seconds on a worker thread, then posts ejecutaraccion
	 * through mHandler so guardar_fac("0") runs on the main thread, where dialogs and views may be
	 * touched.
	 */
	public void gps_pause(){ 
		progressDialog = ProgressDialog.show(mContext, "", "Guardando...");       
		new Thread() 
		{ 
			public void run() 
			{ 
				try 
				{ 
					sleep(10000); 
				} 
				catch (Exception e) 
				{ 

					Log.e("tag", e.getMessage()); 
				} 

				// dismiss the progressbar after 10 seconds 
				progressDialog.dismiss(); 
				mHandler.post(ejecutaraccion);
			} 
		}.start();  
	} 




	final Runnable ejecutaraccion =new Runnable() 
	{ 
		public void run() 
		{ 
			
			guardar_fac("0");
		} 
	}; 


	/**
	 * Back moves the task to the background instead of finishing, so the open document and the
	 * shared list survive. Other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean resul=true;
		if(keyCode == KeyEvent.KEYCODE_BACK){ 
			moveTaskToBack(false); 
		}
		else{
			resul=super.onKeyDown(keyCode, event); 
		}
		return resul;

	}



}
