/*
 * Reads every city row from the downloaded mng_db2 file into mb_ciudad objects. Callers open the
 * source, call getAllReg, then close it.
 */
package bribevio.room.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only access to the "ciudad" table in mng_db2.
 */
public class mb_ciudadDataSource {

    public static final String tabla = "ciudad";
    private SQLiteDatabase database;
    private data_db2Helper dbHelper;
    /**
     * Order must match the getString indexes in cursorToReg.
     */
    private String[] allColumns = { "ciucodigo", "ciunombre" };

    public mb_ciudadDataSource(Context context) {
        dbHelper = new data_db2Helper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        // After this the database field still refers to the closed connection, so open must run
        // again before another read.
        dbHelper.close();
    }

    public List<mb_ciudad> getAllReg() {
        List<mb_ciudad> registros = new ArrayList<mb_ciudad>();
        // No filter; rows come back sorted by ciunombre. An empty table gives an empty list, never
        // null.
        Cursor cursor = database.query(tabla, allColumns, null, null, null, null, "ciunombre");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            registros.add(cursorToReg(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return registros;
    }

    private mb_ciudad cursorToReg(Cursor cursor) {
        mb_ciudad reg = new mb_ciudad();
        reg.setCiucodigo(cursor.getString(0));
        reg.setCiunombre(cursor.getString(1));
        return reg;
    }
}
