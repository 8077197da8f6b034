/*
 * Shows a receipt taken from the shared application state as a header and a list of detail rows,
 * and prints it as a 32-column text ticket. onCreate fills the header and calls actualizar_list,
 * which also recomputes the shown total when the var_carmulc setting is "1". The print path runs
 * from the menu item to Pop_imprimir, then to Imprimir and its confirmation dialog. That dialog's
 * accept handler queries the web service, builds the ticket text, stores it in the application
 * state and starts BluetoothService. The bloqproces2 flag, shared by the accept and cancel
 * handlers, gates that query.
 */
package bribevio.room;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import bribevio.room.utils.Utility;

public class MB_recibo_term_online extends Activity {

	static final int DATE_DIALOG_ID = 777;
	/**
	 * Application object, cast in onCreate, which holds the receipt values read here and receives
	 * the ticket text written by Imprimir.
	 */
	private Mng_application appState;
	private utilidades Utilidades;
	private TextView titulo_detalle,txt1,txt2 ;
	private ListView lv;
	private SimpleAdapter adapterS;
	private LinearLayout ll_detalle;
	private Context mContext;
	private Button btn_agregar;
	private EditText txtnota;
	private Integer totalsumiva = 0;
	/**
	 * Total printed on the ticket's TOTAL line. It starts as the application total and is replaced
	 * by the reduced total in actualizar_list when var_carmulc is "1".
	 */
	private String valtotalrec="";
	
	/**
	 * Rows behind the list. Imprimir opens its dialog only when this list is not empty.
	 */
	private List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();
	private String[] list_fpago = null;
	// evita procesar la impresion dos veces
	private int bloqproces2 = 0;

	@Override
	public void onCreate(Bundle instanciaBundle) {
		super.onCreate(instanciaBundle);
		
		appState = ((Mng_application)getApplicationContext());
		Utilidades = new utilidades();
	
		setContentView(R.layout.recibo_online_term);
		
		txt1 = (TextView)findViewById(R.id.txt1);
		txt2 = (TextView)findViewById(R.id.txt2);
		lv = (ListView) findViewById(R.id.listview);
		mContext=this;
		
		txt1.setText(appState.getRectipo()+" "+ appState.getRecnumero() +" TOTAL: "+ appState.getRectotal() );
		txt2.setText(appState.getRecnombre());
		// Set before actualizar_list, so the printed total stays the plain application total
		// unless the var_carmulc branch replaces it.
		valtotalrec=appState.getRectotal();
		
		actualizar_list();
		
	}
	
	/**
	 * Rebuilds the rows from getDetalle_Recibo, reading each detail row as at least three columns:
	 * the first two are joined as the product text and the third is the amount. A null detail
	 * array gives an empty list, but the total branch below still runs.
	 */
	private void actualizar_list(){
		
		String[] from = new String[]{"rowid","producto","total"};
		int[] to = new int[]{R.id.item1,R.id.item2,R.id.item4};
		
		fillMaps = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map;
		
		String[][] lista_fac  = appState.getDetalle_Recibo();
		Integer totalcon=0;
		
		if (lista_fac != null){
			for(int i = 0; i < lista_fac.length; i++){
				map = new HashMap<String, String>();
				
				map.put("rowid", i + "-");
				map.put("producto", lista_fac[i][0] + " "+lista_fac[i][1]);
				// An amount is cut at a "." found past its first character, so "1500.00" becomes
				// 1500 before Formatocomas; an amount without one is parsed whole.
				if (lista_fac[i][2].indexOf(".")>0) {
					map.put("total", "$ " + Utilidades.Formatocomas(String.valueOf(Integer.valueOf(lista_fac[i][2].substring(0, lista_fac[i][2].indexOf("."))))));
				}else{
					map.put("total", "$ " + Utilidades.Formatocomas(String.valueOf(Integer.valueOf(lista_fac[i][2]))));
				}

				if (appState.getVar_carmulc().equals("1")){
					// Only rows whose second column contains "-" add to totalcon, using the same
					// cut integer as the shown amount.
					if (lista_fac[i][1].contains("-")){					
						if (lista_fac[i][2].indexOf(".")>0) {
							totalcon=totalcon + Integer.parseInt(lista_fac[i][2].substring(0, lista_fac[i][2].indexOf(".")));
						}else{
							totalcon=totalcon + Integer.parseInt(lista_fac[i][2]);
						}
					}
				}								

				fillMaps.add(map);

			}
			
		}
		
		if (appState.getVar_carmulc().equals("1")){
		    // Example: an application total of 100000 after elim_formato, with "-" rows of 20000
		    // and 5000, gives totalcon 25000 and totalr 75000, which replaces both the header
		    // total and valtotalrec.
		    Integer totalr=Integer.parseInt(Utilidades.elim_formato(appState.getRectotal()))-totalcon;
		    valtotalrec= "$ " + Utilidades.Formatocomas(totalr.toString());
		    txt1.setText(appState.getRectipo()+" "+ appState.getRecnumero() +" TOTAL: "+ "$ "+ Utilidades.Formatocomas(totalr.toString()) );
		    txt2.setText(appState.getRecnombre());
		}
			
		adapterS = new SimpleAdapter(mContext, fillMaps, R.layout.recibo_online_term_item, from, to);
		lv.setAdapter(adapterS);
		// Called after setAdapter so the helper measures the new rows.
		Utility.setListViewHeightBasedOnChildren(lv);
		
	}

	protected void launchini() {
		this.finish();
		
	}
	
	/**
	 * First of two confirmations; only SI goes on to Imprimir, which asks again before printing.
	 */
	public void Pop_imprimir(String titulo,String mensaje){
		
		new AlertDialog.Builder(this).setTitle(titulo).setMessage(mensaje).setPositiveButton("SI",new DialogInterface.OnClickListener() 
		   {
				public void onClick(DialogInterface dialog, int which) {   
					Imprimir();
				}

		   })

		   .setNegativeButton("NO", new DialogInterface.OnClickListener() 
		   {
			   @Override
			   public void onClick(DialogInterface dialog, int which) {
			   }
 
		   }).show();
		
	}
	
	/**
	 * On SI opens MB_cartera and then finishes this activity, so it is no longer on the back
	 * stack.
	 */
	public void Pop_cartera(String titulo,String mensaje){
		
		new AlertDialog.Builder(this).setTitle(titulo).setMessage(mensaje).setPositiveButton("SI",new DialogInterface.OnClickListener() 
		   {

				public void onClick(DialogInterface dialog, int which) 
				{   
					Intent is = new Intent(mContext, MB_cartera.class);
					startActivity(is);
					launchini();
				}

		   })

		   .setNegativeButton("NO", new DialogInterface.OnClickListener() 
		   {

			   @Override
			   public void onClick(DialogInterface dialog, int which) {
			   }
 
		   }).show();
	}
	
	 public void Imprimir(){
		   
		   // Each check below fails without a message: with no rows or no receipt type, no dialog
		   // appears.
		   if (fillMaps != null){
			   
			   if (appState.getRectipo()!=null){
				   if (appState.getRectipo().length()>0){
					   
					   if (fillMaps.size()>0){
						   
						   AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				   		   builder.setTitle("Impresión de Recibo.")
						   .setMessage("Recibo # " + appState.getRectipo() +" "+ appState.getRecnumero()+ " desea imprimirlo ?")
						   .setCancelable(false)
						   .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
							   public void onClick(DialogInterface dialog, int id) {
								   String datos[]=null;
								    // The flag is set before the query and is only cleared by
								    // Cancel or a failed query. After a print, later Accepts on
								    // this activity do nothing.
								    if (bloqproces2==0) {
								       bloqproces2=1;
										  
									    // The query string carries the company code, receipt
									    // class, type and number, each trimmed.
									    String rutaw  = appState.getUrl_servidorOnline()+"jv_recibo_consulta.php?"+"em="+appState.getUsuempcodigo().trim() +"&cl="+ appState.getRecclase().trim() +"&tp="+ appState.getRectipo().trim() +"&nu="+ appState.getRecnumero().trim() ;
										Log.e(rutaw, rutaw);
										try {
											
											datos = Utilidades.consulta_Web(rutaw);
											
										}catch (Exception e){
										    e.printStackTrace();
									    }
									    // A reply with fewer than six elements lacks the indexes 1
									    // to 5 read below. The flag is cleared so Accept can run
									    // the query again.
									    if (datos==null || datos.length<6) {
									    	bloqproces2=0;
									    	Toast.makeText(mContext,"No hay resultado de consulta: "+appState.getRectipo()+" "+appState.getRecnumero(), Toast.LENGTH_LONG).show();
									    	return;
									    }
									
	    								
						 				Date date = new Date();
						 				String imp="";
				 						 				
						 				//Imprime
						 				imp+=" "+ appState.getDoc_empresa()+ "\n";
						 				imp+=" "+appState.getDoc_nit() + "\n";
				 						imp+=" "+appState.getDoc_telefono() + "\n";
				 						imp+=" "+appState.getDoc_direccion() + "\n";
	    		        				imp+=utilidades.llenar("", "-",32,"de")+"\n";
	    		        				
	    		        			    imp+="RECIBO DE CAJA "+appState.getRectipo()+" "+appState.getRecnumero()+"\n";
	    								imp+="FECHA:"+datos[4]+"\n";
		 						 						 					
						 				imp+="RECIBI DE:"+"\n";
					    		        			    
		 						imp+="CC/NIT: "+datos[1]+" "+datos[2]+"\n";
		 					    String cnom = "";
		 					    // A 40-character name keeps its first 32 characters, the ticket
		 					    // width.
		 					    if (datos[3].length() > 32){
		 					    	cnom = datos[3].substring(0,32);
		 					    }else{
		 					    	cnom = datos[3];
		 					    }
		 					    imp+=cnom+"\n";
	
		 						imp+="LA SUMA DE: $"+Utilidades.Formatocomas(datos[5])+"\n";
		 						imp+="CONCEPTO DE PAGO DE FACTURA(S)"+"\n";
		 				 		imp+=utilidades.llenar("", "-",32,"de")+"\n";
		 				 		imp+="----FACTURA------PAGO/ABONO-----"+"\n";
		 				 		imp+=utilidades.llenar("", "-",32,"de")+"\n";
		 				 		
		 				 		String[][] arrayx = null;
		 				 	    String cuo="";
		 				 		try {
		 				 			// The ticket's detail rows come from the reply itself, not
		 				 			// from fillMaps. In each row the first two columns form the
		 				 			// invoice text and the third is the amount.
		 				 			arrayx = Utilidades.extraer_list(datos,4,6);
		 				 		}catch (Exception e) {
		 				 			e.printStackTrace();
		 				 		}
		 						 									 						
		 				 		for(int i = 0; i < arrayx.length; i++){					 						
		 				 			cuo="0";
		 				 			// The columns are 13 wide for invoice, 1 for the space, 3 for
		 				 			// the count and 13 for the amount, which is 30 characters and
		 				 			// fits the 32-column line. The count is always printed as "0". The
		 				 			// amount is cut at its first ".", if it has one, as in actualizar_list.
		 				 			imp+=utilidades.llenar(arrayx[i][0] +" "+ arrayx[i][1] , " ", 13,"iz")+" "+utilidades.llenar(cuo, " ", 3,"iz")+ utilidades.llenar(Utilidades.Formatocomas(String.valueOf(Integer.valueOf(arrayx[i][2].split("\\.")[0])) ), " ", 13,"iz")+"\n";
		 				 		}	// for
		 						
		 				 		
		 				 		//imprime nota si existe
		 				 		String notaw = datos[datos.length-1];
		 				 		// The reply's last element is read as the note. It prints only
		 				 		// when longer than one character, so an empty or one-character
		 				 		// value adds nothing.
		 				 		if (notaw !=null){
		 				 			if (notaw.length()>1){
		 				 				imp+=utilidades.llenar("", "-",32,"de")+"\n";
		 				 				notaw = "NOTA:"+ notaw +"\n";
		 				 				imp+=notaw;
		 				 			}
		 				 		}
		 						
		 				 		//Termina de imprimir el recibo.
		 						imp+=utilidades.llenar("", "-",32,"de")+"\n";
		 						// Uses valtotalrec, not the reply's datos[5] sum printed above, so
		 						// with var_carmulc "1" the two figures can differ.
		 						imp+="            "+"TOTAL: "+ valtotalrec + "\n";
	    		        		imp+=utilidades.llenar("FIRMA:", " ",32,"de")+ "\n";
    		        			imp+=utilidades.llenar("", "-",32,"de")+"\n";
    		        			imp+=appState.getUsunotarec()+"\n";
	    		        		imp+="IMPRESO:" +utilidades.getDateTimeString()+ "\n";
	    		        		imp+="VENDEDOR:"+appState.getUsuario()+ "\n";
	    		        		imp+="Software:www.vendor.example"+"\n";
	    		        		imp+=" "+ "\n";
	    					    Log.e(imp,imp);
	    					    // The ticket is handed over through the application state: rec_imp
	    					    // gets the text and doc_imp is emptied, then BluetoothService is
	    					    // started as an activity.
	    					    appState.setRec_imp(imp);
	    					    appState.setDoc_imp("");
	    					    					
								    Intent is = new Intent(mContext, BluetoothService.class);
								    startActivity(is);
								    
								}
						       }

						   })

						   .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
						       public void onClick(DialogInterface dialog, int id) {
						       
								      // Clearing the flag lets a later Accept run the query again.
								      bloqproces2=0;
						       }
			 
						   });
						   AlertDialog alert = builder.create();
						   alert.show();	
						  
					   }
					   
				   }
			   }
		   }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Hides the m_informe item of the menu_recibos menu; m_recibo and m_salir are handled in
		// onOptionsItemSelected.
		getMenuInflater().inflate(R.layout.menu_recibos, menu);
		
		MenuItem item = menu.findItem(R.id.m_informe);
		item.setVisible(false);		
		
		return true;
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retorno = true;
		switch (item.getItemId()) {
		
		case R.id.m_recibo:
			//Imprimir
			Pop_imprimir("Verificar","Seguro de imprimir este documento.");
			break;
			
		case R.id.m_salir:
			//salir
			launchini();
			break;
			
		default:
			// Items not handled here go to the Activity default, whose result is returned.
			retorno = super.onOptionsItemSelected(item);
			break;
		}

		return retorno;
	}
	
	protected void onActivityResult(
			int requestCode, int resultCode, Intent data)
			 {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 0 with a "retorn" extra of "ok" rebuilds the list and total from the
		// application state.
		if(requestCode==0){
			String est=data.getExtras().getString("retorn");
			if (est.equals("ok")){
				
        		actualizar_list();
        							
			}
			
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retorno = true;

		// Back sends the whole task to the background instead of finishing, and returning true
		// consumes the key; m_salir is the path that finishes this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(false);

		} else {
			retorno = super.onKeyDown(keyCode, event);
		}

		return retorno;
	}
	
}
