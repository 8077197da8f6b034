/*
 * Shows the current client's id, branch and name from the application state and asks the GPS
 * provider for a position; the first fix fills the longitude and latitude labels and sets the
 * status label to "CLIENTE LOCALIZADO". The save button goes ahead only while that status text is
 * shown. It sends the coordinates to the server and, on a "si" reply, writes them to the client's
 * local SQLite record and closes the screen. QC_location_docs loads the server URL and seller from
 * the config table before it registers a listener, and the refresh button resets the screen and
 * calls it again. The listener writes wlongitud and wlatitud, and the save handler reads them.
 */
package bribevio.room;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import bribevio.room.data.config;
import bribevio.room.data.configDataSource;
import bribevio.room.data.mb_vinculado;
import bribevio.room.data.mb_vinculadoDataSource;

public class MB_gps_crea extends Activity{

	//Data.
	private utilidades Utilidades;
	/**
	 * Application-wide state that holds the client, server URL and user; it is reassigned from the
	 * context in QC_location_docs and in the listener.
	 */
	private Mng_application appState;
	/**
	 * Set only by onLocationChanged, as the string form of the fix's doubles; the values stay null
	 * until the first fix arrives.
	 */
	public String wlongitud; 
	public String wlatitud; 
	public LocationListener locListener;
	//Recurso logo para progressdialog.
	private ProgressDialog progressDialog;
	//Update data.
	private mb_vinculadoDataSource vinculadoDataSource;
	/**
	 * Holds the record looked up at save time, so that the same object is passed to the GPS
	 * update.
	 */
	private mb_vinculado vinculado_act; 	

	private Handler mHandler = new Handler();
	private TextView ubicando;
	private TextView txt1;
	private TextView txt2;
	private TextView gps1;
	private TextView gps2;
	private Button btn_guardar;
	private Button btn_actualizargps;
	private Button btn_salir;
	private Context mContext;
	public LocationManager locManager;
	private ImageView img_gps;
	private ImageView map;
	/**
	 * 1000*60*1 = 60000 ms, passed as the minimum time between updates in requestLocationUpdates.
	 */
	private static final long MIN_TIME = 1000*60*1; 
	
	//Acciones en teclado. 
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_NULL  )      
		{                                               
			event.getAction();
		}
		// Returns true for every action id; the IME_NULL branch only reads the event's action.
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appState = ((Mng_application)this.getApplicationContext());
		setContentView(R.layout.gps_crea);
		mContext=this;
		btn_guardar  = (Button)findViewById(R.id.btn_guardar);
		btn_salir    = (Button)findViewById(R.id.btn_salir);
		txt1         = (TextView)findViewById(R.id.txt1);
		txt2         = (TextView)findViewById(R.id.txt2);
		gps1         = (TextView)findViewById(R.id.gps1);
		gps2         = (TextView)findViewById(R.id.gps2);
		ubicando     = (TextView)findViewById(R.id.ubicando);
		btn_actualizargps  = (Button)findViewById(R.id.btn_actualizargps);
		ubicando.setTextColor(Color.parseColor("#952525"));
		img_gps = (ImageView)findViewById(R.id.imggps);
		map = (ImageView)findViewById(R.id.map);
		Utilidades  = new utilidades();
		// The coordinate labels and the map stay hidden until a fix arrives; the loading GIF shows
		// in their place.
		gps1.setVisibility(View.GONE);
		gps2.setVisibility(View.GONE);
		map.setVisibility(View.GONE);
		Glide.with(mContext).load(R.drawable.loading1).asGif().crossFade().into(img_gps);
		//Cargar datos de cliente actual.
		try {
			// A null client id, branch or name throws here; the catch calls finish() through
			// launchini, but onCreate still runs to its end.
			txt1.setText("CC/Nit:"+appState.getVincedula().toString().trim()+"  SUC:"+appState.getVinsucur().toString().trim());
			txt2.setText(appState.getVinnombre().toString().trim());
		}
		catch (Exception er)
		{
			launchini();
			er.printStackTrace();
		}

		btn_guardar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The gate depends on the label text that onLocationChanged sets; refresh resets
				// the label, so saving waits for a fix in the current attempt.
				if(ubicando.getText().equals("CLIENTE LOCALIZADO"))
				{
					//Enviar parametros al servidor.
					try
					{
						// The server URL, script name and the seller, id, branch and coordinate
						// values are joined directly into one query string.
						String resp=Utilidades.consulta_Web_ent(appState.getUrl_servidor()+"and_gps_vinculado.php?ven="+appState.getVar_user()+"&ced="+appState.getVincedula()+"&suc="+appState.getVinsucur()+"&long="+wlongitud+"&lati="+wlatitud);
						// Only a trimmed "si" counts as success; any other reply, or an exception,
						// shows the same error toast.
						if(resp.trim().equals("si")){                                                               
							//SQLite..Guardar datos de longitud y latitud.
							mb_vinculadoDataSource ds= new mb_vinculadoDataSource(mContext);
							ds.open();
							// The local record is found by client id and branch and is updated
							// with the same strings sent to the server, between open and close.
							vinculado_act=ds.cons_vinculado(appState.getVincedula(),appState.getVinsucur());
							ds.vinculado_gps(vinculado_act,wlongitud,wlatitud);
							ds.close();
							Toast.makeText(getApplicationContext(), "Ubicación GPS actualizada exitosamente.",Toast.LENGTH_LONG).show();
							// After a successful save the screen closes.
							launchini();
						}
						else
						{
							Toast.makeText(getApplicationContext(), "Error en envío de parametros para actualización.",Toast.LENGTH_LONG).show();
						}
					}
					catch(Exception er)
					{
						Toast.makeText(getApplicationContext(), "Error en envío de parametros para actualización.",Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), "El dispositivo aún no triangula la ubicación del cliente, debe esperar o intentar de nuevo.",Toast.LENGTH_LONG).show();
				}
			}
		});
		
		btn_salir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchini();
			}
		});
		
		btn_actualizargps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.setVisibility(View.GONE);
				img_gps.setVisibility(View.VISIBLE);
				Glide.with(mContext).load(R.drawable.loading1).asGif().crossFade().into(img_gps);
				ubicando.setText("UBICANDO CLIENTE CON GPS");
				ubicando.setTextColor(Color.parseColor("#952525"));
				gps1.setVisibility(View.GONE);
				gps2.setVisibility(View.GONE);
				// The screen returns to its searching state before a new listener is registered.
				QC_location_docs(mContext);
			}
		});
		// The first location request starts with the screen.
		QC_location_docs(mContext);
	}



	/**
	 * Only finishes the activity; the exit button, the menu, a successful save and a failed client
	 * load all lead here.
	 */
	protected void launchini() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// A listener still waiting for a fix is released with the screen.
		if (locManager != null)
			locManager.removeUpdates(locListener);
		super.onDestroy();
	}
	
	public void QC_location_docs(final Context wcontext)
	{
		appState = ((Mng_application)wcontext.getApplicationContext());

		// If the database check fails, no request is registered and the screen stays in its
		// searching state.
		boolean resp=Utilidades.databaseValid(wcontext,"mng_db1.db3",1);
		if(resp)
		{
			//Cargar configuracion sistema..
			configDataSource config_db = new configDataSource(wcontext);
			config_db.open();
			// Takes the first config row; an empty table makes get(0) throw.
			config dconfig=config_db.getAllConfig().get(0);
			appState.setUrl_servidor("http://"+dconfig.getServidor().toString());
			appState.setVar_user(dconfig.getVendedor());

			config_db.close();

			// A new listener replaces the field on every call; the earlier one is removed first,
			// so only one is ever registered.
			if (locManager != null)
				locManager.removeUpdates(locListener);
			locListener = new LocationListener() {
				@Override
				public void onLocationChanged(Location loc) {
					if (loc!=null)
					{
						appState = ((Mng_application)wcontext.getApplicationContext());
						// The flag becomes "0" once a fix arrives; onProviderEnabled sets it to
						// "1".
						appState.setVar_gps_buscando("0");

						wlongitud  = String.valueOf(loc.getLongitude());
						wlatitud  = String.valueOf(loc.getLatitude());
						//Mostrar mapa con ubicación del cliente.
						map.setVisibility(View.VISIBLE);
						img_gps.setVisibility(View.GONE);
						ubicando.setText("CLIENTE LOCALIZADO");
						ubicando.setTextColor(Color.parseColor("#508d3d"));
						gps1.setText("    Longitud:"+loc.getLongitude());
						gps2.setText("       Latitud:"+loc.getLatitude());
						gps1.setVisibility(View.VISIBLE);
						gps2.setVisibility(View.VISIBLE);
						// The listener removes itself after the first non-null fix, so each
						// request gives one reading and a new one needs refresh.
						locManager.removeUpdates(this);
							
					}
				}

				@Override
				public void onProviderDisabled(String provider) {
					Intent intent= new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					// NEW_TASK is needed because wcontext is a plain Context and may not be an
					// activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					wcontext.startActivity(intent); //Abrir directamente la configuracion del GPS.
				}

				@Override
				public void onProviderEnabled(String provider) {
					appState = ((Mng_application)wcontext.getApplicationContext());
					appState.setVar_gps_buscando("1");
				}

				@Override
				public void onStatusChanged(String provider, int status,
											Bundle extras) {
				}


			};

			locManager = (LocationManager) wcontext
					.getSystemService(Context.LOCATION_SERVICE);
			// Uses the GPS provider only, with a 60 s minimum interval and a 0 m minimum distance.
			locManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, MIN_TIME, 0, locListener);

		}
	}


	// Creamos el menu a partir de un resource xml
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.menu_salir, menu);
		return true;
	}

	// Opciones de menu
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rt=false;
		switch (item.getItemId()) {
			case R.id.m_salir:
				launchini();
				rt=true;
				break;
			default:
				rt=super.onOptionsItemSelected(item);
				break;
		}
		return rt;
	}

	//Evento teclas.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back sends the task to the background instead of finishing, so the screen and its
			// listener stay alive.
			moveTaskToBack(false);
			return true;
		} else
			return super.onKeyDown(keyCode, msg);

	}
}
