/*
 * Shows a read-only note passed in the launching intent under the extra "nota", with a button that
 * closes the activity. The note text is set before the field is disabled, and the exit button
 * simply finishes the activity.
 */
package bribevio.room.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import bribevio.room.Mng_application;
import bribevio.room.R;

public class NotificationView extends Activity{

    private Button btn_salir;
    private Context mContext;
    private Mng_application appState;
    private EditText txtnota;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification);
        final Bundle extras = getIntent().getExtras();
        mContext = this;
        appState = ((Mng_application)getApplicationContext());

        btn_salir = (Button) findViewById(R.id.btn_salir);
        txtnota = (EditText) findViewById(R.id.txtnota);
        // Returning true for the Enter key code consumes both its down and up events, so Enter
        // never reaches the field. Every other key returns false and is handled normally.
        txtnota.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        handled = true;
                        break;
                }
                return handled;
            }
        });

        // Without extras the field keeps whatever text the layout gives it.
        if (extras != null) {
           txtnota.setText(extras.getString("nota"));
       }
        txtnota.setEnabled(false);

        btn_salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchini();
            }
        });
    }

    protected void launchini(){
        finish(); // termina la actividad actual
    }
}
