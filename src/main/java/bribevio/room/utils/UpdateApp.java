/*
 * Downloads in doInBackground, off the main thread. It streams the URL in params[0] into a file
 * named after its last path segment, inside the folder params[1], and hands that File to
 * onPostExecute on the main thread. setContext must be called before execute, because
 * onPostExecute starts the installer activity with that context. When any step of the download
 * throws, the error is logged and null is returned. onPostExecute then stops without starting
 * anything.
 */
package bribevio.room.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update package (params[0], a URL) into the folder params[1], then starts the
 * package installer on it.
 */
public class UpdateApp extends AsyncTask<String, Void, File> {
    private static final String TAG = "UpdateApp";
    private Context context;

    public void setContext(Context contexto) {
        context = contexto;
    }

    @Override
    protected File doInBackground(String... params) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(params[0]).openConnection();
            // The name is the text after the last "/". For ".../app/mng.apk" it is mng.apk, and an
            // existing file of that name is overwritten.
            File apk = new File(params[1], params[0].substring(params[0].lastIndexOf('/') + 1));
            InputStream is = c.getInputStream();
            FileOutputStream fos = new FileOutputStream(apk);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.close();
            is.close();
            c.disconnect();
            return apk;
        } catch (Exception e) {
            Log.e(TAG, "Error al descargar la actualizacion", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(File apk) {
        if (apk == null) {
            return;
        }
        // From API 24 a file:// Uri handed to another app is refused unless the VM policy allows it.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK lets the activity start from a context that is not an Activity, such as the
        // application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
