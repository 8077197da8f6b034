/*
 * Reads the cataventa table from the database opened through data_db2Helper and maps each row to
 * mb_cataventa. It has no write methods. open must run before either query, since both use the
 * database field.
 */
package bribevio.room.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class mb_cataventaDataSource {
    public static final String tabla	= "cataventa";
    private SQLiteDatabase database;
    private data_db2Helper dbHelper;

    private String[] allColumns = {"catcodigo", "catnombre" , "catalias" , "catmindias" ,
            "catmaxdias" } ;


    public mb_cataventaDataSource(Context context) {
        dbHelper = new data_db2Helper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }


    public List<mb_cataventa> getCataventas_lista() {
        List<mb_cataventa> registros = new ArrayList<mb_cataventa>();
         // SELECT * returns columns in the table's own order, while cursorToReg reads positions 0
         // to 4. The table's first five columns must therefore be those in allColumns, in that
         // order.
         String  sql = "SELECT * FROM cataventa order by catcodigo";
        Cursor cursor = database.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_cataventa reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    public mb_cataventa findCataventa (String codigo){
        mb_cataventa wcatventa = new mb_cataventa();
        // The code is wrapped in % wildcards, so it matches as a substring, and any % or _ inside
        // codigo also acts as a wildcard. With codigo "1", the codes "1", "10" and "21" all match,
        // and the first in catcodigo order is returned. A null codigo becomes the pattern
        // "%null%".
        Cursor cursor = database.query(tabla, allColumns, " catcodigo like ? " ,
                new String[]{"%" + codigo + "%"}, null, null, " catcodigo ");

        // When nothing matches, the empty mb_cataventa created above is returned with every field
        // null; the method never returns null.
        if (cursor.getCount() > 0){
            cursor.moveToFirst();
            wcatventa = cursorToReg(cursor);
        }
        cursor.close();
        return wcatventa ;
    }

    private mb_cataventa cursorToReg(Cursor cursor) {
        mb_cataventa reg = new mb_cataventa();
        reg.setCatcodigo(cursor.getString(0));
        reg.setCatnombre(cursor.getString(1));
        reg.setCatalias (cursor.getString(2));
        reg.setCatmindias (cursor.getString(3)) ;
        reg.setCatmaxdias (cursor.getString(4));
        return reg;
    }
}
