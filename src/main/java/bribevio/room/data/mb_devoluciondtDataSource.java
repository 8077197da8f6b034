/*
 * Stores and reads the lines of the SQLite table devoluciondt, mapping each row to and from an
 * mb_devoluciondt whose fifteen fields are all strings. The constructor builds two helpers, and
 * open() takes a writable handle from the first one into the shared database field. Almost every
 * method reads that field, so open() must run first, and close() releases the same helper. Plain
 * row reads go through cursorToReg, which maps columns by position in allColumns order. The two
 * per-product reports build their own SQL, sum quantities and prices per product, and read columns
 * by name.
 */
package bribevio.room.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class mb_devoluciondtDataSource {

    /**
     * Name of the table used by the typed query, insert and update calls; the raw SQL in the two
     * report methods spells the table name out itself.
     */
    public static final String tabla = "devoluciondt";
    /**
     * The order here is a contract with cursorToReg, which reads by index: dvdtipo is 0, dvddevolu
     * is 6 and dvdfecha is 14. Inserting or moving a name shifts every later field.
     */
    private String[] allColumns = {"dvdtipo","dvdnumero","dvdreg","dvdproduct","dvdnombre","dvdcant_pd","dvddevolu"
            ,"dvdunidad","dvdprecio","dvdbajado","dvdporiva","dvdbodega","dvdnota","dvdcuenta","dvdfecha"
    };
    // Database fields
    private SQLiteDatabase database;
    /**
     * Provides both the shared handle that open() sets and the separate handle that UpdateReg asks
     * for.
     */
    private data_db1Helper dbHelper;
    /**
     * In this class the second helper is only closed, by close2.
     */
    private data_db2Helper db2Helper;

    public mb_devoluciondtDataSource(Context context) {
        dbHelper = new data_db1Helper(context);
        db2Helper = new data_db2Helper(context);
    }
    /**
     * Must be called before isFieldExist, update_devoluciondt_1, create_devolucionDt, the detalle
     * methods and getAllReg, since they all use this field.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }
    public void close() {
        dbHelper.close();
    }
    public  void close2(){ db2Helper.close(); }

    //-----------------------------------------------------------------------
    //------- Creacion de campos nuevos ----------
    public boolean isFieldExist(String fieldName){
        boolean isExist = false;
        String tableName = tabla;
        Cursor res =  null;
        try {
            // The column names come from the result's metadata, so an empty table still reports
            // its columns; getColumnIndex gives -1 for a name that is absent.
            res =  database.rawQuery( "Select * from "+ tableName +" limit 1", null );
            int colIndex = res.getColumnIndex(fieldName);
            if(colIndex!=-1){
                isExist = true;
            }
        }catch (Exception e){
            // Any failure reports false, including a missing table or a null database field when
            // open() was skipped.
            isExist =  false;
        }finally {
            // An error while closing is swallowed, so the computed answer is still returned.
            try{  if(res!=null) { res.close(); }  }catch(Exception ex){}
        }
        return isExist;
    }
    public void update_devoluciondt_1(){
        // SQLite rejects adding a column that already exists, so this throws on a second run;
        // checking isFieldExist("dvdnota") first avoids that. Existing rows receive the column
        // default.
        database.execSQL("ALTER TABLE "+ tabla +"  ADD COLUMN  dvdnota TEXT DEFAULT '' " );
    }
    //-----------------------------------------------------------------------
    public mb_devoluciondt create_devolucionDt(mb_devoluciondt reg){
        // The key columns dvdtipo, dvdnumero and dvdreg are written like any other value; nothing
        // here checks that they are unique.
        ContentValues cv = new ContentValues();
        cv.put("dvdtipo", reg.getDvdtipo());
        cv.put("dvdnumero", reg.getDvdnumero());
        cv.put("dvdreg", reg.getDvdreg());
        cv.put("dvdproduct", reg.getDvdproduct());
        cv.put("dvdnombre", reg.getDvdnombre());
        cv.put("dvdcant_pd", reg.getDvdcant_pd());
        cv.put("dvddevolu", reg.getDvddevolu());
        cv.put("dvdunidad", reg.getDvdunidad());
        cv.put("dvdprecio", reg.getDvdprecio());
        cv.put("dvdbajado", reg.getDvdbajado());
        cv.put("dvdporiva", reg.getDvdporiva());
        cv.put("dvdbodega", reg.getDvdbodega());
        cv.put("dvdnota", reg.getDvdnota());
        cv.put("dvdcuenta", reg.getDvdcuenta());
        cv.put("dvdfecha", reg.getDvdfecha());
        // The row just written is read back by its rowid; a failed insert (-1) finds none and
        // gives null.
        long insertId = database.insert(tabla, null, cv);
        Cursor cursor = database.query(tabla, allColumns, " rowid = ? " , new String[] {String.valueOf(insertId)}, null, null, null);
        mb_devoluciondt newReg = null;
        if (cursor.moveToFirst()) newReg = cursorToReg(cursor);
        cursor.close();
        return newReg;
    }

    /**
     * Returns every line of the document identified by tipo and numero, in whatever order SQLite
     * yields them. The result is empty when nothing matches. String.valueOf turns a null argument
     * into the text "null".
     */
    public List<mb_devoluciondt> detalle_devolucion(String tipo, String numero) {
        List<mb_devoluciondt> registros = new ArrayList<mb_devoluciondt>();
        Cursor cursor = database.query(tabla, allColumns, " dvdtipo = ? and dvdnumero = ? ", new String[] {String.valueOf(tipo), String.valueOf(numero)}, null, null, null);
        // On an empty result the cursor is already after the last row, so the loop body never
        // runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_devoluciondt reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        cursor.close();
        return registros;
    }


    /**
     * Returns one summed row per product for lines whose date matches fecha, optionally limited to
     * one sheet number.
     */
    public List<mb_devoluciondt> detalle_productos_fecha(String fecha, String planilla) {
        List<mb_devoluciondt> registros = new ArrayList<mb_devoluciondt>();
        List<String> args = new ArrayList<String>();
        // The date is compared without separators, for example "15/03" and "15-03" both become
        // "1503". On the stored side only '/' is removed from the first ten characters, so stored
        // dates that use '-' do not match.
        args.add(fecha.replace("/","").replace("-",""));
        String filtroplanilla = "";
        if(planilla!=null && planilla.length()>0){
            // devplacodigo comes from the left-joined devolucion row. A line with no matching
            // header has a null devplacodigo and fails this test. Arguments are appended in the
            // same order as the placeholders.
            filtroplanilla = " and cast(devplacodigo AS INTEGER) = ? " ;
            args.add(planilla);
        }
        // dvddevolu and dvdprecio are summed over each dvdproduct group, and the aliases keep
        // their names so getColumnIndex can find them. The other columns are bare values, which
        // SQLite takes from one row of the group.
        Cursor cursor = database.rawQuery("SELECT dvdtipo,dvdnumero,dvdreg,dvdproduct,dvdnombre,dvdcant_pd,sum(dvddevolu) as dvddevolu,dvdunidad,sum(dvdprecio) as dvdprecio,dvdbajado,dvdporiva,dvdbodega,dvdnota,dvdcuenta,dvdfecha  FROM  devoluciondt left join devolucion on devoluciondt.dvdtipo =  devolucion.devtipo and devoluciondt.dvdnumero = devolucion.devnumero  where replace(substr(dvdfecha,1,10),'/','') = ? " + filtroplanilla + " group by  dvdproduct  order by dvdproduct " ,  args.toArray(new String[0]));cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_devoluciondt reg = new mb_devoluciondt();
            // Columns are read by name, so the SELECT list does not need to follow the allColumns
            // order that cursorToReg relies on.
            reg.setDvdtipo(cursor.getString(cursor.getColumnIndex("dvdtipo")));
            reg.setDvdnumero(cursor.getString(cursor.getColumnIndex("dvdnumero")));
            reg.setDvdreg(cursor.getString(cursor.getColumnIndex("dvdreg")));
            reg.setDvdproduct(cursor.getString(cursor.getColumnIndex("dvdproduct")));
            reg.setDvdnombre(cursor.getString(cursor.getColumnIndex("dvdnombre")));
            reg.setDvdcant_pd(cursor.getString(cursor.getColumnIndex("dvdcant_pd")));
            reg.setDvddevolu(cursor.getString(cursor.getColumnIndex("dvddevolu")));
            reg.setDvdunidad(cursor.getString(cursor.getColumnIndex("dvdunidad")));
            reg.setDvdprecio(cursor.getString(cursor.getColumnIndex("dvdprecio")));
            reg.setDvdbajado(cursor.getString(cursor.getColumnIndex("dvdbajado")));
            reg.setDvdporiva(cursor.getString(cursor.getColumnIndex("dvdporiva")));
            reg.setDvdbodega(cursor.getString(cursor.getColumnIndex("dvdbodega")));
            reg.setDvdnota(cursor.getString(cursor.getColumnIndex("dvdnota")));
            reg.setDvdcuenta(cursor.getString(cursor.getColumnIndex("dvdcuenta")));
            reg.setDvdfecha(cursor.getString(cursor.getColumnIndex("dvdfecha")));
            registros.add(reg);
            cursor.moveToNext();
        }cursor.close();
        return registros;
    }

    /**
     * Produces the same per-product totals as detalle_productos_fecha, but the sheet number is the
     * only filter and the date is not checked.
     */
    public List<mb_devoluciondt> detalle_productos_planilla( String planilla) {
        List<mb_devoluciondt> registros = new ArrayList<mb_devoluciondt>();
        List<String> args = new ArrayList<String>();
        // filtroplanilla is the only WHERE condition; an empty or null planilla names no sheet,
        // so " 0 " then selects no row.
        String filtroplanilla = " 0 ";
        if(planilla!=null && planilla.length()>0){
            filtroplanilla = " cast(devplacodigo AS INTEGER) = ? " ;
            args.add(planilla);
        }
        // Because of the left join, lines without a matching devolucion row have a null
        // devplacodigo and are never counted for any sheet.
        Cursor cursor = database.rawQuery("SELECT dvdtipo,dvdnumero,dvdreg,dvdproduct,dvdnombre,dvdcant_pd,sum(dvddevolu) as dvddevolu,dvdunidad,sum(dvdprecio) as dvdprecio,dvdbajado,dvdporiva,dvdbodega,dvdnota,dvdcuenta,dvdfecha  FROM  devoluciondt left join devolucion on devoluciondt.dvdtipo =  devolucion.devtipo and devoluciondt.dvdnumero = devolucion.devnumero  where  " + filtroplanilla + " group by  dvdproduct  order by dvdproduct " ,  args.toArray(new String[0]));cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_devoluciondt reg = new mb_devoluciondt();
            reg.setDvdtipo(cursor.getString(cursor.getColumnIndex("dvdtipo")));
            reg.setDvdnumero(cursor.getString(cursor.getColumnIndex("dvdnumero")));
            reg.setDvdreg(cursor.getString(cursor.getColumnIndex("dvdreg")));
            reg.setDvdproduct(cursor.getString(cursor.getColumnIndex("dvdproduct")));
            reg.setDvdnombre(cursor.getString(cursor.getColumnIndex("dvdnombre")));
            reg.setDvdcant_pd(cursor.getString(cursor.getColumnIndex("dvdcant_pd")));
            reg.setDvddevolu(cursor.getString(cursor.getColumnIndex("dvddevolu")));
            reg.setDvdunidad(cursor.getString(cursor.getColumnIndex("dvdunidad")));
            reg.setDvdprecio(cursor.getString(cursor.getColumnIndex("dvdprecio")));
            reg.setDvdbajado(cursor.getString(cursor.getColumnIndex("dvdbajado")));
            reg.setDvdporiva(cursor.getString(cursor.getColumnIndex("dvdporiva")));
            reg.setDvdbodega(cursor.getString(cursor.getColumnIndex("dvdbodega")));
            reg.setDvdnota(cursor.getString(cursor.getColumnIndex("dvdnota")));
            reg.setDvdcuenta(cursor.getString(cursor.getColumnIndex("dvdcuenta")));
            reg.setDvdfecha(cursor.getString(cursor.getColumnIndex("dvdfecha")));
            registros.add(reg);
            cursor.moveToNext();
        }cursor.close();
        return registros;
    }

    /**
     * Uses a fresh writable handle, so it works without open(). Only the line with this dvdtipo,
     * dvdnumero and dvdreg receives the fifteen values. Returns the number of rows changed.
     */
    public int UpdateReg(mb_devoluciondt reg){
        SQLiteDatabase db =  dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("dvdtipo", reg.getDvdtipo());
        cv.put("dvdnumero", reg.getDvdnumero());
        cv.put("dvdreg", reg.getDvdreg());
        cv.put("dvdproduct", reg.getDvdproduct());
        cv.put("dvdnombre", reg.getDvdnombre());
        cv.put("dvdcant_pd", reg.getDvdcant_pd());
        cv.put("dvddevolu", reg.getDvddevolu());
        cv.put("dvdunidad", reg.getDvdunidad());
        cv.put("dvdprecio", reg.getDvdprecio());
        cv.put("dvdbajado", reg.getDvdbajado());
        cv.put("dvdporiva", reg.getDvdporiva());
        cv.put("dvdbodega", reg.getDvdbodega());
        cv.put("dvdnota", reg.getDvdnota());
        cv.put("dvdcuenta", reg.getDvdcuenta());
        cv.put("dvdfecha", reg.getDvdfecha());
        // If no line has this key triple, nothing is changed and the method returns 0; nothing is
        // inserted.
        return db.update(tabla, cv,  "dvdtipo=? and dvdnumero=? and dvdreg=?", new String[] {String.valueOf(reg.getDvdtipo()), String.valueOf(reg.getDvdnumero()), String.valueOf(reg.getDvdreg())});
    }

    /**
     * Reads every line in the table, with no filter or ordering, through the positional mapper.
     */
    public List<mb_devoluciondt> getAllReg() {
        List<mb_devoluciondt> registros = new ArrayList<mb_devoluciondt>();
        Cursor cursor = database.query(tabla, allColumns, null, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_devoluciondt reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        cursor.close();
        return registros;
    }

    /**
     * Only valid for cursors whose columns are exactly allColumns in that order. A cursor from the
     * report queries would still map by position, but would not go through this method.
     */
    private mb_devoluciondt cursorToReg(Cursor cursor) {
        mb_devoluciondt reg = new mb_devoluciondt();
        reg.setDvdtipo(cursor.getString(0));
        reg.setDvdnumero(cursor.getString(1));
        reg.setDvdreg(cursor.getString(2));
        reg.setDvdproduct(cursor.getString(3));
        reg.setDvdnombre(cursor.getString(4));
        reg.setDvdcant_pd(cursor.getString(5));
        reg.setDvddevolu(cursor.getString(6));
        reg.setDvdunidad(cursor.getString(7));
        reg.setDvdprecio(cursor.getString(8));
        reg.setDvdbajado(cursor.getString(9));
        reg.setDvdporiva(cursor.getString(10));
        reg.setDvdbodega(cursor.getString(11));
        reg.setDvdnota(cursor.getString(12));
        reg.setDvdcuenta(cursor.getString(13));
        reg.setDvdfecha(cursor.getString(14));
        return reg;
    }
}
