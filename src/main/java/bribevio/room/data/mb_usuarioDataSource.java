/*
 * Reads and writes rows of the usuario table in a SQLite database obtained from data_db1Helper,
 * turning each row into an mb_usuario through a fixed 30-column projection. open() must run first,
 * because the insert, delete, query and schema methods all use the database field it sets.
 * UpdateUsuario is the exception: it asks the helper for its own writable database. The class also
 * holds schema steps that add columns to usuario and create the devolucion and devoluciondt
 * tables. It has a check for whether a column exists, and a lookup of the next document number in
 * the pedido table.
 */
package bribevio.room.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class mb_usuarioDataSource {

	// Database fields
    public  static  final String tabla = "usuario";
    private SQLiteDatabase database;
	private data_db1Helper dbHelper;
	/**
	 * The order here is the order cursorToReg reads by index, so a new column must go at the same
	 * position in both places; the last four are the ones update_usu_ver1 adds.
	 */
	private String[] allColumns = { "usucodigo", "usucontra", "usunombre", "usuactivo", "usutipo", "usuvende", "usudocumen", "usucatvent", "usubloqcat", "usunumero", "fechasincro", "longitud", "latitud", "usunumrec", "usutiprec", "usupuerto", "usuvolumen", "usuagenda", "usuimprime", "usuclsped", "usudocped", "usuclsrec", "usudocrec", "usuclsfac", "usudocfac", "usunumfac", "usuclsdev", "usudocdev", "usunumdev", "usucedula" };

	public mb_usuarioDataSource(Context context) {
		dbHelper = new data_db1Helper(context);
	}

	/**
	 * Sets the shared database field; until this runs the field is null, and the methods that use
	 * it throw NullPointerException.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	/**
	 * Closes through the helper, which also closes the database handed out by open().
	 */
	public void close() {
		dbHelper.close();
	}

	public mb_usuario createUser(String usucodigo, String usucontra, String usunombre, String usuactivo,
								 String usutipo, String usuvende, String usudocumen, String usucatvent,
								 String usubloqcat, String usunumero, String fechasincro, String longitud,
								 String latitud, String usunumrec, String usutiprec, String usupuerto,
								 String usuvolumen, String usuagenda, String usuimprime, String usuclsped,
								 String usudocped, String usuclsrec, String usudocrec, String usuclsfac,
								 String usudocfac, String usunumfac, String usuclsdev, String usudocdev,
								 String usunumdev, String usucedula) {

		ContentValues values = new ContentValues();
      
		values.put("usucodigo", usucodigo);
	    values.put("usucontra", usucontra);
		values.put("usunombre", usunombre);
		values.put("usuactivo", usuactivo);
		values.put("usutipo", usutipo);
		values.put("usuvende", usuvende);
		values.put("usudocumen", usudocumen);
		values.put("usucatvent", usucatvent);
		values.put("usubloqcat", usubloqcat);
		values.put("usunumero", usunumero);
		values.put("fechasincro", fechasincro);
		values.put("longitud", longitud);
		values.put("latitud", latitud);
		values.put("usunumrec", usunumrec);
		values.put("usutiprec", usutiprec);
		values.put("usupuerto", usupuerto);
        values.put("usuvolumen", usuvolumen);
		values.put("usuagenda", usuagenda);
		values.put("usuimprime", usuimprime);
		values.put("usuclsped", usuclsped);
		values.put("usudocped", usudocped);
		values.put("usuclsrec", usuclsrec);
		values.put("usudocrec", usudocrec);
		values.put("usuclsfac", usuclsfac);
		values.put("usudocfac", usudocfac);
		values.put("usunumfac", usunumfac);
		values.put("usuclsdev", usuclsdev);
		values.put("usudocdev", usudocdev);
		values.put("usunumdev", usunumdev);
		values.put("usucedula", usucedula);

		// The row id returned by insert is not checked; the row is read back by usucodigo, and if
		// several rows share that code the first one the query returns is mapped.
		database.insert(tabla, null, values);

		Cursor cursor = database.query(tabla,
				allColumns, "usucodigo = ?", new String[]{String.valueOf(usucodigo)},
				null, null, null);
		cursor.moveToFirst();
		mb_usuario newReg = cursorToReg(cursor);
		cursor.close();
		return newReg;
	}

	/**
	 * Deletes every row whose usucodigo equals the record's code, not just one row.
	 */
	public void deleteReg(mb_usuario reg) {
		String id = reg.getUsucodigo();
		System.out.println("Comment deleted with usucodigo: " + id);
		database.delete(tabla, "usucodigo"
				+ "  = ?", new String[]{String.valueOf(id)});
	}

	public int UpdateUsuario(mb_usuario reg)
    {
        // Gets its own writable database from the helper instead of the field, so this method does
        // not depend on open() having been called.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put("usucodigo",reg.getUsucodigo());
        cv.put("usucontra",reg.getUsucontra());
        cv.put("usunombre",reg.getUsunombre());
        cv.put("usuactivo",reg.getUsuactivo());
        cv.put("usutipo",reg.getUsutipo());
        cv.put("usuvende",reg.getUsuvende());
        cv.put("usudocumen",reg.getUsudocumen());
        cv.put("usucatvent",reg.getUsucatvent());
        cv.put("usubloqcat",reg.getUsubloqcat());
        cv.put("usunumero",reg.getUsunumero());
        cv.put("fechasincro",reg.getFechasincro());
        cv.put("longitud",reg.getLongitud());
        cv.put("latitud",reg.getLatitud());
        cv.put("usunumrec",reg.getUsunumrec());
        cv.put("usutiprec",reg.getUsutiprec());
        cv.put("usupuerto",reg.getUsupuerto());
        cv.put("usuvolumen",reg.getUsuvolumen());
        cv.put("usuagenda",reg.getUsuagenda());
        cv.put("usuimprime",reg.getUsuimprime());
        cv.put("usuclsped",reg.getUsuclsped());
        cv.put("usudocped",reg.getUsudocped());
        cv.put("usuclsrec",reg.getUsuclsrec());
        cv.put("usudocrec",reg.getUsudocrec());
        cv.put("usuclsfac",reg.getUsuclsfac());
        cv.put("usudocfac",reg.getUsudocfac());
        cv.put("usunumfac",reg.getUsunumfac());
        cv.put("usuclsdev",reg.getUsuclsdev());
        cv.put("usudocdev",reg.getUsudocdev());
        cv.put("usunumdev",reg.getUsunumdev());
        cv.put("usucedula",reg.getUsucedula());


        // Returns how many rows changed, 0 when no row has that code; usucodigo is written too but
        // is also the match key, so it keeps its value.
        return db.update(tabla, cv, "usucodigo" + "=?",
                new String[]{String.valueOf(reg.getUsucodigo())});
    }

	public mb_usuario getConsUsuario(String usu,String cont) {
			// Both code and password are compared through lower(), so "Ana"/"X1" matches a stored
			// "ana"/"x1"; the result is null when nothing matches.
			Cursor cursor = database.query(tabla,
					allColumns, " lower(usucodigo) = lower(?)" +
							" and lower(usucontra) = lower(?) ",
					new String[]{String.valueOf(usu), String.valueOf(cont)}, null, null,
					null);
		  	cursor.moveToFirst();
        	mb_usuario newReg = null;
        	if (cursor.getCount() > 0){
        		newReg = cursorToReg(cursor);
		  	}
		  // make sure to close the cursor
		  	cursor.close();
		  	return newReg;
  		}

	// Agrega a la tabla usuario las columnas de devoluciones y la cédula
	public void update_usu_ver1()   {
		// Each ALTER adds one TEXT column whose default fills existing rows; a second run throws
		// because the column already exists, and isFieldExist can tell whether this step already
		// ran.
		database.execSQL("ALTER TABLE usuario  ADD COLUMN  usuclsdev TEXT DEFAULT '.' ");
		database.execSQL("ALTER TABLE usuario  ADD COLUMN  usudocdev TEXT DEFAULT '.' ");
		database.execSQL("ALTER TABLE usuario  ADD COLUMN  usunumdev TEXT DEFAULT '1' ");
		database.execSQL("ALTER TABLE usuario  ADD COLUMN  usucedula TEXT DEFAULT '.' ");
	}

	// Crear tablas de devoluciones (encabezado y detalle)
	public void crear_devoluciones()   {
		// Neither statement uses IF NOT EXISTS, so calling this again after the tables exist
		// throws; every column is stored as TEXT.
		database.execSQL("CREATE TABLE devolucion(devtipo TEXT,  devnumero TEXT,  devvincula TEXT,  devsucur TEXT, devnombre TEXT, devfecha TEXT,  devconductor TEXT,  devvende TEXT,  devestado TEXT,  devnota TEXT,  devtipofac TEXT,  devnumefac TEXT,   devlong  TEXT, devlati TEXT,devvalor TEXT,devfechaent TEXT ,devmotivo TEXT,devplatipo TEXT,devplacodigo TEXT); ");
		database.execSQL("CREATE TABLE devoluciondt(dvdtipo TEXT, dvdnumero TEXT, dvdreg TEXT, dvdproduct TEXT,dvdnombre TEXT, dvdcant_pd TEXT, dvddevolu TEXT, dvdunidad TEXT, dvdprecio TEXT, dvdbajado TEXT,  dvdporiva TEXT, dvdbodega TEXT,dvdnota TEXT,dvdcuenta TEXT,dvdfecha TEXT );");
	}

	/**
	 * Returns true when a query on usuario exposes a column with this name; it reads column
	 * metadata, so it works even when the table is empty, and any exception, such as a missing
	 * table, yields false.
	 */
	public boolean isFieldExist(String fieldName) {

		boolean isExist = false;

		Cursor res = null;

		try {

			res = database.rawQuery("Select * from usuario limit 1", null);

			// getColumnIndex gives -1 when the result has no such column.
			int id = res.getColumnIndex(fieldName);

			if (id != -1) {

				isExist = true;

			}

		} catch (Exception e) {

		} finally {

			try {

				if (res != null) {

					res.close();

				}

			} catch (Exception e) {



			}

		}

		return isExist;

	}

	/**
	 * Gives the next pednumero for a seller and document type as the highest numeric value plus
	 * one; with stored numbers "7" and "12" the max is 12 and the result is 13.
	 */
	public Integer maxdoc(String vende, String tipodoc)
	{
		String num_max = "0";
		Integer num_maxval = 0;
		Cursor cursor = database.rawQuery("select max(CAST(pednumero as integer)) as numero from pedido where  pedvende = ? and pedtipodoc = ? ", new String[]{String.valueOf(vende), String.valueOf(tipodoc)});
		cursor.moveToFirst();
		// An aggregate query without GROUP BY yields exactly one row, so this loop runs once.
		while (!cursor.isAfterLast()) {
			num_max = cursor.getString(cursor.getColumnIndex("numero"));
			cursor.moveToNext();
		}
		cursor.close();
		// With no matching rows max() is NULL, getString returns null and the result stays 0; a
		// max of exactly 0 also returns 0, not 1.
		if( num_max != null) {
			if (!num_max.equals("0")) {
				num_maxval = Integer.parseInt(num_max) + 1;
			}
		}
		return num_maxval;

	}







	/**
	 * Same lookup as getConsUsuario but on the code alone, still case-insensitive, with no
	 * password check.
	 */
	public  mb_usuario getConsUsuarioAut(String usu) {
		          Cursor cursor = database.query(tabla,
				allColumns, " lower(usucodigo) = lower(?) ", new String[]{String.valueOf(usu)}, null, null,
				null);
		cursor.moveToFirst();
		  mb_usuario newReg = null;
		if (cursor.getCount() > 0){
			newReg = cursorToReg(cursor);
		}
		// make sure to close the cursor
		cursor.close();
		return newReg;
	}


	  	/**
	  	 * Builds one mb_usuario per row in the order the query returns them, and returns an empty
	  	 * list for an empty table.
	  	 */
	  	public List<mb_usuario> getAllReg() {
	   	  List<mb_usuario> registros = new ArrayList<mb_usuario>();

	   	  Cursor cursor = database.query(tabla,
	   				allColumns, null, null, null, null, null,null);

	   	  cursor.moveToFirst();
	   	  while (!cursor.isAfterLast()) {
	   	   	  mb_usuario reg = cursorToReg(cursor);
	   	      registros.add(reg);
	       	  cursor.moveToNext();
	   	  }
	     // make sure to close the cursor
	   	  cursor.close();
	   	  return registros;
	   	}

  	/**
  	 * Reads by position, so it is correct only for cursors built with the allColumns projection,
  	 * index 0 being usucodigo and 29 usucedula.
  	 */
  	private  mb_usuario cursorToReg(Cursor cursor) {
    	    mb_usuario reg = new  mb_usuario();
    	    reg.setUsucodigo(cursor.getString(0));
    	    reg.setUsucontra(cursor.getString(1));
    	    reg.setUsunombre(cursor.getString(2));
    	    reg.setUsuactivo(cursor.getString(3));
    	    reg.setUsutipo(cursor.getString(4));
    	    reg.setUsuvende(cursor.getString(5));
    	    reg.setUsudocumen(cursor.getString(6));
    	    reg.setUsucatvent(cursor.getString(7));
    	    reg.setUsubloqcat(cursor.getString(8));
    	    reg.setUsunumero(cursor.getString(9));
    	    reg.setFechasincro(cursor.getString(10));
    	    reg.setLongitud(cursor.getString(11));
    	    reg.setLatitud(cursor.getString(12));
    	    reg.setUsunumrec(cursor.getString(13));
    	    reg.setUsutiprec(cursor.getString(14));
			reg.setUsupuerto(cursor.getString(15));
			reg.setUsuvolumen(cursor.getString(16));
			reg.setUsuagenda(cursor.getString(17));
    	    reg.setUsuimprime(cursor.getString(18));
    	    reg.setUsuclsped(cursor.getString(19));
    	    reg.setUsudocped(cursor.getString(20));
    	    reg.setUsuclsrec(cursor.getString(21));
    	    reg.setUsudocrec(cursor.getString(22));
    	    reg.setUsuclsfac(cursor.getString(23));
    	    reg.setUsudocfac(cursor.getString(24));
    	    reg.setUsunumfac(cursor.getString(25));
    	    reg.setUsuclsdev(cursor.getString(26));
    	    reg.setUsudocdev(cursor.getString(27));
    	    reg.setUsunumdev(cursor.getString(28));
    	    reg.setUsucedula(cursor.getString(29));

	  	return  reg;
  	}
 
}
