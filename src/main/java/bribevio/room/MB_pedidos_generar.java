/*
 * Opened by MB_pedido_crea (menu m_generar) with the new order header in appState.getPedido_new().
 * Copies the lines of the client's last order (pedidos_cedula, then detalle_pedido) into
 * appState.getLista_detalle_act() under the new order's type and number, then opens MB_pedido on
 * them. A client with no earlier order gets a message and MB_pedido with no lines.
 */
package bribevio.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.List;

import bribevio.room.data.mb_pedido;
import bribevio.room.data.mb_pedidoDataSource;
import bribevio.room.data.mb_pedidodt;
import bribevio.room.data.mb_pedidodtDataSource;

public class MB_pedidos_generar extends Activity {
	private Mng_application appState;
	private Context mContext;
	private mb_pedidoDataSource pedidoDataSource;
	private mb_pedidodtDataSource pedidodtDataSource;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appState = ((Mng_application) getApplicationContext());
		mContext = this;

		mb_pedido pedido_new = appState.getPedido_new();
		pedidoDataSource = new mb_pedidoDataSource(mContext);
		pedidoDataSource.open();
		List<mb_pedido> lista_pedidos = pedidoDataSource.pedidos_cedula(pedido_new.getPedvincula());
		pedidoDataSource.close();

		// The list comes with the highest number first, so the first order of the same branch is
		// the last one.
		mb_pedido pedido_ant = null;
		for (int i = 0; i < lista_pedidos.size(); i++) {
			if (lista_pedidos.get(i).getPedtipodoc().equals("P") && lista_pedidos.get(i).getPedsucur().equals(pedido_new.getPedsucur())) {
				pedido_ant = lista_pedidos.get(i);
				break;
			}
		}

		appState.getLista_detalle_act().clear();
		if (pedido_ant != null) {
			pedidodtDataSource = new mb_pedidodtDataSource(mContext);
			pedidodtDataSource.open();
			List<mb_pedidodt> lista_detalle = pedidodtDataSource.detalle_pedido(pedido_ant.getPedtipo(), pedido_ant.getPednumero(), "P");
			pedidodtDataSource.close();
			for (int i = 0; i < lista_detalle.size(); i++) {
				mb_pedidodt linea = lista_detalle.get(i);
				linea.setPddtipo(pedido_new.getPedtipo());
				linea.setPddnumero(pedido_new.getPednumero());
				appState.getLista_detalle_act().add(linea);
			}
			Toast.makeText(getApplicationContext(), "Pedido generado del pedido " + pedido_ant.getPedtipo() + " " + pedido_ant.getPednumero(), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getApplicationContext(), "El cliente no tiene pedidos anteriores.", Toast.LENGTH_LONG).show();
		}

		finish();
		Intent is = new Intent(mContext, MB_pedido.class);
		startActivity(is);
	}
}
