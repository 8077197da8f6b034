/*
 * Stores and reads messages in the "mensaje" table through data_db2Helper, copying eight columns
 * between ContentValues or a Cursor and an mb_mensaje. Every write, and the read-back after an
 * insert, selects rows by msjfechaing rather than msjidmensaje, so that value acts as the row key.
 * UpdateMensaje fetches its own writable database, while the other operations use the one held
 * since open().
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
 * Data access for the "mensaje" table; open() must run before createReg, deleteReg or
 * getAllReg.
 */
public class mb_mensajeDataSource {



    public static final String tabla ="mensaje";
    private SQLiteDatabase database;
    private data_db2Helper dbHelper;
    /**
     * This order differs from the field order in mb_mensaje, and cursorToReg relies on it: index 0
     * is msjidmensaje, 6 is msjfechaing and 7 is msjestado.
     */
    private String[] allColumns = { "msjidmensaje",  "msjenviado", "msjnombre",
            "msjmensaje", "msjdestino", "msjtipo", "msjfechaing", "msjestado"};

    public mb_mensajeDataSource(Context context) {
        dbHelper = new data_db2Helper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public mb_mensaje createReg(mb_mensaje reg) {
        ContentValues values = new ContentValues();

        values.put("msjidmensaje", reg.getMsjidmensaje());
        values.put("msjenviado", reg.getMsjenviado());
        values.put("msjnombre", reg.getMsjnombre());
        values.put("msjmensaje", reg.getMsjmensaje());
        values.put("msjdestino", reg.getMsjdestino());
        values.put("msjtipo", reg.getMsjtipo());
        values.put("msjfechaing", reg.getMsjfechaing());
        values.put("msjestado", reg.getMsjestado());


        database.insert(tabla, null,
                values);
        // The read-back matches on msjfechaing, so if an earlier row has the same value, the
        // cursor's first row may be that one instead of the row just inserted.
        Cursor cursor = database.query(tabla,
                allColumns, "msjfechaing = ?", new String[]{String.valueOf(reg.getMsjfechaing())}, null, null, null);

        cursor.moveToFirst();
        mb_mensaje newReg = cursorToReg(cursor);
        cursor.close();
        return newReg;
    }

    /**
     * Removes every row whose msjfechaing equals the record's, after printing that value to
     * standard output; the other fields of reg play no part.
     */
    public void deleteReg(mb_mensaje reg) {
        String id = reg.getMsjfechaing();
        System.out.println("Comment deleted with msjfechaing: " + id);
        database.delete(tabla, " msjfechaing  = ?", new String[]{String.valueOf(id)});

    }



    /**
     * Writes all eight values into each row that shares the record's msjfechaing, and returns how
     * many rows changed, 0 when none match.
     */
    public int UpdateMensaje(mb_mensaje reg) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put("msjidmensaje", reg.getMsjidmensaje());
        cv.put("msjenviado", reg.getMsjenviado());
        cv.put("msjnombre", reg.getMsjnombre());
        cv.put("msjmensaje", reg.getMsjmensaje());
        cv.put("msjdestino", reg.getMsjdestino());
        cv.put("msjtipo", reg.getMsjtipo());
        cv.put("msjfechaing", reg.getMsjfechaing());
        cv.put("msjestado", reg.getMsjestado());

        return db.update(tabla, cv, " msjfechaing=?", new String[]{String.valueOf(reg.getMsjfechaing())});
    }


    public List<mb_mensaje> getAllReg() {
        List<mb_mensaje> registros = new ArrayList<mb_mensaje>();

        Cursor cursor = database.query(tabla,
                allColumns, null, null, null, null, null, null);

        // An empty result puts the cursor after the last row at once, so the loop is skipped and
        // the list comes back empty instead of failing.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_mensaje reg = cursorToReg(cursor);

            registros.add(reg);
            cursor.moveToNext();
        }

        cursor.close();
        return registros;
    }

    private mb_mensaje cursorToReg(Cursor cursor) {
        mb_mensaje reg = new mb_mensaje();

        reg.setMsjidmensaje(cursor.getString(0));
        reg.setMsjenviado(cursor.getString(1));
        reg.setMsjnombre(cursor.getString(2));
        reg.setMsjmensaje(cursor.getString(3));
        reg.setMsjdestino(cursor.getString(4));
        reg.setMsjtipo(cursor.getString(5));
        reg.setMsjfechaing(cursor.getString(6));
        reg.setMsjestado(cursor.getString(7));


        return reg;
    }

}
