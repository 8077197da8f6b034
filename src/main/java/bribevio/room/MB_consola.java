/*
 * Provides a text box whose contents run as an SQL statement against the database opened by
 * data_db1Helper, plus a button and a menu item that close the screen. ejecuta_sql opens a
 * writable connection on each run and reports either success or the exception text in a toast. The
 * back key sends the whole task to the background rather than closing this activity.
 */
package bribevio.room;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

import bribevio.room.data.data_db1Helper;
import bribevio.room.data.mb_eventoDataSource;
import bribevio.room.data.mb_tipoevento;
import bribevio.room.data.mb_tipoeventoDataSource;
import bribevio.room.data.mb_vinculado;
import bribevio.room.data.mb_vinculadoDataSource;

public class MB_consola extends Activity {
    private HashMap<String, String> ItemTMP;
    private data_db1Helper dbHelper;
	private SQLiteDatabase database;
	private Button btn_sql,btn_salir;
	private Mng_application appState;
	private Context mContext;
	private RelativeLayout mRelativeLayout;	
	private SimpleAdapter adapterS;
	private Handler mHandler = new Handler();	
	private PopupWindow mPopupWindow;
	private EditText txtnota;
	private ProgressDialog progressDialog;
	private mb_vinculadoDataSource vinculadoDataSource;
	private mb_eventoDataSource eventoDataSource;
	private mb_tipoeventoDataSource tipoeventoDataSource;
	private List<mb_tipoevento> lista_fpago;
	private mb_vinculado vinculado_act;
	private utilidades Utilidades;
	private View customView; 

/**
 * Returns true in every case; the IME_NULL branch performs no action.
 */
public boolean onEditorAction(TextView exampleView, int actionId,
		KeyEvent event) {
	if (actionId == EditorInfo.IME_NULL) {
		if (event.getAction() == KeyEvent.ACTION_DOWN)
			;
	}
	return true;
}

@Override
public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  appState = ((Mng_application)getApplicationContext()); 
	  setContentView(R.layout.consola);   
	  mContext=this;
	  btn_sql=(Button)findViewById(R.id.btn_sql);
	  btn_salir=(Button)findViewById(R.id.btn_salir);
	  txtnota=(EditText)findViewById(R.id.txtnota);
	  Utilidades= new utilidades();
	  mRelativeLayout = (RelativeLayout) findViewById(R.id.rl);
	 
	  btn_sql.setOnClickListener(new  View.OnClickListener() {	
			@Override
			public void onClick(View v) {	
				ejecuta_sql();
			 }
     });
	  
      btn_salir.setOnClickListener(new  View.OnClickListener() {	
			@Override
			public void onClick(View v) {	
				launchini();
			 }
         });
  }
  
  protected void launchini() {
	 finish();
	  }

  protected void ejecuta_sql() {
	  // Runs only when the box holds text; an empty box just shows the "Debe agregar script"
	  // toast.
	  if (txtnota.getText()!=null && txtnota.getText().toString()!= null && txtnota.getText().toString().length() > 0){			   
		try {
			  dbHelper = new data_db1Helper(mContext);			  
			  database = dbHelper.getWritableDatabase();
			  // execSQL runs one statement and returns no rows, so the console suits statements
			  // such as INSERT, UPDATE or CREATE rather than queries.
			  database.execSQL(txtnota.getText().toString());
			  // A new helper is created and closed on each run, so no connection is kept between
			  // scripts.
			  dbHelper.close();		  		
			  Toast.makeText(mContext, "El Script se ejecuto exitosamente.", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			// Any failure to open the database or run the statement is shown with its exception
			// text.
			Toast.makeText(mContext, "Error en script="+e.toString(), Toast.LENGTH_LONG).show();
		}		
	  }else{ Toast.makeText(mContext, "Debe agregar script a ejecutar. ", Toast.LENGTH_LONG).show(); }
  }

  @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The inflated menu supplies the m_salir item handled in onOptionsItemSelected.
		inflater.inflate(R.layout.menu_salir, menu);
		return true;
	}
  @Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case R.id.m_salir:
			launchini();
			return true;		
		default:
			return super.onOptionsItemSelected(menuItem);
		}
	}

 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
   if (keyCode == KeyEvent.KEYCODE_BACK) {
    // Returning true consumes the back key, so this activity stays alive behind the task; only the
    // exit button and menu item finish it.
    moveTaskToBack(false);
    return(true);
  }return(super.onKeyDown(keyCode, event));
 } 
}
