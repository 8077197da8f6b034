/*
 * Runs an Android product search screen. It loads the allowed sales catalogs, product filters and
 * product lines from the local database, then queries products by catalog, text, stock and
 * optional SQL clauses. Each product becomes a row map whose displayed price passes through
 * several discount rules picked by settings on the shared application object appState. The user
 * sets quantity, discount, price, second unit, gift flag and note per row, either in a dialog or
 * with plus and minus icons in grid mode, and each change is written back into the same row map in
 * fillMaps. agregar_prod then turns every row that has a quantity into an mb_pedidodt line on
 * appState's current detail list. Rows exist only after the search button has filled fillMaps, and
 * the photo flow shares procod between the click that opens the camera and onActivityResult.
 */
package bribevio.room;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import bribevio.room.data.mb_cataventa;
import bribevio.room.data.mb_cataventaDataSource;
import bribevio.room.data.mb_pedidodt;
import bribevio.room.data.mb_pedidodtDataSource;
import bribevio.room.data.mb_producto;
import bribevio.room.data.mb_productoDataSource;
import bribevio.room.data.mb_profiltro;
import bribevio.room.data.mb_profiltroDataSource;
import bribevio.room.data.mb_prolinea;
import bribevio.room.data.mb_prolineaDataSource;
import bribevio.room.data.mb_vinculado;
import bribevio.room.data.mb_vindesctoDataSource;
import bribevio.room.data.mb_vinmarca;
import bribevio.room.data.mb_vinmarcaDataSource;

/**
 * All wiring happens in onCreate. Listeners created there share the fields below, so a value one
 * handler sets, such as itemPosition, procod or totalparc, is what the next handler reads.
 */
public class MB_productos extends Activity {

	/**
	 * txtbuscar is the search box from the layout. The other edit texts are created again on every
	 * row click to build that row's dialog.
	 */
	private EditText txtbuscar, txtvalor, txtcantidad, txtdescuento, txtdtnota, txtund2;
	private CheckBox chkexistencia;
	private Button btn_buscar, btn_salir, btn_agregar, btn_agregarprodoc,btn_filtros,btn_filtrosImg;
	private Button  btnm_btn1, btnm_btn2, btnm_btn3, btnm_btn4, btnm_btn5,btnm_btn6, btnm_btn7, btnm_btn8, btnm_btn9, btnm_btn10,btnm_btn11, btnm_btn12;
	/**
	 * vol holds a row's "ivavol" value split on ";" as [iva, volume, catalog]. The weight
	 * conversion listeners read vol[1] as the average weight.
	 */
	private String[] vol; private TextView  txtvalpromed;
	/**
	 * Set to "ok" before the activity closes. onDestroy returns it in the result bundle under the
	 * key "retorn".
	 */
	private String resultado;
	/**
	 * Hint texts for the quantity and second-unit fields. They are picked in onCreate from the
	 * codes in var_lbcan and var_lbund2.
	 */
	private String lb_cantidad,lb_unidad2;
	private Context mContext;
	private mb_vinculado vinculado_act;
	private SimpleAdapter adapterS;
	private GridView gridView;
	/**
	 * consHitoria switches the search to the client's order history once the history menu sets it
	 * to 1. Nothing in this class sets it back to 0. totalparc keeps the last sum of row totals,
	 * which agregar_prod uses for the credit limit check.
	 */
	private int consHitoria=0, totalparc=0;
	/**
	 * Query text of the first filter. It is typed into the search box for the automatic search
	 * when the quick menu is on.
	 */
	private String filtroPrincipal;
	/**
	 * Index into lista_filtros for each of the twelve quick buttons. Each one is set to its
	 * button's position, so button n runs filter n-1.
	 */
	private int regfil1=0,regfil2=0,regfil3=0,regfil4=0,regfil5=0,regfil6=0,regfil7=0,regfil8=0,regfil9=0,regfil10=0,regfil11=0,regfil12=0;
	/**
	 * Code and name of the product whose row or image was clicked last. The camera capture names
	 * the saved file after procod.
	 */
	private String procod="",pronom="";
	private List<mb_producto> lista_consulta;	
	private List<mb_profiltro> lista_filtros;
	private List<mb_prolinea> lista_lineas;
	/**
	 * Row map of the item whose dialog was opened last. The accept handler reads the code, price,
	 * weight data and second-unit flag from it.
	 */
	private HashMap<String, String> ItemTMP;
    private LinearLayout filtros; 
	/**
	 * True only when the filter or line spinner was filled. The search reads a spinner only when
	 * its flag is set, so an empty table never adds a clause.
	 */
	private boolean filFiltro=false;
	private boolean filLinea=false;
	private Mng_application appState;
	private TextView lbLinea,lbFiltro,lbTotal;
	private Spinner spinnerFiltro, spinnerLinea, spinnerCatalogos;
	private utilidades Utilidades;
	Animation animation;
	private mb_productoDataSource productoDataSource;
	private mb_vinmarcaDataSource vinmarcaDataSource;
	private mb_profiltroDataSource profiltroDataSource;
	private mb_prolineaDataSource prolineaDataSource;
	/**
	 * Request code passed to the camera intent and checked in onActivityResult.
	 */
	private int TAKE_PHOTO_CODE = 77;
	private ListView lv; private HorizontalScrollView scrollMenu; 
	/**
	 * wcosto holds the cost of the product being accepted in the dialog. It is reset to "0" on
	 * every accept.
	 */
	private String wcosto="0",  desde = ".";	
	
	/**
	 * Builds the whole screen. It chooses the catalogs, fills the spinners and quick buttons, and
	 * attaches the search, exit, add and row listeners. It finishes by running the first automatic
	 * search when settings ask for one.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); mContext = this;
		appState = ((Mng_application) getApplicationContext());
	    setContentView(R.layout.productos_list);
		
		btn_buscar = (Button) findViewById(R.id.btn_buscar);
		btn_salir = (Button) findViewById(R.id.btn_salir);
		btn_filtros = (Button) findViewById(R.id.btn_filtros);
		btn_filtrosImg = (Button) findViewById(R.id.btn_filtrosImg);		
		txtbuscar = (EditText) findViewById(R.id.txtbuscar);
		chkexistencia = (CheckBox) findViewById(R.id.chk_existencia);
		filtros = (LinearLayout) findViewById(R.id.content_fil);
		spinnerLinea = (Spinner) findViewById(R.id.spinnerLinea);
		spinnerFiltro = (Spinner) findViewById(R.id.spinnerFiltro);
		lbFiltro = (TextView) findViewById(R.id.lbFiltro);
		lbLinea = (TextView) findViewById(R.id.lbLinea);
		btn_agregar = (Button) findViewById(R.id.btn_agregar);
		btn_agregarprodoc = (Button) findViewById(R.id.btn_agregarprodoc);
		lbTotal = (TextView) findViewById(R.id.lbTotal);
		
		gridView = (GridView) findViewById(R.id.gridView);
		scrollMenu = (HorizontalScrollView) findViewById(R.id.scrollMenu);
		btnm_btn1 = (Button) findViewById(R.id.btnm_btn1);
		btnm_btn2 = (Button) findViewById(R.id.btnm_btn2);
		btnm_btn3 = (Button) findViewById(R.id.btnm_btn3);
		btnm_btn4 = (Button) findViewById(R.id.btnm_btn4);
		btnm_btn5 = (Button) findViewById(R.id.btnm_btn5);
		btnm_btn6 = (Button) findViewById(R.id.btnm_btn6);
		btnm_btn7 = (Button) findViewById(R.id.btnm_btn7);
		btnm_btn8 = (Button) findViewById(R.id.btnm_btn8);
		btnm_btn9 = (Button) findViewById(R.id.btnm_btn9);
		btnm_btn10 = (Button) findViewById(R.id.btnm_btn10);
		btnm_btn11 = (Button) findViewById(R.id.btnm_btn11);
		btnm_btn12 = (Button) findViewById(R.id.btnm_btn12);
				
		Utilidades = new utilidades();

		// Catalog list by getUsubloqcat. "0" uses every catalog of the user, split on "+". "2"
		// uses the locked catalog, where 050 or 051 expands to both. "3" uses the client's
		// catalogs split on "+". Any other value uses the client's single catalog.
		String[] catalogos = new String[]{""};
		if(appState.getUsubloqcat().equals("0")){
			catalogos = Utilidades.split(appState.getUsucataventas(), "+");
		}else if(appState.getUsubloqcat().equals("2")){
			catalogos = new String[]{appState.getVar_catabloq().toString()};
			if(appState.getVar_catabloq().equals("050") || appState.getVar_catabloq().equals("051")){
				catalogos = new String[]{"050", "051"};
			}
		}else if(appState.getUsubloqcat().equals("3")){
			catalogos = Utilidades.split(appState.getVincatalog(), "+");
		}else {
			catalogos = new String[]{appState.getVincatalog().toString()};
		}
		// A client catalog of "view" marks a browse-only screen. It always shows the user's
		// catalogs, and later code hides the add buttons and menu items.
		if(appState.getVincatalog().equals("view")){
			catalogos = Utilidades.split(appState.getUsucataventas(), "+");
		}
		if(catalogos.equals(null) || catalogos.length==0 || catalogos[0].toString().length()<0){
			catalogos = new String[]{"01"};
		}
		
		// Each code is turned into "code-name", or "code-." when there is no record or name. The
		// search splits the spinner text on "-" and keeps part 0, so the code must come first.
		for (int i = 0; i < catalogos.length; i++) {
			String cat=catalogos[i];
			// A separate data source is opened and closed for each catalog lookup.
			mb_cataventaDataSource cataventaDataSource = new mb_cataventaDataSource(mContext);
			cataventaDataSource.open();
			mb_cataventa lista_cataventa = cataventaDataSource.findCataventa(catalogos[i]);
			cataventaDataSource.close();
			if(lista_cataventa!=null){
				if(lista_cataventa.getCatnombre()!=null){
					catalogos[i] = cat+"-"+lista_cataventa.getCatnombre();
				}else{
					catalogos[i] = cat+"-"+".";
				}
			}else{
				catalogos[i] = cat+"-"+".";
			}
		}
		
		// With var_catcrld "1" and a new order in search mode F or P, the list is replaced by
		// every catalog whose day range contains the order's term. For example, a term of 30 keeps
		// a catalog with range 0 to 45 and drops one with range 60 to 90. If no catalog matches,
		// the earlier list stays.
		if(appState.getVar_catcrld().equals("1")){//Cartera dias
			if(appState.getTipBusqProduc().equals("F") || appState.getTipBusqProduc().equals("P")){
				if(appState.getPedido_new()!=null){
				 // The order term and each catalog's minimum and maximum days go through parseInt,
				 // so a value that is not a whole number throws NumberFormatException.
				 Integer wplazo      = Integer.parseInt(appState.getPedido_new().getPedplazo());	//Dias de plazo del pedido
				 mb_cataventaDataSource cataventaDataSource = new mb_cataventaDataSource(mContext);
				 List<mb_cataventa>  lista_cataventas_validos = new ArrayList<mb_cataventa>();
				 List<mb_cataventa>  lista_cataventas=null;
				 cataventaDataSource.open();
				 lista_cataventas = cataventaDataSource.getCataventas_lista();
				 cataventaDataSource.close();
				 for (int i=0; i<lista_cataventas.size(); i++) {
					 Integer mindias = Integer.parseInt(lista_cataventas.get(i).getCatmindias());
					 Integer maxdias = Integer.parseInt(lista_cataventas.get(i).getCatmaxdias());
					 if(wplazo>=mindias && wplazo<=maxdias){
						 lista_cataventas_validos.add(lista_cataventas.get(i));
					 }
				}
				if(lista_cataventas_validos!=null && lista_cataventas_validos.size()>0){
					catalogos = new String[lista_cataventas_validos.size()];
					 for (int i=0; i<lista_cataventas_validos.size(); i++) {		
						 catalogos[i] = lista_cataventas_validos.get(i).getCatcodigo().trim()+"-"+(lista_cataventas_validos.get(i).getCatnombre()!=null ? lista_cataventas_validos.get(i).getCatnombre().trim() : ".");	
					}
				}
				}
			}
		 }

		// Spinner items are the "code-name" strings built above. Every query takes the code back
		// with split("-")[0].
		spinnerCatalogos = (Spinner)findViewById(R.id.spinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, catalogos);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerCatalogos.setAdapter(adapter);

		// Returning true for the Enter key consumes it, so pressing Enter in the search box
		// neither adds a line nor starts a search. Searching happens only through btn_buscar.
		txtbuscar.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:
				    return true;
				default:
				    break;
				}	return false;
			}
		});
		// Filters and lines are loaded once here. The search looks a record up again by code to
		// read its current query text.
		profiltroDataSource = new mb_profiltroDataSource(mContext);
		profiltroDataSource.open();
		lista_filtros = profiltroDataSource.getAllReg();
		profiltroDataSource.close();
		prolineaDataSource = new mb_prolineaDataSource(mContext);
		prolineaDataSource.open();
		lista_lineas = prolineaDataSource.getAllReg();
		prolineaDataSource.close();
		
		 // The first assignment is always overwritten by the if chains below. For example,
		 // var_lbcan "2" gives "Peso Kg", and var_lbund2 "3" gives "Galones". Unknown codes fall
		 // back to "Cantidad" and "Peso Kg".
		 lb_cantidad = appState.getVar_lbcan(); lb_unidad2 = appState.getVar_lbund2(); 
		if(appState.getVar_lbcan().equals("1")){
	         lb_cantidad = "Cantidad";
		}else if(appState.getVar_lbcan().equals("2")){
	         lb_cantidad = "Peso Kg";
		}else{
			 lb_cantidad = "Cantidad";
		}
		if(appState.getVar_lbund2().equals("1")){
	         lb_unidad2 = "Peso Kg";
		}else if(appState.getVar_lbund2().equals("2")){
			 lb_unidad2 = "Unidades";
		}else if(appState.getVar_lbund2().equals("3")){
			 lb_unidad2 = "Galones";
		}else{
			 lb_unidad2 = "Peso Kg";
		}
		
		// var_scmenu "1" shows the horizontal quick-filter bar, which the loop below fills with
		// buttons.
		if(appState.getVar_scmenu().equals("1")){	//Validamos si debe proyectarse el menu rapido
			scrollMenu.setVisibility(View.VISIBLE);
		}else{
			scrollMenu.setVisibility(View.GONE);
		}
        
		// Slot 0 holds ".-Seleccionar Filtro". Splitting it on "-" gives ".", which the search
		// treats as "no filter".
		if(lista_filtros!=null && lista_filtros.size()>0){
			String[] tmpfiltros = new String[lista_filtros.size()+1];
			spinnerFiltro.setVisibility(View.VISIBLE);
			lbFiltro.setVisibility(View.VISIBLE);
			// All twelve quick buttons are hidden first. Only the buttons matching existing
			// filters are shown again, and a filter past the twelfth gets no button.
			btnm_btn1.setVisibility(View.GONE);btnm_btn2.setVisibility(View.GONE);btnm_btn3.setVisibility(View.GONE);
			btnm_btn4.setVisibility(View.GONE);btnm_btn5.setVisibility(View.GONE);btnm_btn6.setVisibility(View.GONE);
			btnm_btn7.setVisibility(View.GONE);btnm_btn8.setVisibility(View.GONE);btnm_btn9.setVisibility(View.GONE);
			btnm_btn10.setVisibility(View.GONE);btnm_btn11.setVisibility(View.GONE);btnm_btn12.setVisibility(View.GONE);
			tmpfiltros[0]=".-Seleccionar Filtro";
			for (int i=0; i<lista_filtros.size(); i++) {
				tmpfiltros[i+1]=lista_filtros.get(i).getFilcodigo()+"-"+lista_filtros.get(i).getFilnombre();
				if(appState.getVar_scmenu().equals("1")){
					if(i==0){
						// regfil1 is still 0 when this line reads it, so filtroPrincipal is the
						// first filter's query text.
						filtroPrincipal = lista_filtros.get(regfil1).getFilconsulta();regfil1 = i;btnm_btn1.setText(lista_filtros.get(regfil1).getFilnombre());
						btnm_btn1.setVisibility(View.VISIBLE);
						// Each quick button puts its filter's query in the search box, then runs
						// the search synchronously through performClick, then clears the box
						// again. The text filters only that one search.
						btnm_btn1.setOnClickListener(new View.OnClickListener() {						
							public void onClick(View v) {  
								txtbuscar.setText(lista_filtros.get(regfil1).getFilconsulta());
							    btn_buscar.performClick(); txtbuscar.setText("");
							}
						});
					}else if(i==1){
						regfil2 = i; btnm_btn2.setText(lista_filtros.get(regfil2).getFilnombre());
						btnm_btn2.setVisibility(View.VISIBLE);
						btnm_btn2.setOnClickListener(new View.OnClickListener() {						
							public void onClick(View v) {  
								txtbuscar.setText(lista_filtros.get(regfil2).getFilconsulta());
								btn_buscar.performClick();txtbuscar.setText("");
							}
						});						
					}else if(i==2){
						regfil3 = i; btnm_btn3.setText(lista_filtros.get(regfil3).getFilnombre());
						btnm_btn3.setVisibility(View.VISIBLE);						
						btnm_btn3.setOnClickListener(new View.OnClickListener() {						
							public void onClick(View v) {  
								txtbuscar.setText(lista_filtros.get(regfil3).getFilconsulta());
								btn_buscar.performClick();txtbuscar.setText("");
							}
						});						
					}else if(i==3){
						regfil4 = i; btnm_btn4.setText(lista_filtros.get(regfil4).getFilnombre());
						btnm_btn4.setVisibility(View.VISIBLE);
						btnm_btn4.setOnClickListener(new View.OnClickListener() {						
							public void onClick(View v) {  
								txtbuscar.setText(lista_filtros.get(regfil4).getFilconsulta());
								btn_buscar.performClick();txtbuscar.setText("");
							}
						});						
					}else if(i==4){
						regfil5 = i; btnm_btn5.setText(lista_filtros.get(regfil5).getFilnombre());
						btnm_btn5.setVisibility(View.VISIBLE);
						btnm_btn5.setOnClickListener(new View.OnClickListener() {						
							public void onClick(View v) {  
								txtbuscar.setText(lista_filtros.get(regfil5).getFilconsulta()); 
								btn_buscar.performClick();txtbuscar.setText("");
							}
						});						
					}else if(i==5){
						regfil6 = i; btnm_btn6.setText(lista_filtros.get(regfil6).getFilnombre());
						btnm_btn6.setVisibility(View.VISIBLE);
						btnm_btn6.setOnClickListener(new View.OnClickListener() {						
							public void onClick(View v) {  
								txtbuscar.setText(lista_filtros.get(regfil6).getFilconsulta());
								btn_buscar.performClick();txtbuscar.setText("");
							}
						});						
					}else if(i==6){
						regfil7 = i; btnm_btn7.setText(lista_filtros.get(regfil7).getFilnombre());
						btnm_btn7.setVisibility(View.VISIBLE);btnm_btn7.setOnClickListener(new View.OnClickListener() {							
							public void onClick(View v) {  
								txtbuscar.setText(lista_filtros.get(regfil7).getFilconsulta());
								btn_buscar.performClick();txtbuscar.setText("");
							}
						});						
					}else if(i==7){
						regfil8 = i; btnm_btn8.setText(lista_filtros.get(regfil8).getFilnombre());
						btnm_btn8.setVisibility(View.VISIBLE);
						btnm_btn8.setOnClickListener(new View.OnClickListener() {						
							public void onClick(View v) {  
								txtbuscar.setText(lista_filtros.get(regfil8).getFilconsulta());
								btn_buscar.performClick();txtbuscar.setText("");
							}
						});						
					}else if(i==8){
						regfil9 = i; btnm_btn9.setText(lista_filtros.get(regfil9).getFilnombre());
						btnm_btn9.setVisibility(View.VISIBLE);
						btnm_btn9.setOnClickListener(new View.OnClickListener() {						
							public void onClick(View v) {  
								txtbuscar.setText(lista_filtros.get(regfil9).getFilconsulta());
								btn_buscar.performClick();txtbuscar.setText("");
							}
						});						
					}else if(i==9){
						regfil10 = i; btnm_btn10.setText(lista_filtros.get(regfil10).getFilnombre());
						btnm_btn10.setVisibility(View.VISIBLE);
						btnm_btn10.setOnClickListener(new View.OnClickListener() {						
							public void onClick(View v) {  
								txtbuscar.setText(lista_filtros.get(regfil10).getFilconsulta());
								btn_buscar.performClick();txtbuscar.setText("");
							}
						});						
					}else if(i==10){
						regfil11 = i; btnm_btn11.setText(lista_filtros.get(regfil11).getFilnombre());
						btnm_btn11.setVisibility(View.VISIBLE);
						btnm_btn11.setOnClickListener(new View.OnClickListener() {						
							public void onClick(View v) {  
								txtbuscar.setText(lista_filtros.get(regfil11).getFilconsulta());
								btn_buscar.performClick();txtbuscar.setText("");
							}
						});						
					}else if(i==11){
						regfil12 = i; btnm_btn12.setText(lista_filtros.get(regfil12).getFilnombre());
						btnm_btn12.setVisibility(View.VISIBLE);
						btnm_btn12.setOnClickListener(new View.OnClickListener() {						
							public void onClick(View v) {  
								txtbuscar.setText(lista_filtros.get(regfil12).getFilconsulta());
								btn_buscar.performClick();txtbuscar.setText("");
							}
						});						
					}
				}
			}	ArrayAdapter<String> adapterw = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, tmpfiltros);
			spinnerFiltro.setAdapter(adapterw); filFiltro=true;
		}else{ spinnerFiltro.setVisibility(View.GONE); lbFiltro.setVisibility(View.GONE); }

		// Line spinner built the same way. Slot 0 ".-Seleccionar Linea" means no line clause.
		if(lista_lineas!=null && lista_lineas.size()>0){
			String[] tmplineas = new String[lista_lineas.size()+1]; 
			spinnerLinea.setVisibility(View.VISIBLE);
			lbLinea.setVisibility(View.VISIBLE); tmplineas[0]=".-Seleccionar Linea";
			for (int i=0; i<lista_lineas.size(); i++) {
				tmplineas[i+1]=lista_lineas.get(i).getLincodigo()+"-"+lista_lineas.get(i).getLinnombre();
			}	ArrayAdapter<String> adapterw = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, tmplineas);
			spinnerLinea.setAdapter(adapterw); filLinea=true;
		}else{ spinnerLinea.setVisibility(View.GONE); lbLinea.setVisibility(View.GONE); }
		
		// Results start without the stock-only restriction, and the filter panel starts collapsed.
		chkexistencia.setChecked(false);filtros.setVisibility(View.GONE); 
		lv = (ListView) findViewById(R.id.listview);

		btn_agregar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {  							
				agregar_prod();
			}
		});

		// Search handler. It builds optional SQL fragments for the chosen line and filter, queries
		// products or the client's history, prices each product into a row map, and binds the rows
		// to the list or grid with the layout the settings choose.
		btn_buscar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {  
				String ConsFilLinea="";String ConsFilFiltro="";String[] resp;
				if(filLinea){				
					// The part before the first "-" is the line code, or "." for the placeholder
					// slot.
					resp = spinnerLinea.getSelectedItem().toString().trim().split("-");
					if(resp[0].equals(".")){
						ConsFilLinea="";					
					}else{
						prolineaDataSource = new mb_prolineaDataSource(mContext);
						prolineaDataSource.open();			
						// The line's query text is a comma-separated list of line codes, turned
						// into an OR group. For example, "10,20" gives " and ( p.linea = '10'  or
						// p.linea = '20'  ) ". Each code passes through escapeLiteral first.
						mb_prolinea reg = prolineaDataSource.consulta_reg(resp[0]);
						prolineaDataSource.close();
						resp= reg.getLinconsulta().split(",");
						ConsFilLinea = "";
						for (int i=0; i<resp.length; i++) {
							if(i==0){
								ConsFilLinea = " and ( p.linea = '"+escapeLiteral(resp[0])+"' ";
							}else{
								ConsFilLinea += " or  p.linea = '"+escapeLiteral(resp[i])+"' ";
							}
							// The closing parenthesis is added after the last code, so the group
							// is always balanced.
							if(i+1==resp.length && ConsFilLinea.length()>5){
								ConsFilLinea += " ) ";
							}
						}
					}
				}	
					if(filFiltro){
						// The filter's query text is matched anywhere in the product name or code,
						// ignoring case through lower(). For example, "ab" becomes like
						// lower('%ab%').
						resp = spinnerFiltro.getSelectedItem().toString().trim().split("-");
						if(resp[0].equals(".")){
							ConsFilFiltro="";
						}else{
							profiltroDataSource = new mb_profiltroDataSource(mContext);
							profiltroDataSource.open();			
							mb_profiltro reg = profiltroDataSource.consulta_reg(resp[0]);
							profiltroDataSource.close();
							String filconsulta = escapeLiteral(reg.getFilconsulta());
							ConsFilFiltro = " and (lower(p.nombre) like lower('%"+filconsulta+"%') or lower(p.codigo) like lower('%"+filconsulta+"%') ) ";							
						}
					}
					// The search runs when the box has text, automatic search is on, a line or
					// filter clause was built (an empty clause has length 0), or history mode is
					// on. Otherwise the user gets a toast.
					if(txtbuscar.length()>0 || appState.getVar_busaut().equals("1") || ConsFilLinea.length()>2 || ConsFilFiltro.length()>2  || consHitoria!=0){
					// A fresh list replaces the previous results, so quantities typed on earlier
					// rows are dropped.
					fillMaps = new ArrayList<HashMap<String, String>>();
					filtros.setVisibility(View.GONE);
					lv = (ListView) findViewById(R.id.listview);
					String exitencias = "0";
					String buscar = txtbuscar.getText().toString().trim(); 
					if (chkexistencia.isChecked()) { exitencias = "1";	}
					// Invoice mode (F) always searches stock-only and ticks the checkbox to show
					// that.
					if(appState.getTipBusqProduc().equals("F")){ exitencias = "1"; chkexistencia.setChecked(true); }
						productoDataSource = new mb_productoDataSource(mContext);
						productoDataSource.open();
						// A normal search uses the selected catalog code and both clauses. History
						// mode first loads the client's past order lines for its id and branch,
						// and then queries only those products with the line clause. The filter
						// clause is not passed there.
						if(consHitoria==0){
							  	String[] catalg2 = spinnerCatalogos.getSelectedItem().toString().split("-");
								lista_consulta = productoDataSource.getProductos_list(catalg2[0].trim(), buscar, exitencias,appState.getUsubodegaselec(), ConsFilFiltro,ConsFilLinea);	
						}else{		
					        mb_pedidodtDataSource pedidodtDataSource = new mb_pedidodtDataSource(mContext);
							pedidodtDataSource.open();
							List<mb_pedidodt> lista_prohistory = new ArrayList<mb_pedidodt>();
							lista_prohistory = pedidodtDataSource.detalle_pedidos_historia(appState.getVincedula(),appState.getVinsucur());
							pedidodtDataSource.close();
							lista_consulta = new ArrayList<mb_producto>();
							if(lista_prohistory.size()>0){
								String[] catalg2 = spinnerCatalogos.getSelectedItem().toString().split("-");		
								lista_consulta = productoDataSource.getProductos_list_Historia(lista_prohistory, catalg2[0].trim(),buscar,exitencias,appState.getUsubodegaselec(),ConsFilLinea);	
							}
						}					
						productoDataSource.close();
						if (lista_consulta!=null && lista_consulta.size() > 0) {
							// Each product becomes one row map keyed by the names in from.
							// "bodega" holds the final formatted unit price, "catalogo" the most
							// discount the dialog allows, "precio_base" the raw price, and
							// "ivavol" the string "iva;volume;catalog;".
							for (int i = 0; i < lista_consulta.size(); i++) {
								HashMap<String, String> map = new HashMap<String, String>();
								//identificado de items
								map.put("rowid", i+"-");
								//Codigo del producto		
								map.put("tipo", lista_consulta.get(i).getCodigo());								
								//Stock o existencia																	
								map.put("unidad", lista_consulta.get(i).getCantidad());	
								if(appState.getVar_lbund2().equals("1")){
									map.put("lbund2", "KG:");
								}else if(appState.getVar_lbund2().equals("2")){
									map.put("lbund2", "UNDS:");
								}else if(appState.getVar_lbund2().equals("3")){
									map.put("lbund2", "GAL:");
								}else{
									map.put("lbund2", "KG:");
								}
								//Unidad de medida del producto
								map.put("numero", " "+lista_consulta.get(i).getUnidad().trim());																
								//Codigo local (catalogo o lista de precios)
								map.put("valor","CAT:"+lista_consulta.get(i).getCatalogo());
								//Bodega									
								map.put("codbodega", lista_consulta.get(i).getBodega());
								//Precio producto																									
								String prec = lista_consulta.get(i).getPrecio();
								
								
								//Descuento o porcentaje de cambio
								String descu_pro = lista_consulta.get(i).getDescuento();
								map.put("precio_base", lista_consulta.get(i).getPrecio());
								//Para leer unidad 2
								map.put("prosnuni2", lista_consulta.get(i).getProsnuni2());


								// A missing or empty product discount counts as 0 in every rule
								// below.
								if (descu_pro == null || descu_pro.length() < 1) {
									descu_pro = "0";
								}
								
								// Mode "5" takes the product discount off the price, with the
								// percentage cut to a whole number by intValue. For example, 12.5
								// acts as 12.
								if(appState.getVar_tipbus().equals("5")){
									Double des_int = Double.parseDouble(descu_pro); 
									Integer des = (Integer.valueOf(prec)*des_int.intValue()) / 100;
									prec = Integer.valueOf(Integer.valueOf(prec)-des).toString();
								}
								
								// Mode "7" looks up the client's discount for the product's brand
								// and takes vmdesc percent off when a record exists. Without one
								// the price is unchanged.
								if(appState.getVar_tipbus().equals("7")){
									vinmarcaDataSource = new mb_vinmarcaDataSource(mContext);
							    	vinmarcaDataSource.open();
									mb_vinmarca res = vinmarcaDataSource.cons_vinmarca(appState.getVincedula(), lista_consulta.get(i).getMarca());
									vinmarcaDataSource.close();
									Double des_int = Double.parseDouble(descu_pro); 
									
									if(res!=null){
									Integer des = (Integer.valueOf(prec)*Integer.parseInt(res.getVmdesc()))/100; //Porcentaje de descuento
									prec = Integer.valueOf(Integer.valueOf(prec)-des).toString();
									}
								}
								
								// Mode "4" with a positive client discount shows the smaller of
								// the product and client discounts as the allowed maximum. For
								// example, a product at 10 and a client at 5 gives 5.
								if(appState.getVindescuento().intValue()>0 && (appState.getVar_tipbus().equals("4"))){
									Double des_pro = Double.parseDouble(descu_pro); Double des_vin = Double.parseDouble(appState.getVindescuento().toString()); 
							    	if(des_pro<=des_vin){ descu_pro = lista_consulta.get(i).getDescuento(); }else{ descu_pro= appState.getVindescuento().toString();}
								}
								//Promociones
								if(lista_consulta.get(i).getMarca()!=null){
									if(!lista_consulta.get(i).getMarca().equals("13")){
										if(!lista_consulta.get(i).getMarca().equals(".")){
											Integer des = (Integer.valueOf(prec)*appState.getVindescuento().intValue()) / 100;
											prec = Integer.valueOf(Integer.valueOf(prec)-des).toString();
								}}
							  }
								
								
								if(appState.getVar_tipbus().equals("8")){
									Double des_pro = Double.parseDouble(descu_pro); Double des_vin = Double.parseDouble(appState.getVindescuento().toString()); 
								}
								
								// Mode "9" starts again from the stored price and takes the client
								// discount off for brands other than "13". Reductions made above
								// are dropped.
								if(appState.getVar_tipbus().equals("9")){
									Double des_pro = Double.parseDouble(descu_pro);
									if(!lista_consulta.get(i).getMarca().equals("13")){
									Double des_vin = Double.parseDouble(appState.getVindescuento().toString()); 
										Integer des = (Integer.valueOf(lista_consulta.get(i).getPrecio())*Integer.parseInt(appState.getVindescuento().toString())) / 100;
										prec = Integer.valueOf(Integer.valueOf(lista_consulta.get(i).getPrecio())-des).toString();
									}
									}
								
								// Mode "11" starts again from the stored price. Type "desv" uses
								// the client discount, and any other type uses the product
								// discount, which must then be a whole number for parseInt.
								if(appState.getVar_tipbus().equals("11")){
									
									if(lista_consulta.get(i).getProtipodes().equals("desv")){//Descuento directo visual
										Integer des = (Integer.valueOf(lista_consulta.get(i).getPrecio())*Integer.parseInt(appState.getVindescuento().toString())) / 100;
								    	prec = Integer.valueOf(Integer.valueOf(lista_consulta.get(i).getPrecio())-des).toString();
									}else{
										Double des_pro = Double.parseDouble(descu_pro); 	
								    	Integer des = (Integer.valueOf(lista_consulta.get(i).getPrecio())*Integer.parseInt(descu_pro)) / 100;
								    	prec = Integer.valueOf(Integer.valueOf(lista_consulta.get(i).getPrecio())-des).toString();
									}
								    
								}
								
								// The consumption tax is kept on the row so agregar_prod can store
								// it on the line.
								if(appState.getVar_impconsu().equals("1")){
									map.put("impoco", lista_consulta.get(i).getImpoconsumo());
								}
								
								// With company tax type "3" or "6", the consumption tax is added
								// to the displayed price. For example, 850 plus 50 gives 900.
								if(appState.getEmptipoimp().equals("3") || appState.getEmptipoimp().equals("6")){
									prec = Integer.valueOf(Integer.valueOf(lista_consulta.get(i).getImpoconsumo())+Integer.valueOf(prec)).toString();
									map.put("impoco", lista_consulta.get(i).getImpoconsumo());
								}								
								
								//PEDIDO SUGERIDO - precio estandar y descuento del producto
								if(appState.getVar_tipbus().equals("14")){
									descu_pro =lista_consulta.get(i).getDescuento();
									prec = Integer.valueOf(lista_consulta.get(i).getPrecio()).toString();
								}
								
								// contrapolitica becomes "1" when the policy lookup returns its
								// marker value. descto_politicas keeps the policy percentage, or
								// "0" when policies are off.
								String contrapolitica="0"; String descto_politicas="0";
								//Politicas de descuentos
								if(appState.getVar_poldes().equals("1") && !appState.getVinsucur().equals("x")){
									prec = lista_consulta.get(i).getPrecio();
									Double val_prod = Double.valueOf(0);
						        	Double des_prod ;Double des_vin ;
						        	Integer des,total;
						        	if(appState.getVindescuento()!=null && !appState.getVindescuento().equals("0") && !appState.getVindescuento().equals("0.0")){ 
						        		des_prod = Double.parseDouble(descu_pro); des_vin = Double.parseDouble(appState.getVindescuento().toString());
						        		des = (Integer.valueOf(lista_consulta.get(i).getPrecio())*Integer.parseInt(appState.getVindescuento().toString())) / 100;
						        		total = Integer.valueOf(lista_consulta.get(i).getPrecio())-des;
						        		prec = total.toString();
						        		val_prod = Double.parseDouble(total.toString());
						        	}else{
						        		val_prod = Double.parseDouble(lista_consulta.get(i).getPrecio());
						        	}

									Date today = new Date();
									mb_vindesctoDataSource vindesctoDataSource = new mb_vindesctoDataSource(mContext);
									vindesctoDataSource.open();									
									String[] catalg2 = spinnerCatalogos.getSelectedItem().toString().split("-");
									descto_politicas = vindesctoDataSource.descPoliticas_Base_cursor(appState.getVincedula(), lista_consulta.get(i).getCodigo(), catalg2[0].trim(), lista_consulta.get(i).getCantidad(), appState.getDateFormatnum().format(today), ".", lista_consulta.get(i).getLinea(), ".", ".", ".", ".", appState.getVinsucur(), appState.getVar_ctrpdes(),appState.getVinsucur());
									vindesctoDataSource.close();

									// A policy result of "0.01" means a zero discount and marks
									// the row as contra-policy. That mark blocks the
									// payment-method discount below.
									if(descto_politicas.equals("0.01")){
										descto_politicas="0.00";
										contrapolitica="1";
									}

									
									//Validar si se toma el descuento general o se suma
									 if(appState.getVar_desvin().equals("1")){
										 des_prod = Double.parseDouble(descto_politicas); 
									     Double des_pol = (val_prod*des_prod) / 100;
						        		 prec = String.valueOf(Double.valueOf(val_prod-des_pol).intValue());
									 }else{
										 descu_pro = String.valueOf(Double.parseDouble(descto_politicas));
									 }
					        	}

								Log.e("-----cccc---"+lista_consulta.get(i).getCodigo()+"----", "----"+appState.getVar_fpdesc()+"------"+descu_pro+"--------"+descto_politicas+"----------");
								
								//Contra politica por forma de pago
								if(!appState.getVinsucur().equals("x") && ((appState.getVar_fpdesc().equals("1") && contrapolitica.equals("0") && descto_politicas.equals("0.00")) || 
										(appState.getVar_fpdesc().equals("1") && contrapolitica.equals("0") && descto_politicas.equals("0.0") ) || 
										(appState.getVar_fpdesc().equals("1") && contrapolitica.equals("0") && descto_politicas.equals("0") ))){
									Double val_prod = Double.parseDouble(lista_consulta.get(i).getPrecio());
									Double des_prod = Double.parseDouble(appState.getVar_fpdesc_porc()); 
									
							        //aplicar descuento por forma de pago
									Log.e("-----CONTRAPOLITICA-forma_pago----", "---------"+appState.getVar_fpdesc_porc()+"---------");
							        double des = (val_prod*des_prod)/100;
							        prec = String.valueOf(Double.valueOf(val_prod-des).intValue());
								}
								
								// Final unit price shown as "$" plus the thousands-formatted
								// value. Later steps strip the formatting with elim_formato before
								// doing arithmetic.
								map.put("bodega", "$"+Utilidades.Formatocomas(prec));
								
								// "catalogo" is the discount ceiling the dialog checks against.
								// Mode 5 shows the client discount, mode 11 forces "0", and every
								// other mode shows the product or policy discount chosen above.
								if(appState.getVar_tipbus().equals("5")){
									map.put("catalogo",  appState.getVindescuento().toString());
								}else{
									map.put("catalogo", descu_pro);
								}
								
								if(appState.getVar_tipbus().equals("11")){
									map.put("catalogo", "0");
								}
								
								// When the user has a volume label longer than one character, the
								// label and the product volume are appended to the name.
								if(appState.getUsuvolumen().length()>1){ 
									map.put("nombre",lista_consulta.get(i).getNombre()+ " "+ appState.getUsuvolumen()+":"+lista_consulta.get(i).getVolumen());
								}else{
								map.put("nombre", lista_consulta.get(i).getNombre());
								}
								// Packs IVA, volume and catalog into one string. The dialog and
								// agregar_prod split it on ";" to read them back.
								map.put("ivavol", lista_consulta.get(i).getIva()+";"+ lista_consulta.get(i).getVolumen()+";"+  lista_consulta.get(i).getCatalogo()+";");
																
								fillMaps.add(map);
							}}
						// Shows how many rows were built, which is 0 when the query returned
						// nothing.
						Toast.makeText(getApplicationContext(),"Referencias encontradas "+ fillMaps.size(), Toast.LENGTH_SHORT).show();

						// Layout choice in priority order: second-unit layout, then image on the
						// left (proimg "1"), then image grid with plus and minus icons (proimg
						// "2"), then the plain layout. Only the second-unit and plain layouts rely
						// on SimpleAdapter's own binding.
						if(appState.getVar_und2().equals("1")){
							adapterS = new SimpleAdapter(v.getContext(), fillMaps,R.layout.productos_item_det_cant_und2, from,to2);
						}else if(appState.getVar_proimg().equals("1")){//imagen a la izquierda
							adapterS = new SimpleAdapter(v.getContext(), fillMaps,R.layout.productos_item_det_cant_img, from,to) {
								// Reuses convertView when given and binds every field by hand from
								// fillMaps. The thumbnail is the file productos/<code>.jpg on
								// external storage, decoded in full on every bind.
								public View getView(final int pos, View convertView,ViewGroup parent) {
									
									View v = convertView;
									if (v == null) {
										v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.productos_item_det_cant_img, null);
									}
									TextView tm1 = (TextView) v.findViewById(R.id.item1); tm1.setText(fillMaps.get(pos).get("rowid"));	
									TextView tm2 = (TextView) v.findViewById(R.id.item2); tm2.setText(fillMaps.get(pos).get("tipo"));		
									TextView tm3 = (TextView)v.findViewById(R.id.item3); tm3.setText(fillMaps.get(pos).get("numero"));
									TextView tm4 = (TextView)v.findViewById(R.id.item4); tm4.setText(fillMaps.get(pos).get("valor"));
									TextView tm5 = (TextView)v.findViewById(R.id.item5); tm5.setText(fillMaps.get(pos).get("unidad"));
									TextView tm6 = (TextView) v.findViewById(R.id.item6); tm6.setText(fillMaps.get(pos).get("catalogo"));	
									TextView tm7 = (TextView) v.findViewById(R.id.item7); tm7.setText(fillMaps.get(pos).get("bodega")); 
									TextView tm8 = (TextView) v.findViewById(R.id.item8); tm8.setText(fillMaps.get(pos).get("nombre")); 	
									TextView tm10 = (TextView) v.findViewById(R.id.item10); tm10.setText(fillMaps.get(pos).get("des"));
									TextView tm11 = (TextView) v.findViewById(R.id.item11); tm11.setText(fillMaps.get(pos).get("cant"));
									TextView tm12 = (TextView) v.findViewById(R.id.item12); tm12.setText(fillMaps.get(pos).get("precio")); 
									TextView tm13 = (TextView) v.findViewById(R.id.item13); tm13.setText(fillMaps.get(pos).get("ivavol")); 
									final ImageView showImage = (ImageView) v.findViewById(R.id.showImage);
									String path = "/sdcard/productos/" + fillMaps.get(pos).get("tipo") + ".jpg";
									final String  codimg  = fillMaps.get(pos).get("tipo");											
									final String nomimg = fillMaps.get(pos).get("nombre");
									File f = new File(path);
									if (f.exists()) { 
										Bitmap bitmaps = BitmapFactory.decodeFile(path); showImage.setImageBitmap(bitmaps); 
										// Tapping a thumbnail opens the image in any viewer that
										// accepts image/jpg. It checks the file again at tap time,
										// since the file can change after the bind.
										showImage.setOnClickListener(new ImageView.OnClickListener() {
										    @Override  public void onClick(View v) {
												String path = "/sdcard/productos/" + codimg + ".jpg";
												File f = new File(path);
												procod = codimg; pronom = nomimg;
												if (f.exists()) {
												    Intent intent = new Intent();
												    intent.setAction(android.content.Intent.ACTION_VIEW);
												    File file = new File(path);
												    intent.setData(Uri.fromFile(file));
												    intent.setDataAndType(Uri.fromFile(file),"image/jpg");
												    startActivity(intent);
												} else {
												animation = new AlphaAnimation(0.5f, 1.2f); animation.setDuration(2500); v.startAnimation(animation);
												Toast.makeText(getApplicationContext(), "No contiene imagenes registradas",Toast.LENGTH_SHORT).show();Toast.makeText(getApplicationContext(), path,Toast.LENGTH_SHORT).show();
												}
										    }
								        });
									} else {
										showImage.setImageResource(R.drawable.noimagen);
										showImage.setOnClickListener(new ImageView.OnClickListener() {
										    @Override public void onClick(View v) {												
												procod = codimg;
												pronom = nomimg;

												// When a product has no image, a tap offers to take
												// one. The camera writes productos/<procod>.jpg, and
												// onActivityResult then crops and stores it and
												// repeats the search.
												new AlertDialog.Builder(mContext).setTitle("Verifique").setMessage("El producto " + procod + " no contiene imágenes registradas, desea agregarla ?").setPositiveButton("SI", new DialogInterface.OnClickListener() {
												    public void onClick(DialogInterface dialog,int which) {
												        Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
												        File imagesFolder = new File(Environment.getExternalStorageDirectory(), "productos");
												        imagesFolder.mkdirs();
												        File image = new File(imagesFolder, procod + ".jpg");
												        Uri uriSavedImage = Uri.fromFile(image);
												        imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage);
												        startActivityForResult(imageIntent, TAKE_PHOTO_CODE);
												    }}).setNegativeButton("NO", new DialogInterface.OnClickListener() {
												    public void onClick(DialogInterface dialog,int which) {
												    }}).show();
											}
								        });	
									} return v;
								}
							};
						}
						else if(appState.getVar_proimg().equals("2")){//2 cuadricula (onclick ver img., agregar y eliminar item)
							// Grid mode, where the plus and minus icons change a row's quantity
							// directly instead of opening the dialog. Each change recomputes the
							// row total and the running totals.
							adapterS = new SimpleAdapter(mContext, fillMaps,R.layout.productos_item_det_cant_img_grd, from,to) {
								public View getView(final int pos, View convertView,ViewGroup parent) {
									
									View v = convertView;
									// The position is copied into a final local so the icon
									// listeners created for this view keep the row they were bound
									// to.
									final int itemPositionInix = pos;
									if (v == null) {
										v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.productos_item_det_cant_img_grd, null);
									}
									
									TextView tm1 = (TextView) v.findViewById(R.id.item1); tm1.setText(fillMaps.get(pos).get("rowid"));	
									TextView tm7 = (TextView) v.findViewById(R.id.item7); tm7.setText(fillMaps.get(pos).get("bodega")); 
									TextView tm8 = (TextView) v.findViewById(R.id.item8); tm8.setText(fillMaps.get(pos).get("nombre")); 	
									TextView tm11 = (TextView) v.findViewById(R.id.item11); tm11.setText(fillMaps.get(pos).get("cant"));
									TextView tm12 = (TextView) v.findViewById(R.id.item12); tm12.setText(fillMaps.get(pos).get("precio")); 
									final ImageView showImage = (ImageView) v.findViewById(R.id.showImage);
									final ImageView img_agregar = (ImageView) v.findViewById(R.id.img_agre);
									final ImageView img_eliminar = (ImageView) v.findViewById(R.id.img_elim);

									String path = "/sdcard/productos/" + fillMaps.get(pos).get("tipo") + ".jpg";
									final String  codimg  = fillMaps.get(pos).get("tipo");											
									final String nomimg = fillMaps.get(pos).get("nombre");
									File f = new File(path);
									
									img_agregar.setImageResource(R.drawable.agre_pro);
									img_agregar.setOnClickListener(new ImageView.OnClickListener() {
									    @Override  public void onClick(View v) {
									    	HashMap<String, String> map = new HashMap<String, String>();
									    	// map is the same object held in fillMaps, so every
									    	// put changes the row itself. The set call below
									    	// stores that same object back.
									    	map = fillMaps.get(itemPositionInix);
											Integer cant = 0;
											if(map.get("cant")!=null && !map.get("cant").equals("")){
												cant = Integer.parseInt(map.get("cant"));
											}											
											cant=cant+1;
											map.put("des","0");  map.put("cant", cant.toString()); map.put("cant2", "0");
											String precio = map.get("bodega"); 	
											// The line total is the unit price from "bodega" times
											// the new quantity, truncated. For example, "$1,500"
											// with quantity 3 gives 4500. The typed discount "des"
											// is reset to "0".
											double preciox = Double.parseDouble(Utilidades.elim_formato(precio)); 
											double cantx   = Double.parseDouble(cant.toString());
											int var_descin = (int) (preciox*cantx);
											map.put("precio", Utilidades.Formatocomas(String.valueOf(var_descin)));
											
										    fillMaps.set(itemPositionInix, map);
										    adapterS.notifyDataSetChanged();
										    
										    // Sums "precio" over every row counted by the active
										    // view, grid or list, which both show fillMaps. The
										    // sum goes to the title, to totalparc for the credit
										    // check, and to sumarDoc for the document total.
										    int totalpar=0; int cantreg = 0;
											if (appState.getVar_dispos().equals("1")) {
												cantreg = gridView.getCount();
											}else{
												cantreg = lv.getCount();
											}
											for (int i=0; i<=cantreg-1; i++) {
												HashMap<String, String> mapW = new HashMap<String, String>();												
												mapW = fillMaps.get(i);
												String val_parc =  mapW.get("precio");
												if(val_parc!=null&&val_parc.length()>0){
													int temp=Integer.parseInt(Utilidades.elim_formato(val_parc));
													totalpar += temp;
												}
											}								
											setTitle("PARCIAL PROD:$"+Utilidades.Formatocomas(String.valueOf(totalpar)));totalparc = totalpar;
											sumarDoc(totalpar);//actualiza total del documento
									    	
									    }
							        });
									
									img_eliminar.setImageResource(R.drawable.elim_pro);
									img_eliminar.setOnClickListener(new ImageView.OnClickListener() {
									    @Override  public void onClick(View v) {
									    	HashMap<String, String> map = new HashMap<String, String>();
									    	map = fillMaps.get(itemPositionInix);
											Integer cant = 0;
											if(map.get("cant")!=null && !map.get("cant").equals("")){
												cant = Integer.parseInt(map.get("cant"));
											}
											
											// The quantity only goes down while it is above 0, so
											// tapping minus on a row at 0 changes nothing.
											if(cant>0){
											cant=cant-1;
											map.put("des","0");  map.put("cant", cant.toString()); map.put("cant2", "0");
											String precio = map.get("bodega"); 	
											double preciox = Double.parseDouble(Utilidades.elim_formato(precio)); 
											double cantx   = Double.parseDouble(cant.toString());
											int var_descin = (int) (preciox*cantx);
											map.put("precio", Utilidades.Formatocomas(String.valueOf(var_descin)));
											
										    fillMaps.set(itemPositionInix, map);
										    adapterS.notifyDataSetChanged();
		
										    
										    int totalpar=0; int cantreg = 0;
											if (appState.getVar_dispos().equals("1")) {
												cantreg = gridView.getCount();
											}else{
												cantreg = lv.getCount();
											}
											for (int i=0; i<=cantreg-1; i++) {
												HashMap<String, String> mapW = new HashMap<String, String>();												
												mapW = fillMaps.get(i);
												String val_parc =  mapW.get("precio");
												if(val_parc!=null&&val_parc.length()>0){
													int temp=Integer.parseInt(Utilidades.elim_formato(val_parc));
													totalpar += temp;
												}
											}								
											setTitle("PARCIAL PROD:$"+Utilidades.Formatocomas(String.valueOf(totalpar)));totalparc = totalpar;
											sumarDoc(totalpar);//actualiza total del documento
											}
									    }
							        });

												
									if (f.exists()) { 
										Bitmap bitmaps = BitmapFactory.decodeFile(path); showImage.setImageBitmap(bitmaps); 
										showImage.setOnClickListener(new ImageView.OnClickListener() {
										    @Override  public void onClick(View v) {
												String path = "/sdcard/productos/" + codimg + ".jpg";
												File f = new File(path);
												procod = codimg; pronom = nomimg;
												if (f.exists()) {
												    Intent intent = new Intent();
												    intent.setAction(android.content.Intent.ACTION_VIEW);
												    File file = new File(path);
												    intent.setData(Uri.fromFile(file));
												    intent.setDataAndType(Uri.fromFile(file),"image/jpg");
												    startActivity(intent);
												} else {
												animation = new AlphaAnimation(0.5f, 1.2f); animation.setDuration(2500); v.startAnimation(animation);
												Toast.makeText(getApplicationContext(), "No contiene imagenes registradas",Toast.LENGTH_SHORT).show();Toast.makeText(getApplicationContext(), path,Toast.LENGTH_SHORT).show();
												}
										    }
								        });
									} else {
										showImage.setImageResource(R.drawable.noimagen);
										showImage.setOnClickListener(new ImageView.OnClickListener() {
										    @Override public void onClick(View v) {												
												procod = codimg;
												pronom = nomimg;
												Toast.makeText(getApplicationContext(), "No contiene imagenes registradas",Toast.LENGTH_SHORT).show();												
											}
								        });	
									} return v;
								}
								
							};
						}
						else{
							// Plain layout, bound by hand with the same fields as the left-image
							// layout but without a picture.
							adapterS = new SimpleAdapter(v.getContext(), fillMaps,R.layout.productos_item_det_cant, from,to) {
								public View getView(int pos, View convertView,ViewGroup parent) {
									View v = convertView;
									if (v == null) {
										v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.productos_item_det_cant, null);
									}
									TextView tm1 = (TextView) v.findViewById(R.id.item1); tm1.setText(fillMaps.get(pos).get("rowid"));	
									TextView tm2 = (TextView) v.findViewById(R.id.item2); tm2.setText(fillMaps.get(pos).get("tipo"));		
									TextView tm3 = (TextView)v.findViewById(R.id.item3); tm3.setText(fillMaps.get(pos).get("numero"));
									TextView tm4 = (TextView)v.findViewById(R.id.item4); tm4.setText(fillMaps.get(pos).get("valor"));
									TextView tm5 = (TextView)v.findViewById(R.id.item5); tm5.setText(fillMaps.get(pos).get("unidad"));
									TextView tm6 = (TextView) v.findViewById(R.id.item6); tm6.setText(fillMaps.get(pos).get("catalogo"));	
									TextView tm7 = (TextView) v.findViewById(R.id.item7); tm7.setText(fillMaps.get(pos).get("bodega")); 
									TextView tm8 = (TextView) v.findViewById(R.id.item8); tm8.setText(fillMaps.get(pos).get("nombre")); 	
									TextView tm10 = (TextView) v.findViewById(R.id.item10); tm10.setText(fillMaps.get(pos).get("des"));
									TextView tm11 = (TextView) v.findViewById(R.id.item11); tm11.setText(fillMaps.get(pos).get("cant"));
									TextView tm12 = (TextView) v.findViewById(R.id.item12); tm12.setText(fillMaps.get(pos).get("precio")); 
									TextView tm13 = (TextView) v.findViewById(R.id.item13); tm13.setText(fillMaps.get(pos).get("ivavol")); 
									return v;
								}
							};
						}
						
						// var_dispos "1" shows results in the grid, and any other value shows them
						// in the list. Later code reads the count from the same view.
						if(appState.getVar_dispos().equals("1")){// Validacion para plantilla tipo de display
					    	gridView.setAdapter(adapterS);
					    }else{lv.setAdapter(adapterS);}

					}else{
						Toast.makeText(mContext, "Mínimo 1 caracter para realizar la consulta.",Toast.LENGTH_SHORT).show();
					}
				}
		});
		//FIN BOTON BUSCAR PRODUCTOS
		
		btn_salir.setOnClickListener(new View.OnClickListener() {
	
			// When the screen was opened to add to an order ("pedido"), the flag is cleared and
			// onDestroy sends the "retorn" result and finishes. Otherwise the activity just
			// finishes.
			@Override
			public void onClick(View v) {  
				resultado = "ok";
				if(appState.getProductos_get().equals("pedido")){
					appState.setProductos_get("");
					MB_productos.this.onDestroy();
				}else{
					launchini(); 
				}
			}
		});
		
		btn_agregarprodoc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {  					
				agregar_prod();
			}
		});
		
		btn_filtros.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {  
				filtros.setVisibility(View.GONE);
			}
		});
		
		// Toggles the filter panel. btn_filtros above only ever hides it.
		btn_filtrosImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {  
				if(filtros.getVisibility() == View.GONE){
				  filtros.setVisibility(View.VISIBLE);
				}else{
				  filtros.setVisibility(View.GONE);
				}
			}
		});
		
		// One listener serves both list and grid. Grid mode "2" ignores taps because its rows use
		// the plus and minus icons. For other modes it builds a dialog from fresh views and writes
		// the accepted values into the tapped row.
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		    if(!appState.getVar_proimg().equals("2")){
				HashMap<String, String> Item = (HashMap<String, String>) arg0.getItemAtPosition(position);
				ItemTMP = Item; 
				procod = Item.get("tipo").toString();
				String desact = Item.get("catalogo");
				// Saved so the accept handler, which runs later, can find this row in fillMaps
				// again.
				itemPosition = position;
				txtvalpromed = new TextView(mContext); 
				txtvalor = new EditText(mContext); txtvalor.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED); txtcantidad = new EditText(mContext); txtcantidad.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);txtdescuento = new EditText(mContext);txtdescuento.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
				txtund2 = new EditText(mContext); txtund2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED); txtdtnota = new EditText(mContext); txtdtnota.setInputType(InputType.TYPE_CLASS_TEXT); txtdtnota.setHint("Nota de producto");
				final CheckBox chk_obsequio = new CheckBox(mContext); chk_obsequio.setText("Obsequio");
				final LinearLayout campos = new LinearLayout(mContext); campos.setOrientation(LinearLayout.VERTICAL); //creamos layout
				
				txtvalor.setHint("Precio"); txtcantidad.setHint(lb_cantidad); txtdescuento.setHint("Descuento"); txtund2.setHint(lb_unidad2);
				//CODIGO PARA PRECARGAR PRECIO DE ACUERDO CON LA CONFIGURACION DE SI MODIFICA O NO
				if(appState.getVar_predef().equals("1")){
					txtvalor.setText(Utilidades.elim_formato_Double(Item.get("bodega")));
				}
								
				//VALIDACION DE ACTIVACION DE PROMEDIO DE VOLUMEN (KILO, LITRO,etc)
				if(appState.getVar_und2().equals("1") && appState.getVar_pesopro().equals("1") ){
					vol = Utilidades.split(ItemTMP.get("ivavol"), ";");
					if(appState.getVar_pesopro().equals("1")){
						txtvalpromed.setText("  Peso Promedio:" + vol[1]+" Kg"); txtvalpromed.setVisibility(View.VISIBLE);//Muestra campo
					}else{
						txtvalpromed.setVisibility(View.GONE);//Oculta campo
					}
					
					txtund2.setOnKeyListener(new View.OnKeyListener() {
						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {
							if (event.getAction() == KeyEvent.ACTION_DOWN){
								if(appState.getVar_pesopro().equals("1")){								
									if (keyCode != KeyEvent.KEYCODE_DEL){
										char pressedKey = (char) event.getUnicodeChar(); String cant = txtund2.getText().toString(); 
										cant = cant + pressedKey; if(cant.length()>0){		
											
											Double valvol = Double.valueOf(vol[1]);
											Double valcan = Double.valueOf(cant);
											Double totalv = valcan*valvol;
											// Rounds to at most two decimals and parses back to a
											// double. For example, 3.333 becomes 3.33.
											DecimalFormat formateador = new DecimalFormat("###0.##");
											try {
												totalv = formateador.parse(formateador.format(totalv)).doubleValue();
											} catch (ParseException e) {
												e.printStackTrace();
											}						
											
											txtcantidad.setText(totalv.toString());
										}else{
											txtcantidad.setText(""); 
										}
									}else{ txtcantidad.setText("");txtund2.setText(""); 
									}
								}
							}							
							return false;
						}
					});
					
					txtcantidad.setOnKeyListener(new View.OnKeyListener() {
						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {
							if (event.getAction() == KeyEvent.ACTION_DOWN){
								if(appState.getVar_pesopro().equals("1")){								
								if (keyCode != KeyEvent.KEYCODE_DEL){
									char pressedKey = (char) event.getUnicodeChar();
									String cant = txtcantidad.getText().toString(); 
									cant = cant + pressedKey; if(cant.length()>0){		
										Double valvol = Double.valueOf(vol[1]);
										Double valcan = Double.valueOf(cant);
										// The reverse conversion divides by the average weight.
										// For example, 10 kg over 2.5 gives 4.0 units.
										Double totalv = valcan/valvol;
										DecimalFormat formateador = new DecimalFormat("###0.##");
										try {
											totalv = formateador.parse(formateador.format(totalv)).doubleValue();
										} catch (ParseException e) {
											e.printStackTrace();
										}										
										txtund2.setText(totalv.toString());
									}else{
										txtund2.setText(""); 
									}
								}else{ 
									txtcantidad.setText("");txtund2.setText(""); 
								}
							}
							}							
							return false;
						}
					});
				}
				
				// Field order in the dialog: average weight, quantity, discount, second unit,
				// price, gift and note. Each field after quantity appears only when its condition
				// below holds.
				if(appState.getVar_pesopro().equals("1")){ campos.addView(txtvalpromed); }
				campos.addView(txtcantidad);
				// The discount field appears only when the row allows a nonzero discount and the
				// mode is neither 3 nor 6, which ask for a price instead.
				if(desact!=null &&  !appState.getVar_tipbus().equals("3") && !appState.getVar_tipbus().equals("6") && !desact.equals("0.00") && !desact.equals("0.0") && !desact.equals("0") && !desact.equals("") ){ 
					campos.addView(txtdescuento);
				}
				// The second-unit field appears only for products flagged "1". Otherwise it is
				// preset to "0" so the accept handler reads a number.
				if(appState.getVar_und2().equals("1") && Item.get("prosnuni2").equals("1")){ 
					campos.addView(txtund2);
					}else{txtund2.setText("0");}
				
				if(appState.getVar_tipbus().equals("3")){ campos.addView(txtvalor); }
				if(appState.getVar_tipbus().equals("6")){ campos.addView(txtvalor); }				
				
				if(appState.getVar_obseq().equals("1")){ campos.addView(chk_obsequio); }
				if(appState.getVar_dtnota().equals("1")){ campos.addView(txtdtnota); }

				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				// The dialog title shows the code and price. The dialog cannot be dismissed by
				// tapping outside, only by Aceptar or Cancelar.
				builder.setTitle( Item.get("tipo") + " - " + Item.get("bodega")).setView(campos).setCancelable(false)
				.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Utilidades = new utilidades();
						HashMap<String, String> map = new HashMap<String, String>();
						// map is the live row in fillMaps, so every put below changes the shown
						// row. Rejected cases return with the row partly updated or cleared.
						map = fillMaps.get(itemPosition);
						wcosto="0";
						/************** Control del precio digitado frente al costo del articulo *********************/
						String controlcosto = "1";
						// With cost control on, the product's cost is read as its price in catalog
						// "000". A price below cost shows a toast and sets controlcosto to "0", so
						// nothing is saved. For example, cost 800 and price 750 is refused.
						if(appState.getVar_ctrcost().equals("1") ){
							mb_productoDataSource productoDataSource = new mb_productoDataSource(mContext);
							productoDataSource.open();
							List<mb_producto> lista_consultaw = productoDataSource.getProductos_list_und("000", ItemTMP.get("tipo"), "0");
							productoDataSource.close();
							if (lista_consultaw!=null && lista_consultaw.size() > 0) {
								mb_producto producto_actx = lista_consultaw.get(0);
								wcosto= producto_actx.getPrecio();
							}
							// The price checked is the one the line takes: the typed price in
							// modes 3 and 6 (empty counts as 0), else the row price "bodega".
							String valx = (appState.getVar_tipbus().equals("3") || appState.getVar_tipbus().equals("6")) ? txtvalor.getText().toString() : ItemTMP.get("bodega");
							if(valx.length()<1){ valx="0"; }
							Double valdig = Double.parseDouble(Utilidades.elim_formato(valx));
							Double valcosto = Double.parseDouble(wcosto); 
							Log.e("---XXX------"+valdig+"----"+valcosto+"·---","-----------");
							 if (valdig<valcosto){
								Toast.makeText(mContext, "El precio digitado "+Utilidades.Formatocomas(String.valueOf(valdig.intValue()))+"  es inferior al costo del producto "+ Utilidades.Formatocomas(String.valueOf(wcosto))+ " " , Toast.LENGTH_SHORT).show(); controlcosto = "0";
							 }
						 }

						String und2 ="0"; String varValidaUnd2="1";
						// For products that need a second unit, a reminder toast is shown each
						// time. An empty field blocks the save, and a filled one is stored in
						// "und2".
						if(appState.getVar_und2().equals("1") && ItemTMP.get("prosnuni2").equals("1")) {
							Toast.makeText(mContext, "Debe agregar "+lb_unidad2+" del producto.", Toast.LENGTH_SHORT).show();
							if(txtund2.getText()!=null){
								if(txtund2.getText().toString().length()>0){									
							    und2 = txtund2.getText().toString();								
								und2 = Utilidades.elim_formato_Double(und2); map.put("und2",und2);
								}else{ varValidaUnd2="0"; Toast.makeText(mContext, "Debe agregar "+lb_unidad2+" del producto.", Toast.LENGTH_SHORT).show(); }
							}else{ varValidaUnd2="0"; Toast.makeText(mContext, "Debe agregar "+lb_unidad2+" del producto.", Toast.LENGTH_SHORT).show(); }
						}
						// Saving goes on only when the cost check passed, the second unit is
						// present when needed, and a quantity was typed. Otherwise the dialog
						// closes and the row keeps its quantity.
						if(controlcosto.equals("1") && varValidaUnd2.equals("1") && txtcantidad.getText()!=null && txtcantidad.getText().toString().length()>0){
								
							String valact = map.get("unidad");valact = Utilidades.elim_formato(valact);
							String valdig = txtcantidad.getText().toString();valdig = Utilidades.elim_formato_Double(valdig);
							// Going over stock only warns, and the line is still accepted. Mode 6
							// skips the warning.
							if(Double.valueOf(valdig)>Double.valueOf(valact) && !appState.getVar_tipbus().equals("6")){
								Toast.makeText(mContext, "La cantidad supera la existencia actual "+valact+".", Toast.LENGTH_SHORT).show();
							}
							// The most discount allowed comes from the row's "catalogo", with null
							// or empty counted as 0. When the field is not shown, the typed
							// discount stays "0".
							String desact = map.get("catalogo"); if(desact!=null){ if(desact.length()<1){ desact="0"; } }else{ desact="0"; } String desdig="0";
							if(txtdescuento.getText()!=null && txtdescuento.getText().toString().length()>0){
								desdig = txtdescuento.getText().toString(); 	desdig = Utilidades.elim_formato_Double(desdig);
							}
							
							// The note is saved through sololetras when longer than one character.
							// Otherwise it becomes "." so agregar_prod always finds a value.
							if(appState.getVar_dtnota().equals("1")){
							  if(txtdtnota.getText()!=null && txtdtnota.getText().toString().length()>1){
								 map.put("dtnota", Utilidades.sololetras(txtdtnota.getText().toString()));
							  }else{
								map.put("dtnota", ".");
							  }
							}else{
								map.put("dtnota", ".");
							}
							
							// A discount above the row's maximum is refused, except in mode 8.
							// Otherwise the typed discount and quantity are stored and the line
							// total is computed.
							if(Double.parseDouble(desdig)>Double.parseDouble(desact) && !appState.getVar_tipbus().equals("8")){ 
								Toast.makeText(mContext, "Descuento no valido para este produto máximo "+desact+".", Toast.LENGTH_LONG).show();
							}else{	
								map.put("des", desdig); map.put("cant", valdig); String precio = map.get("bodega"); String preciobase = map.get("bodega");										
								double preciox =0;double precioxmin = 0;		

								// Modes 3 and 6 set a limit price: the row price less the general
								// percentage when var_desgen is "1", or less the row's maximum
								// discount otherwise. For example, 1000 at 10% gives a limit of
								// 900. The typed price, or 0 when empty, then replaces "bodega".
								if(appState.getVar_tipbus().equals("3") || appState.getVar_tipbus().equals("6")){
									String  preciomin = map.get("bodega"); precioxmin  = Double.parseDouble(Utilidades.elim_formato(preciomin)); 
									double descxmin = 0;
									if(appState.getVar_desgen().equals("1")){
									   descxmin = Double.parseDouble(appState.getVar_pordg());
									}else{
									   descxmin = Double.parseDouble(desact);
									}	
									precioxmin = precioxmin -((precioxmin * descxmin )/100);
									String valx = txtvalor.getText().toString();
									if(valx!=null && !valx.equals("") && !valx.equals(" ")){ precio= valx;}else{ precio= "0";}
									precio = Utilidades.elim_formato(precio); map.put("bodega", Utilidades.Formatocomas(String.valueOf(precio)));
								}

								preciox = Double.parseDouble(Utilidades.elim_formato(precio)); 
								double descx = Double.parseDouble(desdig);
								double cantx = Double.parseDouble(valdig);
																
								// In mode 3, products sold by the unit (U or UND) with a second
								// unit use the second-unit value as the quantity.
								if(appState.getVar_und2().equals("1") && ItemTMP.get("prosnuni2").equals("1")&& appState.getVar_tipbus().equals("3") && (  map.get("numero").trim().equals("U") || map.get("numero").trim().equals("UND") )  ) {
									cantx   = Double.parseDouble(und2);
									map.put("cant",und2);
								}
								// Line total is the unit price less the typed discount, times the
								// quantity, truncated. For example, 1000 at 5% times 3 gives 950
								// times 3, which is 2850. The discounted unit price is kept for
								// the limit checks.
								preciox = preciox - ((preciox*descx)/100);

								double precioxund = preciox;

								preciox = preciox * cantx;
								
								int var_descin = (int) preciox;

								// A gift keeps the full line value in "obsequio" and zeroes the
								// unit price, the limit and the line total, so it adds nothing to
								// the sum.
								if(chk_obsequio.isChecked()){
									map.put("obsequio", String.valueOf(preciox));
									precioxund=0;precioxmin=0; preciobase="0.0";var_descin=0;map.put("bodega",preciobase);
								}else{
									map.put("obsequio", "0");  
								}
								
								// When cost control is off, mode 3 refuses a unit price below the
								// limit and mode 6 refuses one above it. The row is restored to
								// its price with discount and quantity cleared, and a toast shows
								// both values.
								if(precioxmin>0 && appState.getVar_tipbus().equals("3") && precioxund<precioxmin && appState.getVar_ctrcost().equals("0")){
									map.put("bodega",preciobase);map.put("des","");map.put("cant","");
									Double vx1 = precioxund; Double vx2 = precioxmin; String vw1 = Utilidades.elim_formato(String.valueOf(vx1.intValue())); String vw2 = Utilidades.elim_formato(String.valueOf(vx2.intValue()));
									Toast.makeText(mContext, "El valor digitado "+Utilidades.Formatocomas(vw1)+" es inferior al mínimo permitido "+Utilidades.Formatocomas(vw2)+ " ", Toast.LENGTH_LONG).show();
								
								}else if(precioxmin>0 && appState.getVar_tipbus().equals("6") && precioxund>precioxmin && appState.getVar_ctrcost().equals("0")){
									map.put("bodega",preciobase);map.put("des","");map.put("cant","");
									Double vx1 = precioxund; Double vx2 = precioxmin; String vw1 = Utilidades.elim_formato(String.valueOf(vx1.intValue())); String vw2 = Utilidades.elim_formato(String.valueOf(vx2.intValue()));
									Toast.makeText(mContext, "El valor digitado "+Utilidades.Formatocomas(vw1)+" es superior al máximo permitido "+Utilidades.Formatocomas(vw2)+ " ", Toast.LENGTH_LONG).show();
								}else{
									// When accepted, the line total is stored and the view
									// refreshed. The running sum of "precio" over all rows goes to
									// the title and to totalparc.
									map.put("precio", Utilidades.Formatocomas(String.valueOf(var_descin)));
									fillMaps.set(itemPosition, map); adapterS.notifyDataSetChanged();
									int totalpar=0; int cantreg = 0;
									if (appState.getVar_dispos().equals("1")) {
										cantreg = gridView.getCount();
									}else{
										cantreg = lv.getCount();
									}
									for (int i=0; i<=cantreg-1; i++) {
											HashMap<String, String> mapW = new HashMap<String, String>();												
											mapW = fillMaps.get(i);
											String val_parc =  mapW.get("precio");
											if(val_parc!=null&&val_parc.length()>0){
												int temp=Integer.parseInt(Utilidades.elim_formato_ini(val_parc));
												totalpar += temp;
											}
									}								
								setTitle("TOTAL ING : $"+Utilidades.Formatocomas(String.valueOf(totalpar)));totalparc = totalpar;
								}								
							}
						}
					}
				})
				.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

				AlertDialog alert = builder.create();
				alert.show();	
				}}
		};						
		
			/*****************ACTIVAR TIPO DE PEDIDO DE ACUERDO A SI SE EJECUTA DESDE "FACTURA" O "PEDIDO"*****************/			
			if(appState.getTipBusqProduc()==null){ appState.setTipBusqProduc("P");}
			lv.setOnItemClickListener(listener);
			gridView.setOnItemClickListener(listener);
			
			
			// First automatic search. The quick menu searches with the first filter's query, and
			// otherwise var_busaut "1" runs an unfiltered search.
			if(appState.getVar_scmenu().equals("1")){
				txtbuscar.setText(filtroPrincipal);btn_buscar.performClick();txtbuscar.setText("");
			}else if (appState.getVar_busaut().equals("1")){
				btn_buscar.performClick();
			}

			// Grid mode shows the grid, the add button and the document total. List mode shows the
			// list and the alternate add button instead.
			if(appState.getVar_dispos().equals("1")){// Validacion para plantilla tipo de display
				btn_agregar.setVisibility(View.VISIBLE);gridView.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);btn_agregarprodoc.setVisibility(View.GONE);
				lbTotal.setVisibility(View.VISIBLE); sumarDoc(0);//actualiza total del documento
			}else{btn_agregar.setVisibility(View.GONE);gridView.setVisibility(View.GONE);lv.setVisibility(View.VISIBLE);btn_agregarprodoc.setVisibility(View.VISIBLE);lbTotal.setVisibility(View.GONE);}

			// Browse-only mode ("view") hides both add buttons, so nothing can be added from this
			// screen.
			if(appState.getVincatalog().equals("view")){btn_agregarprodoc.setVisibility(View.GONE);btn_agregar.setVisibility(View.GONE);}
			

			//***********************SCROLL************************/
			if(appState.getVar_scmenu().equals("1")){
				btn_agregar.setVisibility(View.VISIBLE);btn_agregarprodoc.setVisibility(View.GONE);
			}
			
	}


	protected void launchini() {		
		finish();		
	}

	/**
	 * Always sets RESULT_CANCELED with the "retorn" extra holding resultado before finishing.
	 * Exit, back and the exit menu all reach it.
	 */
	@Override protected void onDestroy() {					
		Intent i = new Intent(); Bundle bund = new Bundle(); bund.putString("retorn", resultado);i.putExtras(bund); setResult(Activity.RESULT_CANCELED, i);finish();super.onDestroy();
	}

	/**
	 * The back key behaves like btn_salir and consumes the event. Every other key goes to the
	 * default handling.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Boton atras: cierra la busqueda
		boolean result = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			resultado = "ok";
			if(appState.getProductos_get().equals("pedido")){
				appState.setProductos_get("");
				MB_productos.this.onDestroy();
			}else{
				launchini(); 
			}
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}return result;
	}

	/**
	 * The add-to-order item shows only in order mode (P), and the add-to-invoice item only in
	 * invoice mode (F). Each needs the catalog not to be "view", plus either no catalog lock
	 * (usubloqcat "0") or the screen opened for "pedido". The image item is always shown.
	 */
	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.layout.menu_productos, menu);
		MenuItem itemAgregarPedido  = menu.findItem(R.id.m_agregar_p);
		MenuItem itemAgregarFactura = menu.findItem(R.id.m_agregar_f);
		MenuItem itemImagen = menu.findItem(R.id.m_imagen);
		itemImagen.setVisible(true);
		if(appState.getTipBusqProduc().equals("P")){
			if(!appState.getVincatalog().equals("view")){
				if(appState.getUsubloqcat().equals("0")){itemAgregarPedido.setVisible(true);} //Se activa cuando no tenga bloqueo de compras								 
				else{									 
					if(appState.getProductos_get().equals("pedido")){itemAgregarPedido.setVisible(true);
					}else{itemAgregarPedido.setVisible(false);}
				}
			}else{itemAgregarPedido.setVisible(false);}
		}else{itemAgregarPedido.setVisible(false);}
		
		if(appState.getTipBusqProduc().equals("F")){
			if(!appState.getVincatalog().equals("view")){
				if(appState.getUsubloqcat().equals("0")){itemAgregarFactura.setVisible(true); } //Se activa cuando no tenga bloqueo de compras
				else{
					if(appState.getProductos_get().equals("pedido")){itemAgregarFactura.setVisible(true);
					}else{itemAgregarFactura.setVisible(false);}
				}	
			}else{itemAgregarFactura.setVisible(false);}
		}else{itemAgregarFactura.setVisible(false);}
		return true;
	}
	
	
	@Override public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Handle item selection
		switch (menuItem.getItemId()) {
		case R.id.m_salir:
			resultado = "ok";
			onDestroy();
			return true;
		// Both add items run the same agregar_prod. The document type comes from the search mode,
		// not from which item was picked.
		case R.id.m_agregar_p:				
			agregar_prod();
			return true;
		case R.id.m_agregar_f:
			agregar_prod();
			return true;
			
		case R.id.m_filtros:
			if(filtros.getVisibility() == View.VISIBLE){
				  filtros.setVisibility(View.GONE);
				}else{
				  filtros.setVisibility(View.VISIBLE);
				}
			return true;
		// Switches to history mode and searches again at once.
		case R.id.m_historial:
			consHitoria = 1;
			btn_buscar.performClick();
			return true;
		// Opens the camera to replace the image of the product clicked last. The file is named
		// after procod, whatever its value is at that moment.
		case R.id.m_imagen:
			if (pronom != null && pronom.length() > 0) {
				Toast.makeText(mContext, " Actualizando imagen de producto: "+ pronom,Toast.LENGTH_LONG).show();
			}
				Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File imagesFolder = new File(Environment.getExternalStorageDirectory(), "productos");
				imagesFolder.mkdirs();
				File image = new File(imagesFolder, procod + ".jpg");
				Uri uriSavedImage = Uri.fromFile(image);
				imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage);
				startActivityForResult(imageIntent, TAKE_PHOTO_CODE);
			return true;

		default:
			return super.onOptionsItemSelected(menuItem);
		}
	}
	
	/**
	 * After a successful capture, the saved photo is reloaded, halved in size, cropped to a
	 * centered square and stored under procod. The search then runs again to refresh the
	 * thumbnails. For example, 800x600 becomes 400x300, cropped from x = 200 - 150 = 50 to
	 * 300x300.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TAKE_PHOTO_CODE && resultCode == Activity.RESULT_OK) {
			try {
				Bitmap m_bitmap = Utilidades.getResizedBitmap("/sdcard/productos/"+ procod +".jpg");
				Bitmap resized = Bitmap.createScaledBitmap(m_bitmap,m_bitmap.getWidth() / 2,m_bitmap.getHeight() / 2, true);
				Bitmap dstBmp;
				if (resized.getWidth() >= resized.getHeight()) {
					dstBmp = Bitmap.createBitmap(resized,resized.getWidth() / 2 - resized.getHeight() / 2,0,resized.getHeight(),resized.getHeight());
				} else {
					dstBmp = Bitmap.createBitmap(resized, 0,resized.getHeight() / 2 - resized.getWidth() / 2,resized.getWidth(),resized.getWidth());
				} Utilidades.storeImage(dstBmp, procod);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}	btn_buscar.performClick();
		}
	}
	
	/**
	 * Document total shown in lbTotal: every line already in the detail list counts its price less
	 * pddcambio percent, times its quantity, truncated per line, plus valact for the rows on
	 * screen. For example, price 1000, 10% and quantity 2 gives 1800.
	 */
	public void sumarDoc(Integer valact){
		Double preciobase =Double.valueOf(0); Integer des = 0; Double por_desc =Double.valueOf(0); Double valtemp =Double.valueOf(0); Integer totalunidad=0; Integer totalsum=0;
		if(appState.getLista_detalle_act()!=null && appState.getLista_detalle_act().size()>0){
			for (int i = 0; i < appState.getLista_detalle_act().size(); i++) {
				preciobase = Double.valueOf(Utilidades.elim_formato(appState.getLista_detalle_act().get(i).getPddprecio()));       
				por_desc = Double.valueOf(Utilidades.elim_formato_Double(appState.getLista_detalle_act().get(i).getPddcambio()));			
				valtemp = (preciobase - ( ( (Double.valueOf(Utilidades.elim_formato(appState.getLista_detalle_act().get(i).getPddprecio())) * por_desc)/100 ) ) );	
				totalunidad = (int) (Double.valueOf(Utilidades.elim_formato_Double(appState.getLista_detalle_act().get(i).getPddcant_pd())) * valtemp); totalsum = totalsum + totalunidad;					
			}
		}
		Integer allvalor = totalsum + valact;
		String total = Utilidades.Formatocomas(Utilidades.elim_formato((allvalor.toString())));
		lbTotal.setText("  TOTAL PROD:$"+total);
	}
	
	/**
	 * Row index of the open dialog. It is set on item click and read by the accept handler.
	 */
	private int itemPosition; 

	/**
	 * Search result rows, one map per product, keyed by the names in from. It is replaced on each
	 * search and emptied after agregar_prod.
	 */
	private List<HashMap<String, String>> fillMaps;
	/**
	 * Turns every result row with a quantity into an order or invoice line on appState's detail
	 * list. It then clears the results and repeats the automatic search.
	 */
	public void agregar_prod(){
		int bloqCartera = 0;
		// Credit check: the on-screen total plus the document's current value may not exceed the
		// client's available credit. It applies only when the term is positive and vinactivo is
		// not "9". It always warns, but only blocks when usupolcar is "1".
		if( Double.parseDouble(String.valueOf(totalparc))+ Double.parseDouble(appState.getPedvalparcial()) > Double.parseDouble(appState.getVar_dispo()) && appState.getVar_plazoAct() >0 && !appState.getVinactivo().equals("9")) { Toast.makeText(getApplicationContext(), "Los productos superan el cupo disponible del cliente, verifique.", Toast.LENGTH_LONG).show();bloqCartera = 1; }

		if(!appState.getUsupolcar().equals("1") || bloqCartera != 1){
			// With no rows on screen nothing is added. The keyboard is still hidden and the
			// automatic search still runs.
			if(lv.getCount()>0  ||  gridView.getCount()>0){							
			if(appState.getLista_detalle_act()==null){ appState.setLista_detalle_act( new ArrayList<mb_pedidodt>());}
			// Starting line number, passed to reg_libre below, which returns the number each new
			// line gets.
			Integer id = appState.getLista_detalle_act().size();
			int cant = 0;
			if (appState.getVar_dispos().equals("1")) {
				cant = gridView.getCount();
			}else{
				cant = lv.getCount();
			}
			for (int i=0; i<=cant-1; i++) {
				HashMap<String, String> mapW = new HashMap<String, String>();
				mapW = fillMaps.get(i);
				String can_parc = mapW.get("cant"); 
				// Only rows with a non-empty quantity other than "0" become lines.
				if(can_parc!=null&&!can_parc.trim().equals("0")&& can_parc.length()>0 ){
					// When var_canpro is not 0, a document already holding that many lines gets an
					// error dialog. Each further row with a quantity raises another one.
					if(!appState.getVar_canpro().equals(0) && appState.getLista_detalle_act().size() > appState.getVar_canpro().intValue() - 1){	
						new AlertDialog.Builder(mContext).setTitle("ERROR AL INGRESAR PRODUCTO!").setMessage("Supera la cantidad máxima de items por documento  ("+ appState.getVar_canpro()+ ")").setPositiveButton("SI", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) { }}).show();		
					}else{									
					// Line numbers continue from the current number of lines, starting at 1, past any
					// number a line still holds.
					id = Utilidades.reg_libre(appState.getLista_detalle_act(), id + 1);
					mb_pedidodt registro_dt = new mb_pedidodt(); 
					can_parc = Utilidades.elim_formato_Double(can_parc);				
					//-------que se guarde el precio estandar
					String val_parcb = mapW.get("bodega"); 
					val_parcb = Utilidades.elim_formato(val_parcb);
					String val_precio_ori = mapW.get("precio_base");	
					String val_precioBase = val_precio_ori;
					val_precioBase = Utilidades.elim_formato(val_precio_ori);
					//-------fin precio estandar
					String val_parc = mapW.get("precio"); 
					val_parc = Utilidades.elim_formato(val_parc);				
					String und_parc =  mapW.get("numero").trim();
					String pro_parc = mapW.get("tipo").trim();	
					String val_und2 = mapW.get("und2");
					String val_dtnota = mapW.get("dtnota");
					String des_parc = mapW.get("des"); 			
			        des_parc = Utilidades.elim_formato_Double(des_parc);
					String nombre = mapW.get("nombre");					
					// Part [0] is IVA, [1] volume and [2] catalog, as packed by the search.
					String[] iva_vol = Utilidades.split(mapW.get("ivavol"), ";");	
					
					// Document type and number come from the open order in mode P or the open
					// invoice in mode F.
					if(appState.getTipBusqProduc().equals("P")){registro_dt.setPddtipo(appState.getPedtipo()); registro_dt.setPddnumero(appState.getPednumero()); }
					if(appState.getTipBusqProduc().equals("F")){registro_dt.setPddtipo(appState.getFactipo()); registro_dt.setPddnumero(appState.getFacnumero()); }									
					// A missing or empty second unit is stored as "0".
					if(val_und2!=null){ if(val_und2.length()<=0) {val_und2  = "0"; }}else{val_und2 = "0";}								
                    registro_dt.setPddreg(id.toString());						
					registro_dt.setPddproduct(pro_parc);	
					registro_dt.setPddporiva(iva_vol[0]);
					registro_dt.setPddprecio(val_parcb);
					if(val_und2!=null && val_und2.length()>0){ registro_dt.setPddadd(val_und2);}else{val_und2="0";} 
					registro_dt.setPddadd(val_und2);
					registro_dt.setPddcant_pd(can_parc);
					registro_dt.setPddcambio(des_parc);
					registro_dt.setPddbodega(mapW.get("codbodega"));
					registro_dt.setPddunidad(und_parc);
					//---AQUI SE PASA EL PRECIO ESTANDAR SIN DESCUENTO DEL PRODUCTO
					registro_dt.setPddpreciob(val_precioBase);
					
					registro_dt.setPddnombre(nombre);
					registro_dt.setPddtipodoc(appState.getTipBusqProduc());  
					// A missing or empty note is stored as ".".
					if(val_dtnota!=null){ if(val_dtnota.length()>0 ){
						registro_dt.setPddnota(val_dtnota);
					}else{ registro_dt.setPddnota("."); }}
					else{ registro_dt.setPddnota("."); }
					
					if(des_parc!=null) { registro_dt.setPdddesc(des_parc);}else{registro_dt.setPdddesc("0");}
					
					//Almacenar impuesto al consumo																																										
					if(appState.getVar_impconsu().equals("1") ){														
							registro_dt.setPddimpoco(mapW.get("impoco"));													
					}else{ registro_dt.setPddimpoco("0"); }													
					
					/**OBSEQUIO**/
					if(appState.getVar_obseq().equals("1") && mapW.get("obsequio")!=null && !mapW.get("obsequio").toString().equals("0") ){														
						registro_dt.setPddadd(mapW.get("obsequio"));
						registro_dt.setPddnota(".OBSEQUIO.");
					}
					
					// Mode 8 stores the final row price as both price and base, with no change
					// percentage.
					if(appState.getVar_tipbus().equals("8")){	
						registro_dt.setPddprecio(val_parcb);
						registro_dt.setPddpreciob(val_parcb);
						registro_dt.setPddcambio("0");
						}
							
					// An empty volume is stored as "0.0".
					if(iva_vol[1]!=null && !iva_vol[1].equals("")){registro_dt.setPddvolumen(iva_vol[1]);	}else{registro_dt.setPddvolumen("0.0");}
					registro_dt.setPddcatalog(iva_vol[2]);
					int validado = 1;
					String prod = "";String prodnom = "";		
					// With var_prorep "0", a product already in the document is refused with an
					// error dialog, unless the new line is a gift. The line number has already
					// been taken even when the line is refused.
					if(appState.getVar_prorep().equals("0")){//0-NO PERMITE DUPLICADOS
						if(appState.getLista_detalle_act().size()>0){
							for (int u = 0; u <= appState.getLista_detalle_act().size()-1; u++) {
								prod = appState.getLista_detalle_act().get(u).getPddproduct();
								prodnom = appState.getLista_detalle_act().get(u).getPddnombre();
								if(prod.trim().equals(registro_dt.getPddproduct().trim()) && !registro_dt.getPddnota().contains("OBSEQUIO") ){validado = 0; }
							}if(validado==1){ appState.getLista_detalle_act().add(registro_dt);												
							}else{ 
								new AlertDialog.Builder(mContext).setTitle("ERROR AL INGRESAR PRODUCTO!").setMessage("Este producto "+ prod +":" + prodnom + " , ya se encuentra registrado en este documento.").setPositiveButton("SI", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) { }}).show();
							}
						}else{ appState.getLista_detalle_act().add(registro_dt); }
					}else{ appState.getLista_detalle_act().add(registro_dt); }				
			 }
			}}
			
			// Results are cleared by binding an empty list with the same layout choice as the
			// search. The toast reports how many lines the document now holds.
			fillMaps = new ArrayList<HashMap<String, String>>();
			txtbuscar.setText("");
			if(appState.getVar_und2().equals("1")){
				adapterS = new SimpleAdapter(getApplicationContext(), fillMaps,R.layout.productos_item_det_cant_und2, from,to2);
			}else if(appState.getVar_proimg().equals("1")){
				adapterS = new SimpleAdapter(getApplicationContext(), fillMaps,R.layout.productos_item_det_cant_img, from,to);
			}else if(appState.getVar_proimg().equals("2")){
				adapterS = new SimpleAdapter(getApplicationContext(), fillMaps,R.layout.productos_item_det_cant_img_grd, from,to);	
			}else{
				adapterS = new SimpleAdapter(getApplicationContext(), fillMaps,R.layout.productos_item_det_cant, from,to);	
			}
			if(appState.getVar_dispos().equals("1")){// Validacion para plantilla tipo de display
		    	gridView.setAdapter(adapterS);
		    }else{lv.setAdapter(adapterS);}
			
			Toast.makeText(getApplicationContext(), "Productos Ingresados Correctamente.  "+ appState.getLista_detalle_act().size(), Toast.LENGTH_LONG).show();
			}
			
			// Hides the keyboard, marks the result "ok", then repeats the initial automatic search
			// so the screen shows fresh rows.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);   
		    imm.hideSoftInputFromWindow(txtbuscar.getWindowToken(), 0);	
		    resultado = "ok" ;
		    if(appState.getVar_scmenu().equals("1")){
				txtbuscar.setText(filtroPrincipal);btn_buscar.performClick();txtbuscar.setText("");
			}else if (appState.getVar_busaut().equals("1")){
				btn_buscar.performClick();  
			}
		
		}

	}
	
				
	
	/**
	 * Doubles every single quote so the value stays inside a SQL string literal. For example, a'b
	 * becomes a''b. Null is returned as is.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Row map keys. SimpleAdapter pairs from[i] with to[i] only up to the length of the id array,
	 * so to shows the first 12 keys and to2 the first 14. The remaining keys ride along in the row
	 * maps for agregar_prod.
	 */
	private String[] from = {"rowid","tipo", "numero", "valor", "unidad", "catalogo", "bodega", "nombre","des", "cant","precio", "ivavol","und2","lbund2","impoco","prosnuni2","dtnota","codbodega","obsequio","precio_base"};	
	private int[] to = {R.id.item1,R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6, R.id.item7, R.id.item8,R.id.item10, R.id.item11,R.id.item12, R.id.item13};	
	private int[] to2 = {R.id.item1,R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6, R.id.item7, R.id.item8,R.id.item10, R.id.item11,R.id.item12, R.id.item13,R.id.item14,R.id.lbund2};	

}
