/*
 * Runs one pass per start: onStartCommand checks that quality.db and mng_db2.db3 exist, reads the
 * seller code from the first config row, loads every message row and keeps the newest one
 * addressed to that seller. notificar then turns that row into a single notification whose tap
 * opens NotificationView. On every path the service stops itself afterwards.
 */
package bribevio.room;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.util.List;

import bribevio.room.data.config;
import bribevio.room.data.configDataSource;
import bribevio.room.data.mb_mensaje;
import bribevio.room.data.mb_mensajeDataSource;
import bribevio.room.utils.NotificationView;

/**
 * Started at login: posts a notification for the newest message addressed to the seller of the
 * config row, which opens NotificationView with its text, then stops itself. Without the local
 * databases it only stops.
 */
public class ServiceCommunicator extends Service {
	/**
	 * Fixed id, so each new notification replaces the one posted before instead of stacking beside
	 * it.
	 */
	private int notificationID = 100;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service only works through startService.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Checking exists() first means the data sources are opened only once both downloaded
		// files are present.
		if (getDatabasePath("quality.db").exists() && getDatabasePath("mng_db2.db3").exists()) {
			configDataSource config_db = new configDataSource(this);
			config_db.open();
			List<config> values = config_db.getAllConfig();
			config_db.close();
			// Only the first config row counts; an empty list or a null seller ends the run
			// without a notification.
			if (values != null && values.size() > 0 && values.get(0).getVendedor() != null) {
				// Trimmed because msjdestino is trimmed too, so padding in either column does not
				// block a match.
				String vendedor = values.get(0).getVendedor().trim();
				mb_mensajeDataSource mensajeDataSource = new mb_mensajeDataSource(this);
				mensajeDataSource.open();
				// All message rows are loaded and filtered here in Java, not in SQL.
				List<mb_mensaje> lista_mensaje = mensajeDataSource.getAllReg();
				mensajeDataSource.close();
				// Best match so far; it stays null when no row is addressed to the seller with a
				// date.
				mb_mensaje ultimo = null;
				for (mb_mensaje reg : lista_mensaje) {
					// msjfechaing is 'yyyy/MM/dd HH:mm:ss', so text order is date order.
					if (reg.getMsjdestino() != null && reg.getMsjdestino().trim().equals(vendedor) && reg.getMsjfechaing() != null
							&& (ultimo == null || reg.getMsjfechaing().compareTo(ultimo.getMsjfechaing()) > 0)) {
						// The comparison is strictly greater, so on equal dates the row met first
						// in the list is kept.
						ultimo = reg;
					}
				}
				if (ultimo != null) {
					notificar(ultimo);
				}
			}
		}
		// Reached on every path, found or not, so the service never stays running.
		stopSelf();
		// If the process is killed, the system does not recreate the service; a new start must
		// come from the caller.
		return START_NOT_STICKY;
	}

	private void notificar(mb_mensaje reg) {
		// A null message becomes empty, and every "(S)" becomes a space, e.g. "Pago(S)recibido"
		// gives "Pago recibido"; the same text goes into the notification and the extra.
		String texto = reg.getMsjmensaje() == null ? "" : reg.getMsjmensaje().replace("(S)", " ");
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From Android 8 a notification needs a channel; creating it again on later runs leaves
		// the existing "mensajes" channel in place.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mNotificationManager.createNotificationChannel(new NotificationChannel("mensajes", "Mensajes", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, "mensajes");
		} else {
			builder = new Notification.Builder(this);
		}
		Intent i = new Intent(this, NotificationView.class);
		i.putExtra("nota", texto);
		// Needed because the activity is launched from a service, not from another activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_IMMUTABLE exists from API 23 and is required on recent releases; older devices pass
		// 0.
		int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its "nota"
		// extra with the newest text.
		PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | flag);
		builder.setSmallIcon(R.drawable.sincro2)
				.setContentTitle("Mensaje de " + reg.getMsjnombre())
				.setContentText(texto)
				.setContentIntent(pi)
				.setAutoCancel(true);
		// Posting under the same id replaces the previous message notification.
		mNotificationManager.notify(notificationID, builder.build());
	}
}
