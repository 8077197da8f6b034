/*
 * Reads and writes the vinculado table, plus the formapago table, through one SQLiteDatabase that
 * open() must set before any query, insert or delete runs; Update alone takes its own handle from
 * the helper. Every row passes through cursorToReg or cursorToRegFP, which read columns by
 * position, so allColumns and allColumnsFP fix the column order for queries and mappings alike. A
 * row is identified by the pair vincedula and vinsucur: the lookups, delete and Update all filter
 * on both. The visit and GPS methods change a row by deleting it and inserting the modified object
 * again through createVinculado.
 */
package bribevio.room.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class mb_vinculadoDataSource {
    /**
     * Table name used by every vinculado query here except the AGENDA raw SQL in getConsulta,
     * which spells the name out.
     */
    public static final String tabla = "vinculado";

    // Database fields
    private SQLiteDatabase database;
    /**
     * Shared by open(), close() and Update; each data source instance builds its own helper.
     */
    private data_db2Helper dbHelper;

    /**
     * Order matters: cursorToReg reads index 0 as vincedula through index 19 as vinzona, so a
     * column added here must be added at the same position there and in the ContentValues built by
     * createVinculado and Update.
     */
    private String[] allColumns = {"vincedula","vinsucur","vinnombre","vindirecci","vintelefon","vinciudad","vinplazo","vincupo","vinvende",
            "vindcto_c1","vinactivo","vinruta","vinrutatur","vincatalog","vinvisita","visita","ciunombre",
            "vinlongitud","vinlatitud","vinzona"};
    /**
     * Same positional contract with cursorToRegFP, indexes 0 to 4.
     */
    private String[] allColumnsFP = {"fpgcodigo","fpgnombre","fpgmindias","fpgmaxdias","fpgdescto"};

    public mb_vinculadoDataSource(Context context) {
        dbHelper = new data_db2Helper(context);
    }

    public void open() throws SQLException {
        // Must run before any method that uses the database field; until then the field is null.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Inserts reg and returns a new object read back from the table by its vincedula and vinsucur,
     * so the caller gets the stored values rather than reg itself.
     */
    public mb_vinculado createVinculado(mb_vinculado reg) {
        ContentValues cv = new ContentValues();
        cv.put("vincedula", reg.getVincedula());
        cv.put("vinsucur", reg.getVinsucur());
        cv.put("vinnombre", reg.getVinnombre());
        cv.put("vindirecci", reg.getVindirecci());
        cv.put("vintelefon", reg.getVintelefon());
        cv.put("vinciudad", reg.getVinciudad());
        cv.put("vinplazo", reg.getVinplazo());
        cv.put("vincupo", reg.getVincupo());
        cv.put("vinvende", reg.getVinvende());
        cv.put("vindcto_c1", reg.getVindcto_c1());
        cv.put("vinactivo", reg.getVinactivo());
        cv.put("vinruta", reg.getVinruta());
        cv.put("vinrutatur", reg.getVinrutatur());
        cv.put("vincatalog", reg.getVincatalog());
        cv.put("vinvisita", reg.getVinvisita());
        cv.put("visita", reg.getVisita());
        cv.put("ciunombre", reg.getCiunombre());
        cv.put("vinlongitud", reg.getVinlongitud());
        cv.put("vinlatitud", reg.getVinlatitud());
        cv.put("vinzona", reg.getVinzona());

        database.insert(tabla, null, cv);
        // The read-back uses the same two-column key as delete and Update; if several rows share
        // that key, the first one returned is mapped.
        Cursor cursor = database.query(tabla, allColumns," vincedula = ? and vinsucur = ?", new String[]{String.valueOf(reg.getVincedula()), String.valueOf(reg.getVinsucur())}, null, null, null);
        cursor.moveToFirst();
        mb_vinculado newReg = cursorToReg(cursor);
        cursor.close();
        return newReg;
    }

    /**
     * Like cons_vinculado, but vinruta must also equal dia. When nothing matches it returns null,
     * which callers take as "Registro no valido".
     */
    public mb_vinculado cons_vincula(String cedula, String sucur, String dia) {
        // The route is compared with =, unlike the LIKE match on vinruta in getConsulta, so dia
        // must equal the stored value exactly.
        Cursor cursor = database.query(tabla, allColumns, " vincedula = ? and vinsucur = ? and vinruta =?", new String[]{String.valueOf(cedula), String.valueOf(sucur), String.valueOf(dia)}, null, null, null);
        mb_vinculado newReg = null;
        if (cursor.moveToFirst()) newReg = cursorToReg(cursor);
        cursor.close();
        return newReg;
    }

    /**
     * Unlike cons_vincula this never returns null: a missing key yields a new, blank mb_vinculado,
     * so callers must test its fields rather than compare it with null.
     */
    public mb_vinculado cons_vinculado(String cedula, String sucur) {
        Cursor cursor = database.query(tabla, allColumns, " vincedula = ? and vinsucur = ?", new String[]{String.valueOf(cedula), String.valueOf(sucur)}, null, null, null);
        mb_vinculado newReg = null;
        if (cursor.moveToFirst()) newReg = cursorToReg(cursor);
        cursor.close();
        if (newReg == null) newReg = new mb_vinculado();
        return newReg;
    }

    public void vinculado_visitado(mb_vinculado reg) {
        // Delete-then-insert replaces the whole row with reg's current fields; the delete runs
        // first so the insert does not add a second row with the same vincedula and vinsucur.
        delete(reg);
        // "1" is the value getConsulta_visitados selects on.
        reg.setVinvisita("1");
        createVinculado(reg);
    }

    /**
     * Same delete-and-reinsert pattern; the coordinates are stored as the strings given.
     */
    public void vinculado_gps(mb_vinculado reg, String longitude, String latitud) {
        delete(reg);
        reg.setVinlongitud(longitude);
        reg.setVinlatitud(latitud);
        createVinculado(reg);
    }

    /**
     * Runs exactly the steps of vinculado_visitado: delete, set vinvisita to "1", reinsert.
     */
    public void vinculado_visitado_liberado(mb_vinculado reg) {
        delete(reg);
        reg.setVinvisita("1");
        createVinculado(reg);
    }

    public void delete(mb_vinculado reg) {
        // Removes every row with this key pair; matching no rows is not an error.
        database.delete(tabla, " vincedula = ? and vinsucur = ?", new String[]{String.valueOf(reg.getVincedula()), String.valueOf(reg.getVinsucur())});
    }

    /**
     * Rewrites all twenty columns of the row keyed by reg's vincedula and vinsucur and returns how
     * many rows changed, 0 when the key is absent, in which case nothing is inserted. It does not
     * depend on the database field set by open().
     */
    public int Update(mb_vinculado reg) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        // The key columns are written with the same values they are matched on, so this method
        // never changes a row's key.
        cv.put("vincedula", reg.getVincedula());
        cv.put("vinsucur", reg.getVinsucur());
        cv.put("vinnombre", reg.getVinnombre());
        cv.put("vindirecci", reg.getVindirecci());
        cv.put("vintelefon", reg.getVintelefon());
        cv.put("vinciudad", reg.getVinciudad());
        cv.put("vinplazo", reg.getVinplazo());
        cv.put("vincupo", reg.getVincupo());
        cv.put("vinvende", reg.getVinvende());
        cv.put("vindcto_c1", reg.getVindcto_c1());
        cv.put("vinactivo", reg.getVinactivo());
        cv.put("vinruta", reg.getVinruta());
        cv.put("vinrutatur", reg.getVinrutatur());
        cv.put("vincatalog", reg.getVincatalog());
        cv.put("vinvisita", reg.getVinvisita());
        cv.put("visita", reg.getVisita());
        cv.put("ciunombre", reg.getCiunombre());
        cv.put("vinlongitud", reg.getVinlongitud());
        cv.put("vinlatitud", reg.getVinlatitud());
        cv.put("vinzona", reg.getVinzona());

        return db.update(tabla, cv, " vincedula = ? and vinsucur = ?", new String[]{String.valueOf(reg.getVincedula()), String.valueOf(reg.getVinsucur())});
    }

    /**
     * There is no ORDER BY, so row order is whatever SQLite returns; an empty table gives an empty
     * list because isAfterLast is already true once moveToFirst fails.
     */
    public List<mb_vinculado> getAllReg() {
        List<mb_vinculado> registros = new ArrayList<mb_vinculado>();
        Cursor cursor = database.query(tabla, allColumns, null, null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_vinculado reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        cursor.close();
        return registros;
    }

    public List<mb_vinculado> getConsulta(String usu, String busca, String dia, String tipouser) {
        List<mb_vinculado> registros = new ArrayList<mb_vinculado>();
        Cursor cursor = null;
        if (dia.equals("TODOS")) {
            if (tipouser.equals("ADM")) {
                // For ADM the vinvende filter is dropped, so rows for any vinvende match.
                cursor = database.query(tabla, allColumns, "  (vincedula like ? or vinnombre like ?) ", new String[]{"%" + busca + "%", "%" + busca + "%"}, null, null, " vinnombre ASC");
            } else {
                cursor = database.query(tabla, allColumns, " lower(vinvende) like lower(?) and (vincedula like ? or vinnombre like ?) ", new String[]{"%" + usu + "%", "%" + busca + "%", "%" + busca + "%"}, null, null, " vinnombre ASC");
            }
        } else {
            if (dia.equals("AGENDA")) {
                // Here busca is matched against agenda.agdfecha, not against vincedula or
                // vinnombre. Rows with no agenda match get NULL agdfecha, which fails the LIKE, so
                // only rows with a matching agenda entry come back, once per matching agenda row
                // and in no set order. vinculado.* must list the table's columns in the order
                // cursorToReg expects.
                String sql = "select vinculado.* from vinculado LEFT JOIN agenda ON  vinculado.vincedula = agenda.agdcedula and  vinculado.vinsucur = agenda.agdsuc where lower(vinvende) like lower(?) and (agenda.agdfecha like ?) ";
                Log.e(sql, sql);

                cursor = database.rawQuery(sql, new String[]{"%" + usu + "%", "%" + busca + "%"});
            } else {
                // Sorted by vinrutatur instead of by name.
                cursor = database.query(tabla, allColumns, " lower(vinvende) like lower(?) and  vinruta  like  ? and (vincedula like ? or vinnombre like ?) ", new String[]{"%" + usu + "%", "%" + dia + "%", "%" + busca + "%", "%" + busca + "%"}, null, null, " vinrutatur  ASC");
            }
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_vinculado reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        cursor.close();
        return registros;

    }

    /**
     * Every formapago row except code 'XXX', sorted by fpgcodigo.
     */
    public List<mb_formapago> getFormasPago() {
        List<mb_formapago> registros = new ArrayList<mb_formapago>();
        Cursor cursor = database.query("formapago", allColumnsFP, " fpgcodigo <> 'XXX' ", null, null, null, "fpgcodigo");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_formapago reg = cursorToRegFP(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        cursor.close();
        return registros;
    }

    public mb_formapago getFormasPagoReg(String fpcodigo) {
        mb_formapago newReg = null;
        Cursor cursor = database.query("formapago", allColumnsFP, " fpgcodigo = ? ", new String[]{String.valueOf(fpcodigo)}, null, null, "fpgcodigo");
        if (cursor.moveToFirst()) newReg = cursorToRegFP(cursor);
        cursor.close();
        // A missing code yields a blank mb_formapago rather than null, as cons_vinculado does.
        if (newReg == null) newReg = new mb_formapago();
        return newReg;
    }

    /**
     * Same shape as getConsulta, with ciudad in place of dia and "TODAS" as the catch-all value;
     * ciunombre is matched as a substring, so ciudad "SAN" binds "%SAN%" and matches any city name
     * containing it.
     */
    public List<mb_vinculado> getConsulta_ciudades(String usu, String busca, String ciudad, String tipouser) {
        List<mb_vinculado> registros = new ArrayList<mb_vinculado>();
        Cursor cursor = null;
        if (ciudad.equals("TODAS")) {
            if (tipouser.equals("ADM")) {
                cursor = database.query(tabla, allColumns, "  (vincedula like ? or vinnombre like ?) ", new String[]{"%" + busca + "%", "%" + busca + "%"}, null, null, " vinnombre ASC");
                Log.e("---------ccccc111------------", "---------------");
            } else {
                Log.e("---------ccccc222------------", "---------------");
                cursor = database.query(tabla, allColumns, " lower(vinvende) like lower(?) and (vincedula like ? or vinnombre like ?) ", new String[]{"%" + usu + "%", "%" + busca + "%", "%" + busca + "%"}, null, null, " vinnombre ASC");
            }
        } else {
            Log.e("---------ccccc333------------", "---------------");
            // Outside "TODAS" the vinvende filter applies even when tipouser is ADM, and results
            // are sorted by vinrutatur.
            cursor = database.query(tabla, allColumns, " lower(vinvende) like lower(?) and  ciunombre  like  ? and (vincedula like ? or vinnombre like ?) ", new String[]{"%" + usu + "%", "%" + ciudad + "%", "%" + busca + "%", "%" + busca + "%"}, null, null, " vinrutatur  ASC");
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_vinculado reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        cursor.close();
        return registros;
    }


    public List<mb_vinculado> getConsulta_visitados() {
        List<mb_vinculado> registros = new ArrayList<mb_vinculado>();
        Cursor cursor = null;
        // Selects rows whose vinvisita is "1", the value the visit methods write, across every
        // vinvende.
        cursor = database.query(tabla, allColumns, " vinvisita = '1' ", null, null, null, " vinnombre ASC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_vinculado reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        cursor.close();
        return registros;
    }

    /**
     * Positions 0 to 4 follow allColumnsFP; every value is read as a string.
     */
    private mb_formapago cursorToRegFP(Cursor cursor) {
        mb_formapago reg = new mb_formapago();
        reg.setFpgcodigo(cursor.getString(0));
        reg.setFpgnombre(cursor.getString(1));
        reg.setFpgmindias(cursor.getString(2));
        reg.setFpgmaxdias(cursor.getString(3));
        reg.setFpgdescto(cursor.getString(4));
        return reg;
    }

    /**
     * Maps positions 0 to 19 in allColumns order; every column is read with getString, so values
     * arrive as text and a NULL column becomes null.
     */
    private mb_vinculado cursorToReg(Cursor cursor) {
        mb_vinculado reg = new mb_vinculado();
        reg.setVincedula(cursor.getString(0));
        reg.setVinsucur(cursor.getString(1));
        reg.setVinnombre(cursor.getString(2));
        reg.setVindirecci(cursor.getString(3));
        reg.setVintelefon(cursor.getString(4));
        reg.setVinciudad(cursor.getString(5));
        reg.setVinplazo(cursor.getString(6));
        reg.setVincupo(cursor.getString(7));
        reg.setVinvende(cursor.getString(8));
        reg.setVindcto_c1(cursor.getString(9));
        reg.setVinactivo(cursor.getString(10));
        reg.setVinruta(cursor.getString(11));
        reg.setVinrutatur(cursor.getString(12));
        reg.setVincatalog(cursor.getString(13));
        reg.setVinvisita(cursor.getString(14));
        reg.setVisita(cursor.getString(15));
        reg.setCiunombre(cursor.getString(16));
        reg.setVinlongitud(cursor.getString(17));
        reg.setVinlatitud(cursor.getString(18));
        reg.setVinzona(cursor.getString(19));
        return reg;
    }
}
