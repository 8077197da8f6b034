/*
 * Android screen that sets up the header of a new sales order for the customer held in the shared
 * application state, then hands off to an order-entry or order-generation screen. onCreate reads
 * flags from Mng_application to show or hide the warehouse, catalog, zone, delivery-date and
 * payment-method rows, loads the customer record and its portfolio balances, works out available
 * credit and fills the summary labels. crear_pedido checks the typed term against payment-method
 * limits, the customer's maximum term and portfolio policy, then takes a document number, builds
 * an mb_pedido, stores it with the current selections in the application state, finishes this
 * screen and starts the next one. The save button and the menu items all go through crear_pedido,
 * and the delivery-date field is filled by default or by a date picker.
 */
package bribevio.room;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import bribevio.room.data.mb_carteraDataSource;
import bribevio.room.data.mb_formapago;
import bribevio.room.data.mb_pedido;
import bribevio.room.data.mb_usuario;
import bribevio.room.data.mb_usuarioDataSource;
import bribevio.room.data.mb_vinculado;
import bribevio.room.data.mb_vinculadoDataSource;

/**
 * crear_pedido reads vinculado_act, cupoact and totalCarteraVencida, which onCreate sets, so it
 * relies on onCreate having loaded a valid customer.
 */
public class MB_pedido_crea extends Activity {
	private Button btn_guardar;
	private Button btn_salir;
	
	private TextView txt1;
	private TextView txt2;
	private TextView txt3;
	private TextView txt4;
	
	private EditText txtplazo; 
	private EditText txtfechaent;
	private TableLayout tlformapago;
	private TableLayout tlcatalogo;
	private TableLayout tlbodega;
	private TableLayout tlzona;
	private TableLayout tlfechaent;
	
	private Spinner spinnerzona;
	private Spinner spinner;
	private Spinner spinnercatalogo;
	private Spinner spinnerformaspago;
	private int selected=0;
	private int buffKey=0;
	/**
	 * Customer credit limit minus total portfolio balance, set in onCreate; it stays null when the
	 * customer record or balance is missing.
	 */
	private Integer cupoact;
	/**
	 * Both totals are overwritten from mb_carteraDataSource in onCreate; the overdue total feeds
	 * the portfolio-policy check in crear_pedido.
	 */
	private Integer totalcartera=0;
	private Integer totalCarteraVencida=0;
	private int bloqproces=0;
	/**
	 * Filled only when var_fpdesc is "1"; while it is empty, crear_pedido skips the term range
	 * check for payment methods.
	 */
	private List<mb_formapago> lista_formaspago=new ArrayList<mb_formapago>();
	
     private utilidades Utilidades;
     private mb_vinculado vinculado_act;
     private mb_vinculadoDataSource vinculadoDataSource;
     private mb_carteraDataSource carteraDataSource;
     private Context mContext;
	 private  Mng_application appState;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // The application object is shared across screens and holds the selected customer, the
	    // user and the configuration flags; this screen reads from it and writes values back for
	    // the next screen.
	    appState = ((Mng_application)getApplicationContext()); 
		setContentView(R.layout.pedido_crea);
		mContext=this;
			btn_guardar = (Button) findViewById(R.id.btn_guardar);
			btn_salir = (Button) findViewById(R.id.btn_salir);
			
			txt1 = (TextView) findViewById(R.id.txt1);
			txt2 = (TextView) findViewById(R.id.txt2);
			txt3 = (TextView) findViewById(R.id.txt3);
			txt4 = (TextView) findViewById(R.id.txt4);
			
			txtplazo = (EditText) findViewById(R.id.txtplazo);    
			
			tlformapago = (TableLayout) findViewById(R.id.tlformapago);
			tlbodega = (TableLayout) findViewById(R.id.tlbodega);
			tlcatalogo = (TableLayout) findViewById(R.id.tlcatalogo);
			tlzona     = (TableLayout) findViewById(R.id.tlzona);
			tlfechaent = (TableLayout) findViewById(R.id.tlfechaent);
			txtfechaent = (EditText) findViewById(R.id.txtfechaent);
			
			spinnerzona  = (Spinner) findViewById(R.id.spinnerzona);
			spinner      = (Spinner) findViewById(R.id.spinner);
			spinnercatalogo = (Spinner) findViewById(R.id.spinnercatalogo);
			spinnerformaspago = (Spinner) findViewById(R.id.spinnerformaspago);
			
			// Each spinner source starts as one empty entry, so an adapter still has an item to
			// show when its row is hidden or the data is empty.
			String[] wbodegas = {""};
			String[] wcatalogos = {""};
			String[] wzonas = {""};
			String[] wformaspago = {""};
	
			Utilidades=  new utilidades();
		
			final java.util.Date today = new java.util.Date();
			txtfechaent.setText(appState.getDateFormat().format(today));		
			
			// A touch opens dialog 17, which onCreateDialog builds as a date picker; returning
			// false lets normal touch handling go on.
			txtfechaent.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (v==txtfechaent) {
						showDialog(17);
					}
					return false;
				}
			});
			// With no key listener the user cannot type here, so the text comes only from the
			// default above or from the picker.
			txtfechaent.setKeyListener (null);
			
			// More than one character is required before the list is shown; a value such as
			// "B1,B2" becomes the two spinner items "B1" and "B2".
			if(appState.getUsubodegas()!=null && appState.getUsubodegas().length()>1)
			{
				tlbodega.setVisibility(View.VISIBLE);
				wbodegas=appState.getUsubodegas().split(",");
			}else{
				tlbodega.setVisibility(View.GONE);
			}
			
			// Flag "2" lets the user choose a catalog from the "+"-separated list; crear_pedido
			// applies that choice to the order.
			if(appState.getUsubloqcat().equals("2"))
			{
				wcatalogos=Utilidades.split(appState.getUsucataventas(),"+");
				tlcatalogo.setVisibility(View.VISIBLE);
			}else{
				tlcatalogo.setVisibility(View.GONE);
			}
			
			if(appState.getVar_doczona().equals("1"))
			{
				tlzona.setVisibility(View.VISIBLE);
			}
			else
			{
				tlzona.setVisibility(View.GONE);
			}
			
			if(appState.getVar_fecent().equals("1"))
			{
				tlfechaent.setVisibility(View.VISIBLE);
			}
			else
			{
				tlfechaent.setVisibility(View.GONE);
			}
			
			// Each entry reads "code-name   Desc-discount"; crear_pedido splits the selected text
			// on "-" and takes the first part as the code, so code "02" with name "CONTADO" and
			// discount 5 shows "02-CONTADO   Desc-5" and yields "02".
			if(appState.getVar_fpdesc().equals("1")){
					tlformapago.setVisibility(View.VISIBLE);	
					vinculadoDataSource = new mb_vinculadoDataSource(mContext);
					vinculadoDataSource.open();
					lista_formaspago=vinculadoDataSource.getFormasPago();
					if(lista_formaspago.size()> 0){
						wformaspago=new String[lista_formaspago.size() ];
						for (int i=0 ; i<lista_formaspago.size();i++){
							wformaspago[i]= lista_formaspago.get(i).getFpgcodigo()+"-"+lista_formaspago.get(i).getFpgnombre()+ "   Desc-"+lista_formaspago.get(i).getFpgdescto();
						}
					}
					// The source is closed right after reading and is opened again below for the
					// customer lookup.
					vinculadoDataSource.close();
					ArrayAdapter<String>  adapterxfp = new  ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,wformaspago);
					adapterxfp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinnerformaspago.setAdapter(adapterxfp);
			}else{
				tlformapago.setVisibility(View.GONE);	
				spinnerformaspago.setAdapter(new  ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,wformaspago));
			}	
			// A var_fpag other than "0" shows the payment row even after it was hidden above; when
			// var_fpdesc is not "1" the spinner then holds only the empty entry.
			if(!appState.getVar_fpag().equals("0")){	 tlformapago.setVisibility(View.VISIBLE);}
			
			ArrayAdapter<String>  adapterx = new  ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,wcatalogos);
			adapterx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnercatalogo.setAdapter(adapterx);
			
			ArrayAdapter<String>  adapter = new  ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,wbodegas);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
	
		   vinculadoDataSource = new mb_vinculadoDataSource(mContext);
		   vinculadoDataSource.open();
		   // The customer is looked up by id, branch and day taken from the application state.
		   vinculado_act = vinculadoDataSource.cons_vincula(appState.getVincedula(),appState.getVinsucur(),appState.getVindia());
	       vinculadoDataSource.close();
	       
	       if(vinculado_act!=null)
	       {
	    	   appState.setVinactivo(vinculado_act.getVinactivo());
	       }
	       
	       carteraDataSource = new mb_carteraDataSource(mContext);
		   carteraDataSource.open();
		   // A null total sends the block below to the "Registro no valido" branch, which closes
		   // the screen.
		   totalcartera   = carteraDataSource.cons_cartera_saldo(appState.getVincedula(),appState.getVinsucur() );
		   totalCarteraVencida =  carteraDataSource.cons_cartera_saldo_vencida(appState.getVincedula() , appState.getVinsucur());
		   carteraDataSource.close();	
		   Utilidades= new utilidades();
			try{
			if(vinculado_act!=null && totalcartera!=null){
				appState.setVincatalog(vinculado_act.getVincatalog());
				appState.setVar_plazo(vinculado_act.getVinplazo().toString());
				appState.setVar_saldo(Utilidades.Formatocomas(totalcartera.toString()));
				// A limit longer than nine characters is cut to its first nine before parsing,
				// which keeps the value within int range; "1500000000" becomes 150000000. With a
				// limit of "5000000" and a total of 1200000, cupoact is 3800000.
				if(vinculado_act.getVincupo().length()>9)
				{
					String val=vinculado_act.getVincupo().substring(0,9);
					cupoact  = Integer.parseInt(val) - totalcartera;
				}else{
					cupoact  = Integer.parseInt(vinculado_act.getVincupo()) - totalcartera;
				}
				appState.setVar_dispo(cupoact.toString());
				appState.setVar_descuento(vinculado_act.getVindcto_c1());
				
				txt1.setText("CC/Nit:" + appState.getVincedula().toString().trim() + "  SUC:"  + appState.getVinsucur().toString().trim());		
				txt2.setText(appState.getVinnombre().toString().trim());
				txt3.setText("PLAZO MAX:" + vinculado_act.getVinplazo().toString() + "  CUPO:" + Utilidades.Formatocomas(cupoact.toString()));	
				txt4.setText("TOTAL CARTERA:" + Utilidades.Formatocomas(totalcartera.toString())+ "  CAT:" + vinculado_act.getVincatalog());		
				txtplazo.setText(vinculado_act.getVinplazo().toString());
				// When the initial note contains "plzact=no", the term keeps the customer's
				// maximum and cannot be typed over.
				if(appState.getVar_notaini().toString().trim().contains("plzact=no")  )
				{
					txtplazo.setKeyListener(null);
				}
	
		}else{
			Toast.makeText(getApplicationContext(), "Registro  no valido", Toast.LENGTH_LONG).show();
			launchini();	
		}
	}catch(Exception e) {
		Toast.makeText(getApplicationContext(), "Error en información de formas de pago del cliente.",Toast.LENGTH_LONG).show();
	    launchini();
	    e.printStackTrace();
	}
			btn_guardar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
				     // Argument "0" makes crear_pedido open MB_pedido afterwards.
				     crear_pedido("0");
				}
			});
			
			btn_salir.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{					
					launchini();
				}
			});
	
			// When the term is blocked, InputType.TYPE_NULL also stops the soft keyboard from appearing.
			if(appState.getVar_blqplz().equals("1"))
			{
				txtplazo.setInputType(InputType.TYPE_NULL);
				txtplazo.setEnabled(false);
			}
	}
	
	/**
	 * finish() only marks the activity to close; callers that start another screen afterwards
	 * still run their remaining code.
	 */
	protected void launchini()
	{
		finish();
	}
	/**
	 * generar "0" leads to MB_pedido and any other value to MB_pedidos_generar. Checks run in
	 * order: payment-method term range, customer maximum term, portfolio policy. The first failing
	 * check shows a Toast and stops.
	 */
	protected void crear_pedido(String generar)
	{
		if(txtplazo.getText()!=null &&  txtplazo.getText().toString().length()>0)
		{
			// If the selected code matches no loaded method, mindias and maxdias stay 0, so only a
			// term of 0 passes. With a minimum of 0 and a maximum of 30, a term of 45 is rejected.
			if(appState.getVar_fpctrl().equals("1")){
				int mindias = 0;
				int maxdias= 0;
				
					String[] wformaspago = spinnerformaspago.getSelectedItem().toString().trim().split("-");
					if(lista_formaspago.size()> 0){
						for (int i=0 ; i<lista_formaspago.size();i++){
							if(lista_formaspago.get(i).getFpgcodigo().equals(wformaspago[0])){
								mindias = Integer.valueOf( lista_formaspago.get(i).getFpgmindias());
								maxdias =Integer.valueOf(lista_formaspago.get(i).getFpgmaxdias());
								}
						}
						if(Integer.valueOf(txtplazo.getText().toString())<mindias || Integer.valueOf(txtplazo.getText().toString())>maxdias ){
							Toast.makeText(getApplicationContext(),"El plazo no es válido para la forma de pago seleccionada mínimo "+mindias+" máximo "+maxdias,Toast.LENGTH_LONG).show();
							return;}
						}
			}
				if(txtplazo.getText()!=null )
				{
					if(txtplazo.getText().length() > 0 ){
		                    // A term above the customer's maximum is rejected unless the
		                    // customer's active status is "9", which also skips the portfolio
		                    // checks below.
		                    if( Integer.valueOf(txtplazo.getText().toString()) > Integer.valueOf(appState.getVar_plazo()) 
		                    		&& !vinculado_act.getVinactivo().equals("9"))
		                    {
									Toast.makeText(getApplicationContext(), "Este plazo no es válido para este cliente ", Toast.LENGTH_LONG).show();
	
								}else{
										// Under this policy any overdue balance forces a term of
										// 0, and available credit of 10 or less also blocks any
										// term above 0; a term of 0 passes both checks.
										if(appState.getUsupolcar().equals("1") && !vinculado_act.getVinactivo().equals("9"))
										{
											if(totalCarteraVencida>0 && Integer.valueOf(txtplazo.getText().toString())>0)
											 	{
												Toast.makeText(getApplicationContext(),"Cartera Vencida: $" + Utilidades.Formatocomas(totalCarteraVencida.toString()),Toast.LENGTH_LONG).show();
												Toast.makeText(getApplicationContext(),"Las politicas de cartera bloquean el plazo del documento a 0 .",Toast.LENGTH_LONG).show();
												return;
											 	}else if(cupoact<=10.0  && Integer.valueOf(txtplazo.getText().toString())>0  )
														 {
														   	Toast.makeText(getApplicationContext(),"El vinculado no cuenta con cupo disponible para esta transacción.",Toast.LENGTH_LONG).show();
														   	return;
											 			}
												}
										// Detail lines left from an earlier open order are cleared
										// so the new order starts empty.
										if(appState.getLista_detalle_act()!=null)
										{
											appState.getLista_detalle_act().clear(); //eliminamos si hay algun pedido anterior abierto	
										}
										Integer numax=0;
										try {
											
												mb_usuarioDataSource Usuario_datasource = new mb_usuarioDataSource(mContext);
												Usuario_datasource.open();
												mb_usuario usuario = Usuario_datasource.getConsUsuario(appState.getVar_user(), appState.getVar_contr());
												// When maxdoc gives 0 for type "P", the number is
												// taken from the user record's usunumero instead.
												numax=Usuario_datasource.maxdoc(appState.getVar_user() , "P");
												if(numax==0){
													numax=Integer.valueOf(usuario.getUsunumero());
												}
												Usuario_datasource.close();
												appState.setPedtipo(usuario.getUsudocumen());
												appState.setPednumero(numax.toString());

												java.util.Date today = new java.util.Date();	
												mb_pedido pedido_new=new mb_pedido();	
												
												pedido_new.setPedtipo(usuario.getUsudocumen());
												pedido_new.setPednumero(numax.toString());
												// Flag "3" stores "." as the catalog; with flag "2"
												// the catalog is replaced below by the spinner
												// choice.
												if(appState.getUsubloqcat().equals("3"))
												{
													pedido_new.setPedcatalog(".");
												}else{
													pedido_new.setPedcatalog(appState.getVincatalog());
												}
												pedido_new.setPedactivo("NO");
												pedido_new.setPedvincula(appState.getVincedula().toString().trim());
												pedido_new.setPedsucur(appState.getVinsucur().toString().trim());
												pedido_new.setPeddescuen(appState.getVar_descuento());
												pedido_new.setPedcanal("000");
												pedido_new.setPednombre(vinculado_act.getVinnombre());
												pedido_new.setPedvende(appState.getVar_user());
												pedido_new.setPedfechora(appState.getDateFormatfechora().format(today));
												pedido_new.setPedfecha(appState.getDateFormat().format(today));
												// The default payment code "01" is replaced by the
												// selected method's code when var_fpdesc is "1".
												pedido_new.setPedfpago("01");
												pedido_new.setPednota("");
												pedido_new.setPedvalor("0");
												pedido_new.setPedplazo(txtplazo.getText().toString() );
												// Slashes become dashes, so a picker value in the
												// form yyyy/MM/dd is stored as yyyy-MM-dd.
												pedido_new.setPedfechaent(txtfechaent.getText().toString().replace("/","-"));
												pedido_new.setPedzona(".");
												if(appState.getVar_fpdesc().equals("1"))
												{
													pedido_new.setPedfpago (spinnerformaspago.getSelectedItem().toString().trim().split("-")[0]);
												}
												appState.setVar_plazoAct(Integer.valueOf(txtplazo.getText().toString() ));
												// The same object is stored, so the catalog set on
												// it further down is also seen through the
												// application state.
												appState.setPedido_new(pedido_new);
												appState.setProductos_get("pedido");
												// This uses the same more-than-one-character rule as
												// onCreate, here after trimming, so the spinner is
												// read only when the warehouse row was filled.
												if(appState.getUsubodegas()!=null && appState.getUsubodegas().trim().length()>1)
												{
													appState.setUsubodegaselec(spinner.getSelectedItem().toString().trim());
												}else{
													appState.setUsubodegaselec("");
												}
												
												if(appState.getUsubloqcat().equals("2"))
												{
													pedido_new.setPedcatalog(spinnercatalogo.getSelectedItem().toString().trim());
													appState.setVar_catabloq(spinnercatalogo.getSelectedItem().toString().trim());
												}else{
													appState.setVar_catabloq("");
												}
												// This screen is finished before the next one
												// starts, so going back does not return to it.
												if(generar.equals("0"))
												{
													launchini();
													Intent  is = new Intent(mContext, MB_pedido.class);
									    			startActivity(is);
												}else{
													launchini();
													Intent  is = new Intent(mContext, MB_pedidos_generar.class);
									    			startActivity(is);
												}
												
										}catch(Exception e) {
												  // A failure while building the order closes the
												  // screen without a message.
												  launchini();
											      e.printStackTrace();
										
										}
								  }
						} 
						else{
								Toast.makeText(getApplicationContext(), "Debe registrar el plazo de el pedido mínimo (0) cero", Toast.LENGTH_LONG).show();
						}
			    }else{
			        	Toast.makeText(getApplicationContext(), "Debe registrar el plazo de el pedido mínimo (0) cero", Toast.LENGTH_LONG).show();
			    }
		}
		else{
			// Reached when the term field is empty.
			Toast.makeText(getApplicationContext(), "El plazo registrado no es válido ", Toast.LENGTH_LONG).show();
		}	
	}
	@Override
	protected Dialog onCreateDialog(int id) {
	    Calendar c = Calendar.getInstance();
	    int cyear = c.get(Calendar.YEAR);
	    int cmonth = c.get(Calendar.MONTH);
	    int cday = c.get(Calendar.DAY_OF_MONTH);
	    Dialog dialog = null;

	    switch (id) {
	    case 17:
	        dialog = new DatePickerDialog(this, mDateSetListener, cyear, cmonth, cday);
	    }
	    return dialog;
	}
    /**
     * The month is 0-based, so 1 is added, and both parts are zero-padded; month index 2 and day 5
     * give "03" and "05".
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
	    @Override
	    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	        String ano=String.valueOf(year);
	        String mes=String.valueOf(monthOfYear+1);
	        String dia=String.valueOf(dayOfMonth);
	        if(dia.length()<2)
	        {dia ="0"+dia;}
	        if(mes.length()<2)
	        {mes ="0"+mes;}
	        String date_selected = ano+"/"+mes+"/"+dia;
	        txtfechaent.setText(date_selected);
	     }
	 };
	 	@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.layout.menu_pedido_crea, menu);
			return true;
		}
	 	
		@Override
		public boolean onOptionsItemSelected(MenuItem menuItem) {					     
	        // The menu mirrors the buttons: m_guardar passes "0", m_generar passes "1" to open the
	        // generation screen, and m_salir closes.
	        switch (menuItem.getItemId()) {
	           case R.id.m_guardar:
	        	crear_pedido("0");
	  	    	 return true;
	        	case R.id.m_salir:
		  	    	launchini();
		  	    	return true;	
	            case R.id.m_generar:
				    	 crear_pedido("1");
				    	return true;			    
	            default:
	                return super.onOptionsItemSelected(menuItem);
	        }
		}

}
