/*
 * A menu of report buttons, each of which opens its own activity through an explicit intent. Two
 * flags in the application state, read once in onCreate, decide whether the invoices and portfolio
 * buttons are visible. The orders button stays visible and checks its flag on every click, showing
 * a blocked message when the flag is off.
 */
package bribevio.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class MB_informes  extends Activity {
	//Data.
	private Mng_application appState;
	private Button btn_pedidos;
	private Button btn_facturas;
	private Button btn_visitas;
	private Button btn_parametros;
	private Button btn_salir;
	private Button btn_cartera;
	private Button btn_estadisticos;
	private Button btn_ventasagrupadas;
	/**
	 * Used as the intent source inside the anonymous listeners, where this refers to the listener
	 * and not to the activity.
	 */
	private Context mContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appState = ((Mng_application)this.getApplicationContext());  
		setContentView(R.layout.informes_list);
		mContext=this;
		//Controles.
		btn_pedidos        = (Button)findViewById(R.id.btn_pedidos);
		btn_facturas       = (Button)findViewById(R.id.btn_facturas);
		btn_visitas        = (Button)findViewById(R.id.btn_visitas);
		btn_parametros     = (Button)findViewById(R.id.btn_parametros);
		// Bound to the btn_recibos view, and it opens the online receipts screen.
		btn_cartera        = (Button)findViewById(R.id.btn_recibos);
		btn_estadisticos   = (Button)findViewById(R.id.btn_estadisticas);
		btn_ventasagrupadas   = (Button)findViewById(R.id.btn_ventasagrupadas);
		btn_salir          = (Button)findViewById(R.id.btn_salir);
		btn_pedidos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only "1" opens orders; any other value shows the blocked toast, and a null flag
				// would throw.
				if (appState.getVar_pedoff().equals("1"))
				{
					Intent mainIntent = new Intent(mContext, MB_pedidos.class);
					startActivity(mainIntent);
				}
				else
				{
					Toast.makeText(getBaseContext(), "Función bloqueada por administrador.",Toast.LENGTH_SHORT).show();
				}

			}
		});

		btn_facturas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent(mContext, MB_facturas.class);
				startActivity(mainIntent);
			}
		});

		btn_cartera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent(mContext, MB_recibos_online.class);
				startActivity(mainIntent);
			}
		});

		btn_visitas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent(mContext, MB_visitas.class);
				startActivity(mainIntent);
			}
		});

		btn_estadisticos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent(mContext, MB_estadisticas.class);
				startActivity(mainIntent);
			}
		});
		
		btn_ventasagrupadas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent(mContext, MB_ventas_agrupadas.class);
    			startActivity(mainIntent);
			}
		});

		btn_parametros.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainIntent = new Intent(mContext, MB_parametros.class);
				startActivity(mainIntent);
			}
		});
			
		btn_salir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchini();
			}
		});
			
		// Visibility is decided once in onCreate, so a later change to the flag shows only after
		// the activity is created again.
		if (appState.getVar_facoff().equals("1"))
		{
			btn_facturas.setVisibility(View.VISIBLE);
		}
		else
		{
			btn_facturas.setVisibility(View.GONE);
		}
		
		if (appState.getVar_caronl().equals("1"))
		{
			btn_cartera.setVisibility(View.VISIBLE);
		}
		else
		{
			btn_cartera.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only finishes the activity; the exit button and the menu item both call it.
	 */
	protected void launchini() {  
		finish();
	}

	
	// Creamos el menu a partir de un resource xml
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater=getMenuInflater();
		inflater.inflate(R.layout.menu_salir, menu);
		return true;
	}
	
	// Opciones de menu  
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean rt = false;
		switch (item.getItemId())
		{
			case R.id.m_salir:
				launchini();
				rt = true;
			break;
			default:
				// Items other than exit go to the default Activity handling.
				rt = super.onOptionsItemSelected(item);
			break;
		}
		return rt;
	}
}
