/*
 * Reads prolinea rows into mb_prolinea objects. The caller must call open() before consulta_reg or
 * getAllReg, since both use the database field it sets, and close() afterwards. consulta_reg
 * returns the first row with a given lincodigo or null, getAllReg returns every row, and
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

public class mb_prolineaDataSource {
    public static final String tabla = "prolinea";
    private SQLiteDatabase database;
    private data_db2Helper dbHelper;
    private String[] allColumns = { "lincodigo", "linnombre","linconsulta" };
    private utilidades Utilidades;

    public mb_prolineaDataSource(Context context){
        dbHelper = new data_db2Helper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    // --------------------------------------------- consulta --------------------------------------------- //
    public mb_prolinea consulta_reg(String codigo) {
        Cursor cursor = database.query(tabla,
                allColumns, " lincodigo = '"+String.valueOf(codigo).replace("'", "''")+"' ", null, null, null, null);
        cursor.moveToFirst();
        mb_prolinea newReg  = null;
        if ( cursor.getCount() > 0){
            newReg = cursorToReg(cursor);
        }
        cursor.close();
        return newReg;
    }

    // --------------------------------------------- getAllReg --------------------------------------------- //
    public List<mb_prolinea> getAllReg( ) {
        List<mb_prolinea> registros = new ArrayList<mb_prolinea>();
        Cursor cursor = database.query(tabla,
                allColumns, null, null, null, null, null,null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_prolinea reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }
    // --------------------------------------------- registro --------------------------------------------- //
    private mb_prolinea cursorToReg(Cursor cursor) {
        mb_prolinea reg = new mb_prolinea();
        reg.setLincodigo(cursor.getString(0));
        reg.setLinnombre(cursor.getString(1));
        reg.setLinconsulta(cursor.getString(2));
        return reg;
    }



}
