/*
 * Holds one user record as String fields, each with a getter and a setter. Field declarations are
 * spread among the accessors, but Java resolves them regardless of position, and every field
 * starts as null. Nothing here converts, validates or combines values, so whatever text is stored
 * is returned unchanged.
 */
package bribevio.room.data;

/**
 * Only the implicit default constructor exists, so a caller fills the object field by field.
 * Equality is by identity, since equals is not overridden.
 */
public class mb_usuario {
    /**
     * This first block of fields pairs with the getters directly below it; their setters come
     * later, after the second block of fields.
     */
    private String usucodigo;
    private String usucontra;
    private String usunombre;
    private String usuactivo;
    private String usutipo;
    private String usuvende;
    private String usudocumen;
    private String usucatvent;
    private String usubloqcat;

    private String usuvolumen;

    /**
     * Every getter returns the stored reference unchanged, so an unset field reads as null.
     */
    public String getUsucodigo() {return usucodigo;}
    public String getUsucontra() {
        return usucontra;
    }
    public String getUsunombre() {
        return usunombre;
    }
    public String getUsuactivo() {
        return usuactivo;
    }
    public String getUsutipo() {
        return usutipo;
    }
    public String getUsuvende() {
        return usuvende;
    }
    public String getUsudocumen() {
        return usudocumen;
    }
    public String getUsucatvent() {
        return usucatvent;
    }
    public String getUsubloqcat() {
        return usubloqcat;
    }

    /**
     * A second group of fields declared mid-class. Placement has no effect on initialization,
     * which is null for each.
     */
    private String usunumero;
    private String fechasincro;
    /**
     * longitud and latitud are Strings like every other field here; this class performs no numeric
     * parsing or range checking on them.
     */
    private String longitud;
    private String latitud;
    private String usunumrec;
    private String usutiprec;
    private String usupuerto;

    public String getUsunumero() {
        return usunumero;
    }

    public String getFechasincro() {
        return fechasincro;
    }

    public String getLongitud() {
        return longitud;
    }

    public String getLatitud() {
        return latitud;
    }

    /**
     * Setters assign the argument as given, null or empty included, with no trimming or
     * validation.
     */
    public void setUsucodigo(String usucodigo) {
        this.usucodigo = usucodigo;
    }

    public void setUsucontra(String usucontra) {
        this.usucontra = usucontra;
    }

    public void setUsunombre(String usunombre) {
        this.usunombre = usunombre;
    }

    public void setUsuactivo(String usuactivo) {
        this.usuactivo = usuactivo;
    }

    public void setUsutipo(String usutipo) {
        this.usutipo = usutipo;
    }

    public void setUsuvende(String usuvende) {
        this.usuvende = usuvende;
    }

    public void setUsudocumen(String usudocumen) {
        this.usudocumen = usudocumen;
    }

    public void setUsucatvent(String usucatvent) {
        this.usucatvent = usucatvent;
    }

    public void setUsubloqcat(String usubloqcat) {
        this.usubloqcat = usubloqcat;
    }

    public void setUsunumero(String usunumero) {
        this.usunumero = usunumero;
    }

    public void setFechasincro(String fechasincro) {
        this.fechasincro = fechasincro;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public void setUsunumrec(String usunumrec) {
        this.usunumrec = usunumrec;
    }

    public void setUsutiprec(String usutiprec) {
        this.usutiprec = usutiprec;
    }

    public void setUsupuerto(String usupuerto) {
        this.usupuerto = usupuerto;
    }

    public String getUsunumrec() {
        return usunumrec;
    }

    public String getUsutiprec() {
        return usutiprec;
    }

    public String getUsupuerto() {
        return usupuerto;
    }

    public String getUsuvolumen() {
        return usuvolumen;
    }

    public void setUsuvolumen(String usuvolumen) {
        this.usuvolumen = usuvolumen;
    }

    /**
     * usuagenda is declared between accessor groups. Being private, it is reached from outside
     * only through the two accessors below, like every other field.
     */
    private String usuagenda;

    public String getUsuagenda() {
        return usuagenda;
    }

    public void setUsuagenda(String usuagenda) {
        this.usuagenda = usuagenda;
    }

    /**
     * This getter comes before the usuimprime field declaration, and its setter is at the end of
     * the class; order inside the class body does not change behavior.
     */
    public String getUsuimprime() {
        return usuimprime;
    }

    private String usuimprime;
    private String usuclsped;

    public String getUsuclsped() {
        return usuclsped;
    }

    public void setUsuclsped(String usuclsped) {
        this.usuclsped = usuclsped;
    }

    /**
     * From here each field follows the same layout of getter, setter, then declaration. That
     * covers the rest of the four cls/doc pairs with suffixes ped, rec, fac and dev, followed by
     * usunumdev, usucedula and usunumfac.
     */
    public String getUsudocped() {
        return usudocped;
    }

    public void setUsudocped(String usudocped) {
        this.usudocped = usudocped;
    }

    private String usudocped;

    public String getUsuclsrec() {
        return usuclsrec;
    }

    public void setUsuclsrec(String usuclsrec) {
        this.usuclsrec = usuclsrec;
    }

    private String usuclsrec;

    public String getUsudocrec() {
        return usudocrec;
    }

    public void setUsudocrec(String usudocrec) {
        this.usudocrec = usudocrec;
    }

    private String usudocrec;

    public String getUsuclsfac() {
        return usuclsfac;
    }

    public void setUsuclsfac(String usuclsfac) {
        this.usuclsfac = usuclsfac;
    }

    private String usuclsfac;

    public String getUsudocfac() {
        return usudocfac;
    }

    public void setUsudocfac(String usudocfac) {
        this.usudocfac = usudocfac;
    }

    private String usudocfac;

    public String getUsuclsdev() {
        return usuclsdev;
    }

    public void setUsuclsdev(String usuclsdev) {
        this.usuclsdev = usuclsdev;
    }

    private String usuclsdev;

    public String getUsudocdev() {
        return usudocdev;
    }

    public void setUsudocdev(String usudocdev) {
        this.usudocdev = usudocdev;
    }

    private String usudocdev;

    public String getUsunumdev() {
        return usunumdev;
    }

    public void setUsunumdev(String usunumdev) {
        this.usunumdev = usunumdev;
    }

    private String usunumdev;

    public String getUsucedula() {
        return usucedula;
    }

    public void setUsucedula(String usucedula) {
        this.usucedula = usucedula;
    }

    private String usucedula;

    public String getUsunumfac() {
        return usunumfac;
    }

    public void setUsunumfac(String usunumfac) {
        this.usunumfac = usunumfac;
    }

    private String usunumfac;

    /**
     * The usuimprime setter sits last in the class, apart from its getter; moving it changes
     * nothing.
     */
    public void setUsuimprime(String usuimprime) {
        this.usuimprime = usuimprime;
    }
}
