package bribevio.room.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Read-only access to the "imei" table in mng_db2: the devices allowed to log in.
 */
public class mb_imeiDataSource {

    public static final String tabla = "imei";
    private SQLiteDatabase database;
    private data_db2Helper dbHelper;
    /**
     * Order must match the getString indexes in cursorToReg.
     */
    private String[] allColumns = { "imecodigo" };

    public mb_imeiDataSource(Context context) {
        dbHelper = new data_db2Helper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * The row of a device code; null when the code is not registered.
     */
    public mb_imei cons_imei(String imei) {
        Cursor cursor = database.query(tabla, allColumns, " imecodigo = ? ", new String[]{String.valueOf(imei)}, null, null, null);
        mb_imei newReg = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            newReg = cursorToReg(cursor);
        }
        cursor.close();
        return newReg;
    }

    private mb_imei cursorToReg(Cursor cursor) {
        mb_imei reg = new mb_imei();
        reg.setImecodigo(cursor.getString(0));
        return reg;
    }
}
