/*
 * Reads and writes rows of the pedido SQLite table as mb_pedido objects, using the pair pedtipo
 * and pednumero as the key for every single-row lookup, delete and update. A caller builds it with
 * a Context, calls open() to fill the database field from the helper, then uses the query and
 * write methods, and calls close() when done. Every query and write method except UpdatePedido
 * goes through that field, so calling one before open() meets a null reference. Each read hands
 * its cursor to cursorToReg, which maps columns by position, and the update_pedidos methods add
 * later columns to an existing table.
 */
package bribevio.room.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class mb_pedidoDataSource {
    
    // Database fields
    private String[] allColumns = {
            "pedtipo",
            "pednumero",
            "pedvincula",
            "pedsucur",
            "pednombre",
            "pedfecha",
            "pedplazo",
            "pedvende",
            "pedactivo",
            "pednota",
            "pedcatalog",
            "pedfechora",
            "peddescuen",
            "pedlong",
            "pedlati",
            "pedfpago",
            "pedomite",
            "pedrectipo",
            "pedrecnum",
            "pedcanal",
            "pedvalor",
            "pedtipodoc",
            "pedfechaent",
            "pedzona",
            "pedimpreso",
            "pedcontrol"
    };

    public static final String tabla = "pedido";

    /**
     * Set only by open(); it stays null until then.
     */
    private SQLiteDatabase database;
    private data_db1Helper dbHelper;

    public mb_pedidoDataSource(Context context) {
        dbHelper = new data_db1Helper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Works as a replace: any row with the same pedtipo and pednumero is deleted first, so saving
     * the same order twice leaves one row, not two. The result is the row read back from the
     * table, so it shows what SQLite stored, with every value as text.
     */
    public mb_pedido create_pedido(mb_pedido reg) {

        delete(reg);

        ContentValues cv = new ContentValues();
        cv.put("pedtipo",reg.getPedtipo()            );
        cv.put("pednumero",reg.getPednumero()        );
        cv.put("pedvincula",reg.getPedvincula()      );
        cv.put("pedsucur",reg.getPedsucur()          );
        cv.put("pednombre",reg.getPednombre()        );
        cv.put("pedfecha",reg.getPedfecha()          );
        cv.put("pedplazo",reg.getPedplazo()          );
        cv.put("pedvende",reg.getPedvende()          );
        cv.put("pedactivo",reg.getPedactivo()        );
        cv.put("pednota",reg.getPednota()            );
        cv.put("pedcatalog",reg.getPedcatalog()      );
        cv.put("pedfechora",reg.getPedfechora()      );
        cv.put("peddescuen",reg.getPeddescuen()      );
        cv.put("pedlong",reg.getPedlong()            );
        cv.put("pedlati",reg.getPedlati()            );
        cv.put("pedfpago",reg.getPedfpago()          );
        cv.put("pedomite",reg.getPedomite()          );
        cv.put("pedrectipo",reg.getPedrectipo()      );
        cv.put("pedrecnum",reg.getPedrecnum()        );
        cv.put("pedcanal",reg.getPedcanal()          );
        cv.put("pedvalor",reg.getPedvalor()          );
        cv.put("pedtipodoc",reg.getPedtipodoc()      );
        cv.put("pedfechaent",reg.getPedfechaent()    );
        cv.put("pedzona",reg.getPedzona()            );
        cv.put("pedimpreso",reg.getPedimpreso()      );
        cv.put("pedcontrol", reg.getPedcontrol()     );

        database.insert(tabla, null,cv);

        // Reads back by the same key used for the delete, so the returned object is the row that
        // was just inserted.
        Cursor cursor = database.query(tabla,
                allColumns, " pedtipo = ? and pednumero = ?" ,
                new String[] {String.valueOf(reg.getPedtipo()), String.valueOf(reg.getPednumero())},
                null, null, null);
        cursor.moveToFirst();
        mb_pedido newReg = cursorToReg(cursor);
        cursor.close();
        return newReg;
    }

    /**
     * Removes every row whose pedtipo and pednumero match the record's; a record with no matching
     * row changes nothing.
     */
    public void delete(mb_pedido reg) {
        database.delete(tabla, " pedtipo = ? and pednumero = ?",
                new String[] {String.valueOf(reg.getPedtipo()), String.valueOf(reg.getPednumero())});
    }

    /**
     * Returns the row with this tipo and numero, or null when there is none.
     */
    public mb_pedido cons_pedido(String tipo,String numero) {
        Cursor cursor = database.query(tabla,
                allColumns, " pedtipo = ? and pednumero = ?" ,
                new String[] {String.valueOf(tipo), String.valueOf(numero)},
                null, null, null);
        mb_pedido newReg = null;
        if (cursor.moveToFirst()) newReg = cursorToReg(cursor);
        cursor.close();
        return newReg;
    }

    /**
     * Uses the same where clause and arguments as delete, so the two have the same effect.
     */
    public void deleteReg(mb_pedido reg) {
        database.delete(tabla, " pedtipo = ? and pednumero = ?",
                new String[] {String.valueOf(reg.getPedtipo()), String.valueOf(reg.getPednumero())});
    }

    /**
     * Writes all 26 columns onto the row that matches the record's current key, key columns
     * included, and returns the count of rows changed: 0 when no row matches, in which case
     * nothing is inserted. It takes its database from the helper, not from the field, so it does
     * not depend on open() having been called.
     */
    public int UpdatePedido(mb_pedido reg) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("pedtipo",reg.getPedtipo()            );
        cv.put("pednumero",reg.getPednumero()        );
        cv.put("pedvincula",reg.getPedvincula()      );
        cv.put("pedsucur",reg.getPedsucur()          );
        cv.put("pednombre",reg.getPednombre()        );
        cv.put("pedfecha",reg.getPedfecha()          );
        cv.put("pedplazo",reg.getPedplazo()          );
        cv.put("pedvende",reg.getPedvende()          );
        cv.put("pedactivo",reg.getPedactivo()        );
        cv.put("pednota",reg.getPednota()            );
        cv.put("pedcatalog",reg.getPedcatalog()      );
        cv.put("pedfechora",reg.getPedfechora()      );
        cv.put("peddescuen",reg.getPeddescuen()      );
        cv.put("pedlong",reg.getPedlong()            );
        cv.put("pedlati",reg.getPedlati()            );
        cv.put("pedfpago",reg.getPedfpago()          );
        cv.put("pedomite",reg.getPedomite()          );
        cv.put("pedrectipo",reg.getPedrectipo()      );
        cv.put("pedrecnum",reg.getPedrecnum()        );
        cv.put("pedcanal",reg.getPedcanal()          );
        cv.put("pedvalor",reg.getPedvalor()          );
        cv.put("pedtipodoc",reg.getPedtipodoc()      );
        cv.put("pedfechaent",reg.getPedfechaent()    );
        cv.put("pedzona",reg.getPedzona()            );
        cv.put("pedimpreso",reg.getPedimpreso()      );
        cv.put("pedcontrol", reg.getPedcontrol()     );

        // Update the row matching the order type and number
        return db.update(tabla,cv,"pedtipo=? and pednumero=?",
                new String[] {String.valueOf(reg.getPedtipo()), String.valueOf(reg.getPednumero())});
    }

    /**
     * Matches pedfecha as an exact string, with no range or format handling. Casting pednumero to
     * integer in the ORDER BY puts "10" before "9"; plain text ordering would put "9" first.
     */
    public List<mb_pedido> pedidos_fecha(String fecha,String vende,String tipodoc) {

        List<mb_pedido> registros = new ArrayList<>();
        Cursor cursor = database.query(mb_pedidoDataSource.tabla,
                allColumns, " pedfecha = ? and pedvende = ? and pedtipodoc = ? " ,
                new String[] {String.valueOf(fecha), String.valueOf(vende), String.valueOf(tipodoc)}, null, null,
                " CAST(pednumero AS INTEGER) DESC");
        // On an empty result, isAfterLast is already true, so the loop is skipped and an empty
        // list is returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            mb_pedido reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    /**
     * Filters only on pedvincula, with no seller or document type, newest number first.
     */
    public List<mb_pedido> pedidos_cedula(String cedula) {

        List<mb_pedido> registros = new ArrayList<>();
        Cursor cursor = database.query(mb_pedidoDataSource.tabla,
                allColumns, " pedvincula  = ? " , new String[] {String.valueOf(cedula)}, null, null,
                " CAST(pednumero AS INTEGER)  DESC");
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            mb_pedido reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    /**
     * Returns rows whose date falls between the two bounds, both ends included, for one seller and
     * document type. A bound has its slashes and dashes removed, so "1/2-3" becomes "123". The
     * stored side takes the first 10 characters of pedfecha and strips only slashes. Both sides
     * are then compared as integers, which keeps date order only when the digits run year, month,
     * day.
     */
    public List<mb_pedido> pedidos_fechas(String fechaini,String fechafin,String vende,String tipodoc) {

        // Trim comes after the slashes are removed, so spaces around a slash-separated value are
        // dropped before the dashes go.
        String f1 = fechaini.replaceAll("/","").trim() ;
        String f2 = fechafin.replaceAll("/","").trim() ;
        String f3 = f1.replaceAll("-","")  ;
        String f4 = f2.replaceAll("-","")  ;

        List<mb_pedido> registros = new ArrayList<>();

        Cursor cursor = database.query(mb_pedidoDataSource.tabla,
                allColumns, " CAST( replace(substr(pedfecha,1,10),'/','') as integer) >=  CAST( ? as integer) and " +
                        "  CAST( replace(substr(pedfecha,1,10),'/','') as integer) <=  CAST(  ? as integer) " +
                        " and pedvende = ? and pedtipodoc = ? " ,
                new String[] {f3, f4, String.valueOf(vende), String.valueOf(tipodoc)},
                null, null, " CAST(pednumero AS INTEGER) DESC");
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            mb_pedido reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    /**
     * Returns the highest pednumero, compared as a number, for this seller and document type, or
     * "0" when there is none (ifnull turns the NULL that max() gives over no rows into 0).
     */
    public String maxdoc(String vende,String tipodoc) {

        String num_max = "0";

        // The aggregate always yields exactly one row, so the loop below reads it once.
        Cursor cursor = database.rawQuery("select ifnull(max(CAST(pednumero as integer)),0) as numero from pedido where  pedvende = ? and pedtipodoc = ? " ,
                new String[] {String.valueOf(vende), String.valueOf(tipodoc)});
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            // getString on the integer result gives its decimal text: for stored numbers "7" and
            // "12" it returns "12", not the text maximum "7".
            num_max = cursor.getString(cursor.getColumnIndex("numero")) ;

            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return num_max;
    }

    /**
     * Stamps the same longitude and latitude on every row whose pedlong is NULL. Rows that already
     * have a pedlong keep both values, whatever pedlati holds.
     */
    public void update_gps(String log,String lat  ) {
        database.execSQL(" update pedido set pedlong = ? , pedlati = ?  where  pedlong IS NULL   ",
                new Object[] {String.valueOf(log), String.valueOf(lat)});
    }

    /**
     * Returns true when the pedido table has a column with this name, reading the names from a
     * one-row select. getColumnIndex gives -1 for an unknown name, and any exception leaves the
     * result false. The column names come from the statement, so this also works on an empty
     * table.
     */
    public boolean isFieldExist(String fieldName)
    {
        boolean isExist = false;
        Cursor res = null;
        String tableName = tabla;
        try
        {
            res = database.rawQuery("Select * from " + tableName + " limit 1", null);
            int colIndex = res.getColumnIndex(fieldName);

            if(colIndex != -1)
            {
                isExist = true;
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            // The cursor is closed in finally, so it is released on both the found and the
            // exception paths.
            if(res != null)
            {
                try
                {
                    res.close();
                }
                catch (Exception e)
                {
                }
            }
        }
        return isExist;
    }

    /**
     * ALTER TABLE ADD COLUMN raises an SQLException when the column already exists, so call this
     * only after isFieldExist("pedfechaent") returns false. Existing rows take the default value.
     */
    public void update_pedidos_1() {

        database.execSQL("ALTER TABLE pedido  ADD COLUMN  pedfechaent TEXT DEFAULT '2018-01-01' ");
    }

    public void update_pedidos_2() {

        database.execSQL("ALTER TABLE pedido  ADD COLUMN  pedzona TEXT DEFAULT '01' ");
    }

    /**
     * Adds two columns in one call; guard both with isFieldExist, since an existing pedimpreso
     * makes the first statement throw before pedcontrol is reached.
     */
    public void update_pedidos_3() {

        database.execSQL("ALTER TABLE pedido  ADD COLUMN  pedimpreso TEXT DEFAULT '3' ");
        database.execSQL("ALTER TABLE pedido  ADD COLUMN  pedcontrol TEXT DEFAULT '0' ");
    }


    /**
     * No filter and no ORDER BY, so the rows come back in whatever order SQLite returns them.
     */
    public List<mb_pedido> getAllReg() {
        List<mb_pedido> registros = new ArrayList<>();
        Cursor cursor = database.query(mb_pedidoDataSource.tabla,
                allColumns, null, null, null,
                null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            mb_pedido reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }


    /**
     * Assumes the cursor is positioned on a row and was built with allColumns in order, because
     * values are read by index. Every column is read with getString, so numbers come back as text
     * and SQL NULL comes back as null.
     */
    private mb_pedido cursorToReg(Cursor cursor) {
        
        mb_pedido reg   = new mb_pedido();

        reg.setPedtipo   (cursor.getString(0));
        reg.setPednumero (cursor.getString(1));
        reg.setPedvincula(cursor.getString(2));
        reg.setPedsucur  (cursor.getString(3));
        reg.setPednombre (cursor.getString(4));
        reg.setPedfecha  (cursor.getString(5));
        reg.setPedplazo  (cursor.getString(6));
        reg.setPedvende  (cursor.getString(7));
        reg.setPedactivo (cursor.getString(8));
        reg.setPednota   (cursor.getString(9));
        reg.setPedcatalog(cursor.getString(10));
        reg.setPedfechora (cursor.getString(11));
        reg.setPeddescuen (cursor.getString(12));
        reg.setPedlong    (cursor.getString(13));
        reg.setPedlati    (cursor.getString(14));
        reg.setPedfpago   (cursor.getString(15));
        reg.setPedomite   (cursor.getString(16));
        reg.setPedrectipo (cursor.getString(17));
        reg.setPedrecnum  (cursor.getString(18));
        reg.setPedcanal   (cursor.getString(19));
        reg.setPedvalor   (cursor.getString(20));
        reg.setPedtipodoc (cursor.getString(21));
        reg.setPedfechaent(cursor.getString(22));
        reg.setPedzona    (cursor.getString(23));
        reg.setPedimpreso (cursor.getString(24));
        reg.setPedcontrol (cursor.getString(25));

        return reg;
    }
}
