/*
 * Carries one return line as fifteen String fields with a getter and setter each. No conversion or
 * checking happens here: quantities, prices, the tax percentage and the date are all text, so sums
 * or comparisons need parsing first, and a field never set stays null.
 */
package bribevio.room.data;

/**
 * One "devoluciondt" row (return line).
 */
public class mb_devoluciondt {

    private String dvdtipo;
    private String dvdnumero;
    /**
     * Kept as text like the rest; if lines are ordered by it, compare numerically, since as
     * strings "10" sorts before "9".
     */
    private String dvdreg;
    private String dvdproduct;
    private String dvdnombre;
    private String dvdcant_pd;
    private String dvddevolu;
    private String dvdunidad;
    /**
     * dvdprecio and dvdporiva are Strings, so a value such as "1500.50" must be parsed before
     * multiplying by any quantity field.
     */
    private String dvdprecio;
    private String dvdbajado;
    private String dvdporiva;
    private String dvdbodega;
    private String dvdnota;
    private String dvdcuenta;
    /**
     * Free text; nothing here enforces a date format.
     */
    private String dvdfecha;

    /**
     * Each accessor stores or returns the reference unchanged, with no trimming, defaults or
     * validation.
     */
    public String getDvdtipo() {
        return dvdtipo;
    }

    public void setDvdtipo(String dvdtipo) {
        this.dvdtipo = dvdtipo;
    }

    public String getDvdnumero() {
        return dvdnumero;
    }

    public void setDvdnumero(String dvdnumero) {
        this.dvdnumero = dvdnumero;
    }

    public String getDvdreg() {
        return dvdreg;
    }

    public void setDvdreg(String dvdreg) {
        this.dvdreg = dvdreg;
    }

    public String getDvdproduct() {
        return dvdproduct;
    }

    public void setDvdproduct(String dvdproduct) {
        this.dvdproduct = dvdproduct;
    }

    public String getDvdnombre() {
        return dvdnombre;
    }

    public void setDvdnombre(String dvdnombre) {
        this.dvdnombre = dvdnombre;
    }

    public String getDvdcant_pd() {
        return dvdcant_pd;
    }

    public void setDvdcant_pd(String dvdcant_pd) {
        this.dvdcant_pd = dvdcant_pd;
    }

    public String getDvddevolu() {
        return dvddevolu;
    }

    public void setDvddevolu(String dvddevolu) {
        this.dvddevolu = dvddevolu;
    }

    public String getDvdunidad() {
        return dvdunidad;
    }

    public void setDvdunidad(String dvdunidad) {
        this.dvdunidad = dvdunidad;
    }

    public String getDvdprecio() {
        return dvdprecio;
    }

    public void setDvdprecio(String dvdprecio) {
        this.dvdprecio = dvdprecio;
    }

    public String getDvdbajado() {
        return dvdbajado;
    }

    public void setDvdbajado(String dvdbajado) {
        this.dvdbajado = dvdbajado;
    }

    public String getDvdporiva() {
        return dvdporiva;
    }

    public void setDvdporiva(String dvdporiva) {
        this.dvdporiva = dvdporiva;
    }

    public String getDvdbodega() {
        return dvdbodega;
    }

    public void setDvdbodega(String dvdbodega) {
        this.dvdbodega = dvdbodega;
    }

    public String getDvdnota() {
        return dvdnota;
    }

    public void setDvdnota(String dvdnota) {
        this.dvdnota = dvdnota;
    }

    public String getDvdcuenta() {
        return dvdcuenta;
    }

    public void setDvdcuenta(String dvdcuenta) {
        this.dvdcuenta = dvdcuenta;
    }

    public String getDvdfecha() {
        return dvdfecha;
    }

    public void setDvdfecha(String dvdfecha) {
        this.dvdfecha = dvdfecha;
    }
}
