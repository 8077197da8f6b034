/*
 * Shows the orders found for one date, sums their values and, if a volume unit is set, their
 * volumes, and lets the user open one order for editing. onCreate wires the views and a search
 * handler; each search queries pedidoDataSource, builds one row map per order into fillMaps and
 * writes a summary line. Tapping a row asks for confirmation, then loads the linked customer,
 * order header, order lines and wallet balance into the shared Mng_application state before
 * starting MB_pedido. The search is re-run through performClick on creation, on resume and on any
 * activity result, so the list refreshes after returning from another screen.
 */
package bribevio.room;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import bribevio.room.data.mb_carteraDataSource;
import bribevio.room.data.mb_pedido;
import bribevio.room.data.mb_pedidoDataSource;
import bribevio.room.data.mb_pedidodt;
import bribevio.room.data.mb_pedidodtDataSource;
import bribevio.room.data.mb_vinculado;
import bribevio.room.data.mb_vinculadoDataSource;

public class MB_pedidos  extends Activity {

    /**
     * Holds the activity itself so the anonymous listeners can build data sources and dialogs
     * without referring to the outer class.
     */
    private Context mContext;

    /**
     * Application-wide object, cast to Mng_application, that carries the chosen order and customer
     * to MB_pedido.
     */
    private Mng_application appState;
    private mb_pedidoDataSource pedidoDataSource;
    private List<mb_pedido> lista_pedidos;
    private mb_pedidodtDataSource pedidodtDataSource;

    /**
     * Reused for each order during a search to total its volume; lista_detalle holds the lines of
     * the order being opened and is handed to appState.
     */
    private List<mb_pedidodt> lista_detalle_ped;
    private List<mb_pedidodt> lista_detalle;

    private Button btn_buscar;
    private Button btn_salir;
    private mb_vinculadoDataSource vinculadoDataSource;
    private EditText txtfecha;
    private TextView detalle;
    /**
     * Row map of the last tapped item; the SI handler reads it later, so it must still hold the
     * row the dialog was shown for.
     */
    private HashMap<String, String> Item;
    private ListView lv;
    private SimpleAdapter adapterS;

    /**
     * Each search assigns a fresh list instead of clearing this one, and a new adapter is then
     * built over it.
     */
    private List<HashMap<String, String>> fillMaps =
            new ArrayList<HashMap<String, String>>();

    private utilidades Utilidades;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext =  this;
        appState = (Mng_application) getApplicationContext();
        setContentView(R.layout.pedidos_list);
        Utilidades = new utilidades();

        btn_buscar = (Button) findViewById(R.id.btn_buscar);
        btn_salir = (Button) findViewById(R.id.btn_salir);
        txtfecha =  (EditText) findViewById(R.id.txtfecha);
        detalle =  (TextView) findViewById(R.id.tvdetalle);

        Date today = new Date();
        // The first search, run from onCreate and onResume, uses this text as its date.
        txtfecha.setText(appState.getDateFormat().format(today));

        // Returns false so the touch still reaches the field's default handling after the date
        // dialog is requested.
        txtfecha.setOnTouchListener(new Button.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent m) {
                if (v == txtfecha) showDialog(DATE_DIALOG_ID);
                return false;
            }
        });

        // With no key listener the keyboard cannot edit the date, so it changes only through the
        // picker.
        txtfecha.setKeyListener(null);

        lv = (ListView) findViewById(R.id.listview);

//--- buscar pedidos
        btn_buscar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                //--- limpiar listview
                fillMaps = new ArrayList<HashMap<String, String>>();

                // Local variable shadowing the field; both point to the same view id.
                ListView lv = (ListView) findViewById(R.id.listview);

                // Key i of from fills view i of to, so the two arrays must stay the same length
                // and order.
                String[] from = new String[] {"rowid", "factura","nit", "valor","nombre","estado","fpago"};
                int[] to = new int[] { R.id.item1, R.id.item2,R.id.item3,R.id.item4,R.id.item5,R.id.item6,R.id.item7 };
                Integer total=0;
                Integer regs=0;
                Double parcialvol;
                Double totalvol=0.0;

                pedidoDataSource = new mb_pedidoDataSource(mContext);
                pedidoDataSource.open();

                lista_pedidos= new ArrayList<mb_pedido>();

                // The query receives the date text, the seller code from appState and the code
                // "P"; the source is closed as soon as the list is read.
                lista_pedidos = pedidoDataSource.pedidos_fecha(txtfecha.getText().toString(),appState.getVar_codven(),"P");
                pedidoDataSource.close();

                // A null or empty result leaves fillMaps empty and regs and total at zero, so the
                // list is cleared and the summary shows zero.
                if (lista_pedidos != null) {
                    if (lista_pedidos.size()>0) {

                        for (int i = 0; i < lista_pedidos.size() ; i++)  {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("rowid",i+"-");
                            // Type and number are joined with "-", e.g. "PD" and "15" give
                            // "PD-15"; the click handler splits at "-" to recover both parts.
                            map.put("factura", lista_pedidos.get(i).getPedtipo() +"-"+ lista_pedidos.get(i).getPednumero());
                            // Customer id and branch are joined with ">" so the click handler can
                            // split them apart for cons_vinculado.
                            map.put("nit", lista_pedidos.get(i).getPedvincula() + ">" +lista_pedidos.get(i).getPedsucur());
                            map.put("estado", lista_pedidos.get(i).getPedactivo());
                            // When getUsubloqcat is "2" the column shows the order catalog,
                            // otherwise the payment form.
                            if (appState.getUsubloqcat().equals("2")) map.put("fpago", "CAT:" +lista_pedidos.get(i).getPedcatalog());  else  map.put("fpago", "FP:" +lista_pedidos.get(i).getPedfpago());

                            map.put("valor", lista_pedidos.get(i).getPedvalor());

                            // The value text, passed through Utilidades.elim_formato, must parse
                            // as an int; otherwise Integer.valueOf throws and the search stops.
                            total=total+Integer.valueOf(Utilidades.elim_formato(lista_pedidos.get(i).getPedvalor()));
                            regs=regs+1;

                            //--- Buscar Volumen Pedido
                            if (appState.getUsuvolumen().length()>1) {
                                // Reset for each order so that parcialvol holds only that order's
                                // volume.
                                parcialvol=0.0;
                                pedidodtDataSource = new mb_pedidodtDataSource(mContext);
                                pedidodtDataSource.open();
                                lista_detalle_ped = pedidodtDataSource.detalle_pedido(lista_pedidos.get(i).getPedtipo(), lista_pedidos.get(i).getPednumero(), "P");
                                pedidodtDataSource.close();

                                if (lista_detalle_ped != null) {
                                    if (lista_detalle_ped.size() > 0) {
                                        for (int h = 0; h < lista_detalle_ped.size(); h++)  {
                                            // Adds quantity times unit volume for each line, e.g.
                                            // 3 × 0.5 plus 2 × 1.25 gives 4.0.
                                            parcialvol= parcialvol+ (Double.valueOf(Utilidades.elim_formato_Double(lista_detalle_ped.get(h).getPddcant_pd()))*Double.valueOf(Utilidades.elim_formato_Double(lista_detalle_ped.get(h).getPddvolumen())));
                                        }
                                        // The grand total grows only for orders that have detail
                                        // lines.
                                        totalvol=totalvol+parcialvol;
                                    }
                                }

                                // Names longer than 20 characters are cut to their first 20, after
                                // a prefix such as "VOL:4.0" plus the unit and "- ".
                                if (lista_pedidos.get(i).getPednombre().length()>20) 	map.put("nombre", "VOL:"+parcialvol+appState.getUsuvolumen()+"- "+ lista_pedidos.get(i).getPednombre().substring(0, 20)); else  map.put("nombre", "VOL:"+parcialvol+appState.getUsuvolumen()+"- "+lista_pedidos.get(i).getPednombre());

                            } else {

                                map.put("nombre", lista_pedidos.get(i).getPednombre());

                            }

                            fillMaps.add(map);
                        }
                    }
                }
                detalle.setText(" PED:"+regs+"   TOTAL: $"+Utilidades.Formatocomas(total.toString()));

                // Volume mode adds the total volume, printed as a Double, to the summary line.
                if (appState.getUsuvolumen().length()>1) {
                    detalle.setText(" PED:" + regs + " VOL:" + totalvol + appState.getUsuvolumen() + " TOTAL: $" + Utilidades.Formatocomas(total.toString()));
                }else {
                    detalle.setText(" PED:" + regs + "   TOTAL: $" + Utilidades.Formatocomas(total.toString()));
                }

                // A new adapter over the freshly built list replaces the previous one on every
                // search.
                adapterS = new SimpleAdapter(v.getContext(), fillMaps,R.layout.pedidos_list_item, from,to);
                lv.setAdapter(adapterS);

            }
        });
//----/// Salir
        btn_salir.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                launchini();
            }
        });

//------ Opcion Detalle Pedido
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,final View view, int position, long id) {
// Obtenemos el valor con el objeto HashMap
                Item = (HashMap<String, String>) lv.getItemAtPosition(position);

                new AlertDialog.Builder(mContext)
                        .setTitle("Verificar")
                        .setMessage("Desea abrir el documento : " +Item.get("factura").toString()  +" ? ")
                        .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Index 0 is the order type and index 1 the number, as joined in
                                // the search.
                                String tfactura[] = Item.get("factura").toString().split("-");
                                String tnit[] = Item.get("nit").toString().split(">");
                                appState.setPedtipo(tfactura[0]);
                                appState.setPednumero(tfactura[1]);

                                vinculadoDataSource = new mb_vinculadoDataSource(mContext);
                                vinculadoDataSource.open();
                                // Loads the customer by id and branch; its fields fill appState
                                // for the order screen.
                                mb_vinculado vinculado_act = vinculadoDataSource.cons_vinculado(tnit[0], tnit[1]);
                                vinculadoDataSource.close();

                                appState.setVincatalog(vinculado_act.getVincatalog());
                                appState.setVar_plazo(vinculado_act.getVinplazo().toString());
                                // Cleared here and set again below, once the wallet balance is
                                // known.
                                appState.setVar_saldo("");
                                // Starts as the full credit limit and is replaced below by the
                                // limit minus the open balance.
                                appState.setVar_dispo(vinculado_act.getVincupo());
                                appState.setVar_descuento(vinculado_act.getVindcto_c1());
                                appState.setVincedula(vinculado_act.getVincedula());
                                appState.setVinsucur(vinculado_act.getVinsucur());
                                appState.setVinnombre(vinculado_act.getVinnombre());
                                appState.setVintelefo(vinculado_act.getVintelefon());
                                appState.setVindirecc(vinculado_act.getVindirecci());
                                appState.setVindia(vinculado_act.getVinruta());
                                appState.setVinactivo(vinculado_act.getVinactivo());


                                pedidoDataSource = new mb_pedidoDataSource(mContext);
                                pedidoDataSource.open();
                                // The loaded header is stored in appState, and its plazo text must
                                // parse as an int.
                                appState.setPedido_new(pedidoDataSource.cons_pedido(appState.getPedtipo(), appState.getPednumero()));
                                appState.setVar_plazoAct(Integer.valueOf(appState.getPedido_new().getPedplazo()));
                                appState.setProductos_get("pedido");
                                pedidoDataSource.close();

                                lista_detalle= new ArrayList<mb_pedidodt>() ;
                                pedidodtDataSource = new mb_pedidodtDataSource(mContext);
                                pedidodtDataSource.open();
                                lista_detalle=pedidodtDataSource.detalle_pedido(appState.getPedtipo(),appState.getPednumero(),"P");
                                pedidodtDataSource.close();

                                mb_carteraDataSource carteraDataSource = new mb_carteraDataSource(mContext);
                                carteraDataSource.open();

                                // Open balance for the customer and branch; it is stored formatted
                                // and also subtracted from the limit.
                                Integer totalcartera = carteraDataSource.cons_cartera_saldo(appState.getVincedula(),appState.getVinsucur());  //--- Totalizar Saldo de la factura
                                carteraDataSource.cons_cartera_saldo_vencida(appState.getVincedula(),appState.getVinsucur());  //--- Totalizar vencido de la factura
                                carteraDataSource.close();

                                appState.setVar_saldo(Utilidades.Formatocomas(totalcartera.toString()));
                                // Available credit, e.g. a limit of 1000000 and a balance of
                                // 250000 give 750000; getVincupo must parse as an int.
                                Integer cupoact = Integer.parseInt(vinculado_act.getVincupo())-totalcartera;
                                appState.setVar_dispo(cupoact.toString());

                                //--- Actualizar Catalogo de Precios
                                if (appState.getUsubloqcat().equals("2")) {
                                    appState.setVar_catabloq(appState.getPedido_new().getPedcatalog());
                                } else {
                                    appState.setVar_catabloq("");
                                }

                                // The order lines must be in appState before MB_pedido starts.
                                appState.setLista_detalle_act(lista_detalle);


                                Intent is = new Intent(mContext,  MB_pedido.class);
                                startActivity(is);

                            }})
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }}).show();

            }

        };
        lv.setOnItemClickListener(listener);

        // Runs the first search with today's date; onResume also runs it when the activity first
        // appears.
        btn_buscar.performClick();

    }

    /**
     * Links the showDialog request in the touch handler with the case in onCreateDialog.
     */
    private static final int DATE_DIALOG_ID = 17;

    @Override
    protected Dialog onCreateDialog(int id) {

        DatePickerDialog dialog = null;
        Calendar c = Calendar.getInstance();
        int cyear = c.get(Calendar.YEAR);
        int cmonth = c.get(Calendar.MONTH);
        int cday = c.get(Calendar.DAY_OF_MONTH);

        switch (id) {
            case DATE_DIALOG_ID:

                dialog = new DatePickerDialog(this,mDateSetListener,cyear,cmonth, cday);

                break;
        }
        return dialog;
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                // monthOfYear is zero-based, so one is added; month and day are padded to two
                // digits, e.g. month index 0 and day 5 give "01" and "05".
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String ano = String.valueOf(year);
                    String mes = String.valueOf(monthOfYear+1);
                    String dia = String.valueOf(dayOfMonth);

                    if (dia.length()<2) {dia="0"+dia;}
                    if (mes.length()<2) {mes="0"+mes;}


                    String date_selected = new StringBuilder().append(ano).append("/").append(mes).append("/").append(dia).toString();
                    // Only updates the field; the list changes on the next search, through the
                    // button or the automatic refresh.
                    txtfecha.setText(date_selected);
                }
            };

    /**
     * Closes the screen; both the exit button and the exit menu item end here.
     */
    protected void launchini() {
        finish();

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates the options menu from the menu_sincronizar resource.
        inflater.inflate(R.layout.menu_sincronizar, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem opcion) {
        switch (opcion.getItemId()) {
            case R.id.m_sincronizar:
                // Opens the synchronization screen; the list is searched again when this activity
                // resumes.
                Intent is = new Intent(mContext, MB_sincronizar.class);
                startActivity(is);
                return true;
            case R.id.m_salir:
                launchini();
                return true;

            default:
                return super.onOptionsItemSelected(opcion);
        }

    }

    /**
     * Searches again on any returning result, whatever the request or result code.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        btn_buscar.performClick();
    }

    public void onResume(){
        // The list refreshes each time the screen returns to the foreground, for example after
        // MB_pedido or MB_sincronizar closes.
        btn_buscar.performClick();
        super.onResume();

    }
}
