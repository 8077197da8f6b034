/*
 * Screen for writing a short message to a seller and saving it locally. onCreate reads every
 * seller from the seller store into a spinner as "code-name" entries. The save button and the
 * GUARDAR menu entry both call crear_nota, which turns the chosen entry and the typed text into a
 * message record, writes it through the message store and closes the screen. If loading the
 * sellers throws, the screen is set to finish at once. The Back key sends the whole task to the
 * background instead of closing this screen.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;
import java.util.List;

import bribevio.room.data.mb_eventoDataSource;
import bribevio.room.data.mb_mensaje;
import bribevio.room.data.mb_mensajeDataSource;
import bribevio.room.data.mb_vendedor;
import bribevio.room.data.mb_vendedorDataSource;
import bribevio.room.data.mb_vinculado;

public class MB_mensaje_crea extends Activity {
private Button btn_guardar,btn_salir;
private EditText txtnota;
private TextView txt1;
private Spinner spinner ;
private utilidades Utilidades;
private Context mContext;
private Mng_application appState;
private mb_mensajeDataSource mensajeDataSource;
private mb_eventoDataSource eventoDataSource;
private mb_vendedorDataSource vendedorDataSource;
private mb_vinculado vinculado_act;

private ProgressDialog progressDialog;
private Handler mHandler = new Handler();

final Runnable ejecutaraccion = new Runnable() {      
	public void run() {
		crear_nota();
}
};



public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	appState = ((Mng_application)this.getApplicationContext());
	setContentView(R.layout.visita_crea);
	mContext = this;
	Utilidades = new utilidades();
	btn_guardar = (Button) findViewById(R.id.btn_guardar);
	btn_salir = (Button) findViewById(R.id.btn_salir);
	
	txt1 = (TextView) findViewById(R.id.txt1);
	txtnota = (EditText) findViewById(R.id.txtnota);

	// Consume the Enter key so the note stays on a single line
	txtnota.setOnKeyListener(new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean handled = false;
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
			   handled = true;
				  break;
				  default:
			   break;
			}
			return handled;
		}
	});
	try {
		// The seller store is opened only long enough to read all rows and is closed before the
		// spinner is built, so the labels below come from an in-memory list.
		vendedorDataSource = new mb_vendedorDataSource(mContext);
		vendedorDataSource.open();
		List<mb_vendedor> lista_vendedores = vendedorDataSource.getAllReg();
		vendedorDataSource.close();
		// Each label is the seller code, a hyphen, then the name; crear_nota later gets the code
		// back by splitting the label on the hyphen.
		String[] vendedores = new String[lista_vendedores.size()];	
		for (int i=0; i<lista_vendedores.size();i++) {		
		      vendedores[i] =lista_vendedores.get(i).getVencodigo()+"-"+lista_vendedores.get(i).getVennombre();
		}
		txt1.setText("Envio de mensaje max 512 Caracteres.");
		spinner = (Spinner) findViewById(R.id.spinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, vendedores);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}catch (Exception e) {
		// Any failure while loading sellers asks the screen to finish, but onCreate still goes on
		// below and wires the buttons.
		launchini();
		e.printStackTrace();
	}

	btn_guardar.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			crear_nota();
		}
	});
	
	btn_salir.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			launchini();
		}
	});
	
}

/**
 * Finishes the screen; the framework then runs onDestroy.
 */
protected void launchini(){
	finish();
}

/**
 * Builds and stores a message, then closes the screen. With no seller to pick nothing is stored.
 */
protected void crear_nota(){

	// A null selection means the spinner's adapter is empty; the screen stays open so the user can
	// leave with the exit button.
	if (spinner.getSelectedItem()==null) {
		Toast.makeText(getApplicationContext(),"No hay vendedores para enviar el mensaje.", Toast.LENGTH_LONG).show();
		return;
	}
	// Example: "15-JUAN PEREZ" splits to ["15", "JUAN PEREZ"], and partes[0], "15", becomes the
	// destination.
	String[] partes=spinner.getSelectedItem().toString().split("-");
	
	 if (txtnota.getText()==null) {
		 txtnota.setText(".");
	 }
	 	mb_mensaje reg = new mb_mensaje();
		reg.setMsjmensaje(txtnota.getText().toString());
		// The type is fixed to ENV. The sender code and name come from the shared application
		// state, and the entry time is formatted with its date-time formatter.
		reg.setMsjtipo("ENV");
		reg.setMsjenviado(appState.getVar_user());
		reg.setMsjnombre(appState.getVar_usernombre());
		Date today = new Date();
		reg.setMsjfechaing(appState.getDateFormatfechora().format(today));
		reg.setMsjdestino(partes[0]);


			// A new store instance is opened for each save and closed right after the insert,
			// before the toast and finish.
			mensajeDataSource = new mb_mensajeDataSource(mContext);
			mensajeDataSource.open();
			mensajeDataSource.createReg(reg);
			mensajeDataSource.close();
			Toast.makeText(getApplicationContext(),"Mensaje creado correctamente.", Toast.LENGTH_LONG).show();
			finish();

  }

// ############################################# Menu de Opciones en el celular.

public boolean onCreateOptionsMenu(Menu menu) {
	// Item ids 1 to 3 are the values matched in onOptionsItemSelected below.
	menu.add(0, 1, 0, "VER VISITAS");
	menu.add(0, 2, 0, "GUARDAR");
	menu.add(0, 3, 0, "SALIR");
	return true;
}

public boolean onOptionsItemSelected(MenuItem item) {
	boolean result=true;
	switch (item.getItemId()) {
	case 1:{
		// Finishes this screen and opens the visit list in its place.
		launchini();
		Intent app_visitas = new Intent(mContext, MB_visitas.class);
		startActivityForResult(app_visitas, 0);
	}	
	break;
	case 2:{
		crear_nota();
	} 
	break;
	case 3:{
		launchini();
	} 
	break;
	// Unknown ids return false so the framework can handle them.
	default: result= false;
	}
	return result;
}

public boolean onKeyDown( int keyCode, KeyEvent event) {
    boolean result = true;
    switch ( keyCode )
    {
    case KeyEvent.KEYCODE_BACK: {
    	// Back does not finish the activity; the task moves to the background and this screen
    	// keeps its state, including the typed text.
    	moveTaskToBack( false );
       	break;
    }
    default: {
    	// Every other key gets the default handling.
    	result = super.onKeyDown( keyCode, event );
    	break;
    }
    }
    return result;
}

}
