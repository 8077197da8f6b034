/*
 * Builds the shared starting point for the document tests: fresh databases from TestDatabases,
 * seeded with one seller, one client and two products, plus the application fields that a
 * logged-in seller with a chosen client would have. preparar is called first in such a test, and
 * valor reads a single stored value back after the screens have run.
 */
package bribevio.room;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Test helper for the order, invoice, receipt and sync tests: the two databases built from the
 * shipped schema with one seller, one client and two products, and the application state that
 * login and the clients list leave before a document is started.
 */
public class DocumentosDatos {

    public static Mng_application preparar(Context context) {
        Mng_application appState = (Mng_application) context.getApplicationContext();
        TestDatabases.crear(appState);
        // The seller row carries the counters that later tests check: usunumero 15 for orders and
        // usunumfac 200 with usudocfac FV for invoices, so a first invoice is expected as FV 200.
        TestDatabases.sql(appState, "mng_db1.db3", "INSERT INTO usuario (usucodigo, usucontra, usunombre, usuvende, usudocumen,"
                + " usunumero, usunumrec, usutiprec, usuimprime, usudocfac, usunumfac) VALUES"
                + " ('V01','1234','VENDEDOR UNO','V01','PD','15','40','RC','1','FV','200')");
        TestDatabases.sql(appState, "mng_db2.db3", "INSERT INTO vinculado (vincedula, vinsucur, vinnombre, vindirecci, vintelefon,"
                + " vinplazo, vincupo, vinvende, vindcto_c1, vinactivo, vinruta, vincatalog, vinvisita) VALUES"
                + " ('C1','01','CLIENTE UNO','CALLE 1','3001234567','30','5000000','V01','0','1','1','01','0')");
        // The placeholders, in order, are codigo, nombre, iva, cantidad, precio, descuento and
        // impoconsumo; every other column is fixed.
        String producto = "INSERT INTO producto (codigo, nombre, iva, unidad, cantidad, catalogo, precio, descuento, volumen, marca,"
                + " linea, impoconsumo, protipodes, prosnuni2, proequiva) VALUES (?,?,?,'UND',?,'01',?,?,'0','.','L1',?,'.','0','.')";
        // P100 starts with 50 units at 10,000 and a descuento of 10, so selling 2 units is
        // expected to leave 48.
        TestDatabases.sql(appState, "mng_db2.db3", producto, "P100", "ARROZ", "19", "50", "10000", "10", "0");
        TestDatabases.sql(appState, "mng_db2.db3", producto, "P200", "GASEOSA", "5", "20", "2100", "0", "100");

        appState.setVar_user("V01");
        appState.setVar_contr("1234");
        appState.setVar_usernombre("VENDEDOR UNO");
        appState.setVar_codven("V01");
        appState.setUsuario("V01");
        appState.setUsubloqcat("1");
        appState.setUsucataventas("01");
        appState.setUsuimprime("1");
        appState.setVar_maximp(3);
        appState.setDoc_empresa("EMPRESA DEMO");
        appState.setEmptipoimp("1");
        appState.setVincedula("C1");
        appState.setVinsucur("01");
        appState.setVinnombre("CLIENTE UNO");
        appState.setVindirecc("CALLE 1");
        appState.setVintelefo("3001234567");
        appState.setVindia("1");
        // The detail list and the pending order are reset so that a document starts with no lines
        // and no order already in progress.
        appState.getLista_detalle_act().clear();
        appState.setPedido_new(null);
        return appState;
    }

    /** The first column of the first row the query finds, or null. */
    public static String valor(Context context, String archivo, String sql, String... args) {
        // Each call opens and closes its own read-only connection, and args fill the query's ?
        // placeholders in order.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(archivo).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery(sql, args);
        String v = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        db.close();
        return v;
    }
}
