/*
 * Checks the background message check that login starts and the screen its notification opens. The
 * first test seeds three messages, two for seller V01 and one for V02, plus a config row whose
 * seller is V01. It starts ServiceCommunicator and expects one notification whose intent opens
 * NotificationView showing the newest V01 message. It then counts destroy callbacks to see that
 * exiting finishes the screen and that destruction happens once. The second test starts the
 * service with no databases created and expects it to stop without notifying.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import bribevio.room.data.configDataSource;
import bribevio.room.utils.NotificationView;

/** ServiceCommunicator, as login starts it, and the NotificationView its notification opens. */
@RunWith(RobolectricTestRunner.class)
public class MensajeNotificacionTest {

    /**
     * Returns all notifications posted so far, read from the shadow notification manager.
     */
    private List<Notification> notificaciones(Context ctx) {
        return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void newestMessageForTheSellerIsNotifiedAndShownInNotificationView() {
        Mng_application appState = (Mng_application) RuntimeEnvironment.getApplication();
        TestDatabases.crear(appState);
        // The bound values are id, text, seller code and date; the other columns are fixed.
        String msj = "INSERT INTO mensaje VALUES (?, 'ADM', 'OFICINA', ?, ?, 'ENV', ?, 'NO')";
        TestDatabases.sql(appState, "mng_db2.db3", msj, "1", "Visitar(S)cliente(S)nuevo", "V01", "2025/03/10 08:00:00");
        TestDatabases.sql(appState, "mng_db2.db3", msj, "2", "Pedido(S)urgente", "V01", "2025/03/12 09:30:00");
        // The V02 message is the newest overall, but it is for another seller and must not be
        // chosen.
        TestDatabases.sql(appState, "mng_db2.db3", msj, "3", "Para(S)otro", "V02", "2025/03/13 07:00:00");
        configDataSource ds = new configDataSource(appState);
        ds.open();
        // The config row carries seller V01, the same code as the two messages the notification is
        // expected to come from.
        ds.createConfg("900123456", "", "3000000001", "127.0.0.1/", "0", "V01", "SI", "NO", "127.0.0.1/");
        ds.close();

        // Runs create and one start command; the service stops itself after this single pass.
        ServiceController<ServiceCommunicator> servicio = Robolectric.buildService(ServiceCommunicator.class).create().startCommand(0, 1);
        assertTrue(shadowOf(servicio.get()).isStoppedBySelf());
        List<Notification> avisos = notificaciones(appState);
        // Only one notification is posted, for the newer of the two V01 messages.
        assertEquals(1, avisos.size());
        Intent abrir = shadowOf(avisos.get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationView.class.getName(), abrir.getComponent().getClassName());

        ActivityController<NotificationView> control = Robolectric.buildActivity(NotificationView.class, abrir).setup();
        NotificationView vista = control.get();
        // The stored '(S)' markers are expected to show as spaces in the note field.
        assertEquals("Pedido urgente", ((EditText) vista.findViewById(R.id.txtnota)).getText().toString());

        // Exit finishes the screen; its destruction then runs once, from the framework.
        final int[] destruida = {0};
        appState.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityDestroyed(Activity a) { destruida[0]++; }
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        });
        vista.findViewById(R.id.btn_salir).performClick();
        assertTrue(vista.isFinishing());
        // The controller drives destruction after finish, and the counter shows it ran exactly
        // once.
        control.pause().stop().destroy();
        assertEquals(1, destruida[0]);
    }

    @Test
    public void withNoDatabasesYetItOnlyStops() {
        // TestDatabases.crear is not called here, so there is nothing to read and the service just
        // stops.
        ServiceController<ServiceCommunicator> servicio = Robolectric.buildService(ServiceCommunicator.class).create().startCommand(0, 1);
        assertTrue(shadowOf(servicio.get()).isStoppedBySelf());
        assertTrue(notificaciones(RuntimeEnvironment.getApplication()).isEmpty());
    }
}
