/*
 * Sets up the screen that starts an invoice for the customer held in the shared application state.
 * onCreate loads the customer record and its receivable balances, and shows or hides the optional
 * warehouse, catalog, zone, delivery-date and payment-method rows from application flags. It then
 * fills the spinners and the header texts. On save, crear_factura checks the term against the
 * customer's maximum and the receivables policy, takes the next document number, and builds an
 * mb_pedido stored in the application state. It then finishes and opens MB_factura. Date dialog 17
 * writes the chosen delivery date back into txtfechaent.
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
import android.view.MenuInflater;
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

public class MB_factura_crea extends Activity {


	
	private Button btn_guardar;
	private Button btn_salir;
	private Spinner spinner;
	private Spinner spinnercatalogo;
	private Spinner spinnerformaspago;
	private Spinner spinnerzona;
	private TextView txt1,txt2,txt3,txt4;
	private EditText txtplazo;
	private EditText txtfechaent;
	
	private TableLayout tlbodega;
	private TableLayout tlcatalogo;
	private TableLayout tlformapago;
	private TableLayout tlzona;
	private TableLayout tlfechaent;
	
	/**
	 * Shared application object: onCreate and crear_factura read configuration flags from it and
	 * write the term, balance, available credit and new document into it for the next screen.
	 */
	private Mng_application appState;
	private utilidades Utilidades;
	
	private Context mContext;
	private int selected=0;
	private int buffKey=0;
	/**
	 * Receivable balance for the current customer and branch, loaded in onCreate and subtracted
	 * from the credit limit to get cupoact.
	 */
	private Integer totalCartera = 0;
	/**
	 * Overdue balance for the same customer and branch, checked by crear_factura only when the
	 * receivables policy flag is "1".
	 */
	private Integer totalCarteraVencida = 0;
	/**
	 * Available credit, computed as credit limit minus total balance; for example a limit of
	 * 500000 with a balance of 320000 gives 180000.
	 */
	private Integer cupoact;
	/**
	 * Customer looked up by id, branch and day; when null, onCreate shows an error toast and
	 * closes the screen.
	 */
	private mb_vinculado vinculado_act;

	private int bloqproces=0;
	
	private List<mb_formapago> lista_formaspago = new ArrayList<mb_formapago>();
	
    private mb_carteraDataSource carteraDataSource;
    private mb_vinculadoDataSource vinculadoDataSource;
    
    @Override 
    public void onCreate(Bundle savedInstanceState) { 
    super.onCreate(savedInstanceState);
    appState=(Mng_application) getApplicationContext();
	setContentView(R.layout.factura_crea);
	
	mContext=this;
	
	btn_guardar =(Button) findViewById(R.id.btn_guardar);
	btn_salir =(Button) findViewById(R.id.btn_salir);
	
	txt1 = (TextView) findViewById(R.id.txt1);
	txt2 = (TextView) findViewById(R.id.txt2);
	txt3 = (TextView) findViewById(R.id.txt3);
	txt4 = (TextView) findViewById(R.id.txt4);
	
	txtplazo = (EditText) findViewById(R.id.txtplazo);
	
	tlbodega = (TableLayout) findViewById(R.id.tlbodega);
	tlformapago = (TableLayout) findViewById(R.id.tlformapago);
	tlcatalogo = (TableLayout) findViewById(R.id.tlcatalogo);
	tlzona = (TableLayout) findViewById(R.id.tlzona);
	tlfechaent = (TableLayout) findViewById(R.id.tlfechaent);
	
	txtfechaent = (EditText) findViewById(R.id.txtfechaent);
	
	spinnerzona = (Spinner) findViewById(R.id.spinnerzona);
	spinner = (Spinner) findViewById(R.id.spinner);
	spinnercatalogo = (Spinner) findViewById(R.id.spinnercatalogo);
	spinnerformaspago = (Spinner) findViewById(R.id.spinnerformaspago);

	// Each spinner array starts with one empty entry, so the adapters always get at least one item
	// even when the matching option stays off.
	String[] wbodegas= {""};
	String[] wcatalogos= {""};
	String[] wformaspago= {""};
	String[] wzona= {""};

	Utilidades = new utilidades();

	Date today = new Date();
	// The delivery date defaults to today in the application's date format; only the date dialog
	// changes it afterwards.
	txtfechaent.setText(appState.getDateFormat().format(today));

	vinculadoDataSource = new mb_vinculadoDataSource(mContext);
	vinculadoDataSource.open();
	vinculado_act = vinculadoDataSource.cons_vincula(appState.getVincedula(), appState.getVinsucur(), appState.getVindia());
	vinculadoDataSource.close();

	// Returning false leaves the touch to the field's normal handling after the dialog is
	// requested.
	txtfechaent.setOnTouchListener(new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (v == txtfechaent) {
				// delivery date picker dialog
				showDialog(17);
			}
			return false;
		}
	});
	
	// With no key listener the field cannot be typed into, so the date comes only from the default
	// or the picker.
	txtfechaent.setKeyListener(null);

    // A warehouse string longer than one character is split on commas into the spinner's choices;
    // null or a single character hides the row and keeps the one empty entry.
    if (appState.getUsubodegas()!=null && appState.getUsubodegas().length()>1){
    	tlbodega.setVisibility(View.VISIBLE);	    
    	wbodegas =appState.getUsubodegas().split(",");
    }
    else{
    	tlbodega.setVisibility(View.GONE);
    }
    
    // Only flag "2" shows the catalog choice, with the catalogs taken from the user's sales
    // catalog string split on "+".
    if (appState.getUsubloqcat().equals("2")){
    	wcatalogos = Utilidades.split(appState.getUsucataventas(),"+");
    	tlcatalogo.setVisibility(View.VISIBLE);
    }
    else{
    	tlcatalogo.setVisibility(View.GONE);
    }
    
    if (appState.getVar_doczona().equals("1")){
    	tlzona.setVisibility(View.VISIBLE);
    }
    else{
    	tlzona.setVisibility(View.GONE);
    }

    if (appState.getVar_fecent().equals("1")){
    	tlfechaent.setVisibility(View.VISIBLE);
    }
    else{
    	tlfechaent.setVisibility(View.GONE);
    }
    
    // Any flag other than "0" shows payment methods, each listed as "code-name" so crear_factura
    // can recover the code from the text before the first "-". An empty list leaves the spinner
    // with the single empty entry.
    if (!appState.getVar_fpag().equals("0")){
	    tlformapago.setVisibility(View.VISIBLE);
	    vinculadoDataSource = new mb_vinculadoDataSource(mContext);
	    vinculadoDataSource.open();
	    lista_formaspago = vinculadoDataSource.getFormasPago();
	    if (lista_formaspago.size()>0){
	    	wformaspago=new String[lista_formaspago.size()];
	    	for (int i=0; i<lista_formaspago.size(); i++){
	    		wformaspago[i]=lista_formaspago.get(i).getFpgcodigo()+"-"+lista_formaspago.get(i).getFpgnombre();
	    	}
	    }
	    vinculadoDataSource.close();
	    // Application of the Array to the Spinner
	    ArrayAdapter<String> adapterxfp = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, wformaspago);
	    adapterxfp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinnerformaspago.setAdapter(adapterxfp);
    }
    else{
	    tlformapago.setVisibility(View.GONE);
    }
    
    // Application of the Array to the Spinner
    ArrayAdapter<String> adapterx = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, wcatalogos);
    adapterx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinnercatalogo.setAdapter(adapterx);
    
    ArrayAdapter<String> adapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, wbodegas);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(adapter);
   
    carteraDataSource = new mb_carteraDataSource(mContext);
    carteraDataSource.open();
	// Both balances are read within one open/close of the receivables data source.
	totalCartera = carteraDataSource.cons_cartera_saldo(appState.getVincedula(),appState.getVinsucur());
	totalCarteraVencida = carteraDataSource.cons_cartera_saldo_vencida(appState.getVincedula(),appState.getVinsucur());		
	carteraDataSource.close();
	Utilidades = new utilidades();
    
	try {    
		// Application state and header texts are filled only when the customer exists and the
		// balance is not null. A non-numeric credit limit makes parseInt throw, which lands in the
		// catch and also closes the screen.
		if (vinculado_act !=null && totalCartera!=null){
							
			appState.setVincatalog(vinculado_act.getVincatalog());
			appState.setVar_plazo(vinculado_act.getVinplazo().toString());
			appState.setVar_saldo(Utilidades.Formatocomas(totalCartera.toString()));
			cupoact = Integer.parseInt(vinculado_act.getVincupo()) - totalCartera;
			appState.setVar_dispo(cupoact.toString());
			appState.setVar_descuento(vinculado_act.getVindcto_c1());
			appState.setVar_cart_act(totalCartera);
			
			txt1.setText("CC/Nit:"+appState.getVincedula().trim()+"  SUC:"+appState.getVinsucur().trim());
			txt2.setText(appState.getVinnombre().trim());
			txt3.setText("PLAZO MAX:"+vinculado_act.getVinplazo().toString()+"  CUPO:"+(Utilidades.Formatocomas(cupoact.toString())));
			txt4.setText("TOTAL CARTERA:"+Utilidades.Formatocomas(totalCartera.toString())+"  CAT:"+vinculado_act.getVincatalog());
			
			txtplazo.setText(vinculado_act.getVinplazo().toString());
			
			// An initial note containing "plzact=no" makes the term field read-only while it keeps
			// showing the customer's maximum term.
			if (appState.getVar_notaini().trim().contains("plzact=no")){
				txtplazo.setKeyListener(null);
			}

		}	
		else{
			Toast.makeText(getApplicationContext(), "Registro  no valido",
					Toast.LENGTH_LONG).show();
			launchini();
		}
	} catch (Exception e) {
		Toast.makeText(getApplicationContext(), "Error en informaci\u00f3n de"
				+ " formas de pago del cliente.",
				Toast.LENGTH_LONG).show();
		launchini();
		e.printStackTrace();
	}
	
	btn_guardar.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			crear_factura();
		}
	});
	
	btn_salir.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			launchini();
		}
	});
	
	// A second, independent lock: blqplz "1" also removes the input type and disables the term
	// field.
	if (appState.getVar_blqplz().equals("1")){
		txtplazo.setInputType(InputType.TYPE_NULL);
		txtplazo.setEnabled(false);
	}
	
    }
      
    /**
     * Closes this screen; used by exit, by the error paths and by crear_factura just before it
     * opens MB_factura.
     */
    protected void launchini() {

		finish();
    	
    }
    
    /**
     * The term must be non-empty and no greater than getVar_plazo, which onCreate set to the
     * customer's maximum; for example a maximum of 30 and an entry of 45 gives the invalid-term
     * toast and nothing is created.
     */
    protected void crear_factura() {
    	
    	
				if (txtplazo.getText()!=null){
				if (txtplazo.getText().length()>0){
				 if (Integer.valueOf(txtplazo.getText().toString())<=Integer.valueOf(appState.getVar_plazo())){
					 
					 	// Under policy "1" any overdue balance, or an available credit of 10 or
					 	// less, limits the term to 0. For example, cupoact 8 with term 15 is
					 	// refused, while term 0 passes both checks.
					 	if (appState.getUsupolcar().equals("1")){
							
							if (totalCarteraVencida>0 && Integer.valueOf(txtplazo.getText().toString())>0){
								Toast.makeText(getApplicationContext(), "Cartera Vencida: $"+Utilidades.Formatocomas(totalCarteraVencida.toString()),
										Toast.LENGTH_LONG).show();
								Toast.makeText(getApplicationContext(), "Las politicas de cartera bloquean el plazo del documento a 0 .",
										Toast.LENGTH_LONG).show();
								return;
							}
							else if(cupoact<=10.0 && Integer.valueOf(txtplazo.getText().toString())>0){
								Toast.makeText(getApplicationContext(), "El vinculado no cuenta con cupo disponible para esta transacci\u00f3n.",
										Toast.LENGTH_LONG).show();
								return;
							}
						  											
					 	}
					 
					// Detail lines left from an earlier document are cleared so the new document
					// starts empty.
					if (appState.getLista_detalle_act()!=null){
					    appState.getLista_detalle_act().clear();
					}
					Integer numax = 0;
					try {
						mb_usuarioDataSource Usuario_datasource = new mb_usuarioDataSource(mContext);
						Usuario_datasource.open();
						mb_usuario usuario=Usuario_datasource.getConsUsuario(appState.getVar_user(), appState.getVar_contr());
            // The number comes from maxdoc for this user and type "F"; when that gives 0, the
            // user's own invoice number is used instead.
            numax = Usuario_datasource.maxdoc(appState.getVar_user(),"F");
            if (numax==0){
            	numax = Integer.valueOf(usuario.getUsunumfac());
            }
						Usuario_datasource.close();
						// Document type and number are also kept in the application state apart
						// from the mb_pedido.
						appState.setFactipo(usuario.getUsudocfac());
						appState.setFacnumero(numax.toString());
						
						Date today = new Date();
						mb_pedido pedido_new = new mb_pedido();
						pedido_new.setPedtipo(usuario.getUsudocfac());
						pedido_new.setPednumero(numax.toString());
						pedido_new.setPedcatalog(appState.getVincatalog());
						// The new document starts inactive with value "0", channel "000" and zone
						// "."; the next screen works from these starting values.
						pedido_new.setPedactivo("NO");
						pedido_new.setPedvincula(appState.getVincedula().trim());
						pedido_new.setPedsucur(appState.getVinsucur().trim());
						pedido_new.setPeddescuen(appState.getVar_descuento());
						pedido_new.setPedcanal("000");
						pedido_new.setPednombre(vinculado_act.getVinnombre());
						pedido_new.setPedvende(appState.getVar_user());
						pedido_new.setPedfechora(appState.getDateFormatfechora().format(today));
					    pedido_new.setPedfecha(appState.getDateFormat().format(today));
					    // The delivery date is the one in txtfechaent: today unless one was
					    // picked in the date dialog.
					    pedido_new.setPedfechaent(txtfechaent.getText().toString());
					    pedido_new.setPedzona(".");
						// With payment methods off the code is fixed at "01"; otherwise it is the
						// part before the first "-" of the selected entry, so "03-CASH" gives
						// "03".
						if (appState.getVar_fpag().equals("0")){
						pedido_new.setPedfpago("01");
						}
						else{
						pedido_new.setPedfpago(spinnerformaspago.getSelectedItem().toString().trim().split("-")[0].trim());
						}
						pedido_new.setPednota("");
						pedido_new.setPedvalor("0");
						pedido_new.setPedplazo(txtplazo.getText().toString());
						appState.setVar_plazoAct(Integer.valueOf(txtplazo.getText().toString()));
						appState.setPedido_new(pedido_new);
						appState.setProductos_get("pedido");
							
							// The warehouse choice is kept only under the same length test as in
							// onCreate, here after trimming; otherwise an empty selection is
							// stored.
							if (appState.getUsubodegas()!=null && appState.getUsubodegas().trim().length()>1){
								appState.setUsubodegaselec(spinner.getSelectedItem().toString().trim());
							}
							else{
								appState.setUsubodegaselec("");
							}
							
							// A chosen catalog replaces the customer's catalog on the document and
							// is also kept as the locked catalog; otherwise that value is cleared.
							if (appState.getUsubloqcat().equals("2")){
								pedido_new.setPedcatalog(spinnercatalogo.getSelectedItem().toString().trim());
								appState.setVar_catabloq(spinnercatalogo.getSelectedItem().toString().trim());
							}
							else{
								appState.setVar_catabloq("");
						    }
							
							// The screen is finished before MB_factura starts. Any exception in
							// the block also finishes it without opening the next screen.
							launchini();
							Intent is=new Intent(mContext,MB_factura.class);
				    		startActivity(is);
			    		
					} catch (Exception e) {
						launchini();
						e.printStackTrace();
					}
				}
				else{
					Toast.makeText(getApplicationContext(), "Este plazo no es v\u00e1lido para este cliente ",
							Toast.LENGTH_LONG).show();
				}
				}
				else{
					Toast.makeText(getApplicationContext(), "Debe registrar el plazo de el pedido m\u00ednimo (0) cero",
							Toast.LENGTH_LONG).show();
				}
				}
				else{
					Toast.makeText(getApplicationContext(), "Debe registrar el plazo de el pedido m\u00ednimo (0) cero",
							Toast.LENGTH_LONG).show();
				}
 
    }
    
    /**
     * Id 17 builds a date picker opened on the current date with mDateSetListener as callback; any
     * other id gets null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
      final Calendar c = Calendar.getInstance();
      DatePickerDialog dialog=null;
      int cyear = c.get(Calendar.YEAR);
      int cmonth = c.get(Calendar.MONTH);
      int cday = c.get(Calendar.DAY_OF_MONTH);
      switch (id) { 
        case 17: 
      	  dialog= new DatePickerDialog(this, mDateSetListener, cyear, cmonth, cday);
      	  return dialog;
      }
      return null;
    }

    /**
     * Writes the picked date as year/month/day with two-digit month and day. The month is the
     * picker's zero-based index plus one, so index 2 and day 5 give "03" and "05".
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
    new DatePickerDialog.OnDateSetListener() { 
      public void onDateSet(DatePicker view, int year,
      int monthOfYear, int dayOfMonth) {
      String ano,mes,dia,date_selected;

      ano = String.valueOf(year);
      mes = String.valueOf(monthOfYear+1);
      dia = String.valueOf(dayOfMonth);

      if(dia.length() < 2) dia = "0"+dia;
      if(mes.length() < 2) mes = "0"+mes;     

      date_selected = ano+"/"+mes+"/"+dia;

      txtfechaent.setText(date_selected);
      }
    }; 
    
    
    
    /**
     * Inflates the menu resource for this screen; returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {    		
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.layout.menu_pedido_crea, menu);
    	return true;
    	}
    
    /**
     * Exit and save items do the same as the two buttons and report the event as handled; other
     * items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	switch (item.getItemId())
    	{
    	case R.id.m_salir:
    		launchini();
    		break;
    	case R.id.m_guardar:
    		crear_factura();
    		break;    	
    	default:
    	return super.onOptionsItemSelected(item);
    	}
    	return true;
    	}

}
