/*
 * Reads rows of the ruterodoc table into mb_ruterodoc objects. A caller constructs it with a
 * Context, calls open to get the writable database from data_db2Helper, runs query methods and
 * finally calls close. Each query method walks a cursor over allColumns through cursorToReg,
 * closes the cursor and returns a new list. getConsultaFactura and getConsultaFacturas_Planilla
 * are the two that filter and sort.
 */
package bribevio.room.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class mb_ruterodocDataSource {
    public static final String tabla="ruterodoc";

    // Database fields
    private SQLiteDatabase database;
    /**
     * Built once in the constructor. close releases it, and open must then be called again before
     * the next query.
     */
    private data_db2Helper dbHelper;

    /**
     * Column order here fixes the cursor positions: cursorToReg reads index 0 as rdcempresa
     * through index 21 as rdcciunombre. Inserting or reordering a name shifts every later field.
     */
    private String[] allColumns = {
            "rdcempresa",
            "rdcclase",
            "rdctipo",
            "rdccodigo",
            "rdcdocclas",
            "rdcdoctipo",
            "rdcdocnum",
            "rdcvincula",
            "rdcsucvin",
            "rdcfecdoc",
            "rdcvalor",
            "rdcfecent",
            "rdcciudad",
            "rdcbarrio",
            "rdcdirecci",
            "rdctelefon",
            "rdcruta",
            "rdcpeso",
            "rdcvende",
            "rdcestado",
            "rdcvinnombre",
            "rdcciunombre"
    };

    public mb_ruterodocDataSource(Context context) {
        dbHelper = new data_db2Helper(context);
    }

    public void open() throws SQLException {
        // Must run before any query method, because database stays null until then and every query
        // dereferences it.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * The fecha and vende parameters are not used. The selection is null, so SQLiteDatabase.query
     * adds no WHERE clause and this returns every row.
     */
    public List<mb_ruterodoc> documentos(String fecha, String vende) {
        List<mb_ruterodoc> registros = new ArrayList<mb_ruterodoc>();

        Cursor cursor = database.query(tabla ,allColumns,
                null , null, null, null, null);


        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_ruterodoc reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    public List<mb_ruterodoc> getAllReg() {
        List<mb_ruterodoc> registros = new ArrayList<mb_ruterodoc>();

        // Selection, grouping, ordering and limit are all null, so every row comes back in
        // whatever order SQLite yields.
        Cursor cursor = database.query(tabla,allColumns, null, null, null, null, null,null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_ruterodoc reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    public List<mb_ruterodoc> getConsultaFactura ( String tipo,String numero) {
        List<mb_ruterodoc> registros = new ArrayList<>();

        // Both arguments are wrapped in % so each is matched as a substring. For example, tipo FV
        // and numero 12 match a row whose rdcdoctipo contains FV and whose rdcdocnum is 0123 or
        // 512. Rows with NULL in either column never match, and a null argument becomes the
        // literal text null inside the pattern.
        Cursor cursor = database.query(tabla, allColumns,
                "  (Rdcdoctipo like ? and rdcdocnum like ?)  ",
                new String[]{"%" + tipo + "%", "%" + numero + "%"}, null, null, " rdcdocnum ASC");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_ruterodoc reg =  cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    public List<mb_ruterodoc> getConsultaFacturas_Planilla ( String tipo,String codigo) {
        List<mb_ruterodoc> registros = new ArrayList<>();

        // Uses the same substring matching as getConsultaFactura, applied to rdctipo and
        // rdccodigo, yet sorts by rdcdocnum. A % or _ inside an argument keeps its LIKE wildcard
        // meaning.
        Cursor cursor = database.query(tabla, allColumns,
                "  (rdctipo like ? and rdccodigo like ?)  ",
                new String[]{"%" + tipo + "%", "%" + codigo + "%"}, null, null, " rdcdocnum ASC");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_ruterodoc reg =  cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }
    /**
     * Maps the row under the cursor by position, not by name, so it depends on allColumns keeping
     * its order. It does not move the cursor.
     */
    private mb_ruterodoc cursorToReg(Cursor cursor) {
        mb_ruterodoc reg = new mb_ruterodoc();
        reg.setRdcempresa(cursor.getString(0));
        reg.setRdcclase(cursor.getString(1));
        reg.setRdctipo(cursor.getString(2));
        reg.setRdccodigo(cursor.getString(3));
        reg.setRdcdocclas(cursor.getString(4));
        reg.setRdcdoctipo(cursor.getString(5));
        reg.setRdcdocnum(cursor.getString(6));
        reg.setRdcvincula(cursor.getString(7));
        reg.setRdcsucvin(cursor.getString(8));
        reg.setRdcfecdoc(cursor.getString(9));
        reg.setRdcvalor(cursor.getString(10));
        reg.setRdcfecent(cursor.getString(11));
        reg.setRdcciudad(cursor.getString(12));
        reg.setRdcbarrio(cursor.getString(13));
        reg.setRdcdirecci(cursor.getString(14));
        reg.setRdctelefon(cursor.getString(15));
        reg.setRdcruta(cursor.getString(16));
        reg.setRdcpeso(cursor.getString(17));
        reg.setRdcvende(cursor.getString(18));
        reg.setRdcestado(cursor.getString(19));
        reg.setRdcvinnombre(cursor.getString(20));
        reg.setRdcciunombre(cursor.getString(21));



        return reg;
    }
}
