/*
 * Lists the return documents recorded for one date and lets the user open one of them. The date
 * field starts with today's date in the application's date format, and after that it changes only
 * through a date picker. The search button passes that text to the return data source, builds one
 * row map per record for a SimpleAdapter, and shows the document count and the summed value.
 * Choosing a row stores its type, number and name in the shared application object before the
 * detail screen starts, and that screen reads them from there. performClick re-runs the search at
 * creation, on resume and when a started screen returns a result.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import bribevio.room.data.mb_devolucion;
import bribevio.room.data.mb_devolucionDataSource;
import bribevio.room.data.mb_devoluciondt;
import bribevio.room.data.mb_vinculadoDataSource;

public class MB_devoluciones extends Activity {
	
	private Button btn_buscar,btn_salir;
	private TextView detalle;
	private EditText txtfecha;
	private Context mContext;
	private ListView lv;
	private SimpleAdapter adapterS;
	/**
	 * Row last tapped; the dialog's SI handler runs later and reads the row from this field.
	 */
	private HashMap<String, String> Item;
	private List<mb_devoluciondt> lista_detalle,lista_detalle_dev;
	/**
	 * Result of the last search; the total-returns menu item checks its size to decide whether
	 * there is anything to show.
	 */
	private List<mb_devolucion> lista_devoluciones;
	private mb_devolucionDataSource devolucionDataSource;
	private mb_vinculadoDataSource vinculadoDataSource;
	private Mng_application appState;
	private utilidades Utilidades;
	/**
	 * Row maps behind the list adapter; each search swaps in a new list instead of clearing this
	 * one.
	 */
	private List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();
	
	/**
	 * Turns the picked date into a zero-padded string, so the search can use it directly.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =
	        new DatePickerDialog.OnDateSetListener() {
	  @Override
	  public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {      String ano = String.valueOf(year);
		// DatePicker months are zero-based, so adding one gives the calendar month: index 2
		// becomes 3.
		String mes = String.valueOf(monthOfYear + 1);
		String dia = String.valueOf(dayOfMonth);
		if (dia.length()<2) { //Agregar un 0 a los menores de diez
			dia = "0" + dia;
		}
		if (mes.length()<2) { //Agregar un 0 a los menores de diez
			mes = "0" + mes;
		}
		// Padding keeps every part a fixed width: month index 2 and day 5 give year/03/05, and
		// this string is what devoluciones_fecha receives.
		String date_selected = ano + "/" + mes + "/" + dia;
		txtfecha.setText(date_selected);
	  }
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	super.onCreate(savedInstanceState);
	mContext = this;
	
	// The application object holds state shared across screens, and the detail screen reads the
	// selected document from it.
	appState = ((Mng_application)getApplicationContext());
	
	setContentView(R.layout.pedidos_list);  
	
	Utilidades=new utilidades();
	btn_buscar = (Button)findViewById(R.id.btn_buscar);
	btn_salir = (Button)findViewById(R.id.btn_salir);
	txtfecha = (EditText)findViewById(R.id.txtfecha);
	detalle=((TextView)findViewById(R.id.tvdetalle));
	 final Date today = new Date();
	 // Starting with today's date makes the search at the end of onCreate list today's documents.
	 txtfecha.setText(appState.getDateFormat().format(today));
	 
	 // A touch opens managed dialog 17, which onCreateDialog turns into a DatePickerDialog;
	 // returning false lets the touch go on to normal handling.
	 txtfecha.setOnTouchListener(new View.OnTouchListener() {
		 @Override
		 public boolean onTouch(View v, MotionEvent event) {
	   if (v == txtfecha) {
	    showDialog(17);
	   }
	   return false;  }});
	 
	 // With no key listener, typing cannot edit the field, so only the picker changes its text.
	 txtfecha.setKeyListener(null);
	 
	lv=(ListView)findViewById(R.id.listview);
	
	btn_buscar.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			fillMaps = new ArrayList<HashMap<String, String>>();
			ListView lv = (ListView)findViewById(R.id.listview);
			String[] from = { "rowid", "factura","nit","valor","nombre","estado","fpago","planilla","devtipo","devnumero"};
			int[] to = { R.id.item1,R.id.item2,R.id.item3,R.id.item4,R.id.item5,R.id.item6,R.id.item7,R.id.item8};
			Integer regs=0;
			Integer total=0;
			Double Wvalor=0.0;
			// The data source is open only for the query and is closed before the rows are built
			// from the returned list.
			devolucionDataSource = new mb_devolucionDataSource(mContext);
			devolucionDataSource.open();
			
			lista_devoluciones = new ArrayList<mb_devolucion>();
			lista_devoluciones = devolucionDataSource.devoluciones_fecha(txtfecha.getText().toString());
			devolucionDataSource.close();
			
			// A null or empty result leaves regs and total at zero and installs an adapter over an
			// empty list.
			if (lista_devoluciones!=null) {
				if (lista_devoluciones.size() > 0) {
					for (int i = 0; i < lista_devoluciones.size(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						// rowid is the index followed by a dash, so the first row gets 0-.
						map.put("rowid", i + "-");
						map.put("factura", lista_devoluciones.get(i).getDevtipo() + "-" + lista_devoluciones.get(i).getDevnumero());
						map.put("nit", lista_devoluciones.get(i).getDevvincula() + ">" + lista_devoluciones.get(i).getDevsucur());
						map.put("estado", lista_devoluciones.get(i).getDevestado());
						map.put("devtipo", lista_devoluciones.get(i).getDevtipo());
						map.put("devnumero", lista_devoluciones.get(i).getDevnumero());
						map.put("fpago", " " + lista_devoluciones.get(i).getDevtipofac() + "-" + lista_devoluciones.get(i).getDevnumefac());
						map.put("planilla", "PLANILLA:" + lista_devoluciones.get(i).getDevplatipo() + "-" + lista_devoluciones.get(i).getDevplacodigo());
						map.put("nombre", lista_devoluciones.get(i).getDevnombre());
						map.put("valor", Utilidades.Formatocomas(lista_devoluciones.get(i).getDevvalor()));
						// The shown valor keeps thousands separators, but the total strips
						// formatting with elim_formato and parses it as an Integer; text that is
						// not a whole number throws NumberFormatException.
						total = total + Integer.valueOf(Utilidades.elim_formato(lista_devoluciones.get(i).getDevvalor()));
						regs = regs + 1;
						fillMaps.add(map);
					}
				}
			}
		 	detalle.setText(" PED:" + regs + "   TOTAL: $"+ Utilidades.Formatocomas(total.toString()));
		 	// The summary shows the number of rows and the summed total, formatted by
		 	// Formatocomas.
		 	detalle.setText(" DOCS:" + regs + "   TOTAL: $"+ Utilidades.Formatocomas(total.toString()));
		 	
	        adapterS = new SimpleAdapter(v.getContext(), fillMaps,R.layout.devoluciones_list_item, from,to);
	 
	        lv.setAdapter(adapterS);
		}
	});
	
	btn_salir.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			launchini();
		}
	});
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener()
    {      
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
             Item= (HashMap<String, String>) lv.getItemAtPosition(position);
             	          
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		    // The confirmation shows the row's factura key, built as type-number.
		    dialog.setTitle("Verificar")
		    .setMessage("Desea abrir el documento : " +  Item.get("factura").toString()+" ? " )
		    .setPositiveButton("SI", new DialogInterface.OnClickListener() {
		        @Override
	            public void onClick(DialogInterface dialog, int which) {
		          	// These values go to MB_devolucionesDt through the shared application object,
		          	// not Intent extras, so they must be set before startActivity.
		          	appState.setVar_devtipo(Item.get("devtipo").toString());
				      appState.setVar_devnumero(Item.get("devnumero").toString());	     
			    	  appState.setVar_devnombre(Item.get("nombre").toString());
	                  Intent is = new Intent(mContext, MB_devolucionesDt.class);
				      startActivity(is);
	        }
	    }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	        }
	    }).show();       
        }
    };

    lv.setOnItemClickListener(listener);
	    
	btn_buscar.performClick();
	}
	
	/**
	 * Only id 17 yields a dialog, and any other id returns null; the picker opens on the current
	 * date, not on the date in the field.
	 */
	protected Dialog onCreateDialog(int id) {
		  Calendar c = Calendar.getInstance(); 
		 int cyear = c.get(Calendar.YEAR);
		 int cmonth = c.get(Calendar.MONTH);
		 int cday = c.get(Calendar.DAY_OF_MONTH);
		
		 Dialog dialogo = null;
		 
		  switch (id) {
		  case 17:
			   dialogo = new DatePickerDialog(this, mDateSetListener, cyear, cmonth,
		    cday);
		   break;
		 
		  }
		  return dialogo;
	
	}
	
	/**
	 * Finishing returns to the screen that started this one.
	 */
	protected void launchini(){
		
		finish();
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.layout.menu_sincronizar_dev, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // Handle item selection
        switch (menuItem.getItemId())
        {
            case R.id.m_sincronizar:
            	Intent is = new Intent(mContext, MB_sincronizar.class);
    			startActivity(is);
            	return true;
            	
            case R.id.m_salir:
                launchini();
                return true;
                
               // The totals screen gets the field's date with slashes turned into dashes, so
               // year/03/05 becomes year-03-05; with no documents, only a toast is shown.
               case R.id.m_totaldev:
               	
               	if(lista_devoluciones.size()>0) { 
                	appState.setVar_dvtotalpro(txtfecha.getText().toString().replace("/", "-"));
                	is = new Intent(mContext, MB_devolucionesTotalprod.class);
   	  				startActivity(is);
               	}else{			   
               		Toast.makeText(getApplicationContext(), "Sin documentos para consulta.", Toast.LENGTH_LONG).show();
               	}
   				
   				return true;
                
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   super.onActivityResult(requestCode, resultCode, data);
	   
		// Refreshes the list when a screen started from here returns a result.
		btn_buscar.performClick();
	}
	
	@Override
    public void onResume() {
		// Searching on every resume refreshes the list after the detail or sync screens close; on
		// a fresh start this runs after the search in onCreate, so the search runs twice.
		btn_buscar.performClick();
        super.onResume();
    }
}
