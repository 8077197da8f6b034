/*
 * Adds and searches event rows in mng_db1 through data_db1Helper. After open, callers insert with
 * createReg or read with the two date searches, which build a WHERE clause and pass it to
 * consulta; consulta returns matches ordered by evefecha. isFieldExist lets a caller check for a
 * column such as eveproducto before update_ver1 adds it, since adding an existing column fails.
 */
package bribevio.room.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the "evento" table in mng_db1. evefecha is stored as "yyyy/MM/dd HH:mm:ss",
 * so the date searches compare its first 10 characters without separators.
 */
public class mb_eventoDataSource {

    public static final String tabla = "evento";
    /**
     * evetipo of the daily inventory-control event; eventos_fechaCtrlInv looks for this type.
     */
    public static final String tipoCtrlInv = "CI-CONTROL DE INVENTARIO (S)";

    private SQLiteDatabase database;
    private data_db1Helper dbHelper;
    /**
     * Order must match the getString indexes in cursorToReg; eveproducto is not listed, so it is
     * neither read nor written here.
     */
    private String[] allColumns = { "evecliente", "eveclinomb", "evesucur", "evetipo", "evenota",
            "evefecha", "evevende", "eveestado", "evedoc" };

    public mb_eventoDataSource(Context context) {
        dbHelper = new data_db1Helper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Reads one row only for its column names; the names are known even when the table is empty,
     * and any error, such as a missing table, reports false.
     */
    public boolean isFieldExist(String fieldName){
        boolean isExist = false;
        Cursor res =  null;
        try {
            res =  database.rawQuery( "Select * from "+ tabla +" limit 1", null );
            if(res.getColumnIndex(fieldName)!=-1){
                isExist = true;
            }
        }catch (Exception e){
            isExist =  false;
        }finally {
            // Errors while closing are swallowed so the result is still returned.
            try{  if(res!=null) { res.close(); }  }catch(Exception ex){}
        }
        return isExist;
    }

    public void update_ver1(){
        // Existing rows get '.' in the new column; if the column already exists SQLite throws, so
        // check isFieldExist first.
        database.execSQL("ALTER TABLE "+ tabla +"  ADD COLUMN  eveproducto TEXT DEFAULT '.' " );
    }

    public void createReg(mb_evento reg) {
        ContentValues cv = new ContentValues();
        // Nine columns; once eveproducto exists, rows inserted here get its default '.'.
        cv.put("evecliente", reg.getEvecliente());
        cv.put("eveclinomb", reg.getEveclinomb());
        cv.put("evesucur", reg.getEvesucur());
        cv.put("evetipo", reg.getEvetipo());
        cv.put("evenota", reg.getEvenota());
        cv.put("evefecha", reg.getEvefecha());
        cv.put("evevende", reg.getEvevende());
        cv.put("eveestado", reg.getEveestado());
        cv.put("evedoc", reg.getEvedoc());
        database.insert(tabla, null, cv);
    }

    /**
     * The inventory-control events of one day ("yyyy/MM/dd").
     */
    public List<mb_evento> eventos_fechaCtrlInv(String fecha) {
        // The type must equal tipoCtrlInv exactly; the date part compares the stored day with the
        // argument, both stripped of '/' and '-'.
        return consulta(" evetipo = ? and replace(replace(substr(evefecha,1,10),'/',''),'-','') = ? ",
                new String[] { tipoCtrlInv, sinSeparador(fecha) });
    }

    /**
     * The events of one user from fechaini to fechafin, both days included.
     */
    public List<mb_evento> eventos_fechas(String fechaini, String fechafin, String vende) {
        // Both sides are cast to integers, so "yyyyMMdd" digits compare numerically and both ends
        // are inclusive; a null bound becomes "null", which casts to 0.
        return consulta(" CAST( replace(replace(substr(evefecha,1,10),'/',''),'-','') as integer) >= CAST( ? as integer) and " +
                        " CAST( replace(replace(substr(evefecha,1,10),'/',''),'-','') as integer) <= CAST( ? as integer) and evevende = ? ",
                new String[] { sinSeparador(fechaini), sinSeparador(fechafin), String.valueOf(vende) });
    }

    private String sinSeparador(String fecha) {
        // Removes '/' and '-' before trimming; String.valueOf turns null into "null".
        return String.valueOf(fecha).replaceAll("/", "").replaceAll("-", "").trim();
    }

    private List<mb_evento> consulta(String where, String[] args) {
        List<mb_evento> registros = new ArrayList<mb_evento>();
        // Ordered by evefecha as text, which follows time order because the stored format is
        // fixed-width and year-first.
        Cursor cursor = database.query(tabla, allColumns, where, args, null, null, "evefecha");
        // On an empty result isAfterLast is already true, so an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            registros.add(cursorToReg(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return registros;
    }

    private mb_evento cursorToReg(Cursor cursor) {
        mb_evento reg = new mb_evento();
        reg.setEvecliente(cursor.getString(0));
        reg.setEveclinomb(cursor.getString(1));
        reg.setEvesucur(cursor.getString(2));
        reg.setEvetipo(cursor.getString(3));
        reg.setEvenota(cursor.getString(4));
        reg.setEvefecha(cursor.getString(5));
        reg.setEvevende(cursor.getString(6));
        reg.setEveestado(cursor.getString(7));
        reg.setEvedoc(cursor.getString(8));
        return reg;
    }
}
