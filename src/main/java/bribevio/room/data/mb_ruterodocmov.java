/*
 * Holds one row of the ruterodocmov table as twelve String fields.
 * mb_ruterodocmovDataSource.cursorToReg sets them, and callers read them through the getters with
 * no parsing or validation.
 */
package bribevio.room.data;

/**
 * Plain bean with only the default constructor. Every field is null until set, and instances
 * compare by identity.
 */
public class mb_ruterodocmov {
    private String rdmempresa;  // Empresa
    /**
     * Declaration order matches allColumns in mb_ruterodocmovDataSource, where cursorToReg reads
     * rdmempresa at index 0 through rdmparci_o at index 11.
     */
    private String rdmclase;
    private String rdmvinkey;
    private String rdmtipodoc;
    /**
     * rdmtipodoc and rdmnumedoc are the two columns getConsultaMovFactura filters on, and
     * rdmnumedoc also sets the result order.
     */
    private String rdmnumedoc;
    private String rdmreg;
    private String rdmcuenta;
    private String rdmbodega;
    private String rdmproduct;
    /**
     * rdmcanti_o and rdmparci_o are Strings like the rest; no conversion happens in this class.
     */
    private String rdmcanti_o;
    private String rdmunidad;
    private String rdmparci_o;

    public String getRdmempresa() {
        return rdmempresa;
    }

    public void setRdmempresa(String rdmempresa) {
        this.rdmempresa = rdmempresa;
    }

    public String getRdmclase() {
        return rdmclase;
    }

    public void setRdmclase(String rdmclase) {
        this.rdmclase = rdmclase;
    }

    public String getRdmvinkey() {
        return rdmvinkey;
    }

    public void setRdmvinkey(String rdmvinkey) {
        this.rdmvinkey = rdmvinkey;
    }

    public String getRdmtipodoc() {
        return rdmtipodoc;
    }

    public void setRdmtipodoc(String rdmtipodoc) {
        this.rdmtipodoc = rdmtipodoc;
    }

    public String getRdmnumedoc() {
        return rdmnumedoc;
    }

    public void setRdmnumedoc(String rdmnumedoc) {
        this.rdmnumedoc = rdmnumedoc;
    }

    public String getRdmreg() {
        return rdmreg;
    }

    public void setRdmreg(String rdmreg) {
        this.rdmreg = rdmreg;
    }

    public String getRdmcuenta() {
        return rdmcuenta;
    }

    public void setRdmcuenta(String rdmcuenta) {
        this.rdmcuenta = rdmcuenta;
    }

    public String getRdmbodega() {
        return rdmbodega;
    }

    public void setRdmbodega(String rdmbodega) {
        this.rdmbodega = rdmbodega;
    }

    public String getRdmproduct() {
        return rdmproduct;
    }

    public void setRdmproduct(String rdmproduct) {
        this.rdmproduct = rdmproduct;
    }

    public String getRdmcanti_o() {
        return rdmcanti_o;
    }

    public void setRdmcanti_o(String rdmcanti_o) {
        this.rdmcanti_o = rdmcanti_o;
    }

    public String getRdmunidad() {
        return rdmunidad;
    }

    public void setRdmunidad(String rdmunidad) {
        this.rdmunidad = rdmunidad;
    }

    public String getRdmparci_o() {
        return rdmparci_o;
    }

    public void setRdmparci_o(String rdmparci_o) {
        this.rdmparci_o = rdmparci_o;
    }
}
