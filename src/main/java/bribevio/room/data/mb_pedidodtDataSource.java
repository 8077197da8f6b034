/*
 * Stores and reads order detail lines in the pedidodt table of the first database, and keeps
 * product stock in the producto table of the second database in step with them. Creating a line
 * subtracts its quantity from the product with the same code, unit and catalog, and deleting an
 * order's lines adds each quantity back before the rows are removed. Several report queries join
 * lines to their pedido header by order number and total quantities and values per product for one
 * date, a date range or the last 60 days. Methods that use the database field need open() first,
 * and UpdateProducto reads through database2, so its caller must assign that beforehand, as
 * create_pedidodt and deleteRegAll do. Rows become mb_pedidodt objects by column position,
 * following the order of allColumns.
 */
package bribevio.room.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import bribevio.room.utilidades;

public class mb_pedidodtDataSource {
    /**
     * Handle on the first database, set by open(); every pedidodt method except UpdateReg goes
     * through it, so it is null until open() runs.
     */
    private SQLiteDatabase database;
    /**
     * Handle on the second database; UpdateProducto runs its product lookup through this field, so
     * it must be assigned before that call.
     */
    private SQLiteDatabase database2;
    private data_db1Helper dbHelper;
    private data_db2Helper db2Helper;
    /**
     * cursorToReg reads columns by position 0 to 21 in exactly this order, so a new column must be
     * added here and there at the same index.
     */
    private String[] allColumns = { "pddtipo", "pddnumero", "pddreg", "pddproduct", "pddnombre", "pddcant_pd", "pddcambio", "pddunidad", "pddprecio", "pddcatalog", "pddbajado", "pddbajafec", "pddporiva", "pddpreciob", "pddvolumen", "pddadd", "pddorden", "pddimpoco", "pddtipodoc" , "pddbodega", "pdddesc","pddnota" };
    /**
     * Only assigned inside detalle_pedidos_historia, where it computes the cutoff date.
     */
    private utilidades Utilidades;

    public static final String tabla = "pedidodt";

    public mb_pedidodtDataSource(Context context) {
        dbHelper = new data_db1Helper(context);
        db2Helper = new data_db2Helper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public void open2() throws SQLException {  database2 = db2Helper.getWritableDatabase();  }

    public void close2() {
        db2Helper.close();
    }

    /**
     * Column names come from the result set itself, so the answer holds even when the table has no
     * rows; any exception, including one from an unopened database, gives false.
     */
    public boolean isFieldExist(String fieldName) {
        boolean isExist = false;
        String tableName =tabla;
        Cursor res = null;
        try {
            String selectQuery = "Select * from " + tableName + " limit 1";
            res = database.rawQuery(selectQuery, null);
            int colIndex = res.getColumnIndex(fieldName);
            if (colIndex != -1) {  isExist = true;  }
        }catch (Exception e) {
        }  finally {
            if (res != null) {
                try {
                    res.close();
                }catch (Exception e) {
                }
            }
        } return isExist;
    }

    public void update_pedidodt_1(){

        // SQLite rejects adding a column that already exists, so a second call throws;
        // isFieldExist("pddnota") reports whether the column is there. Rows already stored take ''
        // as their pddnota.
        database.execSQL("ALTER TABLE pedidodt  ADD COLUMN  pddnota TEXT DEFAULT '' ");

    }

    public mb_pedidodt create_pedidodt(mb_pedidodt reg) {
        ContentValues cv = new ContentValues();
        cv.put("pddtipo",reg.getPddtipo());
        cv.put("pddnumero",reg.getPddnumero());
        cv.put("pddreg",reg.getPddreg());
        cv.put("pddproduct",reg.getPddproduct());
        cv.put("pddnombre",reg.getPddnombre());
        cv.put("pddcant_pd",reg.getPddcant_pd());
        cv.put("pddcambio",reg.getPddcambio());
        cv.put("pddunidad",reg.getPddunidad());
        cv.put("pddprecio",reg.getPddprecio());
        cv.put("pddcatalog",reg.getPddcatalog());
        cv.put("pddbajado",reg.getPddbajado());
        cv.put("pddbajafec",reg.getPddbajafec());
        cv.put("pddporiva",reg.getPddporiva());
        cv.put("pddpreciob",reg.getPddpreciob());
        cv.put("pddvolumen",reg.getPddvolumen());
        cv.put("pddadd",reg.getPddadd());
        cv.put("pddorden",reg.getPddorden());
        cv.put("pddimpoco",reg.getPddimpoco());
        cv.put("pddtipodoc",reg.getPddtipodoc());
        cv.put("pddbodega",reg.getPddbodega());
        cv.put("pdddesc",reg.getPdddesc());
        cv.put("pddnota",reg.getPddnota());

        // insert returns the new rowid, or -1 when the row could not be written.
        long insertId = database.insert("pedidodt", null, cv);
        // The line just inserted is read back by its rowid; null if the insert failed.
        Cursor cursor = database.query("pedidodt",  allColumns, " rowid = ?  ",
                new String[]{ String.valueOf(insertId) }, null, null, null);
        mb_pedidodt newReg = null;
        if (cursor.moveToFirst()) newReg = cursorToReg(cursor);
        cursor.close();

        // UpdateProducto reads through database2, so the field is assigned here first; passing 0
        // makes it subtract the line's quantity from the product stock.
        database2 = db2Helper.getWritableDatabase();
        UpdateProducto(reg.getPddproduct(),reg.getPddunidad(),reg.getPddcatalog(),reg.getPddcant_pd(),0);
        db2Helper.close();

        return newReg;
    }

    /**
     * Lines are read before the delete because their quantities are what goes back to stock;
     * deleting first would leave nothing to restore.
     */
    public void deleteRegAll(mb_pedido reg ,String tipodoc) {

        List<mb_pedidodt> registros = new ArrayList<mb_pedidodt>();
        registros = detalle_pedido(reg.getPedtipo(), reg.getPednumero(),tipodoc);
        if(registros.size() > 0 ) {
            for(int i = 0; i < registros.size() ; i++){

                // The second database is reopened for each line, and passing 1 adds the line's
                // quantity back to the product.
                database2 = db2Helper.getWritableDatabase();
                UpdateProducto(registros.get(i).getPddproduct(),registros.get(i).getPddunidad(),registros.get(i).getPddcatalog(),registros.get(i).getPddcant_pd(),1);
                db2Helper.close();

            }
        }

        // Removes every line of the order for this document type in one statement, with the same
        // three keys detalle_pedido selects on.
        database.delete("pedidodt", " pddtipo = ? and pddnumero = ?  and pddtipodoc = ?      ",
                new String[]{ String.valueOf(reg.getPedtipo()), String.valueOf(reg.getPednumero()), String.valueOf(tipodoc) });
    }

    public List<mb_pedidodt> detalle_pedido(String tipo , String numero, String tipodoc) {
        List<mb_pedidodt> registros = new ArrayList<mb_pedidodt>();
        Cursor cursor;
        // String.valueOf on a null argument yields the text "null", which is then matched
        // literally as the parameter.
        cursor = database.query("pedidodt", allColumns, " pddtipo = ? and pddnumero = ? and pddtipodoc = ? ",
                new String[]{ String.valueOf(tipo), String.valueOf(numero), String.valueOf(tipodoc) }, null, null, null);
        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop never
        // runs and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_pedidodt reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        cursor.close();
        return registros;
    }

    public List<mb_pedidodt> detalle_pedido_producto(String fecha,String vendedor,String tipodoc) {
        List<mb_pedidodt> registros = new ArrayList<mb_pedidodt>();
        Cursor cursor;
        // The WHERE on pedfecha drops lines with no matching header, so the left join acts as an
        // inner join; headers match on number only. One row per product: two lines of 2 and 4
        // units at preciob 1.5 give cant 6 and val 9.0. nombre comes from one row of the group,
        // and iva is computed but never read.
        cursor = database.rawQuery("SELECT pddproduct as codigo,pddnombre as nombre,sum(pddcant_pd) as cant,sum(pddpreciob * pddcant_pd)  as val,sum(((pddpreciob * pddcant_pd) * pddporiva))as iva  FROM  PEDIDODT left join pedido on PEDIDODT.pddnumero = pedido.pednumero  where pedfecha = ? and pedvende = ? and pddtipodoc = ? group by  pddproduct  order by CAST(pddorden as integer) " ,
                new String[]{ String.valueOf(fecha), String.valueOf(vendedor), String.valueOf(tipodoc) });
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_pedidodt reg = new mb_pedidodt();
            reg.setPddproduct(cursor.getString(cursor.getColumnIndex("codigo")));
            reg.setPddnombre( cursor.getString(cursor.getColumnIndex("nombre")));
            // The total value val is put into pddprecio, so on these rows that field holds a sum,
            // not a unit price.
            reg.setPddprecio( cursor.getString(cursor.getColumnIndex("val")));
            reg.setPddcant_pd( cursor.getString(cursor.getColumnIndex("cant")));
            registros.add(reg);
            cursor.moveToNext();
        }
        cursor.close();
        return registros;
    }

    public List<mb_pedidodt> detalle_pedidos_historia(String cedula, String sucur) {
        List<mb_pedidodt> registros = new ArrayList<mb_pedidodt>();
        Cursor cursor;
        String formatoFecha = "yyyy/MM/dd";
        DateFormat dateFormat = new SimpleDateFormat(formatoFecha);
        Date today = new Date();
        Utilidades = new utilidades();
        Date todayold = null;

        // Solo pedidos de los ultimos 60 dias
        todayold = Utilidades.sumarRestarDiasFecha(today, -60);

        // Formatted as yyyy/MM/dd, the cutoff later has its separators stripped to a yyyyMMdd
        // number, the same shape as the first ten characters of pedfecha without slashes, so the
        // integer comparison orders dates.
        String wfecha = dateFormat.format(todayold);

        // Filters by pedvincula and pedsucur with no document type, and only the product code is
        // kept from each grouped row.
        cursor = database.rawQuery("SELECT pddproduct as codigo,pddnombre as nombre,sum(pddcant_pd) as cant,sum(pddpreciob * pddcant_pd) as val,sum(((pddpreciob * pddcant_pd) * pddporiva))as iva  FROM PEDIDODT left join pedido on PEDIDODT.pddnumero = pedido.pednumero  where CAST( replace(substr(pedfecha,1,10),'/','') as integer) >=  CAST( " + wfecha.replaceAll("/","").replaceAll("-","") + " as integer) and pedvincula = ? and pedsucur = ? group by  pddproduct  order by CAST(pddorden as integer) " ,
                new String[]{ String.valueOf(cedula), String.valueOf(sucur) });
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_pedidodt reg = new mb_pedidodt();
            reg.setPddproduct(cursor.getString(cursor.getColumnIndex("codigo")));
            registros.add(reg);
            cursor.moveToNext();
        }
        cursor.close();
        return registros;
    }

    public List<mb_pedidodt> detalle_pedido_producto_fechas(String fechaini, String fechafin,String vendedor,String tipodoc) {

        // Both bounds lose slashes, surrounding spaces and dashes, so yyyy/MM/dd and yyyy-MM-dd
        // inputs both become bare yyyyMMdd digits; a null bound throws at this call.
        fechaini = fechaini.replaceAll("/","");
        fechaini = fechaini.trim();

        fechafin = fechafin.replaceAll("/","");
        fechafin = fechafin.trim();

        fechaini = fechaini.replaceAll("-","");
        fechafin = fechafin.replaceAll("-","");

        List<mb_pedidodt> registros = new ArrayList<mb_pedidodt>();
        Cursor cursor;

        // Both bounds are inclusive, and tipodoc is bound twice, once for the header's pedtipodoc
        // and once for the line's pddtipodoc.
        cursor = database.rawQuery("SELECT pddproduct as codigo,pddnombre as nombre,sum(pddcant_pd) as cant,sum(pddpreciob * pddcant_pd)  as val,sum(((pddpreciob * pddcant_pd) * pddporiva))as iva,pddvolumen as volumen  FROM  PEDIDODT left join pedido on PEDIDODT.pddnumero = pedido.pednumero  where CAST( " +
                "replace(substr(pedido.pedfecha,1,10),'/','') as integer) "+
                ">=  CAST( ? as integer) and   " + "CAST( " +
                "replace(substr(pedido.pedfecha,1,10),'/','') as integer) "+
                "<=  CAST(  ? as integer)  and  pedvende = ? and pedtipodoc = ?  and pddtipodoc = ? group by  pddproduct  order by CAST(pddorden as integer) " ,
                new String[]{ fechaini, fechafin, String.valueOf(vendedor), String.valueOf(tipodoc), String.valueOf(tipodoc) });
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_pedidodt reg = new mb_pedidodt();
            reg.setPddproduct(cursor.getString(cursor.getColumnIndex("codigo")));
            reg.setPddnombre( cursor.getString(cursor.getColumnIndex("nombre")));
            reg.setPddprecio( cursor.getString(cursor.getColumnIndex("val")));
            reg.setPddcant_pd( cursor.getString(cursor.getColumnIndex("cant")));
            // volumen is taken from one row of each product group, not summed.
            reg.setPddvolumen (cursor.getString(cursor.getColumnIndex("volumen")));
            registros.add(reg);
            cursor.moveToNext();
        }
        cursor.close();
        return registros;
    }

    public int UpdateReg(mb_pedidodt reg) {
        SQLiteDatabase db;
        // The handle comes straight from the helper rather than the database field, so this update
        // works even if open() was never called.
        db = dbHelper.getWritableDatabase();

        // All 22 columns are rewritten, the key columns with their own values; the result is the
        // number of rows changed, 0 when no line has that key.
        ContentValues cv = new ContentValues();
        cv.put("pddtipo",reg.getPddtipo());
        cv.put("pddnumero",reg.getPddnumero());
        cv.put("pddreg",reg.getPddreg());
        cv.put("pddproduct",reg.getPddproduct());
        cv.put("pddnombre",reg.getPddnombre());
        cv.put("pddcant_pd",reg.getPddcant_pd());
        cv.put("pddcambio",reg.getPddcambio());
        cv.put("pddunidad",reg.getPddunidad());
        cv.put("pddprecio",reg.getPddprecio());
        cv.put("pddcatalog",reg.getPddcatalog());
        cv.put("pddbajado",reg.getPddbajado());
        cv.put("pddbajafec",reg.getPddbajafec());
        cv.put("pddporiva",reg.getPddporiva());
        cv.put("pddpreciob",reg.getPddpreciob());
        cv.put("pddvolumen",reg.getPddvolumen());
        cv.put("pddadd",reg.getPddadd());
        cv.put("pddorden",reg.getPddorden());
        cv.put("pddimpoco",reg.getPddimpoco());
        cv.put("pddtipodoc",reg.getPddtipodoc());
        cv.put("pddbodega",reg.getPddbodega());
        cv.put("pdddesc",reg.getPdddesc());
        cv.put("pddnota",reg.getPddnota());

        // The match is on the line's own key: order type, order number and pddreg.
        return db.update("pedidodt", cv, "pddtipo=? and pddnumero=? and pddreg=?",
                new String[]{ String.valueOf(reg.getPddtipo()), String.valueOf(reg.getPddnumero()), String.valueOf(reg.getPddreg())});
    }

    // sum < 1 descuenta la cantidad del inventario del producto; en otro caso la devuelve
    public int UpdateProducto(String Codigo,String unidad, String catalogo,String cantidad, int sum) {
        // The update goes through this handle while the read just below uses database2.
        SQLiteDatabase db = db2Helper.getWritableDatabase();

        mb_producto reg = new mb_producto();

        // A product is identified by code, unit and catalog together.
        String sql =  "SELECT * FROM producto  where   producto.codigo = ?  and  producto.unidad =  ?   and    producto.catalogo =  ?     ";

        Cursor  cursor = database2.rawQuery(sql, new String[]{ String.valueOf(Codigo), String.valueOf(unidad), String.valueOf(catalogo) });
        // With no such product there is no stock to change: nothing is updated.
        if (!cursor.moveToFirst()) { cursor.close(); return 0; }
        // Only the first matching row is used, and cursorToRegPro reads it by column position.
        reg = cursorToRegPro(cursor);

        Double inf = 0.0;
        try {
            if(reg.getCantidad() != null && cantidad != null) {
                // With stock "10" and cantidad "3", sum 0 gives 7.0 and sum 1 gives 13.0; the
                // result is stored as the Double's text, such as "7.0".
                if (sum < 1) {
                    inf = Double.valueOf(reg.getCantidad()) - Double.valueOf(cantidad);
                } else {
                    inf = Double.valueOf(reg.getCantidad()) + Double.valueOf(cantidad);
                }
            }
        } catch (Exception e) {
            inf = 100.00;
        }

        // Every other column is written back with the value just read, so only cantidad changes.
        ContentValues cv = new ContentValues();
        cv.put("codigo",reg.getCodigo());
        cv.put("nombre",reg.getNombre());
        cv.put("iva",reg.getIva());
        cv.put("unidad",reg.getUnidad());
        cv.put("cantidad", inf.toString());
        cv.put("catalogo",reg.getCatalogo());
        cv.put("precio",reg.getPrecio());
        cv.put("descuento",reg.getDescuento());
        cv.put("factor",reg.getFactor());
        cv.put("volumen", reg.getVolumen());
        cv.put("invini", reg.getInvini());

        // Returns how many producto rows matched the three keys and were rewritten.
        return db.update("producto", cv," codigo = ? and " + "unidad = ? and " + "catalogo = ?",
                new String[]{ String.valueOf(reg.getCodigo()), String.valueOf(reg.getUnidad()), String.valueOf(reg.getCatalogo()) });

    }

    /**
     * Returns every line of every order with no filter and no defined order.
     */
    public List<mb_pedidodt> getAllReg() {
        List<mb_pedidodt> registros = new ArrayList<mb_pedidodt>();
        Cursor cursor;
        cursor = database.query("pedidodt",  allColumns, null, null, null, null, null,null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_pedidodt reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        cursor.close();
        return registros;
    }

    /**
     * Positions 0 to 21 match allColumns, so this works only on cursors queried with that array.
     */
    private mb_pedidodt cursorToReg(Cursor cursor) {
        mb_pedidodt reg = new mb_pedidodt();

        reg.setPddtipo(cursor.getString(0));
        reg.setPddnumero(cursor.getString(1));
        reg.setPddreg(cursor.getString(2));
        reg.setPddproduct(cursor.getString(3));
        reg.setPddnombre(cursor.getString(4));
        reg.setPddcant_pd(cursor.getString(5));
        reg.setPddcambio(cursor.getString(6));
        reg.setPddunidad(cursor.getString(7));
        reg.setPddprecio(cursor.getString(8));
        reg.setPddcatalog(cursor.getString(9));
        reg.setPddbajado(cursor.getString(10));
        reg.setPddbajafec(cursor.getString(11));
        reg.setPddporiva(cursor.getString(12));
        reg.setPddpreciob(cursor.getString(13));
        reg.setPddvolumen(cursor.getString(14));
        reg.setPddadd(cursor.getString(15));
        reg.setPddorden(cursor.getString(16));
        reg.setPddimpoco(cursor.getString(17));
        reg.setPddtipodoc(cursor.getString(18));
        reg.setPddbodega(cursor.getString(19));
        reg.setPdddesc(cursor.getString(20));
        reg.setPddnota(cursor.getString(21));

        return reg;
    }

    /**
     * Reads by position, so it depends on the column order that SELECT * returns for producto:
     * codigo, nombre, iva, unidad, cantidad, catalogo, precio, descuento, factor, volumen, invini.
     */
    private mb_producto cursorToRegPro(Cursor cursor) {
        mb_producto reg = new mb_producto();

        reg.setCodigo(cursor.getString(0));
        reg.setNombre(cursor.getString(1));
        reg.setIva(cursor.getString(2));
        reg.setUnidad(cursor.getString(3));
        reg.setCantidad(cursor.getString(4));
        reg.setCatalogo(cursor.getString(5));
        reg.setPrecio(cursor.getString(6));
        reg.setDescuento(cursor.getString(7));
        reg.setFactor(cursor.getString(8));
        reg.setVolumen( cursor.getString(9));
        reg.setInvini(cursor.getString(10));

        return reg;
    }

}
