package bribevio.room.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens mng_db1.db3 in the app's databases folder. The file and its tables come from the
 * server's download, so this helper never creates or drops a table.
 */
public class data_db1Helper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mng_db1.db3";
    private static final int DATABASE_VERSION = 1;

    public data_db1Helper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
