/*
 * Collects a new client's ID number, name, address, phone and a free note, then files them as one
 * pending event record asking for the client to be created. onCreate binds the views and reads the
 * event types. If that read fails, the screen closes. The save button and the save menu item both
 * run crear_nota, which validates the fields, writes the record, may log a GPS location and then
 * finishes. The Back key only moves the task to the background, so the exit button or menu item is
 * the way to close the screen.
 */
package bribevio.room;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;
import java.util.List;

import bribevio.room.data.mb_evento;
import bribevio.room.data.mb_eventoDataSource;
import bribevio.room.data.mb_tipoevento;
import bribevio.room.data.mb_tipoeventoDataSource;
import bribevio.room.data.mb_vinculado;
import bribevio.room.data.mb_vinculadoDataSource;

public class MB_vinculado_crea extends Activity{

	   /** Called when the activity is first created. */
		private	Context mContext;
		private Button btn_salir,btn_guardar;
		private TextView txt1;		
		private EditText txtnota,txtcedula, txtnombre,txtdireccion,txttelefono;
		private mb_vinculado vinculado_act;				
		private mb_eventoDataSource  eventoDataSource;
		private mb_tipoeventoDataSource  tipoeventoDataSource;
		private mb_vinculadoDataSource  vinculadoDataSource;
		private ProgressDialog progressDialog;
		/**
		 * Assigned only in crear_nota, and only after the four required fields pass validation.
		 */
		private utilidades Utilidades;
		private Mng_application appState;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// Supplies the current user, the shared date format and the GPS flags used when
			// saving; the cast throws ClassCastException unless the application object is an
			// Mng_application.
			appState=(Mng_application)this.getApplicationContext();
				
		  	setContentView(R.layout.vinculado_crea);
		  	mContext = this;
		  	
		  	
		  	
		  	btn_guardar=(Button) findViewById(R.id.btn_guardar);		  	
		  	btn_salir=(Button) findViewById(R.id.btn_salir);				  	
		  	txt1 = (TextView)findViewById(R.id.txt1);
		  	
		  	txtnota = (EditText)findViewById(R.id.txtnota);		  	
		  	txtcedula = (EditText)findViewById(R.id.txtcedula);
		  	txtnombre = (EditText)findViewById(R.id.txtnombre);
		  	txtdireccion = (EditText)findViewById(R.id.txtdireccion);
		  	txttelefono = (EditText)findViewById(R.id.txttelefono);	
		  			  	
		  	// Any exception while reading event types closes the screen through launchini, before
		  	// the stack trace is printed.
		  	try {
				tipoeventoDataSource = new mb_tipoeventoDataSource(mContext);
				tipoeventoDataSource.open();
				List<mb_tipoevento> lista_tipoeventos = tipoeventoDataSource.getAllReg();
				tipoeventoDataSource.close();
				String[] teventos = new String[lista_tipoeventos.size()];
				for (int i=0;i<lista_tipoeventos.size();i++){
					teventos[i]=lista_tipoeventos.get(i).getTpecodigo()+"-"+lista_tipoeventos.get(i).getTpenombre();
				}					
				txt1.setText("SOLICITUD PARA CREACIÓN DE CLIENTE.");
				
			} catch (Exception e) {				
				launchini();
				e.printStackTrace();
			}
		  						  	  		  		
		    //boton guardar cc 
		  	btn_guardar.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {					
					crear_nota();			
				}
	       });
		  	
		  	//boton salir, vuelve a estado principal 
		  	btn_salir.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {					
					launchini();
				}
	       });
		  	
		  	
		}

		//Verificar accion
		public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
			switch (actionId) {
			    case EditorInfo.IME_NULL:  {
			        if (event.getAction() == KeyEvent.ACTION_DOWN) {
			        }
			        break;
			    }
			}
			return true;
		}

		//retorno - closed 
	protected void launchini() {
		finish();
     }
	
	//Nueva nota 
	protected void crear_nota(){				 
		 
		//validar que los campos tengan datos 
		//cedula, nombre, direccion, telefono
		 if (txtcedula.getText().length()>2 && txtnombre.getText().length()>2 && txtdireccion.getText().length()>2 && txttelefono.getText().length()>2){	
			 Utilidades = new utilidades(); 
		 String tipo_evento="67-SOLICITUD DE CREACION";		 
		 // Null text is replaced before the message is built: "." for the note and a single space
		 // for the other fields.
		 if (txtnota.getText()==null){   
			  txtnota.setText(".");
		 }
		 if (txtcedula.getText()==null){   
			  txtcedula.setText(" ");
		 }
		 if (txtnombre.getText()==null){   
			  txtnombre.setText(" ");
		 }
		 if (txtdireccion.getText()==null){   
			  txtdireccion.setText(" ");
		 }
		 if (txttelefono.getText()==null){   
			  txttelefono.setText(" ");
		 }
		
		 
		 // The name and address are upper-cased; with ID 123 and name ana, the message reads
		 // "...CC-NIT:123", a newline, then "NOM:ANA".
		 String txtmsj="SOLICITUD CREACION DE CLIENTE "+"\n"+"CC-NIT:"+txtcedula.getText().toString()+"\n"+
				 "NOM:"+txtnombre.getText().toString().toUpperCase()+"\n"+
				 "DIR:"+txtdireccion.getText().toString().toUpperCase()+"\n"+
				 "TEL:"+txttelefono.getText().toString()+"\n"+
				 "NOTA:"+txtnota.getText().toString();
		 
         // The record carries fixed placeholders for client code, client name and branch because
         // no client exists yet; state "NO" marks it as not yet processed.
         mb_evento	reg = new mb_evento();
			reg.setEvecliente("0000");        		
			reg.setEveclinomb("SOLICITUD CREACION");     		   		   
			reg.setEvesucur(".");			
			reg.setEvetipo(tipo_evento);
			reg.setEvenota(txtmsj);
	   		Date today = new Date();		   	 
	   		// The timestamp uses the application's shared date-time formatter, so it matches the
	   		// format of other stored events.
	   		reg.setEvefecha(appState.getDateFormatfechora().format(today));
            reg.setEvevende(appState.getVar_user());
            reg.setEveestado("NO");            
			// The data source is opened, written and closed within this call, so no connection
			// outlives the save.
			eventoDataSource = new mb_eventoDataSource(mContext);
			eventoDataSource.open();
			eventoDataSource.createReg(reg);
			eventoDataSource.close();  		    			    
			Toast toast = Toast.makeText(getApplicationContext(), "Solicitud ingresada correctamente.", Toast.LENGTH_LONG);
		   	toast.show();
		   	
		   	//Registrar logs GPS
			if (((appState.getVar_gps().equals("1")) && appState.getVar_gps_buscando().equals("0")) || ((appState.getVar_gps().equals("2")) && appState.getVar_gps_buscando().equals("0"))) {
				Utilidades.QC_location_docs(mContext);
			}
		   	
			// The screen closes only after a successful save; a validation failure keeps it open
			// with the typed data.
			finish();
		 } else{
			Toast toast = Toast.makeText(getApplicationContext(), "Debe registrar los datos del vinculado.", Toast.LENGTH_LONG);
		   	toast.show(); 
		 }
															
	}	
						
		
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {	   
	    MenuInflater inflater = getMenuInflater();
   		inflater.inflate(R.layout.menu_vinculado_crea, menu);  		
   		
   		return true;
   }
   
   @Override
   public boolean onOptionsItemSelected(MenuItem menuItem) {
           // Save and exit repeat the button actions; m_notas finishes this screen and then starts
           // MB_visitas with request code 0.
           switch (menuItem.getItemId()) {
           case R.id.m_guardar:
        	   //Menu guardar					
				crear_nota();	
	          break;
           case R.id.m_salir:
        	   //Menu retornar          		            	   
				launchini();
	          break;
           case R.id.m_notas:
        	   //Menu ver notas 
        	   launchini();
	          Intent is = new Intent(mContext, MB_visitas.class);
			  startActivityForResult(is, 0);               
	        break;
            default:
                   return super.onOptionsItemSelected(menuItem);
           }
           return true;
   } 
   
   @Override
   public boolean onKeyDown(
       int keyCode, KeyEvent event)  {
       // Back sends the whole task to the background instead of finishing, so typed data survives
       // until the user returns.
       if ((keyCode == KeyEvent.KEYCODE_BACK)) {
           //usuario back home	
           moveTaskToBack(false);  
           return true;
           
       }else
       return super.onKeyDown(keyCode, event);
   }
   
   private Handler mHandler = new Handler();
   
   /**
    * Running this runnable follows the same validate-and-save path as the save button.
    */
   final Runnable ejecutaraccion = new Runnable() {
       public void run() {
       	crear_nota();
          }
   };
   
}
