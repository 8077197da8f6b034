/*
 * Edits the device's stored connection settings and lets the user pull fresh database files from
 * the configured server, start an app update or open the SQL console. onCreate loads the first
 * config row into the form, and the save handler writes the form back through configDataSource,
 * reports the values to a remote registration page and closes the screen. The two download buttons
 * share the progressDialog field with DownloadFileAsync: each handler creates and shows the dialog
 * before starting the task, and the task's progress and completion callbacks then update and
 * dismiss that same dialog. Each download also records an mb_evento row.
 */
package bribevio.room;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Random;

import bribevio.room.data.config;
import bribevio.room.data.configDataSource;
import bribevio.room.data.mb_evento;
import bribevio.room.data.mb_eventoDataSource;
import bribevio.room.utils.UpdateApp;

public class MB_configuracion extends Activity {
	private utilidades Utilidades;
	private Mng_application appState;
	private Context mContext;
	private Spinner spinner;
    private Button btn_guardar,btn_cancelar,btn_actualizar,btn_descargar_db,btn_descargar_cata,btn_consola;
	/**
	 * The first config row read in onCreate, or null when the table was empty; the save handler
	 * inserts a new row only in that null case.
	 */
	private config reg;
    private EditText txtnit,txtmac,txtvendedor,txtservidor,txtservidoronline;
    /**
     * Reassigned and reopened inside the click handlers, so no single connection stays open for
     * the life of the activity.
     */
    private configDataSource datasource;
    String pnumber,imei;
	/**
	 * Set by a download handler just before a DownloadFileAsync starts and read by that task's
	 * callbacks; a later download replaces the reference.
	 */
	private ProgressDialog progressDialog;

@Override
public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.configuracion);
	  appState = ((Mng_application)getApplicationContext());    
      btn_guardar=(Button)findViewById(R.id.btn_guardar); 
      btn_cancelar=(Button)findViewById(R.id.btn_cancelar); 
      txtnit= (EditText)findViewById(R.id.txtnit);
      txtservidor= (EditText)findViewById(R.id.txtservidor);
      txtvendedor= (EditText)findViewById(R.id.txtvendedor);
      txtmac= (EditText)findViewById(R.id.txtmac);  
      btn_actualizar=(Button)findViewById(R.id.btn_actualizar); 
      btn_descargar_db=(Button)findViewById(R.id.btn_descargar); 
      btn_descargar_cata=(Button)findViewById(R.id.btn_descargar_cata); 
      btn_consola=(Button)findViewById(R.id.btn_consola); 
      txtservidoronline=(EditText) findViewById(R.id.txtservidoronline); 
      mContext=this; 
      String[] ruta={"1-OFFLINE"};
      spinner = (Spinner) findViewById(R.id.spinner);
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_item, ruta);
	  adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      spinner.setAdapter(adapter);      
              
      datasource = new configDataSource(this);
      datasource.open();
      TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE );
      // Device identifier shown in the MAC field; this local variable shadows the imei field,
      // which is never assigned here.
      String imei = telephonyManager.getDeviceId();
      telephonyManager.getLine1Number(); 
      List<config> values = datasource.getAllConfig();       
      // Only the first row is used; with no rows the form stays blank, reg stays null, and the MAC
      // field gets neither the device id nor the disabled state.
      if (values!=null&&values.size()>0){ 
    	  reg= values.get(0);      
    	  txtmac.setText(imei);
	      txtnit.setText(reg.getNit());
	      txtservidor.setText(reg.getServidor());
	      txtvendedor.setText(reg.getVendedor());
	      txtmac.setEnabled(false);
	      txtservidoronline.setText(reg.getServidoronline());  
      }
      datasource.close();
      
    btn_guardar.setOnClickListener(new  View.OnClickListener() { 
  		@Override
  		public void onClick(View v) {
  			// On a first save there is no row yet, so one is inserted with default values and the
  			// setters below then overwrite the user-editable columns.
  			if (reg == null) {
  				datasource = new configDataSource(mContext);
  				datasource.open();
  				reg = datasource.createConfg("", "", "", ".", "1", "", "SI", "NO", ".");
  				datasource.close();
  			}
  			reg.setNit(txtnit.getText().toString());
  			reg.setMac(txtmac.getText().toString());
  			reg.setServidor(txtservidor.getText().toString());	
  			// The selector holds only "1-OFFLINE", and an ArrayAdapter reports the selected
  			// position as the item id, so this stores "0".
  			reg.setOnline(String.valueOf(spinner.getSelectedItemId()));	
  			reg.setVendedor(txtvendedor.getText().toString());	
  			reg.setServidoronline(txtservidoronline.getText().toString());	
  			datasource= new configDataSource(mContext);
  			datasource.UpdateEmp(reg);
  			Toast.makeText(getApplicationContext(), "Configuración actualizada exitosamente." , Toast.LENGTH_LONG).show();  
  		// Built from the same trimmed form values after the local save, so a failed request leaves
  		// the local settings already stored.
  		String mirutam= "http://www.vendor.example/android_register_conf.php?usu="+ txtvendedor.getText().toString().trim()+"&nit="+ txtnit.getText().toString().trim()+"&imei="+txtmac.getText().toString().trim()+"&serv="+ txtservidor.getText().toString().trim()+"&ver=offline";
		Utilidades= new utilidades();
		// A failure of the web call is only printed, so the screen still closes through launchini.
		try {
			Utilidades.consulta_Web(mirutam);
		} catch (Exception e) {
			e.printStackTrace();
		}		
  			launchini();
  		
  		}
      });
    
    btn_consola.setOnClickListener(new  View.OnClickListener() {
    		@Override
    		public void onClick(View v) {   				
    			Intent is = new Intent(mContext,MB_consola.class);
   		        startActivity(is);
    	      	 		
    		}
    });
    
    btn_descargar_cata.setOnClickListener(new  View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(mContext).
			setTitle("Seguro de actualizar los catálogos  ?").
			setMessage("Se actualizaran los listados de catálogos.").
			setPositiveButton("SI", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
		  	// Both the seller code and the server address need at least two characters; otherwise
		  	// only the toast is shown and nothing is downloaded.
		  	if (txtvendedor.getText()!=null&&txtvendedor.getText().length()>1&&txtservidor.getText()!=null&&txtservidor.getText().length()>1){
		  		Utilidades= new utilidades();
		  		Random randomic = new Random();
		  		// The dialog must exist before execute, because onProgressUpdate and onPostExecute
		  		// act on the progressDialog field.
		  		progressDialog = new ProgressDialog(mContext);	
		  		progressDialog.setMessage("Descargando Catálogos.");
		  		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		  		progressDialog.setIndeterminate(true);
		  		progressDialog.setCancelable(false);
		  		progressDialog.show();	
		  		new DownloadFileAsync().execute("http://" + txtservidor.getText().toString().trim() + "descargar_db2.php?ven=" + txtvendedor.getText().toString().trim() +"&a="+randomic.nextInt(100) ,"mng_db2.db3");	
		  		// The event is written right after the task starts, so it is recorded whether or
		  		// not the download later succeeds.
		  		Date today = new Date();
		  		mb_evento reg =new mb_evento();
		  		reg.setEvecliente(".");
		  		reg.setEveclinomb(".");
				reg.setEvesucur(".");
				reg.setEvetipo("76-DESCARGA LISTADOS (S)");
				reg.setEvenota("DESCARGA LISTADOS ADM: "+appState.getDateFormatfechora().format(today));		
				reg.setEvefecha(appState.getDateFormatfechora().format(today));
				reg.setEvevende(appState.getVar_user());
				reg.setEveestado("NO");
				mb_eventoDataSource eventoDataSource = new mb_eventoDataSource(mContext);
				eventoDataSource.open();
				eventoDataSource.createReg(reg);		
				eventoDataSource.close();			
		  	}else{
		  		Toast.makeText(getApplicationContext(), "El código de vendedor es incorrecto." , Toast.LENGTH_LONG).show();  
		  	}				    
		}
	}).setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
			}).show();

			}
    });
    
    btn_descargar_db.setOnClickListener(new  View.OnClickListener() {
		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(mContext).
			setTitle("Seguro de actualizar la base de datos principal?").
			setMessage("Se borraran todos los documentos,registros y eventos almacenados.").
			setPositiveButton("SI", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
		  	if (txtvendedor.getText()!=null&&txtvendedor.getText().length()>1&&txtservidor.getText()!=null&&txtservidor.getText().length()>1){	
		  		Utilidades= new utilidades();	
		  		Random randomic = new Random();
		  		// This button first runs utilidades.sincronizar_bdlocal for mng_db1.db3, then
		  		// starts the same mng_db2.db3 download and event record as the catalog button.
		  		Utilidades.sincronizar_bdlocal(mContext,"mng_db1.db3","http://" + txtservidor.getText().toString().trim()+ "descargar_db1.php?ven=" + txtvendedor.getText().toString().trim()  +"&ran="+randomic.nextInt(100));
		  		progressDialog = new ProgressDialog(mContext);	
		  		progressDialog.setMessage("Descargando Catálogos.");
		  		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		  		progressDialog.setIndeterminate(true);
		  		progressDialog.setCancelable(false);
		  		progressDialog.show();	
		  		new DownloadFileAsync().execute("http://" + txtservidor.getText().toString().trim() + "descargar_db2.php?ven=" + txtvendedor.getText().toString().trim() +"&a="+randomic.nextInt(100) ,"mng_db2.db3");   		
		  		Date today = new Date();
		  		mb_evento reg =new mb_evento();
		  		reg.setEvecliente(".");
		  		reg.setEveclinomb(".");
				reg.setEvesucur(".");
				reg.setEvetipo("76-DESCARGA LISTADOS (S)");
				reg.setEvenota("DESCARGA LISTADOS BD-ADM: "+appState.getDateFormatfechora().format(today));		
				reg.setEvefecha(appState.getDateFormatfechora().format(today));
				reg.setEvevende(appState.getVar_user());
				reg.setEveestado("NO");
				mb_eventoDataSource eventoDataSource = new mb_eventoDataSource(mContext);
				eventoDataSource.open();
				eventoDataSource.createReg(reg);		
				eventoDataSource.close();
		  	}else{
		  		Toast.makeText(getApplicationContext(), "El código de vendedor es incorrecto." , Toast.LENGTH_LONG).show();  
		  	}	
			}
			}).setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
			}).show();
      }
      });
    
    btn_cancelar.setOnClickListener(new  View.OnClickListener() {
		@Override
		public void onClick(View v) {	
			launchini();	
			 }
      });
  
    btn_actualizar.setOnClickListener(new  View.OnClickListener() {
		
		@Override
		public void onClick(View v) {     
	        	new AlertDialog.Builder(mContext)
               .setTitle("Seguro de actualizar Manager Mobile ?").
               setMessage("Podría borrar la información de la  versión actual.").
               setPositiveButton("SI", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						 // UpdateApp gets the package address and the external storage directory
						 // as its two execute arguments, and runs only after the user answers
						 // "SI".
						 UpdateApp atualizaApp = new UpdateApp();
						 atualizaApp.setContext(getApplicationContext());
					     atualizaApp.execute("http://www.vendor.example/android/mng_offline.apk", Environment.getExternalStorageDirectory().toString());
			
						}
					}).setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
	
					}
					}).show();
      }
      });
}

/**
 * Save and cancel both end here, finishing this activity so the previous one on the back stack is
 * shown again.
 */
protected void launchini() {
	 finish();
  }

@Override
public boolean onCreateOptionsMenu(Menu menu) {
  // The single menu item has id 1, which is the case matched in onOptionsItemSelected.
  menu.add(0, 1, 0, "SALIR");  
  return true;     
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case 1:
    	// salir
		launchini();
		break;
    }
  return false;
}

/**
 * Inner class so it can reach mContext, progressDialog and getApplicationContext; argument 0 is
 * the URL and argument 1 the database file name, and the result is null on success or the
 * exception text on failure.
 */
class DownloadFileAsync extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	
		@Override
		protected String doInBackground(String... aurl) {
			int count;
			try {
	
				URL u = new URL(aurl[0]);
	
				HttpURLConnection c = (HttpURLConnection) u.openConnection();
	
				c.setRequestMethod("GET");
	
				// Both timeouts are 2*60000 ms, that is two minutes.
				c.setReadTimeout(2*60000);
				c.setConnectTimeout(2*60000);
	
				c.setDoOutput(true);
				
				c.connect();

				int lenghtOfFile = c.getContentLength();
	
				// The file goes into the directory holding the app's databases, so the download
				// replaces a database by name.
				String PATH = mContext.getDatabasePath(aurl[1]).getParent();
	
				// Writing to a ".tmp" file keeps the current database intact while the body is
				// read; an exception during the transfer skips the delete and rename below and
				// leaves the old file in place.
				File outputFile = new File(PATH, aurl[1] + ".tmp");
	
				FileOutputStream fos = new FileOutputStream(outputFile);
	
				InputStream is = c.getInputStream();
	
				byte data[] = new byte[1024*2];
				long total = 0; 
	
				while ((count = is.read(data)) > 0) { 
					total += count; 
					// Percentage of the reported length read so far, e.g. for a 400,000-byte body,
					// after 100,000 bytes this publishes "25".
					publishProgress("" + (int) ((total * 100) / lenghtOfFile)); 
					fos.write(data, 0, count);
	
				}
	
				fos.close();
				// The old database is removed first so the finished temporary file can be renamed
				// to the database's own name.
				mContext.deleteDatabase(aurl[1]);
				outputFile.renameTo(new File(PATH, aurl[1]));
	
			} catch (Exception e) {
	
				Log.d("Error----------->", e.getMessage());
				// This text becomes the error argument of onPostExecute, which shows it in a
				// toast.
				return e.toString();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			// Each value is an integer percentage string published by doInBackground.
			progressDialog.setProgress(Integer.parseInt(progress[0]));

		}

		@Override
		protected void onPostExecute(String error) {
			
			// The dialog is dismissed on both success and failure; the toast appears only when
			// doInBackground returned an error text.
			progressDialog.dismiss();
			if (error != null)
				Toast.makeText(getApplicationContext(), "Error en la descarga de catálogos: " + error, Toast.LENGTH_LONG).show();
		}
}
}
