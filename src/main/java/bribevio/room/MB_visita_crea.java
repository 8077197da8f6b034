/*
 * Records a visit note (an event) for the client held in the application state. onCreate loads the
 * event types into a spinner and wires the buttons. A popup searches products and fills a list,
 * and tapping a row copies its code and name into the product fields. crear_nota checks the form,
 * stores a new mb_evento and, unless the user type contains CONDUCTOR, marks the client as
 * visited. It may then start a location lookup and closes the screen. lista_tipoeventos must stay
 * index-aligned with the spinner. lv and mPopupWindow are reset each time the popup opens and are
 * read by the row listener.
 */
package bribevio.room;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import bribevio.room.data.mb_evento;
import bribevio.room.data.mb_eventoDataSource;
import bribevio.room.data.mb_producto;
import bribevio.room.data.mb_productoDataSource;
import bribevio.room.data.mb_tipoevento;
import bribevio.room.data.mb_tipoeventoDataSource;
import bribevio.room.data.mb_vinculado;
import bribevio.room.data.mb_vinculadoDataSource;

public class MB_visita_crea extends Activity {

     private Button btn_guardar,btn_salir,btn_buscapropop,btn_cerrarpopup,btn_buscarpro;
     private TextView txt1,txt2;
     private EditText txtnota,txtprocodigo,txtpronombre,txtprocantidad,txtbuscarpro;
     private Context mContext;
     private RelativeLayout mRelativeLayout;
     private PopupWindow mPopupWindow;
     private utilidades Utilidades;
     private mb_tipoeventoDataSource tipoeventoDataSource;
     private mb_eventoDataSource eventoDataSource;
     private mb_vinculadoDataSource vinculadoDataSource;
     private List<mb_tipoevento> lista_tipoeventos;
     /**
      * Holds the products from the latest search and is replaced on every search, so it always
      * matches the rows in fillMaps.
      */
     private List<mb_producto> lista_consulta;
     private mb_vinculado vinculado_act;
     private Mng_application appState;
     private ProgressDialog progressDialog;
     private TableLayout tl_cambio1, tl_cambio2,tl_cambio3;
     private Spinner spinner;
     private Handler mHandler = new Handler();
     private View customView;
     private ListView lv;
     private TextView lbprocantidad;
     private SimpleAdapter adapterS;
     /**
      * Rows for the popup list, one map per product, keyed by names from the from array; a new
      * list is built on each search.
      */
     private List<HashMap<String, String>> fillMaps;
     /**
      * The row map last tapped in the popup list; its "tipo" and "nombre" values are copied into
      * the product fields.
      */
     private HashMap<String, String> ItemTMP;

     /**
      * SimpleAdapter pairs from and to by index and binds to.length entries, so only the first
      * eight keys ("rowid" through "nombre") reach item1 to item8; the other keys stay in the row
      * maps without being shown.
      */
     private String[] from = {"rowid","tipo","numero","valor","unidad","catalogo","bodega","nombre","des","cant","precio","ivavol","und2","lbund2","impoco","prosnuni2","dtnota","codbodega","obsequio"};
     private int[] to = {R.id.item1,R.id.item2,R.id.item3,R.id.item4,R.id.item5,R.id.item6,R.id.item7,R.id.item8};

     @Override
     public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          // The application object is cast to Mng_application, which supplies the current client
          // (cédula, branch, name) and the user and GPS settings read throughout this screen.
          appState = ((Mng_application) getApplicationContext());
          setContentView(R.layout.visita_crea);

          // The activity itself serves as the context for the data sources, the layout inflater
          // and the popup.
          mContext=this;
          btn_guardar = (Button) findViewById(R.id.btn_guardar);
          btn_salir = (Button) findViewById(R.id.btn_salir);
          txt1 = (TextView) findViewById(R.id.txt1);
          txt2 = (TextView) findViewById(R.id.txt2);
          txtnota = (EditText) findViewById(R.id.txtnota);
          Utilidades=new utilidades();

          mRelativeLayout = (RelativeLayout) findViewById( R.id.rl);

          btn_buscapropop = (Button) findViewById(R.id.btn_buscapropop);
          btn_cerrarpopup = (Button) findViewById(R.id.btn_cerrarpopup);

          tl_cambio1=(TableLayout)findViewById(R.id.tl_cambio1);
          tl_cambio2=(TableLayout)findViewById(R.id.tl_cambio2);
          tl_cambio3=(TableLayout)findViewById(R.id.tl_cambio3);
          txtprocodigo= (EditText) findViewById(R.id.txtprocodigo);
          txtpronombre= (EditText) findViewById(R.id.txtpronombre);
          txtprocantidad= (EditText) findViewById(R.id.txtprocantidad);


          try {
               // Tipo de eventos
               tipoeventoDataSource = new mb_tipoeventoDataSource(mContext);
               tipoeventoDataSource.open();
               // The list returned here is the one the spinner, its listener and crear_nota all
               // index into, so it must not change after the adapter is built.
               lista_tipoeventos = tipoeventoDataSource.getConsulta("", "VN");
               tipoeventoDataSource.close();
               // Types whose name contains "(S)" are not offered, so they leave the list here.
               for (int i = lista_tipoeventos.size() - 1; i >= 0; i--)
                    if (lista_tipoeventos.get(i).getTpenombre().contains("(S)"))
                         lista_tipoeventos.remove(i);

               // The array is the same size as lista_tipoeventos, so a spinner position is also an
               // index into lista_tipoeventos. The selection listener and crear_nota rely on this.
               String[] teventos = new String[lista_tipoeventos.size()];
               for (int i = 0; i < lista_tipoeventos.size(); i++) {
                    // No "(S)" type is left in lista_tipoeventos, so every slot gets a label.
                    if(lista_tipoeventos.get(i).getTpenombre().contains("(S)")) {
                    }else{
                         teventos[i]=lista_tipoeventos.get(i).getTpecodigo()+"-"+lista_tipoeventos.get(i).getTpenombre();
                    }
               }

               // The header shows the client id and branch, with the client name on the second
               // line, all read from the application state.
               txt1.setText("CC/Nit:"+appState.getVincedula().toString().trim()+"  SUC:"+appState.getVinsucur().toString().trim());
               txt2.setText(appState.getVinnombre().toString().trim());

               spinner = (Spinner) findViewById(R.id.spinner);
               ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                       android.R.layout.simple_spinner_item, teventos);

               adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
               spinner.setAdapter(adapter);
          }catch(Exception e){
               // If loading the types fails, the screen closes and onCreate stops here.
               launchini();
               e.printStackTrace();
               return;
          }

          // Every selection clears the product fields, so a product picked under one type is not
          // carried into another. Showing or hiding tl_cambio1 also tells crear_nota whether a
          // product is required.
          spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
               @Override
               public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    txtprocodigo.setText("");
                    txtpronombre.setText("");
                    txtprocantidad.setText("");

                    // Los campos de cambio de producto solo se muestran para el tipo CM
                    if(lista_tipoeventos.get(position).getTpecodigo().equals("CM")){
                         tl_cambio1.setVisibility(View.VISIBLE);
                         tl_cambio2.setVisibility(View.VISIBLE);
                         tl_cambio3.setVisibility(View.VISIBLE);
                    }else{
                         tl_cambio1.setVisibility(View.GONE);
                         tl_cambio2.setVisibility(View.GONE);
                         tl_cambio3.setVisibility(View.GONE);
                    }
               }

               @Override
               public void onNothingSelected(AdapterView<?> parentView) {
               }

          });

          btn_guardar.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    crear_nota();
               }
          });

          btn_salir.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    launchini();
               }
          });

          btn_buscapropop.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                    // A new popup view is inflated on each press, and the fields btn_buscarpro,
                    // txtbuscarpro, lv and mPopupWindow are overwritten. The shared row listener
                    // therefore always acts on the popup that is open.
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    customView = inflater.inflate(R.layout.producto_popup, null);

                    ImageButton closeButton = (ImageButton) customView.findViewById(R.id.btn_cerrarpopup);
                    btn_buscarpro = (Button) customView.findViewById(R.id.btn_buscarpro);
                    txtbuscarpro = (EditText) customView.findViewById(R.id.txtbuscarpro);
                    lv = (ListView) customView.findViewById(R.id.listviewProductos);
                    lv.setOnItemClickListener(listener);
                    
                    // The popup is created focusable so the search EditText inside it can receive
                    // keyboard input.
                    mPopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
                    mPopupWindow.setFocusable(true);
                    mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                    mPopupWindow.setOutsideTouchable(true);
                    // An alpha of 50 out of 255 leaves the black background mostly see-through.
                    mPopupWindow.getBackground().setAlpha(50);

                    mPopupWindow.update();

                    // pasos a seguir para buscar productos


                    btn_buscarpro.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {

                                   // A fresh list per search means a search with no hits sets an
                                   // empty adapter, which clears the earlier results from the
                                   // view.
                                   fillMaps = new ArrayList<HashMap<String, String>>();
                                   mb_productoDataSource productoDataSource = new mb_productoDataSource(mContext);
                                   productoDataSource.open();
                                   lista_consulta = productoDataSource.productos_group_codigo_unidad(txtbuscarpro.getText().toString());
                                   productoDataSource.close();

                                   if (lista_consulta != null && lista_consulta.size() > 0) {
                                        for (int i = 0; i < lista_consulta.size(); i++) {
                                             HashMap<String, String> map = new HashMap<String, String>();
                                             // The row id is the position plus a dash, e.g. "0-"
                                             // for the first product.
                                             map.put("rowid", i+"-");
                                             // The product code goes under "tipo"; the row
                                             // listener reads it back from this key as the code to
                                             // save.
                                             map.put("tipo", lista_consulta.get(i).getCodigo());
                                             map.put("unidad", lista_consulta.get(i).getCantidad());
                                             map.put("lbund2", "");
                                             map.put("numero", " "+lista_consulta.get(i).getUnidad().trim());
                                             map.put("valor", "CAT:"+lista_consulta.get(i).getCatalogo());
                                             map.put("codbodega", lista_consulta.get(i).getBodega());
                                             String prec=lista_consulta.get(i).getPrecio();
                                             map.put("prosnuni2", "");
                                             // The price is formatted by Formatocomas, prefixed
                                             // with "$" and stored under the "bodega" key, while
                                             // the warehouse code is kept under "codbodega".
                                             map.put("bodega", "$" + Utilidades.Formatocomas(prec));

                                             map.put("catalogo","0");

                                             // When the user's volume label is longer than one
                                             // character, the volume is appended to the name. For
                                             // example, label "VOL" and volume "12" give "NAME
                                             // VOL:12". The listener copies that full text into
                                             // txtpronombre.
                                             if(appState.getUsuvolumen().length()>1){
                                                  map.put("nombre", lista_consulta.get(i).getNombre() +" "+appState.getUsuvolumen()+":" +lista_consulta.get(i).getVolumen()  );
                                             }else{
                                                  map.put("nombre", lista_consulta.get(i).getNombre());
                                             }
                                             fillMaps.add(map);
                                        }
                                   }

                                   if (fillMaps != null && fillMaps.size() > 0) {
                                        Toast.makeText(getApplicationContext(), "Referencias encontradas " + fillMaps.size(), Toast.LENGTH_SHORT).show();
                                   }else{
                                        Toast.makeText(getApplicationContext(), "Referencias encontradas 0 ", Toast.LENGTH_SHORT).show();
                                   }

                                   // v is the search button inside the popup, so its context is
                                   // used to build the adapter.
                                   adapterS = new SimpleAdapter(v.getContext(),fillMaps, R.layout.productos_item_det, from, to);
                                   lv.setAdapter(adapterS);
                              }
                    });

                    closeButton.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                              mPopupWindow.dismiss();
                         }
                    });
                    // The popup is centered over the root layout of the screen.
                    mPopupWindow.showAtLocation(mRelativeLayout, Gravity.CENTER,0,0);
               }
          });

     }



     /**
      * Shared by every popup instance. When getVar_proimg equals "2" a tap does nothing. Otherwise
      * the tapped row's code and name fill the form and the popup closes.
      */
     AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {

          @Override
          public void onItemClick(AdapterView<?> a, View v, int position, long id) {
               if(appState.getVar_proimg().equals("2")) {
               }else{
                    ItemTMP = (HashMap<String, String>) lv.getItemAtPosition(position);

                    txtprocodigo.setText(ItemTMP.get("tipo").toString());
                    txtpronombre.setText(ItemTMP.get("nombre"));
                    mPopupWindow.dismiss();
               }
          }
     };

     /**
      * Closes the screen; the Salir button, the m_salir and m_notas menu items and a failed type
      * load all go through here.
      */
     protected void launchini() {
          finish();
     }


     /**
      * Calls crear_nota when run, with the same checks and saving as the Guardar button.
      */
     final Runnable ejecutaraccion = new Runnable() {
          @Override
          public void run() {

               crear_nota();

          }
     };

     /**
      * Returns true for every editor action.
      */
     public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {

          if (actionId == EditorInfo.IME_NULL) {
               event.getAction();
          }
          return true;
     }

     /**
      * The checks run in order and each one stops the save with a toast. No type selected happens
      * when the type list is empty. When the change fields are showing, a product code, a name and
      * a quantity are all required.
      */
     protected void crear_nota(){

          if(spinner.getSelectedItem()==null){
               Toast.makeText(getApplicationContext(), "No hay tipos de evento para registrar.", Toast.LENGTH_LONG).show();
               return;
          }
          if(tl_cambio1.getVisibility()==View.VISIBLE){

               if(txtprocodigo.getText().toString().length()>0 && txtpronombre.getText().toString().length()>0){
            }else{
                    Toast.makeText(getApplicationContext(), "Debes seleccionar un producto antes de guardar un registro.", Toast.LENGTH_LONG).show();
                    return;
               }

               if(txtprocantidad.getText().toString().length()>0){
               }else{
                    Toast.makeText(getApplicationContext(), "Debes agregar la cantidad de producto a cambiar antes de guardar el registro.", Toast.LENGTH_LONG).show();
                    return;
               }

          }

          // With GPS locking set to "1" and the GPS provider off, only a toast is shown, so
          // nothing is stored and the screen stays open.
          if(appState.getVar_bloqgps().equals("1") && !utilidades.isGPSProvider(mContext))
          {
               Toast.makeText(getApplicationContext(), "Debes activar el servicio GPS para continuar.", Toast.LENGTH_LONG).show();
          }else{

               Utilidades=new utilidades();
               String tipo_evento=spinner.getSelectedItem().toString();
               // partes[0] is the type code that comes before the first "-" in the spinner label.
               String[] partes =tipo_evento.split("-");

               if(txtnota.getText()==null){txtnota.setText(".");}
               String nota2="";

               // Only the CM type gets a prefix, e.g. "SOLICITA CAMBIO DE PRODUCTO:123 NAME
               // CANTIDAD:2  ", which is placed before the user's note.
               if(partes[0].equals("CM")){
                    nota2="SOLICITA CAMBIO DE PRODUCTO:"+txtprocodigo.getText().toString()+" "+txtpronombre.getText().toString()+"  CANTIDAD:"+txtprocantidad.getText().toString()+"  ";
               }

               // The header is set again from the same application values that the record is built
               // from.
               txt1.setText("CC/Nit:"+appState.getVincedula().toString().trim()+"  SUC:"+appState.getVinsucur().toString().trim());
               txt2.setText(appState.getVinnombre().toString().trim());
               mb_evento reg=new mb_evento();

               reg.setEvecliente(appState.getVincedula().toString().trim());
               reg.setEveclinomb(appState.getVinnombre().toString().trim());
               reg.setEvesucur(appState.getVinsucur().toString().trim());
               // The whole spinner label, code and name together, is stored as the type, not just
               // partes[0].
               reg.setEvetipo(tipo_evento);
               // The combined note goes through una_linea first and then URL_formato before it is
               // stored.
               reg.setEvenota(Utilidades.URL_formato(utilidades.una_linea(nota2+txtnota.getText().toString())));
               // The timestamp is taken at save time with the application's date-time format.
               reg.setEvefecha(appState.getDateFormatfechora().format(new Date()));
               reg.setEvevende(appState.getVar_user());
               // Every new record starts with state "NO".
               reg.setEveestado("NO");

               eventoDataSource = new mb_eventoDataSource(mContext);
               eventoDataSource.open();
               eventoDataSource.createReg(reg);
               eventoDataSource.close();

               // Users whose type contains CONDUCTOR skip the visited marking; all others look up
               // the client by cédula and branch and flag it as visited.
               if(appState.getVar_tipouser().contains("CONDUCTOR")) {

               }else{
                    mb_vinculadoDataSource vinculadoDataSource = new mb_vinculadoDataSource(mContext);
                    vinculadoDataSource.open();
                    vinculado_act=vinculadoDataSource.cons_vinculado(appState.getVincedula(),appState.getVinsucur());
                    vinculadoDataSource.vinculado_visitado(vinculado_act);
                    vinculadoDataSource.close();
               }

               Toast.makeText(getApplicationContext(), "Anotación ingresada correctamente.", Toast.LENGTH_LONG).show();

               // A location lookup starts when var_gps is "1" or "2" and var_gps_buscando is "0";
               // with any other values it is skipped.
               if (appState.getVar_gps().equals("1") && appState.getVar_gps_buscando().equals("0") ) {
                    Utilidades.QC_location_docs(mContext);
               }else if (appState.getVar_gps().equals("2") && appState.getVar_gps_buscando().equals("0")){
                    Utilidades.QC_location_docs(mContext);
               }else{
               }

               // The screen closes only after a save; the GPS-block branch and the failed checks
               // above leave it open for correction.
               finish();

          }
     }

     @Override
     public boolean onCreateOptionsMenu(Menu menu) {
          // Inflate the menu; this adds items to the action bar if it is present.
          getMenuInflater().inflate(R.layout.menu_vinculado_crea, menu);
          return true;
     }

     @Override
     public boolean onOptionsItemSelected(MenuItem item) {
          // Handle action bar item clicks here.
          Intent is;

          // m_guardar saves, while m_salir and m_notas close this screen; m_notas also opens
          // MB_visitas. Unknown items go to the superclass.
          switch (item.getItemId()) {

               case R.id.m_guardar:
                    crear_nota();
                    break;

               case R.id.m_salir:
                    launchini();
                    break;

               case R.id.m_notas:
                    // The finish is requested before the new activity starts.
                    launchini();
                    is = new Intent(mContext,MB_visitas.class);
                    startActivityForResult(is, 0);
                    break;

               default:
                    return super.onOptionsItemSelected(item);
          }
          return true;
     }


     /**
      * Keys other than Back get the default handling.
      */
     public boolean onKeyDown(int keyCode, KeyEvent event) {
          if (keyCode == KeyEvent.KEYCODE_BACK) {
               // Back sends the task to the background instead of closing the screen
               moveTaskToBack(false);
               return true;
          } else {
               return super.onKeyDown(keyCode, event);
          }
     }

}
