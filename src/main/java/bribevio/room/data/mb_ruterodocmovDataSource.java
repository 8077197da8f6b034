/*
 * Reads rows of the ruterodocmov table into mb_ruterodocmov objects. It uses an open, query, close
 * sequence: open fetches the writable database from data_db2Helper. movimientos and getAllReg
 * return the whole table. getConsultaMovFactura keeps rows whose rdmtipodoc and rdmnumedoc contain
 * the given strings, ordered by rdmnumedoc.
 */
package bribevio.room.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class mb_ruterodocmovDataSource {
    public static final String tabla="ruterodocmov";

    // Database fields
    private SQLiteDatabase database;
    /**
     * Each instance builds its own helper in the constructor. open must be called before querying,
     * since database is null until then.
     */
    private data_db2Helper dbHelper;

    /**
     * This order must stay in step with cursorToReg, which reads index 0 as rdmempresa through
     * index 11 as rdmparci_o.
     */
    private String[] allColumns = {
            "rdmempresa",
            "rdmclase",
            "rdmvinkey",
            "rdmtipodoc",
            "rdmnumedoc",
            "rdmreg",
            "rdmcuenta",
            "rdmbodega",
            "rdmproduct",
            "rdmcanti_o",
            "rdmunidad",
            "rdmparci_o"

    };

    public mb_ruterodocmovDataSource(Context context) {
        dbHelper = new data_db2Helper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * fecha and vende are ignored, and the null selection adds no filter, so every row is
     * returned.
     */
    public List<mb_ruterodocmov> movimientos(String fecha, String vende) {
        List<mb_ruterodocmov> registros = new ArrayList<mb_ruterodocmov>();

        Cursor cursor = database.query(tabla ,allColumns,
                null , null, null, null, null);


        // An empty table leaves isAfterLast true after moveToFirst, so the result is an empty list
        // rather than an error.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_ruterodocmov reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    public List<mb_ruterodocmov> getAllReg() {
        List<mb_ruterodocmov> registros = new ArrayList<mb_ruterodocmov>();

        Cursor cursor = database.query(tabla,allColumns, null, null, null, null, null,null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_ruterodocmov reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    public List<mb_ruterodocmov> getConsultaMovFactura ( String tipo,String numero) {
        List<mb_ruterodocmov> registros = new ArrayList<>();

        // For example, tipo FV and numero 7 give the patterns %FV% and %7%, so rdmnumedoc values
        // 7, 17 and 700 all match. SQLite's LIKE ignores ASCII case by default, and rows with NULL
        // in either column are excluded.
        Cursor cursor = database.query(tabla, allColumns,
                "  (rdmtipodoc like ? and rdmnumedoc like ?)  ",
                new String[]{"%" + tipo + "%", "%" + numero + "%"}, null, null, " rdmnumedoc ASC");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_ruterodocmov reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }
    /**
     * Reads by position and leaves the cursor where it is; the calling loop advances it.
     */
    private mb_ruterodocmov cursorToReg(Cursor cursor) {
        mb_ruterodocmov reg = new mb_ruterodocmov();
        reg.setRdmempresa(cursor.getString(0));
        reg.setRdmclase(cursor.getString(1));
        reg.setRdmvinkey(cursor.getString(2));
        reg.setRdmtipodoc(cursor.getString(3));
        reg.setRdmnumedoc(cursor.getString(4));
        reg.setRdmreg(cursor.getString(5));
        reg.setRdmcuenta(cursor.getString(6));
        reg.setRdmbodega(cursor.getString(7));
        reg.setRdmproduct(cursor.getString(8));
        reg.setRdmcanti_o(cursor.getString(9));
        reg.setRdmunidad(cursor.getString(10));
        reg.setRdmparci_o(cursor.getString(11));
        return reg;
    }
}
