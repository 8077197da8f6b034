/*
 * Looks up a single vinmarca row by vinculado and marca, through a database that open() must set
 * first, and maps its columns by position in allColumns order.
 */
package bribevio.room.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class mb_vinmarcaDataSource {
    public static final String tabla = "vinmarca";

    // Database fields
    private SQLiteDatabase database;
    private data_db2Helper dbHelper;

    private String[] allColumns = {"vmvinculado", "vmmarca","vmdesc"};

    public mb_vinmarcaDataSource(Context context) {
        dbHelper = new data_db2Helper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Returns null when no row matches, unlike the blank object of cons_vinculado; with several
     * matches only the first is mapped. The count is read before moving, so the empty case skips
     * cursorToReg.
     */
    public mb_vinmarca cons_vinmarca(String vinculado, String marca) {
        Cursor cursor = database.query(tabla, allColumns, " vmvinculado = ? and vmmarca = ?", new String[]{String.valueOf(vinculado), String.valueOf(marca)}, null, null, null);
        Log.e("--"+cursor.getCount()+"-vmvinculado = '" + vinculado + "' and vmmarca = '" + marca+"'", "vmvinculado = '" + vinculado + "' and vmmarca = '" + marca+"'");
        mb_vinmarca newReg = null;
        if (cursor.getCount()>0) {
            cursor.moveToFirst();
            newReg = cursorToReg(cursor);
        }
        cursor.close();
        return newReg;
    }

    /**
     * Indexes 0 to 2 follow allColumns; values are read as strings.
     */
    private mb_vinmarca cursorToReg(Cursor cursor) {
        mb_vinmarca reg = new mb_vinmarca();
        reg.setVmvinculado(cursor.getString(0));
        reg.setVmmarca(cursor.getString(1));
        reg.setVmdesc(cursor.getString(2));
        return reg;
    }
}
