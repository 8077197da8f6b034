/*
 * Loads a client's open receivable documents from the online server into a list, lets the user
 * enter a full or partial payment per document, optionally add extra concept amounts, and then
 * sends one receipt request to the server. actualizar_list fills fillMaps and the SimpleAdapter,
 * while the row-click dialog, pago_total and crear_recibo read and write each row's "abono" key.
 * After the server accepts the receipt, crear_recibo can lower local cartera balances, fetch the
 * created receipt, build a 32-column text and hand it over through appState before starting
 * BluetoothService. The flags bloqproces, bloqproces2 and registrosCar, together with
 * lista_conceptos and notax, carry state between these dialogs, and actualizar_list is the step
 * that resets most of it.
 */
package bribevio.room;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import bribevio.room.data.mb_cartera;
import bribevio.room.data.mb_carteraDataSource;
import bribevio.room.data.mb_concepto;

public class MB_cartera_online extends Activity
{
	/**
	 * Application-wide object that holds the selected client (cedula, sucursal, nombre), the
	 * server base URL, the configuration flags compared against "1" or "0", and the receipt fields
	 * that printing reads.
	 */
	private Mng_application appState;
	/**
	 * Helper instance for web queries and number formatting. Several methods create a fresh one
	 * before using it.
	 */
	private utilidades Utilidades;
	/**
	 * Context used to build dialogs and toasts. The row-click listener replaces it with the
	 * clicked view's context.
	 */
	private Context mContext;
    private PopupWindow mPopupWindow;  
    private RelativeLayout mRelativeLayout;
	public  ListView  lv ;
	private View customView; 
	private EditText txtnota;
	/**
	 * Panel for the receipt note. It starts hidden, menu item 2 shows it and btn_cancelar hides it
	 * again without clearing the text.
	 */
	private LinearLayout ll_nota;

    private Button btn_cerrarcuentas;
    private Button btn_cancelar;
    /**
     * Number of rows that carried an abono in the last crear_recibo run. It is sent as the rg
     * parameter.
     */
    private  int reca=0;
    /**
     * Copy of the note taken after the receipt is created, so the printed text can still include
     * it once txtnota has been cleared. It is emptied after it is printed.
     */
    private String notax;
    /**
     * URL query fragment of the receipt request. It starts with the ve, ce, su and docs=
     * parameters, and each paid document is appended as a "!"-separated group.
     */
    private String parametros; 
    /**
     * Guard on the receipt request. 0 allows it and it is set to 1 just before the request, so a
     * second Accept is ignored. Only actualizar_list sets it back to 0, when a list loads.
     */
    private  int bloqproces=0;
    /**
     * Guard on the print step. It is set to 1 on the first Accept of the success dialog and set
     * back to 0 only by that dialog's Cancel button.
     */
    private  int bloqproces2=0;
    /**
     * One map per document row, using the keys listed in actualizar_list. The adapter displays
     * this list directly, so every change must be followed by adapterS.notifyDataSetChanged().
     */
    private List<HashMap<String, String>> fillMaps ; 
    /**
     * Row map of the most recently tapped document, used for the amount dialog's title.
     */
    private HashMap<String, String> Item;
    private SimpleAdapter adapterS;
    /**
     * Paid documents (type, number, paid amount) collected by the last crear_recibo run. After a
     * successful receipt they are used to reduce local cartera balances.
     */
    private List<mb_cartera> lista_pagos;
    private TextView lbnombre;
    private TextView lbnit;
    private TextView lbsaldo;
    /**
     * Shows the total of the extra concepts. It is hidden until otros_Conceptos accepts a positive
     * total, and hidden again after a receipt is created.
     */
    private TextView lbconceptos;

    

    /**
     * Twelve label/field pairs, built by otros_Conceptos, one per concept row returned by the
     * server. Pair n corresponds to index n-1 of both resul_cuentas and lista_conceptos.
     */
    private TextView txtvalor1Lb;
    private EditText txtvalor1;
    private TextView txtvalor2Lb;
    private EditText txtvalor2;
    private TextView txtvalor3Lb;
    private EditText txtvalor3;
    private TextView txtvalor4Lb;
    private EditText txtvalor4;
    private TextView txtvalor5Lb;
    private EditText txtvalor5;
    private TextView txtvalor6Lb;
    private EditText txtvalor6;
    private TextView txtvalor7Lb;
    private EditText txtvalor7;
    private TextView txtvalor8Lb;
    private EditText txtvalor8;
    private TextView txtvalor9Lb;
    private EditText txtvalor9;
    private TextView txtvalor10Lb;
    private EditText txtvalor10;
    private TextView txtvalor11Lb;
    private EditText txtvalor11;
    private TextView txtvalor12Lb;
    private EditText txtvalor12;
    /**
     * Concept rows from the server, each with three columns: account code, naturaleza and display
     * name.
     */
    private String[][] resul_cuentas=null;
    /**
     * Sum of the concept values entered in the last accepted concepts dialog. It is reset to 0 on
     * every Accept.
     */
    private  Integer totalcon=0;
    /**
     * Concepts with the values the user entered. It is created on the first otros_Conceptos call
     * that gets a reply, keeps its values when the dialog is reopened, and is set to null once the
     * print dialog is answered.
     */
    private List<mb_concepto> lista_conceptos;
    /**
     * Becomes 1 once an amount has been accepted for any row. When Var_1doccar is "1" this blocks
     * further amount dialogs, and actualizar_list resets it to 0.
     */
    private int registrosCar=0 ;

    
	
	/**
	 * Looks up the views before calling actualizar_list, because that method writes into lbnombre,
	 * lbnit, lbsaldo and lv. It then wires the row-click and note-cancel listeners.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.cartera_online);	
		mContext = this;   
		lbnombre=(TextView)findViewById(R.id.lbnombre);
		lbnit=(TextView)findViewById(R.id.lbnit);
		this.lv= (ListView) findViewById(R.id.listview);
		this.lbsaldo=(TextView)findViewById(R.id.lbsaldo);
		ll_nota=(LinearLayout) findViewById(R.id.content_nota);  
	    lbconceptos=(TextView)findViewById(R.id.lbconceptos);	
		// The note panel and the concepts total stay hidden until a menu action or an accepted
		// concepts dialog makes them visible.
		ll_nota.setVisibility(View.GONE);
		lbconceptos.setVisibility(View.GONE);
  		txtnota=(EditText) findViewById(R.id.txtnota);  	
  		mRelativeLayout=(RelativeLayout) findViewById(R.id.rl);  
  		btn_cancelar=(Button) findViewById(R.id.btn_cancelar);
   		mContext = this;
		Utilidades = new utilidades();
		appState = ((Mng_application) getApplicationContext());	
		lv=(ListView) findViewById(R.id.listview);   
	    // Runs the server query for the client's documents on the calling thread, so onCreate
	    // waits for it. On a null reply lv gets no adapter.
	    actualizar_list() ;
	    lista_pagos= new ArrayList<mb_cartera>();
	 
	    
	    
	    // Opens an amount dialog for the tapped row, unless only one document may be paid and one
	    // has already been given an amount.
	    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() 
		{
			  @Override
			    public void onItemClick(AdapterView<?> parent, final View view,
		        int itemposition, long id)
		      {
				 Item= (HashMap<String, String>) lv.getItemAtPosition(itemposition);
			      lv.invalidateViews();
		
			      mContext=view.getContext();			      
			      // Stored in a field because the dialog's Accept listener runs later and reads it
			      // to pick the map to update. A later tap overwrites it.
			      itemPosition = itemposition;
			
				final EditText txtpago = new EditText(mContext);	
			    // Numeric keyboard that also allows a sign and a decimal point. The typed value is
			    // still parsed with Integer.parseInt after elim_formato, so text that is not an
			    // integer makes Accept throw.
			    txtpago.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL| InputType.TYPE_NUMBER_FLAG_SIGNED);
			    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			    builder.setTitle(Item.get("factura")+"  "+Item.get("valor")).setView(txtpago)
	           .setMessage("Cancelación o abono").setCancelable(false) 
	           .setPositiveButton("Aceptar",
	 
				             new DialogInterface.OnClickListener() {
				         public void onClick(DialogInterface dialog,
				                                 int whichButton) {
					         
				        	String valact="0"; 
							Utilidades = new utilidades();
							HashMap<String, String> map =fillMaps.get(itemPosition);							
							// Input of zero or one character is ignored without a message, so a
							// one-digit amount such as "5" is never stored.
							if (txtpago.getText()==null ||  txtpago.getText().toString().length() <=1)	return;							
							valact=map.get("valor");
							// The row's value carries the "$ " prefix added by actualizar_list.
							// Both it and the typed amount pass through elim_formato before the
							// integer comparison.
							valact=Utilidades.elim_formato(valact);							
							String valdig=txtpago.getText().toString();
							// An amount greater than the document value is rejected with a toast.
							// An amount equal to it is allowed and cancels the document in full.
							if (Integer.parseInt(Utilidades.elim_formato(valdig)) > Integer.parseInt(valact))
							{  Toast.makeText(mContext,"El valor a cancelar supera el valor del documento.", Toast.LENGTH_SHORT).show();							
							   return ;
							}
							String newval = txtpago.getText().toString();
							newval=Utilidades.elim_formato(newval);
							// Marks that at least one payment has been entered. The Var_1doccar
							// check below uses it to allow only one document.
							registrosCar=1;
							// Stored in formatted form. crear_recibo later strips "$", "." and ","
							// from it before parsing.
							map.put("abono",Utilidades.Formatocomas(newval));																			
							fillMaps.set(itemPosition,map);				
							adapterS.notifyDataSetChanged();
						  }
				         }
			   )
			    .setNegativeButton(
			       "Cancelar",
			       new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int whichButton) {
					  
			           Toast.makeText(mContext,"Cancelando", Toast.LENGTH_SHORT).show();
			            	
			           }
			       }
			    );
			 
        // When Var_1doccar is "1" and a payment already exists, no dialog opens for any row,
        // including the same row, until actualizar_list resets registrosCar.
        if  (appState.getVar_1doccar().equals("1") &&  registrosCar==1) 			
        	 Toast.makeText(mContext,"Solo puede realizar el pago de un documento. ", Toast.LENGTH_SHORT).show();
        else
        { AlertDialog alert = builder.create();
        	alert.show();
		}	    
			  }

		};
	    
		
	    // Hides the note panel only. txtnota keeps its text, so the note is still sent with the
	    // next receipt.
	    btn_cancelar.setOnClickListener( new View.OnClickListener()
		{  public void onClick(View v)
		   {								  	
		      ll_nota.setVisibility(View.GONE);			
		   }
	    });
		
	    // Attached after the adapter has been set, so taps always read rows that fillMaps holds.
	    lv.setOnItemClickListener(listener);
	    
	    }


     /**
      * Builds the receipt request from every row with an abono, shows the total for confirmation,
      * sends it, then optionally adjusts local balances and offers to print. It returns without
      * doing anything when the list is empty.
      */
     public void crear_recibo() 
     {
	 	if( lv.getCount()==0) return;
	 	Utilidades = new utilidades();				
	 	this.reca=0;    	
	 	lista_pagos.clear();
	 	Integer total=0;         	 	
	 	// A raw '#' in the cedula would end the query part of the URL, so it is sent as 'N'.
	 	// actualizar_list uses the same rule.
	 	String ced = appState.getVincedula().trim().replace("#", "N"  ); 	  
	    parametros = "&ve="+appState.getUsuario()+"&ce="+ced +"&su="+appState.getVinsucur().trim()+ "&docs=";
		
		// Row indexes in lv and fillMaps match, because the adapter was built on fillMaps.
		for(int i = 0; i <= lv.getCount()-1; i++) 
			{            		
				HashMap<String, String> map =fillMaps.get(i);							
                String pagact=map.get("abono");                
		      	// Rows with an empty abono (the value actualizar_list gives every row) are not
		      	// part of the receipt.
		      	if  ((pagact==null) || pagact.length() <=0) continue;   
		      	this.reca=this.reca+1;
		      	String wcuota=map.get("cuota");
		      	// Removes the currency sign and both kinds of thousands separator, for example
		      	// "$1.500" or "1,500" becomes "1500", so Integer.parseInt can read it.
		      	pagact=Utilidades.replace(pagact, "$","");	    
		      	pagact=Utilidades.replace(pagact, ".","");
		      	pagact=Utilidades.replace(pagact, ",","").trim();
		      	
		      	// String.split takes a regular expression, where "." matches any character. Dots
		      	// are therefore replaced with ';' before splitting. Both factura and cuentas need
		      	// at least two dot-separated parts, or reading index 1 throws.
		      	String facturas=Utilidades.replace(map.get("factura").toString(), ".", ";"); // numero de documento.
		      	String cuentas=Utilidades.replace(map.get("cuentas").toString(), ".", ";"); 		      		      	
		      	String[] tiponum = facturas.split(";");	
		      	String[] tipodoc = cuentas.split(";");	
					
		      
		      	Integer temp=Integer.parseInt(pagact);
		      	mb_cartera pagAct = new mb_cartera();
		      	pagAct.setCartipodoc(tiponum[0]);
		      	pagAct.setCarnumedoc(tiponum[1]);
		      	pagAct.setCarvalor(String.valueOf(temp));
		      	lista_pagos.add(pagAct);
		      	
		        // Each document adds six "!"-separated fields ending in "!~". For example cuentas
		        // "A.B", factura "FV.123", cuota "Cuo:2" and abono "1.500" give
		        // "A!B!FV!123!2!1500!~".
		        parametros=parametros+ tipodoc[0] + "!" + tipodoc[1] + "!" ; //cuentas
		      	parametros=parametros+tiponum[0]+"!"+ tiponum[1]  +"!" ; // doc
		      	// The cuota was stored as "Cuo:"+value, so the text after the first ':' recovers
		      	// the raw value. Without a ':', indexOf gives -1 and the whole string is kept.
		      	parametros=parametros+ wcuota.substring(wcuota.indexOf(':') + 1,wcuota.length()) +"!"  ; //cuota
		      	parametros=parametros+ pagact +"!~"; //pago  
		      	total=total+temp;		      	
	    	}
		    
		    
		
		
				
			// The confirmation dialog appears only when the summed payments are positive. With no
			// amounts entered, or all of them zero, nothing is shown.
			if (total>0)
			{ 	   
			   TextView wmensaje = new TextView(mContext);   	 
			   wmensaje.setTextSize(18);
			   wmensaje.setTextColor(Color.RED);
			   wmensaje.setText("   TOTAL: " +	Utilidades.Formatocomas(String.valueOf(total)) ); 	
			   AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			   builder.setTitle("Confirma la creación de recibo").setView(wmensaje)
	           .setMessage("Cliente :" + lbnombre.getText()).setCancelable(false)
	           .setPositiveButton("Aceptar",
	           new DialogInterface.OnClickListener() 
	           {
		        public void onClick(DialogInterface dialog,int whichButton) 
		        {           
	        		String[] resulcon2=null;
	        		// Once a request has been started, further Accepts do nothing until
	        		// actualizar_list reloads the list and sets bloqproces back to 0.
	        		if (bloqproces==0)
	  	    		{  
	        			 String nota="";
	        			 // "." is sent as the cuentas parameter when there are no extra concepts
	        			 // to report.
	        			 String conceptos="."; // concepto sin otros conceptos.
	        			 
	        			 
				 		// A note is sent only if it is longer than one character. Commas become
				 		// dots, and the text goes through formato_url because it is appended to
				 		// the URL.
				 		if  (txtnota.getText()!=null &&  txtnota.getText().toString().length() >1)
				 		{
				 			nota=txtnota.getText().toString().trim();
							nota=nota.replaceAll(",", ".");    
							nota=nota.replaceAll("$", " ");    
							nota=Utilidades.formato_url(nota);
				 		}				 					    	  
						// Only concepts with a value above zero are sent, each as
						// cuenta!naturaleza!valor!~. With the multi-concept flag off, the "."
						// default stays.
						if  (appState.getVar_carmulc().equals("1") && lista_conceptos!=null && lista_conceptos.size() >0)  
						{
							conceptos="";
							for(int i = 0; i <= lista_conceptos.size()-1; i++) 
							{   
								if  (lista_conceptos.get(i).getCtovalor()!=null && lista_conceptos.get(i).getCtovalor()>0)
                                    conceptos+=lista_conceptos.get(i).getCtocuenta()+"!"+lista_conceptos.get(i).getCtonaturaleza()+"!"+lista_conceptos.get(i).getCtovalor()+"!~";
							}
						}  	  					  	           
	        			
	    		    	// Final request, for example
	    		    	// base+"jv_reciboxml.php?rg=2&ve=..&ce=..&su=..&docs=<group><group>&cuentas=.&detalle=".
	    		    	// rg must equal the number of document groups in docs.
	    		    	String rutaw2=appState.getUrl_servidorOnline()+"jv_reciboxml.php?rg="+String.valueOf(reca) + parametros+
	    		    			"&cuentas="+ conceptos+ "&detalle="+nota;   
	    		    	try 
	    		    	{
                            // Set before the call, so even a failed or thrown request leaves the
                            // guard closed until the list is refreshed.
                            bloqproces = 1;
	    		    		Log.e(rutaw2, rutaw2);
							 
	        			// Blocking network call made from inside the dialog's click handler. An
	        			// exception is only printed, which leaves resulcon2 null.
	        			resulcon2 = Utilidades.consulta_Web(rutaw2);
	    		    	}						
	    				catch (Exception e1) {e1.printStackTrace();}
	        		
	    				// A null reply or one with fewer than two elements counts as a failed
	    				// transmission. The user is told to check whether the document was
	    				// created, and no local change is made.
	    				if (resulcon2==null ||   resulcon2.length<=1)
	    				{
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
							builder.setTitle("Error en trasmision de datos").setMessage("Verifique la creación del documento.").setCancelable(false)
							.setPositiveButton("Aceptar",
							new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int whichButton) {
									return;
								}});
							AlertDialog alert = builder.create();
							alert.show();
	    					return;		
	    				}	        		
	        			
	        			
	        			lbconceptos.setVisibility(TextView.GONE);
	    				// The first three reply values are kept in appState as the receipt's
	    				// clase, tipo and numero. The success message and the print query read
	    				// them from there.
	    				appState.setRecclase(resulcon2[0]);
	    				appState.setRectipo(resulcon2[1]);
	    				appState.setRecnumero(resulcon2[2]);
	    			 	// The note is kept in notax for printing and the field is cleared so it is
	    			 	// not reused on the next receipt.
	    			 	notax= txtnota.getText().toString();
	    				txtnota.setText(""); 
                       
                      //lista de documentos a pagar.
	    				if (appState.getUsupolcar().equals("1") &&  parametros!=null && parametros.length() >4)
	    				{
	    					mb_carteraDataSource datasource;
	    					mb_cartera regx;
	    					datasource = new mb_carteraDataSource(mContext);
	    					datasource.open();											 								 
		    					for (int i = 0; i <= lista_pagos.size()-1; i++)    					
		    					{  					
		    				  		regx=null;
		    		   				// Looks up the local cartera row by document type and number.
		    		   				// An exception is treated the same as not found, and that
		    		   				// document is skipped.
		    		   				try { regx =  datasource.cons_cartera(lista_pagos.get(i).getCartipodoc(),lista_pagos.get(i).getCarnumedoc());  }
		    		   				catch (Exception e) { regx=null; Log.e("--error--no encontrado------","---------------------"); e.printStackTrace(); }   		   				
		    		   				if ( regx!=null)   
		                         	{   	
		    		   					Integer valcarAct;
		    		   					Integer valcarpag;
		       			      		  	// The stored value may be decimal text such as "150000.0",
		       			      		  	// so it is parsed as a Double and truncated. The new
		       			      		  	// balance is old minus paid, stored as a double string:
		       			      		  	// for example 150000.0 and 50000 give "100000.0".
		       			      		  	valcarAct=Double.valueOf(regx.getCarvalor()).intValue();
		       			      	   	    valcarpag=Integer.parseInt(lista_pagos.get(i).getCarvalor());
		    		   					regx.setCarvalor(String.valueOf(Integer.valueOf(valcarAct-valcarpag).doubleValue()));	  
		    		   					// The row is changed by deleting it and inserting the
		    		   					// modified object, not by an in-place update.
		    		   					datasource.deleteDoc(regx);
									    datasource.createRegistro(regx);
		    		   				}
		    					}    					       	
		                		datasource.close();  
	    				} 					                				    
	                                              				         				             				
	    				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	    				// Accept builds and prints the receipt. Cancel clears the concepts and
	    				// reloads the list.
	    				builder.setTitle("Recibo creado exitosamente.").setMessage("Recibo # "+ appState.getRectipo()+" " +appState.getRecnumero() + " desea imprimirlo ?").setCancelable(false)
	    				.setPositiveButton("Aceptar",
	    				new DialogInterface.OnClickListener() 
	    				{
	    					public void onClick(DialogInterface dialog, int whichButton) 
	    					{
	    						// Stops a second tap from building and printing the receipt twice.
	    						if (bloqproces2==0)
	    						{
	    						 bloqproces2=1;
	    		        		 String[] resulcon2=null;
	    		        		 //ConsultaRecibo	    		        		 
	    		        		 String rutaw2=appState.getUrl_servidorOnline()+"jv_recibo_consulta.php?em="+appState.getUsuempcodigo().trim()+"&cl="+appState.getRecclase().trim()+
	    				    			"&tp="+appState.getRectipo().trim()+  "&nu="+appState.getRecnumero().trim();   
	    				    	try 
	    				    	{
	    				    	 bloqproces=1;
	    			    		 resulcon2 = Utilidades.consulta_Web(rutaw2);
	    				    	}						
	    						
	    						catch (Exception e) {e.printStackTrace();}   
	    						// Without the receipt's header (clase, ids, name, date, total) nothing can
	    						// be printed: the failure is reported and handled as declining to print.
	    						if (resulcon2==null || resulcon2.length<6)
	    						{
	    							Toast.makeText(mContext,"Error en trasmision de datos.", Toast.LENGTH_LONG).show();
	    							lista_conceptos=null;
	    							bloqproces2=0;
	    							actualizar_list() ;
	    							return;
	    						}
	    						
	    						
	    						
	    				       Date dt=new Date(); 
	    		   				String imp="";                  					   				

	    		   				// Company header lines taken from appState, one value per line.
	    		   				imp=imp +" "+appState.getDoc_empresa() +"\n";;
	    		   				imp=imp +" "+appState.getDoc_nit() +"\n";
	    		   				imp=imp +" "+appState.getDoc_telefono() +"\n";
	    		   				imp=imp +" "+appState.getDoc_direccion() +"\n";
	    		   				// Separator line built with llenar at the 32-character width that
	    		   				// every printed line uses.
	    		   				imp=imp +utilidades.llenar("", "-", 32, "de")+"\n";
 	    		   				imp=imp +"RECIBO DE CAJA " + appState.getRectipo() +" " + appState.getRecnumero() + "\n";  
	    		   				// The reply is read by position: [4] date, [1] and [2]
	    		   				// identification, [3] payer name, [5] receipt total.
	    		   				imp=imp +"FECHA:" + resulcon2[4] + "\n";	 
	    		   				imp=imp +"RECIBI DE:"+ "\n"; 
	    		   				imp=imp +"CC/NIT: "+ resulcon2[1]+" "+resulcon2[2]+ "\n";	    		   				
	    		   				
	    		   				String cnom; 
	    		   				// The name is cut to 32 characters so it fits on one printed line.
	    		   				if (resulcon2[3].length()>32) 
	    		   					cnom="" + resulcon2[3].substring(0, 32);	    		   				
	    		   				else	    		   				
	    		   				    cnom=""+resulcon2[3];
	    		   				imp=imp + cnom+ "\n";		    		   				
	    		   				imp=imp +"LA SUMA DE: $"+ Utilidades.Formatocomas(resulcon2[5]) +"\n"; 		
	    		   				imp=imp +"CONCEPTO DE PAGO DE FACTURA(S)" + "\n";	 		    		 		   			    		    		    
	    		   				imp=imp +utilidades.llenar("", "-", 32, "de")+"\n";
	    		   				imp=imp +"-----FACTURA---CUO---PAGO/ABONO-"+"\n";	    		   				
	    		   				imp=imp +utilidades.llenar("", "-", 32, "de")+"\n";
	    		   				
                                String cuo;
	    		   				
	    		   				// Detail rows extracted from the reply. Each row needs at least
	    		   				// three columns: two that identify the document and one with the
	    		   				// paid amount.
	    		   				String[][] arrayx=null;
	    						try {  arrayx=Utilidades.extraer_list(resulcon2,4,6);  }
	    						catch (Exception e) { e.printStackTrace(); }	
	    						
	    						 
	    						for(int i = 0; i < arrayx.length; i++) 
	    						{   
	    							cuo="0";
                                    // When the amount contains a '.' after its first character,
                                    // only the digits before it are parsed, for example "50000.00"
                                    // becomes 50000. Otherwise the whole string must be an
                                    // integer.
                                    if  (arrayx[i][2].indexOf(".")>0 )                                      
                                    {
                                    	Log.e("xxxx1xxxxx", "-----"+  arrayx[i][2] +"--------" );

		      			 				// Detail line layout: document in 13 columns, a space, the
		      			 				// cuota in 3 columns (always "0" here), and the formatted
		      			 				// amount in 13 columns.
		      			 				imp=imp + utilidades.llenar(arrayx[i][0] + " " + arrayx[i][1] , " ", 13, "iz") + " " +  utilidades.llenar(cuo, " ", 3, "iz") + 
	                                            utilidades.llenar(Utilidades.Formatocomas(String.valueOf( Integer.valueOf(arrayx[i][2].substring(0, arrayx[i][2].indexOf('.'))) )), " ", 13, "iz")+"\n";  
      	                               }
                                    else
                                    {    
                                    	 Log.e("xxxx2xxxxx", "-----"+  arrayx[i][2] +"--------" );
                                   		
	      			 					imp=imp + utilidades.llenar(arrayx[i][0] + " " + arrayx[i][1] , " ", 13, "iz") + " " +  utilidades.llenar(cuo, " ", 3, "iz") + 
	      			 					  utilidades.llenar(Utilidades.Formatocomas(String.valueOf(Integer.valueOf(arrayx[i][2]))), " ", 13, "iz")+"\n";  	} 
	    						}
	    		
	    						
	    						
	    						 
	    						    						
	    					 	//--------conceptos adicionales
	    		    			Integer valdebi=0;
	    		    			// Concept loop, run only when the multi-concept flag is on and
	    		    			// concepts exist. It considers only concepts with a positive
	    		    			// value.
	    		    			if  (lista_conceptos!=null && lista_conceptos.size() >0 && appState.getVar_carmulc().equals("1"))  						
	    					    {
	    		    				for(int i = 0; i <= lista_conceptos.size()-1; i++) 	   						
	    							{
	    		    				 if  (lista_conceptos.get(i).getCtovalor()!=null && lista_conceptos.get(i).getCtovalor()>0)
	    				    		 {  	 
	    				    			 String ncue="";
	    				    			 ncue= lista_conceptos.get(i).getCtonombre()   ;  					    			 
	    				    			 if  (lista_conceptos.get(i).getCtonombre().length()>17)
	    					    			 ncue=lista_conceptos.get(i).getCtonombre().substring(0, 16); ;
	    				    			 String dato=ncue; 
	    				    			 if  (lista_conceptos.get(i).getCtonombre().contains("-"))
	    					    		  { dato="- $"+Utilidades.Formatocomas(lista_conceptos.get(i).getCtovalor().toString());
	    					    		    // A concept whose name contains '-' counts as a
	    					    		    // deduction, and its value is added to valdebi.
	    					    		    valdebi=valdebi + Integer.parseInt(lista_conceptos.get(i).getCtovalor().toString());  
	    					    		  }
	    					    		 else 	 
	    							   	   dato="$"+Utilidades.Formatocomas(lista_conceptos.get(i).getCtovalor().toString());       
	    			 				  }
	    					 
	    	    		 	   }						 
	    		    	    }
	    		    			// The printed total is the server total minus the deductions, for
	    		    			// example 200000 - 15000 = 185000. Without concepts it is the
	    		    			// server total unchanged.
	    		    			String totalrec=resulcon2[5];
	    		    			if (lista_conceptos!=null && lista_conceptos.size() >0 && appState.getVar_carmulc().equals("1"))
	    		    			 {Integer valreg=(Integer.parseInt(totalrec) -valdebi);  totalrec=valreg.toString();  }
	    		    		    	
	    	    		 				  
		    		    	 	imp=imp +utilidades.llenar("", "-", 32, "de")+"\n";
		    		    	 	imp=imp +"            TOTAL: $"+Utilidades.Formatocomas(totalrec)+"\n";			        		    	   	 		    		    	  
		    		    	 	imp=imp +utilidades.llenar("FIRMA:", " ", 32, "de")+"\n";			        		    	   
		    		    	 	imp=imp +utilidades.llenar("", "-", 32, "de")+"\n";			        		    	   	
		    		    	 	// Configured receipt footer text, printed before the optional
		    		    	 	// note.
		    		    	 	imp=imp +appState.getUsunotarec()+"\n";			        		    	   
		    		    	 	// The note is printed only if it is longer than one character,
		    		    	 	// then cleared so the next receipt does not repeat it.
		    		    	 	if (notax!=null && notax.length() > 1)	
		    				    {
		    		    	 		String notaw="NOTA:" + notax + "\n"; 			        		    	   
		    		    	 		imp=imp +notaw; 
		    		    	 		notax="";
	    				         }	
	   			         			    			
		    		    	 		
	    				    		imp=imp +"IMPRESO:" + utilidades.getDateTimeString()+"\n";
	    				    		imp=imp +"COBRADOR:" +  appState.getUsuario()+"\n";	    		    	  
	    				    		imp=imp +"Software:www.receipts-vendor.example"+"\n";
	    		    				imp=imp +" "+"\n";
	    		    				imp=imp +" "+"\n";
	    							
		    		    	 		Log.e("----RECIBO-----\n", imp); 
		    		    	 		
		    		    	 			    		    	 		
		    		    	 		 
		    		    	 		// The finished text is handed over through
		    		    	 		// appState.setRec_imp, and Doc_imp is emptied, before
		    		    	 		// BluetoothService is started.
		    		    	 		appState.setRec_imp(imp);
		    		    	 		appState.setDoc_imp("");

		    						Intent is;   
		    						is = new Intent(mContext, BluetoothService.class);
		    						startActivity(is);
		    		 				// Calls onDestroy directly, which calls finish(), so this
		    		 				// screen closes once printing has been launched.
		    		 				onDestroy();	          						

	    				        } 
	    					 // Runs whether or not printing happened, so the next receipt starts
	    					 // without extra concepts.
	    					 lista_conceptos=null;  					
	    				}}).setNegativeButton("Cancelar",
	    				new DialogInterface.OnClickListener() 
	    				{
	    					public void onClick(DialogInterface dialog, int whichButton) 
	    		       		{			
	    						// Declining to print clears the concepts, re-opens the print guard
	    						// and reloads the list. The reload also clears every abono and
	    						// resets bloqproces and registrosCar.
	    						lista_conceptos=null;  
	    	        	           bloqproces2=0;
	    	        	           actualizar_list() ;
	    				        } 
	    				  });
	    				  
	    				    AlertDialog alert = builder.create();
	    	   				alert.show();	  
	    					
	        			    return;
	    				
	               		}	            				           
		            	           
	        		}}).setNegativeButton("Cancelar",
	
	            		new DialogInterface.OnClickListener() {
	                            // Declining the confirmation changes nothing. bloqproces stays 0,
	                            // so the receipt can be confirmed again.
	                            public void onClick(DialogInterface dialog, int whichButton) 
	                            {            	        	   
	            	   
	            	    
	                            } 
	                            
	            	        }
	            		);
	            		  Log.d("-----a0w2--------\n","-------------\n");
	            		  builder.create().show();	 
	            		  Log.d("-----a0w3--------\n","-------------\n");
          
			}  
		  
    	
	}	
		
    
    /**
     * Sets every row's abono to its full document value with the "$" removed and trimmed, for
     * example "$ 1.500" becomes "1.500". crear_recibo strips the dots later. It does not touch
     * registrosCar or check Var_1doccar.
     */
    public void pago_total() 
    {
    	if( lv.getCount()==0) return;
 		Utilidades = new utilidades();		 
	 		for(int i = 0; i <= lv.getCount()-1; i++) 
			{                      	     
			    HashMap<String, String> map =fillMaps.get(i);							
                String pagact=map.get("valor");                
		      	pagact=Utilidades.replace(pagact, "$","").trim();	    		      
		        map.put("abono",pagact );      		      	
		        fillMaps.set(i,map);
			}  
		adapterS.notifyDataSetChanged();
    }
    
    
	
	
    public void otros_Conceptos()
    {  
       // Does nothing unless multi-concept receipts are enabled with Var_carmulc "1", the same
       // flag that controls the menu entry.
       if (!appState.getVar_carmulc().equals("1"))
    	   return;
       resul_cuentas=null;   	  	   
	   // Fetches the concept accounts for document type RC. Each reply row is read as three
	   // columns.
	   String rutaw2=appState.getUrl_servidorOnline()+"jv_cuentas_doc.php?doc=RC";   
	   try 
       {
		   Log.e(rutaw2, rutaw2);
		   resul_cuentas = Utilidades.consulta_Web_res(rutaw2,3);
       }						
	    catch (Exception e1) {e1.printStackTrace();}	

	    
	    LinearLayout campos = new LinearLayout(mContext);
        campos.setOrientation(LinearLayout.VERTICAL);

	    campos.setVerticalScrollBarEnabled(true);
	    // Without a server reply the dialog still opens, but it is empty, and its Accept returns
	    // at once.
	    if (resul_cuentas!=null && resul_cuentas.length>0)
	    {  		
			  // The list is built only the first time, so values already entered survive when the
			  // dialog is reopened. At most the first twelve server rows are copied, one per fixed
			  // index.
			  if (lista_conceptos==null) 
			    {  
				 lista_conceptos=new ArrayList<mb_concepto>();  // cuentas de cobro. 
                if (resul_cuentas.length>0)
				 {				 
				 mb_concepto regcon=new mb_concepto();
				 regcon.setCtocuenta(resul_cuentas[0][0]);//codigo cuenta
				 regcon.setCtonaturaleza(resul_cuentas[0][1]);
				 regcon.setCtonombre(resul_cuentas[0][2]);
				 lista_conceptos.add(regcon);
				 }   
                if (resul_cuentas.length>1)
				 {				 
				 mb_concepto regcon=new mb_concepto();
				 regcon.setCtocuenta(resul_cuentas[1][0]);//codigo cuenta
				 regcon.setCtonaturaleza(resul_cuentas[1][1]);
				 regcon.setCtonombre(resul_cuentas[1][2]);
				 lista_conceptos.add(regcon);
				 }   
                if (resul_cuentas.length>2)
				 {				 
				 mb_concepto regcon=new mb_concepto();
				 regcon.setCtocuenta(resul_cuentas[2][0]);//codigo cuenta
				 regcon.setCtonaturaleza(resul_cuentas[2][1]);
				 regcon.setCtonombre(resul_cuentas[2][2]);
				 lista_conceptos.add(regcon);
				 }   
                if (resul_cuentas.length>3)
				 {				 
				 mb_concepto regcon=new mb_concepto();
				 regcon.setCtocuenta(resul_cuentas[3][0]);//codigo cuenta
				 regcon.setCtonaturaleza(resul_cuentas[3][1]);
				 regcon.setCtonombre(resul_cuentas[3][2]);
				 lista_conceptos.add(regcon);
				 }   
                if (resul_cuentas.length>4)
				 {				 
				 mb_concepto regcon=new mb_concepto();
				 regcon.setCtocuenta(resul_cuentas[4][0]);//codigo cuenta
				 regcon.setCtonaturaleza(resul_cuentas[4][1]);
				 regcon.setCtonombre(resul_cuentas[4][2]);
				 lista_conceptos.add(regcon);
				 }   
                if (resul_cuentas.length>5)
				 {				 
				 mb_concepto regcon=new mb_concepto();
				 regcon.setCtocuenta(resul_cuentas[5][0]);//codigo cuenta
				 regcon.setCtonaturaleza(resul_cuentas[5][1]);
				 regcon.setCtonombre(resul_cuentas[5][2]);
				 lista_conceptos.add(regcon);
				 }   
                if (resul_cuentas.length>6)
				 {				 
				 mb_concepto regcon=new mb_concepto();
				 regcon.setCtocuenta(resul_cuentas[6][0]);//codigo cuenta
				 regcon.setCtonaturaleza(resul_cuentas[6][1]);
				 regcon.setCtonombre(resul_cuentas[6][2]);
				 lista_conceptos.add(regcon);
				 }   
                if (resul_cuentas.length>7)
				 {				 
				 mb_concepto regcon=new mb_concepto();
				 regcon.setCtocuenta(resul_cuentas[7][0]);//codigo cuenta
				 regcon.setCtonaturaleza(resul_cuentas[7][1]);
				 regcon.setCtonombre(resul_cuentas[7][2]);
				 lista_conceptos.add(regcon);
				 }   
                if (resul_cuentas.length>8)
				 {				 
				 mb_concepto regcon=new mb_concepto();
				 regcon.setCtocuenta(resul_cuentas[8][0]);//codigo cuenta
				 regcon.setCtonaturaleza(resul_cuentas[8][1]);
				 regcon.setCtonombre(resul_cuentas[8][2]);
				 lista_conceptos.add(regcon);
				 }   
                if (resul_cuentas.length>9)
				 {				 
				 mb_concepto regcon=new mb_concepto();
				 regcon.setCtocuenta(resul_cuentas[9][0]);//codigo cuenta
				 regcon.setCtonaturaleza(resul_cuentas[9][1]);
				 regcon.setCtonombre(resul_cuentas[9][2]);
				 lista_conceptos.add(regcon);
				 }   
                if (resul_cuentas.length>10)
				 {				 
				 mb_concepto regcon=new mb_concepto();
				 regcon.setCtocuenta(resul_cuentas[10][0]);//codigo cuenta
				 regcon.setCtonaturaleza(resul_cuentas[10][1]);
				 regcon.setCtonombre(resul_cuentas[10][2]);
				 lista_conceptos.add(regcon);
				 }   
                if (resul_cuentas.length>11)
				 {				 
				 mb_concepto regcon=new mb_concepto();
				 regcon.setCtocuenta(resul_cuentas[11][0]);//codigo cuenta
				 regcon.setCtonaturaleza(resul_cuentas[11][1]);
				 regcon.setCtonombre(resul_cuentas[11][2]);
				 lista_conceptos.add(regcon);
				 }   
	          }
                // One label and numeric field per concept, up to twelve. Each field is prefilled
                // with the saved value when that value is above zero.
                if (resul_cuentas.length>0)
			  	 {
	        	   txtvalor1Lb = new TextView(mContext);   
	  	       	   txtvalor1Lb.setText("Concepto "+resul_cuentas[0][2]);   
	   	      	   txtvalor1Lb.setTextSize(12);						
	   		       txtvalor1= new EditText(mContext);   
	   		 	   txtvalor1.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);	      	 
	   					txtvalor1.setHint(resul_cuentas[0][2]);
	   				if (lista_conceptos.get(0).getCtovalor() !=null && ( lista_conceptos.get(0).getCtovalor() >0) )	  
	   					{  txtvalor1.setText(String.valueOf(lista_conceptos.get(0).getCtovalor())) ; }    	  			
	   				campos.addView(txtvalor1Lb );   
	   				campos.addView(txtvalor1);
                }   
                if (resul_cuentas.length>1)
			  	 {
	        	   txtvalor2Lb = new TextView(mContext);   
	  	       	   txtvalor2Lb.setText("Concepto "+resul_cuentas[1][2]);   
	   	      	   txtvalor2Lb.setTextSize(12);						
	   		       txtvalor2= new EditText(mContext);   
	   		 	   txtvalor2.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);	      	 
	   					txtvalor2.setHint(resul_cuentas[1][2]);
	   				if (lista_conceptos.get(1).getCtovalor() !=null && ( lista_conceptos.get(1).getCtovalor() >0) )	  
	   					{  txtvalor2.setText(String.valueOf(lista_conceptos.get(1).getCtovalor())) ; }    	  			
	   				campos.addView(txtvalor2Lb );   
	   				campos.addView(txtvalor2);
                }   
                if (resul_cuentas.length>2)
			  	 {
	        	   txtvalor3Lb = new TextView(mContext);   
	  	       	   txtvalor3Lb.setText("Concepto "+resul_cuentas[2][2]);   
	   	      	   txtvalor3Lb.setTextSize(12);						
	   		       txtvalor3= new EditText(mContext);   
	   		 	   txtvalor3.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);	      	 
	   					txtvalor3.setHint(resul_cuentas[2][2]);
	   				if (lista_conceptos.get(2).getCtovalor() !=null && ( lista_conceptos.get(2).getCtovalor() >0) )	  
	   					{  txtvalor3.setText(String.valueOf(lista_conceptos.get(2).getCtovalor())) ; }    	  			
	   				campos.addView(txtvalor3Lb );   
	   				campos.addView(txtvalor3);
                }   
                if (resul_cuentas.length>3)
			  	 {
	        	   txtvalor4Lb = new TextView(mContext);   
	  	       	   txtvalor4Lb.setText("Concepto "+resul_cuentas[3][2]);   
	   	      	   txtvalor4Lb.setTextSize(12);						
	   		       txtvalor4= new EditText(mContext);   
	   		 	   txtvalor4.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);	      	 
	   					txtvalor4.setHint(resul_cuentas[3][2]);
	   				if (lista_conceptos.get(3).getCtovalor() !=null && ( lista_conceptos.get(3).getCtovalor() >0) )	  
	   					{  txtvalor4.setText(String.valueOf(lista_conceptos.get(3).getCtovalor())) ; }    	  			
	   				campos.addView(txtvalor4Lb );   
	   				campos.addView(txtvalor4);
                }   
                if (resul_cuentas.length>4)
			  	 {
	        	   txtvalor5Lb = new TextView(mContext);   
	  	       	   txtvalor5Lb.setText("Concepto "+resul_cuentas[4][2]);   
	   	      	   txtvalor5Lb.setTextSize(12);						
	   		       txtvalor5= new EditText(mContext);   
	   		 	   txtvalor5.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);	      	 
	   					txtvalor5.setHint(resul_cuentas[4][2]);
	   				if (lista_conceptos.get(4).getCtovalor() !=null && ( lista_conceptos.get(4).getCtovalor() >0) )	  
	   					{  txtvalor5.setText(String.valueOf(lista_conceptos.get(4).getCtovalor())) ; }    	  			
	   				campos.addView(txtvalor5Lb );   
	   				campos.addView(txtvalor5);
                }   
                if (resul_cuentas.length>5)
			  	 {
	        	   txtvalor6Lb = new TextView(mContext);   
	  	       	   txtvalor6Lb.setText("Concepto "+resul_cuentas[5][2]);   
	   	      	   txtvalor6Lb.setTextSize(12);						
	   		       txtvalor6= new EditText(mContext);   
	   		 	   txtvalor6.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);	      	 
	  	
	   				if (lista_conceptos.get(5).getCtovalor() !=null && ( lista_conceptos.get(5).getCtovalor() >0) )	  
	   					{  txtvalor6.setText(String.valueOf(lista_conceptos.get(5).getCtovalor())) ; }    	  			
	   					txtvalor6.setHint(resul_cuentas[5][2]);
	   				campos.addView(txtvalor6Lb );   
	   				campos.addView(txtvalor6);
                }   
                if (resul_cuentas.length>6)
			  	 {
	        	   txtvalor7Lb = new TextView(mContext);   
	  	       	   txtvalor7Lb.setText("Concepto "+resul_cuentas[6][2]);   
	   	      	   txtvalor7Lb.setTextSize(12);						
	   		       txtvalor7= new EditText(mContext);   
	   		 	   txtvalor7.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);	      	 
	  	
	   				if (lista_conceptos.get(6).getCtovalor() !=null && ( lista_conceptos.get(6).getCtovalor() >0) )	  
	   					{  txtvalor7.setText(String.valueOf(lista_conceptos.get(6).getCtovalor())) ; }    	  			
	   					txtvalor7.setHint(resul_cuentas[6][2]);
	   				campos.addView(txtvalor7Lb );   
	   				campos.addView(txtvalor7);
                }   
                if (resul_cuentas.length>7)
			  	 {
	        	   txtvalor8Lb = new TextView(mContext);   
	  	       	   txtvalor8Lb.setText("Concepto "+resul_cuentas[7][2]);   
	   	      	   txtvalor8Lb.setTextSize(12);						
	   		       txtvalor8= new EditText(mContext);   
	   		 	   txtvalor8.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);	      	 
	  	
	   				if (lista_conceptos.get(7).getCtovalor() !=null && ( lista_conceptos.get(7).getCtovalor() >0) )	  
	   					{  txtvalor8.setText(String.valueOf(lista_conceptos.get(7).getCtovalor())) ; }    	  			
	   					txtvalor8.setHint(resul_cuentas[7][2]);
	   				campos.addView(txtvalor8Lb );   
	   				campos.addView(txtvalor8);
                }   
                if (resul_cuentas.length>8)
			  	 {
	        	   txtvalor9Lb = new TextView(mContext);   
	  	       	   txtvalor9Lb.setText("Concepto "+resul_cuentas[8][2]);   
	   	      	   txtvalor9Lb.setTextSize(12);						
	   		       txtvalor9= new EditText(mContext);   
	   		 	   txtvalor9.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);	      	 
	  	
	   				if (lista_conceptos.get(8).getCtovalor() !=null && ( lista_conceptos.get(8).getCtovalor() >0) )	  
	   					{  txtvalor9.setText(String.valueOf(lista_conceptos.get(8).getCtovalor())) ; }    	  			
	   					txtvalor9.setHint(resul_cuentas[8][2]);
	   				campos.addView(txtvalor9Lb );   
	   				campos.addView(txtvalor9);
                }   
                if (resul_cuentas.length>9)
			  	 {
	        	   txtvalor10Lb = new TextView(mContext);   
	  	       	   txtvalor10Lb.setText("Concepto "+resul_cuentas[9][2]);   
	   	      	   txtvalor10Lb.setTextSize(12);						
	   		       txtvalor10= new EditText(mContext);   
	   		 	   txtvalor10.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);	      	 
	  	
	   				if (lista_conceptos.get(9).getCtovalor() !=null && ( lista_conceptos.get(9).getCtovalor() >0) )	  
	   					{  txtvalor10.setText(String.valueOf(lista_conceptos.get(9).getCtovalor())) ; }    	  			
	   					txtvalor10.setHint(resul_cuentas[9][2]);
	   				campos.addView(txtvalor10Lb );   
	   				campos.addView(txtvalor10);
                }   
                if (resul_cuentas.length>10)
			  	 {
	        	   txtvalor11Lb = new TextView(mContext);   
	  	       	   txtvalor11Lb.setText("Concepto "+resul_cuentas[10][2]);   
	   	      	   txtvalor11Lb.setTextSize(12);						
	   		       txtvalor11= new EditText(mContext);   
	   		 	   txtvalor11.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);	      	 
	  	
	   				if (lista_conceptos.get(10).getCtovalor() !=null && ( lista_conceptos.get(10).getCtovalor() >0) )	  
	   					{  txtvalor11.setText(String.valueOf(lista_conceptos.get(10).getCtovalor())) ; }    	  			
	   					txtvalor11.setHint(resul_cuentas[10][2]);
	   				campos.addView(txtvalor11Lb );   
	   				campos.addView(txtvalor11);
                }   
                if (resul_cuentas.length>11)
			  	 {
	        	   txtvalor12Lb = new TextView(mContext);   
	  	       	   txtvalor12Lb.setText("Concepto "+resul_cuentas[11][2]);   
	   	      	   txtvalor12Lb.setTextSize(12);						
	   		       txtvalor12= new EditText(mContext);   
	   		 	   txtvalor12.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);	      	 
	  	
	   				if (lista_conceptos.get(11).getCtovalor() !=null && ( lista_conceptos.get(11).getCtovalor() >0) )	  
	   					{  txtvalor12.setText(String.valueOf(lista_conceptos.get(11).getCtovalor())) ; }    	  			
	   					txtvalor12.setHint(resul_cuentas[11][2]);
	   				campos.addView(txtvalor12Lb );   
	   				campos.addView(txtvalor12);
                } 
	    	}
    	// The fields go inside a ScrollView so all twelve pairs can be reached on a small screen.
    	ScrollView scroll = new ScrollView(mContext);	    	
     	scroll.addView(campos);                   	        	        	
       	
       	AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
       	builder.setTitle("Agregar Otros Conceptos").setView(scroll).setCancelable(false)
        .setPositiveButton("Aceptar",
		       new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog,int whichButton) 
           {
        	   
            // The total is recomputed from scratch from the fields on every Accept.
            totalcon=0;
            // sin respuesta del servidor no hay conceptos que actualizar
            if (resul_cuentas==null) return;
           
            // A non-empty field is parsed with Integer.parseInt, stored and added to totalcon. An
            // empty field stores 0. Dots are read as thousands separators, as in the payment
            // dialog, so "2.500" is 2500.
            if (resul_cuentas.length>0) 
            {	
	            if  (txtvalor1.getText()!=null  && txtvalor1.getText().length()>0)
					  { mb_concepto regcon=lista_conceptos.get(0); 
                regcon.setCtovalor(Integer.parseInt(Utilidades.replace(txtvalor1.getText().toString(), ".", ""))); 
                lista_conceptos.set(0,regcon);
                totalcon=totalcon+Integer.parseInt(Utilidades.replace(txtvalor1.getText().toString(), ".", ""));
 				  }    
				  else
				  {
         	            mb_concepto regcon=lista_conceptos.get(0);
			            regcon.setCtovalor(0);
			            lista_conceptos.set(0,regcon);	
				  }    
            }
            if (resul_cuentas.length>1) 
            {	
	            if  (txtvalor2.getText()!=null  && txtvalor2.getText().length()>0)
					  { mb_concepto regcon=lista_conceptos.get(1); 
                regcon.setCtovalor(Integer.parseInt(Utilidades.replace(txtvalor2.getText().toString(), ".", ""))); 
                lista_conceptos.set(1,regcon);
                totalcon=totalcon+Integer.parseInt(Utilidades.replace(txtvalor2.getText().toString(), ".", ""));
 				  }    
				  else
				  {
         	            mb_concepto regcon=lista_conceptos.get(1);
			            regcon.setCtovalor(0);
			            lista_conceptos.set(1,regcon);	
				  }    
            }
            if (resul_cuentas.length>2) 
            {	
	            if  (txtvalor3.getText()!=null  && txtvalor3.getText().length()>0)
					  { mb_concepto regcon=lista_conceptos.get(2); 
                regcon.setCtovalor(Integer.parseInt(Utilidades.replace(txtvalor3.getText().toString(), ".", ""))); 
                lista_conceptos.set(2,regcon);
                totalcon=totalcon+Integer.parseInt(Utilidades.replace(txtvalor3.getText().toString(), ".", ""));
 				  }    
				  else
				  {
         	            mb_concepto regcon=lista_conceptos.get(2);
			            regcon.setCtovalor(0);
			            lista_conceptos.set(2,regcon);	
				  }    
            }
            if (resul_cuentas.length>3) 
            {	
	            if  (txtvalor4.getText()!=null  && txtvalor4.getText().length()>0)
					  { mb_concepto regcon=lista_conceptos.get(3); 
                regcon.setCtovalor(Integer.parseInt(Utilidades.replace(txtvalor4.getText().toString(), ".", ""))); 
                lista_conceptos.set(3,regcon);
                totalcon=totalcon+Integer.parseInt(Utilidades.replace(txtvalor4.getText().toString(), ".", ""));
 				  }    
				  else
				  {
         	            mb_concepto regcon=lista_conceptos.get(3);
			            regcon.setCtovalor(0);
			            lista_conceptos.set(3,regcon);	
				  }    
            }
            if (resul_cuentas.length>4) 
            {	
	            if  (txtvalor5.getText()!=null  && txtvalor5.getText().length()>0)
					  { mb_concepto regcon=lista_conceptos.get(4); 
                regcon.setCtovalor(Integer.parseInt(Utilidades.replace(txtvalor5.getText().toString(), ".", ""))); 
                lista_conceptos.set(4,regcon);
                totalcon=totalcon+Integer.parseInt(Utilidades.replace(txtvalor5.getText().toString(), ".", ""));
 				  }    
				  else
				  {
         	            mb_concepto regcon=lista_conceptos.get(4);
			            regcon.setCtovalor(0);
			            lista_conceptos.set(4,regcon);	
				  }    
            }
            if (resul_cuentas.length>5) 
            {	
	            if  (txtvalor6.getText()!=null  && txtvalor6.getText().length()>0)
					  { mb_concepto regcon=lista_conceptos.get(5); 
                regcon.setCtovalor(Integer.parseInt(Utilidades.replace(txtvalor6.getText().toString(), ".", ""))); 
                lista_conceptos.set(5,regcon);
                totalcon=totalcon+Integer.parseInt(Utilidades.replace(txtvalor6.getText().toString(), ".", ""));
 				  }    
				  else
				  {
         	            mb_concepto regcon=lista_conceptos.get(5);
			            regcon.setCtovalor(0);
			            lista_conceptos.set(5,regcon);	
				  }    
            }
            if (resul_cuentas.length>6) 
            {	
	            if  (txtvalor7.getText()!=null  && txtvalor7.getText().length()>0)
					  { mb_concepto regcon=lista_conceptos.get(6); 
                regcon.setCtovalor(Integer.parseInt(Utilidades.replace(txtvalor7.getText().toString(), ".", ""))); 
                lista_conceptos.set(6,regcon);
                totalcon=totalcon+Integer.parseInt(Utilidades.replace(txtvalor7.getText().toString(), ".", ""));
 				  }    
				  else
				  {
         	            mb_concepto regcon=lista_conceptos.get(6);
			            regcon.setCtovalor(0);
			            lista_conceptos.set(6,regcon);	
				  }    
            }
            if (resul_cuentas.length>7) 
            {	
	            if  (txtvalor8.getText()!=null  && txtvalor8.getText().length()>0)
					  { mb_concepto regcon=lista_conceptos.get(7); 
                regcon.setCtovalor(Integer.parseInt(Utilidades.replace(txtvalor8.getText().toString(), ".", ""))); 
                lista_conceptos.set(7,regcon);
                totalcon=totalcon+Integer.parseInt(Utilidades.replace(txtvalor8.getText().toString(), ".", ""));
 				  }    
				  else
				  {
         	            mb_concepto regcon=lista_conceptos.get(7);
			            regcon.setCtovalor(0);
			            lista_conceptos.set(7,regcon);	
				  }    
            }
            if (resul_cuentas.length>8) 
            {	
	            if  (txtvalor9.getText()!=null  && txtvalor9.getText().length()>0)
					  { mb_concepto regcon=lista_conceptos.get(8); 
                regcon.setCtovalor(Integer.parseInt(Utilidades.replace(txtvalor9.getText().toString(), ".", ""))); 
                lista_conceptos.set(8,regcon);
                totalcon=totalcon+Integer.parseInt(Utilidades.replace(txtvalor9.getText().toString(), ".", ""));
 				  }    
				  else
				  {
         	            mb_concepto regcon=lista_conceptos.get(8);
			            regcon.setCtovalor(0);
			            lista_conceptos.set(8,regcon);	
				  }    
            }
            if (resul_cuentas.length>9) 
            {	
	            if  (txtvalor10.getText()!=null  && txtvalor10.getText().length()>0)
					  { mb_concepto regcon=lista_conceptos.get(9); 
                regcon.setCtovalor(Integer.parseInt(Utilidades.replace(txtvalor10.getText().toString(), ".", ""))); 
                lista_conceptos.set(9,regcon);
                totalcon=totalcon+Integer.parseInt(Utilidades.replace(txtvalor10.getText().toString(), ".", ""));
 				  }    
				  else
				  {
         	            mb_concepto regcon=lista_conceptos.get(9);
			            regcon.setCtovalor(0);
			            lista_conceptos.set(9,regcon);	
				  }    
            }
            if (resul_cuentas.length>10) 
            {	
	            if  (txtvalor11.getText()!=null  && txtvalor11.getText().length()>0)
					  { mb_concepto regcon=lista_conceptos.get(10); 
                regcon.setCtovalor(Integer.parseInt(Utilidades.replace(txtvalor11.getText().toString(), ".", ""))); 
                lista_conceptos.set(10,regcon);
                totalcon=totalcon+Integer.parseInt(Utilidades.replace(txtvalor11.getText().toString(), ".", ""));
 				  }    
				  else
				  {
         	            mb_concepto regcon=lista_conceptos.get(10);
			            regcon.setCtovalor(0);
			            lista_conceptos.set(10,regcon);	
				  }    
            }
            if (resul_cuentas.length>11) 
            {	
	            if  (txtvalor12.getText()!=null  && txtvalor12.getText().length()>0)
					  { mb_concepto regcon=lista_conceptos.get(11); 
                regcon.setCtovalor(Integer.parseInt(Utilidades.replace(txtvalor12.getText().toString(), ".", ""))); 
                lista_conceptos.set(11,regcon);
                totalcon=totalcon+Integer.parseInt(Utilidades.replace(txtvalor12.getText().toString(), ".", ""));
 				  }    
				  else
				  {
         	            mb_concepto regcon=lista_conceptos.get(11);
			            regcon.setCtovalor(0);
			            lista_conceptos.set(11,regcon);	
				  }    
            }
            
            // The label is updated and shown only for a positive total. With a zero total it keeps
            // whatever it showed before.
            if   (totalcon>0)
            { lbconceptos.setText("Total Otros Conceptos:$"+Utilidades.Formatocomas(totalcon.toString())) ;
			  lbconceptos.setVisibility(TextView.VISIBLE);            	
        	} 
            	         		            	           
           }}).setNegativeButton("Cancelar",
	       new DialogInterface.OnClickListener() 
	       {
	                        public void onClick(DialogInterface dialog, int whichButton) 
	                        {            	        	   	            	    
	                        } 
	                        }
	       );
		  AlertDialog alert = builder.create();
		  alert.show();
    }
    
    
    /**
     * Index of the tapped row. The row-click listener writes it and the amount dialog's Accept
     * reads it.
     */
    private int itemPosition;
    
    private void updateView(int index){
        View v = lv.getChildAt(index -
            lv.getFirstVisiblePosition());

        TextView txtTobeChange = (TextView) v.findViewById(R.id.item8);
        txtTobeChange.setText("45555");
    }
    
    
	/**
	 * Queries the server for the selected client's documents and rebuilds fillMaps, the adapter
	 * and the balance label. Resetting registrosCar and bloqproces here is what allows a new
	 * payment round and a new receipt.
	 */
	private void actualizar_list()
	{  
		Mng_application appState = ((Mng_application) getApplicationContext());
		lbnombre.setText(appState.getVinnombre());	
		lbnit.setText("Nit:"+appState.getVincedula()+ " Suc:"+ appState.getVinsucur() );	
		// Map keys and row view ids are matched by position, so both arrays must keep the same
		// order and length.
		String[] de = {"rowid","factura", "valor","venc","fechaven","cuota","cuentas","abono"}; ///nombres de los items
	    int[] para = {R.id.item1,R.id.item2, R.id.item3,R.id.item4, R.id.item5,R.id.item6,R.id.item7,R.id.item8}; // identificadores de los items.
		this.registrosCar=0;
		
		fillMaps = new ArrayList<HashMap<String, String>>();                   
		// The rows shown must be the ones fillMaps holds, so the old list goes until a reply fills
		// the new one.
		lv.setAdapter(null);
		String wcedula;
		Integer totalsum=0;
				
		// '#' becomes 'N' for the same URL reason as in crear_recibo.
		wcedula = appState.getVincedula().trim().replace("#", "N"  ); 
		
		String rutaw=appState.getUrl_servidorOnline()+"jv_cartera3.php?cedula="+wcedula+"&sucur="+appState.getVinsucur().trim();
		Log.e(rutaw, rutaw);
		
		int i=0; 	    	
		Utilidades = new utilidades();
		try{         
		// Each reply row is read as eight columns. Columns 0, 1, 2, 4, 5 and 6 are placed into the
		// row map below.
		String[][] resulcon = Utilidades.consulta_Web_res(rutaw,8);       
		// On a null reply the method returns before a new adapter is set and before bloqproces is
		// reset.
		if (resulcon==null) 
		{ 
			Toast.makeText(getApplicationContext(),"Cliente sin documentos de cartera."  , Toast.LENGTH_LONG).show();
			return;
		}		
			// Re-opens the receipt guard now that fresh documents are loaded.
			bloqproces=0;
				for(i=0;i<resulcon.length;i++)
				{
								 HashMap<String, String> map = new HashMap<String, String>();
								 //------agregando columna en el List dinamico
							     map.put("rowid", i+"-"); 
							     //-------
                                 map.put("factura", resulcon[i][0]);
							     map.put("venc", "Ven:"+resulcon[i][1].trim());	
                                 map.put("valor", "$ "+resulcon[i][2].trim());                                 
                                 // The balance total removes dots and parses an int, for example
                                 // "1.250.000" becomes 1250000. A value that cannot be parsed
                                 // throws, and the catch below skips setting the adapter.
                                 totalsum=totalsum+Integer.valueOf(Utilidades.replace(resulcon[i][2].trim(), ".", ""));
                                 map.put("fechaven", "Ven:"+resulcon[i][4].trim());
                                 map.put("cuentas", resulcon[i][5].trim()); //cuentas 
                                 map.put("cuota", "Cuo:"+resulcon[i][6].trim());  //cuota
                                 // An empty abono marks the row as unpaid. crear_recibo skips such
                                 // rows.
                                 map.put("abono", "");  //nuevo abono.

                                 fillMaps.add(map);
				}
			// The adapter is built on fillMaps itself, so later set() calls followed by
			// notifyDataSetChanged() update the visible rows.
			adapterS = new SimpleAdapter(mContext, fillMaps, R.layout.cartera_online_item, de, para);
			lv.setAdapter(adapterS);
			lbsaldo.setText("Total: $"+  Utilidades.Formatocomas(String.valueOf(totalsum)));
		   }
	       catch (Exception e1) {e1.printStackTrace();}		

	 }	 
	
	
	

		 /**
		  * Starts the MB_vinculados activity.
		  */
		 protected void launchini()
		 {
		   	 Intent i; 
			 i = new Intent( this, MB_vinculados.class);
			 startActivity(i);
		 }
	
		 protected void launchmenu_ppal()
		 {
		 }

		 
	 /**
	  * Calls finish() before the superclass, so calling this method directly from the menu or
	  * after printing closes the screen.
	  */
	 @Override
	    protected void onDestroy() 
	 {
	 		finish();
			super.onDestroy();
	   }	
		
		/**
		 * Menu ids: 1 create receipt, 6 extra concepts (only when Var_carmulc is "1"), 2 show
		 * note, 3 reload, 4 pay all in full, 5 exit. onOptionsItemSelected switches on these ids.
		 */
		@Override
		public boolean onCreateOptionsMenu(Menu menu)
		{
		
			menu.add(0, 1, 0,"CREAR RECIBO");
			
			if  (appState.getVar_carmulc().equals("1"))
	 	     menu.add(0, 6, 0,"OTROS CONCEPTOS");
			
			menu.add(0, 2, 0,"NOTA DE RECIBO");
			menu.add(0, 3, 0,"ACTUALIZAR");
			menu.add(0, 4, 0,"CANCELACION TOTAL");
			menu.add(0, 5, 0,"SALIR");
		
			
			return true;
		}
		
		
	 	
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean res=true;
			switch( item.getItemId() ) 
			{
			
			case 1: 
			{
				// Only clients whose Tip_cliente is "0" may create receipts. Any other value gets
				// a read-only message.
				if (appState.getTip_cliente().equals("0"))  	
			    crear_recibo();
				else	
				 Toast.makeText(mContext,"La versión actual es de solo consulta.", Toast.LENGTH_LONG).show();
				
			}
			break;			
			case 6: 
			{
				otros_Conceptos();
			}
			break;
			case 2: 
			{
			 ll_nota.setVisibility(View.VISIBLE);
			}
			break;
			case 3: 
			{   actualizar_list() ;  }
			break;
			case 4: 
			{
				pago_total();
			}
			break;
			
			
			
			case 5: 
			{
				
				// Exits by calling onDestroy directly, which finishes the activity.
				onDestroy();
			}
			break;
			
			// Returns false for unknown ids, so the framework can handle them.
			default: 
			{  res=false;
		
			}
			break;
			}
		    
			return res;
		}	 
	
}
