/*
 * Lists the receipts a salesperson collected on a chosen date, fetched from an online server, and
 * prints either a day report or one selected receipt. The search button builds a query URL from
 * the date field and the shared Mng_application state, turns each returned row into a list map,
 * sums the values and appends a text section to informe_txt. Tapping a row stores its type,
 * number, total and name in the application state and, once confirmed, loads its detail lines and
 * opens MB_recibo_term_online. The options menu prints by storing text in the application state
 * and starting BluetoothService, and receipt printing needs a row tapped after the latest search.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Activity whose list, report text and print guard all live in its fields; the selected receipt
 * itself is kept in the application state, not here.
 */
public class MB_recibos_online extends Activity{
	private utilidades Utilidades;
	private Context mContext ;
	private EditText txtfecha;
	private Button btn_buscar;
	private Button btn_salir;
	private SimpleAdapter adapterS;
	/**
	 * Print guard: 0 lets the receipt print dialog run its query, 1 means a print is being built.
	 */
	private int bloqproces2 = 0;
	/**
	 * Report text for the printer; each successful search appends a new section, so several
	 * searches build one longer report.
	 */
	private String informe_txt = "";
	private Mng_application appState; 
	private String imp;
	private ListView lv ;
	/**
	 * Rows backing the list view, replaced on every search; imprimir_recibo checks that it is not
	 * empty.
	 */
	private List<HashMap<String,String>> fillMaps = new ArrayList<HashMap<String, String>>();
	
	/**
	 * Wires the date field, the list taps, the search button and the exit button; nothing is
	 * fetched until the search button is pressed.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		appState = ((Mng_application)getApplicationContext());
		setContentView(R.layout.recibos_online_list); 
		mContext=this;
		Utilidades = new utilidades();
		btn_buscar = (Button) findViewById(R.id.btn_buscar);
		btn_salir = (Button) findViewById(R.id.btn_salir);
		txtfecha = (EditText) findViewById(R.id.txtfecha);
		Date today = new Date();
	    // The field starts at today's date in the application's date format, while a date picked
	    // in the dialog is written as year/month/day.
	    txtfecha.setText(appState.getDateFormat().format(today));
		// Any touch on the date field opens the managed date dialog built by onCreateDialog.
		txtfecha.setOnTouchListener(new View.OnTouchListener() {
			  @SuppressWarnings("deprecation")
              public boolean onTouch(View v, MotionEvent event) {
			    if (v == txtfecha) {
			    	  showDialog(DATE_DIALOG_ID);
			    }
                // Returning false lets the EditText also handle the touch.
                return false;
              }
			  
		});
		lv = (ListView) findViewById(R.id.listview_rec);
		AdapterView.OnItemClickListener listener2 = new AdapterView.OnItemClickListener() {
    		public void onItemClick(AdapterView<?> parent, View container, int position,
    				long id) {
    			// The item is one of the maps built by the search, with the keys tipo, numero,
    			// valor and nombre.
    			final HashMap<String, String> Item = (HashMap<String, String>) lv.getItemAtPosition(position);
            	// The receipt class is fixed to "0000" and goes into the cl parameter of the
            	// detail query.
            	appState.setRecclase("0000");
       		    appState.setRectipo(Item.get("tipo").toString());
       		    // The list shows the number as "# 123"; removing "#" and spaces stores "123",
       		    // which also lifts the "0" mark that blocks receipt printing.
       		    appState.setRecnumero(Item.get("numero").replace("#", "").replace(" ", ""));
       		    appState.setRectotal(Item.get("valor").toString());
       		    appState.setRecnombre(Item.get("nombre").toString());
			    new AlertDialog.Builder(mContext)
		        .setTitle("Verificar")
		        .setMessage("Desea abrir el documento : "+appState.getRectipo()+ " "+appState.getRecnumero()+ " ? ")
		        .setPositiveButton("SI",new DialogInterface.OnClickListener(){
       		         public void onClick(DialogInterface dialog, int which) {
       		        	 String[] resulcon2 = null;
       		        	 String rutaw2 = appState.getUrl_servidorOnline()+"jv_recibo_consulta.php?"+
       		        	                   "em="+appState.getUsuempcodigo()+"&"+
       		        	                   "cl="+appState.getRecclase()+"&"+
       		        	                   "tp="+appState.getRectipo()+"&"+
       		        	                   "nu="+appState.getRecnumero();
        		         // Logs the full detail query URL.
        		         Log.e("-----"+rutaw2+"----","----"+rutaw2+"----");
        		          try {
        		        	  // A failed request is only logged, leaving resulcon2 null for the
        		        	  // check below.
        		        	  resulcon2 = Utilidades.consulta_Web(rutaw2);
						} catch (Exception e) {
							e.printStackTrace();
						}
        		          if (resulcon2 == null) {
        		        	  Toast.makeText(getApplicationContext(),"No hay resultado de consulta: "+appState.getRectipo()+" "+appState.getRecnumero()+"  ", Toast.LENGTH_LONG).show();
        		        	  return;
        		          }
      		         try{
      		        	 // Fields from index 6 on, in groups of 4, are read as the receipt's
      		        	 // detail lines.
      		        	 appState.setDetalle_Recibo(Utilidades.extraer_list(resulcon2, 4, 6));
				           }catch(Exception e){
					        e.printStackTrace();
				            };
				      // If extraer_list throws, the detail list in the application state keeps its
				      // earlier value and the detail screen still opens.
				      Intent is = new Intent(mContext,MB_recibo_term_online.class);
        			  startActivity(is);
    		        }})
    		        .setNegativeButton("NO",new DialogInterface.OnClickListener(){
    		        	// "NO" just closes the dialog; the row's values stay stored in the
    		        	// application state.
    		        	public void onClick(DialogInterface dialog, int which) {
    		             }})
    		       .show();			    	
    		}
    	};
    	lv.setOnItemClickListener(listener2);
    	
		// Runs the receipt search for the date in the field and rebuilds the list, the report
		// section and the title total.
		btn_buscar.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) { 
				int sumtotal;
				int totalsum = 0;
				// Same list view as the field lv, looked up again for this handler.
				ListView lv = (ListView) findViewById(R.id.listview_rec);
				// Each map key in from fills the item view at the same position in to, so rowid
				// goes to item1 and nombre to item5.
				String[] from = { "rowid", "tipo","numero", "valor" ,"nombre"};
				int[] to = { R.id.item1,R.id. item2, R.id.item3,R.id.item4,R.id.item5 };
				// The tipo parameter takes the type last stored in the application state, set by
				// the most recent row tap.
				String rutaw = appState.getUrl_servidorOnline()+"jv_recibos.php?"+
        		               "fecha="+txtfecha.getText().toString().trim()+"&"+
        		               "vende="+appState.getUsuario().trim()+"&"+
        		               "emp="+appState.getUsuempcodigo().trim()+"&"+
                               "tipo="+appState.getRectipo();	 
        		Log.e(rutaw,rutaw);
        		// A new list per search, so rows from an earlier date never remain.
        		fillMaps = new ArrayList<HashMap<String, String>>();
        		Utilidades = new utilidades();
        		// Marks that no receipt is selected, so imprimir_recibo refuses until a row of the
        		// new list is tapped.
        		appState.setRecnumero("0");
        		// Report text before this search, restored if reading the rows fails.
        		String informe_ant = informe_txt;
    		    try {
    		    	// Each result row is read as cell 0 type and number, cell 1 value, cell 2
    		    	// name.
    		    	String[][] resulcon = Utilidades.consulta_Web_res(rutaw,6);
    		    	if (resulcon != null){
				        // Rows are read only when the first cell is under 25 characters; otherwise
				        // an empty list and the no-result toast are shown.
				        if (resulcon[0][0].length() < 25 ) {
				        	informe_txt = informe_txt + Utilidades.llenar("", " ", 32, "de")+"\n";
				        	informe_txt = informe_txt + Utilidades.llenar("", "-", 32, "de")+"\n";
				        	informe_txt = informe_txt + "INF. RECIBOS VEN:"+appState.getUsuario().trim()+"  "+txtfecha.getText().toString().trim()+"\n";
				        	informe_txt = informe_txt + Utilidades.llenar("", "-", 32, "de")+"\n";
				        	informe_txt = informe_txt + "------RECIBOS---------VALOR-----" +"\n";
				        	informe_txt = informe_txt + Utilidades.llenar("", "-", 32, "de")+"\n";
                        	for (int i = 0; i < resulcon.length; i++){
					        HashMap<String, String> map = new HashMap<String, String>();                                                                                  
					        // rowid is the row index with a dash, so the first row shows "0-".
					        map.put("rowid", i + "-");
					        // Names longer than 40 characters are cut to 40 before they reach the
					        // list.
					        if(resulcon[i][2].length() > 40){
					        	resulcon[i][2] = resulcon[i][2].substring(0,40);
					        }				        
					        // Values arrive with "." as thousands separator, so dots are stripped
					        // before parsing; "12.500" adds 12500 to the total. A decimal value or
					        // one above Integer.MAX_VALUE throws, and the catch below ends the
					        // whole search with an empty list and the "no result" toast.
					        sumtotal = Integer.valueOf(Utilidades.replace(resulcon[i][1].trim(), ".",""));
					        totalsum = totalsum + sumtotal;
					        // The first cell holds type and number joined by a dot, e.g. "RC.123"
					        // gives tipo "RC" and numero "123". A cell without a dot leaves
					        // tiponum with one element and throws on tiponum[1], which the catch
					        // below reports.
					        String[] tiponum = resulcon[i][0].replace(".", ";").split(";");//tip;num
					        map.put("tipo", tiponum[0]);
					        map.put("numero", "# "+tiponum[1]);
					        map.put("valor", " $ "+resulcon[i][1]);	
					        map.put("nombre", resulcon[i][2]);
					        // Two spaces plus two 15-column fields make a 32-column report line
					        // with the joined type and number, then the value.
					        informe_txt = informe_txt +"  "  +Utilidades.llenar(tiponum[0]+tiponum[1], " ", 15, "de") +Utilidades.llenar(" $ "+resulcon[i][1], " ", 15, "iz") +"\n";
					        fillMaps.add(map);
				          }//fin for
                        Date today = new Date(); 
                        informe_txt = informe_txt + Utilidades.llenar("", "-", 32, "de")+"\n";
   				        // Report footer with the total, print time and salesperson; the same
   				        // formatted total goes to the toast and the title.
   				        informe_txt =	informe_txt +" TOTAL RECIBOS: $"+ Utilidades.Formatocomas(String.valueOf(totalsum))+"\n";
   				        informe_txt = informe_txt + Utilidades.llenar("", "-", 32, "de")+"\n";
				    	informe_txt = informe_txt + "IMPRESO:" +Utilidades.getDateTimeString()+"\n";
				    	informe_txt = informe_txt + "VENDEDOR:"+appState.getUsuario() +"\n";
				    	informe_txt = informe_txt + "Software:www.proveedor-software.example" +"\n";
				    	informe_txt = informe_txt + " "  +"\n";
				    	informe_txt = informe_txt + Utilidades.llenar("", " ", 32, "de")+"\n";
					    Toast.makeText(getApplicationContext(),"Total Recibos : $"+Utilidades.Formatocomas(String.valueOf(totalsum))+"  ", Toast.LENGTH_LONG).show();
				        setTitle("MANAGER Recibos:$"+Utilidades.Formatocomas(String.valueOf(totalsum)));
				        // Shows the rows only after every row has been read, so a failing row
				        // leaves nothing half-built in the list.
				        adapterS = new SimpleAdapter(v.getContext(), fillMaps, R.layout.recibos_online_item, from, to);
			            lv.setAdapter(adapterS);
                        }else{
	        	                // First cell too long: the list is cleared and nothing is added to
	        	                // the report.
	        	                SimpleAdapter adapterS = new SimpleAdapter(v.getContext(), fillMaps, R.layout.recibos_online_item, from, to);
	                            lv.setAdapter(adapterS);
	                            Toast.makeText(getApplicationContext(),"No hay resultado de consulta: "+txtfecha.getText().toString().trim() +"  ", Toast.LENGTH_LONG).show();
	                         }
    		     }else{
    	                // No result from the server: same empty list and toast, and the report is
    	                // left as it was.
    	                SimpleAdapter adapterS = new SimpleAdapter(v.getContext(), fillMaps, R.layout.recibos_online_item, from, to);
                        lv.setAdapter(adapterS);
                        Toast.makeText(getApplicationContext(),"No hay resultado de consulta: "+txtfecha.getText().toString().trim() +"  ", Toast.LENGTH_LONG).show();
                      }
    		    } catch (Exception e) {
    		    	e.printStackTrace();
    		    	// A row that cannot be read ends the search as one without a result: the
    		    	// report keeps none of it and the list is shown empty.
    		    	informe_txt = informe_ant;
    		    	fillMaps = new ArrayList<HashMap<String, String>>();
    		    	lv.setAdapter(new SimpleAdapter(v.getContext(), fillMaps, R.layout.recibos_online_item, from, to));
    		    	Toast.makeText(getApplicationContext(),"No hay resultado de consulta: "+txtfecha.getText().toString().trim() +"  ", Toast.LENGTH_LONG).show();
    		    }

    		}
    	});	
		
	   // The exit button closes the screen, as the m_salir menu item does.
	   btn_salir.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v){
					launchini();
				}
			});	
	}
	
	/**
	 * Finishes the activity and returns to the previous screen.
	 */
	protected void launchini() {
		this.finish(); 
		}
	 /**
	  * Id shared by showDialog and onCreateDialog; it only has to match between the two.
	  */
	 private static final int DATE_DIALOG_ID = 17;
		/**
		 * Writes the picked date as year/month/day with two-digit month and day; monthOfYear
		 * counts from 0, so 2 and day 5 give "03" and "05".
		 */
		private DatePickerDialog.OnDateSetListener mDateSetListener =
		        new DatePickerDialog.OnDateSetListener() {    
		        public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
		            String ano = String.valueOf(year);
		            String mes = String.valueOf(monthOfYear+1);
		            String dia = String.valueOf(dayOfMonth);
		            if (dia.length() < 2) dia = "0"+dia;
		            if (mes.length() < 2) mes = "0"+mes;			                  
		            String date_selected = ano +"/"+ mes+"/"+dia;
		            txtfecha.setText(date_selected);	    			
                }
	    };
		/**
		 * Builds the date picker for DATE_DIALOG_ID starting at the current date and returns null
		 * for any other id.
		 */
		protected Dialog onCreateDialog(int id) {
			final Calendar c = Calendar.getInstance();
			int cyear = c.get(Calendar.YEAR);
			int cmonth = c.get(Calendar.MONTH);
			int cday = c.get(Calendar.DAY_OF_MONTH);	        
			switch (id) {
			   case DATE_DIALOG_ID:
			      //seteba la actual
					return new DatePickerDialog(this,mDateSetListener, cyear, cmonth, cday);
			    }
			return null;
		}
		
	    /**
	     * Prints the accumulated report when it holds more than 50 characters, which needs at
	     * least one successful search.
	     */
	    private void imprimir_informe() {
	    	  if (informe_txt.length() > 50){
	    		  // The printing screen gets its text through the application state rather than
	    		  // through the Intent.
	    		  appState.setRec_imp(informe_txt);
	    		  appState.setDoc_imp("");
		     	  Intent is = new Intent(mContext,BluetoothService.class);
				  startActivity(is); 
	    	  }else{
	    		  Toast.makeText(getApplicationContext(),"No existen registros para impresión.", Toast.LENGTH_LONG).show();
	    	  }
	    }
	    
	   
	    /**
	     * Prints the receipt last tapped in the list, fetching its data again from the server
	     * after the user confirms.
	     */
	    private void imprimir_recibo() {
	    	  // Needs a non-empty list, a stored type and a number other than "0", which search
	    	  // resets and a row tap sets.
	    	  if ((fillMaps != null) && (appState.getRectipo() != null) 
	    		  && (appState.getRectipo().length() > 0)  && (fillMaps.size() > 0) 
	    		  && (!appState.getRecnumero().equals("0")) ){//valida q haya un doc
	    		  AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		    	  builder.setTitle("Impresión de Recibo.").setMessage("Recibo # "+appState.getRectipo()+" "+appState.getRecnumero()+" desea imprimirlo ?")
		    	  .setCancelable(false).setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
		    		     public void onClick(final DialogInterface dialog, int id) {
		    		    	 // bloqproces2 guards against a second tap starting another query and
		    		    	 // print while one is still being built; it is reset only after the
		    		    	 // text is stored, on cancel or when the query fails.
		    		    	 if (bloqproces2 == 0){
		    		    	    bloqproces2 = 1;
		    		    	 	String[] resulcon2 = null;//resultad
		    		    	 	String rutaw2 = appState.getUrl_servidorOnline()+"jv_recibo_consulta.php?"+
				      	                  "em="+appState.getUsuempcodigo()+"&"+
				      	                  "cl="+appState.getRecclase()+"&"+
				      	                  "tp="+appState.getRectipo()+"&"+
				      	                  "nu="+appState.getRecnumero();
		                    try {
							         resulcon2 = Utilidades.consulta_Web(rutaw2);
					          } catch (Exception e) {
							         e.printStackTrace();
					          }
		                    // At least 6 fields are needed, since indexes 1 to 5 are read below.
		                    if (resulcon2 == null || resulcon2.length < 6) {
		                    	bloqproces2 = 0;
		                    	Toast.makeText(getApplicationContext(),"No hay resultado de consulta: "+appState.getRectipo()+" "+appState.getRecnumero()+"  ", Toast.LENGTH_LONG).show();
		                    	return;
		                    }
		                    String imp = "";
		            		Date today = new Date(); 
		            		imp = imp +" "+appState.getDoc_empresa()+"\n";		
		            		imp = imp +" "+appState.getDoc_nit()+"\n";
		            		imp = imp +" "+appState.getDoc_telefono()+"\n";
		            		imp = imp +" "+appState.getDoc_direccion()+"\n";
		            		// Receipt header lines come from company data held in the application
		            		// state, followed by a 32-column dashed line.
		            		imp = imp + utilidades.llenar("", "-", 32,"de")+"\n";
		            		imp = imp + "RECIBO DE CAJA "+appState.getRectipo()+" "+appState.getRecnumero()+"\n";
		            		// Fields 1 to 5 of the response are id type, id number, name, date and
		            		// total.
		            		imp = imp + "FECHA:"+resulcon2[4]+"\n";
		            		imp = imp + "RECIBI DE:"+"\n";
		            		imp = imp + "CC/NIT: "+resulcon2[1]+" "+resulcon2[2]+"\n";
		            		String cnom;
		            		// The payer's name is cut to the 32-column width.
		            		if(resulcon2[3].length() > 32){
		            			cnom = resulcon2[3].substring(0,32);
		            		}else{
		            			cnom = resulcon2[3];
		            		}
             		        imp = imp + cnom+"\n";
             		        imp = imp + "LA SUMA DE: $"+Utilidades.Formatocomas(resulcon2[5])+"\n";
            		        imp = imp + "CONCEPTO DE PAGO DE FACTURA(S)"+"\n";
            		        imp = imp + utilidades.llenar("", "-", 32,"de")+"\n";
            		        imp = imp + "----FACTURA------PAGO/ABONO-----"+"\n";
            		        imp = imp + utilidades.llenar("", "-", 32,"de")+"\n";
	            		    String[][] arrayx = null;
				            try {
				            	 arrayx =  Utilidades.extraer_list(resulcon2, 4, 6);
			               } catch (Exception e) {
					            e.printStackTrace();
				            };	
				            String cuo;
				            for(int i = 0; i < arrayx.length; i++) {
				            	// A detail line without its fourth field prints "0" in that
				            	// column.
				            	if (arrayx[i][3] != null) {
				            		cuo = arrayx[i][3];
				                }else {
				                	cuo = "0"; 
				                }
				            	// The paid amount is cut at its first ".", if it has one. 13+1+3+13 columns
				            	// keep each line within the 32-column width.
				            	imp = imp + utilidades.llenar(arrayx[i][0]+" "+arrayx[i][1], " ", 13, "iz")+" "+  utilidades.llenar(cuo, " ", 3, "iz")+ utilidades.llenar(Utilidades.Formatocomas(String.valueOf(Integer.valueOf(arrayx[i][2].split("\\.")[0]))), " ", 13, "iz")+"\n"; 				            
	            		        }
				            
				            // The last response field is treated as a note and printed only when
				            // longer than one character.
				            String notaw = resulcon2[resulcon2.length-1];
				            if (notaw != null && notaw.length() > 1) {
                                imp = imp + utilidades.llenar("", "-", 32,"de")+"\n";
                                notaw = "NOTA:"+notaw+"\n";				            	
                                imp = imp + notaw;
				            }
			            	
			            	
			            	imp = imp + utilidades.llenar("", "-", 32,"de")+"\n";
			            	// The grand total is printed again below the detail lines, formatted
			            	// the same way as "LA SUMA DE".
			            	imp = imp +"            "+"TOTAL: $"+Utilidades.Formatocomas(resulcon2[5])+"\n";
			            	imp = imp + utilidades.llenar("FIRMA:", " ", 32,"de")+"\n";
			            	imp = imp + utilidades.llenar("", "-", 32,"de")+"\n"; 
			            	// Closing note text comes from the application state, followed by
			            	// print time and salesperson.
			            	imp = imp +appState.getUsunotarec()+"\n";
			            	imp = imp + "IMPRESO:"+ utilidades.getDateTimeString()+"\n";
			            	imp = imp + "VENDEDOR:"+ appState.getUsuario()+"\n";
			            	imp = imp + "Software:www.proveedor-software.example" +"\n";
			            	imp = imp + " "+ "\n";
			            	Log.e(imp,imp);
				            appState.setRec_imp(imp);
				            appState.setDoc_imp("");
		    		        // The guard is released before the printing screen starts, so a later
		    		        // print can run.
		    		        bloqproces2 = 0;
	    		  		    Intent is = new Intent(mContext,BluetoothService.class);
				            startActivity(is); 
		    		      }//evita varias vences
		    		     } })
		    	   .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
		    		    public void onClick(final DialogInterface dialog, int id) {
		    		        // Cancelling also clears the guard.
		    		        bloqproces2 = 0;
		    		    }  });
		    	   AlertDialog alert = builder.create();	   
		    	   alert.show();
        	  }else{
	    		  Toast.makeText(getApplicationContext(),"Debe seleccionar un recibo para su impresión ", Toast.LENGTH_LONG).show();
	    	  }	    	    
	    }//fin recibo impresion
	    
	    @Override
		public boolean onCreateOptionsMenu(final Menu menu) {
				// Menu items come from menu_recibos: exit, print report and print receipt.
				getMenuInflater().inflate(R.layout.menu_recibos, menu);
		    	 return true;
		}

		@Override
		public boolean onOptionsItemSelected(final MenuItem menuItem) {
		    	boolean returnValue = true;
		    	switch (menuItem.getItemId()) {	
		    	case R.id.m_salir:
		    		 launchini();
		    		break;
		    	case R.id.m_informe:
		    		 imprimir_informe();
		    		 break;
		    	case R.id.m_recibo:
		    		  imprimir_recibo();
		    		break;
		    	default:
		    		returnValue = super.onOptionsItemSelected(menuItem);
			    	break;
		    	}	    	
		    	return returnValue;
		}	

}
