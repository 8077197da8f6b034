/*
 * Shows the lines of one invoice, picked by the document type and number held in the shared
 * Mng_application state, and turns the quantities chosen from them into a return document.
 * onCreate loads the movement rows once into lista_ruterodocMov and mirrors them as string maps in
 * fillMaps, which backs the SimpleAdapter. A row tap, the full-return item and the clear item each
 * rewrite the cantidaddev and preciodev keys in those maps. crear_devolucion then reads only the
 * maps with a non-empty cantidaddev, saves a header and one detail row per such map, advances the
 * user's return counter and finishes the activity.
 */
package bribevio.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import bribevio.room.data.mb_devolucion;
import bribevio.room.data.mb_devolucionDataSource;
import bribevio.room.data.mb_devoluciondt;
import bribevio.room.data.mb_devoluciondtDataSource;
import bribevio.room.data.mb_evento;
import bribevio.room.data.mb_eventoDataSource;
import bribevio.room.data.mb_producto;
import bribevio.room.data.mb_productoDataSource;
import bribevio.room.data.mb_ruterodocmov;
import bribevio.room.data.mb_ruterodocmovDataSource;
import bribevio.room.data.mb_tipoevento;
import bribevio.room.data.mb_tipoeventoDataSource;
import bribevio.room.data.mb_usuario;
import bribevio.room.data.mb_usuarioDataSource;

/**
 * Activity for one invoice's return. fillMaps is the one list that the screen, the dialogs and the
 * saved rows all read, so every change to it is followed by a new adapter for the list to match.
 */
@SuppressLint("NewApi")
public class MB_planillasDocsMov extends Activity {
    private Mng_application appState;
    private Context mContext;
    private static String POPUP_CONSTANT = "mPopup";
    private static String POPUP_FORCE_SHOW_ICON = "setForceShowIcon";
    private PopupWindow pw;
    private Button btnClosePopup;
    private utilidades Utilidades;
    private mb_usuario usuario;
    private EditText txtcantidad;
    private Spinner spinnerEvento;
    private EditText txtdtnota;
    private ListView lv=null;
    private SimpleAdapter adapterS;
    /**
     * Map of the row last tapped, as returned by the list. Its valor and cantidad feed the
     * quantity check and the returned-value math in the row dialog.
     */
    private HashMap<String, String> TMPItem;

    Animation animation;
    String[] days = { "Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
            "Saturday", "Sunday" };
    ListView lvDays;

    private int tipo_busq = 0;
    private int regIndex = 0;
    /**
     * Scratch values for the row dialog: valactual ends as the returned value for the typed
     * quantity, and canactual holds the line quantity it is divided by.
     */
    private Double valactual=0.00;
    private Double canactual=0.00;
    /**
     * Line quantity of the tapped row. The quantity watcher empties any entry whose parsed value
     * is above it.
     */
    private double cantmax=0;
    private String vinActual = "Seleccionar";
    /**
     * Index of the tapped row. It indexes fillMaps directly, which holds because the adapter is
     * built on that same list in the same order.
     */
    private int itemPosition = 0;

    /**
     * One string map per invoice line. The keys follow from[], and cantidaddev and preciodev are
     * added once a return amount is set.
     */
    private List<HashMap<String, String>> fillMaps =new ArrayList<>();
    ArrayAdapter<String> adapter;
    /**
     * Invoice movement rows as loaded in onCreate. devolucion_total rebuilds fillMaps from these,
     * so it starts from the stored values, not from quantities typed into the list.
     */
    private List<mb_ruterodocmov> lista_ruterodocMov = new ArrayList<>();
    /**
     * Event types loaded with the "MD" filter, which crear_devolucion offers as return reasons.
     */
    private List<mb_tipoevento> lista_tipoeven;

    private mb_ruterodocmovDataSource ruterodocmovDataSource;


    /**
     * SimpleAdapter binds from[i] to to[i] only for the seven ids in to. So rowid, producto,
     * valor, nombre, direccion, telefono and cantidaddev are shown, and the remaining keys travel
     * in each map for crear_devolucion.
     */
    private String[] from;
    private int[] to;
    private TextView txt_title1;
    private TextView txt_title2;

    public static final long DISCONNECT_TIMEOUT = 3000000; // 50 min = 50 * 60 * 1000 ms


    /**
     * Handler on which disconnectCallback is scheduled. resetDisconnectTimer and
     * stopDisconnectTimer add and remove that single callback on it.
     */
    private Handler disconnectHandler = new Handler(){
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Runnable that resetDisconnectTimer posts DISCONNECT_TIMEOUT ms ahead. Each user interaction
     * pushes it back again, and onStop removes it.
     */
    private Runnable disconnectCallback = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Builds the list for the current invoice from values read out of appState. The document type,
     * number, customer name and state must be set there before this activity starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        mContext = this;
        appState = (Mng_application) getApplicationContext();
        // Publishes this activity as the application's current context before any data source is
        // created.
        appState.setmContext(mContext);

        setContentView(R.layout.planillasdocsmov_list);

        txt_title1 = (TextView) findViewById(R.id.app_title1);
        txt_title2 = (TextView) findViewById(R.id.app_title2);
        Date today = new Date();

        lv = (ListView) findViewById(R.id.listview);
        Utilidades=new utilidades();
        this.tipo_busq=0;

        lv = (ListView) findViewById(R.id.listview);
        from = new String[] { "rowid", "producto", "valor","nombre", "direccion","telefono","cantidaddev","cuenta",
                "precio","reg",
                "unidad","bodega","cantidad","preciodev","ivapor" };
        to = new int[] { R.id.item1, R.id.item2, R.id.item4,
                R.id.item5, R.id.item8,R.id.item9,R.id.item6};

        txt_title2.setText(this.appState.getVar_rdcnombre());
        // The title reads FAC:<type>-<number>, for example FAC:FV-1201 for type FV and number
        // 1201.
        txt_title1.setText("FAC:"+this.appState.getVar_rdcdoctipo()+"-"+this.appState.getVar_rdcdocnum());
        ruterodocmovDataSource = new mb_ruterodocmovDataSource(mContext);
        ruterodocmovDataSource.open();
        // Each data source is opened for its query and closed right after. The same pattern
        // repeats for every lookup in this class.
        lista_ruterodocMov=ruterodocmovDataSource.getConsultaMovFactura(this.appState.getVar_rdcdoctipo(),this.appState.getVar_rdcdocnum());
        ruterodocmovDataSource.close();

        fillMaps =new ArrayList<>();
        // The else below pairs with the size check. A null result therefore sets no adapter at
        // all, while an empty list gets an adapter over the empty fillMaps.
        if(lista_ruterodocMov != null)
            if(lista_ruterodocMov.size()>0)
            {
                List<HashMap<String, String>> fillMapsAdd = new ArrayList<>();
                for (int i = 0; i < lista_ruterodocMov.size(); i++) {
                    // There is one product lookup per line, with the product source opened and
                    // closed each time. When the code is not found, the name falls back to a text
                    // that shows the missing code.
                    mb_productoDataSource productoDataSource = new mb_productoDataSource(this.mContext);
                    productoDataSource.open();
                    mb_producto wproducto= productoDataSource.getProducto(lista_ruterodocMov.get(i).getRdmproduct());
                    productoDataSource.close();
                    String  varnombre=" Producto "+lista_ruterodocMov.get(i).getRdmproduct()+" no encontrado";
                    if(wproducto != null)
                        varnombre=wproducto.getNombre();

                    HashMap<String, String> map = new HashMap<>();
                    // rowid is the list position followed by a dash, e.g. 0-, 1-, 2-.
                    map.put("rowid", i + "-");
                    map.put("producto", lista_ruterodocMov.get(i).getRdmproduct());

                    // direccion joins quantity and unit, e.g. CANTIDAD:12  UND for quantity 12 in
                    // unit UND.
                    map.put("direccion", "CANTIDAD:"+lista_ruterodocMov.get(i).getRdmcanti_o() +"  "+lista_ruterodocMov.get(i).getRdmunidad() );
                    map.put("valor", Utilidades.Formatocomas(lista_ruterodocMov.get(i).getRdmparci_o()));

                    map.put("nombre", varnombre);
                    map.put("telefono", "TELÉFONO:");
                    map.put("cuenta",lista_ruterodocMov.get(i).getRdmcuenta());

                    map.put("precio",lista_ruterodocMov.get(i).getRdmparci_o());
                    map.put("reg",lista_ruterodocMov.get(i).getRdmreg());
                    map.put("unidad",lista_ruterodocMov.get(i).getRdmunidad());
                    map.put("bodega",lista_ruterodocMov.get(i).getRdmbodega());
                    map.put("cantidad",lista_ruterodocMov.get(i).getRdmcanti_o());
                    // Every line gets a VAT percent of "0", and this string is later copied into
                    // each detail row.
                    map.put("ivapor","0");
                    fillMapsAdd.add(map);
                }
                // fillMaps is replaced only after all maps are built, so the adapter is created
                // over the complete list.
                fillMaps = fillMapsAdd;
                this.adapterS = new SimpleAdapter(this.mContext, fillMaps,
                        R.layout.planilla_list_item_doc_mov, from, to);
                    lv.setAdapter(this.adapterS);
            }
            else
            {
                this.adapterS = new SimpleAdapter(this.mContext, fillMaps,
                        R.layout.planilla_list_item_doc_mov, from, to);
                lv.setAdapter(this.adapterS);
            }


        mb_tipoeventoDataSource tipoeventoDataSource = new mb_tipoeventoDataSource(mContext);
        tipoeventoDataSource.open();
        // Event types are loaded once here. crear_devolucion reads this list each time its dialog
        // opens.
        lista_tipoeven= tipoeventoDataSource.getConsulta("","MD");
        tipoeventoDataSource.close();

        // A row tap opens a quantity dialog for that line, and its Aceptar handler writes
        // cantidaddev and preciodev into the tapped map.
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
            {
               // Only a document in state "a" can be edited. Any other state shows that returns
               // already exist and opens no dialog.
               if(appState.getVar_rdcestado().equals("a")) {
                   TMPItem = (HashMap<String, String>)lv.getItemAtPosition(position);
                   regIndex = position;
                   itemPosition = position;
                   // The line quantity becomes the upper bound for the typed quantity.
                   // Double.valueOf needs cantidad to be numeric text, or it throws
                   // NumberFormatException.
                   cantmax= Double.valueOf(TMPItem.get("cantidad").toString());

                   LinearLayout campos = new LinearLayout(MB_planillasDocsMov.this.mContext);
                   TextView lbtextView_producto = new TextView(MB_planillasDocsMov.this.mContext);
                   TextView lbtextView_unidad = new TextView(MB_planillasDocsMov.this.mContext);
                   TextView lbtextView_cantidad = new TextView(MB_planillasDocsMov.this.mContext);
                   TextView lbtextView_valor = new TextView(MB_planillasDocsMov.this.mContext);
                   campos.setOrientation(LinearLayout.VERTICAL);

                   // txtcantidad is a field, so the watcher and the Aceptar handler both read the
                   // editor of the dialog that is currently open.
                   txtcantidad = new EditText(MB_planillasDocsMov.this.mContext);
                   txtcantidad.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                           | InputType.TYPE_NUMBER_FLAG_SIGNED);
                   txtcantidad.setHint("Cantidad de Devolución");
                   // Setting the key listener after setInputType lets this digit-only listener
                   // decide what is accepted. Only 0 to 9 reach the field; signs and decimal
                   // points are refused.
                   txtcantidad.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                   txtcantidad.addTextChangedListener(new TextWatcher() {

                       // Guards against re-entry. s.replace below fires afterTextChanged again,
                       // and the flag makes that nested call skip its work.
                       private boolean isEditing;
                       @Override
                       public void beforeTextChanged(CharSequence s, int start, int count,
                                                     int after) {

                       }

                       @Override
                       public void onTextChanged(CharSequence s, int start, int before, int count) {

                       }

                       @Override
                       public void afterTextChanged(Editable s)
                       {

                           if(s != null)
                           if(s.toString() != null) {
                               if (s.toString().length() > 0 )
                               if (!isEditing)
                               {
                                   isEditing = true;
                                   // All non-digits, including the $ and commas from an earlier
                                   // pass, are stripped before parsing, so the value is rebuilt
                                   // from its digits each time. Example: typing 5 after "$ 1,234"
                                   // gives 12345, shown as "$ 12,345".
                                   String str = s.toString().replaceAll("[^\\d]", "");
                                   double s1 = Double.parseDouble(str);
                                   // Locale.ENGLISH fixes the grouping separator to a comma and
                                   // the decimal point to a dot, whatever the device locale is.
                                   NumberFormat nf2 = NumberFormat.getInstance(Locale.ENGLISH);
                                   ((DecimalFormat) nf2).applyPattern("$ ###,###.###");
                                   s.replace(0, s.length(), nf2.format(s1));
                                   // The flag is cleared before the checks below, so the setText
                                   // calls there run the watcher again. The empty text then stops
                                   // at the length test.
                                   isEditing = false;
                                   // After formatting, the trimmed text is compared with a few
                                   // bare values, and a match empties the field.
                                   if (s.toString().trim().equals(".")
                                           || s.toString().trim().equals(",")
                                           || s.toString().trim().equals("-")
                                           || s.toString().trim().equals("..")
                                           || s.toString().trim().equals("0.")
                                           || s.toString().trim().equals("0")
                                   )
                                   {
                                       s.clear();
                                       txtcantidad.setText("");
                                   }
                                   else
                                   {
                                       // elim_formato_ini turns the shown text back into a string
                                       // that must parse as a double. If it is above cantmax, the
                                       // field is emptied and the limit is shown. Example: with
                                       // cantmax 10, typing 1 then 2 gives 12 and clears the
                                       // field.
                                       String valini = Utilidades.elim_formato_ini(s.toString());
                                       if(Double.parseDouble(valini) > (cantmax))
                                       {
                                           txtcantidad.setText("");
                                           Toast.makeText(mContext, "La cantidad digitada supera la cantidad máxima "+cantmax+" ", Toast.LENGTH_SHORT).show();
                                       }

                                   }
                               }
                           }
                       }
                   });

                   // The labels show the tapped map's name, unit, quantity and already formatted
                   // value.
                   lbtextView_producto.setText( " " +TMPItem.get("nombre").toString());
                   lbtextView_unidad.setText(" UNIDAD: " +TMPItem.get("unidad").toString());
                   lbtextView_cantidad.setText( " CANTIDAD: " +TMPItem.get("cantidad").toString());
                   lbtextView_valor.setText(" VALOR: $" +TMPItem.get("valor").toString());

                   campos.addView(lbtextView_producto);
                   campos.addView(lbtextView_unidad);
                   campos.addView(lbtextView_cantidad);
                   campos.addView(lbtextView_valor);
                   campos.addView(txtcantidad);

                   // The dialog cannot be cancelled, so it closes only through Aceptar or
                   // Cancelar. Cancelar leaves the row as it was.
                   AlertDialog.Builder builder = new AlertDialog.Builder(MB_planillasDocsMov.this.mContext);
                   builder.setTitle( " Devolución de producto:")
                           .setView(campos)
                           .setCancelable(false)
                           .setPositiveButton("Aceptar",
                                   new DialogInterface.OnClickListener() {
                                       public void onClick(DialogInterface dialog, int id)
                                       {
                                           // valor holds the comma-formatted text set when the
                                           // maps were built, so elim_formato strips that format
                                           // before parsing.
                                           valactual=Double.parseDouble(Utilidades.elim_formato(TMPItem.get("valor").toString()));
                                           // The unit value is valor divided by cantidad, read in
                                           // the same units as cantmax and the full return. For
                                           // example, valor 5000 with cantidad 10 gives 500 per
                                           // unit. Typing 3 then yields 1500 as the returned value.
                                           canactual=Double.parseDouble(Utilidades.elim_formato_Double(TMPItem.get("cantidad").toString()));
                                           valactual= valactual/canactual;
                                           // The typed text also goes through elim_formato,
                                           // because the watcher left it in "$ 3" style.
                                           valactual= valactual*(Double.parseDouble(Utilidades.elim_formato(txtcantidad.getText().toString())));
                                           HashMap<String, String> mapW = fillMaps.get(itemPosition);
                                           // cantidaddev keeps the formatted text as shown, e.g.
                                           // "$ 3". preciodev keeps the returned value cut to a
                                           // whole number, e.g. 1500.75 becomes 1500.
                                           mapW.put("cantidaddev",txtcantidad.getText().toString());
                                           mapW.put("preciodev",String.valueOf(valactual.intValue()));
                                           fillMaps.set(itemPosition,mapW);

                                           adapterS.notifyDataSetChanged();
                                           // A fresh adapter over the same list is set, so the
                                           // edited row's cantidaddev appears in item6.
                                           adapterS = new SimpleAdapter(MB_planillasDocsMov.this.mContext, fillMaps,
                                                   R.layout.planilla_list_item_doc_mov, from, to);
                                           lv.setAdapter(adapterS);
                                       }
                                   })
                           .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int id) {
                               }
                           });

                   final AlertDialog alert = builder.create();
                   alert.show();

              } else
               {
                   Toast.makeText(mContext, "El documento ya cuenta con devoluciones creadas.", Toast.LENGTH_SHORT).show();
               }
            }

        };
        lv.setOnItemClickListener(listener);

        // When inventory control is "1" and eventos_fechaCtrlInv returns no event for today's
        // formatted date, MB_inventarios is started on top of this screen.
        if (this.appState.getVar_ctrlinv().equals("1")) {
            mb_eventoDataSource eventoDataSource = new mb_eventoDataSource(mContext);
            eventoDataSource.open();
            final List<mb_evento> lista_eventos = eventoDataSource.eventos_fechaCtrlInv(this.appState.getDateFormat()
                    .format(today));
            eventoDataSource.close();
            if (lista_eventos.size() <= 0) {
                final Intent is = new Intent(mContext,
                        MB_inventarios.class);
                startActivity(is);
            }
        }

    }

    /**
     * Copies the invoice's customer id, branch and name into the visit fields of appState, then
     * opens MB_visita_crea. Each getter is followed by toString, so these values must not be null.
     */
    public void Abrir_nota() {

        this.appState.setVincedula(this.appState.getVar_rdcvincedula().toString());
        this.appState.setVinsucur(this.appState.getVar_rdcvinsucur().toString());
        this.appState.setVinnombre(this.appState.getVar_rdcnombre().toString());
        Intent is = new Intent(mContext,  MB_visita_crea.class);
        startActivity(is);
    }

    /**
     * Marks every line for a full return and goes straight to the confirm dialog of
     * crear_devolucion. Like a row tap, it needs state "a". It does nothing when the invoice has
     * no lines.
     */
    public void devolucion_total() {
        if(this.appState.getVar_rdcestado().equals("a")) {
            if (lista_ruterodocMov != null)
            if (lista_ruterodocMov.size() > 0) {
                // The maps are rebuilt from the stored rows, so any quantities typed earlier are
                // replaced.
                fillMaps = new ArrayList<>();
                List<HashMap<String, String>> fillMapsAdd = new ArrayList<>();
                for (int i = 0; i < lista_ruterodocMov.size(); i++) {
                    mb_productoDataSource productoDataSource = new mb_productoDataSource(mContext);
                    productoDataSource.open();
                    mb_producto wproducto = productoDataSource.getProducto(lista_ruterodocMov.get(i).getRdmproduct());
                    productoDataSource.close();
                    String varnombre = " Producto " + lista_ruterodocMov.get(i).getRdmproduct() + " no encontrado";
                    if (wproducto != null)
                        varnombre = wproducto.getNombre();

                    HashMap<String, String> map = new HashMap<>();
                    map.put("rowid", i + "-");
                    map.put("producto", lista_ruterodocMov.get(i).getRdmproduct());

                    map.put("direccion", "CANTIDAD:" + lista_ruterodocMov.get(i).getRdmcanti_o() + "  " + lista_ruterodocMov.get(i).getRdmunidad());
                    map.put("valor", Utilidades.Formatocomas(lista_ruterodocMov.get(i).getRdmparci_o()));

                    map.put("nombre", varnombre);
                    map.put("telefono", "TELÉFONO:");
                    map.put("cuenta", lista_ruterodocMov.get(i).getRdmcuenta());

                    map.put("precio", lista_ruterodocMov.get(i).getRdmparci_o());
                    map.put("reg", lista_ruterodocMov.get(i).getRdmreg());
                    map.put("unidad", lista_ruterodocMov.get(i).getRdmunidad());
                    map.put("bodega", lista_ruterodocMov.get(i).getRdmbodega());
                    map.put("cantidad", lista_ruterodocMov.get(i).getRdmcanti_o());
                    map.put("ivapor", "0");
                    // cantidaddev is the line quantity cut to a whole number, e.g. "12.5" gives
                    // "12". preciodev is the full line value, which Integer.parseInt requires to
                    // be whole-number text.
                    map.put("cantidaddev", String.valueOf(Double.valueOf(Double.parseDouble(lista_ruterodocMov.get(i).getRdmcanti_o())).intValue()));
                    map.put("preciodev", String.valueOf(Integer.parseInt(lista_ruterodocMov.get(i).getRdmparci_o())));

                    fillMapsAdd.add(map);
                }
                fillMaps = fillMapsAdd;
                this.adapterS = new SimpleAdapter(this.mContext, fillMaps,
                        R.layout.planilla_list_item_doc_mov, from, to);
                lv.setAdapter(this.adapterS);
                // The adapter is set first, so the list shows the full quantities behind the
                // confirm dialog.
                crear_devolucion();
            }
        }else
        {
                Toast.makeText(mContext, "El documento ya cuenta con devoluciones creadas.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Paints item1 red in the view passed in. It reads convertView directly, so it needs an
     * existing row view and never null.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        TextView nameTV = (TextView) v.findViewById(R.id.item1);
        nameTV.setTextColor( mContext.getResources().getColor(R.color.red));
        return v;
    }



    @Override
    protected void onDestroy() {
        // finish is called before the superclass teardown.
        finish();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Fills the options menu from the menu_planillas_docmov resource. onOptionsItemSelected
     * dispatches its items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.layout.menu_planillas_docmov, menu);
        return true;
    }


    /**
     * Each known item is handled here and reported as consumed by returning true, while any other
     * id goes to the superclass. m_devolucion reaches crear_devolucion without the state "a" check
     * that row taps and the full return apply.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean callSuper = true;
        switch (menuItem.getItemId()) {
            case R.id.m_salir:
                callSuper = false;
                launchini();
                break;
            case R.id.m_devolucion:
                callSuper = false;
                crear_devolucion();
                break;
            case R.id.m_devtotal:
                callSuper = false;
                devolucion_total();
                break;
            case R.id.m_notadev:
                callSuper = false;
                Abrir_nota();
                break;
            case R.id.m_borrarcan:
                callSuper = false;
                borrar_cantidades();

        }
        return callSuper ? super.onOptionsItemSelected(menuItem) : true;
    }




    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns null for every id, so no managed dialog is built here.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        return null;
    }







    /**
     * Removing the callback before posting keeps at most one pending, so each interaction restarts
     * the full DISCONNECT_TIMEOUT wait.
     */
    public void resetDisconnectTimer(){
        disconnectHandler.removeCallbacks(disconnectCallback);
        disconnectHandler.postDelayed(disconnectCallback, DISCONNECT_TIMEOUT);
    }

    /**
     * Cancels the pending callback. onStop calls it, so the timer does not run on while the screen
     * is stopped.
     */
    public void stopDisconnectTimer(){
        disconnectHandler.removeCallbacks(disconnectCallback);
    }

    /**
     * The framework calls this on touch, key and trackball events, and each of them restarts the
     * timer.
     */
    @Override
    public void onUserInteraction(){
        resetDisconnectTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopDisconnectTimer();
    }

    /**
     * Leaves the screen by finishing it. It is used by the exit item and after a return is saved.
     */
    protected void launchini() {

        finish();
    }

    /**
     * Counts the rows whose cantidaddev is present and non-empty. The empty text left by
     * borrar_cantidades does not count. Example: three lines with quantities set on two gives 2.
     */
    public int con_dev()
    {
        int resp=0;

        for (int i = 0; i <= (fillMaps.size() -1); i++) {
            HashMap<String, String> mapW = fillMaps.get(i);
            if(mapW.get("cantidaddev") != null)
            if(mapW.get("cantidaddev").length() > 0)
                resp++;
        }

    return resp;
    }

    /**
     * Needs at least one row with a return quantity; otherwise it only shows that there is nothing
     * to return. Its dialog asks for a reason and a note. Aceptar then saves the header, the
     * detail rows and the new counter, in that order, before finishing.
     */
    public void crear_devolucion() {

        if((fillMaps.size() > 0) && con_dev()>0) {
            // event types marked "(S)" are left out of the list
            List<String> eventos = new ArrayList<>();
            for (int i = 0; i < lista_tipoeven.size(); i++) {
                if (!lista_tipoeven.get(i).getTpenombre().contains("(S)"))
                    eventos.add(lista_tipoeven.get(i).getTpecodigo() + "-" + lista_tipoeven.get(i)
                            .getTpenombre());
            }

            LinearLayout campos = new LinearLayout(mContext);
            campos.setOrientation(LinearLayout.VERTICAL);
            // spinnerEvento and txtdtnota are fields, so the Aceptar handler can read the reason
            // and note chosen in this dialog.
            spinnerEvento = new Spinner(mContext);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, eventos);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerEvento.setAdapter(adapter);

            txtdtnota = new EditText(mContext);
            txtdtnota.setInputType(InputType.TYPE_CLASS_TEXT);
            txtdtnota.setHint("Nota de devolución");
            TextView lbdtnota = new TextView(mContext);
            lbdtnota.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            lbdtnota.setText("    Motivo de Devolución");
            campos.addView(lbdtnota);
            campos.addView(spinnerEvento);
            campos.addView(txtdtnota);


            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("Confirma la creación del documento de devolución")
                    .setView(campos)
                    .setCancelable(false)
                    .setPositiveButton("Aceptar",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    Utilidades = new utilidades();
                                    mb_usuarioDataSource Usuario_datasource = new mb_usuarioDataSource(mContext);
                                    Usuario_datasource.open();
                                    // The user record is looked up by the user and contr values
                                    // held in appState. It supplies the return document type and
                                    // the last used return number.
                                    mb_usuario usuario = Usuario_datasource.getConsUsuario(MB_planillasDocsMov.this.appState.getVar_user().toString(), MB_planillasDocsMov.this.appState.getVar_contr());
                                    Usuario_datasource.close();
                                    // The new return number is the stored counter plus one, e.g.
                                    // usunumdev "41" gives 42.
                                    Integer num = Integer.parseInt(usuario.getUsunumdev()) + 1;

                                    // valdev sums preciodev over the rows with a quantity, e.g.
                                    // 1500 and 3000 give 4500, and becomes the header value.
                                    Integer valdev = 0;
                                    for (int i = 0; i <= (fillMaps.size() - 1); i++) {
                                        HashMap<String, String> mapW = fillMaps.get(i);
                                        if (mapW.get("cantidaddev") != null)
                                            if (mapW.get("cantidaddev").length() > 0) {
                                                valdev = valdev + Integer.parseInt(mapW.get("preciodev"));
                                            }
                                    }

                                    mb_devolucion devolucion_act = new mb_devolucion();
                                    Date today = new Date();
                                    devolucion_act.setDevtipo(usuario.getUsudocdev());
                                    devolucion_act.setDevnumero(num.toString());
                                    devolucion_act.setDevvincula(MB_planillasDocsMov.this.appState.getVar_rdcvincedula());
                                    devolucion_act.setDevsucur(MB_planillasDocsMov.this.appState.getVar_rdcvinsucur());
                                    devolucion_act.setDevnombre(utilidades.una_linea(MB_planillasDocsMov.this.appState.getVar_rdcnombre()));
                                    devolucion_act.setDevfecha(MB_planillasDocsMov.this.appState.getDateFormat().format(today));
                                    devolucion_act.setDevvende(MB_planillasDocsMov.this.appState.getVar_rdcvende());
                                    // devnota is set to "1" here and then replaced further down by
                                    // the note typed in the dialog.
                                    devolucion_act.setDevnota("1");

                                    devolucion_act.setDevfechaent(MB_planillasDocsMov.this.appState.getDateFormatfechora().format(today));
                                    // Longitude and latitude are filled with the fixed text "1",
                                    // and the header state starts as "NO".
                                    devolucion_act.setDevlong("1");
                                    devolucion_act.setDevlati("1");
                                    devolucion_act.setDevestado("NO");
                                    devolucion_act.setDevvalor(valdev.toString());
                                    devolucion_act.setDevplatipo(MB_planillasDocsMov.this.appState.getVar_rtctipo());
                                    devolucion_act.setDevplacodigo(MB_planillasDocsMov.this.appState.getVar_rtccodigo());
                                    devolucion_act.setDevtipofac(MB_planillasDocsMov.this.appState.getVar_rdcdoctipo());
                                    devolucion_act.setDevnumefac(MB_planillasDocsMov.this.appState.getVar_rdcdocnum());
                                    // The note is passed through una_linea and URL_formato before it
                                    // is stored.
                                    devolucion_act.setDevnota(Utilidades.URL_formato(utilidades.una_linea(txtdtnota.getText().toString())));
                                    devolucion_act.setDevconductor(MB_planillasDocsMov.this.appState.getUsucedula());
                                    devolucion_act.setDevmotivo(spinnerEvento.getSelectedItem().toString().trim());

                                    // The header is written before any detail row. Every detail
                                    // row carries the header's type and number as its link.
                                    mb_devolucionDataSource devDataSource = new mb_devolucionDataSource(mContext);
                                    devDataSource.open();
                                    devDataSource.create_Devolucion(devolucion_act);
                                    devDataSource.close();

                                    mb_devoluciondtDataSource devolucionDTDataSource = new mb_devoluciondtDataSource(mContext);

                                    // One detail row is saved per row with a quantity, using the
                                    // same filter as con_dev. The detail source is opened and
                                    // closed around each insert.
                                    for (int i = 0; i <= (fillMaps.size() - 1); i++) {
                                        HashMap<String, String> mapW = fillMaps.get(i);
                                        if (mapW.get("cantidaddev") != null)
                                            if (mapW.get("cantidaddev").length() > 0) {

                                                mb_devoluciondt rewreg_dt = new mb_devoluciondt();
                                                rewreg_dt.setDvdtipo(devolucion_act.getDevtipo());
                                                rewreg_dt.setDvdnumero(devolucion_act.getDevnumero());
                                                rewreg_dt.setDvdreg(mapW.get("reg").toString());
                                                rewreg_dt.setDvdproduct(mapW.get("producto").toString());
                                                rewreg_dt.setDvdnombre(mapW.get("nombre").toString());
                                                // cant_pd keeps the invoice quantity and devolu
                                                // keeps the typed return text, so each detail line
                                                // holds both the original and the returned amount.
                                                rewreg_dt.setDvdcant_pd(mapW.get("cantidad").toString());
                                                rewreg_dt.setDvddevolu(mapW.get("cantidaddev").toString());
                                                rewreg_dt.setDvdunidad(mapW.get("unidad").toString());
                                                rewreg_dt.setDvdprecio(mapW.get("preciodev").toString());
                                                rewreg_dt.setDvdbajado("0");
                                                rewreg_dt.setDvdcuenta(mapW.get("cuenta").toString());
                                                rewreg_dt.setDvdfecha(devolucion_act.getDevfecha());
                                                rewreg_dt.setDvdporiva(mapW.get("ivapor").toString());
                                                rewreg_dt.setDvdbodega(mapW.get("bodega").toString());
                                                rewreg_dt.setDvdnota(".");
                                                devolucionDTDataSource.open();
                                                devolucionDTDataSource.create_devolucionDt(rewreg_dt);
                                                devolucionDTDataSource.close();
                                                valdev = valdev + Integer.parseInt(mapW.get("preciodev"));
                                            }
                                    }

                                    // The counter is saved as the same number given to this
                                    // return, so the next return starts one higher.
                                    Integer num2 = Integer.parseInt(usuario.getUsunumdev()) + 1;
                                    usuario.setUsunumdev(num2.toString());
                                    mb_usuarioDataSource Usuario_datasource1 = new mb_usuarioDataSource(mContext);
                                    Usuario_datasource1.open();
                                    Usuario_datasource1.UpdateUsuario(usuario);
                                    Usuario_datasource1.close();


                                    Toast.makeText(mContext, "DEVOLUCIÓN  " + devolucion_act.getDevtipo() + "-" + devolucion_act.getDevnumero() + "  CREADA EXITOSAMENTE ", Toast.LENGTH_SHORT).show();
                                    // This screen closes right after a successful save.
                                    launchini();
                                }
                            })
                    .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            final AlertDialog alert = builder.create();
            alert.show();

        }else
        {
            Toast.makeText(mContext, "El documento no cuenta con registro de devoluciones ", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Empties cantidaddev on every row, so con_dev returns 0 and crear_devolucion finds nothing to
     * save. preciodev is left as it was, but it is read only for rows with a quantity.
     */
    public void borrar_cantidades() {

        if((fillMaps.size() > 0) && con_dev()>0) {

            for (int i = 0; i <= (fillMaps.size() - 1); i++) {
                HashMap<String, String> mapW = fillMaps.get(i);
                mapW.put("cantidaddev", "");
                fillMaps.set(i, mapW);
            }
            // notifyDataSetChanged is followed by a new adapter over the same list, which redraws
            // item6 empty on every row.
            this.adapterS.notifyDataSetChanged();
            this.adapterS = new SimpleAdapter(this.mContext, fillMaps,
                    R.layout.planilla_list_item_doc_mov, from, to);
            lv.setAdapter(this.adapterS);
        } else {
            Toast.makeText(mContext, "El documento no cuenta con registro de devoluciones ", Toast.LENGTH_SHORT).show();
        }

    }

}
