/*
 * Holds one record as 22 private String fields with the pdd prefix, each with a plain getter and
 * setter and no checks, conversion or derived values. A caller fills an instance field by field
 * and reads it back the same way, and no field depends on another. There is no equals or hashCode,
 * so two instances with identical values are still unequal and do not merge in a set.
 */
package bribevio.room.data;

public class mb_pedidodt {

    /**
     * With no constructor, every field starts null, and any field whose setter is never called
     * stays null.
     */
    private String pddtipo;
    private String pddnumero;
    private String pddreg;
    private String pddproduct;
    private String pddnombre;
    /**
     * Held as text like every other field, so any arithmetic on this or on the price fields needs
     * parsing first, and empty or null values must be handled there.
     */
    private String pddcant_pd;
    private String pddcambio;
    private String pddunidad;
    private String pddprecio;
    private String pddcatalog;
    private String pddbajado;
    private String pddbajafec;
    private String pddporiva;
    private String pddpreciob;
    private String pddvolumen;
    private String pddadd;
    /**
     * Its getter and setter sit apart from each other in the file, but they work the same way as
     * the others.
     */
    private String pddorden;
    private String pddimpoco;
    private String pddtipodoc;
    private String pddbodega;
    private String pddnota;
    /**
     * The last field; a new field needs its own getter and setter added by hand, since nothing
     * maps these fields automatically.
     */
    private String pdddesc;
    
    public String getPddtipo() {
        return pddtipo;
    }

    public String getPddnumero() {
        return pddnumero;
    }

    public String getPddreg() {
        return pddreg;
    }

    public String getPddproduct() {
        return pddproduct;
    }

    public String getPddnombre() {
        return pddnombre;
    }

    public String getPddcant_pd() {
        return pddcant_pd;
    }

    public String getPddcambio() {
        return pddcambio;
    }

    public String getPddunidad() {
        return pddunidad;
    }

    public String getPddprecio() {
        return pddprecio;
    }

    public String getPddcatalog() {
        return pddcatalog;
    }

    public String getPddbajado() {
        return pddbajado;
    }

    public String getPddbajafec() {
        return pddbajafec;
    }

    public String getPddporiva() {
        return pddporiva;
    }

    public String getPddpreciob() {
        return pddpreciob;
    }

    public String getPddvolumen() {
        return pddvolumen;
    }

    public String getPddadd() {
        return pddadd;
    }

    public String getPddorden() {
        return pddorden;
    }

    public void setPddtipo(String pddtipo) {
        this.pddtipo = pddtipo;
    }

    public void setPddnumero(String pddnumero) {
        this.pddnumero = pddnumero;
    }

    public void setPddreg(String pddreg) {
        this.pddreg = pddreg;
    }

    public void setPddproduct(String pddproduct) {
        this.pddproduct = pddproduct;
    }

    public void setPddnombre(String pddnombre) {
        this.pddnombre = pddnombre;
    }

    public void setPddcant_pd(String pddcant_pd) {
        this.pddcant_pd = pddcant_pd;
    }

    public void setPddcambio(String pddcambio) {
        this.pddcambio = pddcambio;
    }

    public void setPddunidad(String pddunidad) {
        this.pddunidad = pddunidad;
    }

    public void setPddprecio(String pddprecio) {
        this.pddprecio = pddprecio;
    }

    public void setPddcatalog(String pddcatalog) {
        this.pddcatalog = pddcatalog;
    }

    public void setPddbajado(String pddbajado) {
        this.pddbajado = pddbajado;
    }

    public void setPddbajafec(String pddbajafec) {
        this.pddbajafec = pddbajafec;
    }

    public void setPddporiva(String pddporiva) {
        this.pddporiva = pddporiva;
    }

    public void setPddpreciob(String pddpreciob) {
        this.pddpreciob = pddpreciob;
    }

    public void setPddvolumen(String pddvolumen) {
        this.pddvolumen = pddvolumen;
    }

    public void setPddadd(String pddadd) {
        this.pddadd = pddadd;
    }

    public String getPddimpoco() {
        return pddimpoco;
    }

    public void setPddimpoco(String pddimpoco) {
        this.pddimpoco = pddimpoco;
    }

    public void setPddorden(String pddorden) {
        this.pddorden = pddorden;
    }

    public String getPddtipodoc() {
        return pddtipodoc;
    }

    public String getPddbodega() {
        return pddbodega;
    }

    public void setPddbodega(String pddbodega) {
        this.pddbodega = pddbodega;
    }

    public void setPddtipodoc(String pddtipodoc) {
        this.pddtipodoc = pddtipodoc;
    }

    /**
     * Returns null until setPdddesc is called, the same as every other getter here.
     */
    public String getPdddesc() {
        return pdddesc;
    }

    public String getPddnota() {
        return pddnota;
    }

    public void setPddnota(String pddnota) {
        this.pddnota = pddnota;
    }

    public void setPdddesc(String pdddesc) {
        this.pdddesc = pdddesc;
    }
}
