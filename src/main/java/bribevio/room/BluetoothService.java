/*
 * Lists the paired Bluetooth devices and, when one is tapped, sends the print text to it on a
 * background task. onCreate fills lista_equipos and the displayed names in the same order, so a
 * list position picks its device directly. ImprimirAsync connects, writes getDoc_imp() followed by
 * getRec_imp(), and onPostExecute shows the outcome and closes the screen, whether the print
 * worked or not.
 */
package bribevio.room;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Prints the text the caller left in appState (doc_imp or rec_imp) on the paired Bluetooth printer
 * picked from the list, over an RFCOMM socket with the serial-port profile, then closes.
 */
public class BluetoothService extends Activity {
	/**
	 * Well-known Serial Port Profile UUID; the socket only connects if the printer offers that
	 * service.
	 */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private Mng_application appState;
	private Context mContext;
	private Button btn_salir;
	private ListView lv;
	/**
	 * Devices are kept in the same order their names go into the adapter, so the tapped position
	 * indexes this list.
	 */
	private List<BluetoothDevice> lista_equipos = new ArrayList<BluetoothDevice>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appState = ((Mng_application) getApplicationContext());
		setContentView(R.layout.bluetooth_service);
		mContext = this;
		btn_salir = (Button) findViewById(R.id.btn_salir);
		lv = (ListView) findViewById(R.id.listview_bt);

		List<String> nombres = new ArrayList<String>();
		BluetoothAdapter adaptador = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter returns null on hardware without Bluetooth. With no adapter, or with
		// Bluetooth off, the list stays empty and the toast below explains why.
		if (adaptador != null && adaptador.isEnabled()) {
			for (BluetoothDevice equipo : adaptador.getBondedDevices()) {
				lista_equipos.add(equipo);
				nombres.add(equipo.getName() + "\n" + equipo.getAddress());
			}
		}
		if (lista_equipos.size() == 0) {
			Toast.makeText(mContext, "No hay impresoras Bluetooth vinculadas.", Toast.LENGTH_LONG).show();
		}
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nombres));

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				new ImprimirAsync().execute(lista_equipos.get(position));
			}
		});

		btn_salir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class ImprimirAsync extends AsyncTask<BluetoothDevice, Void, String> {

		@Override
		protected String doInBackground(BluetoothDevice... equipo) {
			BluetoothSocket socket = null;
			try {
				// connect() blocks, which is why this runs in doInBackground. Any IOException from
				// here to flush becomes the error text that onPostExecute shows.
				socket = equipo[0].createRfcommSocketToServiceRecord(SPP_UUID);
				socket.connect();
				OutputStream os = socket.getOutputStream();
				// Both texts go out in one write, the document text first, encoded with the
				// platform's default charset.
				os.write((appState.getDoc_imp() + appState.getRec_imp()).getBytes());
				os.flush();
				os.close();
				return "Documento enviado a la impresora.";
			} catch (IOException e) {
				return "Error al imprimir: " + e.getMessage();
			} finally {
				// The socket is closed on both the success path and the error path; a failure
				// while closing is only logged.
				if (socket != null) {
					try {
						socket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		protected void onPostExecute(String mensaje) {
			Toast.makeText(mContext, mensaje, Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
