/*
 * Reads profiltro rows into mb_profiltro objects. The caller must call open() before consulta_reg
 * or getAllReg, since both use the database field it sets, and close() afterwards. consulta_reg
 * returns the first row with a given filcodigo or null, getAllReg returns every row, and
 * cursorToReg maps the columns by their position in allColumns.
 */
package bribevio.room.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import bribevio.room.utilidades;

public class mb_profiltroDataSource {
    public static final String tabla = "profiltro";
    private SQLiteDatabase database;
    private data_db2Helper dbHelper;
    private String[] allColumns = { "filcodigo", "filnombre","filconsulta" };
    private utilidades Utilidades;

    public mb_profiltroDataSource(Context context){
        dbHelper = new data_db2Helper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    // --------------------------------------------- consulta --------------------------------------------- //
    public mb_profiltro consulta_reg(String codigo) {
        Cursor cursor = database.query(tabla,
                allColumns, " filcodigo = '"+String.valueOf(codigo).replace("'", "''")+"' ", null, null, null, null);
        cursor.moveToFirst();
        mb_profiltro newReg  = null;
        if ( cursor.getCount() > 0){
            newReg = cursorToReg(cursor);
        }
        cursor.close();
        return newReg;
    }

    // --------------------------------------------- getAllReg --------------------------------------------- //
    public List<mb_profiltro> getAllReg( ) {
        List<mb_profiltro> registros = new ArrayList<mb_profiltro>();
        Cursor cursor = database.query(tabla,
                allColumns, null, null, null, null, null,null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_profiltro reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }
    // --------------------------------------------- registro --------------------------------------------- //
    private mb_profiltro cursorToReg(Cursor cursor) {
        mb_profiltro reg = new mb_profiltro();
        reg.setFilcodigo(cursor.getString(0));
        reg.setFilnombre(cursor.getString(1));
        reg.setFilconsulta(cursor.getString(2));
        return reg;
    }



}
