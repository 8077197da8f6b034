/*
 * Reads the tipoevento table into mb_tipoevento objects after open has fetched the writable
 * database from data_db2Helper. eventos and getAllReg return every row. getConsulta narrows the
 * rows by a search string and an exact tpetipo, and sorts them by tpecodigo.
 */
package bribevio.room.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class mb_tipoeventoDataSource {
    public static final String tabla="tipoevento";

    // Database fields
    private SQLiteDatabase database;
    private data_db2Helper dbHelper;

    /**
     * cursorToReg reads these by position 0 to 2, so this order must match it.
     */
    private String[] allColumns = {
            "tpecodigo",
            "tpenombre",
            "tpetipo"
    };

    public mb_tipoeventoDataSource(Context context) {
        dbHelper = new data_db2Helper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * The parameters are unused; the null selection returns the whole table.
     */
    public List<mb_tipoevento> eventos(String fecha, String vende) {
        List<mb_tipoevento> registros = new ArrayList<mb_tipoevento>();

        Cursor cursor = database.query(tabla ,allColumns,
                null , null, null, null, null);


        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_tipoevento reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    public List<mb_tipoevento> getAllReg() {
        List<mb_tipoevento> registros = new ArrayList<mb_tipoevento>();

        Cursor cursor = database.query(tabla,allColumns, null, null, null, null, null,null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_tipoevento reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    public List<mb_tipoevento> getConsulta(String filtro,String tipo) {
        List<mb_tipoevento> registros = new ArrayList<>();

        // The parentheses matter: AND binds tighter than OR in SQL, so without them a row whose
        // tpecodigo matched would be returned whatever its tpetipo. For example, filtro CA and
        // tipo 1 return rows whose code or name contains CA, ignoring ASCII case, and whose
        // tpetipo is exactly 1. String.valueOf on a null tipo yields the text null, and a null
        // filtro becomes %null%.
        Cursor cursor = database.query(tabla, allColumns,
                "  (tpecodigo like ? or tpenombre like ?)   and  tpetipo = ? ",
                new String[]{"%" + filtro + "%", "%" + filtro + "%", String.valueOf(tipo)}, null, null, " tpecodigo ASC");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_tipoevento reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    /**
     * Position-based mapping; it neither moves nor closes the cursor.
     */
    private mb_tipoevento cursorToReg(Cursor cursor) {
        mb_tipoevento reg = new mb_tipoevento();
        reg.setTpecodigo(cursor.getString(0));
        reg.setTpenombre(cursor.getString(1));
        reg.setTpetipo(cursor.getString(2));

        return reg;
    }
}
