/*
 * Runs the order-entry screen for one customer order. It takes the order header from shared
 * application state and the customer from the local data sources. Products are looked up by code,
 * priced through a chain of discount and tax rules chosen by string flags, and kept in the shared
 * detail list on the application object. actualizar_list turns that list into display rows and
 * running totals, and the save, print and send paths read those back from the ListView. Saving
 * writes the header, replaces all stored lines, and updates the customer, user counter and
 * receivable records before the screen closes, prints or shares the order text.
 */
package bribevio.room;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import bribevio.room.data.mb_cartera;
import bribevio.room.data.mb_carteraDataSource;
import bribevio.room.data.mb_formapago;
import bribevio.room.data.mb_pedido;
import bribevio.room.data.mb_pedidoDataSource;
import bribevio.room.data.mb_pedidodt;
import bribevio.room.data.mb_pedidodtDataSource;
import bribevio.room.data.mb_producto;
import bribevio.room.data.mb_productoDataSource;
import bribevio.room.data.mb_usuario;
import bribevio.room.data.mb_usuarioDataSource;
import bribevio.room.data.mb_vinculado;
import bribevio.room.data.mb_vinculadoDataSource;
import bribevio.room.data.mb_vindesctoDataSource;
import bribevio.room.data.mb_vinmarca;
import bribevio.room.data.mb_vinmarcaDataSource;
import bribevio.room.utils.printControl;

/**
 * Activity that holds little data of its own: the order, its lines and nearly every behaviour
 * switch live on the Mng_application object in appState. Most methods read and write that shared
 * state, so the order in which onCreate, actualizar_list and guardar_ped run decides what the user
 * sees and what gets stored.
 */
public class MB_pedido extends Activity {
    
    /**
     * Views bound in onCreate. txt1 is the header line that actualizar_list rewrites with the
     * order number, term, total and optional volume sum.
     */
    private TextView txt2,txtvalpromed,  txtnombrepro, txt1 ;
    /**
     * txtvalor, txtcantidad, txtdescuento, txtdtnota and txtund2 are created again for every
     * product dialog, so they always refer to the dialog that is open now. The Agregar callback
     * reads its input from these fields.
     */
    private EditText txtbuscar,txtvalor,txtcantidad, txtdescuento, txtnota, txtdtnota,txtund2;
    private Button btn_finalizar, btn_cancelar,btn_guardar, btn_agregarprod,btn_buscar, btn_finalizar2;
    /**
     * Set to this activity in onCreate and used as the Context for data sources, dialogs and
     * toasts in every callback.
     */
    private Context mContext;
    /**
     * Application object shared with the other screens. It holds the order being edited, the
     * detail list (lista_detalle_act), the customer data and the configuration flags (var_*) that
     * select every pricing and layout branch here.
     */
    private Mng_application appState;
    private ListView lv;
    /**
     * Order header being edited. onCreate first gives it an empty placeholder, then replaces it
     * with the new order or the selected order from appState. Its pedactivo and pedomite values
     * decide whether any edit is allowed.
     */
    private mb_pedido pedido_act;
    private utilidades Utilidades;
    private mb_pedidodtDataSource pedidodtDataSource;
    private mb_vinculadoDataSource vinculadoDataSource;
    private mb_pedidoDataSource pedidoDataSource;
    private mb_usuarioDataSource Usuario_datasource;
    /**
     * Customer loaded once in onCreate from the order's customer code and branch. guardar_ped
     * passes it to vinculado_visitado after the lines are written.
     */
    private mb_vinculado vinculado_act;
    /**
     * Product found by the last search. It is set before the dialog opens and cleared by both
     * dialog buttons, so the dialog callbacks depend on it staying set while the dialog is open.
     */
    private mb_producto producto_act;
    
    private SimpleAdapter adapterS;
    private ProgressDialog progressDialog;
    /**
     * Maximum discount percent for the product in the dialog, kept as text. It decides whether the
     * discount field is shown, and the Agregar callback checks the typed discount against it.
     */
    private String desact = "0";
    /**
     * Price of the product in the dialog as whole-number text. The pricing steps in the search
     * handler rewrite it one after another, and it becomes the line's base price and the dialog
     * title amount.
     */
    private String prec = "0";
    /**
     * Cost read from catalog 000 when cost control is on. It is reset to "0" at the start of every
     * Agregar press.
     */
    private String wcosto = "0";
    /**
     * Product code of the row tapped last. Pop_eliminar needs it to be longer than one character
     * before it offers to delete.
     */
    private String sel_procodigo ="";
    
    /**
     * Set to "1" while a search dialog is open so further Enter presses or button clicks do not
     * stack more dialogs. Every dialog exit resets it to "0", and so does tapping the search
     * field.
     */
    private String bloqpop ="0";
    /**
     * Catalog codes worked out in onCreate. Only the first entry is used for product lookups,
     * policy discounts and each line's pddcatalog.
     */
    private String[] catalogos ={""};
    private String sel_pronombre="", sel_dtnota= "",sel_proreg ="";
    /**
     * Formatted totals written by actualizar_list and read by Imprimir and sendPedido_texto. The
     * print and send paths overwrite total with the tax-inclusive figure. The untouched value "0"
     * is also part of guardar_ped's empty-order test.
     */
    private String total = "0",totaliva = "0",totalimpconsu = "0";
    private LinearLayout ll_nota;
    private TableLayout tb_botones,tb_pop_producto;
    /**
     * Field labels picked per search from var_lbcan and var_lbund2. The Agregar callback reuses
     * lb_unidad2 in its missing-value message.
     */
    private String lb_cantidad, lb_unidad2;
    
    /**
     * Created while the activity is constructed on the main thread, so the runnable that gps_pause
     * posts from its worker thread runs on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Replaced on every row tap with a new fade used as touch feedback.
     */
    Animation animation;

    /**
     * Row maps that back the ListView adapter. actualizar_list replaces the list instead of
     * changing it in place. The end of onCreate reads its size to decide whether to open the
     * product picker straight away.
     */
    private List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The application object is read first because every later step, including the layout
        // choices, depends on its flags.
        appState = ((Mng_application) getApplicationContext());
        Utilidades = new utilidades();
        setContentView(R.layout.pedido);
        txt1 =   (TextView) findViewById(R.id.txt1);
        txt2 =   (TextView) findViewById(R.id.txt2);
        txt2.setText(appState.getVinnombre());
        lv = (ListView) findViewById(R.id.listview);
        
        ll_nota = (LinearLayout) findViewById(R.id.content_nota);
        // The note panel stays hidden until the Notas menu item calls Abrir_nota.
        ll_nota.setVisibility(View.GONE);
        
        // Clears the partial value left by any earlier order. actualizar_list sets it again from
        // the real line sum whenever lines exist.
        appState.setPedvalparcial("0");
        txtnota= (EditText) findViewById(R.id.txtnota);
        btn_guardar = (Button) findViewById(R.id.btn_guardar);
        btn_cancelar= (Button) findViewById(R.id.btn_cancelar);
        btn_finalizar2= (Button) findViewById(R.id.btn_cerrardoc2);
        btn_finalizar= (Button) findViewById(R.id.btn_cerrardoc);
        btn_agregarprod= (Button) findViewById(R.id.btn_agregarpro);
        tb_botones =(TableLayout) findViewById(R.id.tb_botones);
        btn_buscar= (Button) findViewById(R.id.btn_buscar);
        tb_pop_producto = (TableLayout) findViewById(R.id.tb_pop_producto);
        txtbuscar= (EditText) findViewById(R.id.txtbuscar);
        
        // Placeholder only. It is replaced a few lines below by the order taken from shared state.
        pedido_act = new mb_pedido();
        
        // Returns false for every key because the switch has no cases, so all typing reaches the
        // note field unchanged.
        txtnota.setOnKeyListener(new View.OnKeyListener() {
                                 
                                 public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                      switch (keyCode) {
                                                      
                                                      }
                                                      return false;
                                                      
                                                      }
                                 });
        
        mContext = this;
        String wplazo="";
        
        if (pedido_act.getPedplazo()!=null)
        {
            if (pedido_act.getPedplazo().length()>0)
            {
                wplazo = " Plz:"+pedido_act.getPedplazo();
            }
        }
        // A newly created order takes precedence over the selected existing one. guardar_ped uses
        // the same non-null test to decide whether to advance the user's document counter.
        if (appState.getPedido_new()!=null)
        {
            pedido_act = appState.getPedido_new();
        }
        else
        {
            pedido_act = appState.getPedido_act();
        }
        
        // An order with pedactivo "SI" is treated as already synchronised. Removing the key
        // listener makes the note read-only, and every other edit path checks the same flag.
        if (pedido_act.getPedactivo().equals("SI"))
        {
            txtnota.setKeyListener(null);
        }
        txtnota.setText(pedido_act.getPednota());
        
        vinculadoDataSource = new mb_vinculadoDataSource(mContext);
        vinculadoDataSource.open();
        // The customer is found by the order's customer code and branch. That data later feeds the
        // discounts, the printed ticket and the visited mark written on save.
        vinculado_act = vinculadoDataSource.cons_vinculado(pedido_act.getPedvincula(),pedido_act.getPedsucur());
        // The customer discount is parsed as a whole number here and used as a percentage in many
        // price steps. Text such as "10.5" makes Integer.valueOf throw NumberFormatException,
        // which ends onCreate.
        appState.setVindescuento(Integer.valueOf(vinculado_act.getVindcto_c1()));
        
        vinculadoDataSource.close();
        
        
        // Lines gathered by a catalog screen are waiting in lista_detalle_pro, so the user is
        // asked whether to take them into this order.
        if ((appState.getLista_detalle_pro()!=null) && (appState.getLista_detalle_pro().size()>0))
        {
            Productos_tem();
        }
        
        String[] arrayPro = {""};
        
        // usubloqcat picks the catalog source. With "0" it is every catalog in the user's sales
        // list split on "+", for example "01+02" gives {"01","02"}. With "2" it is the single
        // locked catalog. Any other value uses the customer's catalog.
        if ( (appState.getUsubloqcat().equals("0")) )
        {
            catalogos = Utilidades.split(appState.getUsucataventas(),"+");
            
        }
        else
        {
            if (appState.getUsubloqcat().equals("2"))
            {
                catalogos = new String[]{appState.getVar_catabloq().toString()};
                // A locked catalog of 050 or 051 expands to both codes. Lookups still use only the
                // first entry, "050".
                if ((appState.getVar_catabloq().equals("050") ) || (appState.getVar_catabloq().equals("051") ) )
                {
                    catalogos = new String[]{"050", "051"};
                }
            }
            else{
                
                catalogos = new String[]{appState.getVincatalog().toString()};
            }
        }
        
        
        // When var_fpdesc is "1", the discount percent of the order's payment method is stored in
        // shared state. Otherwise that percent is set to "0".
        if (appState.getVar_fpdesc().equals("1"))
        {
            vinculadoDataSource = new mb_vinculadoDataSource(mContext);
            vinculadoDataSource.open();
            mb_formapago reg = vinculadoDataSource.getFormasPagoReg(pedido_act.getPedfpago());
            vinculadoDataSource.close();
            appState.setVar_fpdesc_porc(reg.getFpgdescto());
            
        }
        else{
            appState.setVar_fpdesc_porc("0");
        }
        
        // A customer catalog of "view" overrides the choice made above and falls back to the
        // user's own sales catalogs.
        if ( (appState.getVincatalog().equals("view")) )
        {
            catalogos = Utilidades.split(appState.getUsucataventas(),"+");
            
        }
        
        if ( (catalogos.equals(null)) || (catalogos.length==0) || (catalogos[0].toString().length() < 0)  )
        {
            catalogos = new String[]{"01"};
        }
        
        
        // First header text, drawn before any line total is known. actualizar_list rewrites it
        // straight after with the real sum.
        txt1.setText(appState.getPedtipo()+" # "+appState.getPednumero()+"  Plz:"+wplazo+" TOTAL: $"+total);
        appState.setPedvalparcial(String.valueOf(total));
        
        // Enter in the search box runs the same search as the button. Returning true for Enter
        // stops the key from reaching the field, and every other key is passed through.
        txtbuscar.setOnKeyListener(new View.OnKeyListener() {
                                   public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                        boolean flag = false;
                                                        
                                                        switch (keyCode) {
                                                        case KeyEvent.KEYCODE_ENTER:
                                                            btn_buscar.performClick();
                                                            flag = true;
                                                            break;
                                                        }
                                                        return flag;
                                                        }
                                   });
        
        
        // Draws whatever lines are already in the shared list, such as those of a reopened order,
        // and recomputes total before the buttons are wired.
        actualizar_list();
        
        
        // With var_chars "N", product codes are numeric, so the numeric keyboard is shown.
        if (appState.getVar_chars().equals("N"))
        {
            txtbuscar.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        
        // Both buttons only hide the note panel. The note text is read from txtnota when
        // guardar_ped runs, so "cancel" does not throw away what was typed.
        btn_guardar.setOnClickListener(new View.OnClickListener() {
                                       
                                       public void onClick(View v) {
                                                           
                                                           ll_nota.setVisibility(View.GONE);
                                                           }
                                       });
        
        btn_cancelar.setOnClickListener(new View.OnClickListener() {
                                        
                                        public void onClick(View v) {
                                                            
                                                            ll_nota.setVisibility(View.GONE);
                                                            }
                                        });
        
        
        // Saving is offered only for orders with pedactivo "NO". A synchronised order shows a
        // message and nothing is written.
        btn_finalizar.setOnClickListener(new View.OnClickListener() {
                                         
                                         public void onClick(View v) {
                                                             
                                                             
                                                             if (pedido_act.getPedactivo().equals("NO") )
                                                             {
                                                                 
                                                                 Pop_cerrar_fac("Verificar", "Seguro de guardar este el pedido.");
                                                             }
                                                             else{
                                                                 Toast.makeText(getBaseContext(), "El Documento no puede ser modificado, se encuentra sincronizado", Toast.LENGTH_SHORT).show();
                                                             }
                                                             
                                                             
                                                             }
                                         });
        
        
        // Second finalize button, shown only in the inline search layout (var_poppro "1"), with
        // the same rules as btn_finalizar.
        btn_finalizar2.setOnClickListener(new View.OnClickListener() {
                                          
                                          public void onClick(View v) {
                                                              
                                                              
                                                              if (pedido_act.getPedactivo().equals("NO") )
                                                              {
                                                                  
                                                                  Pop_cerrar_fac("Verificar", "Seguro de guardar este el pedido.");
                                                              }
                                                              else{
                                                                  Toast.makeText(getBaseContext(), "El Documento no puede ser modificado, se encuentra sincronizado", Toast.LENGTH_SHORT).show();
                                                              }
                                                              
                                                              
                                                              }
                                          });
        
        // Opens the product picker chosen by agregar_prod from the search mode.
        btn_agregarprod.setOnClickListener(new View.OnClickListener() {
                                           
                                           public void onClick(View v) {
                                                               
                                                               agregar_prod();
                                                               
                                                               }
                                           });
        
        
        // Tapping a row selects that line for deletion. It copies the row's code, name, note and
        // line id into the sel_* fields that Pop_eliminar reads.
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> arg0, View arg1,
                                int position, long arg3) {
        // Get the row item data associated with the touched view
        
        HashMap<String, String> Item = (HashMap<String, String>)lv.getItemAtPosition(position);
        // The keys are the ones actualizar_list writes. "producto", "nombre" and "reg" are present
        // in every row.
        sel_procodigo  = Item.get("producto").toString();
        sel_pronombre = Item.get("nombre").toString();
        
        if (Item.get("dtnota")!=null)
        {
            sel_dtnota = Item.get("dtnota").toString();
        }
        else{
            sel_dtnota = ".";
        }
        
        String sereg=Item.get("reg").toString();
        // "reg" is stored as " R:" plus pddreg, so taking the text after the colon gives back the
        // line id. For example " R:4" becomes "4", which Pop_eliminar matches against each line's
        // pddreg.
        sel_proreg= sereg.substring(sereg.indexOf(':') + 1, sereg.length());
        
        // Synchronised orders are rejected first. Open orders are then rejected if already printed
        // (pedomite "SI"), and only the rest reach the delete confirmation.
        if (pedido_act.getPedactivo().equals("NO") )
        {
            
            if ((pedido_act.getPedomite()!=null)&& (pedido_act.getPedomite().equals("SI")))
            {
                Toast.makeText(getBaseContext(), "El Documento no puede ser modificado, se encuentra impreso", Toast.LENGTH_SHORT).show();
            }
            else{
                Pop_eliminar("Verificar", "Seguro de Eliminar.");
            }
            
        }
        else{
            Toast.makeText(getBaseContext(), "El Documento no puede ser modificado, se encuentra sincronizado", Toast.LENGTH_SHORT).show();
        }
        
        // The fade runs on the tapped row whatever the outcome above, as visual feedback only.
        animation = new AlphaAnimation(0.5f, 1.2f);
    animation.setDuration(2500);
    arg1.startAnimation(animation);
        
        }
        };
        
        lv.setOnItemClickListener(listener);
        // Tapping the search field clears the dialog guard. Of all the search outcomes, only the
        // max-items alert leaves bloqpop at "1", so this tap is what reopens search after it.
        txtbuscar.setOnClickListener(new View.OnClickListener() {
                                     
                                     public void onClick(View v) {
                                                         bloqpop = "0";
                                                         }
                                     });
        
        // Looks up the typed code and opens a dialog priced for this customer and configuration.
        // Pressing Agregar there validates the entry and appends a new line to the shared detail
        // list.
        btn_buscar.setOnClickListener(new View.OnClickListener() {
                                      
                                      public void onClick(View v) {
                                                          
                                                          
                                                          // A printed order can no longer take products, so
                                                          // the search stops before any lookup.
                                                          if ((pedido_act.getPedomite()!=null)&& (pedido_act.getPedomite().equals("SI")))
                                                          {
                                                              Toast.makeText(getBaseContext(), "El Documento no puede ser modificado, se encuentra impreso", Toast.LENGTH_SHORT).show();
                                                          }
                                                          else{
                                                              
                                                              
                                                              
                                                              // Only one search dialog at a time. The flag is set
                                                              // before the lookup and every exit path clears it
                                                              // again.
                                                              if (bloqpop.equals("0"))
                                                              {
                                                                  bloqpop= "1";
                                                                  
                                                                  String buscar=  txtbuscar.getText().toString().trim();
                                                                  
                                                                  
                                                                  
                                                                  // An empty search box skips the lookup and falls
                                                                  // through to the message asking for a code.
                                                                  if ((buscar!=null)&& (buscar.length() > 0) )
                                                                  {
                                                                      mb_productoDataSource productoDataSource = new mb_productoDataSource(mContext);
                                                                      
                                                                      productoDataSource.open();
                                                                      // Looks up the code in the first catalog and uses
                                                                      // only the first match. The "0" argument is passed
                                                                      // through unchanged.
                                                                      List<mb_producto> lista_consulta = productoDataSource.getProductos_list_und(catalogos[0].toString().trim(),buscar,"0");
                                                                      productoDataSource.close();
                                                                      if ((lista_consulta!=null)  && (lista_consulta.size() > 0) )
                                                                      {
                                                                          
                                                                          producto_act = lista_consulta.get(0);
                                                                          
                                                                          String codigo = producto_act.getCodigo();
                                                                          
                                                                          // The quantity label depends on var_lbcan: "2" means
                                                                          // a weight in kilograms, and every other value shows
                                                                          // a plain quantity.
                                                                          if (appState.getVar_lbcan().equals("1"))
                                                                          {
                                                                              lb_cantidad = "Cantidad";
                                                                          }
                                                                          else{
                                                                              if (appState.getVar_lbcan().equals("2"))
                                                                              {
                                                                                  lb_cantidad = "Peso Kg";
                                                                              }
                                                                              else{
                                                                                  lb_cantidad = "Cantidad";
                                                                              }
                                                                          }
                                                                          
                                                                          
                                                                          
                                                                          // The label for the second unit field: "2" units,
                                                                          // "3" gallons, and "1" or anything else kilograms.
                                                                          if (appState.getVar_lbund2().equals("1"))
                                                                          {
                                                                              lb_unidad2 =  "Peso Kg";
                                                                          }
                                                                          else{
                                                                              if (appState.getVar_lbund2().equals("2"))
                                                                              {
                                                                                  
                                                                                  lb_unidad2 =  "Unidades";
                                                                              }
                                                                              else if (appState.getVar_lbund2().equals("3"))
                                                                              {
                                                                                  
                                                                                  lb_unidad2 =  "Galones";
                                                                              }
                                                                              else{
                                                                                  
                                                                                  lb_unidad2 =  "Peso Kg";
                                                                              }
                                                                          }
                                                                          
                                                                          
                                                                          
                                                                          // The allowed discount comes from the customer in
                                                                          // mode 5 and from the product otherwise. Mode 11
                                                                          // forces it to "0", which hides the discount field
                                                                          // and caps any typed discount at zero.
                                                                          if (appState.getVar_tipbus().equals("5") )
                                                                          {
                                                                              desact = appState.getVindescuento().toString();
                                                                          }
                                                                          else{
                                                                              desact = producto_act.getDescuento();
                                                                              
                                                                          }
                                                                          
                                                                          
                                                                          
                                                                          if (appState.getVar_tipbus().equals("11") )
                                                                          {
                                                                              desact = "0";
                                                                          }
                                                                          
                                                                          
                                                                          
                                                                          // New views for each dialog, so no listener or text
                                                                          // carries over from an earlier product.
                                                                          txtdtnota = new EditText(mContext);
                                                                          txtdtnota.setInputType(InputType.TYPE_CLASS_TEXT);
                                                                          txtdtnota.setHint("Nota de producto");
                                                                          txtvalpromed = new TextView(mContext);
                                                                          txtnombrepro = new TextView(mContext);
                                                                          txtvalor = new EditText(mContext);
                                                                          txtnombrepro.setText ("  "+producto_act.getNombre()) ;
                                                                          // Signed decimal input is allowed in the price,
                                                                          // quantity, discount and second-unit fields, and
                                                                          // each value is cleaned with the elim_formato
                                                                          // helpers before parsing.
                                                                          txtvalor.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED );
                                                                          
                                                                          txtcantidad = new EditText(mContext);
                                                                          txtcantidad.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED );
                                                                          
                                                                          txtdescuento = new EditText(mContext);
                                                                          txtdescuento.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED );
                                                                          
                                                                          txtund2 = new EditText(mContext);
                                                                          txtund2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED );
                                                                          
                                                                          // Layout
                                                                          LinearLayout campos = new LinearLayout(mContext);
                                                                          campos.setOrientation(LinearLayout.VERTICAL);
                                                                          
                                                                          
                                                                          txtvalor.setHint("Precio");
                                                                          txtcantidad.setHint(lb_cantidad);
                                                                          txtdescuento.setHint("Descuento");
                                                                          txtund2.setHint(lb_unidad2);
                                                                          
                                                                          // The price starts as the product's list price.
                                                                          // Every step below reads and rewrites it as
                                                                          // whole-number text, so a list price with decimals
                                                                          // makes the Integer.valueOf calls throw.
                                                                          prec = lista_consulta.get(0).getPrecio();
                                                                          
                                                                          // A missing product discount counts as "0" so the
                                                                          // parseDouble calls below always get a number.
                                                                          String descu_pro = lista_consulta.get(0).getDescuento();
                                                                          
                                                                          if (descu_pro == null || descu_pro.length() < 1)
                                                                          {
                                                                              descu_pro ="0";
                                                                          }
                                                                          
                                                                          // Mode 5 takes the product discount off the list
                                                                          // price with integer arithmetic. For example 10000
                                                                          // at 15 percent gives 150000/100 = 1500 off, leaving
                                                                          // 8500. A percent such as 12.5 is cut to 12 by
                                                                          // intValue first.
                                                                          if (appState.getVar_tipbus().equals("5") )
                                                                          {
                                                                              Double des_int = Double.parseDouble(descu_pro);
                                                                              Integer des = (Integer.valueOf(prec) * des_int.intValue())/100;
                                                                              Integer total = Integer.valueOf(prec)- des.intValue();
                                                                              prec = total.toString();
                                                                          }
                                                                          
                                                                          // Mode 7 looks up a per-brand discount for this
                                                                          // customer and takes it off the current price. When
                                                                          // no record exists for the customer and brand, the
                                                                          // price stays as it was.
                                                                          if (appState.getVar_tipbus().equals("7") )
                                                                          {
                                                                              mb_vinmarcaDataSource  vinmarcaDataSource = new mb_vinmarcaDataSource(mContext);
                                                                              vinmarcaDataSource.open();
                                                                              mb_vinmarca res = vinmarcaDataSource.cons_vinmarca(appState.getVincedula() , lista_consulta.get(0).getMarca() );
                                                                              vinmarcaDataSource.close();
                                                                              Double des_int = Double.parseDouble(descu_pro);
                                                                              
                                                                              if (res != null)
                                                                              {
                                                                                  Integer des = (Integer.valueOf(prec) * Integer.parseInt(res.getVmdesc()))/100;
                                                                                  Integer total = Integer.valueOf(prec)- des.intValue();
                                                                                  prec = total.toString();
                                                                              }
                                                                          }
                                                                          
                                                                          
                                                                          
                                                                          // Mode 4 with a customer discount keeps the smaller
                                                                          // of the product and customer percents in descu_pro.
                                                                          // For example product 20 and customer 10 give 10,
                                                                          // and product 5 and customer 10 give 5.
                                                                          if (appState.getVindescuento() >  0)
                                                                          {
                                                                              if (appState.getVar_tipbus().equals("4") )
                                                                              {
                                                                                  Double des_pro = Double.parseDouble(descu_pro);
                                                                                  Double des_vin = Double.parseDouble(appState.getVindescuento().toString());
                                                                                  if (des_pro <= des_vin)
                                                                                  {
                                                                                      descu_pro = lista_consulta.get(0).getDescuento();
                                                                                  }
                                                                                  else
                                                                                  {
                                                                                      descu_pro = appState.getVindescuento().toString();
                                                                                  }
                                                                              }
                                                                          }
                                                                          
                                                                          // Every product whose brand is set and is neither
                                                                          // "13" nor "." loses the customer discount on top of
                                                                          // any earlier step, whatever the mode. For example
                                                                          // 8500 after mode 5 with a customer 10 percent
                                                                          // becomes 8500 - 850 = 7650.
                                                                          if (lista_consulta.get(0).getMarca() != null)
                                                                          {
                                                                              if ((!lista_consulta.get(0).getMarca().equals("13")) && (!lista_consulta.get(0).getMarca().equals(".")))
                                                                              {
                                                                                  
                                                                                  Integer des = (Integer.valueOf(prec) * appState.getVindescuento().intValue())/100;
                                                                                  Integer total = Integer.valueOf(prec)- des.intValue();
                                                                                  prec = total.toString();
                                                                              }
                                                                          }
                                                                          
                                                                          if (appState.getVar_tipbus().equals("8") )
                                                                          {
                                                                              Double des_pro = Double.parseDouble(descu_pro);
                                                                              Double des_vin = Double.parseDouble(appState.getVindescuento().toString());
                                                                          }
                                                                          
                                                                          
                                                                          if (appState.getVar_tipbus().equals("9") )// todos excepto la marca 13
                                                                          {
                                                                              Double des_pro = Double.parseDouble(descu_pro);
                                                                              
                                                                              if (!lista_consulta.get(0).getMarca().equals("13") )
                                                                              {
                                                                                  Double des_vin = Double.parseDouble(appState.getVindescuento().toString());
                                                                                  
                                                                                  // Starts again from the list price, not the current
                                                                                  // price, so any reduction made above is replaced.
                                                                                  // For example list 10000 and customer 10 give 9000.
                                                                                  Integer des = (Integer.valueOf(lista_consulta.get(0).getPrecio()) * Integer.parseInt(appState.getVindescuento().toString()))/100;
                                                                                  Integer total = Integer.valueOf(lista_consulta.get(0).getPrecio())- des.intValue();
                                                                                  prec = total.toString();
                                                                              }
                                                                              
                                                                          }
                                                                          
                                                                          if (appState.getVar_tipbus().equals("11") )// desc by tipo
                                                                          {
                                                                              
                                                                              
                                                                              // Products with protipodes "desv" take the customer
                                                                              // percent and all others take the product percent,
                                                                              // both off the list price. The product percent goes
                                                                              // through Integer.parseInt, so a value such as "5.5"
                                                                              // throws here.
                                                                              if (lista_consulta.get(0).getProtipodes().equals("desv") )
                                                                              {
                                                                                  Integer des = (Integer.valueOf(lista_consulta.get(0).getPrecio()) * Integer.parseInt(appState.getVindescuento().toString()))/100;
                                                                                  Integer total = Integer.valueOf(lista_consulta.get(0).getPrecio())- des.intValue();
                                                                                  prec = total.toString();
                                                                                  
                                                                              }
                                                                              else
                                                                              {
                                                                                  Double des_pro = Double.parseDouble(descu_pro);
                                                                                  Integer des = (Integer.valueOf(lista_consulta.get(0).getPrecio()) * Integer.parseInt(descu_pro))/100;
                                                                                  Integer total = Integer.valueOf(lista_consulta.get(0).getPrecio())- des.intValue();
                                                                                  prec = total.toString();
                                                                              }
                                                                              
                                                                          }
                                                                          
                                                                          
                                                                          
                                                                          // With printer types 3 and 6 the per-unit
                                                                          // consumption tax is added to the unit price. For
                                                                          // example 7650 plus 300 gives 7950.
                                                                          if ((appState.getEmptipoimp().equals("3")) || (appState.getEmptipoimp().equals("6")))
                                                                          {
                                                                              
                                                                              Integer val_dein= Integer.valueOf(prec);
                                                                              Integer val_ult= Integer.valueOf(lista_consulta.get(0).getImpoconsumo()) + val_dein ;
                                                                              prec = val_ult.toString();
                                                                          }
                                                                          
                                                                          
                                                                          
                                                                          
                                                                          // Mode 14 undoes everything above: the price returns
                                                                          // to the list price and descu_pro to the product's
                                                                          // own discount.
                                                                          if (appState.getVar_tipbus().equals("14") )
                                                                          {
                                                                              descu_pro = lista_consulta.get(0).getDescuento();
                                                                              prec = lista_consulta.get(0).getPrecio();
                                                                              Integer total= Integer.valueOf(prec);
                                                                              prec = total.toString();
                                                                          }
                                                                          
                                                                          // Discount-policy pricing starts again from the list
                                                                          // price. The customer discount, if any, is taken off
                                                                          // first, and the result val_prod is the base for the
                                                                          // policy percent.
                                                                          if (appState.getVar_poldes().equals("1") )
                                                                          {
                                                                              
                                                                              prec = lista_consulta.get(0).getPrecio();
                                                                              Double val_prod  = 0.0;
                                                                              
                                                                              if ((appState.getVindescuento() != null) && (!appState.getVindescuento().equals("0"))  && (!appState.getVindescuento().equals("0.0"))   )
                                                                              {
                                                                                  Double des_pro = Double.parseDouble(descu_pro);
                                                                                  Double des_vin = Double.parseDouble(appState.getVindescuento().toString());
                                                                                  
                                                                                  Integer des = (Integer.valueOf(lista_consulta.get(0).getPrecio()) * Integer.parseInt(appState.getVindescuento().toString()))/100;
                                                                                  Integer total = Integer.valueOf(lista_consulta.get(0).getPrecio())- des.intValue();
                                                                                  prec = total.toString();
                                                                                  
                                                                                  val_prod  = Double.parseDouble(total.toString());
                                                                              }
                                                                              else{
                                                                                  val_prod  = Double.parseDouble(lista_consulta.get(0).getPrecio());
                                                                              }
                                                                              
                                                                              Date t = new Date();
                                                                              
                                                                              mb_vindesctoDataSource vindesctoDataSource = new mb_vindesctoDataSource(mContext);
                                                                              vindesctoDataSource.open();
                                                                              // The policy lookup gets the customer, product code,
                                                                              // first catalog, stock quantity, today's date
                                                                              // formatted by getDateFormatnum, brand, line and
                                                                              // branch, and returns a percent as text. The four
                                                                              // "." arguments and the repeated branch are passed
                                                                              // as they stand.
                                                                              String descto_politicas = vindesctoDataSource.descPoliticas_Base_cursor(appState.getVincedula() , lista_consulta.get(0).getCodigo(), catalogos[0].toString().trim(),lista_consulta.get(0).getCantidad(),
                                                                                                                                                 appState.getDateFormatnum().format(t) ,
                                                                                                                                                 lista_consulta.get(0).getMarca(),
                                                                                                                                                 lista_consulta.get(0).getLinea(),".",".",".",".",appState.getVinsucur(),appState.getVar_ctrpdes(), appState.getVinsucur());
                                                                              
                                                                              
                                                                              
                                                                              vindesctoDataSource.close();
                                                                              // Applies the policy percent only when var_desvin is
                                                                              // "1", cutting off decimals. For example 8500 at 10
                                                                              // percent gives 850.0 off, leaving 7650.0, stored as
                                                                              // "7650".
                                                                              if (appState.getVar_desvin().equals("1") )
                                                                              {
                                                                                  Double des_prod = Double.parseDouble(descto_politicas);
                                                                                  Double des = (val_prod *des_prod)/100;
                                                                                  Double total = (val_prod )- des;
                                                                                  prec = String.valueOf(total.intValue());
                                                                              }
                                                                              
                                                                              
                                                                          }
                                                                          // With var_predef "1" the price field is pre-filled
                                                                          // with the computed price. Otherwise it is hidden,
                                                                          // and the Agregar callback uses the computed price
                                                                          // because the field is not visible.
                                                                          if (appState.getVar_predef().equals("1"))
                                                                          {
                                                                              txtvalor.setText(Utilidades.elim_formato_Double("$"+ Utilidades.Formatocomas(prec)));
                                                                          }
                                                                          else
                                                                          {
                                                                              txtvalor.setVisibility(View.GONE);
                                                                          }
                                                                          // With a second unit and average weight both on, the
                                                                          // two amount fields are linked through the product's
                                                                          // average weight (volumen), so typing in either one
                                                                          // fills the other.
                                                                          if (appState.getVar_und2().equals("1") && appState.getVar_pesopro().equals("1"))
                                                                          {
                                                                              if (appState.getVar_pesopro().equals("1"))
                                                                              {
                                                                                  
                                                                                  txtvalpromed.setText("  Peso Promedio:"+producto_act.getVolumen()+" Kg");
                                                                                  txtvalpromed.setVisibility(View.VISIBLE);
                                                                              }
                                                                              else{
                                                                                  txtvalpromed.setVisibility(View.GONE);
                                                                              }
                                                                              
                                                                              
                                                                              // Units typed: the weight field follows as units * average weight
                                                                              txtund2.setOnKeyListener(new View.OnKeyListener() {
                                                                                                       public boolean onKey (View v, int keyCode, KeyEvent event) {
                                                                                                                             // On key-down the pressed character is not in the
                                                                                                                             // field yet, so it is appended to the current text
                                                                                                                             // to get the value after the key. Delete clears both
                                                                                                                             // fields instead of recomputing.
                                                                                                                             if ((event.getAction() == KeyEvent.ACTION_DOWN)  ) {
                                                                                                                                 
                                                                                                                                 if (appState.getVar_pesopro().equals("1"))
                                                                                                                                 {
                                                                                                                                     if (keyCode== KeyEvent.KEYCODE_DEL){
                                                                                                                                         
                                                                                                                                         txtcantidad.setText("");
                                                                                                                                         txtund2.setText("");
                                                                                                                                         
                                                                                                                                     }
                                                                                                                                     else{
                                                                                                                                         
                                                                                                                                         char pressedKey = (char) event.getUnicodeChar();
                                                                                                                                         
                                                                                                                                         // Weight is units times average weight. For example
                                                                                                                                         // "3" units at a volumen of 2.5 gives 7.5, which
                                                                                                                                         // goes into the quantity field.
                                                                                                                                         String cant = txtund2.getText().toString() + pressedKey;
                                                                                                                                         if (cant.length() > 0)
                                                                                                                                         {
                                                                                                                                             Double valvol = Double.valueOf(producto_act.getVolumen());
                                                                                                                                             Double valcan = Double.valueOf(cant);
                                                                                                                                             
                                                                                                                                             Double  total = valcan *  valvol;
                                                                                                                                             
                                                                                                                                             // Formatting with "###0.##" and parsing back rounds
                                                                                                                                             // to at most two decimals before the value is shown.
                                                                                                                                             DecimalFormat formateador = new DecimalFormat("###0.##");
                                                                                                                                             try {
                                                                                                                                                 total = formateador.parse(formateador.format(total)).doubleValue();
                                                                                                                                             } catch (ParseException e) {
                                                                                                                                                 e.printStackTrace();
                                                                                                                                             }
                                                                                                                                             
                                                                                                                                             
                                                                                                                                             
                                                                                                                                             txtcantidad.setText(total.toString());
                                                                                                                                             
                                                                                                                                         }
                                                                                                                                         else{
                                                                                                                                             txtcantidad.setText("");
                                                                                                                                         }
                                                                                                                                         
                                                                                                                                     }
                                                                                                                                     
                                                                                                                                 }
                                                                                                                             }
                                                                                                                             // Returning false lets the field process the key as
                                                                                                                             // usual, so the typed character still appears.
                                                                                                                             return false;
                                                                                                                             }
                                                                                                       });
                                                                              
                                                                              
                                                                              
                                                                              // Weight typed: the units field follows as weight / average weight
                                                                              txtcantidad.setOnKeyListener(new View.OnKeyListener() {
                                                                                                           public boolean onKey (View v, int keyCode, KeyEvent event) {
                                                                                                                                 if ((event.getAction() == KeyEvent.ACTION_DOWN)  ) {
                                                                                                                                     
                                                                                                                                     if (appState.getVar_pesopro().equals("1"))
                                                                                                                                     {
                                                                                                                                         if (keyCode== KeyEvent.KEYCODE_DEL){
                                                                                                                                             
                                                                                                                                             txtcantidad.setText("");
                                                                                                                                             txtund2.setText("");
                                                                                                                                             
                                                                                                                                         }
                                                                                                                                         else{
                                                                                                                                             
                                                                                                                                             char pressedKey = (char) event.getUnicodeChar();
                                                                                                                                             
                                                                                                                                             String cant = txtcantidad.getText().toString() + pressedKey;
                                                                                                                                             if (cant.length() > 0)
                                                                                                                                             {
                                                                                                                                                 Double valvol = Double.valueOf(producto_act.getVolumen());
                                                                                                                                                 Double valcan = Double.valueOf(cant);
                                                                                                                                                 // Units are weight divided by average weight. For
                                                                                                                                                 // example "10" kg at 3 kg each gives 3.333…, rounded
                                                                                                                                                 // to 3.33 for the second-unit field.
                                                                                                                                                 Double total = valcan / valvol;
                                                                                                                                                 
                                                                                                                                                 DecimalFormat formateador = new DecimalFormat("###0.##");
                                                                                                                                                 try {
                                                                                                                                                     total = formateador.parse(formateador.format(total)).doubleValue();
                                                                                                                                                 } catch (ParseException e) {
                                                                                                                                                     e.printStackTrace();
                                                                                                                                                 }
                                                                                                                                                 
                                                                                                                                                 
                                                                                                                                                 
                                                                                                                                                 txtund2.setText(total.toString());
                                                                                                                                                 
                                                                                                                                             }
                                                                                                                                             else{
                                                                                                                                                 txtund2.setText("");
                                                                                                                                             }
                                                                                                                                             
                                                                                                                                         }
                                                                                                                                         
                                                                                                                                     }
                                                                                                                                 }
                                                                                                                                 return false;
                                                                                                                                 }
                                                                                                           });
                                                                              
                                                                              
                                                                              
                                                                              
                                                                          }
                                                                          
                                                                          // The average-weight line goes first in the dialog,
                                                                          // but only when var_pesopro is "1".
                                                                          if (appState.getVar_pesopro().equals("1"))
                                                                          {
                                                                              campos.addView(txtvalpromed);
                                                                          }
                                                                          
                                                                          campos.addView(txtnombrepro);
                                                                          campos.addView(txtcantidad);
                                                                          
                                                                          
                                                                          // The discount field is offered only in modes other
                                                                          // than 3 and 6 and only when the allowed discount is
                                                                          // non-zero and not empty. Otherwise the field stays
                                                                          // unattached and empty, and the Agregar callback
                                                                          // uses "0".
                                                                          if (desact != null && !appState.getVar_tipbus().equals("3") && !appState.getVar_tipbus().equals("6")
                                                                              && !desact.equals("0.00") && !desact.equals("0.0") &&  !desact.equals("0") &&  !desact.equals("")
                                                                              )
                                                                          {
                                                                              
                                                                              campos.addView(txtdescuento);
                                                                          }
                                                                          
                                                                          
                                                                          // Without a visible second-unit field the value is
                                                                          // preset to "0", so later code always finds a number
                                                                          // there.
                                                                          if (appState.getVar_und2().equals("1") && producto_act.getProsnuni2().equals("1"))
                                                                          {
                                                                              campos.addView(txtund2);
                                                                          }
                                                                          else{
                                                                              txtund2.setText("0");
                                                                          }
                                                                          
                                                                          
                                                                          
                                                                          // The gift checkbox is always created but shown only
                                                                          // with var_obseq "1". When it is not shown it stays
                                                                          // unchecked, so gift handling never triggers.
                                                                          CheckBox chk_obsequio = new CheckBox(mContext);
                                                                          chk_obsequio.setText("Obsequio");
                                                                          
                                                                          // Modes 3 and 6 let the seller type the price, and
                                                                          // it is then checked against the minimum or maximum
                                                                          // derived from prec.
                                                                          if (appState.getVar_tipbus().equals("3") )
                                                                          {
                                                                              campos.addView(txtvalor);
                                                                          }
                                                                          
                                                                          if (appState.getVar_tipbus().equals("6") )
                                                                          {
                                                                              campos.addView(txtvalor);
                                                                          }
                                                                          
                                                                          // Lines default to document type "P" when no search
                                                                          // type has been set. Each new line copies this into
                                                                          // pddtipodoc.
                                                                          if (appState.getTipBusqProduc() == null )
                                                                          {
                                                                              appState.setTipBusqProduc("P");
                                                                          }
                                                                          
                                                                          if (appState.getVar_obseq().equals("1"))
                                                                          {
                                                                              campos.addView(chk_obsequio);
                                                                          }
                                                                          
                                                                          if (appState.getVar_dtnota().equals("1"))
                                                                          {
                                                                              campos.addView(txtdtnota);
                                                                          }
                                                                          
                                                                          
                                                                          // A non-zero var_canpro caps the number of lines.
                                                                          // size > canpro - 1 means size >= canpro, so with a
                                                                          // cap of 20 the 21st product is refused while 20
                                                                          // lines exist.
                                                                          if (!appState.getVar_canpro().equals(0) && appState.getLista_detalle_act().size() > appState.getVar_canpro()-1 )
                                                                          {
                                                                              
                                                                              new AlertDialog.Builder(mContext)
                                                                              .setTitle("ERROR AL INGRESAR PRODUCTO!")
                                                                              .setMessage ("Supera la cantidad máxima de items por documento  ("+appState.getVar_canpro().toString()+")")
                                                                              .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                                                                                 public void onClick(DialogInterface dialog, int whichButton)
                                                                                                 {
                                                                                                                                    }})
                                                                              .show();
                                                                              
                                                                          }
                                                                          else{
                                                                              AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                                                              // The title shows the code and the computed price.
                                                                              // setCancelable(false) leaves only the two buttons
                                                                              // to close the dialog, and both reset the search
                                                                              // state.
                                                                              builder.setTitle(producto_act.getCodigo()+ "   "+"$"+Utilidades.Formatocomas(prec))
                                                                              .setView(campos)
                                                                              .setCancelable(false)
                                                                              .setPositiveButton("Agregar", new DialogInterface.OnClickListener() {
                                                                                                 public void onClick(DialogInterface dialog, int id) {
                                                                                                                 // Validates the dialog input in stages (cost, second
                                                                                                                 // unit, quantity, discount, minimum or maximum
                                                                                                                 // price, duplicates) and appends the line only if
                                                                                                                 // all pass. A failed stage shows a message, the
                                                                                                                 // dialog closes, and the same code must be searched
                                                                                                                 // again.
                                                                                                                 Utilidades = new utilidades();
                                                                                                                 wcosto = "0";
                                                                                                                 String controlcosto = "1";
                                                                                                                 // Cost control reads the same product from catalog
                                                                                                                 // 000 and treats its price as the cost. A typed
                                                                                                                 // price below it blocks the add and shows both
                                                                                                                 // amounts.
                                                                                                                 if (appState.getVar_ctrcost().equals("1"))
                                                                                                                 {
                                                                                                                     
                                                                                                                     mb_productoDataSource productoDataSource = new mb_productoDataSource(mContext);
                                                                                                                     productoDataSource.open();
                                                                                                                     
                                                                                                                     List<mb_producto> lista_consultaPro2 = productoDataSource.getProductos_list_und("000",producto_act.getCodigo(),"0");
                                                                                                                     productoDataSource.close();
                                                                                                                     if ((lista_consultaPro2!=null)  && (lista_consultaPro2.size() > 0) )
                                                                                                                     {
                                                                                                                         mb_producto producto_actx = lista_consultaPro2.get(0);
                                                                                                                         wcosto = producto_actx.getPrecio();
                                                                                                                     }
                                                                                                                     // The price field is cleaned by elim_formato before
                                                                                                                     // parsing. A hidden field is empty, so the computed
                                                                                                                     // price the line takes is checked instead.
                                                                                                                     String valx= txtvalor.getVisibility() == View.VISIBLE ? txtvalor.getText().toString() : prec;
                                                                                                                     Double valdig = Double.parseDouble(Utilidades.elim_formato(valx));
                                                                                                                     Double valcosto = Double.parseDouble(wcosto);
                                                                                                                     
                                                                                                                     
                                                                                                                     Log.e("---XXX------"+valdig+"----"+valcosto+"·---","-----------");
                                                                                                                     
                                                                                                                     if (valdig  < valcosto )
                                                                                                                     {
                                                                                                                         Toast.makeText(mContext, "El precio digitado " +Utilidades.Formatocomas(String.valueOf(valdig.intValue())) +"  es inferior al costo del producto "+
                                                                                                                                        Utilidades.Formatocomas(String.valueOf(wcosto))+ " ",Toast.LENGTH_SHORT).show();
                                                                                                                         controlcosto = "0";
                                                                                                                     }
                                                                                                                     
                                                                                                                 }
                                                                                                                 
                                                                                                                 
                                                                                                                 // The new line's id is the list size at this moment,
                                                                                                                 // raised past any id a line still holds after a
                                                                                                                 // deletion. Row taps and deletions match on it.
                                                                                                                 Integer id_reg = 0;
                                                                                                                 
                                                                                                                 // The shared list may not exist yet for a brand-new
                                                                                                                 // order, so it is created before its size is read.
                                                                                                                 if (appState.getLista_detalle_act()==null)
                                                                                                                 {
                                                                                                                     ArrayList<mb_pedidodt> List_detalle = new ArrayList<mb_pedidodt>();
                                                                                                                     appState.setLista_detalle_act(List_detalle);
                                                                                                                 }
                                                                                                                 
                                                                                                                 
                                                                                                                 id_reg = Utilidades.reg_libre(appState.getLista_detalle_act(), appState.getLista_detalle_act().size());
                                                                                                                 
                                                                                                                 String und2 = "0";
                                                                                                                 String varValidaUnd2 = "1";
                                                                                                                 
                                                                                                                 // When the second-unit field is shown it must be
                                                                                                                 // filled. An empty value sets varValidaUnd2 to "0",
                                                                                                                 // which skips the add below.
                                                                                                                 if (appState.getVar_und2().equals("1") && producto_act.getProsnuni2().equals("1")  )
                                                                                                                 {
                                                                                                                     
                                                                                                                     
                                                                                                                     if (txtund2.getText()!= null )
                                                                                                                     {
                                                                                                                         if (txtund2.getText().toString().length() > 0)
                                                                                                                         {
                                                                                                                             und2=  txtund2.getText().toString();
                                                                                                                             und2= Utilidades.elim_formato_Double(und2);
                                                                                                                         }
                                                                                                                         else{
                                                                                                                             varValidaUnd2 = "0";
                                                                                                                             Toast.makeText(mContext, "Debe agregar "+lb_unidad2+" del producto.",Toast.LENGTH_SHORT).show();
                                                                                                                         }
                                                                                                                         
                                                                                                                         
                                                                                                                     }
                                                                                                                     else{
                                                                                                                         varValidaUnd2 = "0";
                                                                                                                         Toast.makeText(mContext, "Debe agregar "+lb_unidad2+" del producto.",Toast.LENGTH_SHORT).show();
                                                                                                                     }
                                                                                                                 }
                                                                                                                 
                                                                                                                 
                                                                                                                 // Only an entry that passed the cost check and the
                                                                                                                 // second-unit check is looked at further.
                                                                                                                 if (controlcosto.equals("1") && varValidaUnd2.equals("1")   )
                                                                                                                 {
                                                                                                                     
                                                                                                                     // An empty quantity adds nothing. The reset at the
                                                                                                                     // end of the callback still clears the search.
                                                                                                                     if ( (txtcantidad.getText()!= null) && (txtcantidad.getText().toString().length()>0))
                                                                                                                     {
                                                                                                                         
                                                                                                                         String valact = producto_act.getCantidad();
                                                                                                                         valact = Utilidades.elim_formato(valact);
                                                                                                                         
                                                                                                                         String valdig = txtcantidad.getText().toString();
                                                                                                                         valdig = Utilidades.elim_formato_Double(valdig);
                                                                                                                         
                                                                                                                         // Ordering more than the product's stock only shows
                                                                                                                         // a warning and the add goes on. Mode 6 skips even
                                                                                                                         // the warning.
                                                                                                                         if (Double.valueOf(valdig) > Double.valueOf(valact) &&  (!appState.getVar_tipbus().equals("6")) )
                                                                                                                         {
                                                                                                                             Toast.makeText(mContext, "La cantidad supera la existencia actual "+ valact+".",Toast.LENGTH_SHORT).show();
                                                                                                                         }
                                                                                                                         
                                                                                                                         // A null or empty allowed discount becomes "0" so
                                                                                                                         // parseDouble below always has a number.
                                                                                                                         if (desact != null)
                                                                                                                         {
                                                                                                                             if (desact.length() < 1)
                                                                                                                             {
                                                                                                                                 desact ="0";
                                                                                                                             }
                                                                                                                         }
                                                                                                                         else
                                                                                                                         {
                                                                                                                             desact ="0";
                                                                                                                         }
                                                                                                                         
                                                                                                                         String desdig = "0";
                                                                                                                         
                                                                                                                         if ( (txtdescuento.getText()!= null) && (txtdescuento.getText().toString().length()>0))
                                                                                                                         {
                                                                                                                             desdig= txtdescuento.getText().toString();
                                                                                                                             desdig= Utilidades.elim_formato_Double(desdig);
                                                                                                                         }
                                                                                                                         
                                                                                                                         // A typed discount above the allowed one is refused
                                                                                                                         // except in mode 8. For example an allowed 10 and a
                                                                                                                         // typed 12 shows the maximum and adds nothing.
                                                                                                                         if (Double.parseDouble(desdig) > Double.parseDouble(desact) && !appState.getVar_tipbus().equals("8"))
                                                                                                                         {
                                                                                                                             Toast.makeText(mContext, "Descuento no valido para este produto máximo "+ desact+".",Toast.LENGTH_SHORT).show();
                                                                                                                         }
                                                                                                                         else{
                                                                                                                             
                                                                                                                             String precio = Utilidades.Formatocomas(prec) ;
                                                                                                                             String preciobase = Utilidades.Formatocomas(prec) ;
                                                                                                                             
                                                                                                                             double precioxmin =0;
                                                                                                                             
                                                                                                                             // In modes 3 and 6 the computed price minus the
                                                                                                                             // allowed discount becomes the limit for the typed
                                                                                                                             // price. The typed price, or "0" if the field is
                                                                                                                             // blank, becomes the price used for the line.
                                                                                                                             if (appState.getVar_tipbus().equals("3") || appState.getVar_tipbus().equals("6") )
                                                                                                                             {
                                                                                                                                 
                                                                                                                                 
                                                                                                                                 String preciomin = Utilidades.Formatocomas(prec) ;
                                                                                                                                 
                                                                                                                                 precioxmin = Double.parseDouble(Utilidades.elim_formato(preciomin));
                                                                                                                                 
                                                                                                                                 double descxmin = Double.parseDouble(desact);
                                                                                                                                 
                                                                                                                                 // For example a computed 10000 with an allowed 5
                                                                                                                                 // percent gives a limit of 9500.
                                                                                                                                 precioxmin = precioxmin - ((precioxmin * descxmin)/100);
                                                                                                                                 
                                                                                                                                 String valx= txtvalor.getText().toString();
                                                                                                                                 if (valx==null || valx.equals("") || valx.equals(" ") )
                                                                                                                                 {
                                                                                                                                     precio= "0";
                                                                                                                                 }
                                                                                                                                 else{
                                                                                                                                     precio = valx;
                                                                                                                                 }
                                                                                                                                 precio= Utilidades.elim_formato(precio);
                                                                                                                             }
                                                                                                                             
                                                                                                                             // Unit price after the typed discount, then times
                                                                                                                             // quantity. For example 10000 at 10 percent is 9000
                                                                                                                             // a unit, and 3 units give 27000.
                                                                                                                             double preciox = Double.parseDouble(Utilidades.elim_formato(precio));
                                                                                                                             double descx = Double.parseDouble(desdig);
                                                                                                                             double cantx = Double.parseDouble(valdig);
                                                                                                                             preciox =  (preciox - ((preciox * descx)/100));
                                                                                                                             double precioxund = preciox;
                                                                                                                             
                                                                                                                             preciox = preciox * cantx;
                                                                                                                             // The cast drops decimals. For example 3 × 3333.33 =
                                                                                                                             // 9999.99 becomes 9999.
                                                                                                                             int var_descin =(int) preciox;
                                                                                                                             
                                                                                                                             
                                                                                                                             
                                                                                                                             // Mode 3 refuses a discounted unit price below the
                                                                                                                             // limit, but only while cost control is off. For
                                                                                                                             // example a typed 9000 against a limit of 9500 shows
                                                                                                                             // both amounts and adds nothing.
                                                                                                                             if ((precioxmin > 0) && (appState.getVar_tipbus().equals("3")) && ( precioxund  < precioxmin )
                                                                                                                                 && appState.getVar_ctrcost().equals("0"))
                                                                                                                             {
                                                                                                                                 String vw1 = "";
                                                                                                                                 String vw2="";
                                                                                                                                 Double vx1 = precioxund;
                                                                                                                                 Double vx2 =precioxmin;
                                                                                                                                 vw1 = Utilidades.elim_formato(String.valueOf(vx1.intValue()));
                                                                                                                                 vw2 = Utilidades.elim_formato(String.valueOf(vx2.intValue()));
                                                                                                                                 
                                                                                                                                 Toast.makeText(mContext, "El valor digitado "+Utilidades.Formatocomas(vw1)+" es inferior al mínimo permitido "+ Utilidades.Formatocomas(vw2)+" ",Toast.LENGTH_SHORT).show();
                                                                                                                             }
                                                                                                                             else if ((precioxmin > 0) && (appState.getVar_tipbus().equals("6")) && ( precioxund  > precioxmin  )
                                                                                                                                      && appState.getVar_ctrcost().equals("0"))
                                                                                                                             {
                                                                                                                                 // Mode 6 turns the check around and refuses a unit
                                                                                                                                 // price above the limit, again only while cost
                                                                                                                                 // control is off.
                                                                                                                                 String vw1 = "";
                                                                                                                                 String vw2="";
                                                                                                                                 Double vx1 = precioxund;
                                                                                                                                 Double vx2 =precioxmin;
                                                                                                                                 
                                                                                                                                 vw1 = Utilidades.elim_formato(String.valueOf(vx1.intValue()));
                                                                                                                                 vw2 = Utilidades.elim_formato(String.valueOf(vx2.intValue()));
                                                                                                                                 
                                                                                                                                 Toast.makeText(mContext, "El valor digitado "+Utilidades.Formatocomas(vw1)+" es superior al máximo permitido "+ Utilidades.Formatocomas(vw2)+" ",Toast.LENGTH_SHORT).show();
                                                                                                                             }
                                                                                                                             else{
                                                                                                                                 
                                                                                                                                 // From here on the line record is built. It starts
                                                                                                                                 // from the computed price, which the typed price
                                                                                                                                 // replaces when the price field is visible.
                                                                                                                                 String val_parcb = preciobase;
                                                                                                                                 String val_parc = "";
                                                                                                                                 mb_pedidodt registro_dt = new mb_pedidodt();
                                                                                                                                 
                                                                                                                                 // A visible price field always wins, so the line
                                                                                                                                 // stores what the seller typed or the pre-filled
                                                                                                                                 // price they left as it was.
                                                                                                                                 if (txtvalor.getVisibility() == View.VISIBLE) {
                                                                                                                                     
                                                                                                                                     val_parcb = txtvalor.getText().toString();
                                                                                                                                     val_parcb = Utilidades.elim_formato(val_parcb);
                                                                                                                                 }
                                                                                                                                 
                                                                                                                                 val_parcb = Utilidades.elim_formato(val_parcb);
                                                                                                                                 val_parc = String.valueOf(var_descin);
                                                                                                                                 
                                                                                                                                 val_parc = Utilidades.elim_formato(val_parc);
                                                                                                                                 
                                                                                                                                 // Unit and code come from the product found by the
                                                                                                                                 // search, and the unit is trimmed before it is
                                                                                                                                 // stored.
                                                                                                                                 String und_parc = producto_act.getUnidad().trim();
                                                                                                                                 String pro_parc = producto_act.getCodigo();
                                                                                                                                 String val_und2 =und2;
                                                                                                                                 String des_parc = Utilidades.elim_formato_Double(desdig);
                                                                                                                                 
                                                                                                                                 registro_dt.setPddtipo(appState.getPedtipo());
                                                                                                                                 registro_dt.setPddnumero(appState.getPednumero());
                                                                                                                                 
                                                                                                                                 if (val_und2 != null )
                                                                                                                                 {
                                                                                                                                     if (val_und2.length() > 0)
                                                                                                                                     {
                                                                                                                                         
                                                                                                                                     }
                                                                                                                                     else{
                                                                                                                                         val_und2 ="0";
                                                                                                                                     }
                                                                                                                                 }
                                                                                                                                 else {
                                                                                                                                     val_und2 ="0";
                                                                                                                                 }
                                                                                                                                 
                                                                                                                                 // A gift line stores price 0.0 and keeps the price
                                                                                                                                 // it would have had in pddadd, the field that
                                                                                                                                 // normally holds the second-unit amount.
                                                                                                                                 if (chk_obsequio.isChecked() )
                                                                                                                                 {
                                                                                                                                     val_und2 = val_parcb;
                                                                                                                                     val_parcb = "0.0";
                                                                                                                                     registro_dt.setPddnota(".OBSEQUIO.");
                                                                                                                                 }
                                                                                                                                 
                                                                                                                                 registro_dt.setPddreg(id_reg.toString());
                                                                                                                                 registro_dt.setPddproduct(pro_parc);
                                                                                                                                 registro_dt.setPddporiva(producto_act.getIva());
                                                                                                                                 // pddprecio holds the undiscounted unit price. The
                                                                                                                                 // discount percent goes into pddcambio, and
                                                                                                                                 // actualizar_list applies it when it computes line
                                                                                                                                 // totals.
                                                                                                                                 registro_dt.setPddprecio(val_parcb);
                                                                                                                                 
                                                                                                                                 // Whatever the branch, pddadd ends up as the
                                                                                                                                 // second-unit value or "0", never empty.
                                                                                                                                 if (val_und2 != null && val_und2.length() > 0)
                                                                                                                                 {
                                                                                                                                     
                                                                                                                                     registro_dt.setPddadd(val_und2);
                                                                                                                                 }
                                                                                                                                 else{
                                                                                                                                     val_und2 ="0";
                                                                                                                                 }
                                                                                                                                 registro_dt.setPddadd(val_und2);
                                                                                                                                 
                                                                                                                                 // Quantity is stored as the cleaned text the seller
                                                                                                                                 // typed, and actualizar_list multiplies by it.
                                                                                                                                 registro_dt.setPddcant_pd(valdig);
                                                                                                                                 // pddcambio carries the discount percent that
                                                                                                                                 // actualizar_list reads to discount the line.
                                                                                                                                 // pdddesc below holds the same value.
                                                                                                                                 registro_dt.setPddcambio(des_parc);
                                                                                                                                 // The line is tied to the warehouse the user has
                                                                                                                                 // selected in shared state.
                                                                                                                                 registro_dt.setPddbodega(appState.getUsubodegaselec());
                                                                                                                                 registro_dt.setPddunidad(und_parc);
                                                                                                                                 registro_dt.setPddpreciob(val_parcb);
                                                                                                                                 registro_dt.setPddnombre(producto_act.getNombre());
                                                                                                                                 registro_dt.setPddtipodoc(appState.getTipBusqProduc());
                                                                                                                                 
                                                                                                                                 // With line notes on, text longer than one character
                                                                                                                                 // is kept after sololetras cleans it. Anything
                                                                                                                                 // shorter is stored as ".".
                                                                                                                                 if (appState.getVar_dtnota().equals("1") ){
                                                                                                                                     
                                                                                                                                     if ((txtdtnota.getText() != null) && (txtdtnota.getText().toString().length() > 1))
                                                                                                                                     {
                                                                                                                                         registro_dt.setPddnota(Utilidades.sololetras(txtdtnota.getText().toString()));
                                                                                                                                     }
                                                                                                                                     else
                                                                                                                                     {
                                                                                                                                         registro_dt.setPddnota(".");
                                                                                                                                     }
                                                                                                                                 }
                                                                                                                                 else{
                                                                                                                                     registro_dt.setPddnota(".");
                                                                                                                                 }
                                                                                                                                 
                                                                                                                                 // The gift note is set again here because the note
                                                                                                                                 // block just above overwrote the one set when the
                                                                                                                                 // checkbox was handled.
                                                                                                                                 if (chk_obsequio.isChecked() )
                                                                                                                                 {
                                                                                                                                     registro_dt.setPddnota(".OBSEQUIO.");
                                                                                                                                 }
                                                                                                                                 
                                                                                                                                 if (des_parc != null )
                                                                                                                                 {
                                                                                                                                     registro_dt.setPdddesc(des_parc);
                                                                                                                                 }
                                                                                                                                 else
                                                                                                                                 {
                                                                                                                                     registro_dt.setPdddesc("0");
                                                                                                                                 }
                                                                                                                                 
                                                                                                                                 // Per-unit consumption tax is stored only when
                                                                                                                                 // var_impconsu is "1". Otherwise it is "0", which
                                                                                                                                 // actualizar_list then takes off before computing
                                                                                                                                 // IVA.
                                                                                                                                 if (appState.getVar_impconsu().equals("1")) {
                                                                                                                                     registro_dt.setPddimpoco(producto_act.getImpoconsumo());
                                                                                                                                 }
                                                                                                                                 else{
                                                                                                                                     registro_dt.setPddimpoco("0");
                                                                                                                                     
                                                                                                                                 }
                                                                                                                                 
                                                                                                                                 // Mode 8 stores the base price as both prices and
                                                                                                                                 // zeroes the discount, whatever was typed in the
                                                                                                                                 // discount field.
                                                                                                                                 if (appState.getVar_tipbus().equals("8") )
                                                                                                                                 {
                                                                                                                                     registro_dt.setPddprecio(val_parcb);
                                                                                                                                     registro_dt.setPddpreciob(val_parcb);
                                                                                                                                     registro_dt.setPddcambio("0");
                                                                                                                                     
                                                                                                                                 }
                                                                                                                                 
                                                                                                                                 // A missing average weight is stored as "0.0" so the
                                                                                                                                 // volume sum in actualizar_list can parse every
                                                                                                                                 // line.
                                                                                                                                 if (producto_act.getVolumen()!=null && !producto_act.getVolumen().equals("")  )
                                                                                                                                 {
                                                                                                                                     registro_dt.setPddvolumen(producto_act.getVolumen());
                                                                                                                                 }
                                                                                                                                 else{
                                                                                                                                     registro_dt.setPddvolumen("0.0");
                                                                                                                                 }
                                                                                                                                 // Each line records the first catalog, the same one
                                                                                                                                 // the search used.
                                                                                                                                 registro_dt.setPddcatalog(catalogos[0].toString().trim());
                                                                                                                                 
                                                                                                                                 int validado = 1;
                                                                                                                                 String prod = "";
                                                                                                                                 String prodnom = "";
                                                                                                                                 
                                                                                                                                 // With var_prorep "0" a product code may appear only
                                                                                                                                 // once per order. A match on any existing line
                                                                                                                                 // blocks the add unless the new line is a gift.
                                                                                                                                 if (appState.getVar_prorep().equals("0") && appState.getLista_detalle_act().size() > 0 ) {
                                                                                                                                     
                                                                                                                                     for (int u=0; u <= appState.getLista_detalle_act().size() -1 ; u++)
                                                                                                                                     {
                                                                                                                                         prod = appState.getLista_detalle_act().get(u).getPddproduct();
                                                                                                                                         prodnom = appState.getLista_detalle_act().get(u).getPddnombre();
                                                                                                                                         if (prod.trim().equals( registro_dt.getPddproduct().trim() ) )
                                                                                                                                         {
                                                                                                                                             if  (!registro_dt.getPddnota().contains("OBSEQUIO") )
                                                                                                                                             {
                                                                                                                                                 validado = 0;
                                                                                                                                             }
                                                                                                                                         }
                                                                                                                                     }
                                                                                                                                 }
                                                                                                                                 // Only lines that pass the duplicate check reach the
                                                                                                                                 // shared list that guardar_ped later saves.
                                                                                                                                 if (validado == 1)
                                                                                                                                 {
                                                                                                                                     appState.getLista_detalle_act().add(registro_dt);
                                                                                                                                 }
                                                                                                                                 else{
                                                                                                                                     new AlertDialog.Builder(mContext)
                                                                                                                                     .setTitle("ERROR AL INGRESAR PRODUCTO!")
                                                                                                                                     .setMessage ("Este producto "+prod+":"+prodnom+" , ya se encuentra registrado en este documento.")
                                                                                                                                     .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                                                                                                                                        public void onClick(DialogInterface dialog, int whichButton)
                                                                                                                                                        {
                                                                                                                                                                           }})
                                                                                                                                     .show();
                                                                                                                                 }
                                                                                                                                 
                                                                                                                                 // Redraws the list and totals from the shared list.
                                                                                                                                 actualizar_list();
                                                                                                                                 Toast.makeText(getBaseContext(), "Producto agregado exitosamente.",Toast.LENGTH_SHORT).show();
                                                                                                                                 
                                                                                                                                 }
                                                                                                                             }
                                                                                                                     }
                                                                                                                 }
                                                                                                                 
                                                                                                                 // Runs after every Agregar press whatever the
                                                                                                                 // outcome, so the search box is empty and unlocked
                                                                                                                 // for the next code.
                                                                                                                 txtbuscar.setText("");
                                                                                                                 producto_act = null;
                                                                                                                 bloqpop= "0";
                                                                                                                 }
                                                                                                 
                                                                                                 })
                                                                              .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                                                                                 public void onClick(DialogInterface dialog, int id) {
                                                                                                                 txtbuscar.setText("");
                                                                                                                 producto_act = null;
                                                                                                                 bloqpop= "0";
                                                                                                                 }
                                                                                                 });
                                                                              AlertDialog alert = builder.create();
                                                                              alert.show();
                                                                              }
                                                                          
                                                                          
                                                                          }
                                                                      else{
                                                                          // No product matched in the first catalog, so the
                                                                          // search resets without a dialog.
                                                                          bloqpop= "0";
                                                                          txtbuscar.setText("");
                                                                          producto_act = null;
                                                                          Toast.makeText(getBaseContext(), "Referencia no encontrada.", Toast.LENGTH_SHORT).show();
                                                                          
                                                                          }
                                                                      
                                                                      }
                                                                  else{
                                                                      bloqpop= "0";
                                                                      txtbuscar.setText("");
                                                                      producto_act = null;
                                                                      Toast.makeText(getBaseContext(), "Debe digitar el còdigo del producto.", Toast.LENGTH_SHORT).show();
                                                                      
                                                                      }
                                                                  }
                                                              }
                                                          
                                                          
                                                          }
                                      });
        
        // With no lines yet and var_poppro "0", the product picker opens straight away, so a new
        // order starts with product selection.
        if ( (fillMaps==null) || (fillMaps.size()<=0) )
        {
            if (appState.getVar_poppro().equals("0"))
            {
                agregar_prod();
                
                
            }
        }
        
        
        // var_poppro "1" shows the inline search row and the second finalize button instead of the
        // main button table.
        if (appState.getVar_poppro().equals("1"))
        {
            tb_pop_producto.setVisibility(View.VISIBLE);
            tb_botones.setVisibility(View.GONE);
            btn_finalizar2.setVisibility(View.VISIBLE);
            
        }
        else{
            btn_finalizar2.setVisibility(View.GONE);
            tb_pop_producto.setVisibility(View.GONE);
            tb_botones.setVisibility(View.VISIBLE);
            
        }
        
    }
    
    
    
    
    /**
     * Rebuilds the row maps and totals from the shared detail list. It sets pedvalparcial and the
     * total, IVA and consumption-tax strings, rewrites the header, and installs a new adapter.
     * Every edit path calls it, and the print and send paths rely on the rows and totals it leaves
     * behind.
     */
    private void actualizar_list(){
        
        
        
        // SimpleAdapter binds keys to view ids in pairs for the length of the id array. The plain
        // layout shows the first eight keys and the second-unit layout also shows "und2" and
        // "lbund2". "iva" and "dtnota" are never drawn but stay in each map for the print code and
        // the row tap handler.
        String[] from = new String[] { "rowid", "producto", "cantidad","total","desc_und","valund","reg","nombre","und2","lbund2","iva","dtnota"};
        int[] to = new int[] { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6,R.id.item7,R.id.item8};
        int[] to2 = new int[] { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6,R.id.item7,R.id.item8,R.id.item9, R.id.lbund2};
        
        
        // A fresh list every time, so rows of removed lines disappear once the adapter is replaced
        // below.
        fillMaps = new ArrayList<HashMap<String, String>>();
        Integer totalsum = 0;
        Integer totalivasum = 0;
        Integer ivaunidad= 0;
        Double impconsu= 0.0;
        
        
        try {
            if ((appState.getLista_detalle_act() != null) && (appState.getLista_detalle_act().size() > 0) )
            {
                
                Double voltotal= 0.0;
                Double volparcial= 0.0;
                for (int i = 0; i < appState.getLista_detalle_act().size(); i++)
                    
                {
                    
                    HashMap<String, String> map = new HashMap<String, String>();
                    
                    ivaunidad= 0;
                    
                    // Discounted unit price: list price minus the discount percent. For example
                    // 5000 with pddcambio 10 gives 4500.
                    double precioUnit = Double.valueOf(Utilidades.elim_formato(appState.getLista_detalle_act().get(i).getPddprecio()));
                    double descPct = Double.valueOf(Utilidades.elim_formato_Double(appState.getLista_detalle_act().get(i).getPddcambio()));
                    Double valtemp = precioUnit - Double.valueOf(Utilidades.elim_formato(appState.getLista_detalle_act().get(i).getPddprecio())) * descPct / 100;

                    
                    // A volume label longer than one character turns on the volume sum, which adds
                    // average weight times quantity over all lines. The sum is appended to the
                    // header as label:sum.
                    if (appState.getUsuvolumen().length() > 1 )
                    {
                        double cantidadPd = Double.valueOf(Utilidades.elim_formato_Double(appState.getLista_detalle_act().get(i).getPddcant_pd()));
                        volparcial = Double.valueOf(Utilidades.elim_formato_Double(appState.getLista_detalle_act().get(i).getPddvolumen())) * cantidadPd;
                        voltotal = voltotal + volparcial;
                    }
                    
                    // Line total is quantity times discounted unit price, with decimals cut. For
                    // example 3 × 4500 = 13500.
                    Integer totalunidad = (int) (Double.valueOf(Utilidades.elim_formato_Double(appState.getLista_detalle_act().get(i).getPddcant_pd())) * valtemp);
                    
                    // In mode 3 with a second unit, lines sold by the unit ("U" or "UND") with a
                    // non-zero pddadd are priced on pddadd instead of quantity. For example pddadd
                    // 4 at 4500 gives 18000.
                    if (appState.getVar_tipbus().equals("3") && appState.getVar_und2().equals("1"))
                    {
                        if (   (    (appState.getLista_detalle_act().get(i).getPddunidad().trim().equals("U"))  || (appState.getLista_detalle_act().get(i).getPddunidad().trim().equals("UND")) ) &&
                            (!Utilidades.elim_formato_Double(appState.getLista_detalle_act().get(i).getPddadd()).equals("") )  &&
                            (!Utilidades.elim_formato_Double(appState.getLista_detalle_act().get(i).getPddadd()).equals("0") )      )
                        {
                            
                            totalunidad = (int) (Double.valueOf(Utilidades.elim_formato_Double(appState.getLista_detalle_act().get(i).getPddadd())) * valtemp);
                        }
                        
                    }
                    
                    // IVA is worked out only for lines with a non-empty, non-zero IVA percent, and
                    // lines without one add 0 to the IVA sum.
                    if  (   (appState.getLista_detalle_act().get(i).getPddporiva()!= null)  && (!appState.getLista_detalle_act().get(i).getPddporiva().equals("") ) &&
                         (!appState.getLista_detalle_act().get(i).getPddporiva().equals("0") ) )
                    {
                        double cantidadIva = Double.valueOf(Utilidades.elim_formato_Double(appState.getLista_detalle_act().get(i).getPddcant_pd()));
                        // The taxable base excludes the per-unit consumption tax. For example
                        // (4500 - 0) × 3 = 13500.
                        ivaunidad = (int) ((valtemp - Double.valueOf(appState.getLista_detalle_act().get(i).getPddimpoco())) * cantidadIva);
                        
                        
                        if (!appState.getVar_tipbus().equals("6") && !appState.getVar_ivain().equals("1") ) {
                            
                            // IVA added on top, in integer arithmetic. For example 13500 × 19 /
                            // 100 = 2565.
                            ivaunidad= ivaunidad * Integer.parseInt(appState.getLista_detalle_act().get(i).getPddporiva())  / 100;
                            Log.e("--------iva2-------------",   "-----------"+ivaunidad+"--------");
                        }
                        else{
                            // Price already includes IVA: extract the tax part from the gross amount
                            Double val1= ivaunidad.doubleValue();
                            // When prices already include IVA (mode 6 or var_ivain "1"), the tax
                            // is taken out of the gross amount. With "19" the divisor is 1.19, so
                            // 11900 gives a base of 10000 and IVA of 0.19 × 10000 = 1900. The rate
                            // is zero-padded, so "5" gives 1.05.
                            double baseIva = val1/Double.parseDouble("1."+String.format("%02d", Integer.parseInt(appState.getLista_detalle_act().get(i).getPddporiva()))) ;
                            ivaunidad = Double.valueOf(Double.parseDouble("0."+String.format("%02d", Integer.parseInt(appState.getLista_detalle_act().get(i).getPddporiva()))) * baseIva).intValue();
                            
                            Log.e("--------iva1-------------",   "--------"+ivaunidad+"----------");
                        }
                    }
                    // The row index plus "-" is shown in the first column.
                    map.put("rowid", i+"-");
                    map.put("producto",appState.getLista_detalle_act().get(i).getPddproduct());
                    
                    
                    String lbcantidad;
                    
                    // Both labels are exactly six characters (" Cant:" and "   KG:"), so the print
                    // and send code can drop the first six characters of "cantidad" to get the
                    // bare quantity.
                    if (appState.getVar_lbcan().equals("1"))
                    {
                        lbcantidad= " Cant:";
                    }
                    else if (appState.getVar_lbcan().equals("2"))
                    {
                        
                        lbcantidad= "   KG:";
                    }
                    else{
                        lbcantidad= " Cant:";
                    }
                    
                    
                    // With var_ivaad "1" the IVA is added into the displayed line total. For
                    // example 13500 + 19 × 13500 / 100 = 16065, so the order total already
                    // contains IVA. A line without an IVA percent adds nothing.
                    if (appState.getVar_ivaad().equals("1") && (appState.getLista_detalle_act().get(i).getPddporiva()!= null)  && (!appState.getLista_detalle_act().get(i).getPddporiva().equals("") )){
                        totalunidad = totalunidad + ((Integer.parseInt(appState.getLista_detalle_act().get(i).getPddporiva()))*(totalunidad)/100);}
                    
                    
                    map.put("cantidad",lbcantidad+appState.getLista_detalle_act().get(i).getPddcant_pd());
                    map.put("total","$ "+ Utilidades.Formatocomas(totalunidad.toString()));
                    
                    
                    if (appState.getVar_lbund2().equals("1"))
                    {
                        map.put("lbund2", "KG:");
                    }
                    else if (appState.getVar_lbund2().equals("2"))
                    {
                        map.put("lbund2", "UNDS:");
                    }
                    else if (appState.getVar_lbund2().equals("3"))
                    {
                        map.put("lbund2", "GAL:");
                    }
                    else{
                        map.put("lbund2", "KG:");
                    }
                    
                    // Running sums of IVA and line totals. The IVA sum is used only by the print
                    // and send paths.
                    totalivasum = totalivasum + ivaunidad;
                    totalsum = totalsum + totalunidad;
                    
                    
                    
                    // Consumption tax is quantity times the per-unit tax, summed over all lines as
                    // a Double and cut to an integer when formatted.
                    if ((appState.getVar_impconsu().equals("1")) ) {
                        
                        double impoco = Double.parseDouble(appState.getLista_detalle_act().get(i).getPddimpoco());
                        
                        impconsu = impconsu + (Double.parseDouble(appState.getLista_detalle_act().get(i).getPddcant_pd()) * impoco);
                        
                        
                    }
                    
                    if  (appState.getVar_und2().equals("1") )
                    {
                        map.put("und2",appState.getLista_detalle_act().get(i).getPddadd());
                    }
                    else{
                        map.put("und2","");
                    }
                    
                    // The note key is added only when line notes are on. Without it the row tap
                    // handler uses "." and the print code skips the note.
                    if  (appState.getVar_dtnota().equals("1"))
                    {
                        map.put("dtnota",appState.getLista_detalle_act().get(i).getPddnota());
                    }
                    
                    map.put("iva",appState.getLista_detalle_act().get(i).getPddporiva());
                    map.put("desc_und","Desc:"+appState.getLista_detalle_act().get(i).getPddcambio());
                    // The unit price shown is the stored undiscounted price. The discount appears
                    // separately as "Desc:".
                    map.put("valund", " VAL UND:"+"$"+ Utilidades.Formatocomas(appState.getLista_detalle_act().get(i).getPddprecio()));
                    map.put("reg", " R:"+ appState.getLista_detalle_act().get(i).getPddreg());
                    map.put("nombre", appState.getLista_detalle_act().get(i).getPddnombre());
                    fillMaps.add(map);
                    
                    }
                
                
                // pedvalparcial keeps the unformatted sum and total keeps the comma-formatted one.
                // guardar_ped stores total as the order value.
                appState.setPedvalparcial(String.valueOf(Utilidades.elim_formato(totalsum.toString())));
                total= Utilidades.Formatocomas(Utilidades.elim_formato(totalsum.toString()));
                
                totaliva = Utilidades.Formatocomas(String.valueOf(totalivasum));
                totalimpconsu = Utilidades.Formatocomas(String.valueOf(impconsu.intValue()));
                
                
                
                String wplazo="";
                
                if (pedido_act.getPedplazo() != null)
                {
                    if (pedido_act.getPedplazo().length() > 0)
                    {
                        wplazo = pedido_act.getPedplazo();
                    }
                }
                
                // Header with type, number, term and the new total. The volume sum is appended
                // when the volume label is configured.
                txt1.setText(appState.getPedtipo()+" # "+appState.getPednumero()+"  Plz:"+wplazo+" TOTAL: $"+total);
                
                if (appState.getUsuvolumen().length() > 1)
                {
                    txt1.setText(txt1.getText()+" "+appState.getUsuvolumen()+":"+voltotal);
                }
            }
            else{
                
                // No lines: total and pedvalparcial both go back to "0", which is the condition
                // guardar_ped treats as an empty order.
                total= "0";
                appState.setPedvalparcial("0");
                txt1.setText(appState.getPedtipo()+" # "+appState.getPednumero()+"  Plz:"+pedido_act.getPedplazo()  +" TOTAL: $0");
                
                
            }
            
            
            // The second-unit layout has the two extra ids, so the matching id array is picked
            // along with it.
            if  (appState.getVar_und2().equals("1") )
            {
                adapterS = new SimpleAdapter(mContext,fillMaps, R.layout.pedido_item_und2, from, to2);
            }
            else{
                adapterS = new SimpleAdapter(mContext,fillMaps, R.layout.pedido_item, from, to);
            }
            lv.setAdapter(adapterS);
            
        }catch(Exception e) {
            e.printStackTrace();
        }
        
        
    }
    
    
    /**
     * Closes this screen. Every exit path, whether save, print, send or leave, ends here.
     */
    protected void launchini() {
        
        this.finish();
        
    }
    
    
    
    /**
     * Shows the panel with the order note, and its two buttons hide it again.
     */
    public void Abrir_nota()
    {
        ll_nota.setVisibility(View.VISIBLE);
    }
    
    
    /**
     * Leaving with "SI" empties the shared detail list before closing, so lines not yet saved are
     * discarded and nothing is written. "NO" keeps the screen open.
     */
    public void Pop_salir(String title, String message){
        
        new AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage (message)
        .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int whichButton)
                           {
                               
                               if (appState.getLista_detalle_act()!=null)
                               {
                                   appState.getLista_detalle_act().clear();
                               }
                               launchini();
                               
                               }})
        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int whichButton)
                           {
                               }})
        .show();
        
        
        
        }
    
    
    /**
     * Confirms and removes the line picked by the last row tap. It matches on the line id parsed
     * from the row's "reg" text, then redraws the list so the totals follow.
     */
    public void Pop_eliminar(String title, String message)
    {
        String notapro="";
        
        if (pedido_act.getPedactivo().equals("NO") )
        {
            
            
            // A code of one character or none counts as no selection.
            if (sel_procodigo.length() > 1)
            {
                
                if (appState.getVar_dtnota().equals("1"))
                {
                    if (sel_dtnota!= null && sel_dtnota.length() > 2)
                    {
                        notapro="   Nota:"+sel_dtnota;
                    }
                }
                
                new AlertDialog.Builder(this)
                .setTitle("Seguro de eliminar este producto")
                .setMessage ("Código: "+sel_procodigo+" Nombre: "+sel_pronombre+notapro)
                .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog, int whichButton)
                                   {
                                       
                                       
                                       // Removes entries whose pddreg equals the selected id. The
                                       // inline search gives each new line an id no other holds.
                                       for (int i=0; i <= appState.getLista_detalle_act().size() -1 ; i++)
                                       {
                                           if (appState.getLista_detalle_act().get(i).getPddreg().equals(sel_proreg) )
                                           {
                                               appState.getLista_detalle_act().remove(i);
                                           }
                                       }
                                       actualizar_list();
                                       Toast.makeText(getBaseContext(), "Producto eliminado correctamente.", Toast.LENGTH_SHORT).show();
                                       
                                       
                                       }})
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog, int whichButton)
                                   {
                                       }})
                .show();
            }
            else{
                Toast.makeText(getBaseContext(), "Debe seleccionar un producto.", Toast.LENGTH_SHORT).show();
            }
            
        }
        else{
            Toast.makeText(getBaseContext(), "El Documento no puede ser modificado, se encuentra sincronizado", Toast.LENGTH_SHORT).show();
        }
        
        }
    
    
    
    /**
     * Saves the order, where the email argument says what happens next: "0" save, "1" save and
     * email the text, "2" save and share the text, "3" save then print. It writes the header,
     * replaces all stored lines, marks the customer visited, may record location, show statistics
     * and create a receivable, and then closes or prints. It returns false when nothing was saved.
     */
    public boolean guardar_ped(String email){
        
        // With var_bloqgps "1" nothing is saved while the location provider is off. Otherwise a
        // location is recorded against the document before saving.
        if (appState.getVar_bloqgps().equals("1"))
        {
            if(!utilidades.isGPSProvider(mContext))
            {
                Toast.makeText(getApplicationContext(),"Debes activar el servicio GPS para continuar.",Toast.LENGTH_LONG).show();
                return false;
            }
            else
            {
                Utilidades = new utilidades();
                Utilidades.QC_location_docs(mContext);
            }
        }
        
        // An order is refused as empty only when the partial value is "0", the total is "0" and
        // the shared list has no lines.
        if (appState.getPedvalparcial().equals("0") && total.equals("0") && appState.getLista_detalle_act().size() <= 0){
            Toast.makeText(getApplicationContext(), "El pedido debe contar con productos para ser guardado", Toast.LENGTH_LONG).show();
            return false;
        }
        else
        {
            Utilidades = new utilidades();
            
            Usuario_datasource = new mb_usuarioDataSource(mContext);
            Usuario_datasource.open();
            // The user record is loaded now because its document counter is increased and written
            // back further down for new orders.
            mb_usuario usuario = Usuario_datasource.getConsUsuario(appState.getVar_user().toString(),appState.getVar_contr());
            Usuario_datasource.close();
            
            // The note is taken from txtnota at save time, passed through una_linea and then
            // URL_formato before storing.
            pedido_act.setPednota(Utilidades.URL_formato(utilidades.una_linea(txtnota.getText().toString())));
            
            // The order value is the formatted total left by actualizar_list, before any tax is
            // added by printing.
            pedido_act.setPedvalor(total);
            // Orders are saved as not printed unless already printed. Sending ("1" or "2") and
            // save-and-print ("3") switch pedomite to "SI", which blocks any further editing.
            pedido_act.setPedomite("SI".equals(pedido_act.getPedomite()) ? "SI" : "NO");
            pedido_act.setPedtipodoc("P");
            
            // The order text is built and handed off before the header is written. usuimprime is
            // set to "0" first so the ending below clears the lines instead of asking to print.
            if (email.equals("1") || email.equals("2") )
            {
                appState.setUsuimprime("0");
                sendPedido_texto(email);
                pedido_act.setPedomite("SI");
            }
            
            if (email.equals("3"))
            {
                pedido_act.setPedomite("SI");
            }
            
            
            
            pedidoDataSource = new mb_pedidoDataSource(mContext);
            pedidoDataSource.open();
            pedidoDataSource.create_pedido(pedido_act);
            pedidoDataSource.close();
            
            
            // Only a newly created order advances the user's document counter, for example "41" to
            // "42". Clearing pedido_new afterwards keeps a later save of the same order from
            // advancing it again.
            if (appState.getPedido_new()!=null)
            {
                Integer num = Integer.valueOf(usuario.getUsunumero())+1;
                usuario.setUsunumero(num.toString());
                
                Usuario_datasource = new mb_usuarioDataSource(mContext);
                
                
                
                Usuario_datasource.open();
                Usuario_datasource.UpdateUsuario(usuario);
                Usuario_datasource.close();
                
                appState.setPedido_new(null);
            }
            
            
            
            
            pedidodtDataSource = new mb_pedidodtDataSource(mContext);
            
            pedidodtDataSource.open();
            
            // All stored lines of this order are deleted and the current list is inserted again.
            // Lines removed on screen therefore disappear from storage, so the delete has to come
            // before the inserts.
            pedidodtDataSource.deleteRegAll(pedido_act,"P");
            
            if ((appState.getLista_detalle_act()!= null) && (appState.getLista_detalle_act().size() > 0  ))
            {
                for (int i=0; i < appState.getLista_detalle_act().size();i++ )
                {
                    pedidodtDataSource.create_pedidodt(appState.getLista_detalle_act().get(i));
                }
            }
            pedidodtDataSource.close();
            
            vinculadoDataSource = new mb_vinculadoDataSource( mContext );
            vinculadoDataSource.open();
            // The customer is marked as visited once the order and its lines are written.
            vinculadoDataSource.vinculado_visitado(vinculado_act);
            vinculadoDataSource.close();
            
            
            // A location is captured after saving when var_gps is "1" or "2" and no search is
            // already running (var_gps_buscando "0").
            if (  (  (appState.getVar_gps().equals("1"))  &&  (appState.getVar_gps_buscando().equals("0") ))
                  || (  (appState.getVar_gps().equals("2")) &&  (appState.getVar_gps_buscando().equals("0") ) )
                  )
            {
                Utilidades =  new utilidades();
                Utilidades.QC_location_docs(mContext);
            }
            
            // var_infaut "1" opens the statistics screen on top of this one after each save.
            if (appState.getVar_infaut().equals("1"))
            {
                Intent is = new Intent(mContext, MB_estadisticas.class);
                startActivity(is);
                
            }
            
            // With var_usupolcar "1" and a positive term, a receivable record is created from the
            // order's customer, date, number, branch, term and value.
            if (appState.getUsupolcar().equals("1") && (appState.getVar_plazoAct()> 0))
            {
                mb_carteraDataSource carteraDataSource = new mb_carteraDataSource(mContext);
                carteraDataSource.open();
                
                mb_cartera reg= new mb_cartera();
                
                
                reg.setCarvincula(pedido_act.getPedvincula());
                // Every slash in the order date becomes a hyphen before it is stored as the
                // receivable's start and issue date.
                reg.setCarfecha(pedido_act.getPedfecha().replace("/", "-"));
                reg.setCarfecini(pedido_act.getPedfecha().replace("/", "-"));
                reg.setCarclase("0000");
                
                reg.setCartipodoc(pedido_act.getPedtipo());
                reg.setCarnumedoc(pedido_act.getPednumero());
                reg.setCarcuota("0");
                reg.setCarsucur(pedido_act.getPedsucur());
                // The term and value get decimal suffixes. For example term "30" is stored as
                // "30.0" and the value is cleaned by elim_formato and ends in ".00".
                reg.setCarplazo(pedido_act.getPedplazo()+".0");
                reg.setCardiasven("0");
                reg.setCarvalor(Utilidades.elim_formato(pedido_act.getPedvalor())+".00");
                
                
                // A later save of the same order replaces its receivable instead of adding another.
                carteraDataSource.deleteDoc(reg);
                carteraDataSource.createRegistro(reg);
                carteraDataSource.close();
                
                }
            
            // With usuimprime "0" the shared lines are cleared. Code "3" goes on to the print
            // dialog, "1" leaves closing to its caller, and every other code closes here. Any
            // other usuimprime value always goes to the print dialog.
            if (appState.getUsuimprime().equals("0"))
            {
                if (appState.getLista_detalle_act() != null )
                {
                    appState.getLista_detalle_act().clear();
                }
                
                
                if (email.equals("3"))
                {
                    Imprimir();
                }
                else{
                    if (!email.equals("1"))
                    {
                        launchini();
                    }
                    
                }
                
            }
            else{
                Imprimir();
            }
            
            }
        return true;
        }
    
    
    
    
    /**
     * Sorts lista_detalle_pro in place by pddreg compared as text and returns the id of the last
     * entry. It returns "1" when that list is null or empty.
     */
    public String ultimo_reg_pro() {
        
        String resul = "1";
        
        if ((appState.getLista_detalle_pro() != null) && (appState.getLista_detalle_pro().size() > 0))
        {
            Collections.sort(appState.getLista_detalle_pro(), new Comparator<mb_pedidodt>() {
                public int compare(mb_pedidodt one, mb_pedidodt other) {
                    return one.getPddreg().compareTo(other.getPddreg());
                }
            });
            int reg = appState.getLista_detalle_pro().size() - 1;
            resul = appState.getLista_detalle_pro().get(reg).getPddreg();
        }
        
        return resul;
        
        }
    
    
    
    
    /**
     * Asks whether to take in the products collected on a catalog screen. "SI" redraws the list
     * from the shared detail list, and both answers clear the stored catalog rows so the question
     * is not asked again.
     */
    public void Productos_tem() {
        
        new AlertDialog.Builder(this)
        .setTitle("Agregando productos")
        .setMessage ("Desea Agregar los productos consultados en el catalogo ?")
        .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int whichButton)
                           {
                               actualizar_list();
                               appState.setFillMaps_productos(null);
                               Toast.makeText(getApplicationContext(), "Productos Ingresados Correctamente.", Toast.LENGTH_LONG).show();
                               
                               
                               
                               }})
        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int whichButton)
                           {
                               appState.setFillMaps_productos(null);
                               }})
        .show();
        }
    
    
    
    
    /**
     * Confirms saving. The location check is repeated here so the message appears before
     * guardar_ped starts, which checks again itself.
     */
    public void Pop_cerrar_fac(String title, String message) {
        
        
        new AlertDialog.Builder(mContext)
        .setTitle(title)
        .setMessage (message)
        .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int whichButton)
                           {
                               
                               
                               if (appState.getVar_bloqgps().equals("1"))
                               {
                                   if(!utilidades.isGPSProvider(mContext))
                                   {
                                       Toast.makeText(getApplicationContext(),"Debes activar el servicio GPS para continuar.",Toast.LENGTH_LONG).show();
                                       return;
                                   }
                                   else
                                   {
                                       guardar_ped("0") ;
                                   }
                               }
                               else{
                                   guardar_ped("0") ;
                               }
                               
                               
                               }})
        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int whichButton)
                           {
                               }})
        .show();
        }
    
    
    
    
    /**
     * Asks whether to print. "SI" builds a ticket from the order header, customer and current
     * ListView rows, bumps the print count and saves the header. Unless the print limit is passed,
     * it then prints on the built-in device or hands the text to BluetoothService and closes the
     * screen.
     */
    public void Imprimir()
    {
        
        new AlertDialog.Builder(this)
        
        .setTitle("Imprimir")
        .setMessage ("Desea imprimir este pedido ?"+"\n"+"No podrá realizar cambios en este documento.")
        .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int whichButton)
                           {
                               
                               
                               String imp ="";
                               
                               // getSalto_Linea is given the printer type from emptipoimp and its
                               // result ends every ticket line.
                               imp =imp+" "+appState.getDoc_empresa()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                               imp =imp+" "+appState.getDoc_nit()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                               
                               imp =imp+" "+appState.getDoc_telefono()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                               
                               imp =imp+" "+appState.getDoc_direccion()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                               
                               // Separator built by llenar with width 32 and side "de".
                               imp = imp+ utilidades.llenar("", "-", 32, "de")+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                               
                               // A non-null term means the order's own date is printed. Otherwise
                               // the date from shared state is used.
                               if (pedido_act.getPedplazo() != null)
                               {
                                   imp = imp+"FECHA:"+ pedido_act.getPedfecha()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                               }
                               else{
                                   imp = imp+"FECHA:"+ appState.getFecha()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                               }
                               
                               
                               
                               String nomDoc ="PEDIDO ";
                               imp = imp+nomDoc+appState.getPedtipo()+ " "+appState.getPednumero()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                               
                               // A term of "0", an empty term or a null term prints as CONTADO
                               // with term 0. Any other term prints as CREDITO with its value.
                               if (pedido_act.getPedplazo() != null)
                               {
                                   if (pedido_act.getPedplazo().length() > 0)
                                   {
                                       if (pedido_act.getPedplazo().equals("0"))
                                       {
                                           imp =imp+"FORMA DE PAGO:CONTADO"+" PLAZO:0"+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                                       }
                                       else
                                       {
                                           imp =imp+"FORMA DE PAGO:CREDITO"+" PLAZO:"+pedido_act.getPedplazo()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                                       }
                                       
                                   }
                                   else
                                   {
                                       
                                       imp =imp+"FORMA DE PAGO:CONTADO"+" PLAZO:0"+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                                   }
                                   
                               }
                               else{
                                   imp =imp+"FORMA DE PAGO:CONTADO"+" PLAZO:0"+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                                   
                               }
                               
                               imp = imp+"CC/NIT: "+appState.getVincedula()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                               
                               
                               String cnom="";
                               // Names longer than 32 characters use the substring(1, 32) slice,
                               // and addresses longer than 25 use substring(1, 25).
                               if ((appState.getVinnombre().length() > 32))
                               {
                                   cnom = appState.getVinnombre().substring(1, 32);
                                   
                               }
                               else
                               {
                                   cnom = appState.getVinnombre();
                               }
                               
                               String cdirec="";
                               if ((appState.getVindirecc().length() > 25))
                               {
                                   cdirec = appState.getVindirecc().substring(1, 25);
                                   
                               }
                               else
                               {
                                   cdirec = appState.getVindirecc();
                               }
                               
                               imp = imp+cnom+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                               
                               imp = imp+"DIREC: "+cdirec+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                               
                               imp = imp+"TELEF: "+appState.getVintelefo()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                               
                               imp = imp+ utilidades.llenar("", "-", 32, "de")+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                               
                               imp = imp+"CODIGO--------IMP--CANT--VALOR-"+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                               
                               imp = imp+ utilidades.llenar("", "-", 32, "de")+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                               
                               // Rows come from the ListView adapter, so the ticket shows what
                               // actualizar_list last built.
                               if (lv.getCount() > 0 )
                               {
                                   
                                   
                                   for (int i = 0; i < lv.getCount(); i++) {
                                       
                                       HashMap<String, String> Item = (HashMap<String, String>) lv.getItemAtPosition(i);
                                       
                                       // Drops the six-character quantity label, so " Cant:3"
                                       // becomes "3".
                                       String rcan =Item.get("cantidad").toString().substring(6, Item.get("cantidad").length());
                                       String rtot =Item.get("total").toString();
                                       String rnom="";
                                       String rcod="";
                                       
                                       if ((Item.get("nombre").length() > 32))
                                       {
                                           rnom= Item.get("nombre").substring(0, 32);
                                       }
                                       else
                                       {
                                           rnom = Item.get("nombre").toString();
                                       }
                                       // Codes longer than 12 characters are cut to the 12
                                       // characters from index 1 to 12.
                                       if ((Item.get("producto").length() > 12))
                                       {
                                           rcod = Item.get("producto").substring(1, 13);
                                       }
                                       else
                                       {
                                           rcod = Item.get("producto").toString();
                                       }
                                       
                                       String iva="";
                                       if ((Item.get("iva").length() > 0))
                                       {
                                           iva = Item.get("iva");
                                           
                                       }
                                       
                                       
                                       // Each line passes code, IVA, quantity and total to llenar
                                       // with widths 13, 3, 6 and 10, the code with side "de" and
                                       // the rest with "iz".
                                       imp = imp+utilidades.llenar(rcod, " ", 13, "de")+ utilidades.llenar(iva, " ", 3, "iz")+ utilidades.llenar(rcan, " ", 6, "iz")+  utilidades.llenar(rtot, " ", 10, "iz")+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                                       
                                       // The second-unit line holds the unit price text, the unit
                                       // label and the second-unit amount, given to llenar with
                                       // widths 19, 5 and 7.
                                       if  (appState.getVar_und2().equals("1") )
                                       {
                                           String und2 =Item.get("und2");
                                           String lbund2 =Item.get("lbund2");
                                           String valund =Item.get("valund");
                                           
                                           imp = imp+utilidades.llenar(valund.trim(), " ", 19, "de")+utilidades.llenar(lbund2, " ", 5, "de")+
                                           utilidades.llenar(und2, " ", 7, "de")+ Utilidades.getSalto_Linea(appState.getEmptipoimp());
                                       }
                                       
                                       imp = imp+rnom+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                                       
                                       if (appState.getVar_dtnota().equals("1"))
                                       {
                                           String notapro = Item.get("dtnota");
                                           if (notapro!= null && notapro.length() > 2)
                                           {
                                               imp = imp+notapro+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                                           }
                                       }
                                       
                                   }
                                   
                                   
                               }
                               
                               imp = imp+ utilidades.llenar("", "-", 32, "de")+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                               
                               // Except in mode 6 or when IVA is included in prices, the printed
                               // total becomes line total plus IVA plus consumption tax. With
                               // var_ivaad "1" the IVA already inside the line totals is taken out
                               // first. For example 100,000 + 19,000 + 0 = 119,000. The total
                               // field is overwritten with this figure.
                               if (  (appState.getVar_tipbus().equals("6")) || (appState.getVar_ivain().equals("1"))  )
                               {
                                   
                               }
                               else{
                                   Integer totalpar = Integer.parseInt(Utilidades.elim_formato(total)) ;
                                   Integer ivapar = Integer.parseInt(Utilidades.elim_formato(totaliva)) ;
                                   Integer impconpar =Integer.parseInt(Utilidades.elim_formato(totalimpconsu)) ;
                                   
                                   if (appState.getVar_ivaad().equals("1")) {
                                       totalpar =  totalpar - ivapar;
                                   }
                                   totalpar =  ivapar +  impconpar+ totalpar;
                                   
                                   total= Utilidades.Formatocomas(totalpar.toString());
                                   
                               }
                               
                               
                               // Printer types 1, 2 and 3 get separate IVA and consumption-tax
                               // lines plus a total line, and any other type gets one compact
                               // line.
                               if ((appState.getEmptipoimp().equals("1") ) )
                               {
                                   
                                   imp =imp+" IVA: $" + totaliva+"  IMPCONS: $"+totalimpconsu+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                                   imp =imp+"===========> TOTAL: $" + total+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                                   
                                   }
                               else if(appState.getEmptipoimp().equals("2") )
                               {
                                   imp =imp+" IVA: $" + totaliva+"  IMPCONS: $"+totalimpconsu+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                                   imp =imp+"===========> TOTAL: $" + total+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                                   }
                               else if(appState.getEmptipoimp().equals("3") )
                               {
                                   imp =imp+" IVA: $" + totaliva+"  IMPCONS: $"+totalimpconsu+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                                   imp =imp+"===========> TOTAL: $" + total+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                                   }
                               else{
                                   
                                   imp =imp+"IVA:$" + totaliva+" TOTAL:$"+total+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                                   }
                               
                               
                               imp = imp+ utilidades.llenar("", " ", 32, "de")+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                               
                               
                               // var_prefij "." adds the company resolution and the user's invoice
                               // note to the ticket.
                               if ((appState.getVar_prefij().equals(".")) )
                               {
                                   imp = imp+appState.getEmpresolu()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                                   imp = imp+appState.getUsunotafac()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                               }
                               
                               imp = imp+"IMPRESO:"+utilidades.getDateTimeString()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                               imp = imp+"VEN:"+appState.getVar_user()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                               imp = imp+" "+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                               imp = imp+" "+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                               
                               
                               Log.e(imp, imp);
                               
                               // The header is marked printed and saved again with the new print
                               // count before the print limit is checked.
                               pedido_act.setPedomite("SI");
                               
                               pedidoDataSource = new mb_pedidoDataSource(mContext);
                               pedidoDataSource.open();
                               pedido_act.setPedtipodoc("P");
                               
                               Integer num_impr = 0;
                               Integer impreso_act=0;
                               // A stored print count goes up by one, for example "2" becomes "3".
                               // A null or empty count starts at "1".
                               if  (   (pedido_act.getPedimpreso()!= null && !pedido_act.getPedimpreso().equals("") )  )
                               {
                                   
                                   num_impr =   Integer.parseInt(pedido_act.getPedimpreso());
                                   num_impr =num_impr+1;
                                   pedido_act.setPedimpreso(num_impr.toString());
                                   impreso_act= Integer.parseInt(num_impr.toString());
                                   
                               }
                               else{
                                   pedido_act.setPedimpreso("1");
                                   impreso_act= 1;
                               }
                               
                               pedidoDataSource.create_pedido(pedido_act);
                               pedidoDataSource.close();
                               
                               // The shared lines are cleared now, so nothing is left in memory
                               // even when the print limit stops the printing.
                               if (appState.getLista_detalle_act() != null )
                               {
                                   appState.getLista_detalle_act().clear();
                               }
                               // Past var_maximp prints the ticket is not sent and the screen
                               // stays open.
                               if (impreso_act > appState.getVar_maximp())
                               {
                                   Toast.makeText(getBaseContext(), "El documento supera el numero de Impresiones permitidas "+appState.getVar_maximp()+"  ", Toast.LENGTH_SHORT).show();
                                   
                               }
                               else
                               {
                                   // var_dispos "1" prints straight through printControl.
                                   // Otherwise the text is stored in shared state for the
                                   // BluetoothService screen to pick up.
                                   if (appState.getVar_dispos().equals("1"))
                                   {
                                       
                                       Toast.makeText(mContext, "Imprimiendo Documento", Toast.LENGTH_LONG).show();
                                       printControl printctl = new printControl();
                                       printctl.printJP762A(mContext, imp, false, lv.getCount());
                                   }
                                   else{
                                       appState.setDoc_imp(imp);
                                       appState.setRec_imp("");
                                       Intent is = new Intent(mContext, BluetoothService.class);
                                       startActivity(is);
                                   }
                                   launchini();
                               }
                               
                               }})
        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int whichButton)
                           {
                               // Canceled.
                               appState.getLista_detalle_act().clear();
                               // Declining does not undo anything saved before; it only empties
                               // the shared lines and closes the screen.
                               launchini();
                               }})
        .show();
        
        }
    
    
    
    /**
     * An order already marked printed or sent goes straight to the send options. Otherwise the
     * user first confirms that sending closes it for editing.
     */
    public void sendEmail() {
        
        if ((pedido_act.getPedomite()!=null)&& (pedido_act.getPedomite().equals("SI")))
        {
            onCreateDialogEnviar("Enviar Pedido");
        }
        else{
            
            
            
            new AlertDialog.Builder(this)
            .setTitle("Seguro de enviar este pedido")
            .setMessage ("Se cerrará el pedido y no se podrán realizar cambios en el mismo ?")
            .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int whichButton)
                               {
                                   
                                   onCreateDialogEnviar("Enviar Pedido");
                                   
                                   }})
            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int whichButton)
                               {
                                   // Canceled.
                                   }})
            .show();
            
        }
        
        }
    
    
    
    /**
     * A printed order only reprints. An open order is saved first with code "3", which marks it
     * printed and then shows the print dialog.
     */
    public void imprimir_doc() {
        
        if ((pedido_act.getPedomite()!=null)&& (pedido_act.getPedomite().equals("SI")))
        {
            Imprimir();
        }
        else{
            
            
            guardar_ped("3") ;
            
        }
        
        }
    
    
    /**
     * Builds the same order text as Imprimir with 72-character separators and hands it to another
     * app. Type "1" sends it as an email body with the company, order number and date as subject,
     * and "2" shares it as plain text with one messaging app.
     */
    public void sendPedido_texto(String tipo) {
        
        String imp ="";
        
        imp =imp+" "+appState.getDoc_empresa()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
        imp =imp+" "+appState.getDoc_nit()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
        
        imp =imp+" "+appState.getDoc_telefono()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
        
        imp =imp+" "+appState.getDoc_direccion()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
        
        imp = imp+ utilidades.llenar("", "-", 32, "de")+Utilidades.getSalto_Linea(appState.getEmptipoimp());
        String wfecha = "", wasunto = "";
        
        if (pedido_act.getPedplazo() != null)
        {
            imp = imp+"FECHA:"+ pedido_act.getPedfecha()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
            wfecha = pedido_act.getPedfecha();
        }
        else{
            imp = imp+"FECHA:"+ appState.getFecha()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
            wfecha= appState.getFecha();
        }
        
        
        
        String nomDoc ="PEDIDO ";
        imp = imp+nomDoc+appState.getPedtipo()+ " "+appState.getPednumero()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
        
        
        // Subject line: company, "PEDIDO", type, number and the same date printed above.
        wasunto= appState.getDoc_empresa()+" "+nomDoc+appState.getPedtipo()+ " "+appState.getPednumero()+"  "+wfecha;
        
        if (pedido_act.getPedplazo() != null)
        {
            if (pedido_act.getPedplazo().length() > 0)
            {
                if (pedido_act.getPedplazo().equals("0"))
                {
                    imp =imp+"FORMA DE PAGO:CONTADO"+" PLAZO:0"+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                }
                else
                {
                    imp =imp+"FORMA DE PAGO:CREDITO"+" PLAZO:"+pedido_act.getPedplazo()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                }
                
            }
            else
            {
                
                imp =imp+"FORMA DE PAGO:CONTADO"+" PLAZO:0"+Utilidades.getSalto_Linea(appState.getEmptipoimp());
            }
            
        }
        else{
            imp =imp+"FORMA DE PAGO:CONTADO"+" PLAZO:0"+Utilidades.getSalto_Linea(appState.getEmptipoimp());
            
        }
        
        imp = imp+"CC/NIT: "+appState.getVincedula()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
        
        
        String cnom="";
        if ((appState.getVinnombre().length() > 32))
        {
            cnom = appState.getVinnombre().substring(1, 32);
            
        }
        else
        {
            cnom = appState.getVinnombre();
        }
        
        String cdirec="";
        if ((appState.getVindirecc().length() > 25))
        {
            cdirec = appState.getVindirecc().substring(1, 25);
            
        }
        else
        {
            cdirec = appState.getVindirecc();
        }
        
        imp = imp+cnom+Utilidades.getSalto_Linea(appState.getEmptipoimp());
        
        imp = imp+"DIREC: "+cdirec+Utilidades.getSalto_Linea(appState.getEmptipoimp());
        
        imp = imp+"TELEF: "+appState.getVintelefo()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
        
        imp = imp+ utilidades.llenar("", "-", 72, "de")+Utilidades.getSalto_Linea(appState.getEmptipoimp());
        
        imp = imp+"CODIGO--------IMP--CANT--VALOR-"+Utilidades.getSalto_Linea(appState.getEmptipoimp());
        
        imp = imp+ utilidades.llenar("", "-", 72, "de")+Utilidades.getSalto_Linea(appState.getEmptipoimp());
        
        if (lv.getCount() > 0 )
        {
            
            
            for (int i = 0; i < lv.getCount(); i++) {
                
                HashMap<String, String> Item = (HashMap<String, String>) lv.getItemAtPosition(i);
                
                String rcan =Item.get("cantidad").toString().substring(6, Item.get("cantidad").length());
                String rtot =Item.get("total").toString();
                String rnom="";
                String rcod="";
                
                if ((Item.get("nombre").length() > 32))
                {
                    rnom= Item.get("nombre").substring(0, 32);
                }
                else
                {
                    rnom = Item.get("nombre").toString();
                }
                if ((Item.get("producto").length() > 12))
                {
                    rcod = Item.get("producto").substring(1, 13);
                }
                else
                {
                    rcod = Item.get("producto").toString();
                }
                
                String iva="";
                if ((Item.get("iva").length() > 0))
                {
                    iva = Item.get("iva");
                    
                }
                
                
                imp = imp+utilidades.llenar(rcod, " ", 13, "de")+ utilidades.llenar(iva, " ", 3, "iz")+ utilidades.llenar(rcan, " ", 6, "iz")+  utilidades.llenar(rtot, " ", 10, "iz")+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                
                if  (appState.getVar_und2().equals("1") )
                {
                    String und2 =Item.get("und2");
                    String lbund2 =Item.get("lbund2");
                    String valund =Item.get("valund");
                    
                    imp = imp+utilidades.llenar(valund.trim(), " ", 19, "de")+utilidades.llenar(lbund2, " ", 5, "de")+
                    utilidades.llenar(und2, " ", 7, "de")+ Utilidades.getSalto_Linea(appState.getEmptipoimp());
                }
                
                imp = imp+rnom+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                
                if (appState.getVar_dtnota().equals("1"))
                {
                    String notapro = Item.get("dtnota");
                    if (notapro!= null && notapro.length() > 2)
                    {
                        imp = imp+notapro+Utilidades.getSalto_Linea(appState.getEmptipoimp());
                    }
                }
                
            }
            
            
        }
        
        
        // Adds IVA and consumption tax to the total as Imprimir does, taking IVA out first when
        // var_ivaad is "1". The total field is overwritten here too.
        if (  (appState.getVar_tipbus().equals("6")) || (appState.getVar_ivain().equals("1"))  )
        {
            
        }
        else{
            Integer totalpar = Integer.parseInt(Utilidades.elim_formato(total)) ;
            Integer ivapar = Integer.parseInt(Utilidades.elim_formato(totaliva)) ;
            Integer impconpar =Integer.parseInt(Utilidades.elim_formato(totalimpconsu)) ;
            
            if (appState.getVar_ivaad().equals("1")) {
                totalpar =  totalpar - ivapar;
            }
            totalpar =  ivapar +  impconpar+ totalpar;
            
            total= Utilidades.Formatocomas(totalpar.toString());
            
        }
        
        
        imp = imp+ utilidades.llenar("", "-", 72, "de")+Utilidades.getSalto_Linea(appState.getEmptipoimp());
        
        
        
        
        if ((appState.getEmptipoimp().equals("1") ) )
        {
            
            imp =imp+"IVA: $" + totaliva+" IMPCONS: $"+totalimpconsu+Utilidades.getSalto_Linea(appState.getEmptipoimp());
            imp =imp+"=========> TOTAL: $" + total+Utilidades.getSalto_Linea(appState.getEmptipoimp());
            
            }
        else if(appState.getEmptipoimp().equals("2") )
        {
            imp =imp+"IVA: $" + totaliva+" IMPCONS: $"+totalimpconsu+Utilidades.getSalto_Linea(appState.getEmptipoimp());
            imp =imp+"=========> TOTAL: $" + total+Utilidades.getSalto_Linea(appState.getEmptipoimp());
            }
        else if(appState.getEmptipoimp().equals("3") )
        {
            imp =imp+"IVA: $" + totaliva+" IMPCONS: $"+totalimpconsu+Utilidades.getSalto_Linea(appState.getEmptipoimp());
            imp =imp+"=========> TOTAL: $" + total+Utilidades.getSalto_Linea(appState.getEmptipoimp());
            }
        else{
            
            imp =imp+"IVA: $" + totaliva+"R TOTAL:$"+total+Utilidades.getSalto_Linea(appState.getEmptipoimp());
            }
        
        
        imp = imp+ utilidades.llenar("", " ", 32, "de")+Utilidades.getSalto_Linea(appState.getEmptipoimp());
        
        
        // The resolution and the user's invoice note are always added here, with no var_prefij
        // check.
        imp = imp+appState.getEmpresolu()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
        imp = imp+appState.getUsunotafac()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
        
        
        imp = imp+"ENVIADO:"+utilidades.getDateTimeString()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
        imp = imp+"VEN:"+appState.getVar_user()+Utilidades.getSalto_Linea(appState.getEmptipoimp());
        imp = imp+" "+Utilidades.getSalto_Linea(appState.getEmptipoimp());
        imp = imp+" "+Utilidades.getSalto_Linea(appState.getEmptipoimp());
        
        imp = imp+"        MANAGER MOBILE "+Utilidades.getSalto_Linea(appState.getEmptipoimp());
        imp = imp+" ENVIADO:WWW.VENDORSITE.EXAMPLE "+Utilidades.getSalto_Linea(appState.getEmptipoimp());
        
        
        // Email send: message/rfc822 limits the chooser to mail apps, and the recipient list holds
        // one empty address for the user to fill in.
        if (tipo.equals("1"))
        {
            
            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(android.content.Intent.EXTRA_EMAIL,
                            new String[] { "" });
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, wasunto);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, imp);
            startActivity(Intent.createChooser(intent, "Send Email"));
            
        }
        else if ( tipo.equals("2"))
        {
            
            // getPackageInfo throws NameNotFoundException when the target package is not
            // installed, and the catch shows a message instead of starting the share.
            PackageManager pm=getPackageManager();
            try {
                
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setType("text/plain");
                
                //Check if package exists or not. If not then code
                //in catch block will be called
                pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                
                // Pinning the package makes the intent open that app only, through the chooser.
                waIntent.setPackage("com.whatsapp");
                waIntent.putExtra(Intent.EXTRA_TEXT, imp);
                
                startActivity(Intent.createChooser(waIntent, "Share with"));
                
                
            } catch (PackageManager.NameNotFoundException e) {
                Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
            }
            
        }
        
        }
    
    
    /**
     * Inflates the order menu and makes sure the print item is visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.layout.menu_pedido, menu);
        
        
        MenuItem itemImprimir = menu.findItem(R.id.m_imprimir);
        itemImprimir.setVisible(true);
        
        return true;
    }
    
    /**
     * Each menu item leads to the same methods as the on-screen buttons. Saving checks the
     * synchronised flag before confirming, and unknown items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean respuesta = false;
        switch (item.getItemId()){
                
            case R.id.m_agregar:
                agregar_prod();
                
                respuesta = true;
                break;
            case R.id.m_guardar:
                
                if (pedido_act.getPedactivo().equals("NO") )
                {
                    
                    Pop_cerrar_fac("Verificar", "Seguro de guardar este el pedido.");
                }
                else{
                    Toast.makeText(getBaseContext(), "El Documento no puede ser modificado, se encuentra sincronizado", Toast.LENGTH_SHORT).show();
                }
                
                respuesta = true;
                
                break;
            case R.id.m_imprimir:
                
                imprimir_doc();
                
                respuesta = true;
                
                break;
            case R.id.m_notas:
                Abrir_nota();
                
                respuesta = true;
                break;
                
            case R.id.m_email:
                sendEmail();
                
                respuesta = true;
                break;
            case R.id.m_salir:
                Pop_salir("Verificar", "Seguro de salir de este pedido.");
                
                respuesta = true;
                break;
            default:
                respuesta = super.onOptionsItemSelected(item);
                break;
        }
        return respuesta;
        }
    
    /**
     * Opens a product picker chosen by search mode. "pedido" is stored in shared state before each
     * launch. Mode 6 always opens MB_productos_und, even for a synchronised or printed order.
     * Other modes need an open, unprinted order: mode 1 and modes 3–9, 11 and 14 open
     * MB_productos, mode 2 opens MB_productos_und, and any other mode opens nothing.
     */
    public void agregar_prod()
    {
        if ((  appState.getVar_tipbus().equals("6")  ) )
        {
            appState.setProductos_get("pedido");
            Intent i = new Intent(mContext, MB_productos_und.class);
            startActivityForResult(i, 0);
            
        }
        else{
            if (pedido_act.getPedactivo().equals("NO")) {
                
                // Resets the line document type to "P" before the picker runs, since new lines
                // copy it into pddtipodoc.
                appState.setTipBusqProduc("P");
                
                if ((pedido_act.getPedomite()!=null)&& (pedido_act.getPedomite().equals("SI")))
                {
                    Toast.makeText(getBaseContext(), "El Documento no puede ser modificado, se encuentra impreso", Toast.LENGTH_SHORT).show();
                }
                else {
                    
                    
                    if ((
                         (appState.getVar_tipbus().equals("1")) ))
                    {
                        appState.setProductos_get("pedido");
                        Intent i = new Intent(mContext, MB_productos.class);
                        startActivityForResult(i, 0);
                    }
                    else{
                        
                        if ((appState.getVar_tipbus().equals("2")))
                        {
                            appState.setProductos_get("pedido");
                            Intent i = new Intent(mContext, MB_productos_und.class);
                            startActivityForResult(i, 0);
                        }
                        else{
                            if ((appState.getVar_tipbus().equals("3")) || (appState.getVar_tipbus().equals("4") )  ||
                                (appState.getVar_tipbus().equals("5") ) || (appState.getVar_tipbus().equals("6") ) || (appState.getVar_tipbus().equals("7") )||
                                (appState.getVar_tipbus().equals("8") ) || (appState.getVar_tipbus().equals("9") ) || (appState.getVar_tipbus().equals("11") ) ||
                                (appState.getVar_tipbus().equals("14") ))
                            {
                                appState.setProductos_get("pedido");
                                Intent i = new Intent(mContext, MB_productos.class);
                                startActivityForResult(i, 0);
                            }}}
                }
            }
            else{
                Toast.makeText(getBaseContext(), "El Documento no puede ser modificado, se encuentra sincronizado", Toast.LENGTH_SHORT).show();
            }
            
        }
        }
    
    
    
    /**
     * An empty user name means the session is treated as expired: a message is shown and onDestroy
     * is called. Otherwise the list is redrawn so it matches the shared detail list as it stands
     * when the screen returns.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onResume() {
        
        if ( appState.getVar_usernombre()==null || appState.getVar_usernombre().length() < 1 )
        {
            Toast.makeText(getBaseContext(), "La sesión a vencido, registrate nuevamente.", Toast.LENGTH_SHORT).show();
            onDestroy();
            
        }
        else{
            
            actualizar_list();
            
        }
        super.onResume();
        }
    
    
    /**
     * Shows the send options dialog. Email and share save with codes "1" and "2" and then close
     * the screen once saved, and the exit button only closes.
     */
    public Dialog onCreateDialogEnviar(String titulo) {
        
        
        final Dialog dialog = new Dialog(MB_pedido.this);
        // The title feature must be requested before setContentView, or the Android window refuses
        // it.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        
        dialog.setContentView(R.layout.popup_envio);
        dialog.show();
        
        Button btnsalir = (Button) dialog.findViewById(R.id.m_salir);
        Button btnEmail = (Button) dialog.findViewById(R.id.m_email);
        Button btnWhatsapp = (Button) dialog.findViewById(R.id.m_whatsapp);
        
        
        
        btnEmail.setOnClickListener(new View.OnClickListener() {
                                    
                                    public void onClick(View v) {
                                                        if (guardar_ped("1"))
                                                        {
                                                            launchini();
                                                        }
                                                        }
                                    });
        
        btnWhatsapp.setOnClickListener(new View.OnClickListener() {
                                       
                                       public void onClick(View v) {
                                                           if (guardar_ped("2"))
                                                           {
                                                               launchini();
                                                           }
                                                           }
                                       });
        
        
        
        btnsalir.setOnClickListener(new View.OnClickListener() {
                                    
                                    public void onClick(View v) {
                                                        launchini();
                                                        dialog.dismiss();
                                                        }
                                    });
        
        return dialog;
        }
    
    
    /**
     * Shows a "Guardando..." dialog, waits ten seconds on a worker thread, dismisses the dialog,
     * then posts ejecutaraccion to the main-thread handler so the save runs on the UI thread.
     */
    public void gps_pause(){
        
        progressDialog = ProgressDialog.show(mContext, "", "Guardando...");
        new Thread() {
        public void run() {
        try{
        sleep(10000);
        } catch (Exception e) {
        Log.e("tag", e.getMessage());
        }
        // dismiss the progressdialog
        progressDialog.dismiss();
        mHandler.post(ejecutaraccion);
        
        }
        }.start();
    }
    
    
    
    /**
     * Runs a plain save (code "0") when posted from gps_pause.
     */
    final Runnable ejecutaraccion = new Runnable() {
        public void run() {
            
            guardar_ped("0") ;
            
            }
        };
    
    /**
     * Back sends the whole task to the background instead of finishing this activity. With false,
     * Android moves the task only when this activity is its root. Returning true keeps the default
     * back handling from closing the screen and dropping the order in progress.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        boolean flag = false;
        
        switch (keyCode) {
                
            case KeyEvent.KEYCODE_BACK:
                boolean optMinimize = false;
                moveTaskToBack(optMinimize);
                flag=true;
                break;
        }
        
        return flag?  true:super.onKeyDown(keyCode, event);
    }
    
    }
