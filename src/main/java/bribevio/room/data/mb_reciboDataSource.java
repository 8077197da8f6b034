/*
 * Reads and writes rows of the recibo table through an SQLite database obtained from
 * data_db1Helper, mapping each row to and from an mb_recibo whose fields are all strings. A caller
 * builds the source with a Context, calls open() to keep the writable database in a field, runs
 * the create, look-up, list, update and delete methods, then calls close(). Rows are found by the
 * pair rectipo and recnumero, except right after an insert, where the new row is found by its
 * rowid. Every read goes through cursorToReg, which depends on the column order in allColumns.
 */
package bribevio.room.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class mb_reciboDataSource {

    // Database fields
    private SQLiteDatabase database;
    /**
     * Gives the database both to open() and, directly, to UpdateRecibo.
     */
    private data_db1Helper dbHelper;
    /**
     * Read order for every query here. cursorToReg takes values by position, so index 0 is rectipo
     * and index 20 is reccontrol. Adding or moving a name here needs the same change there.
     */
    private String[] allColumns = { "rectipo","recnumero","recvincula","recsucur","recnombre",
            "rectotal","recfecha","recvende","recestado","recnota","recchebanc",
            "recchenume","recchecuent","recchefech","reccheval","recefeval","recfechora","recdescuadre","reccanal"
            ,"recimpreso","reccontrol"};

    /**
     * The methods below write the table name as a literal and do not use this constant, so a
     * rename has to touch both.
     */
    public final static String tabla="recibo";

    public mb_reciboDataSource(Context context) {
        dbHelper = new data_db1Helper(context);
    }

    /**
     * Every method except UpdateRecibo uses the field set here, so this must run before them.
     * Until then the field is null.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        // Closes the helper's database. The handle kept by open() can't be used after this until
        // open() is called again.
        dbHelper.close();
    }

    public mb_recibo createRecibo(mb_recibo reg) {
        ContentValues values = new ContentValues();
        values.put("rectipo",reg.getRectipo());
        values.put("recnumero",reg.getRecnumero());
        values.put("recvincula",reg.getRecvincula());
        values.put("recsucur",reg.getRecsucur());
        values.put("recnombre",reg.getRecnombre());
        values.put("rectotal",reg.getRectotal());
        values.put("recfecha",reg.getRecfecha());
        values.put("recvende",reg.getRecvende());
        values.put("recestado",reg.getRecestado());
        values.put("recnota",reg.getRecnota());
        values.put("recchebanc",reg.getRecchebanc());
        values.put("recchenume",reg.getRecchenume());
        values.put("recchecuent",reg.getRecchecuent());
        values.put("recchefech",reg.getRecchefech());
        values.put("reccheval",reg.getReccheval());
        values.put("recefeval",reg.getRecefeval());
        values.put("recfechora",reg.getRecfechora());
        values.put("recdescuadre",reg.getRecdescuadre());
        values.put("reccanal",reg.getReccanal());
        values.put("recimpreso",reg.getRecimpreso());
        values.put("reccontrol",reg.getReccontrol());
        // insert returns -1 instead of throwing on a constraint error. The row just written is
        // read back by its rowid, so a failed insert finds none and gives null.
        long insertId = database.insert("recibo", null,values);
        Cursor cursor = database.query("recibo", allColumns, " rowid = ?", new String[] { String.valueOf(insertId) },null, null, null);
        mb_recibo newReg = null;
        if (cursor.moveToFirst()) newReg = cursorToReg(cursor);
        cursor.close();
        return newReg;
    }

    public void delete(mb_recibo reg) {

        // Removes every row with this tipo and numero, not just one. String.valueOf turns a null
        // key into the text "null". That text matches no NULL column, but it would match a row
        // that stores it.
        database.delete("recibo", " rectipo = ? and recnumero = ?", new String[] { String.valueOf(reg.getRectipo()), String.valueOf(reg.getRecnumero()) });
    }

    /**
     * The row with this tipo and numero, or null when there is none.
     */
    public mb_recibo cons_recibo(String tipo,String numero)
    {
        Cursor cursor = database.query("recibo", allColumns, " rectipo = ? and recnumero = ?", new String[] { String.valueOf(tipo), String.valueOf(numero) },null, null, null);
        mb_recibo newReg = null;
        // Several rows may share the pair. Only the first one the cursor yields is returned.
        if (cursor.moveToFirst()) newReg = cursorToReg(cursor);
        cursor.close();
        return newReg;
    }
    /**
     * Takes the database from the helper rather than from the open() field, so this works even
     * before open(). Matches on rectipo and recnumero, so only this receipt is rewritten. Returns
     * the count of rows changed.
     */
    public int UpdateRecibo(mb_recibo reg){
        // Define a 'WHERE' clause to match specific columns.
        SQLiteDatabase db =  dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The key columns are written too, with the same values the where clause matches on, so
        // they stay unchanged.
        values.put("rectipo",reg.getRectipo());
        values.put("recnumero",reg.getRecnumero());
        values.put("recvincula",reg.getRecvincula());
        values.put("recsucur",reg.getRecsucur());
        values.put("recnombre",reg.getRecnombre());
        values.put("rectotal",reg.getRectotal());
        values.put("recfecha",reg.getRecfecha());
        values.put("recvende",reg.getRecvende());
        values.put("recestado",reg.getRecestado());
        values.put("recnota",reg.getRecnota());
        values.put("recchebanc",reg.getRecchebanc());
        values.put("recchenume",reg.getRecchenume());
        values.put("recchecuent",reg.getRecchecuent());
        values.put("recchefech",reg.getRecchefech());
        values.put("reccheval",reg.getReccheval());
        values.put("recefeval",reg.getRecefeval());
        values.put("recfechora",reg.getRecfechora());
        values.put("recdescuadre",reg.getRecdescuadre());
        values.put("reccanal",reg.getReccanal());
        values.put("recimpreso",reg.getRecimpreso());
        values.put("reccontrol",reg.getReccontrol());
        String where="rectipo=? and recnumero=?";
        // When no row has this pair the result is 0 and nothing is inserted.
        return db.update("recibo", values, where, new String[] { String.valueOf(reg.getRectipo()), String.valueOf(reg.getRecnumero()) });
    }

    public List<mb_recibo> recibos_fecha(String fecha,String vende) {
        List<mb_recibo> registros = new ArrayList<mb_recibo>();
        // Both arguments must equal the stored text exactly. Unlike ruteros_fecha in
        // mb_ruterocabDataSource, no date separators are rewritten here.
        Cursor cursor = database.query("recibo", allColumns, " recfecha = ? and recvende = ? ", new String[] { String.valueOf(fecha), String.valueOf(vende) },null, null, null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list comes back.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_recibo reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    public List<mb_recibo> getAllReg() {
        List<mb_recibo> registros = new ArrayList<mb_recibo>();
        // There is no filter and no ordering, so rows come back in whatever order SQLite yields
        // them.
        Cursor cursor = database.query("recibo", allColumns, null, null,null, null, null,null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_recibo reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    /**
     * Reads only the current cursor row; the caller positions and closes the cursor. getString
     * gives null for a NULL column and the text form of a numeric value.
     */
    private mb_recibo cursorToReg(Cursor cursor) {
        mb_recibo reg = new mb_recibo();
        reg.setRectipo(cursor.getString(0));
        reg.setRecnumero(cursor.getString(1));
        reg.setRecvincula(cursor.getString(2));
        reg.setRecsucur(cursor.getString(3));
        reg.setRecnombre(cursor.getString(4));
        reg.setRectotal(cursor.getString(5));
        reg.setRecfecha(cursor.getString(6));
        reg.setRecvende(cursor.getString(7));
        reg.setRecestado(cursor.getString(8));
        reg.setRecnota(cursor.getString(9));
        reg.setRecchebanc(cursor.getString(10));
        reg.setRecchenume(cursor.getString(11));
        reg.setRecchecuent(cursor.getString(12));
        reg.setRecchefech(cursor.getString(13));
        reg.setReccheval(cursor.getString(14));
        reg.setRecefeval(cursor.getString(15));
        reg.setRecfechora(cursor.getString(16));
        reg.setRecdescuadre(cursor.getString(17));
        reg.setReccanal(cursor.getString(18));
        reg.setRecimpreso(cursor.getString(19));
        reg.setReccontrol(cursor.getString(20));
        return reg;
    }

}
