/*
 * Looks up one user's company settings in the downloaded mng_db2 file. The caller opens the
 * source, calls getConsulta_user with the user code and closes it; the method queries all 32
 * columns of allColumns filtered by empusuario and turns the first matching row into an mb_empresa
 * through cursorToReg.
 */
package bribevio.room.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Read-only access to the "empresa" table in mng_db2: the company settings of each user.
 */
public class mb_empresaDataSource {

    public static final String tabla = "empresa";
    private SQLiteDatabase database;
    private data_db2Helper dbHelper;
    /**
     * Order must match the getString indexes in cursorToReg.
     */
    private String[] allColumns = { "empempresa", "empnit", "empdirec", "emptelef", "empmsjfac1", "empmsjfac2", "empresolu", "empimpuest", "empmsjped", "empctacart", "empcartven", "empclsrec", "empdocrec", "empclsfac", "empdocfac", "empchars", "empclsped", "empdocped", "empmsjini", "empusuario", "empcodemp", "emptipoimp", "empdescmax", "empgps", "empbusaut", "empinfaut", "empmsjrec", "emptipbus", "empbodegas", "empmensaje", "empconfig", "empnotacab" };

    public mb_empresaDataSource(Context context) {
        // The helper never creates tables, so if the downloaded file lacks "empresa" the query
        // throws an SQLiteException.
        dbHelper = new data_db2Helper(context);
    }

    public void open() throws SQLException {
        // Writable although this class only reads.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        // The database field keeps the closed connection; call open again before another lookup.
        dbHelper.close();
    }

    /**
     * The company row of a user (empusuario); null when the user has none.
     */
    public mb_empresa getConsulta_user(String user) {
        // Exact match with no trimming; String.valueOf turns a null user into the text "null"
        // instead of binding NULL.
        Cursor cursor = database.query(tabla, allColumns, " empusuario = ? ", new String[]{String.valueOf(user)}, null, null, null);
        mb_empresa newReg = null;
        // Guarded by getCount so an empty result returns null instead of reading from an empty
        // cursor.
        if (cursor.getCount() > 0) {
            // With no ORDER BY, if several rows share the user the one returned is whichever
            // SQLite yields first.
            cursor.moveToFirst();
            newReg = cursorToReg(cursor);
        }
        // Closed on both the found and not-found paths.
        cursor.close();
        return newReg;
    }

    private mb_empresa cursorToReg(Cursor cursor) {
        mb_empresa reg = new mb_empresa();
        // Every column is read with getString; SQLite gives integers and reals in text form and
        // NULL columns as null.
        reg.setEmpempresa(cursor.getString(0));
        reg.setEmpnit(cursor.getString(1));
        reg.setEmpdirec(cursor.getString(2));
        reg.setEmptelef(cursor.getString(3));
        reg.setEmpmsjfac1(cursor.getString(4));
        reg.setEmpmsjfac2(cursor.getString(5));
        reg.setEmpresolu(cursor.getString(6));
        reg.setEmpimpuest(cursor.getString(7));
        reg.setEmpmsjped(cursor.getString(8));
        reg.setEmpctacart(cursor.getString(9));
        reg.setEmpcartven(cursor.getString(10));
        reg.setEmpclsrec(cursor.getString(11));
        reg.setEmpdocrec(cursor.getString(12));
        reg.setEmpclsfac(cursor.getString(13));
        reg.setEmpdocfac(cursor.getString(14));
        reg.setEmpchars(cursor.getString(15));
        reg.setEmpclsped(cursor.getString(16));
        reg.setEmpdocped(cursor.getString(17));
        reg.setEmpmsjini(cursor.getString(18));
        reg.setEmpusuario(cursor.getString(19));
        reg.setEmpcodemp(cursor.getString(20));
        reg.setEmptipoimp(cursor.getString(21));
        reg.setEmpdescmax(cursor.getString(22));
        reg.setEmpgps(cursor.getString(23));
        reg.setEmpbusaut(cursor.getString(24));
        reg.setEmpinfaut(cursor.getString(25));
        reg.setEmpmsjrec(cursor.getString(26));
        reg.setEmptipbus(cursor.getString(27));
        reg.setEmpbodegas(cursor.getString(28));
        reg.setEmpmensaje(cursor.getString(29));
        reg.setEmpconfig(cursor.getString(30));
        reg.setEmpnotacab(cursor.getString(31));
        return reg;
    }
}
