/*
 * Holds one return header as nineteen String fields that mb_devolucionDataSource fills from the
 * cursor and writes back in create_Devolucion. Numbers, coordinates and dates are all kept as
 * text, so arithmetic or numeric comparison needs a conversion first.
 */
package bribevio.room.data;

/**
 * One "devolucion" row (return header).
 */
public class mb_devolucion {

    private String devtipo;
    /**
     * Text here, but mb_devolucionDataSource sorts by CAST(devnumero AS INTEGER), so "9" comes
     * before "10" there although as strings "10" sorts first.
     */
    private String devnumero;
    private String devvincula;
    private String devsucur;
    private String devnombre;
    /**
     * Stored as "yyyy/MM/dd"; devoluciones_fecha matches its first 10 characters with '/' and '-'
     * removed.
     */
    private String devfecha;
    private String devconductor;
    private String devvende;
    private String devestado;
    private String devnota;
    /**
     * devtipofac and devnumefac are matched exactly by devoluciones_fact, so both must be set for
     * the return to be found by invoice.
     */
    private String devtipofac;
    private String devnumefac;
    /**
     * Longitude and latitude are kept as text; nothing here parses or range-checks them.
     */
    private String devlong;
    private String devlati;
    /**
     * Amount kept as text; a blank or null value fails numeric parsing and must be handled by
     * whoever sums it.
     */
    private String devvalor;
    private String devfechaent;
    private String devmotivo;
    private String devplatipo;
    private String devplacodigo;

    /**
     * Each accessor stores or returns the value unchanged, with no trimming, defaults or checks,
     * so padding reaches the database as given.
     */
    public String getDevtipo() {
        return devtipo;
    }

    public void setDevtipo(String devtipo) {
        this.devtipo = devtipo;
    }

    public String getDevnumero() {
        return devnumero;
    }

    public void setDevnumero(String devnumero) {
        this.devnumero = devnumero;
    }

    public String getDevvincula() {
        return devvincula;
    }

    public void setDevvincula(String devvincula) {
        this.devvincula = devvincula;
    }

    public String getDevsucur() {
        return devsucur;
    }

    public void setDevsucur(String devsucur) {
        this.devsucur = devsucur;
    }

    public String getDevnombre() {
        return devnombre;
    }

    public void setDevnombre(String devnombre) {
        this.devnombre = devnombre;
    }

    public String getDevfecha() {
        return devfecha;
    }

    public void setDevfecha(String devfecha) {
        this.devfecha = devfecha;
    }

    public String getDevconductor() {
        return devconductor;
    }

    public void setDevconductor(String devconductor) {
        this.devconductor = devconductor;
    }

    public String getDevvende() {
        return devvende;
    }

    public void setDevvende(String devvende) {
        this.devvende = devvende;
    }

    public String getDevestado() {
        return devestado;
    }

    public void setDevestado(String devestado) {
        this.devestado = devestado;
    }

    public String getDevnota() {
        return devnota;
    }

    public void setDevnota(String devnota) {
        this.devnota = devnota;
    }

    public String getDevtipofac() {
        return devtipofac;
    }

    public void setDevtipofac(String devtipofac) {
        this.devtipofac = devtipofac;
    }

    public String getDevnumefac() {
        return devnumefac;
    }

    public void setDevnumefac(String devnumefac) {
        this.devnumefac = devnumefac;
    }

    public String getDevlong() {
        return devlong;
    }

    public void setDevlong(String devlong) {
        this.devlong = devlong;
    }

    public String getDevlati() {
        return devlati;
    }

    public void setDevlati(String devlati) {
        this.devlati = devlati;
    }

    public String getDevvalor() {
        return devvalor;
    }

    public void setDevvalor(String devvalor) {
        this.devvalor = devvalor;
    }

    public String getDevfechaent() {
        return devfechaent;
    }

    public void setDevfechaent(String devfechaent) {
        this.devfechaent = devfechaent;
    }

    public String getDevmotivo() {
        return devmotivo;
    }

    public void setDevmotivo(String devmotivo) {
        this.devmotivo = devmotivo;
    }

    public String getDevplatipo() {
        return devplatipo;
    }

    public void setDevplatipo(String devplatipo) {
        this.devplatipo = devplatipo;
    }

    public String getDevplacodigo() {
        return devplacodigo;
    }

    public void setDevplacodigo(String devplacodigo) {
        this.devplacodigo = devplacodigo;
    }
}
