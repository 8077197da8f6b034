/*
 * Reads the vendedor table of the second database into a list of mb_vendedor objects, each filled
 * from the code and name columns. The data_db2Helper made in the constructor supplies the
 * connection. open must come before getAllReg, since database stays null until then. close
 * releases the connection through the helper.
 */
package bribevio.room.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only access to the "vendedor" table in mng_db2 (message recipients).
 */
public class mb_vendedorDataSource {

    public static final String tabla = "vendedor";
    private SQLiteDatabase database;
    private data_db2Helper dbHelper;
    /**
     * Order must match the getString indexes in cursorToReg.
     */
    private String[] allColumns = { "vencodigo", "vennombre" };

    public mb_vendedorDataSource(Context context) {
        dbHelper = new data_db2Helper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public List<mb_vendedor> getAllReg() {
        List<mb_vendedor> registros = new ArrayList<mb_vendedor>();
        // There is no selection, so every row comes back, sorted by vencodigo.
        Cursor cursor = database.query(tabla, allColumns, null, null, null, null, "vencodigo");
        // On an empty table moveToFirst leaves the cursor past the end, so the loop is skipped and
        // an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            registros.add(cursorToReg(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return registros;
    }

    private mb_vendedor cursorToReg(Cursor cursor) {
        mb_vendedor reg = new mb_vendedor();
        reg.setVencodigo(cursor.getString(0));
        reg.setVennombre(cursor.getString(1));
        return reg;
    }
}
