/*
 * Creates and versions the SQLite file quality.db, whose one table, config, is built from the
 * column-name constants below. configDataSource uses the same constants in its update and delete
 * statements, so renaming a constant changes the schema and those statements together. The first
 * writable open of a fresh file runs onCreate. Raising DATABASE_VERSION makes onUpgrade drop and
 * rebuild the table.
 */
package bribevio.room.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {
    /**
     * SERVIDOR holds the column name "mac" and MAC holds "servidor". The schema and UpdateEmp both
     * follow this mapping, so keep it when adding or renaming columns.
     */
    public static final String SERVIDOR			= "mac";
    public static final String MAC				= "servidor";
    public static final String NIT				= "nit";
    public static final String TABLACONFG		= "config";
    public static final String BUSCADIA = "buscadia" ;
    public static final String GPS	    = "gps" ;

    public static final String ID 	   			= "id";
    public static final String NOMBRE   		= "nombre";
    public static final String TIPO			    = "tipo";
    public static final String TELEFONO			= "telefono";
    public static final String VENDEDOR			= "vendedor";
	public static final String ONLINE		    = "online";
	public static final String SERVIDORONLINE   = "servidoronline" ;


    private static final String DATABASE_NAME = "quality.db";
    /**
     * Changing this value makes onUpgrade run on existing installs, which erases every stored
     * config row.
     */
    private static final int DATABASE_VERSION = 1;

    // Database creation sql statement
    private static final String DATABASE_CREATE1 = "create table "
            + TABLACONFG + "( "+ ID +" integer primary key autoincrement, "
			+ NOMBRE + " text ," + NIT  + " text ," + SERVIDOR  + " text ,"
			+ MAC + " text ," + ONLINE + " text ," + VENDEDOR  + " text ,"
			+ BUSCADIA + " text ," + GPS  + " text, "
			+ SERVIDORONLINE + " text);";


    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE1);
     }

    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(MySQLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // The table must be dropped first because onCreate issues a plain create table, which
        // fails if the table already exists.
        db.execSQL("DROP TABLE IF EXISTS " + TABLACONFG);
       onCreate(db);
    }

}
