/*
 * Offline counterpart of MB_cartera_online, on the same layouts: lists the selected client's
 * documents from the local cartera table with their balances, takes an amount per document and
 * saves a receipt for them in recibo / recibodt (recestado "NO", pending for MB_sincronizar), then
 * lowers the local balances. An amount above a balance gets the same refusal as MB_cartera_online.
 */
package bribevio.room;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import bribevio.room.data.mb_cartera;
import bribevio.room.data.mb_carteraDataSource;
import bribevio.room.data.mb_recibo;
import bribevio.room.data.mb_reciboDataSource;
import bribevio.room.data.mb_recibodt;
import bribevio.room.data.mb_recibodtDataSource;
import bribevio.room.data.mb_usuario;
import bribevio.room.data.mb_usuarioDataSource;

public class MB_cartera extends Activity
{
	private Mng_application appState;
	private utilidades Utilidades;
	private Context mContext;
	public ListView lv;
	private EditText txtnota;
	private LinearLayout ll_nota;
	private Button btn_cancelar;
	private TextView lbnombre;
	private TextView lbnit;
	private TextView lbsaldo;
	private TextView lbconceptos;
	/**
	 * One map per document, built in the same order as lista_cartera, so index i in both refers to
	 * the same document. Its "abono" entry holds the amount the user typed, or "" when there is
	 * none.
	 */
	private List<HashMap<String, String>> fillMaps;
	private List<mb_cartera> lista_cartera;
	private HashMap<String, String> Item;
	private SimpleAdapter adapterS;
	/**
	 * Position of the row whose payment dialog is open; the dialog's Aceptar handler reads it
	 * back.
	 */
	private int itemPosition;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Shares the online screen's layout. The note panel stays hidden until the NOTA DE RECIBO
		// menu shows it, and the concept label is not used here.
		setContentView(R.layout.cartera_online);
		mContext = this;
		appState = ((Mng_application) getApplicationContext());
		Utilidades = new utilidades();
		lbnombre = (TextView) findViewById(R.id.lbnombre);
		lbnit = (TextView) findViewById(R.id.lbnit);
		lbsaldo = (TextView) findViewById(R.id.lbsaldo);
		lbconceptos = (TextView) findViewById(R.id.lbconceptos);
		ll_nota = (LinearLayout) findViewById(R.id.content_nota);
		txtnota = (EditText) findViewById(R.id.txtnota);
		btn_cancelar = (Button) findViewById(R.id.btn_cancelar);
		lv = (ListView) findViewById(R.id.listview);
		ll_nota.setVisibility(View.GONE);
		lbconceptos.setVisibility(View.GONE);

		// Must run before any click, because it sets adapterS, which the click listener below
		// needs for notifyDataSetChanged.
		actualizar_list();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Item = (HashMap<String, String>) lv.getItemAtPosition(position);
				itemPosition = position;
				final EditText txtpago = new EditText(mContext);
				// Only digits can be typed, so the amount is a whole number.
				txtpago.setInputType(InputType.TYPE_CLASS_NUMBER);
				new AlertDialog.Builder(mContext)
				.setTitle(Item.get("factura") + "  " + Item.get("valor")).setView(txtpago)
				.setMessage("Cancelación o abono").setCancelable(false)
				.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// fillMaps backs the adapter, so changing this map and notifying the
						// adapter updates the row in place.
						HashMap<String, String> map = fillMaps.get(itemPosition);
						String valdig = Utilidades.elim_formato(txtpago.getText().toString());
						// An empty entry leaves the row's amount as it was.
						if (valdig.length() == 0) return;
						// Compares against the displayed balance with its formatting removed. An
						// amount equal to the balance is accepted as a full payment; a larger one
						// is refused and the row is not changed.
						if (Integer.parseInt(valdig) > Integer.parseInt(Utilidades.elim_formato(map.get("valor"))))
						{
							Toast.makeText(mContext, "El valor a cancelar supera el valor del documento.", Toast.LENGTH_SHORT).show();
							return;
						}
						map.put("abono", Utilidades.Formatocomas(valdig));
						adapterS.notifyDataSetChanged();
					}
				})
				.setNegativeButton("Cancelar", null).show();
			}
		});

		btn_cancelar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ll_nota.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Reads the client's documents from the local cartera table; the balance shown is the whole
	 * part of carvalor.
	 */
	private void actualizar_list()
	{
		lbnombre.setText(appState.getVinnombre());
		lbnit.setText("Nit:" + appState.getVincedula() + " Suc:" + appState.getVinsucur());
		String[] de = {"rowid", "factura", "valor", "venc", "fechaven", "cuota", "cuentas", "abono"};
		int[] para = {R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6, R.id.item7, R.id.item8};
		fillMaps = new ArrayList<HashMap<String, String>>();
		// Sum of the displayed balances; with no documents it stays 0 and the label shows a zero
		// total.
		Integer totalsum = 0;

		mb_carteraDataSource carteraDataSource = new mb_carteraDataSource(mContext);
		carteraDataSource.open();
		lista_cartera = carteraDataSource.mb_cartera_cons(appState.getVincedula().trim(), appState.getVinsucur().trim());
		carteraDataSource.close();

		for (int i = 0; i < lista_cartera.size(); i++)
		{
			mb_cartera reg = lista_cartera.get(i);
			String saldo = Utilidades.Formatocomas(reg.getCarvalor());
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("rowid", i + "-");
			map.put("factura", reg.getCartipodoc() + "." + reg.getCarnumedoc());
			map.put("valor", "$ " + saldo);
			map.put("venc", "Dias:" + reg.getCardiasven());
			map.put("fechaven", "Fec:" + reg.getCarfecha());
			map.put("cuota", "Cuo:" + reg.getCarcuota());
			map.put("cuentas", reg.getCarclase());
			map.put("abono", "");
			fillMaps.add(map);
			// Adds the balance as shown, formatted and then stripped back to digits, so the total
			// matches the rows on screen.
			totalsum = totalsum + Integer.valueOf(Utilidades.elim_formato(saldo));
		}
		adapterS = new SimpleAdapter(mContext, fillMaps, R.layout.cartera_online_item, de, para);
		lv.setAdapter(adapterS);
		lbsaldo.setText("Total: $" + Utilidades.Formatocomas(String.valueOf(totalsum)));
		if (lista_cartera.size() == 0)
			Toast.makeText(getApplicationContext(), "Cliente sin documentos de cartera.", Toast.LENGTH_LONG).show();
	}

	/**
	 * Saves a receipt for the rows with an amount: header and one line per document with
	 * recestado / dtrestado "NO", number from the user's receipt counter, then lowers the local
	 * balances.
	 */
	public void crear_recibo()
	{
		// Only rows with an amount are added; a row never touched keeps "" and is skipped.
		Integer total = 0;
		for (int i = 0; i < fillMaps.size(); i++)
		{
			if (fillMaps.get(i).get("abono").length() > 0)
				total = total + Integer.parseInt(Utilidades.elim_formato(fillMaps.get(i).get("abono")));
		}
		// With no amount entered, nothing is confirmed or saved.
		if (total <= 0)
		{
			Toast.makeText(mContext, "Debe registrar el valor a cancelar de un documento.", Toast.LENGTH_SHORT).show();
			return;
		}
		// Copied into a final local so the dialog's listener can pass it on.
		final Integer totalrec = total;
		new AlertDialog.Builder(mContext)
		.setTitle("Confirma la creación de recibo")
		.setMessage("Cliente :" + lbnombre.getText() + "\n   TOTAL: " + Utilidades.Formatocomas(String.valueOf(total)))
		.setCancelable(false)
		.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				guardar_recibo(totalrec);
			}
		})
		.setNegativeButton("Cancelar", null).show();
	}

	/**
	 * Runs after confirmation. It reads the logged-in user's record for the receipt type and
	 * number, saves the header, then writes one detail line per paid row while lowering that
	 * document's balance. Finally it advances the user's counter and reloads the list.
	 */
	private void guardar_recibo(Integer total)
	{
		Date today = new Date();
		mb_usuarioDataSource Usuario_datasource = new mb_usuarioDataSource(mContext);
		Usuario_datasource.open();
		mb_usuario usuario = Usuario_datasource.getConsUsuario(appState.getVar_user(), appState.getVar_contr());
		Usuario_datasource.close();

		mb_recibo recibo = new mb_recibo();
		recibo.setRectipo(usuario.getUsutiprec());
		// The receipt takes the counter's current value, and the counter is raised only after
		// everything is saved; for example, usunumrec "41" gives receipt 41 and stores "42".
		recibo.setRecnumero(usuario.getUsunumrec());
		recibo.setRecvincula(appState.getVincedula().trim());
		recibo.setRecsucur(appState.getVinsucur().trim());
		recibo.setRecnombre(appState.getVinnombre());
		recibo.setRectotal(total.toString());
		recibo.setRecfecha(appState.getDateFormat().format(today));
		recibo.setRecfechora(appState.getDateFormatfechora().format(today));
		recibo.setRecvende(appState.getVar_user());
		recibo.setRecestado("NO");
		// The note is read even when its panel is hidden. It is flattened to one line and passed
		// through URL_formato before it is stored.
		recibo.setRecnota(Utilidades.URL_formato(utilidades.una_linea(txtnota.getText().toString())));
		recibo.setReccanal("000");
		mb_reciboDataSource reciboDataSource = new mb_reciboDataSource(mContext);
		reciboDataSource.open();
		reciboDataSource.createRecibo(recibo);
		reciboDataSource.close();

		mb_recibodtDataSource recibodtDataSource = new mb_recibodtDataSource(mContext);
		mb_carteraDataSource carteraDataSource = new mb_carteraDataSource(mContext);
		recibodtDataSource.open();
		carteraDataSource.open();
		// Both data sources stay open for the whole loop, because each paid row writes a detail
		// line and updates its cartera record.
		for (int i = 0; i < fillMaps.size(); i++)
		{
			if (fillMaps.get(i).get("abono").length() == 0) continue;
			// Index i is valid here because fillMaps and lista_cartera were built together in
			// actualizar_list.
			mb_cartera reg = lista_cartera.get(i);
			// The starting balance is the same whole value the screen showed, and it is recorded
			// as dtrvalorini.
			Integer saldo = Integer.valueOf(Utilidades.elim_formato(Utilidades.Formatocomas(reg.getCarvalor())));
			Integer pago = Integer.valueOf(Utilidades.elim_formato(fillMaps.get(i).get("abono")));
			mb_recibodt linea = new mb_recibodt();
			linea.setDtrtipo(recibo.getRectipo());
			linea.setDtrnumero(recibo.getRecnumero());
			// The line number is the row's list position plus one, so paying rows 0 and 2 gives
			// lines "1" and "3", not consecutive numbers.
			linea.setDtrreg(String.valueOf(i + 1));
			linea.setDtrtipofac(reg.getCartipodoc());
			linea.setDtrnumfact(reg.getCarnumedoc());
			linea.setDtrvalor(pago.toString());
			linea.setDtrvalorini(saldo.toString());
			linea.setDtrestado("NO");
			recibodtDataSource.createdetalle(linea);
			// The new balance is stored as a double string; for example, a balance of 50000 with
			// 20000 paid is saved as "30000.0", and a full payment leaves "0.0".
			reg.setCarvalor(String.valueOf(Integer.valueOf(saldo - pago).doubleValue()));
			carteraDataSource.Update(reg);
		}
		carteraDataSource.close();
		recibodtDataSource.close();

		// A new data source is opened because the first one was closed after the user was read.
		usuario.setUsunumrec(String.valueOf(Integer.valueOf(usuario.getUsunumrec()) + 1));
		Usuario_datasource = new mb_usuarioDataSource(mContext);
		Usuario_datasource.open();
		Usuario_datasource.UpdateUsuario(usuario);
		Usuario_datasource.close();

		txtnota.setText("");
		Toast.makeText(mContext, "Recibo # " + recibo.getRectipo() + " " + recibo.getRecnumero() + " creado exitosamente.", Toast.LENGTH_LONG).show();
		// Reloading from the table shows the lowered balances and resets every amount to empty.
		actualizar_list();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Item ids 1, 2 and 5 are the cases handled in onOptionsItemSelected.
		menu.add(0, 1, 0, "CREAR RECIBO");
		menu.add(0, 2, 0, "NOTA DE RECIBO");
		menu.add(0, 5, 0, "SALIR");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
		case 1:
			// Same rule as MB_cartera_online: only a tip_cliente of "0" may create receipts.
			if (appState.getTip_cliente().equals("0"))
				crear_recibo();
			else
				Toast.makeText(mContext, "La versión actual es de solo consulta.", Toast.LENGTH_LONG).show();
			return true;
		case 2:
			// Shows the note panel; btn_cancelar hides it again without clearing the text.
			ll_nota.setVisibility(View.VISIBLE);
			return true;
		case 5:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
