/*
 * Keeps session settings, option values and in-progress record data in one Android Application
 * object, so every component that reaches this object reads and writes the same values. Almost
 * everything is a private field behind a plain get/set pair with no validation, conversion or
 * synchronization. A setter stores exactly what it receives, null included, and a getter hands
 * back the stored reference rather than a copy. Starting values come only from field initializers,
 * because onCreate and onTerminate have empty bodies. Three date formatters are built once from
 * the pattern strings at construction, and later pattern changes do not reach them.
 */
package bribevio.room;

import android.app.Application;
import android.content.Context;
import android.widget.ListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import bribevio.room.data.mb_pedido;
import bribevio.room.data.mb_pedidodt;
import bribevio.room.data.mb_ruterocab;
import bribevio.room.data.mb_vinculado;

/**
 * When this is named as the application class, Android constructs one instance per process before
 * any activity runs and keeps it until the process ends. These values therefore outlive activity
 * changes but are lost when the process is killed. Nothing in this class writes them to storage or
 * restores them.
 */
public class Mng_application extends Application {


    private String var_ver_mng = "A4.6.4"; //Version APP

    /**
     * Label text returned by getVar_mng; only setVar_mng changes it, and no other member here
     * reads it.
     */
    private String var_mng = "Soft:Empresa Ejemplo S.A.";

    /**
     * Four-digit year, two-digit month and two-digit day, separated by slashes. The dateFormat
     * initializer reads this string once during construction. A later setVar_formatofecha only
     * changes what getVar_formatofecha returns, never how dateFormat formats or parses.
     */
    private String var_formatofecha = "yyyy/MM/dd";

    /**
     * Same year, month and day fields with no separators, giving an eight-digit string. The fixed
     * widths run from the largest unit to the smallest, so two such strings compare in date order
     * both as text and as numbers.
     */
    private String var_formatofechaNum = "yyyyMMdd";

    /**
     * Date part as above, followed by hours, minutes and seconds. HH is the 0-23 hour, so
     * afternoon times need no AM/PM marker and stay unambiguous.
     */
    private String var_formatofechahora = "yyyy/MM/dd HH:mm:ss";

    /**
     * Field initializers run in textual order, so var_formatofecha is already assigned when this
     * runs. Placing this line above that field would be rejected as an illegal forward reference.
     * The one-argument SimpleDateFormat constructor uses the device's default locale.
     */
    private DateFormat dateFormat = new SimpleDateFormat(var_formatofecha);

    /**
     * Built from var_formatofechaNum at construction. setVar_formatofechaNum does not rebuild it;
     * only setDateFormatnum replaces it.
     */
    private DateFormat dateFormatnum = new SimpleDateFormat(var_formatofechaNum);

    /**
     * Built from var_formatofechahora at construction and, like the two formatters above,
     * independent of later changes to its pattern string.
     */
    private DateFormat dateFormatfechora = new SimpleDateFormat(var_formatofechahora);

    /**
     * Text fields like this one start as empty strings rather than null, so calls such as length()
     * or equals() on the getter's result work before any setter runs.
     */
    private String var_user = "";

    private String var_usernombre = "";

    private String var_contr = "";

    private String var_tipodoc = "";

    /**
     * No initializer, so getVar_plazo returns null until setVar_plazo is called. Var_plazoAct
     * below starts at 0 instead.
     */
    private String Var_plazo;

    /**
     * Boxed Integer: the setter accepts null, and unboxing a null result into an int throws
     * NullPointerException.
     */
    private Integer Var_plazoAct = 0;

    private String var_tiporec = "";

    private String var_numdoc = "";

    private String var_evento = "";

    /**
     * Integer starting at 0. Compare two Integer values with equals, because == compares
     * references and only values from -128 to 127 are guaranteed to share cached objects. Two
     * boxed 127s match by reference; two boxed 128s may not.
     */
    private Integer var_rowruta = 0;

    private String var_tipouser = "";

    private String var_codven = "";

    private String var_diarut = "";

    private String var_saldo = "";

    private String var_date = "" ;

    /**
     * Starts as a single dot instead of empty text, so a caller testing isEmpty() sees it as
     * already holding a value.
     */
    private String var_busc_vin = "." ;

    private String var_temclinte = "" ;

    private String var_temclintesuc = "" ;

    private String var_temclintenom = "" ;

    private String var_temdescuento = "" ;

    private String var_descuento = "" ;

    private String var_catabloq= "" ;

    /**
     * From here most option fields are text with defaults such as "0" or "1". This class never
     * parses them, so any comparison is between strings. "0" and "00" are different values, and
     * equals is needed rather than ==.
     */
    private String var_fecent= "0" ;

    private String var_doczona= "0";

    private String var_ctlimei= "0";

    private String var_imeicode= "0";

    private String var_1doccar= "0";

    /**
     * Integer with default 0, kept apart from the text field var_temdescuento.
     */
    private Integer var_temdescmaxrec = 0;

    private String var_busaut= "0";

    private String var_infaut= "0";

    private String var_chars= "0";

    private String var_tipbus= "0";

    /**
     * Four groups named ped, rec, fac and dev each have a cls field and a doc field, each with its
     * own four-character default. The ped, rec and fac cls fields all start as "0000", while the
     * dev cls field has a different default.
     */
    private String var_usuclsped= "0000";

    private String var_usudocped= "PDZZ";

    private String var_usuclsrec= "0000";

    private String var_usudocrec= "RCZZ";

    private String var_usuclsfac= "0000";

    private String var_usudocfac= "FVZZ";

    private String var_usuclsdev= "DV00";

    private String var_usudocdev= "DV01";

    /**
     * Starts as a single dot, like var_busc_vin, rather than as empty text.
     */
    private String usucedula= ".";

    /**
     * Two option fields declared together; both start as "0" and have separate accessors.
     */
    private String usupolcar= "0";
    private String var_poppro= "0";

    /**
     * The field name begins with a capital letter, but its accessors are getVar_distrito and
     * setVar_distrito, so search for those when tracing its use. It starts empty, unlike the dot
     * or "0" defaults nearby.
     */
    private String Var_distrito= "" ;
    private String var_notaini= "" ;

    private String var_gps= "0" ;

    /**
     * Separate from var_gps: each has its own accessor pair, and neither setter touches the other.
     */
    private String var_gps_buscando = "0" ;

    private String var_mensajes = "0" ;

    private String var_sincaut = "0" ;

    private String var_pingseguimiento = "0" ;

    private String var_caronl = "0" ;

    private String var_facoff = "0" ;

    /**
     * Defaults to "1", while the neighbouring var_facoff defaults to "0", so the two start with
     * different values.
     */
    private String var_pedoff = "1" ;

    private String var_proimg = "0" ;

    private String var_ctrldes = "0" ;

    private String var_ctrlinv = "0" ;

    /**
     * Another field whose default is a single dot rather than empty text or "0".
     */
    private String var_usudno = "." ;

    private String var_catsvin = "0" ;

    private String var_ivaad  = "0" ;

    private String var_poldes  = "0" ;

    private String var_desvin = "0" ;

    private String var_POS = "0" ;

    private String var_dispos = "0" ;

    private String var_predef = "0" ;

    private String var_scmenu = "0" ;

    private String var_catcrld = "0" ;

    private String var_dtnota = "0";

    /**
     * Starts empty, not "0" like the option fields around it, so code testing for "0" will not
     * match its default.
     */
    private String var_dvtotalpro = "";

    private String var_blqplz = "0" ;

    private String var_obseq = "0" ;

    private String var_fpdesc = "0" ;

    private String var_fpctrl = "0" ;

    private String var_fpdesc_porc = "0" ;

    private String var_desgen = "0" ;

    private String var_pordg = "0" ;

    private String var_ivain = "0" ;

    private String var_tpipo = "0" ;

    private String var_ctrcost = "0" ;

    private String var_impconsu = "0" ;

    /**
     * Separate from var_tipouser above. Each has its own getter and setter, and setting one leaves
     * the other unchanged.
     */
    private String TipoUsuario = "";

    /**
     * Independent of var_date: both start empty, and neither setter updates the other.
     */
    private String Fecha = "";

    private String usucataventas = "";

    private String usubodega = "";

    private String usubodegas = "";

    private String usubodegaselec = "";

    private String usulotectl = "";

    private String usudoclote = "";

    private String usunotafac = "";

    private String usunotaRec = "";

    private String usuvolumen = "";

    private String usubloqcat = "";

    private String usuagenda = "";

    private String usuimprime = "";

    /**
     * Defaults to "1", unlike most option fields, which start as "0".
     */
    private String var_blqdes = "1";

    private String var_facelec = "0";

    /**
     * Integer starting at 0; setVar_maximp also accepts null.
     */
    private Integer var_maximp = 0;

    /**
     * Default is a single dot, not empty text.
     */
    private String var_prefij = ".";


    /**
     * Null until setPedido_act is called, so callers must handle null before using the object.
     */
    private mb_pedido pedido_act = null;


    /**
     * A separate slot from pedido_act. Both start null, and the class never copies one into the
     * other.
     */
    private mb_pedido pedido_new = null;

    /**
     * Starts as an empty ArrayList, so callers can add to it without a null check. The getter
     * returns this same object, so changes made through it are seen by every later getter call.
     * The setter swaps in the caller's list, and passing null makes the getter return null.
     */
    private List<mb_pedidodt> lista_detalle_act = new ArrayList<mb_pedidodt>();

    /**
     * Starts empty and follows the same sharing rule as lista_detalle_act. It is a distinct list,
     * though: changes to one do not reach the other.
     */
    private List<mb_pedidodt> lista_detalle_pro = new ArrayList<mb_pedidodt>();

    /**
     * Empty at start, and handed out and replaced by reference, like the detail lists.
     */
    private List<mb_vinculado> lista_vinculados = new ArrayList<mb_vinculado>();

    /**
     * Empty at start and shared by reference, like the other lists here.
     */
    private List<mb_ruterocab> lista_ruteroCab = new ArrayList<mb_ruterocab>();

    /**
     * These vin fields start empty and are set one at a time. Nothing here keeps them consistent
     * with each other or with any entry of lista_vinculados.
     */
    private String vincedula = "";

    private String vinsucur = "";

    private String vindia = "";

    private String vindirecc = "";

    private String vintelefo = "";

    private String vinnombre = "";

    private String vincatalog = "";

    /**
     * Defaults to "1", while the other vin text fields start empty.
     */
    private String vinactivo = "1";

    /**
     * Integer starting at 0, separate from the text field var_descuento.
     */
    private Integer vindescuento = 0;

    /**
     * The ped fields start empty and their setters replace one value at a time. A caller moving to
     * another record must set each field itself, because nothing here resets them together.
     */
    private String pedtipo = "";

    private String pednumero = "";

    private String pedplazo = "";

    private String pedtpago = "";

    private String pednota = "";

    private String pedestado = "";

    /**
     * Unlike the other ped fields, these two start as "0" rather than empty text.
     */
    private String pedvalparcial = "0";

    private String pedcredito = "0";



    /**
     * Start empty and, like the ped fields, change only one at a time through their setters.
     */
    private String factipo = "";

    private String facnumero = "";

    private String var_und2 = "0";

    /**
     * This field and var_lbund2 both default to "1", unlike var_und2 above, which starts as "0".
     */
    private String var_lbcan = "1";

    private String var_lbund2 = "1";

    private String var_fpag = "0";

    private String var_vencon = "0";

    private String var_pesopro = "0";

    private String var_bloqgps = "0";

    private String var_ctrpdes = "0";

    private String var_carmulc = "0";

    private String var_prorep = "1";

    /**
     * Integer starting at 0; the setter can also store null.
     */
    private Integer var_canpro = 0;

    /**
     * lat and lon are held as text with no numeric check. setLat and setLon store whatever string
     * they receive, so parsing and validation are left to the caller.
     */
    private String lat = "" ;

    private String lon = "" ;

    private String var_usugps = "0" ;

    /**
     * Empty until set, so the getters return empty text rather than null before then.
     */
    private String doc_imp = "" ;

    private String rec_imp = "" ;

    private String doc_nit = "";

    private String doc_empresa = "" ;

    private String doc_direccion = "" ;

    private String doc_telefono = "" ;

    /**
     * These emp fields start empty and are set and read independently of each other.
     */
    private String empresolu = "" ;

    private String emptipoimp = "" ;

    private String empimpuest = "" ;

    private String empnotacab = "" ;

    /**
     * Two separate address strings, both empty at start. Appending a path to an unset one yields
     * just the path.
     */
    private String url_servidor = "" ;

    private String url_servidorOnline = "" ;

    /**
     * Empty until setMac_equipo is called.
     */
    private String mac_equipo = "";

    private String tel_equipo = "";

    private String tip_cliente = "";

    /**
     * Has no initializer, unlike the other lists here, so getFillMaps_productos returns null until
     * setFillMaps_productos runs.
     */
    private List<HashMap<String,String>> fillMaps_productos;

    private String productos_get = "";

    /**
     * Holds whatever Context the caller passes in. This class does not create, check or release
     * it.
     */
    private Context mContext;

    /**
     * Holds a ListView passed in from elsewhere. This class never reads or changes the view
     * itself.
     */
    private ListView lista_pro;

    /**
     * This field and those below it through var_rdcvende have no initializer and stay null until
     * set. String concatenation with a null reference produces the text "null", and calling a
     * method on one throws NullPointerException.
     */
    private String rectotal;

    private String recnombre;

    private String recclase;

    private String rectipo;

    private String recnumero;

    private String usuario;

    private String usuempcodigo;

    /**
     * Differs from usunotaRec only in the case of one letter, but the two are separate fields.
     * They are reached through getUsunotarec and getUsunotaRec, so choosing the wrong accessor
     * reads a different value.
     */
    private String usunotarec;

    private String tipBusqProduc;

    private String empctacart;

    /**
     * Null until setDetalle_Recibo runs. The getter returns the array itself, so writes into its
     * rows change the stored data.
     */
    private String[][] detalle_Recibo;

    private String var_devtipo;

    private String var_devnumero;

    private String var_devnombre;

    private String var_rdcnombre;

    private String var_rdcvincedula;

    private String var_rdcvinsucur;

    private String var_rdcnota;

    private String var_rtctipo;

    private String var_rtccodigo;

    private String var_rtcnombre;

    private String var_rtcplaca;

    private String var_rtcfecha;

    private String var_rdcestado;

    private String var_rdcdoctipo;

    private String var_rdcdocnum;

    private String var_rdcvende;

    /**
     * No setup happens here. The field initializers above have already run, because Android
     * constructs the object before calling onCreate.
     */
    @Override
    public void onCreate() {
    }



    /**
     * On real devices the process is killed without this method running, so no cleanup can rely on
     * it; the values here disappear with the process.
     */
    @Override
    public void onTerminate() {
    }

    /**
     * Returns the empty default until setVar_dvtotalpro runs.
     */
    public String getVar_dvtotalpro() {
        return var_dvtotalpro;
    }

    public void setVar_dvtotalpro(String var_dvtotalpro) {
        this.var_dvtotalpro = var_dvtotalpro;
    }

    public String getVincatalog() {
        return vincatalog;
    }

    public void setVincatalog(String vincatalog) {
        this.vincatalog = vincatalog;
    }

    public String getUsucataventas() {
        return usucataventas;
    }

    public void setUsucataventas(String usucataventas) {
        this.usucataventas = usucataventas;
    }

    public String getVincedula() {
        return vincedula;
    }

    public void setVincedula(String vincedula) {
        this.vincedula = vincedula;
    }

    public String getVinsucur() {
        return vinsucur;
    }

    public void setVinsucur(String vinsucur) {
        this.vinsucur = vinsucur;
    }

    public String getVinnombre() {
        return vinnombre;
    }

    public void setVinnombre(String vinnombre) {
        this.vinnombre = vinnombre;
    }

    /**
     * Returns null until a list is set, and after that returns the same list object rather than a
     * copy.
     */
    public List<HashMap<String, String>> getFillMaps_productos() {
        return fillMaps_productos;
    }

    public void setFillMaps_productos(List<HashMap<String, String>> fillMaps_productos) {
        this.fillMaps_productos = fillMaps_productos;
    }

    public String getTipoUsuario() {
        return TipoUsuario;
    }

    /**
     * The parameter name differs from the field only in letter case, and Java names are
     * case-sensitive. The bare assignment therefore targets the field without needing "this".
     */
    public void setTipoUsuario(String tipoUsuario) {
        TipoUsuario = tipoUsuario;
    }

    public String getFecha() {
        return Fecha;
    }

    /**
     * Uses the same case-only naming as setTipoUsuario, so the bare name on the left is the field.
     */
    public void setFecha(String fecha) {
        Fecha = fecha;
    }

    public String getLat() {
        return lat;
    }

    public String getDoc_imp() {
        return doc_imp;
    }

    public void setDoc_imp(String doc_imp) {
        this.doc_imp = doc_imp;
    }

    /**
     * Stores the text as given; no number format is checked.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getVar_usugps() {
        return var_usugps;
    }

    public void setVar_usugps(String var_usugps) {
        this.var_usugps = var_usugps;
    }

    public String getDoc_empresa() {
        return doc_empresa;
    }

    public void setDoc_empresa(String doc_empresa) {
        this.doc_empresa = doc_empresa;
    }

    public String getDoc_direccion() {
        return doc_direccion;
    }

    public void setDoc_direccion(String doc_direccion) {
        this.doc_direccion = doc_direccion;
    }

    public String getDoc_telefono() {
        return doc_telefono;
    }

    public String getDoc_nit() {
        return doc_nit;
    }

    public String getTel_equipo() {
        return tel_equipo;
    }

    public void setTel_equipo(String tel_equipo) {
        this.tel_equipo = tel_equipo;
    }

    public String getTip_cliente() {
        return tip_cliente;
    }

    /**
     * Returns the pattern string, not a formatter; dateFormatfechora is the object that actually
     * formats with it.
     */
    public String getVar_formatofechahora() {
        return var_formatofechahora;
    }

    /**
     * Replaces only the string; dateFormatfechora keeps the pattern it was built with.
     */
    public void setVar_formatofechahora(String var_formatofechahora) {
        this.var_formatofechahora = var_formatofechahora;
    }

    public void setTip_cliente(String tip_cliente) {
        this.tip_cliente = tip_cliente;
    }

    public void setDoc_nit(String doc_nit) {
        this.doc_nit = doc_nit;
    }

    public void setDoc_telefono(String doc_telefono) {
        this.doc_telefono = doc_telefono;
    }

    public String getVindirecc() {
        return vindirecc;
    }

    public void setVindirecc(String vindirecc) {
        this.vindirecc = vindirecc;
    }

    public String getVintelefo() {
        return vintelefo;
    }

    public String getUrl_servidor() {
        return url_servidor;
    }

    public void setUrl_servidor(String url_servidor) {
        this.url_servidor = url_servidor;
    }

    public void setVintelefo(String vintelefo) {
        this.vintelefo = vintelefo;
    }

    public String getMac_equipo() {
        return mac_equipo;
    }

    public String getProductos_get() {
        return productos_get;
    }

    public void setProductos_get(String productos_get) {
        this.productos_get = productos_get;
    }

    public void setMac_equipo(String mac_equipo) {
        this.mac_equipo = mac_equipo;
    }

    /**
     * Returns null until setmContext runs.
     */
    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public ListView getLista_pro() {
        return lista_pro;
    }

    public void setLista_pro(ListView lista_pro) {
        this.lista_pro = lista_pro;
    }

    public String getUsubodega() {
        return usubodega;
    }

    public void setUsubodega(String usubodega) {
        this.usubodega = usubodega;
    }

    public String getUsulotectl() {
        return usulotectl;
    }

    public String getUsudoclote() {
        return usudoclote;
    }

    public void setUsudoclote(String usudoclote) {
        this.usudoclote = usudoclote;
    }

    public void setUsulotectl(String usulotectl) {
        this.usulotectl = usulotectl;
    }

    /**
     * Returns the initializer's value unless setVar_ver_mng has replaced it.
     */
    public String getVar_ver_mng() {
        return var_ver_mng;
    }

    public String getVar_user() {
        return var_user;
    }

    public String getVar_usernombre() {
        return var_usernombre;
    }

    public String getVar_contr() {
        return var_contr;
    }

    public String getVar_tipodoc() {
        return var_tipodoc;
    }

    public String getVar_tiporec() {
        return var_tiporec;
    }

    public String getVar_numdoc() {
        return var_numdoc;
    }

    public String getVar_evento() {
        return var_evento;
    }

    /**
     * Returns a boxed Integer: 0 by default, and null only if a caller stored null.
     */
    public Integer getVar_rowruta() {
        return var_rowruta;
    }

    public String getVar_tipouser() {
        return var_tipouser;
    }

    public String getVar_codven() {
        return var_codven;
    }

    public String getVar_diarut() {
        return var_diarut;
    }

    public String getVar_date() {
        return var_date;
    }

    public String getVar_temclinte() {
        return var_temclinte;
    }

    public String getVar_temclintesuc() {
        return var_temclintesuc;
    }

    public String getVar_temclintenom() {
        return var_temclintenom;
    }

    public String getVar_temdescuento() {
        return var_temdescuento;
    }

    public Integer getVar_temdescmaxrec() {
        return var_temdescmaxrec;
    }

    /**
     * Overwrites the built-in value for the rest of the process. A new process starts again from
     * the initializer.
     */
    public void setVar_ver_mng(String var_ver_mng) {
        this.var_ver_mng = var_ver_mng;
    }

    public void setVar_user(String var_user) {
        this.var_user = var_user;
    }

    public void setVar_usernombre(String var_usernombre) {
        this.var_usernombre = var_usernombre;
    }

    public void setVar_contr(String var_contr) {
        this.var_contr = var_contr;
    }

    public void setVar_tipodoc(String var_tipodoc) {
        this.var_tipodoc = var_tipodoc;
    }

    public void setVar_tiporec(String var_tiporec) {
        this.var_tiporec = var_tiporec;
    }

    public void setVar_numdoc(String var_numdoc) {
        this.var_numdoc = var_numdoc;
    }

    public void setVar_evento(String var_evento) {
        this.var_evento = var_evento;
    }

    public void setVar_rowruta(Integer var_rowruta) {
        this.var_rowruta = var_rowruta;
    }

    public void setVar_tipouser(String var_tipouser) {
        this.var_tipouser = var_tipouser;
    }

    public void setVar_codven(String var_codven) {
        this.var_codven = var_codven;
    }

    public void setVar_diarut(String var_diarut) {
        this.var_diarut = var_diarut;
    }

    public void setVar_date(String var_date) {
        this.var_date = var_date;
    }

    public void setVar_temclinte(String var_temclinte) {
        this.var_temclinte = var_temclinte;
    }

    public void setVar_temclintesuc(String var_temclintesuc) {
        this.var_temclintesuc = var_temclintesuc;
    }

    public void setVar_temclintenom(String var_temclintenom) {
        this.var_temclintenom = var_temclintenom;
    }

    public void setVar_temdescuento(String var_temdescuento) {
        this.var_temdescuento = var_temdescuento;
    }

    public void setVar_temdescmaxrec(Integer var_temdescmaxrec) {
        this.var_temdescmaxrec = var_temdescmaxrec;
    }

    public String getVar_formatofecha() {
        return var_formatofecha;
    }

    /**
     * Changes only the stored pattern string; setDateFormat is what changes how dates are
     * formatted.
     */
    public void setVar_formatofecha(String var_formatofecha) {
        this.var_formatofecha = var_formatofecha;
    }

    /**
     * Returns the same formatter object on every call. A caller that changes its time zone or
     * leniency changes it for all later callers.
     */
    public DateFormat getDateFormat() {
        return dateFormat;
    }

    /**
     * Replaces the formatter but does not update var_formatofecha, so afterwards the two can
     * describe different patterns.
     */
    public void setDateFormat(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    public DateFormat getDateFormatfechora() {
        return dateFormatfechora;
    }

    public void setDateFormatfechora(DateFormat dateFormatfechora) {
        this.dateFormatfechora = dateFormatfechora;
    }

    public String getVar_mng() {
        return var_mng;
    }

    public String getRec_imp() {
        return rec_imp;
    }

    public void setRec_imp(String rec_imp) {
        this.rec_imp = rec_imp;
    }

    public void setVar_mng(String var_mng) {
        this.var_mng = var_mng;
    }


    public String getVindia() {
        return vindia;
    }

    public String getVar_distrito() {
        return Var_distrito;
    }

    public void setVar_distrito(String var_distrito) {
        Var_distrito = var_distrito;
    }

    public void setVindia(String vindia) {
        this.vindia = vindia;
    }

    /**
     * Returns null until setVar_plazo is called.
     */
    public String getVar_plazo() {
        return Var_plazo;
    }

    public void setVar_plazo(String var_plazo) {
        Var_plazo = var_plazo;
    }

    /**
     * Declared among the methods rather than with the other fields. It starts null and is a
     * different field from var_dispos, which starts as "0".
     */
    private String Var_dispo;

    public String getVar_dispo() {
        return Var_dispo;
    }

    public void setVar_dispo(String var_dispo) {
        Var_dispo = var_dispo;
    }

    public String getVar_descuento() {
        return var_descuento;
    }

    public void setVar_descuento(String var_descuento) {
        this.var_descuento = var_descuento;
    }

    public String getVar_saldo() {
        return var_saldo;
    }

    public void setVar_saldo(String var_saldo) {
        this.var_saldo = var_saldo;
    }

    public String getVar_notaini() {
        return var_notaini;
    }

    public String getPedtipo() {
        return pedtipo;
    }

    public void setPedtipo(String pedtipo) {
        this.pedtipo = pedtipo;
    }

    public String getPednumero() {
        return pednumero;
    }

    public void setPednumero(String pednumero) {
        this.pednumero = pednumero;
    }

    public String getPedplazo() {
        return pedplazo;
    }

    public void setPedplazo(String pedplazo) {
        this.pedplazo = pedplazo;
    }

    public String getPedtpago() {
        return pedtpago;
    }

    public void setPedtpago(String pedtpago) {
        this.pedtpago = pedtpago;
    }

    public String getPednota() {
        return pednota;
    }

    public void setPednota(String pednota) {
        this.pednota = pednota;
    }

    public String getPedestado() {
        return pedestado;
    }

    public void setPedestado(String pedestado) {
        this.pedestado = pedestado;
    }

    public String getPedvalparcial() {
        return pedvalparcial;
    }

    public void setPedvalparcial(String pedvalparcial) {
        this.pedvalparcial = pedvalparcial;
    }

    public String getPedcredito() {
        return pedcredito;
    }

    public void setPedcredito(String pedcredito) {
        this.pedcredito = pedcredito;
    }

    public String getUsunotafac() {
        return usunotafac;
    }

    public void setUsunotafac(String usunotafac) {
        this.usunotafac = usunotafac;
    }

    /**
     * Reads usunotaRec, which starts as empty text; the similarly named usunotarec starts null.
     */
    public String getUsunotaRec() {
        return usunotaRec;
    }

    public void setUsunotaRec(String usunotaRec) {
        this.usunotaRec = usunotaRec;
    }

    /**
     * Returns null until setPedido_act runs.
     */
    public mb_pedido getPedido_act() {
        return pedido_act;
    }

    public void setPedido_act(mb_pedido pedido_act) {
        this.pedido_act = pedido_act;
    }

    public mb_pedido getPedido_new() {
        return pedido_new;
    }

    public void setPedido_new(mb_pedido pedido_new) {
        this.pedido_new = pedido_new;
    }

    /**
     * Returns the live list, so adding or removing items through it changes the shared state
     * directly.
     */
    public List<mb_pedidodt> getLista_detalle_pro() {
        return lista_detalle_pro;
    }

    public void setLista_detalle_pro(List<mb_pedidodt> lista_detalle_pro) {
        this.lista_detalle_pro = lista_detalle_pro;
    }

    public Integer getVindescuento() {
        return vindescuento;
    }

    public void setVindescuento(Integer vindescuento) {
        this.vindescuento = vindescuento;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<mb_pedidodt> getLista_detalle_act() {
        return lista_detalle_act;
    }

    /**
     * Takes the caller's list by reference, so later changes the caller makes to it are visible
     * through the getter.
     */
    public void setLista_detalle_act(List<mb_pedidodt> lista_detalle_act) {
        this.lista_detalle_act = lista_detalle_act;
    }

    public String getUsuvolumen() {
        return usuvolumen;
    }

    public void setUsuvolumen(String usuvolumen) {
        this.usuvolumen = usuvolumen;
    }

    public String getUsubloqcat() {
        return usubloqcat;
    }

    public void setUsubloqcat(String usubloqcat) {
        this.usubloqcat = usubloqcat;
    }

    public String getUsuagenda() {
        return usuagenda;
    }

    public void setUsuagenda(String usuagenda) {
        this.usuagenda = usuagenda;
    }

    public void setVar_notaini(String var_notaini) {
        this.var_notaini = var_notaini;
    }

    public String getUsuimprime() {
        return usuimprime;
    }

    public String getVar_gps() {
        return var_gps;
    }

    public void setVar_gps(String var_gps) {
        this.var_gps = var_gps;
    }

    public String getVar_gps_buscando() {
        return var_gps_buscando;
    }

    public void setVar_gps_buscando(String var_gps_buscando) {
        this.var_gps_buscando = var_gps_buscando;
    }

    public String getVar_busaut() {
        return var_busaut;
    }

    public void setVar_busaut(String var_busaut) {
        this.var_busaut = var_busaut;
    }

    public String getVar_infaut() {
        return var_infaut;
    }

    public void setVar_infaut(String var_infaut) {
        this.var_infaut = var_infaut;
    }

    public void setUsuimprime(String usuimprime) {
        this.usuimprime = usuimprime;
    }

    public String getUsubodegaselec() {
        return usubodegaselec;
    }

    public void setUsubodegaselec(String usubodegaselec) {
        this.usubodegaselec = usubodegaselec;
    }

    public String getVar_dispos() {
        return var_dispos;
    }

    public void setVar_dispos(String var_dispos) {
        this.var_dispos = var_dispos;
    }

    public String getVar_chars() {
        return var_chars;
    }

    public void setVar_chars(String var_chars) {
        this.var_chars = var_chars;
    }

    public String getUsubodegas() {
        return usubodegas;
    }

    public String getVar_catabloq() {
        return var_catabloq;
    }

    public void setVar_catabloq(String var_catabloq) {
        this.var_catabloq = var_catabloq;
    }

    public void setUsubodegas(String usubodegas) {
        this.usubodegas = usubodegas;
    }

    public String getVar_mensajes() {
        return var_mensajes;
    }

    public void setVar_mensajes(String var_mensajes) {
        this.var_mensajes = var_mensajes;
    }

    public String getVar_tipbus() {
        return var_tipbus;
    }

    public String getEmpresolu() {
        return empresolu;
    }

    public String getEmptipoimp() {
        return emptipoimp;
    }

    public String getEmpimpuest() {
        return empimpuest;
    }

    public void setEmpresolu(String empresolu) {
        this.empresolu = empresolu;
    }

    public void setEmptipoimp(String emptipoimp) {
        this.emptipoimp = emptipoimp;
    }

    public String getVar_busc_vin() {
        return var_busc_vin;
    }

    public void setVar_busc_vin(String var_busc_vin) {
        this.var_busc_vin = var_busc_vin;
    }

    public void setEmpimpuest(String empimpuest) {
        this.empimpuest = empimpuest;
    }

    public String getVar_sincaut() {
        return var_sincaut;
    }

    public void setVar_sincaut(String var_sincaut) {
        this.var_sincaut = var_sincaut;
    }

    public String getVar_pingseguimiento() {
        return var_pingseguimiento;
    }

    public void setVar_pingseguimiento(String var_pingseguimiento) {
        this.var_pingseguimiento = var_pingseguimiento;
    }

    public String getVar_caronl() {
        return var_caronl;
    }

    public void setVar_caronl(String var_caronl) {
        this.var_caronl = var_caronl;
    }

    public String getVar_facoff() {
        return var_facoff;
    }

    public void setVar_facoff(String var_facoff) {
        this.var_facoff = var_facoff;
    }

    /**
     * Returns null until setUsuario runs, because usuario has no initializer.
     */
    public String getUsuario() {
        return usuario;
    }

    public String getRectotal() {
        return rectotal;
    }

    public void setRectotal(String rectotal) {
        this.rectotal = rectotal;
    }

    public String getRecnombre() {
        return recnombre;
    }

    public void setRecnombre(String recnombre) {
        this.recnombre = recnombre;
    }

    public String getRecclase() {
        return recclase;
    }

    public void setRecclase(String recclase) {
        this.recclase = recclase;
    }

    public String getRectipo() {
        return rectipo;
    }

    public void setRectipo(String rectipo) {
        this.rectipo = rectipo;
    }

    public String getRecnumero() {
        return recnumero;
    }

    public void setRecnumero(String recnumero) {
        this.recnumero = recnumero;
    }

    public String getUsuempcodigo() {
        return usuempcodigo;
    }

    public void setUsuempcodigo(String usuempcodigo) {
        this.usuempcodigo = usuempcodigo;
    }

    /**
     * Reads usunotarec, which starts null, not usunotaRec, which starts empty.
     */
    public String getUsunotarec() {
        return usunotarec;
    }

    public void setUsunotarec(String usunotarec) {
        this.usunotarec = usunotarec;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public void setVar_tipbus(String var_tipbus) {
        this.var_tipbus = var_tipbus;
    }

    public String getEmpctacart() {
        return empctacart;
    }

    public void setEmpctacart(String empctacart) {
        this.empctacart = empctacart;
    }

    /**
     * Returns the stored array itself, or null before setDetalle_Recibo has run.
     */
    public String[][] getDetalle_Recibo() {
        return detalle_Recibo;
    }

    public String getVar_lbcan() {
        return var_lbcan;
    }

    public void setVar_lbcan(String var_lbcan) {
        this.var_lbcan = var_lbcan;
    }

    public String getVar_lbund2() {
        return var_lbund2;
    }

    public void setVar_lbund2(String var_lbund2) {
        this.var_lbund2 = var_lbund2;
    }

    public String getUrl_servidorOnline() {
        return url_servidorOnline;
    }

    public void setUrl_servidorOnline(String url_servidorOnline) {
        this.url_servidorOnline = url_servidorOnline;
    }

    /**
     * Keeps the caller's array reference; no copy is made.
     */
    public void setDetalle_Recibo(String[][] detalle_Recibo) {
        this.detalle_Recibo = detalle_Recibo;
    }

    public String getTipBusqProduc() {
        return tipBusqProduc;
    }

    public String getFactipo() {
        return factipo;
    }

    public void setFactipo(String factipo) {
        this.factipo = factipo;
    }

    public String getFacnumero() {
        return facnumero;
    }

    public String getVar_pedoff() {
        return var_pedoff;
    }

    public void setVar_pedoff(String var_pedoff) {
        this.var_pedoff = var_pedoff;
    }

    public void setFacnumero(String facnumero) {
        this.facnumero = facnumero;
    }

    public void setTipBusqProduc(String tipBusqProduc) {
        this.tipBusqProduc = tipBusqProduc;
    }

    public String getVar_und2() {
        return var_und2;
    }

    public String getVar_usuclsped() {
        return var_usuclsped;
    }

    public void setVar_usuclsped(String var_usuclsped) {
        this.var_usuclsped = var_usuclsped;
    }

    public String getVar_usudocped() {
        return var_usudocped;
    }

    public String getVar_proimg() {
        return var_proimg;
    }

    public void setVar_proimg(String var_proimg) {
        this.var_proimg = var_proimg;
    }

    public void setVar_usudocped(String var_usudocped) {
        this.var_usudocped = var_usudocped;
    }

    public String getVar_usuclsrec() {
        return var_usuclsrec;
    }

    public void setVar_usuclsrec(String var_usuclsrec) {
        this.var_usuclsrec = var_usuclsrec;
    }

    /**
     * Returns 0 by default; the setter can store null.
     */
    public Integer getVar_plazoAct() {
        return Var_plazoAct;
    }

    public void setVar_plazoAct(Integer var_plazoAct) {
        Var_plazoAct = var_plazoAct;
    }

    public String getVar_usudocrec() {
        return var_usudocrec;
    }

    public void setVar_usudocrec(String var_usudocrec) {
        this.var_usudocrec = var_usudocrec;
    }

    public String getVar_usuclsfac() {
        return var_usuclsfac;
    }

    public void setVar_usuclsfac(String var_usuclsfac) {
        this.var_usuclsfac = var_usuclsfac;
    }

    public String getVar_usudocfac() {
        return var_usudocfac;
    }

    public void setVar_usudocfac(String var_usudocfac) {
        this.var_usudocfac = var_usudocfac;
    }

    public void setVar_und2(String var_und2) {
        this.var_und2 = var_und2;
    }

    public String getVar_ctrldes() {
        return var_ctrldes;
    }

    public void setVar_ctrldes(String var_ctrldes) {
        this.var_ctrldes = var_ctrldes;
    }

    public String getVar_ctrlinv() {
        return var_ctrlinv;
    }

    public void setVar_ctrlinv(String var_ctrlinv) {
        this.var_ctrlinv = var_ctrlinv;
    }

    /**
     * Another field declared among the methods. With no initializer it stays null until
     * setVar_cart_act runs, so unboxing an early result to int throws NullPointerException.
     */
    private Integer Var_cart_act;

    public Integer getVar_cart_act() {
        return Var_cart_act;
    }

    public void setVar_cart_act(Integer var_cart_act) {
        Var_cart_act = var_cart_act;
    }

    public String getVar_usudno() {
        return var_usudno;
    }

    public void setVar_usudno(String var_usudno) {
        this.var_usudno = var_usudno;
    }

    public String getVar_fpag() {
        return var_fpag;
    }

    public String getEmpnotacab() {
        return empnotacab;
    }

    public void setEmpnotacab(String empnotacab) {
        this.empnotacab = empnotacab;
    }

    public String getVar_catsvin() {
        return var_catsvin;
    }

    public void setVar_catsvin(String var_catsvin) {
        this.var_catsvin = var_catsvin;
    }

    public void setVar_fpag(String var_fpag) {
        this.var_fpag = var_fpag;
    }

    public String getVar_prorep() {
        return var_prorep;
    }

    public void setVar_prorep(String var_prorep) {
        this.var_prorep = var_prorep;
    }

    public String getVar_poldes() {
        return var_poldes;
    }

    public String getVar_fecent() {
        return var_fecent;
    }

    public void setVar_fecent(String var_fecent) {
        this.var_fecent = var_fecent;
    }

    public String getVar_formatofechaNum() {
        return var_formatofechaNum;
    }

    public void setVar_formatofechaNum(String var_formatofechaNum) {
        this.var_formatofechaNum = var_formatofechaNum;
    }

    /**
     * Returns the formatter built from the numeric pattern, the same object for every caller.
     */
    public DateFormat getDateFormatnum() {
        return dateFormatnum;
    }

    /**
     * Replaces the formatter without touching var_formatofechaNum.
     */
    public void setDateFormatnum(DateFormat dateFormatnum) {
        this.dateFormatnum = dateFormatnum;
    }

    public String getVar_POS() {
        return var_POS;
    }

    public String getVar_poppro() {
        return var_poppro;
    }

    public String getVar_bloqgps() {
        return var_bloqgps;
    }

    public void setVar_bloqgps(String var_bloqgps) {
        this.var_bloqgps = var_bloqgps;
    }

    public void setVar_poppro(String var_poppro) {
        this.var_poppro = var_poppro;
    }

    public String getVar_devtipo() {
        return var_devtipo;
    }

    public void setVar_devtipo(String var_devtipo) {
        this.var_devtipo = var_devtipo;
    }

    public String getVar_devnumero() {
        return var_devnumero;
    }

    public void setVar_devnumero(String var_devnumero) {
        this.var_devnumero = var_devnumero;
    }

    public String getVar_devnombre() {
        return var_devnombre;
    }

    public void setVar_devnombre(String var_devnombre) {
        this.var_devnombre = var_devnombre;
    }

    public void setVar_POS(String var_POS) {
        this.var_POS = var_POS;
    }

    public void setVar_poldes(String var_poldes) {
        this.var_poldes = var_poldes;
    }

    public String getVar_desvin() {
        return var_desvin;
    }

    public void setVar_desvin(String var_desvin) {
        this.var_desvin = var_desvin;
    }

    public String getUsupolcar() {
        return usupolcar;
    }

    public String getVar_predef() {
        return var_predef;
    }

    public String getVar_scmenu() {
        return var_scmenu;
    }

    public void setVar_scmenu(String var_scmenu) {
        this.var_scmenu = var_scmenu;
    }

    public void setVar_predef(String var_predef) {
        this.var_predef = var_predef;
    }

    public void setUsupolcar(String usupolcar) {
        this.usupolcar = usupolcar;
    }

    public String getVar_pesopro() {
        return var_pesopro;
    }

    public String getVar_ctlimei() {
        return var_ctlimei;
    }

    public void setVar_ctlimei(String var_ctlimei) {
        this.var_ctlimei = var_ctlimei;
    }

    public String getVar_imeicode() {
        return var_imeicode;
    }

    public void setVar_imeicode(String var_imeicode) {
        this.var_imeicode = var_imeicode;
    }

    public String getVar_doczona() {
        return var_doczona;
    }

    public void setVar_doczona(String var_doczona) {
        this.var_doczona = var_doczona;
    }

    public String getVar_1doccar() {
        return var_1doccar;
    }

    public void setVar_1doccar(String var_1doccar) {
        this.var_1doccar = var_1doccar;
    }

    public String getVar_desgen() {
        return var_desgen;
    }

    public String getVar_vencon() {
        return var_vencon;
    }

    public void setVar_vencon(String var_vencon) {
        this.var_vencon = var_vencon;
    }

    public void setVar_desgen(String var_desgen) {
        this.var_desgen = var_desgen;
    }

    public String getVar_pordg() {
        return var_pordg;
    }

    public void setVar_pordg(String var_pordg) {
        this.var_pordg = var_pordg;
    }

    /**
     * Returns the live list, which starts empty rather than null.
     */
    public List<mb_vinculado> getLista_vinculados() {
        return lista_vinculados;
    }

    /**
     * Passing null here makes the getter return null from then on.
     */
    public void setLista_vinculados(List<mb_vinculado> lista_vinculados) {
        this.lista_vinculados = lista_vinculados;
    }

    public void setVar_pesopro(String var_pesopro) {
        this.var_pesopro = var_pesopro;
    }

    public String getVar_dtnota() {
        return var_dtnota;
    }

    /**
     * Integer, 0 by default.
     */
    public Integer getVar_canpro() {
        return var_canpro;
    }

    public void setVar_canpro(Integer var_canpro) {
        this.var_canpro = var_canpro;
    }

    public void setVar_dtnota(String var_dtnota) {
        this.var_dtnota = var_dtnota;
    }

    public String getVar_catcrld() {
        return var_catcrld;
    }

    public String getVar_blqplz() {
        return var_blqplz;
    }

    public void setVar_blqplz(String var_blqplz) {
        this.var_blqplz = var_blqplz;
    }

    public String getVar_obseq() {
        return var_obseq;
    }

    public void setVar_obseq(String var_obseq) {
        this.var_obseq = var_obseq;
    }

    public String getVar_rtctipo() {
        return var_rtctipo;
    }

    public void setVar_rtctipo(String var_rtctipo) {
        this.var_rtctipo = var_rtctipo;
    }

    public String getVar_rtccodigo() {
        return var_rtccodigo;
    }

    public void setVar_rtccodigo(String var_rtccodigo) {
        this.var_rtccodigo = var_rtccodigo;
    }

    public String getVar_rtcnombre() {
        return var_rtcnombre;
    }

    public void setVar_rtcnombre(String var_rtcnombre) {
        this.var_rtcnombre = var_rtcnombre;
    }

    public String getVar_rtcplaca() {
        return var_rtcplaca;
    }

    public String getVar_rdcnombre() {
        return var_rdcnombre;
    }

    public void setVar_rdcnombre(String var_rdcnombre) {
        this.var_rdcnombre = var_rdcnombre;
    }

    public String getVar_rdcvincedula() {
        return var_rdcvincedula;
    }

    public void setVar_rdcvincedula(String var_rdcvincedula) {
        this.var_rdcvincedula = var_rdcvincedula;
    }

    public String getVar_rdcvinsucur() {
        return var_rdcvinsucur;
    }

    public void setVar_rdcvinsucur(String var_rdcvinsucur) {
        this.var_rdcvinsucur = var_rdcvinsucur;
    }

    public String getVar_rdcnota() {
        return var_rdcnota;
    }

    public void setVar_rdcnota(String var_rdcnota) {
        this.var_rdcnota = var_rdcnota;
    }

    public void setVar_rtcplaca(String var_rtcplaca) {
        this.var_rtcplaca = var_rtcplaca;
    }

    public String getVar_rtcfecha() {
        return var_rtcfecha;
    }

    public void setVar_rtcfecha(String var_rtcfecha) {
        this.var_rtcfecha = var_rtcfecha;
    }

    public String getVar_tpipo() {
        return var_tpipo;
    }

    public void setVar_tpipo(String var_tpipo) {
        this.var_tpipo = var_tpipo;
    }

    /**
     * Returns the live list, which starts empty.
     */
    public List<mb_ruterocab> getLista_ruteroCab() {
        return lista_ruteroCab;
    }

    /**
     * Stores the caller's list by reference.
     */
    public void setLista_ruteroCab(List<mb_ruterocab> lista_ruteroCab) {
        this.lista_ruteroCab = lista_ruteroCab;
    }

    public String getVar_rdcdoctipo() {
        return var_rdcdoctipo;
    }

    public void setVar_rdcdoctipo(String var_rdcdoctipo) {
        this.var_rdcdoctipo = var_rdcdoctipo;
    }

    public String getVar_rdcdocnum() {
        return var_rdcdocnum;
    }

    public String getVar_impconsu() {
        return var_impconsu;
    }

    public void setVar_impconsu(String var_impconsu) {
        this.var_impconsu = var_impconsu;
    }

    public void setVar_rdcdocnum(String var_rdcdocnum) {
        this.var_rdcdocnum = var_rdcdocnum;
    }

    public String getVar_rdcvende() {
        return var_rdcvende;
    }

    public void setVar_rdcvende(String var_rdcvende) {
        this.var_rdcvende = var_rdcvende;
    }

    /**
     * Returns a single dot until setUsucedula stores another value.
     */
    public String getUsucedula() {
        return usucedula;
    }

    public String getVar_ivain() {
        return var_ivain;
    }

    public void setVar_ivain(String var_ivain) {
        this.var_ivain = var_ivain;
    }

    public String getVar_fpctrl() {
        return var_fpctrl;
    }

    public void setVar_fpctrl(String var_fpctrl) {
        this.var_fpctrl = var_fpctrl;
    }

    public String getVar_usuclsdev() {
        return var_usuclsdev;
    }

    public void setVar_usuclsdev(String var_usuclsdev) {
        this.var_usuclsdev = var_usuclsdev;
    }

    public String getVar_ctrpdes() {
        return var_ctrpdes;
    }

    public void setVar_ctrpdes(String var_ctrpdes) {
        this.var_ctrpdes = var_ctrpdes;
    }

    public String getVar_rdcestado() {
        return var_rdcestado;
    }

    public void setVar_rdcestado(String var_rdcestado) {
        this.var_rdcestado = var_rdcestado;
    }

    public String getVar_carmulc() {
        return var_carmulc;
    }

    public void setVar_carmulc(String var_carmulc) {
        this.var_carmulc = var_carmulc;
    }

    public String getVar_usudocdev() {
        return var_usudocdev;
    }

    public String getVar_ctrcost() {
        return var_ctrcost;
    }

    public void setVar_ctrcost(String var_ctrcost) {
        this.var_ctrcost = var_ctrcost;
    }

    public String getVar_blqdes() {
        return var_blqdes;
    }

    public void setVar_blqdes(String var_blqdes) {
        this.var_blqdes = var_blqdes;
    }

    public String getVar_fpdesc() {
        return var_fpdesc;
    }

    public void setVar_fpdesc(String var_fpdesc) {
        this.var_fpdesc = var_fpdesc;
    }

    public String getVar_fpdesc_porc() {
        return var_fpdesc_porc;
    }

    public void setVar_fpdesc_porc(String var_fpdesc_porc) {
        this.var_fpdesc_porc = var_fpdesc_porc;
    }

    public void setVar_usudocdev(String var_usudocdev) {
        this.var_usudocdev = var_usudocdev;
    }

    /**
     * Returns "1" until setVinactivo stores another value.
     */
    public String getVinactivo() {
        return vinactivo;
    }

    public void setVinactivo(String vinactivo) {
        this.vinactivo = vinactivo;
    }

    public void setUsucedula(String usucedula) {
        this.usucedula = usucedula;
    }

    public String getVar_facelec() {
        return var_facelec;
    }

    public void setVar_facelec(String var_facelec) {
        this.var_facelec = var_facelec;
    }

    public void setVar_catcrld(String var_catcrld) {
        this.var_catcrld = var_catcrld;
    }

    /**
     * Returns 0 until set, or null if null was stored.
     */
    public Integer getVar_maximp() {
        return var_maximp;
    }

    public String getVar_prefij() {
        return var_prefij;
    }

    public void setVar_prefij(String var_prefij) {
        this.var_prefij = var_prefij;
    }

    public void setVar_maximp(Integer var_maximp) {
        this.var_maximp = var_maximp;
    }

    /**
     * Returns "0" until setVar_ivaad runs.
     */
    public String getVar_ivaad() {
        return var_ivaad;
    }

    public void setVar_ivaad(String var_ivaad) {
        this.var_ivaad = var_ivaad;
    }
}
