/*
 * Shows a dialog with no title bar that holds a title text and one button. Pressing the button
 * passes the stored content string to mListener, shows a short toast and dismisses the dialog. The
 * constructor stores the title and text that onCreateDialog later reads, so mListener has to be
 * assigned before the button is pressed.
 */
package bribevio.room.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import bribevio.room.R;

@SuppressLint("ValidFragment")
public class CustomAlert extends DialogFragment {
    Context context;
    String Title = "";
    String content = "";
    public I_OnSubmitListener mListener;

    /**
     * Both strings are only kept in fields here. The title is shown in the layout, while the text
     * is never displayed and is only handed to the listener.
     */
    public CustomAlert(Context contxt, String title, String mensaje) {
        super();
        context = contxt;
        Title = title;
        content = mensaje;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_vinculado);
        dialog.show();
        TextView txtTitulo = (TextView) dialog.findViewById(R.id.app_title);
        Button btn = (Button) dialog.findViewById(R.id.m_salir);
        
        txtTitulo.setText(Title);
        
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.setOnAlert(content);
                Toast.makeText(dialog.getContext(), "en el boton", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        return dialog;
    }
}
