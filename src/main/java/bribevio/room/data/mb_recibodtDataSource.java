/*
 * Reads and writes the line rows of the recibodt table through a data_db1Helper, the helper class
 * the receipt source also uses, and maps each row to an mb_recibodt. After construction, open()
 * must run before any method but UpdateReg, because those methods use the database field it sets;
 * close() ends the session. Lines belong to a receipt by dtrtipo and dtrnumero. Listing and
 * deleting act on all lines of a receipt at once, while UpdateReg also matches dtrreg to reach a
 * single line.
 */
package bribevio.room.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class mb_recibodtDataSource {

    private SQLiteDatabase database;
    private data_db1Helper dbHelper;
    /**
     * cursorToReg relies on this read order by position, from index 0 to 9, so keep both in step.
     */
    private String[] allColumns = { "dtrtipo","dtrnumero","dtrreg","dtrtipofac","dtrnumfact","dtrvalor","dtrestado","dtrvalorini","dtrtipcre","dtrcanal"};

    /**
     * Not used by the queries here, which name the table literally.
     */
    public final static String tabla="recibodt";

    public mb_recibodtDataSource(Context context) {
        dbHelper = new data_db1Helper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public mb_recibodt createdetalle(mb_recibodt reg) {
        ContentValues values = new ContentValues();
        values.put("dtrtipo",reg.getDtrtipo());
        values.put("dtrnumero",reg.getDtrnumero());
        values.put("dtrreg",reg.getDtrreg());
        values.put("dtrtipofac",reg.getDtrtipofac());
        values.put("dtrnumfact",reg.getDtrnumfact());
        values.put("dtrvalor",reg.getDtrvalor());
        values.put("dtrestado",reg.getDtrestado());
        values.put("dtrvalorini",reg.getDtrvalorini());
        values.put("dtrtipcre",reg.getDtrtipcre());
        values.put("dtrcanal",reg.getDtrcanal());
        database.insert("recibodt", null,values);

        // The new row is looked up by tipo and numero, which every line of the receipt shares. So
        // the line returned is the first one the query yields for that receipt, and it is not
        // found by rowid as in createRecibo.
        Cursor cursor = database.query("recibodt", allColumns, " dtrtipo = ? and dtrnumero = ?", new String[] { String.valueOf(reg.getDtrtipo()), String.valueOf(reg.getDtrnumero()) },null, null, null);
        cursor.moveToFirst();
        mb_recibodt newReg = cursorToReg(cursor);
        cursor.close();
        return newReg;
    }

    public List<mb_recibodt> detalle_recibo(String tipo, String numero) {
        List<mb_recibodt> registros = new ArrayList<mb_recibodt>();
        // Returns every line of one receipt in the order SQLite yields them, since no ordering is
        // given. Gives an empty list when the receipt has none.
        Cursor cursor = database.query("recibodt", allColumns, " dtrtipo = ? and dtrnumero = ? ", new String[] { String.valueOf(tipo), String.valueOf(numero) },null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_recibodt reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    public void deleteReg(mb_recibodt reg) {

        // Matches only tipo and numero, so every line of that receipt is removed, whichever line
        // object is passed.
        database.delete("recibodt", "dtrtipo=? and dtrnumero =?", new String[] { String.valueOf(reg.getDtrtipo()), String.valueOf(reg.getDtrnumero()) });

    }

    /**
     * Takes the database from the helper, so this works without open(). Only the line with this
     * tipo, numero and dtrreg is rewritten. Returns the number of rows changed.
     */
    public int UpdateReg(mb_recibodt reg){
        // Define a 'WHERE' clause to match specific columns.
        SQLiteDatabase db =  dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dtrtipo",reg.getDtrtipo());
        values.put("dtrnumero",reg.getDtrnumero());
        values.put("dtrreg",reg.getDtrreg());
        values.put("dtrtipofac",reg.getDtrtipofac());
        values.put("dtrnumfact",reg.getDtrnumfact());
        values.put("dtrvalor",reg.getDtrvalor());
        values.put("dtrestado",reg.getDtrestado());
        values.put("dtrvalorini",reg.getDtrvalorini());
        values.put("dtrtipcre",reg.getDtrtipcre());
        values.put("dtrcanal",reg.getDtrcanal());
        String where="dtrtipo=? and dtrnumero =? and dtrreg=?";
        // Gives 0 when no line has all three values; no row is added then.
        return db.update("recibodt", values, where, new String[] { String.valueOf(reg.getDtrtipo()), String.valueOf(reg.getDtrnumero()), String.valueOf(reg.getDtrreg()) });
    }

    public List<mb_recibodt> getAllReg() {
        List<mb_recibodt> registros = new ArrayList<mb_recibodt>();
        // The whole table, unfiltered and unordered.
        Cursor cursor = database.query("recibodt", allColumns, null, null,null, null, null,null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_recibodt reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    /**
     * Maps the current row by position. Moving and closing the cursor stay with the caller.
     */
    private mb_recibodt cursorToReg(Cursor cursor) {
        mb_recibodt reg = new mb_recibodt();
        reg.setDtrtipo(cursor.getString(0));
        reg.setDtrnumero(cursor.getString(1));
        reg.setDtrreg(cursor.getString(2));
        reg.setDtrtipofac(cursor.getString(3));
        reg.setDtrnumfact(cursor.getString(4));
        reg.setDtrvalor(cursor.getString(5));
        reg.setDtrestado(cursor.getString(6));
        reg.setDtrvalorini(cursor.getString(7));
        reg.setDtrtipcre(cursor.getString(8));
        reg.setDtrcanal(cursor.getString(9));

        return reg;
    }
}
