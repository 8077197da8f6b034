/*
 * Holds one row of the ruterodoc table as plain String fields. mb_ruterodocDataSource.cursorToReg
 * fills the fields column by column, and callers read them back through the getters. Values pass
 * through with no parsing, trimming or validation, so whatever text the database returned is what
 * the getters give back.
 */
package bribevio.room.data;

/**
 * Mutable bean with only the implicit default constructor, so every field is null until its setter
 * runs. It does not override equals or hashCode, so instances compare by identity.
 */
public class mb_ruterodoc {
   /**
    * Fields are declared in the same order as allColumns in mb_ruterodocDataSource, whose
    * cursorToReg reads them by position 0 through 21. Keep both orders aligned when adding or
    * moving a column.
    */
   private String rdcempresa; 
   private String rdcclase;
   private String rdctipo;
   private String rdccodigo;
   private String rdcdocclas;
   private String rdcdoctipo;
   private String rdcdocnum;
   private String rdcvincula;
   private String rdcsucvin;
   private String rdcfecdoc;
   /**
    * Like every field here, rdcvalor is a String; this class never converts it or checks its
    * format.
    */
   private String rdcvalor;
   private String rdcfecent;
   private String rdcciudad;
   private String rdcbarrio;
   private String rdcdirecci;
   private String rdctelefon;
    private String rdcruta;
   private String rdcpeso;
   private String rdcvende;
    private String rdcestado;
    /**
     * rdcvinnombre and rdcciunombre are the last two positions, 20 and 21, that cursorToReg fills.
     * A column appended to allColumns would therefore come after them.
     */
    private String rdcvinnombre;
    private String rdcciunombre;


    /**
     * Getters return the stored reference unchanged, so any column that was never set reads as
     * null.
     */
    public String getRdcempresa() {
        return rdcempresa;
    }

    public void setRdcempresa(String rdcempresa) {
        this.rdcempresa = rdcempresa;
    }

    public String getRdcclase() {
        return rdcclase;
    }

    public void setRdcclase(String rdcclase) {
        this.rdcclase = rdcclase;
    }

    public String getRdctipo() {
        return rdctipo;
    }

    public void setRdctipo(String rdctipo) {
        this.rdctipo = rdctipo;
    }

    public String getRdccodigo() {
        return rdccodigo;
    }

    public void setRdccodigo(String rdccodigo) {
        this.rdccodigo = rdccodigo;
    }

    public String getRdcdocclas() {
        return rdcdocclas;
    }

    public void setRdcdocclas(String rdcdocclas) {
        this.rdcdocclas = rdcdocclas;
    }

    public String getRdcdoctipo() {
        return rdcdoctipo;
    }

    public void setRdcdoctipo(String rdcdoctipo) {
        this.rdcdoctipo = rdcdoctipo;
    }

    public String getRdcdocnum() {
        return rdcdocnum;
    }

    public void setRdcdocnum(String rdcdocnum) {
        this.rdcdocnum = rdcdocnum;
    }

    public String getRdcvincula() {
        return rdcvincula;
    }

    public void setRdcvincula(String rdcvincula) {
        this.rdcvincula = rdcvincula;
    }

    public String getRdcsucvin() {
        return rdcsucvin;
    }

    public void setRdcsucvin(String rdcsucvin) {
        this.rdcsucvin = rdcsucvin;
    }

    public String getRdcfecdoc() {
        return rdcfecdoc;
    }

    public void setRdcfecdoc(String rdcfecdoc) {
        this.rdcfecdoc = rdcfecdoc;
    }

    public String getRdcvalor() {
        return rdcvalor;
    }

    public void setRdcvalor(String rdcvalor) {
        this.rdcvalor = rdcvalor;
    }

    public String getRdcfecent() {
        return rdcfecent;
    }

    public void setRdcfecent(String rdcfecent) {
        this.rdcfecent = rdcfecent;
    }

    public String getRdcciudad() {
        return rdcciudad;
    }

    public void setRdcciudad(String rdcciudad) {
        this.rdcciudad = rdcciudad;
    }

    public String getRdcbarrio() {
        return rdcbarrio;
    }

    public void setRdcbarrio(String rdcbarrio) {
        this.rdcbarrio = rdcbarrio;
    }

    public String getRdcdirecci() {
        return rdcdirecci;
    }

    public void setRdcdirecci(String rdcdirecci) {
        this.rdcdirecci = rdcdirecci;
    }

    public String getRdctelefon() {
        return rdctelefon;
    }

    public void setRdctelefon(String rdctelefon) {
        this.rdctelefon = rdctelefon;
    }

    public String getRdcruta() {
        return rdcruta;
    }

    public void setRdcruta(String rdcruta) {
        this.rdcruta = rdcruta;
    }

    public String getRdcpeso() {
        return rdcpeso;
    }

    public void setRdcpeso(String rdcpeso) {
        this.rdcpeso = rdcpeso;
    }

    public String getRdcvende() {
        return rdcvende;
    }

    public void setRdcvende(String rdcvende) {
        this.rdcvende = rdcvende;
    }

    public String getRdcestado() {
        return rdcestado;
    }

    public String getRdcvinnombre() {
        return rdcvinnombre;
    }

    public void setRdcvinnombre(String rdcvinnombre) {
        this.rdcvinnombre = rdcvinnombre;
    }

    public String getRdcciunombre() {
        return rdcciunombre;
    }

    public void setRdcciunombre(String rdcciunombre) {
        this.rdcciunombre = rdcciunombre;
    }

    /**
     * This setter sits after the name accessors, but its place in the class has no effect. Only
     * index 19 in cursorToReg decides which column reaches it.
     */
    public void setRdcestado(String rdcestado) {
        this.rdcestado = rdcestado;
    }
}
