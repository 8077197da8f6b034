/*
 * Reads and writes the cartera table in the database opened through data_db2Helper, mapping rows
 * to mb_cartera. open must run before any method that uses the database field; only Update takes
 * its own handle from the helper. Rows are addressed two ways. carvincula with carsucur drives
 * listing, balances and delete. cartipodoc with carnumedoc drives the single lookup, deleteDoc and
 * Update. Every query selects allColumns, and cursorToReg follows that order index by index, so
 * the two must change together.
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

public class mb_carteraDataSource {

    public static final String tabla	= "cartera";
    private SQLiteDatabase database;
    private data_db2Helper dbHelper;
    /**
     * A new instance replaces this field on each balance call. It is used only to pass the integer
     * part of carvalor through replace.
     */
    private utilidades Utilidades;

    /**
     * carsucur comes last here, at index 10, even though mb_cartera declares it second.
     * cursorToReg reads it from position 10.
     */
    private String[] allColumns = {"carvincula" , "carclase" , "cartipodoc" , "carnumedoc" ,
            "carcuota",   "carfecha", "carfecini", "carplazo" ,
            "carvalor" ,   "cardiasven", "carsucur"       };



    public mb_carteraDataSource(Context context) {
        dbHelper = new data_db2Helper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }


    /**
     * After the insert, the row just written is read back by its rowid; null if the insert failed.
     */
    public mb_cartera createRegistro(mb_cartera reg) {

       ContentValues cv = new ContentValues();
        cv.put("carvincula", reg.getCarvincula());
        cv.put("carclase", reg.getCarclase());
        cv.put("cartipodoc", reg.getCartipodoc());
        cv.put("carnumedoc", reg.getCarnumedoc());
        cv.put("carcuota", reg.getCarcuota());
        cv.put("carfecha", reg.getCarfecha());
        cv.put("carfecini", reg.getCarfecini());
        cv.put("carplazo", reg.getCarplazo());
        cv.put("carvalor", reg.getCarvalor());
        cv.put("cardiasven", reg.getCardiasven());
        cv.put("carsucur", reg.getCarsucur());

        long insertId = database.insert(tabla, null, cv);

        // allColumns has no id column, so the new row is found again through SQLite's implicit
        // rowid, which insert returned.
        Cursor cursor = database.query(tabla, allColumns,
                " rowid = ?",
                new String[]{String.valueOf(insertId)}, null, null, null);
        mb_cartera newReg = null;
        if (cursor.moveToFirst()) newReg = cursorToReg(cursor);
        cursor.close();
        return newReg;
    }


    /**
     * Looks up one document by type and number. Only the first match is returned; null if none.
     */
    public mb_cartera  cons_cartera(String tipo, String numero){

        // String.valueOf on a null String gives the text "null", so a null tipo or numero searches
        // for that literal instead of throwing.
        Cursor cursor = database.query(tabla, allColumns,  " cartipodoc = ? and carnumedoc = ?" ,
                new String[]{String.valueOf(tipo), String.valueOf(numero)}, null, null, null);
        mb_cartera newReg = null;
        if (cursor.moveToFirst()) newReg = cursorToReg(cursor);
        cursor.close();
        return newReg;
    }

    public Integer cons_cartera_saldo(String cedula, String sucur){
        Integer total = 0 ;
        Utilidades = new utilidades();


        Cursor cursor = database.query(tabla, allColumns,
                " carvincula = ? and carsucur = ?  "
                , new String[]{String.valueOf(cedula), String.valueOf(sucur)}, null, null, null);
        // With no matching rows the loop is skipped and the total stays 0.
        if (cursor.getCount() > 0){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mb_cartera reg = cursorToReg(cursor);
                // Each carvalor must contain '.', because otherwise indexOf returns -1 and
                // substring(0, -1) throws. For "1500.00" and "250.50", only "1500" and "250" reach
                // Utilidades.replace and Integer.valueOf; digits after the first dot are never
                // counted. The running total is an int and wraps past 2147483647.
                total = total + Integer.valueOf(Utilidades.replace(reg.getCarvalor().substring(0,reg.getCarvalor().indexOf(".") )  , "." , "" ));
                cursor.moveToNext();
            }

        }
        cursor.close();
        return total;
    }

    public Integer cons_cartera_saldo_vencida(String cedula, String sucur){
        Integer total = 0 ;
        Utilidades = new utilidades();

        Cursor cursor = database.query(tabla, allColumns,
               " carvincula = ? and carsucur = ? and  CAST( cardiasven  as integer) > 0 "
                ,  new String[]{String.valueOf(cedula), String.valueOf(sucur)}, null, null, null);
        if (cursor.getCount() > 0){
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mb_cartera reg = cursorToReg(cursor);
                // Uses the same parsing as cons_cartera_saldo, so the same '.' requirement and int
                // wrap-around apply.
                total = total + Integer.valueOf(Utilidades.replace(reg.getCarvalor().substring(0,reg.getCarvalor().indexOf(".") )  , "." , "" ));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return total;
    }

    public List<mb_cartera> mb_cartera_cons(String cedula,String sucur){
        List<mb_cartera> registros = new ArrayList<mb_cartera>();

        Cursor cursor = database.query(tabla, allColumns , " carvincula = ? and carsucur = ? ",
                new String[]{String.valueOf(cedula), String.valueOf(sucur)}, null, null, "carfecha");
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            mb_cartera reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        cursor.close();
        return registros;
    }



    public void delete(mb_cartera reg) {
        // Removes every document with this carvincula and carsucur, not only the row reg was read
        // from.
        database.delete(tabla, " carvincula = ? and carsucur = ?" ,
                new String[]{String.valueOf(reg.getCarvincula()), String.valueOf(reg.getCarsucur())} );
    }

   public void deleteDoc(mb_cartera reg) {
        // Removes all rows with this document type and number, whatever their carvincula.
        database.delete(tabla, " cartipodoc = ? and carnumedoc = ?" ,
                new String[]{String.valueOf(reg.getCartipodoc()), String.valueOf(reg.getCarnumedoc())} );
    }


    public int Update (mb_cartera reg){
        // Takes its own writable handle, so Update works without open having been called.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("carvincula", reg.getCarvincula());
        cv.put("carclase", reg.getCarclase());
        cv.put("cartipodoc", reg.getCartipodoc());
        cv.put("carnumedoc", reg.getCarnumedoc());
        cv.put("carcuota", reg.getCarcuota());
        cv.put("carfecha", reg.getCarfecha());
        cv.put("carfecini", reg.getCarfecini());
        cv.put("carplazo", reg.getCarplazo());
        cv.put("carvalor", reg.getCarvalor());
        cv.put("cardiasven", reg.getCardiasven());
        cv.put("carsucur", reg.getCarsucur());

        // The where clause uses reg's own cartipodoc and carnumedoc, which are also the values
        // written. Those two columns therefore cannot be changed here, and editing them in reg
        // makes the update target a different document. Returns the number of rows changed.
        return db.update(tabla, cv, " cartipodoc = ? and carnumedoc = ?",
                new String[]{String.valueOf(reg.getCartipodoc()), String.valueOf(reg.getCarnumedoc())});
    }


    public List<mb_cartera> getAllReg() {
        List<mb_cartera> registros = new ArrayList<mb_cartera>();

        Cursor cursor = database.query(tabla, allColumns, null, null, null, null, null , null);

        // On an empty table the loop is skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_cartera reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    private mb_cartera cursorToReg(Cursor cursor) {


        mb_cartera reg = new mb_cartera();

        reg.setCarvincula( cursor.getString(0));
        reg.setCarclase   (cursor.getString(1));
        reg.setCartipodoc (cursor.getString(2));
        reg.setCarnumedoc (cursor.getString(3));
        reg.setCarcuota   (cursor.getString(4));
        reg.setCarfecha   (cursor.getString(5));
        reg.setCarfecini  (cursor.getString(6));
        reg.setCarplazo   (cursor.getString(7));
        reg.setCarvalor   (cursor.getString(8));
        reg.setCardiasven (cursor.getString(9));
        reg.setCarsucur   (cursor.getString(10));
      return reg;
    }


}
