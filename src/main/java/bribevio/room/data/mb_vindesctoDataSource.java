/*
 * Computes a discount percentage, as text, for a customer and product from the local SQLite
 * discount table. After open() sets the shared database handle, descPoliticas_Base_cursor can
 * first read the product's maximum discount. It then asks descPoliticas_cur for an ordered list of
 * 65 filter templates and runs one query per template until a query returns a row; that row's
 * vctdcto1 is the result, capped or replaced when the maximum check is on. In each template an
 * empty field adds no condition on its column, "." requires the stored column to be '.', and any
 * other text makes the query bind the caller's own argument for that column. descPoliticasxxxx
 * runs a fixed nested cascade of queries in the same first-hit way, getConsulta_vinculado reads
 * one customer's row, and all rows are mapped by column position through cursorToReg and
 * cursorToRegproducto.
 */
package bribevio.room.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance holds one database handle for all its queries; the handle stays null until open()
 * runs, so every query method here needs open() to have been called first.
 */
public class mb_vindesctoDataSource {
	// Database fields
	private SQLiteDatabase database;
	/**
	 * Owns the connection; close() goes through this helper rather than through the database
	 * field.
	 */
	private data_db2Helper dbHelper;
	/**
	 * Used only by getConsulta_vinculado; the other queries spell the table VINDESCTO, which
	 * SQLite resolves to the same table because it matches table names without regard to case.
	 */
	public static final String tabla = "vindescto";
	/**
	 * The order of these names must match the positions cursorToReg reads, vctvincula at index 0
	 * through vctsucvin at index 20; inserting or reordering a name shifts every field mapped
	 * after it.
	 */
	private String[] allColumns = { "vctvincula","vctvingrp","vctcatvta","vctlinea","vctmarca","vctprovee"
			,"vctproduct","vctdcto1","vctdcto2","vctprecio","vctfecini","vctfecfin",
			"vctestado","vctactivo","vctdcto1mx","vctvolsn","vctccosto","vctdestino","vctsucurs","vctzona","vctsucvin"};

	/**
	 * Only builds the helper; nothing touches the database until open().
	 */
	public mb_vindesctoDataSource(Context context) {
		dbHelper = new data_db2Helper(context);
	}

	/**
	 * Each query method dereferences database, so this must run before any of them.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * After this, call open() again before running further queries through this instance.
	 */
	public void close() {
		dbHelper.close();
	}

	// Valores para los parametros de la consulta; null se pasa como el texto "null"
	private static String[] bindArgs(String... values) {
		// Values are converted one by one in order, so the i-th ? in the SQL receives values[i]; a
		// null input therefore compares equal only to columns that literally hold the text null,
		// instead of failing the call.
		String[] args = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			args[i] = String.valueOf(values[i]);
		}
		return args;
	}


	/**
	 * Returns the last row the cursor yields for that vctvincula, or null when no row matches;
	 * with several matching rows the earlier ones are overwritten, and which row comes last is up
	 * to SQLite because no ORDER BY is given.
	 */
	public mb_vindescto getConsulta_vinculado(String cedula) {

		String whereClause = " vctvincula = ?";

		// The projection is allColumns, so cursorToReg's positional reads line up here whatever
		// the physical column order of the table.
		Cursor cursor = database.query(tabla, allColumns, whereClause,
				bindArgs(cedula), null, null, null, null);

		mb_vindescto new_reg = null;
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop body
		// never runs and new_reg stays null.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			new_reg = cursorToReg(cursor);

			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		// The cursor is closed before returning, so the returned object holds copies of the column
		// strings and does not depend on the cursor.
		return new_reg;
	}
	
	
	// Escenarios de politicas de descuento, en el orden en que se buscan
	public  List<cur_politicas> descPoliticas_cur(String vinculado,String producto,String catalogo,String cantidad,String fecha,
												  String marca,String linea,String ccosto,String progrupo,
												  String vingrupo,String procat,String sucursal,String sucvin) {
		// Insertion order is the search order: descPoliticas_Base_cursor stops at the first
		// template whose query returns a row, so earlier entries take precedence over later,
		// broader ones.
		List<cur_politicas> Curpoliticas = new ArrayList<cur_politicas>();

		// Un valor "." se reemplaza para no confundirlo con el comodin
		if (linea.equals(".")) {
			// Example: linea "." becomes "w.x", so templates carrying linea make the query bind
			// vctlinea = ? instead of emitting the literal '.' test; the reassignment is local,
			// and descPoliticas_Base_cursor binds its own unchanged linea. Each of these six
			// inputs must be non-null, since equals is called on it.
			linea = "w.x";
		}
		if (marca.equals(".")) {
			// Because the bound marca filter also requires vctmarca <> '.', a caller marca of "."
			// gives every template that carries marca a condition no row meets, and the search
			// moves on to the next template.
			marca = "w.x";
		}
		if (ccosto.equals(".")) {
			ccosto = "w.x";
		}
		if (producto.equals(".")) {
			producto = "w.x";
		}
		if (catalogo.equals(".")) {
			catalogo = "w.x";
		}
		if (vingrupo.equals(".")) {
			vingrupo = "w.x";
		}

		// Template 1 is the narrowest: this customer and customer branch, this product in this
		// catalog and cost center, and branch column '.', with brand, line and customer group left
		// unfiltered. vinculado and sucvin are copied as given, so an empty vinculado leaves
		// templates 1 to 12 with no customer condition at all.
		cur_politicas new_reg = new cur_politicas();
		new_reg.setVinculado(vinculado);
		new_reg.setSucvin(sucvin);

		new_reg.setProducto(producto);
		new_reg.setMarca("");
		new_reg.setLinea("");
		new_reg.setCatvta(catalogo);
		new_reg.setCcosto(ccosto);
		new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("1");
        Curpoliticas.add(new_reg);
		
		// Template 2 is template 1 without the cost-center condition, so rows for this product and
		// catalog match whatever their vctccosto.
		new_reg = new cur_politicas();
		new_reg.setVinculado(vinculado);
		new_reg.setSucvin(sucvin);
		new_reg.setProducto(producto);
		new_reg.setMarca("");
		new_reg.setLinea("");
		new_reg.setCatvta(catalogo);
		new_reg.setCcosto("");
		new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("2");
		Curpoliticas.add(new_reg);

		// Template 3 keeps this customer and product but requires catalog and cost center to be
		// the '.' rows.
		new_reg = new cur_politicas();
		new_reg.setVinculado(vinculado);
		new_reg.setSucvin(sucvin);
		new_reg.setProducto(producto);
		new_reg.setMarca("");
		new_reg.setLinea("");
		new_reg.setCatvta(".");
		new_reg.setCcosto(".");
		new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("3");
		Curpoliticas.add(new_reg);

        // Templates 4 to 12 require vctproduct '.', so they match classification-level rows for
        // this customer, starting with brand plus line.
        new_reg = new cur_politicas();
        new_reg.setVinculado(vinculado);
		new_reg.setSucvin(sucvin);
		new_reg.setProducto(".");
        new_reg.setMarca(marca);
        new_reg.setLinea(linea);
        new_reg.setCatvta(".");
        new_reg.setCcosto(".");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("4");
        Curpoliticas.add(new_reg);

        // Template 5 binds line and catalog and requires brand '.'; template 6 repeats it with
        // catalog '.'.
        new_reg = new cur_politicas();
        new_reg.setVinculado(vinculado);
		new_reg.setSucvin(sucvin);
		new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(linea);
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto(".");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("5");
        Curpoliticas.add(new_reg);

		new_reg = new cur_politicas();
		new_reg.setVinculado(vinculado);
		new_reg.setSucvin(sucvin);
		new_reg.setProducto(".");
		new_reg.setMarca(".");
		new_reg.setLinea(linea);
		new_reg.setCatvta(".");
		new_reg.setCcosto(".");
		new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("6");
		Curpoliticas.add(new_reg);


		// Templates 7 and 8 bind only the brand, first with catalog '.', then with this catalog,
		// and require line '.'.
		new_reg = new cur_politicas();
		new_reg.setVinculado(vinculado);
		new_reg.setSucvin(sucvin);
		new_reg.setProducto(".");
		new_reg.setMarca(marca);
		new_reg.setLinea(".");
		new_reg.setCatvta(".");
		new_reg.setCcosto(".");
		new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("7");
		Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(vinculado);
		new_reg.setSucvin(sucvin);

		new_reg.setProducto(".");
        new_reg.setMarca(marca);
        new_reg.setLinea(".");
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto(".");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("8");
        Curpoliticas.add(new_reg);


        // Template 9 matches catalog-only rows for this customer with cost center '.'; template 10
        // is the same with no cost-center condition.
        new_reg = new cur_politicas();
        new_reg.setVinculado(vinculado);
		new_reg.setSucvin(sucvin);
		new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(".");
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto(".");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("9");
        Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(vinculado);
		new_reg.setSucvin(sucvin);
		new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(".");
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto("");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("10");
        Curpoliticas.add(new_reg);


        // Template 11 is this customer's fully wildcard row with cost center '.'; template 12
        // drops the cost-center condition as well.
        new_reg = new cur_politicas();
        new_reg.setVinculado(vinculado);
		new_reg.setSucvin(sucvin);
		new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(".");
        new_reg.setCatvta(".");
        new_reg.setCcosto(".");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("11");
        Curpoliticas.add(new_reg);



        new_reg = new cur_politicas();
        new_reg.setVinculado(vinculado);
		new_reg.setSucvin(sucvin);
		new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(".");
        new_reg.setCatvta(".");
        new_reg.setCcosto("");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("12");
        Curpoliticas.add(new_reg);


		// From template 13 on, vctvincula must be '.', and because the vctsucvin condition is only
		// added alongside a specific customer, the customer-branch test disappears too. Templates
		// 13 to 21 walk the product, brand/line and catalog patterns again with the caller's cost
		// center bound.
		new_reg = new cur_politicas();
		new_reg.setVinculado(".");
		new_reg.setProducto(producto);
		new_reg.setMarca("");
		new_reg.setLinea("");
		new_reg.setCatvta(catalogo);
		new_reg.setCcosto(ccosto);
		new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("13");
		Curpoliticas.add(new_reg);

		// Template 14 is template 13 with catalog '.', so a generic-catalog row for this product
		// and cost center qualifies.
		new_reg = new cur_politicas();
		new_reg.setVinculado(".");
		new_reg.setProducto(producto);
		new_reg.setMarca("");
		new_reg.setLinea("");
		new_reg.setCatvta(".");
		new_reg.setCcosto(ccosto);
		new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("14");
		Curpoliticas.add(new_reg);

        // Templates 15 to 21 require vctproduct '.' and narrow down from brand plus line, through
        // line or brand alone, to the cost-center-only row of template 21.
        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(marca);
        new_reg.setLinea(linea);
        new_reg.setCatvta(".");
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("15");
        Curpoliticas.add(new_reg);


        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(linea);
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("16");
        Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(linea);
        new_reg.setCatvta(".");
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("17");
        Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(marca);
        new_reg.setLinea(".");
        new_reg.setCatvta(".");
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("18");
        Curpoliticas.add(new_reg);

        
        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(marca);
        new_reg.setLinea(".");
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("19");
        Curpoliticas.add(new_reg);


        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(".");
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("20");
        Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(".");
        new_reg.setCatvta(".");
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("21");
        Curpoliticas.add(new_reg);


        // Templates 22 to 34 add vctvingrp bound to the caller's vingrupo on top of the
        // generic-customer patterns, with the cost center bound until template 31.
        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(producto);
        new_reg.setMarca("");
        new_reg.setLinea("");
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo(vingrupo);
        new_reg.setProgrupo(".");
        new_reg.setProcat(procat);
		new_reg.setNumConsulta("22");
		Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(producto);
        new_reg.setMarca("");
        new_reg.setLinea("");
        new_reg.setCatvta(".");
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo(vingrupo);
        new_reg.setProgrupo(".");
        new_reg.setProcat(procat);
		new_reg.setNumConsulta("23");
		Curpoliticas.add(new_reg);


        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(marca);
        new_reg.setLinea(linea);
        new_reg.setCatvta(".");
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo(vingrupo);
        new_reg.setProgrupo(".");
        new_reg.setProcat(procat);
		new_reg.setNumConsulta("24");
        Curpoliticas.add(new_reg);


        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(linea);
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo(vingrupo);
        new_reg.setProgrupo(".");
        new_reg.setProcat(procat);
		new_reg.setNumConsulta("25");
        Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(linea);
        new_reg.setCatvta(".");
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo(vingrupo);
        new_reg.setProgrupo(".");
        new_reg.setProcat(procat);
		new_reg.setNumConsulta("26");
        Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(marca);
        new_reg.setLinea(".");
        new_reg.setCatvta(".");
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo(vingrupo);
        new_reg.setProgrupo(".");
        new_reg.setProcat(procat);
		new_reg.setNumConsulta("27");
        Curpoliticas.add(new_reg);


        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(marca);
        new_reg.setLinea(".");
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo(vingrupo);
        new_reg.setProgrupo(".");
        new_reg.setProcat(procat);
		new_reg.setNumConsulta("28");
        Curpoliticas.add(new_reg);


        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(".");
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo(vingrupo);
        new_reg.setProgrupo(".");
        new_reg.setProcat(procat);
		new_reg.setNumConsulta("29");
        Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(".");
        new_reg.setCatvta(".");
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo(vingrupo);
        new_reg.setProgrupo(".");
        new_reg.setProcat(procat);
		new_reg.setNumConsulta("30");
        Curpoliticas.add(new_reg);

        // Template 31 binds brand, line, catalog and cost center together; template 32 is the same
        // with cost center '.'.
        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(marca);
        new_reg.setLinea(linea);
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo(vingrupo);
        new_reg.setProgrupo(".");
        new_reg.setProcat(procat);
		new_reg.setNumConsulta("31");
        Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(marca);
        new_reg.setLinea(linea);
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto(".");
        new_reg.setSucursal(".");
        new_reg.setVingrupo(vingrupo);
        new_reg.setProgrupo(".");
        new_reg.setProcat(procat);
		new_reg.setNumConsulta("32");
		Curpoliticas.add(new_reg);
		
	


        // Templates 33 and 34 bind brand and line with catalog and cost center '.'.
        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(marca);
        new_reg.setLinea(linea);
        new_reg.setCatvta(".");
        new_reg.setCcosto(".");
        new_reg.setSucursal(".");
        new_reg.setVingrupo(vingrupo);
        new_reg.setProgrupo(".");
        new_reg.setProcat(procat);
		new_reg.setNumConsulta("33");
        Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(marca);
        new_reg.setLinea(linea);
        new_reg.setCatvta(".");
        new_reg.setCcosto(".");
        new_reg.setSucursal(".");
        new_reg.setVingrupo(vingrupo);
        new_reg.setProgrupo(".");
        new_reg.setProcat(procat);
		new_reg.setNumConsulta("34");
        Curpoliticas.add(new_reg);

        // Templates 35 to 44 keep the group condition and the bound cost center, with procat set
        // to empty.
        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(producto);
        new_reg.setMarca("");
        new_reg.setLinea("");
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo(vingrupo);
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("35");
		Curpoliticas.add(new_reg);
		
        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(producto);
        new_reg.setMarca("");
        new_reg.setLinea("");
        new_reg.setCatvta(".");
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo(vingrupo);
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("36");
		Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(marca);
        new_reg.setLinea(linea);
        new_reg.setCatvta(".");
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo(vingrupo);
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("37");
        Curpoliticas.add(new_reg);


        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(linea);
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo(vingrupo);
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("38");
        Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(linea);
        new_reg.setCatvta(".");
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo(vingrupo);
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("39");
        Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(marca);
        new_reg.setLinea(".");
        new_reg.setCatvta(".");
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo(vingrupo);
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("40");
        Curpoliticas.add(new_reg);


        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(marca);
        new_reg.setLinea(".");
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo(vingrupo);
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("41");
        Curpoliticas.add(new_reg);


        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(".");
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo(vingrupo);
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("42");
        Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(".");
        new_reg.setCatvta(".");
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo(vingrupo);
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("43");
        Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(".");
        new_reg.setCatvta(".");
        new_reg.setCcosto(ccosto);
        new_reg.setSucursal(".");
        new_reg.setVingrupo(vingrupo);
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("44");
        Curpoliticas.add(new_reg);

        // Templates 45 to 53 drop both the group and the cost-center conditions, so generic rows
        // match on product, brand/line or catalog whatever their vctccosto and vctvingrp.
        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(producto);
        new_reg.setMarca("");
        new_reg.setLinea("");
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto("");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("45");
        Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(producto);
        new_reg.setMarca("");
        new_reg.setLinea("");
        new_reg.setCatvta(".");
        new_reg.setCcosto("");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("46");
        Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(marca);
        new_reg.setLinea(linea);
        new_reg.setCatvta(".");
        new_reg.setCcosto("");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("47");
        Curpoliticas.add(new_reg);


        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(linea);
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto("");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("48");
        Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(linea);
        new_reg.setCatvta(".");
        new_reg.setCcosto("");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("49");
        Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(marca);
        new_reg.setLinea(".");
        new_reg.setCatvta(".");
        new_reg.setCcosto("");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("50");
        Curpoliticas.add(new_reg);


        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(marca);
        new_reg.setLinea(".");
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto("");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("51");
        Curpoliticas.add(new_reg);


        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(".");
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto("");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("52");
        Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(".");
        new_reg.setCatvta(".");
        new_reg.setCcosto("");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("53");
        Curpoliticas.add(new_reg);

        // Templates 54 to 60 require vctccosto '.' for the same product, brand/line and catalog
        // patterns.
        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(producto);
        new_reg.setMarca("");
        new_reg.setLinea("");
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto(".");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("54");
        Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(producto);
        new_reg.setMarca("");
        new_reg.setLinea("");
        new_reg.setCatvta(".");
        new_reg.setCcosto(".");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("55");
        Curpoliticas.add(new_reg);


        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(marca);
        new_reg.setLinea(linea);
        new_reg.setCatvta(".");
        new_reg.setCcosto(".");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("56");
        Curpoliticas.add(new_reg);


        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(linea);
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto(".");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("57");
        Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(linea);
        new_reg.setCatvta(".");
        new_reg.setCcosto(".");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("58");
        Curpoliticas.add(new_reg);



        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(marca);
        new_reg.setLinea(".");
        new_reg.setCatvta(".");
        new_reg.setCcosto(".");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("59");
        Curpoliticas.add(new_reg);


        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(marca);
        new_reg.setLinea(".");
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto(".");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("60");
        Curpoliticas.add(new_reg);


        // Templates 61 and 62 leave cost center open again for brand-plus-catalog and catalog-only
        // rows.
        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(marca);
        new_reg.setLinea(".");
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto("");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("61");
        Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(".");
        new_reg.setCatvta(catalogo);
        new_reg.setCcosto("");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("62");
        Curpoliticas.add(new_reg);

        // Template 63 is the fully wildcard generic row with cost center '.'; template 64 is the
        // same with cost center unfiltered.
        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(".");
        new_reg.setCatvta(".");
        new_reg.setCcosto(".");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("63");
        Curpoliticas.add(new_reg);

        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(".");
        new_reg.setCatvta(".");
        new_reg.setCcosto("");
        new_reg.setSucursal(".");
        new_reg.setVingrupo("");
        new_reg.setProgrupo(".");
        new_reg.setProcat("");
		new_reg.setNumConsulta("64");
        Curpoliticas.add(new_reg);


        // Template 65 is the widest: only customer, product, brand, line and catalog must be '.',
        // while branch, cost center and group are unfiltered, so any active generic row in the
        // date range qualifies.
        new_reg = new cur_politicas();
        new_reg.setVinculado(".");
        new_reg.setProducto(".");
        new_reg.setMarca(".");
        new_reg.setLinea(".");
        new_reg.setCatvta(".");
        new_reg.setCcosto("");
        new_reg.setSucursal("");
        new_reg.setVingrupo("");
        new_reg.setProgrupo("");
        new_reg.setProcat("");
		new_reg.setNumConsulta("65");
        Curpoliticas.add(new_reg);

        
		// For non-null inputs the list holds 65 templates, numbered "1" to "65" in order; building
		// it reads nothing from the database.
		return Curpoliticas;
	}
	

	/**
	 * Returns the discount for one sale line as text. With ctrpdes "1" the product's promaxdcto
	 * caps the result, and a product with no positive maximum gets "0.01" without any policy
	 * query; otherwise the first matching template's vctdcto1 is returned as stored, or "0.0" when
	 * no template matches.
	 */
	public  String descPoliticas_Base_cursor(String vinculado,String producto,String catalogo,String cantidad,String fecha,String marca,
                                             String linea,String ccosto,String progrupo,
                                             String vingrupo,String procat,String sucursal,String ctrpdes,String sucvin) {
		mb_producto wproducto = new mb_producto();
		// Starts as a new object rather than null, so the later null test passes on its own and
		// cantreg alone tells whether a query hit.
		mb_vindescto wvindescto = new mb_vindescto();
		// Default kept when the search is skipped or no template finds a row.
		String descuento = "0.0";
		Integer ingresoxw = 0;
		// Stays 0.0 unless ctrpdes is "1" and the product row holds a number.
		Double maxdesc = 0.0;
		int bloqdescmax = 0;
		
		Integer cantreg = 0;
		
		  

		//Controlar los precios relativos con el descuento maximo
		if (ctrpdes.equals("1")){  //Productos
			// Matches on codigo only and maps the first row; cursorToRegproducto reads by
			// position, so this select * depends on the producto column order, with promaxdcto at
			// index 18.
			String sql = "select  * from producto where codigo = ?  ";
			Cursor cursor = database.rawQuery(sql, bindArgs(producto));
			if (cursor.getCount() > 0){
				cursor.moveToFirst();
				wproducto = cursorToRegproducto(cursor);
				// A null or non-numeric promaxdcto leaves maxdesc at 0.0, as a product with no
				// row does.
				try { maxdesc = Double.parseDouble(wproducto.getPromaxdcto()); } catch (Exception e) { maxdesc = 0.0; }
		    }
		cursor.close();				
		// The negated comparison catches zero, negatives and NaN alike; example: promaxdcto "0"
		// sets bloqdescmax, so no policy query runs.
		if(!(maxdesc > (0.0))){
			Log.e("---Control-MaxDescproducto-----/n","------Control-MaxDescproducto----- 0.01---ctrlpdes="+ctrpdes+"--/n");
			bloqdescmax = 1;
		}
	}	

		// The templates are built even when bloqdescmax is set, but the loop below runs only when
		// it is 0.
		List<cur_politicas> cur_politicas = descPoliticas_cur(vinculado,producto,catalogo,cantidad,fecha,marca,linea,ccosto,progrupo,
                vingrupo,procat,sucursal,sucvin) ;		


		// Logs the inputs at error level before searching, so they appear in the log for every
		// call that reaches the policy search.
		if (cur_politicas.size() > 0 && bloqdescmax == 0) {
			Log.e("-vinculado---producto------", "----" + producto + "---");
			Log.e("-vinculado---catalogo------", "----" + catalogo + "---");
			Log.e("-vinculado---cantidad------", "----" + cantidad + "---");
			Log.e("-vinculado---fecha------", "----" + fecha + "---");			
			Log.e("-vinculado---marca------", "----" + marca + "---");
			Log.e("-vinculado---linea------", "----" + linea + "---");
			Log.e("-vinculado---Vinculado------", "----" + vinculado + "---");
			Log.e("-vinculado---Sucursal------", "----" + sucursal + "---");
			
			Log.e("-vinculado---SucVIN------", "----" + sucvin + "---");
			
			// Tries templates in list order and breaks at the first query that returns a row, so
			// broader templates run only after every narrower one has come back empty.
			for (int i = 0; i < cur_politicas.size(); i++) {
				String letra = "";
				String sqlvin="";
				String sqlpro=""; 
				String sqlcvt="";
				String sqlmarca="";
				String sqllinea="";
				String sqlccosto="";
				String sqlprogrupo="";
				String sqlvingrupo="";
				String sqlprocat="";
				String sqlsucursal="";
				// Parametros en el mismo orden en que aparecen en la consulta
				List<String> args = new ArrayList<String>();
				// fecha fills the ? in sql1, which precedes every placeholder in sql2, so it must
				// be the first argument.
				args.add(fecha);
				
				// Each block appends a SQL fragment and, for a bound value, its argument; sql2
				// concatenates the fragments in the same order as the blocks (customer, product,
				// catalog, brand, line, cost center, group, branch), so any new filter must keep
				// both orders aligned or values land in the wrong ?.
				if (cur_politicas.get(i).getVinculado().length() > 0) {
					if (cur_politicas.get(i).getVinculado().equals(".")) {
						sqlvin = " and vctvincula = '.' ";
					} else {
						// Binds the caller's vinculado and trimmed sucvin rather than the
						// template's text; sucvin must be non-null here, since trim is called on
						// it.
						sqlvin = " and vctvincula = ? and   vctsucvin = ?  ";
						args.add(vinculado);
						args.add(sucvin.trim());
					}
				}
				if (cur_politicas.get(i).getProducto().length() > 0) {
					if (cur_politicas.get(i).getProducto().equals(".")) {
						sqlpro = " and vctproduct = '.' ";
					} else {
						sqlpro = " and vctproduct = ? ";
						args.add(producto);
					}
				}
				if (cur_politicas.get(i).getCatvta().length() > 0) {
					if (cur_politicas.get(i).getCatvta().equals(".")) {
						sqlcvt = " and vctcatvta = '.' ";
					} else {
						sqlcvt = " and vctcatvta = ? ";
						args.add(catalogo);
					}
				}
				if (cur_politicas.get(i).getMarca().length() > 0) {
					if (cur_politicas.get(i).getMarca().equals(".")) {
						letra = "x1";
						Log.e("--POLITICA---" + cur_politicas.get(i).getNumConsulta() + "------c1-------" ,  "----" + letra + "-----");
						sqlmarca = " and vctmarca = '.' ";
					} else {
						letra = "x3";
						Log.e("---POLITICA---" + cur_politicas.get(i).getNumConsulta() + "-----c3-------" ,  "----" + letra + "-----");
						// Example: with a caller marca of "." this becomes vctmarca = '.' and
						// vctmarca <> '.', which no row satisfies.
						sqlmarca = " and (vctmarca = ? and vctmarca <> '.') ";
						args.add(marca);
					}
				}
				if (cur_politicas.get(i).getLinea().length() > 0) {
					if (cur_politicas.get(i).getLinea().equals(".")) {
						sqllinea = " and vctlinea = '.' ";
					} else {
						sqllinea = " and vctlinea = ? ";
						args.add(linea);
					}
				}
				if (cur_politicas.get(i).getCcosto().length() > 0) {
					if (cur_politicas.get(i).getCcosto().equals(".")) {
						sqlccosto = " and vctccosto = '.' ";
					} else {
						sqlccosto = " and vctccosto = ? ";
						args.add(ccosto);
					}
				}
                if (cur_politicas.get(i).getVingrupo().length() > 0) {
                    if (cur_politicas.get(i).getVingrupo().equals(".")) {
                        sqlvingrupo = " and vctvingrp = '.' ";
                    } else {
                        sqlvingrupo = " and vctvingrp = ? ";
                        args.add(vingrupo);
                    }
                }

                // descPoliticas_cur sets sucursal to "." or empty, so this yields either vctsucurs
                // = '.' or no branch condition.
                if (cur_politicas.get(i).getSucursal().length() > 0) {
                    if (cur_politicas.get(i).getSucursal().equals(".")) {
                        sqlsucursal = " and vctsucurs = '.' ";
                    } else {
                        sqlsucursal = " and vctsucurs = ? ";
                        args.add(sucursal);
                    }
                }



               	// Only rows with vctestado 'a' whose range from vctfecini to vctfecfin contains
               	// fecha are candidates; BETWEEN includes both ends.
               	String sql1 = "select *  from VINDESCTO where vctestado = 'a' and ? between vctfecini and vctfecfin  ";
                String sql2 = sqlvin+ sqlpro + sqlcvt + sqlmarca + sqllinea + sqlccosto + sqlprogrupo + sqlvingrupo + sqlprocat + sqlsucursal;

				Log.e("-POLITICA---" + cur_politicas.get(i).getNumConsulta() + "------", "----" + sql1 + sql2 + "---");

				// Example for template 2 with a customer: the arguments are fecha, vinculado,
				// sucvin, producto, catalogo, matching sql1's ? and then the vctvincula,
				// vctsucvin, vctproduct and vctcatvta placeholders.
				Cursor cursor = database.rawQuery(sql1 + sql2, bindArgs(args.toArray(new String[0])));
				cantreg = cursor.getCount();
				// Only the first row is mapped; with no ORDER BY, which of several matching rows
				// that is depends on SQLite.
				if (cursor.getCount() > 0){
					cursor.moveToFirst();
					wvindescto = cursorToReg(cursor);
		      	}
				
				cursor.close();
				// cantreg is reset by every query, so a hit here belongs to the current template
				// even though wvindescto may still hold an earlier mapping.
				if (wvindescto != null && cantreg > 0) {
		 			descuento = wvindescto.getVctdcto1();
		 		 
					Log.e("---DESC--ENCONTRADO!!---"+producto+"---" + catalogo + "----"+marca+"----"+linea+"-----" + descuento + "-----/n",
							"------------"+descuento+"-----ingreso-a:"+ingresoxw+":-----/n");
					break;
				}
			}
		}
		
	
		// The cap applies only when ctrpdes is "1", and parseDouble throws on a null or
		// non-numeric descuento. Example: maximum 15 with policy "20" gives "15.0", while policy
		// "10" goes to the else branch and is returned as "10".
		if (ctrpdes.equals("1") && (Double.parseDouble(descuento)) > maxdesc){
			if (maxdesc.toString().equals("0.0"))
				{descuento = "0.01";}
			else{
				Log.e("------1Bloqueado-----","---DESCUENTO MAX EN PRODUCTO NO VALIDO !!---"+"DESPOL"+ descuento + "---DESC MAX"+ maxdesc.toString() + "---- -----/n");
				// The result is Double.toString of the maximum, so "15" stored in promaxdcto comes
				// back as "15.0".
				descuento = maxdesc.toString();
			}
		}
		else {
			// With ctrpdes "1" and no positive maximum the search was skipped, so descuento is
			// still "0.0" and 0.0 is not greater than 0.0; it lands here and becomes "0.01".
			if (maxdesc.toString().equals("0.0") && (ctrpdes.equals("1")) ){
	 			descuento = "0.01";
 	    	  	}
			}
		// When ctrpdes is not "1" the value is returned exactly as stored in vctdcto1, without
		// parsing.
		return descuento;
	}
	
	
	
/**
 * Runs a fixed nested cascade of up to nine VINDESCTO queries instead of the template list; each
 * query requires vctactivo = 1 rather than vctestado 'a', and the first one that returns a row
 * supplies the discount.
 */
public  String descPoliticasxxxx(String vinculado,String producto,String catalogo,String cantidad,String fecha,String marca,String linea) {
		
		String sql ;
		mb_producto wproducto = new mb_producto();
		mb_vindescto wvindescto = new mb_vindescto();
		String descuento = "0.0";
		Integer ingresoxw = 0;
		
		Integer cantreg = 0;
		//Controlar los precios relativos con el descuento maximo
		 sql = "select  * from producto where codigo = ? and catalogo = ? ";
		 
     	// Matches on both codigo and catalogo and keeps the first row if there is one.
     	Cursor cursor = database.rawQuery(sql, bindArgs(producto, catalogo));
		if (cursor.getCount() > 0){
			cursor.moveToFirst();
			wproducto = cursorToRegproducto(cursor);
			Log.e("-ENTRO--INICIAl-----", "--#"+ wproducto.getNombre() + "#-----");
		}
		cursor.close();
		// wproducto starts as a new object and cursorToRegproducto returns a new one, so this test
		// holds and the cascade runs even when no product row exists.
		if (wproducto != null) {
			// Inserted inside the parenthesized customer condition of some queries so generic '.'
			// rows match as well; queries built without it match only this customer.
			String filtrovin = " or vctvincula = '.' ";	
			String cedula = vinculado;
			if (vinculado != null){
				if (vinculado.contains(".")){
				  // Keeps the text before the first '.', e.g. vinculado "900123.4" gives cedula
				  // "900123"; a null vinculado stays null and is bound as the text null.
				  cedula =	vinculado.substring(0, vinculado.indexOf('.'));
				}
			}
				  
			Log.e("-vinculado---producto------", "----" + producto + "---");
			Log.e("-vinculado---catalogo------", "----" + catalogo + "---");
			Log.e("-vinculado---cantidad------", "----" + cantidad + "---");
			Log.e("-vinculado---fecha------", "----" + fecha + "---");			
			Log.e("-vinculado---marca------", "----" + marca + "---");
			Log.e("-vinculado---linea------", "----" + linea + "---");
			Log.e("-vinculado---FILTROVIN------", "----" + filtrovin + "---");
	 
			
			
 			// Consulta por cedula-producto-catalogo
			sql = "select * from VINDESCTO where ( vctvincula = ? "+filtrovin+" )  and vctproduct = ? and (vctcatvta = ? or vctcatvta = '.') and ? between vctfecini and vctfecfin and vctactivo = 1 ";

			Log.e("-dec---1------", "----" + sql + "---");

			// First tier: this customer or a generic row, the exact product, this catalog or '.',
			// and fecha within the inclusive date range; arguments bind as cedula, producto,
			// catalogo, fecha to match the ? order.
			cursor = database.rawQuery(sql, bindArgs(cedula, producto, catalogo, fecha));
		 	cantreg = cursor.getCount();
			if (cursor.getCount() > 0){
				cursor.moveToFirst();
				 // Adaptar informacion al mb_vindescto
				wvindescto = cursorToReg(cursor);
			}
			cursor.close();
			// ingresoxw only records which tier hit, for the log line at the end.
			if (wvindescto != null && cantreg > 0  ) {
				descuento = (wvindescto.getVctdcto1());
				ingresoxw = 1;
			} else {
				// Consulta por cedula-marca
				sql = "select * from VINDESCTO where (vctvincula = ?   ) and vctmarca = ? and vctlinea = '.' and (vctcatvta = ? or vctcatvta = '.') and ? between vctfecini and vctfecfin and vctactivo = 1 and vctproduct = '.' ";
				// Customer-only tier for brand rows: line and product must be '.', and the catalog
				// may match or be '.'.
				Log.e("-dec---1.5------", "----" + sql + "---");
				cursor = database.rawQuery(sql, bindArgs(cedula, marca, catalogo, fecha));
				cantreg = cursor.getCount();
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					wvindescto = cursorToReg(cursor);
				}
				cursor.close();
				if (wvindescto != null && cantreg > 0) {
					ingresoxw = 3;
					descuento = (wvindescto.getVctdcto1());
				} else {
					// Brand and line both bound, with filtrovin letting generic rows match too.
					sql = "select * from VINDESCTO where (vctvincula = ?  "+filtrovin+" ) and vctmarca = ? and vctlinea = ? and (vctcatvta = ? or vctcatvta = '.') and ? between vctfecini and vctfecfin and vctactivo = 1 and vctproduct = '.' ";
					Log.e("-dec---2------", "----" + sql + "---");
					cursor = database.rawQuery(sql, bindArgs(cedula, marca, linea, catalogo, fecha));
					cantreg = cursor.getCount();
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						wvindescto = cursorToReg(cursor);
					}
					cursor.close();
							if (wvindescto != null && cantreg > 0) {
								ingresoxw = 2;
		 				descuento = (wvindescto.getVctdcto1());
						} else {
							// Customer-only brand tier with line '.' and product '.', reached only
							// after brand plus line found nothing.
							sql = "select * from VINDESCTO where (vctvincula = ?   ) and vctmarca = ? and vctlinea = '.' and (vctcatvta = ? or vctcatvta = '.') and ? between vctfecini and vctfecfin and vctactivo = 1 and vctproduct = '.' ";
							Log.e("-dec---3------", "----" + sql + "---");
							cursor = database.rawQuery(sql, bindArgs(cedula, marca, catalogo, fecha));
							cantreg = cursor.getCount();
							if (cursor.getCount() > 0) {
								cursor.moveToFirst();
								wvindescto = cursorToReg(cursor);
							}
							cursor.close();
							if (wvindescto != null && cantreg > 0) {
								ingresoxw = 3;
								descuento = (wvindescto.getVctdcto1());
							} else {

								// {Vinculado},{Marca},{Linea},A,.
								sql = "select * from VINDESCTO where (vctvincula = ?  "+filtrovin+" ) and vctmarca = ? and vctlinea = ? and (vctcatvta = ? or vctcatvta = '.') and ? between vctfecini and vctfecfin and vctactivo = 1 and vctproduct = '.' ";
								// Brand-plus-line tier for this customer or a generic row, bound
								// in the order cedula, marca, linea, catalogo, fecha.
								Log.e("-dec---4------", "----" + sql + "---");
								cursor = database.rawQuery(sql, bindArgs(cedula, marca, linea, catalogo, fecha));
								cantreg = cursor.getCount();
								if (cursor.getCount() > 0) {
									cursor.moveToFirst();
									wvindescto = cursorToReg(cursor);
								}
								cursor.close();
								if (wvindescto != null && cantreg > 0) {
									ingresoxw = 4;
									descuento = (wvindescto.getVctdcto1());
								} else {
									// {Vinculado},{N/A},.,{Catalogo},.
									sql = "select * from VINDESCTO where ( vctvincula = ?  )  and vctproduct = '.' and (vctcatvta = ? or vctcatvta = '.') and vctlinea = '.' and ? between vctfecini and vctfecfin and vctactivo = 1 ";
									// Customer-only catalog tier: product and line must be '.',
									// while brand is not tested.
									Log.e("-dec---5------", "----" + sql + "---");
									cursor = database.rawQuery(sql, bindArgs(cedula, catalogo, fecha));
									cantreg = cursor.getCount();
									if (cursor.getCount() > 0) {
										cursor.moveToFirst();
										wvindescto = cursorToReg(cursor);
									}
									cursor.close();
									if (wvindescto != null && cantreg > 0) {
										descuento = (wvindescto.getVctdcto1());
										ingresoxw = 5;
									} else {
										// Line-only rows with brand '.', for this customer or a
										// generic row.
										sql = " select * from VINDESCTO where (vctvincula = ?  "+filtrovin+" ) and vctlinea = ? and vctmarca = '.' and (vctcatvta = ? or vctcatvta = '.') and ? between vctfecini and vctfecfin and vctactivo = 1 and vctproduct = '.' ";
										Log.e("-dec---6------", "----" + sql + "---");
										cursor = database.rawQuery(sql, bindArgs(cedula, linea, catalogo, fecha));
										cantreg = cursor.getCount();
										if (cursor.getCount() > 0) {
											cursor.moveToFirst();
											wvindescto = cursorToReg(cursor);
										}
										cursor.close();
										if (wvindescto != null && cantreg > 0) {
											descuento = (wvindescto.getVctdcto1());
											ingresoxw = 6;
										} else {
											// Brand-only rows with line '.', now also admitting
											// generic rows through filtrovin.
											sql = "select * from VINDESCTO where (vctvincula = ?  "+filtrovin+" ) and vctmarca = ? and vctlinea = '.' and (vctcatvta = ? or vctcatvta = '.') and ? between vctfecini and vctfecfin and vctactivo = 1 and vctproduct = '.' ";
											cursor = database.rawQuery(sql, bindArgs(cedula, marca, catalogo, fecha));
											cantreg = cursor.getCount();
											if (cursor.getCount() > 0) {
												cursor.moveToFirst();
												wvindescto = cursorToReg(cursor);
											}
											cursor.close();
											if (wvindescto != null && cantreg > 0) {
												descuento = (wvindescto.getVctdcto1());
												ingresoxw = 7;
											} else {
												// Last tier: brand, product and line must all be
												// '.', leaving only the catalog test; if nothing
												// matches, descuento stays "0.0".
												sql = "select * from VINDESCTO where (vctvincula = ?  "+filtrovin+" )  and (vctcatvta = ? or vctcatvta = '.') and vctmarca = '.' and vctproduct = '.' and vctlinea = '.' and ? between vctfecini and vctfecfin and vctactivo = 1 and vctproduct = '.'  ";
												cursor = database.rawQuery(sql, bindArgs(cedula, catalogo, fecha));
												cantreg = cursor.getCount();
												if (cursor.getCount() > 0) {
													cursor.moveToFirst();
													wvindescto = cursorToReg(cursor);
												}
												cursor.close();
												if (wvindescto != null && cantreg > 0) {
													ingresoxw = 8;
													descuento = (wvindescto.getVctdcto1());
												}

											}
										}
									}
								}
							}
					}
				}
			}
			}
    
		// A matching row whose vctdcto1 is null falls back to "0.0" before returning.
		if (descuento == null || descuento == "null") {descuento = "0.0";}
			Log.e("---------Pruebaxxxx8---"+producto+"---"+ catalogo + "----"+marca+"----"+linea+"-----" + descuento + "-----/n","------------"+descuento+"-----ingreso-a:"+ingresoxw+":-----/n");	
			return descuento;
	}	
	
	
	// Convierte la fila del cursor en mb_vindescto
	private mb_vindescto cursorToReg(Cursor cursor) {
		// Reads columns 0 to 20 by position; this fits getConsulta_vinculado's allColumns
		// projection, while the select * queries rely on VINDESCTO declaring its columns in that
		// same order.
		mb_vindescto reg = new mb_vindescto();
		reg.setVctvincula(cursor.getString(0));
		reg.setVctvingrp(cursor.getString(1));
		reg.setVctcatvta(cursor.getString(2));
		reg.setVctlinea(cursor.getString(3));
		reg.setVctmarca(cursor.getString(4));
		reg.setVctprovee(cursor.getString(5));
		reg.setVctproduct(cursor.getString(6));
		// vctdcto1 at index 7 is the value both discount methods return.
		reg.setVctdcto1(cursor.getString(7));
		reg.setVctdcto2(cursor.getString(8));
		reg.setVctprecio(cursor.getString(9));
		reg.setVctfecini(cursor.getString(10));
		reg.setVctfecfin(cursor.getString(11));  
		reg.setVctestado(cursor.getString(12));
		reg.setVctactivo(cursor.getString(13));
		reg.setVctdcto1mx(cursor.getString(14));
		reg.setVctvolsn(cursor.getString(15));
		reg.setVctccosto(cursor.getString(16));
		reg.setVctdestino(cursor.getString(17));
		reg.setVctsucurs(cursor.getString(18));
		reg.setVctzona(cursor.getString(19));
        reg.setVctsucvin(cursor.getString(20));  //sucursal vinculado
		
		return reg;
	}


    // Convierte la fila del cursor en mb_producto
    private mb_producto cursorToRegproducto(Cursor cursor) {
        // Positional mapping of a select * row from producto, so it depends on that table's column
        // order; index 18 feeds promaxdcto, which descPoliticas_Base_cursor parses as the maximum
        // discount.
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
