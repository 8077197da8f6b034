/*
 * Inserts and searches return headers in mng_db1 through data_db1Helper. open must run before any
 * other method, since create_Devolucion and the searches use the database field it sets, and close
 * afterwards. Both searches build a WHERE clause with bound arguments and pass it to consulta,
 * which runs the query over allColumns and maps each row through cursorToReg.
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
 * Data access for the "devolucion" table (return headers) in mng_db1, which
 * mb_usuarioDataSource.crear_devoluciones creates. devfecha is stored as "yyyy/MM/dd".
 */
public class mb_devolucionDataSource {

    public static final String tabla = "devolucion";
    private SQLiteDatabase database;
    private data_db1Helper dbHelper;
    /**
     * Order must match the getString indexes in cursorToReg.
     */
    private String[] allColumns = { "devtipo", "devnumero", "devvincula", "devsucur", "devnombre", "devfecha", "devconductor", "devvende", "devestado", "devnota", "devtipofac", "devnumefac", "devlong", "devlati", "devvalor", "devfechaent", "devmotivo", "devplatipo", "devplacodigo" };

    public mb_devolucionDataSource(Context context) {
        dbHelper = new data_db1Helper(context);
    }

    public void open() throws SQLException {
        // Writable because create_Devolucion inserts; the helper never creates the table, so the
        // table must already exist in the file.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        // The database field still points at the closed connection afterwards; call open again
        // before reuse.
        dbHelper.close();
    }

    public void create_Devolucion(mb_devolucion reg) {
        // All nineteen columns are put by name; a null getter value is stored as SQL NULL.
        ContentValues cv = new ContentValues();
        cv.put("devtipo", reg.getDevtipo());
        cv.put("devnumero", reg.getDevnumero());
        cv.put("devvincula", reg.getDevvincula());
        cv.put("devsucur", reg.getDevsucur());
        cv.put("devnombre", reg.getDevnombre());
        cv.put("devfecha", reg.getDevfecha());
        cv.put("devconductor", reg.getDevconductor());
        cv.put("devvende", reg.getDevvende());
        cv.put("devestado", reg.getDevestado());
        cv.put("devnota", reg.getDevnota());
        cv.put("devtipofac", reg.getDevtipofac());
        cv.put("devnumefac", reg.getDevnumefac());
        cv.put("devlong", reg.getDevlong());
        cv.put("devlati", reg.getDevlati());
        cv.put("devvalor", reg.getDevvalor());
        cv.put("devfechaent", reg.getDevfechaent());
        cv.put("devmotivo", reg.getDevmotivo());
        cv.put("devplatipo", reg.getDevplatipo());
        cv.put("devplacodigo", reg.getDevplacodigo());
        database.insert(tabla, null, cv);
    }

    /**
     * The returns of one day; the date may come with '/' or '-' separators.
     */
    public List<mb_devolucion> devoluciones_fecha(String fecha) {
        // Strips separators so "yyyy-MM-dd" and "yyyy/MM/dd" both become "yyyyMMdd"; a null
        // argument becomes the text "null", which matches no date in the stored format.
        String f = String.valueOf(fecha).replaceAll("/", "").replaceAll("-", "").trim();
        // The same stripping is applied to the stored column's first 10 characters, so any time
        // part after them is ignored and digits are compared to digits.
        return consulta(" replace(replace(substr(devfecha,1,10),'/',''),'-','') = ? ", new String[] { f });
    }

    /**
     * The returns made against one invoice.
     */
    public List<mb_devolucion> devoluciones_fact(String tipofac, String numefac) {
        // Exact, untrimmed match on both columns; String.valueOf turns a null argument into the
        // text "null" rather than binding NULL.
        return consulta(" devtipofac = ? and devnumefac = ? ", new String[] { String.valueOf(tipofac), String.valueOf(numefac) });
    }

    private List<mb_devolucion> consulta(String where, String[] args) {
        List<mb_devolucion> registros = new ArrayList<mb_devolucion>();
        // Orders by the numeric value of devnumero; in SQLite a value with no leading digits casts
        // to 0 and sorts first.
        Cursor cursor = database.query(tabla, allColumns, where, args, null, null, " CAST(devnumero AS INTEGER) ");
        // On an empty result isAfterLast is already true, so the loop is skipped and an empty list
        // is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            registros.add(cursorToReg(cursor));
            cursor.moveToNext();
        }
        // Closed before returning; the list holds independent mb_devolucion objects, not cursor
        // references.
        cursor.close();
        return registros;
    }

    private mb_devolucion cursorToReg(Cursor cursor) {
        mb_devolucion reg = new mb_devolucion();
        reg.setDevtipo(cursor.getString(0));
        reg.setDevnumero(cursor.getString(1));
        reg.setDevvincula(cursor.getString(2));
        reg.setDevsucur(cursor.getString(3));
        reg.setDevnombre(cursor.getString(4));
        reg.setDevfecha(cursor.getString(5));
        reg.setDevconductor(cursor.getString(6));
        reg.setDevvende(cursor.getString(7));
        reg.setDevestado(cursor.getString(8));
        reg.setDevnota(cursor.getString(9));
        reg.setDevtipofac(cursor.getString(10));
        reg.setDevnumefac(cursor.getString(11));
        reg.setDevlong(cursor.getString(12));
        reg.setDevlati(cursor.getString(13));
        reg.setDevvalor(cursor.getString(14));
        reg.setDevfechaent(cursor.getString(15));
        reg.setDevmotivo(cursor.getString(16));
        reg.setDevplatipo(cursor.getString(17));
        reg.setDevplacodigo(cursor.getString(18));
        return reg;
    }
}
