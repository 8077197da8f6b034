/*
 * Inserts, reads, updates and deletes rows of the config table created by MySQLiteHelper, turning
 * each row into a config object. Writes go through ContentValues. Reads select allColumns and hand
 * the cursor to cursorToReg, which maps values by position. createConfg inserts a row and then
 * queries it back, so the caller gets the generated id. UpdateEmp takes its own writable handle
 * from the helper instead of using the shared database field.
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
 * Reads and writes the config table. open() must be called before createConfg, deleteReg or
 * getAllConfig, because they use the database field.
 */
public class configDataSource {

    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * cursorToReg reads by position, so this order must match its indexes 0 to 9.
     */
    private String[] allColumns = {"id", "nit", "nombre", "servidor", "mac", "online" , "vendedor", "buscadia", "gps"  , "servidoronline"  };


    public configDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        // On first use getWritableDatabase creates quality.db, which runs MySQLiteHelper.onCreate.
        // It throws if the file cannot be opened.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        // Closing the helper also closes the database the field refers to, so open must be called
        // again before further use.
        dbHelper.close();
    }


    public config createConfg(	String nit ,String nombre , String mac ,
                               String servidor, String tipo, String vendedor,
                               String buscadia, String gps, String servidoronline) {

        ContentValues values = new ContentValues();

        values.put("nit"				, nit);
        values.put("nombre"  			, nombre);
        // The mac argument goes into column servidor and the servidor argument into column mac.
        // cursorToReg reads them back crosswise, so each value returns to the field it came from.
        values.put("servidor"			, mac);
        values.put("mac"    		    , servidor);
        // The tipo argument is stored in the online column.
        values.put("online"				, tipo);
        values.put("vendedor"			, vendedor);
        values.put("buscadia"			, buscadia);
        values.put("gps"  			    , gps);
        values.put("servidoronline"		, servidoronline);


        // With an integer primary key, insert returns that key, so insertId equals the new row's
        // id column. It is -1 if the insert fails.
        long insertId = database.insert(MySQLiteHelper.TABLACONFG, null,
                values);
        Cursor cursor = database.query(MySQLiteHelper.TABLACONFG, allColumns,
                "id" + " = " + insertId, null, null, null, null);
        cursor.moveToFirst();
        config newReg = cursorToReg(cursor);
        cursor.close();
        return newReg;
    }

    public void deleteReg(config conf) {

        long id = conf.getId();
        System.out.println("Comment deleted with id: " + id);
        // The id is concatenated into the where clause. A config whose id is still 0 removes only
        // a row with id 0, if one exists.
        database.delete(MySQLiteHelper.TABLACONFG, MySQLiteHelper.ID
                + " = " + id, null);
    }

    public int UpdateEmp (config conf){
        // Because this method takes its own handle from the helper, UpdateEmp works even when open
        // has not been called.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(MySQLiteHelper.NIT, conf.getNit());
        cv.put(MySQLiteHelper.NOMBRE, conf.getNombre());
        cv.put(MySQLiteHelper.MAC, conf.getMac());
        cv.put(MySQLiteHelper.SERVIDOR, conf.getServidor());
        cv.put(MySQLiteHelper.ONLINE, conf.getOnline());
        cv.put(MySQLiteHelper.VENDEDOR, conf.getVendedor());
        cv.put(MySQLiteHelper.BUSCADIA, conf.getBuscadia());
        cv.put(MySQLiteHelper.GPS, conf.getGps());
        cv.put(MySQLiteHelper.SERVIDORONLINE, conf.getServidoronline());

        // Returns the number of rows changed. 0 means no row had conf's id.
        return db.update(MySQLiteHelper.TABLACONFG, cv, MySQLiteHelper.ID  + "=?",new String[]{String.valueOf(conf.getId())});
    }


    public List<config> getAllConfig() {
        List<config> registros = new ArrayList<config>();

        Cursor cursor = database.query(MySQLiteHelper.TABLACONFG,
                allColumns, null, null, null, null, null , null);

        cursor.moveToFirst();
        // On an empty table, moveToFirst leaves the cursor past the last row, so the loop is
        // skipped and an empty list is returned.
        while (!cursor.isAfterLast()) {
            config reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }


    private config cursorToReg(Cursor cursor) {
        config reg = new config();
        reg.setId(cursor.getLong(0));
        reg.setNit(cursor.getString(1));
        reg.setNombre(cursor.getString(2));
        // Reads column servidor (index 3) into mac and column mac (index 4) into servidor,
        // matching how createConfg and UpdateEmp wrote them.
        reg.setMac(cursor.getString(3));
        reg.setServidor(cursor.getString(4));
        reg.setOnline(cursor.getString(5));
        reg.setVendedor(cursor.getString(6));
        reg.setBuscadia(cursor.getString(7));
        reg.setGps(cursor.getString(8));
        reg.setServidoronline(cursor.getString(9));

        return reg;
    }

}
