package bribevio.room;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Test helper: builds the downloaded database files from the shipped schema and adds rows.
 */
public class TestDatabases {

    /** Builds empty mng_db1.db3 and mng_db2.db3 from src/main/sql in the app's databases folder. */
    public static void crear(Context context) {
        for (String nombre : new String[] { "mng_db1", "mng_db2" }) {
            try {
                String sql = new String(Files.readAllBytes(Paths.get("src/main/sql", nombre + ".sql")), StandardCharsets.UTF_8);
                File file = context.getDatabasePath(nombre + ".db3");
                file.getParentFile().mkdirs();
                SQLiteDatabase.deleteDatabase(file);
                SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
                for (String st : sql.split(";"))
                    if (st.trim().length() > 0) db.execSQL(st);
                db.close();
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs one statement with ? parameters on "mng_db1.db3" or "mng_db2.db3", e.g. an INSERT. */
    public static void sql(Context context, String archivo, String sql, Object... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(archivo).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(sql, args);
        db.close();
    }
}
