/*
 * Reads and writes rows of the "marca" table through data_db2Helper, copying the four columns
 * between ContentValues or a Cursor and an mb_marca. open() stores the writable database in the
 * database field, and every method except Update uses that field, so open() has to run before them
 * and close() after. Rows are matched on marcodigo, and every column is handled as a string.
 */
package bribevio.room.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import bribevio.room.utilidades;

public class mb_marcaDataSource {

    public static final String tabla ="marca";
    private SQLiteDatabase database;
    private data_db2Helper dbHelper;
    /**
     * The indices 0 to 3 in cursorToReg depend on this exact order, so reordering here changes
     * which setter gets which column.
     */
    private String[] allColumns = { "marcodigo", "marnombre", "marporc", "marcontrol"};
    private utilidades Utilidades;

    public mb_marcaDataSource(Context context) {
        dbHelper = new data_db2Helper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * After inserting, queries by marcodigo and returns the first matching row, so the result
     * reflects the stored row rather than the object passed in.
     */
    public mb_marca createRegistro(mb_marca reg) {
        ContentValues cv = new ContentValues();

        cv.put("marcodigo", reg.getMarcodigo());
        cv.put("marnombre", reg.getMarnombre());
        cv.put("marporc", reg.getMarporc());
        cv.put("marcontrol", reg.getMarcontrol());

        database.insert(tabla, null, cv);

        Cursor cursor = database.query(tabla, allColumns, " marcodigo = ? ", new String[]{String.valueOf(reg.getMarcodigo())}, null, null, null);
        cursor.moveToFirst();
        mb_marca newReg = cursorToReg(cursor);
        cursor.close();

        return newReg;
    }

    /**
     * Single-row lookup by code; null for a missing code.
     */
    public mb_marca cons_marca(String codigo) {


        // A null code becomes the text "null" through String.valueOf; no match gives a null result
        // because moveToFirst returns false on an empty cursor.
        Cursor cursor = database.query(tabla, allColumns, " marcodigo = ? ", new String[]{String.valueOf(codigo)}, null, null, null);
        mb_marca newReg = null;
        if (cursor.moveToFirst()) newReg = cursorToReg(cursor);
        cursor.close();
        return newReg;
    }

    public List<mb_marca> mb_marca_cons(String codigo) {
        List<mb_marca> registros = new ArrayList<mb_marca>();

        Cursor cursor = database.query(tabla, allColumns, " marcodigo = ? ", new String[]{String.valueOf(codigo)}, null, null, "carfecha");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_marca reg = cursorToReg(cursor);


            registros.add(reg);
            cursor.moveToNext();
        }

        cursor.close();
        return registros;
    }


    public void delete(mb_ciudad reg) {
        database.delete(tabla, " marcodigo = ? ", new String[]{String.valueOf(reg.getCiucodigo())});
    }

    /**
     * Fetches its own writable database, so it does not depend on open(); rewrites all four
     * columns of each row whose marcodigo matches and returns that row count, 0 if none.
     */
    public int Update(mb_marca reg){

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("marcodigo", reg.getMarcodigo());
        cv.put("marnombre", reg.getMarnombre());
        cv.put("marporc", reg.getMarporc());
        cv.put("marcontrol", reg.getMarcontrol());

        return db.update(tabla, cv, " marcodigo = ? ", new String[]{String.valueOf(reg.getMarcodigo())});

    }

    public List<mb_marca> getAllReg() {


        List<mb_marca> registros = new ArrayList<mb_marca>();

        // When nothing is stored, the cursor is already past the end after moveToFirst, so the
        // method returns an empty list.
        Cursor cursor = database.query(tabla, allColumns, null, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_marca reg = cursorToReg(cursor);

            registros.add(reg);
            cursor.moveToNext();
        }

        cursor.close();


        return registros;
    }


    private mb_marca cursorToReg(Cursor cursor) {
        mb_marca reg = new mb_marca();

        reg.setMarcodigo(cursor.getString(0));
        reg.setMarnombre(cursor.getString(1));
        reg.setMarporc(cursor.getString(2));
        reg.setMarcontrol(cursor.getString(3));

        return reg;
    }

}
