/*
 * Reads product rows from the local SQLite database built by data_db2Helper and turns each one
 * into an mb_producto. A caller constructs the source, calls open() to get the writable database,
 * runs any of the query methods, then calls close(); every query uses the database field, so none
 * works before open(). Most queries build their SQL by concatenation, passing each user value
 * through textoSql, and map rows by position in cursorToReg, so select lists and the producto
 * table's column order must follow allColumns. Searches match a term against nombre, codigo or the
 * comma-delimited proequiva column, with optional catalog, stock and bodega filters.
 */
package bribevio.room.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class mb_productoDataSource {

    public static final String tabla = "producto";
    // Database fields
    private SQLiteDatabase database;
    private data_db2Helper dbHelper;
    /**
     * This order is the index order cursorToReg reads, so getProducto and productos_all, which
     * pass this array to query, map correctly only while the two stay aligned; reordering one
     * without the other shifts every field.
     */
    private String[] allColumns = { "codigo","nombre","iva","unidad","cantidad","catalogo","precio","descuento","factor","volumen","invini" ,
            "bodega","marca","linea","impoconsumo","protipodes","prosnuni2", "proequiva","promaxdcto","proclase" };

    public mb_productoDataSource(Context context){
        dbHelper = new data_db2Helper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Looks up one product's escala entry for a catalog and a quantity. distri and producto are
     * embedded as quoted literals, while cantidad is bound to the ? and cast to NUMERIC, so "12"
     * compares as a number: with escvalmin 10 and escvalmax 20 the row matches because BETWEEN
     * includes both ends, and "25" would not. The where test on producto.codigo keeps only escala
     * rows that found a product. Only the first matching row is mapped, and the method assumes at
     * least one exists.
     */
    public mb_producto getProductos_escala(String distri,String producto,String cantidad) {
        mb_producto wproducto =  new mb_producto();
        // The select list is built so cursorToReg's positional reads line up: escprecio fills
        // positions 2, 3, 4 and 8, so iva, unidad, cantidad and factor all receive the scale
        // price, precio gets unidad and descuento gets orden. Positions 9 to 19 are the product's
        // own columns, as in allColumns.
        String  sql = "SELECT codigo,nombre,escprecio,escprecio,escprecio,unidad,orden,iva,escprecio,volumen,invini,bodega,marca,"
                +"linea,impoconsumo,protipodes,prosnuni2,proequiva,promaxdcto,proclase FROM escala"
                +" LEFT JOIN producto ON  escala.escprocod = producto.codigo "
                + "where escala.esccatalo = " + "'" + textoSql(distri) + "'" + " and " + "producto.codigo = "  +"'" + textoSql(producto) + "'" + " and  "
                +"CAST(? AS NUMERIC)" + " BETWEEN " + "  escala.escvalmin "  +" and " +"  escala.escvalmax " ;

        Cursor cursor =  database.rawQuery(sql, new String[]{ cantidad });
        cursor.moveToFirst();
        wproducto = cursorToReg(cursor);
        cursor.close();
        return wproducto;
    }

    /**
     * Returns every product sorted by nombre; an empty table gives an empty list. SELECT * is
     * mapped by position, so the table's columns must come in allColumns order.
     */
    public List<mb_producto> getProductos_list_All() {
        List<mb_producto> registros = new ArrayList<mb_producto>();
        String  sql = "SELECT * FROM producto p  order by p.nombre " ;
        Cursor cursor =  database.rawQuery(sql, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_producto reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    /**
     * Limits a text search within one catalog to the product codes in listproductos. Each entry's
     * getPddproduct value becomes one OR term, so for codes A and B the clause reads " and (
     * p.codigo = 'A' or p.codigo = 'B' )".
     */
    public List<mb_producto> getProductos_list_Historia(List<mb_pedidodt> listproductos, String catalogo,String nombre,String exitencia,
                                                  String bodega,String linea) {
        List<mb_producto> registros = new ArrayList<mb_producto>();
        String filtro_bod ="" ;
        // The bodega filter applies only when the trimmed value is longer than one character, so
        // "" or " 7 " (trimmed to "7") adds no filter while "07" does.
        if(bodega.trim().length() > 1){
            filtro_bod =  " and bodega = '"+textoSql(bodega)+"' ";
        }

        String filtropro = " and ( " ;
        for (int i = 0; i < listproductos.size(); i++) {
            if(i==0){
                filtropro  = filtropro +  " p.codigo = '"+textoSql(listproductos.get(i).getPddproduct())+"'" ;
            }else{
                filtropro  = filtropro +  " or p.codigo = '"+textoSql(listproductos.get(i).getPddproduct())+"'" ;
            }
        }
        filtropro  = filtropro +  " )" ;

        // nombre matches as a case-insensitive substring of nombre or codigo, or as a whole
        // proequiva entry flanked by commas: ",A1,B2," matches "b2", but "A1,B2" has no comma
        // after B2 and does not. No ORDER BY is given, so rows come in whatever order SQLite
        // returns.
        String  sql = "SELECT * FROM producto p  where (lower(p.nombre) like lower('%"+textoSql(nombre)+"%')" +
                " or lower(p.codigo) like lower('%"+textoSql(nombre)+"%')  " +
                " or lower(p.proequiva) like lower('%,"+textoSql(nombre)+",%') )  "+filtro_bod+" "+filtropro+" " +
                "\tand p.catalogo = '"+textoSql(catalogo)+"'  " ;

        Cursor cursor =  database.rawQuery(   sql ,null );

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_producto reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    /**
     * General product search. exitencia equal to "1" keeps only rows whose cantidad, cast to
     * integer, is above zero, and catalogo "*" drops the catalog condition. filtro and linea are
     * appended to the WHERE text verbatim, so each must be empty or a complete fragment that
     * starts with an operator such as " and ...".
     */
    public List<mb_producto> getProductos_list(String catalogo,String nombre,String exitencia,
                                               String bodega,String filtro ,String linea) {
        List<mb_producto> registros = new ArrayList<mb_producto>();

        String sql = "";
        String  existencia = "";
        if(exitencia.equals("1")){
            existencia = " and CAST(p.cantidad as integer) > 0 ";
        }
        String filtro_bod ="" ;
        if(bodega.trim().length() > 1){
            filtro_bod =  " and bodega = '"+textoSql(bodega)+"' ";
        }


        if(catalogo.equals("*")){
            sql = "SELECT * FROM producto p  where (lower(p.nombre) like lower('%"+textoSql(nombre)+"%') or lower(p.codigo) like lower('%"+textoSql(nombre)+"%') " +
                    " or lower(p.proequiva) like lower('%,"+textoSql(nombre)+",%') ) "+existencia+" "+filtro_bod+" "+filtro+" "+linea+" " ;
        }else{
            sql = "SELECT * FROM producto p  where (lower(p.nombre) like lower('%"+textoSql(nombre)+"%') or lower(p.codigo) like lower('%"+textoSql(nombre)+"%')" +
                    " or lower(p.proequiva) like lower('%,"+textoSql(nombre)+",%') )  " +
                    "and p.catalogo = '"+textoSql(catalogo)+"'  "+existencia+" "+filtro_bod+" "+filtro+" "+linea+" " ;
        }

        // Logs the full SQL text, using it as both the tag and the message.
        Log.i(sql,sql);
        Cursor cursor =  database.rawQuery(   sql ,null );

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_producto reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    /**
     * Exact-match lookup ordered by unidad descending. With catalogo "*" the term is compared by
     * equality to nombre and codigo, plus the proequiva entry test; with a catalog, nombre is not
     * compared at all, only codigo and proequiva.
     */
    public List<mb_producto> getProductos_list_und(String catalogo,String nombre,String exitencia) {
        List<mb_producto> registros = new ArrayList<mb_producto>();
        String  sql = "";
        String  existencia = "";
        if(exitencia.equals("1")){
            // No comparison follows the cast, so SQLite treats the integer itself as the
            // condition: rows whose cantidad casts to 0 are dropped, while negative quantities
            // stay.
            existencia = " and CAST(p.cantidad as integer) ";
        }
        if(catalogo.equals("*")){
            sql = "SELECT * FROM producto p  where (lower(p.nombre) = lower('"+textoSql(nombre)+"') or  (lower(p.codigo) = lower('"+textoSql(nombre)+"') " +
                    " or lower(p.proequiva) like lower('%,"+textoSql(nombre)+",%') ) ) "+existencia+" order by p.unidad DESC" ;
        }else{
            sql = "SELECT * FROM producto p  where "+ " " +
                    " (lower(p.codigo) = lower('"+textoSql(nombre)+"') " +
                    " or lower(p.proequiva) like lower('%,"+textoSql(nombre)+",%') " +
                    ") and p.catalogo = '"+textoSql(catalogo)+"'  "+existencia+"  order by p.unidad DESC" ;
        }

        Cursor cursor =  database.rawQuery(   sql ,null );

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_producto reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    /**
     * Uses the same three-way match as the searches above, across every catalog, but GROUP BY
     * codigo, unidad returns one row per code and unit pair. SQLite takes the other columns, such
     * as precio and catalogo, from one row of each group rather than a chosen one.
     */
    public List<mb_producto> productos_group_codigo_unidad(String nombre) {
        List<mb_producto> registros = new ArrayList<mb_producto>();
        String  sql = " SELECT "
                + "*"
                + " FROM producto p  "
                + "where (lower(p.nombre) like lower('%"+textoSql(nombre)+"%') or lower(p.proequiva) like lower('%,"+textoSql(nombre)+",%') " +
                " or lower(p.codigo) like lower('%"+textoSql(nombre)+"%')  )  "
                + " group by codigo,unidad order by p.nombre  " ;
        Cursor cursor =  database.rawQuery(   sql ,null );

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_producto reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    // producto
    public mb_producto getProducto(String codigo) {
        mb_producto newReg  = null;
        Cursor cursor = database.query(tabla,
                allColumns, " codigo = '"+textoSql(codigo)+"'  "  , null, null, null, null);

        if (cursor != null)
        {
            if(cursor.moveToFirst()){
                newReg = cursorToReg(cursor);
                cursor.close();
            }
        }
        return newReg;
    }

    // producto
    public List<mb_producto> producto_marca_linea( ) {

        List<mb_producto> registros = new ArrayList<mb_producto>();

        String  sql = "SELECT "
                + " * "
                + " FROM  "
                + "producto left join marca on producto.marca = marca.marcodigo "
                + "left join linea on producto.linea = linea.lincodigo "
                + "  " ;
        Cursor cursor =  database.rawQuery(   sql ,null );

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_producto reg = new mb_producto();
            reg.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
            reg.setMarca(cursor.getString(cursor.getColumnIndex("marca")));
            reg.setLinea(cursor.getString(cursor.getColumnIndex("linea")));
            reg.setNombre(cursor.getString(cursor.getColumnIndex("marnombre")));
            reg.setUnidad(cursor.getString(cursor.getColumnIndex("linnombre")));
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }


    // producto
    public List<mb_producto> productos_all( ) {

        List<mb_producto> registros = new ArrayList<mb_producto>();
        Cursor cursor = database.query(tabla,
                allColumns, "  cantidad <> '0' and cantidad <> '0.0' " , null, null, null, " codigo");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_producto reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    // producto
    public List<mb_producto> productos_all_group( ) {
        List<mb_producto> registros = new ArrayList<mb_producto>();
        String  sql = "SELECT * FROM producto p"
                + " where cantidad <> '0' and cantidad <> '0.0'"
                + " group by codigo"
                + " order by p.codigo "  ;
        Cursor cursor =  database.rawQuery(   sql ,null );

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_producto reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }


    /**
     * Exact codigo and unidad match, optionally within one catalog; exitencia "1" adds the same
     * bare integer condition as getProductos_list_und, dropping rows whose cantidad casts to 0.
     */
    public List<mb_producto> getProductos_list_und_selec(String catalogo,String nombre,String exitencia,String unidad) {
        List<mb_producto> registros = new ArrayList<mb_producto>();
        String  sql = "";
        String  existencia = "";
        if(exitencia.equals("1")){
            existencia = " and CAST(p.cantidad as integer) ";
        }
        if(catalogo.equals("*")){
            sql = "SELECT * FROM producto p "
                    + " where  lower(p.codigo) = lower('"+textoSql(nombre)+"') " +
                    "  and p.unidad = '"+textoSql(unidad)+"' "+existencia+" order by p.codigo" ;
        }else{
            sql = "SELECT * FROM producto p  where (lower(p.codigo) = lower('"+textoSql(nombre)+"') " +
                    " ) and p.catalogo = '"+textoSql(catalogo)+"'   and p.unidad = '"+textoSql(unidad)+"' "+existencia+"  order by p.codigo" ;
        }

        Cursor cursor =  database.rawQuery(   sql ,null );

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mb_producto reg = cursorToReg(cursor);
            registros.add(reg);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return registros;
    }

    // Doubles single quotes so a value cannot break out of its SQL string literal
    private static String textoSql(String valor) {
        return String.valueOf(valor).replace("'", "''");
    }


    // --------------------------------------------- registro --------------------------------------------- //
    private mb_producto cursorToReg(Cursor cursor) {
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
        reg.setVolumen(cursor.getString(9));
        reg.setInvini(cursor.getString(10));
        reg.setBodega(cursor.getString(11));
        reg.setMarca(cursor.getString(12));
        reg.setLinea(cursor.getString(13));
        reg.setImpoconsumo(cursor.getString(14));
        reg.setProtipodes(cursor.getString(15));
        reg.setProsnuni2(cursor.getString(16));
        reg.setProequiva(cursor.getString(17));
        reg.setPromaxdcto(cursor.getString(18));
        reg.setProclase(cursor.getString(19));

        return reg;
    }

}
