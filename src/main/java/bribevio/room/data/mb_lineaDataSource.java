/*
 * Provides read and write access to the "linea" table of the database opened through
 * data_db2Helper, converting each row to and from an mb_linea. Callers create the source, call
 * open() to obtain the writable database held in the database field, run their queries, then call
 * close(). Every method except Update reads that field, so open() must come first. Rows are
 * located by the lincodigo column, and all four values travel as strings.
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

public class mb_lineaDataSource {

    public static final String tabla ="linea";
    private SQLiteDatabase database;
    private data_db2Helper dbHelper;
    /**
     * cursorToReg reads columns by position, so this order must stay in step with the indices 0 to
     * 3 used there.
     */
    private String[] allColumns = { "lincodigo", "linnombre", "linporc", "lincontrol"};
    private utilidades Utilidades;

    public mb_lineaDataSource(Context context) {
        dbHelper = new data_db2Helper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Inserts all four values, then reads the row back by lincodigo, so the returned object holds
     * what is stored under that code rather than the argument itself.
     */
    public mb_linea createRegistro(mb_linea reg) {
        ContentValues cv = new ContentValues();

        cv.put("lincodigo", reg.getLincodigo());
        cv.put("linnombre", reg.getLinnombre());
        cv.put("linporc", reg.getLinporc());
        cv.put("lincontrol", reg.getLincontrol());

        database.insert(tabla, null, cv);

        Cursor cursor = database.query(tabla, allColumns, " lincodigo = ? ", new String[]{String.valueOf(reg.getLincodigo())}, null, null, null);
        cursor.moveToFirst();
        mb_linea newReg = cursorToReg(cursor);
        cursor.close();

        return newReg;
    }

    /**
     * Looks up a single row by code; null for an unknown code.
     */
    public mb_linea cons_linea(String codigo) {


        // String.valueOf turns a null code into the text "null", so a null argument searches for
        // that text instead of being treated specially.
        Cursor cursor = database.query(tabla, allColumns, " lincodigo = ? ", new String[]{String.valueOf(codigo)}, null, null, null);
        mb_linea newReg = null;
        if (cursor.moveToFirst()) newReg = cursorToReg(cursor);
        cursor.close();
        return newReg;
    }

    public List<mb_linea> mb_linea_cons(String codigo) {
        List<mb_linea> registros = new ArrayList<mb_linea>();

        Cursor cursor = database.query(tabla, allColumns, " lincodigo = ? ", new String[]{String.valueOf(codigo)}, null, null, "carfecha");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_linea reg = cursorToReg(cursor);


            registros.add(reg);
            cursor.moveToNext();
        }

        cursor.close();
        return registros;
    }


    public void delete(mb_ciudad reg) {
        database.delete(tabla, " lincodigo = ? ", new String[]{String.valueOf(reg.getCiucodigo())});
    }

    /**
     * Opens its own writable handle instead of using the database field, so it works even without
     * open(); returns how many rows had a lincodigo equal to the record's code, 0 when none match.
     */
    public int Update(mb_linea reg){

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("lincodigo", reg.getLincodigo());
        cv.put("linnombre", reg.getLinnombre());
        cv.put("linporc", reg.getLinporc());
        cv.put("lincontrol", reg.getLincontrol());

        return db.update(tabla, cv, " lincodigo = ? ", new String[]{String.valueOf(reg.getLincodigo())});

    }

    public List<mb_linea> getAllReg() {


        List<mb_linea> registros = new ArrayList<mb_linea>();

        // On an empty table, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        Cursor cursor = database.query(tabla, allColumns, null, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_linea reg = cursorToReg(cursor);

            registros.add(reg);
            cursor.moveToNext();
        }

        cursor.close();


        return registros;
    }


    private mb_linea cursorToReg(Cursor cursor) {
        mb_linea reg = new mb_linea();

        reg.setLincodigo(cursor.getString(0));
        reg.setLinnombre(cursor.getString(1));
        reg.setLinporc(cursor.getString(2));
        reg.setLincontrol(cursor.getString(3));

        return reg;
    }

}
