/*
 * Shows the events the local event table holds for the logged-in user on one day, starting with
 * today's date. The date field cannot be typed in. A touch opens a date picker, whose listener
 * writes the chosen date and triggers the search button. The search reads the field, queries that
 * single day and rebuilds the list.
 */
package bribevio.room;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import bribevio.room.data.mb_evento;
import bribevio.room.data.mb_eventoDataSource;

/**
 * Lists the visits and other events the seller registered on the chosen day (today by default).
 */
public class MB_visitas extends Activity {

private Button btn_buscar,btn_salir;
private EditText txtfecha;
private SimpleAdapter adapterS;
private List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();
private Context mContext;
private Mng_application appState;
private mb_eventoDataSource eventoDataSource;
private List<mb_evento> lista_eventos;

/**
 * The picker's month is zero-based, so one is added. Both parts get a leading zero; for example,
 * month index 2 and day 5 become "03" and "05".
 */
private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		String mes = String.valueOf(monthOfYear + 1);
		String dia = String.valueOf(dayOfMonth);
		if (dia.length()<2) {
			dia = "0" + dia;
		}
		if (mes.length()<2) {
			mes = "0" + mes;
		}
		txtfecha.setText(year + "/" + mes + "/" + dia);
		// Runs the same search as pressing the button, so the list follows the picked date at
		// once.
		btn_buscar.performClick();
	}
};

public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	appState = ((Mng_application)this.getApplicationContext());

	setContentView(R.layout.visitas_list);
	mContext = this;
	btn_salir = (Button) findViewById(R.id.btn_salir);
	btn_buscar = (Button) findViewById(R.id.btn_buscar);
	txtfecha = (EditText) findViewById(R.id.txtfecha);
	txtfecha.setText(appState.getDateFormat().format(new java.util.Date()));
	txtfecha.setOnTouchListener(new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The id only has to reach onCreateDialog, which builds the picker for any id.
				// Returning false lets the EditText still handle the touch itself.
				showDialog(17);
			}
			return false;
		}
	});
	// With no key listener, typing is blocked, so the field changes only through the picker.
	txtfecha.setKeyListener(null);

	btn_buscar.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			fillMaps.clear();
			ListView lv = (ListView) findViewById(R.id.listview_vis);
			String[] from = new String[] { "rowid", "nombre", "nit", "telefono","direccion" };
			int[] to = new int[] { R.id.item1, R.id.item2,R.id.item3,R.id.item4,R.id.item5 };
			String dia = txtfecha.getText().toString().trim();
			eventoDataSource = new mb_eventoDataSource(mContext);
			eventoDataSource.open();
			// The same date is passed as both start and end, which limits the query to one day.
			lista_eventos = eventoDataSource.eventos_fechas(dia, dia, appState.getVar_user());
			eventoDataSource.close();
			HashMap<String, String> map;
			if (lista_eventos != null) {
				for (int i = 0; i < lista_eventos.size(); i++) {
					map = new HashMap<String, String>();
					map.put("rowid", String.valueOf(i) + "-");
					map.put("nombre", lista_eventos.get(i).getEveclinomb());
					// Keys follow the item layout's names: "nit" shows the event type and
					// "telefono" its date.
					map.put("nit", lista_eventos.get(i).getEvetipo());
					map.put("telefono", lista_eventos.get(i).getEvefecha());
					map.put("direccion", "Nota: " + lista_eventos.get(i).getEvenota());
					fillMaps.add(map);
				}
			}
			adapterS = new SimpleAdapter(v.getContext(),fillMaps,R.layout.visita_item, from, to);
			lv.setAdapter(adapterS);
			if (fillMaps.size() == 0) {
				Toast.makeText(getApplicationContext(),"No hay resultado de consulta: ", Toast.LENGTH_LONG).show();
			}
		}
	});
	btn_salir.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	});

	// Fills the list for today's date when the screen opens.
	btn_buscar.performClick();
}

protected Dialog onCreateDialog(int id) {
	Calendar c = Calendar.getInstance();
	// The picker starts on the current date, not on the date in the field. showDialog builds the
	// dialog once per id and reuses it after that.
	return new DatePickerDialog(this, mDateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
}

}
