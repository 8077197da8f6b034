/*
 * Holds one record of twenty-six text fields, reached only through a getter and a setter for each,
 * with no validation or conversion. Every value is a String, so any parsing or formatting happens
 * in the code that uses it. Fields start as null and stay that way until set, and nothing in the
 * class reads or writes a database.
 */
package bribevio.room.data;

public class mb_pedido {

    /**
     * The field order here is not the order of the accessors below, so match members by name, not
     * by position, when copying them to or from other structures.
     */
    private String pednumero;
    private String pedvincula;
    private String pedtipo;
    private String pedsucur;
    private String pednombre;
    private String pedfecha;
    private String pedplazo;
    private String pedvende;
    private String pedactivo;
    private String pednota;
    private String pedcatalog;
    private String pedfechora;
    private String peddescuen;
    private String pedlong;
    private String pedlati;
    private String pedfpago;
    private String pedomite;
    private String pedrectipo;
    private String pedrecnum;
    private String pedcanal;
    /**
     * Kept as text like every other field, so a numeric value has to be parsed by whoever reads
     * it.
     */
    private String pedvalor;
    private String pedtipodoc;
    private String pedfechaent;
    private String pedzona;
    private String pedimpreso;
    private String pedcontrol;

    /**
     * The getters for the first twenty fields come first as one block, and the setters for those
     * same twenty fields follow in the same order.
     */
    public String getPedtipo() {
        return pedtipo;
    }

    /**
     * Returns null if setPednumero has not been called.
     */
    public String getPednumero() {
        return pednumero;
    }

    public String getPedvincula() {
        return pedvincula;
    }

    public String getPedsucur() {
        return pedsucur;
    }

    public String getPednombre() {
        return pednombre;
    }

    public String getPedfecha() {
        return pedfecha;
    }

    public String getPedplazo() {
        return pedplazo;
    }

    public String getPedvende() {
        return pedvende;
    }

    public String getPedactivo() {
        return pedactivo;
    }

    public String getPednota() {
        return pednota;
    }

    public String getPedcatalog() {
        return pedcatalog;
    }

    public String getPedfechora() {
        return pedfechora;
    }

    public String getPeddescuen() {
        return peddescuen;
    }

    public String getPedlong() {
        return pedlong;
    }

    public String getPedlati() {
        return pedlati;
    }

    public String getPedfpago() {
        return pedfpago;
    }

    public String getPedomite() {
        return pedomite;
    }

    public String getPedrectipo() {
        return pedrectipo;
    }


    public String getPedrecnum() {
        return pedrecnum;
    }

    public String getPedcanal() {
        return pedcanal;
    }

    /**
     * Setters store the given reference as is, so passing null clears a field and nothing trims or
     * checks the text.
     */
    public void setPedtipo(String pedtipo) {
        this.pedtipo = pedtipo;
    }

    public void setPednumero(String pednumero) {
        this.pednumero = pednumero;
    }

    public void setPedvincula(String pedvincula) {
        this.pedvincula = pedvincula;
    }

    public void setPedsucur(String pedsucur) {
        this.pedsucur = pedsucur;
    }

    public void setPednombre(String pednombre) {
        this.pednombre = pednombre;
    }

    public void setPedfecha(String pedfecha) {
        this.pedfecha = pedfecha;
    }

    public void setPedplazo(String pedplazo) {
        this.pedplazo = pedplazo;
    }

    public void setPedvende(String pedvende) {
        this.pedvende = pedvende;
    }

    public void setPedactivo(String pedactivo) {
        this.pedactivo = pedactivo;
    }

    public void setPednota(String pednota) {
        this.pednota = pednota;
    }

    public void setPedcatalog(String pedcatalog) {
        this.pedcatalog = pedcatalog;
    }

    public void setPedfechora(String pedfechora) {
        this.pedfechora = pedfechora;
    }

    public void setPeddescuen(String peddescuen) {
        this.peddescuen = peddescuen;
    }

    public void setPedlong(String pedlong) {
        this.pedlong = pedlong;
    }

    public void setPedlati(String pedlati) {
        this.pedlati = pedlati;
    }

    public void setPedfpago(String pedfpago) {
        this.pedfpago = pedfpago;
    }

    public void setPedomite(String pedomite) {
        this.pedomite = pedomite;
    }

    public void setPedrectipo(String pedrectipo) {
        this.pedrectipo = pedrectipo;
    }

    public void setPedrecnum(String pedrecnum) {
        this.pedrecnum = pedrecnum;
    }

    public void setPedcanal(String pedcanal) {
        this.pedcanal = pedcanal;
    }

    /**
     * Each of the last six fields has its getter and setter side by side, apart from pedzona.
     */
    public String getPedvalor() {
        return pedvalor;
    }

    public void setPedvalor(String pedvalor) {
        this.pedvalor = pedvalor;
    }

    public String getPedtipodoc() {
        return pedtipodoc;
    }

    public void setPedtipodoc(String pedtipodoc) {
        this.pedtipodoc = pedtipodoc;
    }

    public String getPedfechaent() {
        return pedfechaent;
    }

    public void setPedfechaent(String pedfechaent) {
        this.pedfechaent = pedfechaent;
    }

    /**
     * The matching setPedzona is the last method of the class, not next to this getter.
     */
    public String getPedzona() {
        return pedzona;
    }

    public String getPedimpreso() {
        return pedimpreso;
    }

    public void setPedimpreso(String pedimpreso) {
        this.pedimpreso = pedimpreso;
    }

    public String getPedcontrol() {
        return pedcontrol;
    }

    public void setPedcontrol(String pedcontrol) {
        this.pedcontrol = pedcontrol;
    }

    public void setPedzona(String pedzona) {
        this.pedzona = pedzona;
    }
}
