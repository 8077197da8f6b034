/*
 * Runs a product lookup screen that adds order lines. The user picks a sales catalog, searches,
 * chooses a unit, types a quantity and an optional discount, and appends the line to the order
 * detail list kept in the application state. The search button queries the product data source and
 * shows the first match as producto_act, and it fills the unit spinner with the units of every
 * match. Picking a unit re-queries that product through act_producto_und. The quantity and
 * discount watchers recompute the shown total and totalparc, and the add option of the menu checks
 * totalparc against the client's credit. agregar_item builds the detail record and clears the
 * form. The closing paths set resultado to "ok" and either finish or pass through onDestroy, which
 * returns it to the caller.
 */
package bribevio.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import bribevio.room.data.mb_cataventaDataSource;
import bribevio.room.data.mb_pedidodt;
import bribevio.room.data.mb_producto;
import bribevio.room.data.mb_productoDataSource;

public class MB_productos_und extends Activity{
	
	/**
	 * Shared application object. It supplies the user's catalog settings, flags and order header
	 * values, and it owns the order detail list that agregar_item appends to.
	 */
	private Mng_application appState;
	private Context mContext;
	private TextView txtdetalle;
	private TextView txtdetalle2;
	private TextView txtnombre, txt_descuentolb;
	/**
	 * Returned to the caller under "retorn"; every closing path sets it to "ok" first.
	 */
	private String resultado;
	private EditText txtbuscar,txtprecio;
	private EditText txt_cantidad;
	private EditText txt_descuento;
	private Button btn_buscar,btn_agregar,btn_cancelar;
	private Button btn_filtros;
	private Button btn_salir;
	private utilidades Utilidades;
	/**
	 * totalparc holds the current line total as an int, written by both text watchers and read by
	 * the credit check of menu option 1.
	 */
	private int itemPosition , totalparc=0;
	/**
	 * Code of the first product of the last search, used to build the image path for menu option
	 * 3; act_producto_und does not change it.
	 */
	private String procod="";
	/**
	 * Stock filter flag, "1" or "0", sent with each product query; each search sets it and
	 * act_producto_und reuses it.
	 */
	private String exitencias="0";
	private CheckBox chkexistencia;
	private LinearLayout filtros;
	private Spinner spinner,spinner_unidades;
	private ArrayAdapter<String> adapter,adapter_und;
 
 	/**
 	 * Result of the last query. The text watchers read element 0 for the unit shown beside the
 	 * total.
 	 */
 	private List<mb_producto> lista_consulta;
	private List<HashMap<String, String>> fillMaps;
	private mb_productoDataSource productoDataSource;
	private mb_cataventaDataSource cataventaDataSource;
	/**
	 * Product currently shown; null means nothing can be added, and the add paths and both
	 * watchers test it first.
	 */
	private mb_producto producto_act=null;
	/**
	 * The product's discount parsed as a number; it becomes 0.0 when the discount is empty or the
	 * product is cleared.
	 */
	private double var_desmax=0.0;
	private mb_cataventaDataSource pedidodtDataSource;
	 
	/**
	 * Keys and view ids for a SimpleAdapter row, paired by position: from[i] fills to[i], and both
	 * hold 12 entries.
	 */
	private String from[] = {"rowid","tipo", "numero","valor","unidad", "catalogo", "bodega" ,"nombre", "des", "cant", "precio" ,"ivavol"};
	private int to[] = {R.id.item1, R.id.item2, R.id.item3,R.id.item4,R.id.item5,R.id.item6, R.id.item7, R.id.item8, R.id.item10, R.id.item11, R.id.item12 , R.id.item13};

	private SimpleAdapter adapterS;
	
	/**
	 * Binds the views, builds the catalog spinner, installs the listeners, may run the search
	 * automatically, then hides the detail widgets and sets whether the price is editable.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        appState = ((Mng_application) mContext.getApplicationContext());
        setContentView(R.layout.productos_und);
        btn_buscar=(Button)findViewById(R.id.btn_buscar);
        btn_salir=(Button)findViewById(R.id.btn_salir);
        btn_filtros=(Button)findViewById(R.id.btn_filtros);
 	    txtbuscar = (EditText)findViewById(R.id.txtbuscar); 
 	    txtprecio = (EditText)findViewById(R.id.txt_precio);
        txtnombre=(TextView)findViewById(R.id.txt_nombre);
        txtdetalle=(TextView)findViewById(R.id.txt_detalle);
        txtdetalle2=(TextView)findViewById(R.id.txt_detalle2);
        txt_cantidad=(EditText)findViewById(R.id.txt_cantidad);
        txt_descuento=(EditText)findViewById(R.id.txt_descuento);
        txt_descuentolb=(TextView)findViewById(R.id.txt_descuentolb);
        chkexistencia=(CheckBox)findViewById(R.id.chk_existencia);

        filtros=(LinearLayout)findViewById(R.id.content_fil);
        btn_agregar=(Button)findViewById(R.id.btn_agregrar);
        btn_cancelar=(Button)findViewById(R.id.btn_cancelar);
        
        // Helper providing split, number formatting and the formatting strippers used by the
        // totals.
        Utilidades = new utilidades();

 	    // The unit spinner starts with a single empty entry until a search refills it.
 	    String[] var_listado= new String[1];
 	    var_listado[0]="";

        // The catalog list depends on the block mode. Mode "0" splits the user's sales catalogs on
        // "+", so "01+02" gives ["01","02"]. Mode "2" uses the blocked catalog alone, except that
        // "050" or "051" offers both. Any other mode uses the linked catalog.
        String[] var_cata;
        if (appState.getUsubloqcat().equals("0")){
        	var_cata = Utilidades.split(appState.getUsucataventas(), "+");
         }else if (appState.getUsubloqcat().equals("2")){
        	var_cata = new String[]{appState.getVar_catabloq().toString()};
        	if (appState.getVar_catabloq().equals("050") || appState.getVar_catabloq().equals("051")){
        		var_cata = new String[]{"050","051"};
        	}
        }else{
        	var_cata = new String[]{appState.getVincatalog().toString()};
        }
        // The linked catalog value "view" overrides the block mode and restores the user's full
        // catalog list.
        if (appState.getVincatalog().equals("view")){
           var_cata = Utilidades.split(appState.getUsucataventas(), "+");
        }
        // Falls back to catalog "01" when the list came out empty.
        if (var_cata.equals(null) || var_cata.length==0 || var_cata[0].toString().length()<0){
           var_cata = new String[]{"01"};
        }
        spinner = (Spinner) findViewById(R.id.spinner);
        adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,var_cata);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner_unidades = (Spinner) findViewById(R.id.spinner_unidad);
        adapter_und = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,var_listado);
        adapter_und.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_unidades.setAdapter(adapter_und);

 	    // Choosing a unit re-reads the current product in that unit; act_producto_und does nothing
 	    // while producto_act is null.
 	    spinner_unidades.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
        	  act_producto_und();
          }
          @Override
          public void onNothingSelected(AdapterView<?> arg0) {
          }
         });

 	    // Enter is consumed by returning true and starts no search; all other keys fall through to
 	    // default handling.
 	    txtbuscar.setOnKeyListener(new View.OnKeyListener() {
 	        public boolean onKey(View v, int keyCode, KeyEvent event) {
 	            boolean handled = false;
 	            switch (keyCode){
 	                case KeyEvent.KEYCODE_ENTER:
 	                  handled = true;
 	                  break; 	                
 	            }
 	            return handled;
 	        } });
 	   
 	    // The var_chars flag "N" limits the search box to a numeric keyboard.
 	    if (appState.getVar_chars().equals("N")){
 	    	txtbuscar.setInputType(InputType.TYPE_CLASS_NUMBER );
 	    }

 	     // Quantity and discount accept only digits, so the watchers parse whole numbers from
 	     // them.
 	     txt_cantidad.setInputType(InputType.TYPE_CLASS_NUMBER);

 	     txt_descuento.setInputType(InputType.TYPE_CLASS_NUMBER);
 	     
 	     chkexistencia.setChecked(false);
 	     
 	    filtros.setVisibility(View.GONE);

 	    // A search needs at least one character unless the auto-search flag is "1", which lets an
 	    // empty term through.
 	    btn_buscar.setOnClickListener(new View.OnClickListener() {
 	      public void onClick(View v) {
 	    	 if (txtbuscar.length()>0 || appState.getVar_busaut().equals("1")){ //ingresar minimo un caracter
 	    	
  	         fillMaps = new ArrayList<HashMap<String, String>>();

 	    	 filtros.setVisibility(View.GONE);
 	    	 
  	         String buscar=txtbuscar.getText().toString().trim();

  	         // The stock-only flag follows the box at each search.
  	         if (chkexistencia.isChecked()){
  	        	exitencias="1";
  	         }else{
  	        	exitencias="0";
  	         }
  	         
 	    	 String[] var_listado= new String[1];
 	    	 var_listado[0]="";
            
 	    	 // The data source is opened for this single query and closed right after it.
 	    	 productoDataSource = new mb_productoDataSource(mContext);
 	    	 productoDataSource.open(); 	    
 	    	 lista_consulta=productoDataSource.getProductos_list_und(spinner.getSelectedItem().toString().trim(),buscar,exitencias); 
 	    	 productoDataSource.close();

 	    	 String unid="";

 	         // The units of every match are joined with "+", for example "UND+CAJA+", and split
 	         // later for the unit spinner; the first match becomes the current product.
 	         if (lista_consulta!=null && lista_consulta.size()>0){//se muestra el primer producto encontrado

 	         for (int i=0; i<lista_consulta.size(); i++){
 	          unid=unid+lista_consulta.get(i).getUnidad().trim()+"+"; 
 	         }
 	          
            	 txtdetalle.setText("UND:"+lista_consulta.get(0).getUnidad().trim()+"  TOTAL:$"+Utilidades.Formatocomas(lista_consulta.get(0).getPrecio())); 
            	 txtdetalle2.setText("INV:"+lista_consulta.get(0).getCantidad()+" DES:"+lista_consulta.get(0).getDescuento());
            	 producto_act=lista_consulta.get(0);
            	 procod=producto_act.getCodigo();
            	 
            	 txtnombre.setText(lista_consulta.get(0).getNombre()); 

            	 // An empty discount string counts as 0.0.
            	 if (lista_consulta.get(0).getDescuento().length()>0){
            	   var_desmax = Double.valueOf(lista_consulta.get(0).getDescuento()) ;
            	 }else{
            	   var_desmax = 0.0;
            	 }
                 
            	 txtprecio.setText(Utilidades.Formatocomas(lista_consulta.get(0).getPrecio())); 

            	 txtdetalle.setVisibility(View.VISIBLE);   
            	 txtnombre.setVisibility(View.VISIBLE);     

            	 spinner_unidades.setVisibility(View.VISIBLE);
            	 btn_agregar.setVisibility(View.VISIBLE);
            	 btn_cancelar.setVisibility(View.VISIBLE);
            	 txt_cantidad.setVisibility(View.VISIBLE);
            	 txtdetalle2.setVisibility(View.VISIBLE);
	     	     txt_cantidad.requestFocus();
            	 
                 // The discount field and its label appear only when the product's discount is
                 // non-empty and is not "0", "0.0" or "0.00".
                 if (producto_act.getDescuento()!=null && producto_act.getDescuento().toString().length()>=1 && !producto_act.getDescuento().toString().trim().equals("0") && !producto_act.getDescuento().toString().trim().equals("0.0") && !producto_act.getDescuento().toString().trim().equals("0.00")){
                	txt_descuento.setVisibility(View.VISIBLE);  
                	txt_descuentolb.setVisibility(View.VISIBLE);
                 }else{
                	txt_descuento.setVisibility(View.GONE);
                 	txt_descuentolb.setVisibility(View.GONE);
                 }
                 
  	         }else{
  	        	// No match: the current product is dropped and the detail panel is emptied and
  	        	// hidden, so Add shows its warning.
  	        	producto_act=null;
            	txtdetalle.setText(""); 
            	txtdetalle2.setText(""); 
            	txt_cantidad.setText(""); 
            	txt_descuento.setText(""); 
            	txtnombre.setText(""); 
            	var_desmax = 0.0;
            	 
            	txtdetalle.setVisibility(View.GONE);  
            	txtnombre.setVisibility(View.GONE);   
            	spinner_unidades.setVisibility(View.GONE);
            	btn_agregar.setVisibility(View.GONE);
            	btn_cancelar.setVisibility(View.GONE);
            	txt_cantidad.setVisibility(View.GONE);
            	txt_descuento.setVisibility(View.GONE);
            	txtdetalle2.setVisibility(View.GONE);
            	txt_descuento.setVisibility(View.GONE);
            	txt_descuentolb.setVisibility(View.GONE);

  	         }

  	         // The unit adapter is rebuilt even when nothing matched, in which case unid is empty.
  	         adapter_und = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item, Utilidades.split(unid, "+")); 
  	         adapter_und.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  	         spinner_unidades.setAdapter(adapter_und);

 	        Toast.makeText(getApplicationContext(), "Referencias encontradas "+fillMaps.size(), Toast.LENGTH_LONG).show(); 	        

 	         }else{
  	     	Toast.makeText(mContext,"Mínimo 1 caracteres para realizar la consulta.", Toast.LENGTH_LONG).show(); 
 	     	 }
 	      }
 	    }); 
         
 	    // In order mode ("pedido") this clears that flag and closes through onDestroy so the
 	    // result is set; otherwise it only finishes.
 	    btn_salir.setOnClickListener(new View.OnClickListener() {
 	      public void onClick(View v) {
 	    	 resultado="ok"; 	    	 
  	         if (appState.getProductos_get().equals("pedido")){
  	    	  //consulta de pedidos 			 
	      	  appState.setProductos_get("");
	      	  onDestroy();
  	         }else{
 	    	  launchini();
  	         }
 	      }});

 	    // Behaves the same as the exit button.
 	    btn_cancelar.setOnClickListener(new View.OnClickListener() {
 	      public void onClick(View v) {
 	    	  resultado="ok"; 	    	 
   	          if (appState.getProductos_get().equals("pedido")){
   	    	  //consulta de pedidos 			 
	       	  appState.setProductos_get("");
	       	  onDestroy();
   	          }else{  	    	  
 	    	   launchini();
   	          }
 	      }});

 	    // Add works only after a search or unit pick has left a current product.
 	    btn_agregar.setOnClickListener(new View.OnClickListener() {
 	      public void onClick(View v) {
 	    	 if (producto_act!=null){
 	    	    agregar_item();
 	    	 }else{
	       	    Toast.makeText(mContext, "Debe seleccionar un producto para agregar al pedido.", Toast.LENGTH_LONG).show();
 	    	 }
 	      }});
 	    
 	    // The search type defaults to "P"; agregar_item copies it into each line's document type.
 	    if (appState.getTipBusqProduc()==null){
 	       appState.setTipBusqProduc("P") ;
 	    }
 	    
 	    txt_descuento.addTextChangedListener(generalTextWatcher_des); //recalcula el total al cambiar el descuento
	    txt_cantidad.addTextChangedListener(generalTextWatcher_can); //recalcula el total al cambiar la cantidad
 	    
 	    // This button only hides the filter panel; menu option 2 toggles it.
 	    btn_filtros.setOnClickListener(new View.OnClickListener() {
 	      public void onClick(View v) {
 	    	filtros.setVisibility(View.GONE);   
 	      }});
 	    
 	    // The automatic search runs after every listener is installed, so its handler finds all
 	    // the widgets bound.
 	    if (appState.getVar_busaut().equals("1")){
 	    	btn_buscar.performClick();
 	    }
 	      
        // These lines run after any automatic search above, so the detail widgets start hidden
        // even when that search found a product.
        txtdetalle.setVisibility(View.GONE); 
        txtnombre.setVisibility(View.GONE);  
        txt_cantidad.setVisibility(View.GONE);    
        txt_descuento.setVisibility(View.GONE);  
      	spinner_unidades.setVisibility(View.GONE);
      	btn_agregar.setVisibility(View.GONE);
      	btn_cancelar.setVisibility(View.GONE);
      	
       	// The price field is editable only when the predefined-price flag is "1"; agregar_item and
       	// the watchers read the price from this field.
       	if (appState.getVar_predef().equals("1")){
       		txtprecio.setEnabled(true);
	 	}else{
	 		txtprecio.setEnabled(false);
	 	}

	}
	
	/**
	 * Re-queries the current product code in the selected catalog with the chosen unit and the
	 * last stock flag. The first row replaces producto_act and refreshes the name, price and
	 * discount limit. Quantity and discount are cleared, which makes the watchers recompute from
	 * zero. With no row, the product is dropped and the panel is hidden.
	 */
	public void act_producto_und(){
		if (producto_act!=null){
   	    productoDataSource = new mb_productoDataSource(mContext);
   	    productoDataSource.open(); 	    
   	    lista_consulta=productoDataSource.getProductos_list_und_selec(spinner.getSelectedItem().toString().trim(),producto_act.getCodigo(),exitencias,spinner_unidades.getSelectedItem().toString().trim()); 
   	    productoDataSource.close();  
   	 
  	         if (lista_consulta!=null && lista_consulta.size()>0){//se muestra el primer producto encontrado
  	         	
              txtdetalle.setText("UND:"+lista_consulta.get(0).getUnidad().trim()+"  TOTAL:$"+Utilidades.Formatocomas(lista_consulta.get(0).getPrecio()));
             // After a unit pick the second detail line also shows the unit price.
             txtdetalle2.setText("INV:"+lista_consulta.get(0).getCantidad()+" DES:"+lista_consulta.get(0).getDescuento()+" PRECIO:$"+Utilidades.Formatocomas(lista_consulta.get(0).getPrecio()));
              producto_act=lista_consulta.get(0);
              txtprecio.setText(Utilidades.Formatocomas(lista_consulta.get(0).getPrecio()));
              txtnombre.setText(lista_consulta.get(0).getNombre()); 
              
              if (lista_consulta.get(0).getDescuento().length()>0){
           	    var_desmax = Double.valueOf(lista_consulta.get(0).getDescuento()) ;
           	  }else{
           	    var_desmax = 0.0;
           	  }
              
              txtdetalle.setVisibility(View.VISIBLE);  
              txtnombre.setVisibility(View.VISIBLE);    
            	spinner_unidades.setVisibility(View.VISIBLE);
            	btn_agregar.setVisibility(View.VISIBLE);
            	btn_cancelar.setVisibility(View.VISIBLE);
            	txt_cantidad.setVisibility(View.VISIBLE);
            	// These setText calls fire both text watchers with producto_act already set to the
            	// new row.
            	txt_descuento.setText("");
            	txt_cantidad.setText("");

               if (producto_act.getDescuento()!=null && producto_act.getDescuento().toString().length()>=1 && !producto_act.getDescuento().toString().trim().equals("0") && !producto_act.getDescuento().toString().trim().equals("0.0") && !producto_act.getDescuento().toString().trim().equals("0.00")){
               	 txt_descuento.setVisibility(View.VISIBLE);  
               }else{
               	 txt_descuento.setVisibility(View.GONE);   
               }
              
  	         }else{
            	// The product has no row for this unit, so it is cleared, and adding stays blocked
            	// until the next search.
            	producto_act=null;
            	txtdetalle.setText("");  
            	txtnombre.setText(""); 
            	var_desmax = 0.0;    
            	txt_cantidad.setVisibility(View.GONE);   
            	txt_descuento.setVisibility(View.GONE);
            	txtdetalle.setVisibility(View.GONE);  
            	txtnombre.setVisibility(View.GONE);   
            	spinner_unidades.setVisibility(View.GONE);
            	btn_agregar.setVisibility(View.GONE);
            	btn_cancelar.setVisibility(View.GONE);
            	txt_cantidad.setText("");
            	txt_descuento.setText("");
            	txtdetalle2.setText("");

  	         }  
 	    }
 	    
	}
	
	/**
	 * Closes the screen through finish().
	 */
	protected void launchini() {
		this.finish();
	}
	
	/**
	 * The result intent carries resultado under "retorn" with result code RESULT_CANCELED, so the caller can
	 * tell the screen closed normally.
	 */
	@Override
	protected void onDestroy() {
		 Intent i = new Intent();
	     Bundle bund = new Bundle();
	     bund.putString("retorn", resultado);
	     i.putExtras(bund);
	     setResult(Activity.RESULT_CANCELED,i);
	     // The closing paths call this method directly, so this finish() is what ends the screen
	     // in those cases.
	     this.finish();
		 super.onDestroy();
	}
	
	
	/**
	 * Back follows the same path as the exit button and returns true so the default back handling
	 * does not run; other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
	  switch(keyCode)
	  {
	   case KeyEvent.KEYCODE_BACK:
	    resultado="ok";
        if (appState.getProductos_get().equals("pedido")){
  	    	//consulta de pedidos 			 
      	  appState.setProductos_get("");
       	  onDestroy();
         }else{    	    	  
           launchini(); 
         }
	    return true;
	  }

	  return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * "AGREGAR A PEDIDO" (id 1) appears when the block mode is "0", or in other modes only in
	 * order mode; ids 2, 3, 5 and 6 are always added, and no item has id 4.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

        if (appState.getUsubloqcat().equals("0")){
	       menu.add(0, 1, 0, "AGREGAR A PEDIDO");
        }else{
  	     if (appState.getProductos_get().equals("pedido")){  	    	
		   menu.add(0, 1, 0, "AGREGAR A PEDIDO");
  	     }
        }
        	    
		  menu.add(0, 2, 0, "FILTROS");
		  menu.add(0, 3, 0, "VER IMAGEN");
		  menu.add(0, 5, 0, "BUSCAR LISTA");
		  menu.add(0, 6, 0, "SALIR");
 		
 		return true;
  	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		
		// Credit check. If the current line total plus the order's partial value exceeds the
		// client's available credit while the client has a term above 0, a warning is shown.
		// Example: 30000 + 80000 = 110000 > 100000 warns.
		case 1: 
      		  int opc_val=0;

   	    	  // totalparc is turned into text and parsed back to compare it as a double.
   	    	  if (Double.parseDouble(String.valueOf(totalparc)) + Double.parseDouble(appState.getPedvalparcial()) > Double.parseDouble(appState.getVar_dispo()) && appState.getVar_plazoAct()>0){
      	    	 Toast.makeText(getApplicationContext(),"Los productos superan el cupo disponible del cliente, verifique.", Toast.LENGTH_LONG).show();
      	    	 opc_val=1;
      	      }
      	    	
        	  // With the portfolio policy flag "1", a line over the credit is not added; otherwise
        	  // the line is added after the warning.
        	  if (appState.getUsupolcar().equals("1") && opc_val==1){
        	      // no permitido por politica de cartera    	 
        	  }else{  
        	  
        	      if (producto_act!=null){
                    agregar_item();
                  }else{
         	        Toast.makeText(mContext, "Debe seleccionar un producto para agregar al pedido.", Toast.LENGTH_LONG).show();  
         	      }
                
           	  }    
        	  
 	    	  // resultado is set even when no line was added.
 	    	  resultado="ok"; 	    	 
       	
		 return true;
		 
		 case 2: 
          // Toggles the filter panel between shown and gone.
          if (filtros.getVisibility()==View.VISIBLE){
	    	 filtros.setVisibility(View.GONE);  
          }else{
	    	 filtros.setVisibility(View.VISIBLE);     	 
          }

		 return true;

		 case 3: 
			
		 // The image path is built from procod under the productos folder; when no file exists,
		 // two toasts show the message and the path.
		 String path ="/sdcard/productos/"+procod+".jpg";
		 
         File f = new File(path);  
         if (f.exists()){
         Intent intent = new Intent();  
         intent.setAction(Intent.ACTION_VIEW); 
           
         File file = new File(path);  
         intent.setData(Uri.fromFile(file));  
         intent.setDataAndType(Uri.fromFile(file), "image/png"); 
         startActivity(intent);  		
         }else{
           Toast.makeText(getApplicationContext(),"No contiene imagenes registradas", Toast.LENGTH_LONG).show();    
           Toast.makeText(getApplicationContext(),path, Toast.LENGTH_LONG).show();    
         }
          
		 return true; 

		 // Runs the same close as option 6, then starts MB_productos for a result.
		 case 5: 
       	   
			  resultado="ok";
  			  onDestroy();
  			  
 			  Intent is = new Intent(mContext,MB_productos.class);    	  
 			  startActivityForResult(is, 0);
       	   
		 return true;		
		 
		 // Plain close with resultado "ok".
		 case 6: 
       	   
			  resultado="ok";
  			  onDestroy();
       	   
		 return true;		

		 }
		 // Unhandled ids return false so other handlers may process them.
		 return false;
		 }

	 /**
	  * Builds one order line from producto_act and the form and appends it to appState's detail
	  * list, creating that list on first use. Afterwards it clears the product and form so the
	  * next line needs a new search.
	  */
	 public void agregar_item(){

		 Integer id = 0;
		 
  	     if (appState.getLista_detalle_act()==null){	
  	         appState.setLista_detalle_act(new ArrayList<mb_pedidodt>());
  	         id = 0;
         }else{
           // id starts as the current line count and is turned into a free line number below.
           id = appState.getLista_detalle_act().size();
         }
  	     
		 String can_parc = txt_cantidad.getText().toString();
		 
		 // A line is added only when the quantity text is non-empty and a product is current;
		 // otherwise the warning toast appears.
		 if (can_parc!=null && producto_act!=null && can_parc.length()>0){
  	      
		     // Line numbers are 1-based: with 3 lines already in the order, the new line gets reg
		     // 4, or the next number no line holds.
		     id = Utilidades.reg_libre(appState.getLista_detalle_act(), id+1);
  	      	 mb_pedidodt registro_dt = new mb_pedidodt();  
  	      	 
  	      	 String var_pre_dig="0",var_des_dig="0",var_can_dig="0",var_pre_base="0";
  	      	 Double vartot_lin=0.0,descx,cantx,preciox;
  	      	 
  	      	 if (producto_act.getPrecio().length()>0){
  	      		// The price comes from the price field with its formatting stripped, not from the
  	      		// product record, so an edited price is used when editing is enabled.
  	      		var_pre_dig=Utilidades.elim_formato_ini(String.valueOf(txtprecio.getText().toString()));
  	      	 }
  	      	 if (txt_cantidad.getText()!=null && txt_cantidad.getText().toString().length()>0){
  	      		var_can_dig=txt_cantidad.getText().toString();
  	      	 }
  	         if (txt_descuento.getText()!=null && txt_descuento.getText().toString().length()>0){
  	        	var_des_dig=txt_descuento.getText().toString();
  	         }
  	         
  	        // Missing price, quantity or discount stays "0", so parsing never sees empty text.
  	        Double var_pre=0.0;
  			preciox=Double.parseDouble(var_pre_dig);
  			descx=Double.parseDouble(var_des_dig);
  			cantx=Double.parseDouble(var_can_dig);
  			Double preciobas=Double.parseDouble(var_pre_dig);

  			// Example: price 10000, discount 5 and quantity 3 give a unit price of 9500 and a line
  			// total of 28500.
  			var_pre=preciox-(preciox*descx/100);
  			vartot_lin = var_pre*cantx;
  			
  			var_pre_dig=Utilidades.elim_formato_Double(String.valueOf(var_pre.intValue()));
  			// se guarda el precio base, sin descuento
  			var_pre_base=Utilidades.elim_formato_Double(String.valueOf(preciobas.intValue()));

  			// The record stores the undiscounted base price in both price fields, and keeps the
  			// quantity and discount percent as Double text such as "3.0" and "5.0". Tax, unit,
  			// name and catalog come from the product; order type and number and the warehouse come
  			// from appState.
  			registro_dt.setPddtipo(appState.getPedtipo()); 
  			registro_dt.setPddnumero(appState.getPednumero());
  			registro_dt.setPddreg(id.toString());
  			registro_dt.setPddproduct(producto_act.getCodigo());
  			registro_dt.setPddporiva(producto_act.getIva()); //porcentaje
  			registro_dt.setPddprecio(var_pre_base.toString());
  			registro_dt.setPddcant_pd(cantx.toString());
  			registro_dt.setPddcambio(descx.toString());
  			registro_dt.setPddunidad(producto_act.getUnidad());
  			registro_dt.setPddpreciob(var_pre_base.toString());
  			registro_dt.setPddnombre(producto_act.getNombre());
  			registro_dt.setPddimpoco("0");
  			registro_dt.setPddvolumen("0.0");  			
  			registro_dt.setPddadd("0");
  			registro_dt.setPddbodega(appState.getUsubodegaselec());
  			registro_dt.setPddtipodoc(appState.getTipBusqProduc());
  			registro_dt.setPdddesc("0");
            registro_dt.setPddcatalog(producto_act.getCatalogo());

  			// Appended to the list held by appState, so the line outlives this screen.
  			appState.getLista_detalle_act().add(registro_dt);

			Toast.makeText(getApplicationContext(),"Producto ingresado correctamente.", Toast.LENGTH_LONG).show(); 	
			// Clearing producto_act makes a second Add without a new search show the warning
			// instead of duplicating the line.
			producto_act=null;
			txtdetalle.setText("");
			txtdetalle2.setText("");
			txtnombre.setText("");			
			txtprecio.setText("");
            var_desmax = 0.0;
            txt_cantidad.setVisibility(View.GONE);   
            txt_descuento.setVisibility(View.GONE);
            
            txtdetalle.setVisibility(View.GONE);  
            txtnombre.setVisibility(View.GONE);   
            spinner_unidades.setVisibility(View.GONE);
            btn_agregar.setVisibility(View.GONE);
            btn_cancelar.setVisibility(View.GONE);
            txt_cantidad.setText("");
            txt_descuento.setText("");
			txtbuscar.setText("");

  	    }else{
       	    Toast.makeText(mContext, "Debe seleccionar un producto para agregar al pedido.", Toast.LENGTH_LONG).show();    
  	    }

      }
 
     /**
      * Recomputes the shown total when the discount changes, after checking the entry against the
      * product's discount.
      */
     private TextWatcher generalTextWatcher_des = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
       
        }

        public void afterTextChanged(Editable s) {
       	 
  	      
  	      if (producto_act!=null){
  	    	 
  	    	String var_des_dig="0",var_pre_dig="0",var_can_dig="0";
    	  	    
  	    	var_des_dig="0";

  	        	 // el descuento digitado no puede superar el del producto
  	        	 if (producto_act.getDescuento()!=null && producto_act.getDescuento().length()>0 && txt_descuento.getText()!=null && !txt_descuento.getText().toString().equals("0") && txt_descuento.getText().length()>0){
  	          	   if (Double.parseDouble(txt_descuento.getText().toString())>Double.parseDouble(producto_act.getDescuento())){
  	               	 Toast.makeText(getApplicationContext(), "El descuento no es válido.", Toast.LENGTH_LONG).show();
  	          	     txt_descuento.removeTextChangedListener(generalTextWatcher_des);
  	          	     txt_descuento.setText("");
  	          	     txt_descuento.addTextChangedListener(generalTextWatcher_des);
  	          	     var_des_dig="0";
  	          	   }else{
  	          		 var_des_dig=txt_descuento.getText().toString(); 
  	          	   }
  	        	 }else{
 	  	     	     var_des_dig="0";
   	          	     txt_descuento.removeTextChangedListener(generalTextWatcher_des);
   	          	     txt_descuento.setText("");
  	  	          	 txt_descuento.addTextChangedListener(generalTextWatcher_des);

  	        	 }
 
  	         // The price is read from the price field, like agregar_item, so a manual price change
  	         // is reflected.
  	         if (producto_act.getPrecio().length()>0){
  	           var_pre_dig=Utilidades.elim_formato_ini(String.valueOf(txtprecio.getText().toString()));			     
  	         }

  	         if (txt_cantidad.getText()!=null && txt_cantidad.getText().toString().length()>0){
  	           var_can_dig=txt_cantidad.getText().toString(); 
  	         }else{
	  	       var_can_dig="0";
	         }

  	         Double preciox = Double.parseDouble(var_pre_dig);
  			 Double descx = Double.parseDouble(var_des_dig);
  	         Double cantx = Double.parseDouble(var_can_dig);

  	         
			 // The total is price less the discount percent, times quantity, truncated to int.
			 // Example: 10000 at 10% for 2 gives 18000, which is stored in totalparc.
			 preciox = preciox-(preciox*descx/100);
			 preciox = preciox*cantx;
			 var_pre_dig=Utilidades.elim_formato_Double(String.valueOf(preciox.intValue()));
			 totalparc=preciox.intValue();

             // The unit shown comes from the first row of the last query, which after a unit pick
             // is the row for that unit.
             txtdetalle.setText("UND:"+lista_consulta.get(0).getUnidad().trim()+"  TOTAL:$"+Utilidades.Formatocomas(var_pre_dig));
             
  	      }
       
        }};

        /**
         * Recomputes the shown total when the quantity changes, using the same formula as the
         * discount watcher.
         */
        private TextWatcher generalTextWatcher_can = new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
           
            }

            public void afterTextChanged(Editable s) {
           	 
      	      
      	      if (producto_act!=null){
      	    	 
      	    	String var_des_dig="0",var_pre_dig="0",var_can_dig="0";
        	  	    
      	    	var_des_dig="0";

      	         if (producto_act.getPrecio().length()>0){
      	           var_pre_dig=Utilidades.elim_formato_ini(String.valueOf(txtprecio.getText().toString()));			     
      	         }

      	         if (txt_cantidad.getText()!=null && txt_cantidad.getText().toString().length()>0){
      	           var_can_dig=txt_cantidad.getText().toString(); 
      	         }else{
    	  	        var_can_dig="0";
    	         }

      	         // This watcher does not check the discount against the product's limit; it reads
      	         // the discount exactly as typed, and empty counts as 0.
      	         if (txt_descuento.getText()!=null && txt_descuento.getText().toString().length()>0){
   	       	        var_des_dig=txt_descuento.getText().toString(); 
     	         }else{
     	          	var_des_dig="0";
   	         }
 
      	         
      	         Double preciox = Double.parseDouble(var_pre_dig);
      			 Double descx = Double.parseDouble(var_des_dig);
      	         Double cantx = Double.parseDouble(var_can_dig);

      	         
    			 // Example: price 5000, no discount and quantity 4 give 20000 in both the detail
    			 // text and totalparc.
    			 preciox = preciox-(preciox*descx/100);
    			 preciox = preciox*cantx;
    			 var_pre_dig=Utilidades.elim_formato_Double(String.valueOf(preciox.intValue()));
    			 totalparc=preciox.intValue();

                 txtdetalle.setText("UND:"+lista_consulta.get(0).getUnidad().trim()+"  TOTAL:$"+Utilidades.Formatocomas(var_pre_dig));
                 
      	      }
           
            }};
  
}
