/*
 * Reads and writes the ruterocab table through a data_db2Helper, not the data_db1Helper of the
 * receipt sources, and maps each row to an mb_ruterocab. open() stores the writable database in a
 * field that every other method uses, so it must be called first; close() ends the session.
 * Queries select by delivery date, by a date range plus a text search, or by clase, tipo and
 * codigo. Writes insert a row, delete by rtctipo and rtccodigo, or close a route by deleting it
 * and inserting it again with a new state. Each read goes through cursorToReg, which depends on
 * the order in allColumns.
 */
package bribevio.room.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class mb_ruterocabDataSource {

    // Database fields
    private SQLiteDatabase database;
    private data_db2Helper dbHelper;
    /**
     * cursorToReg reads by position from 0 to 15 in this order, so both must change together.
     */
    private String[] allColumns = { "rtcempresa","rtcclase","rtctipo","rtccodigo","rtcnombre",
            "rtcfecini","rtcfecent","rtcvincula","rtcsucurs","rtcdestino","rtcccosto","rtcruta",
            "rtcvehicu","rtcbodega","rtcestado","rtcactivo"};

    /**
     * The queries use the literal table name, not this constant.
     */
    public final static String tabla="ruterocab";

    public mb_ruterocabDataSource(Context context) {
        dbHelper = new data_db2Helper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public List<mb_ruterocab> ruteros_fecha(String fecha,String vende) {
        List<mb_ruterocab> registros = new ArrayList<mb_ruterocab>();
        // fecha is matched against the delivery date, '/' or '-' alike; the table has no seller
        // column, so vende does not filter.
        Cursor cursor = database.query("ruterocab", allColumns, " replace(substr(rtcfecent,1,10),'-','/') = replace(?,'-','/')",
                new String[] { String.valueOf(fecha) },null, null, null);
        // On an empty result the loop does not run and the list comes back empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_ruterocab reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    public List<mb_ruterocab> getAllReg() {
        List<mb_ruterocab> registros = new ArrayList<mb_ruterocab>();
        Cursor cursor = database.query("ruterocab", allColumns, null, null,null, null, null,null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_ruterocab reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }


    public List<mb_ruterocab> getConsulta(String fechaini,String fechafin,String buscar) {

        // Both separators are stripped, so a bound written as yyyy/mm/dd or yyyy-mm-dd becomes the
        // eight digits yyyymmdd. That is the same form the query builds from rtcfecent.
        String cad1=fechaini.replaceAll("/","").trim();
        String cad2=fechafin.replaceAll("/","").trim();

        String cadena_ini=cad1.replaceAll("-","");
        String cadena_fin=cad2.replaceAll("-","");

        List<mb_ruterocab> registros = new ArrayList<mb_ruterocab>();

        // Wrapping buscar in '%' makes each like test a substring match. An empty buscar gives
        // "%%", which matches any non-NULL value, and a '%' or '_' inside buscar acts as a
        // wildcard.
        String patron="%"+buscar+"%";
        // A row passes when any of the four columns contains the text and its delivery date, read
        // as an integer, lies between the bounds, both ends included. This integer comparison
        // orders dates correctly only when the stored text puts the year first. Results are sorted
        // by rtcfecent as text.
        Cursor cursor = database.query("ruterocab", allColumns, "  (rtccodigo like ? or rtcnombre like ?  or rtcvehicu like ? or rtcruta like ?) and CAST( replace(replace(substr(rtcfecent,1,10),'/',''),'-','') as integer) >=  CAST( ? as integer) and   CAST( replace(replace(substr(rtcfecent,1,10),'/',''),'-','') as integer) <=  CAST(  ? as integer) ", new String[] { patron, patron, patron, patron, cadena_ini, cadena_fin },null, null, " rtcfecent ASC");

        Log.e("---sss--","  *(rtccodigo like '%"+buscar+"%' or rtcnombre like '%"+buscar+"%'  or rtcvehicu like '%"+buscar+"%' or rtcruta like '%"+buscar+"%')* and CAST( replace(replace(substr(rtcfecent,1,10),'/',''),'-','') as integer) >=  CAST( "+cadena_ini+" as integer) and   CAST( replace(replace(substr(rtcfecent,1,10),'/',''),'-','') as integer) <=  CAST(  "+cadena_fin+" as integer) ");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_ruterocab reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }
    public mb_ruterocab createReg(mb_ruterocab reg) {
        ContentValues values = new ContentValues();
        values.put("rtcempresa",reg.getRtcempresa());
        values.put("rtcclase",reg.getRtcclase());
        values.put("rtctipo",reg.getRtctipo());
        values.put("rtccodigo",reg.getRtccodigo());
        values.put("rtcnombre",reg.getRtcnombre());
        values.put("rtcfecini",reg.getRtcfecini());
        values.put("rtcfecent",reg.getRtcfecent());
        values.put("rtcvincula",reg.getRtcvincula());
        values.put("rtcsucurs",reg.getRtcsucurs());
        values.put("rtcdestino",reg.getRtcdestino());
        values.put("rtcccosto",reg.getRtcccosto());
        values.put("rtcruta",reg.getRtcruta());
        values.put("rtcvehicu",reg.getRtcvehicu());
        values.put("rtcbodega",reg.getRtcbodega());
        values.put("rtcestado",reg.getRtcestado());
        values.put("rtcactivo",reg.getRtcactivo());

        database.insert("ruterocab", null,values);
        // Reads back the first row with the same rtctipo and rtccodigo, which need not be the row
        // just written when that pair was already present.
        Cursor cursor = database.query("ruterocab", allColumns, " rtctipo = ? and rtccodigo = ?", new String[] { String.valueOf(reg.getRtctipo()), String.valueOf(reg.getRtccodigo()) },null, null, null);
        cursor.moveToFirst();
        mb_ruterocab newReg = cursorToReg(cursor);
        cursor.close();
        return newReg;
    }

    public void delete(mb_ruterocab reg) {

        // Removes every row with this pair.
        database.delete("ruterocab", " rtctipo = ? and rtccodigo = ?", new String[] { String.valueOf(reg.getRtctipo()), String.valueOf(reg.getRtccodigo()) });
    }

    public void rutero_cerrar(String tipo,String codigo){


        // Only the first row with this pair is read. Such a row has to exist, because cursorToReg
        // is called without checking what moveToFirst returned.
        Cursor cursor = database.query("ruterocab", allColumns, " rtctipo = ? and rtccodigo = ?", new String[] { String.valueOf(tipo), String.valueOf(codigo) },null, null, null);
        cursor.moveToFirst();
        mb_ruterocab newReg = cursorToReg(cursor);
        cursor.close();

        //---borrar

        delete(newReg);

        // delete has removed every row with the pair, so inserting this one copy with the new
        // state leaves a single row, stored under a new rowid.
        newReg.setRtcestado("c");

        createReg(newReg);
    }


    public List<mb_ruterocab> consulta_reg(String rtcclase, String rtctipo, String rtccodigo) {
        List<mb_ruterocab> registros = new ArrayList<mb_ruterocab>();
        // Each argument is trimmed and must be non-null. rtccodigo goes to like with no added
        // wildcards, so it must match the whole code, with ASCII case ignored, unless the caller
        // puts '%' or '_' in it. Rows come sorted by rtcfecent.
        Cursor cursor = database.query("ruterocab", allColumns, "  rtcclase = ? and rtctipo = ? and rtccodigo like ?", new String[] { rtcclase.trim(), rtctipo.trim(), rtccodigo.trim() },null, null, " rtcfecent ASC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_ruterocab reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    /**
     * Copies the current row by position into a new object. Moving and closing the cursor stay
     * with the caller.
     */
    private mb_ruterocab cursorToReg(Cursor cursor) {
        mb_ruterocab reg = new mb_ruterocab();
        reg.setRtcempresa(cursor.getString(0));
        reg.setRtcclase(cursor.getString(1));
        reg.setRtctipo(cursor.getString(2));
        reg.setRtccodigo(cursor.getString(3));
        reg.setRtcnombre(cursor.getString(4));
        reg.setRtcfecini(cursor.getString(5));
        reg.setRtcfecent(cursor.getString(6));
        reg.setRtcvincula(cursor.getString(7));
        reg.setRtcsucurs(cursor.getString(8));
        reg.setRtcdestino(cursor.getString(9));
        reg.setRtcccosto(cursor.getString(10));
        reg.setRtcruta(cursor.getString(11));
        reg.setRtcvehicu(cursor.getString(12));
        reg.setRtcbodega(cursor.getString(13));
        reg.setRtcestado(cursor.getString(14));
        reg.setRtcactivo(cursor.getString(15));

        return reg;
    }

}
