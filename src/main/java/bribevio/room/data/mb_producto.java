/*
 * Carries one product record between the catalogue database and the screens, with setters for all
 * twenty String fields and getters for eighteen of them. Nothing is parsed, validated or defaulted
 * here, so a field never set stays null. Callers that do arithmetic on quantity, price, discount
 * or other numeric-looking fields must convert the text themselves. The object holds no link back
 * to its row, so changing a field alters only this copy until other code writes it out.
 */
package bribevio.room.data;

/**
 * One "producto" row; every field is kept as a String, stock and prices included.
 */
public class mb_producto {

    private String codigo;
    private String nombre;
    private String iva;
    private String unidad;
    /**
     * Quantity as text. Comparing two of these as Strings goes by characters, not value: "9" sorts
     * after "12" because '9' is greater than '1'.
     */
    private String cantidad;
    private String catalogo;
    /**
     * Price as text. It may carry decimals such as "1500.00", so parse it as a decimal, not as an
     * integer, before doing any arithmetic.
     */
    private String precio;
    private String descuento;
    private String factor;
    private String volumen;
    /**
     * Text like the others. An unset value reads back as null, not "0", so callers summing stock
     * should treat null separately.
     */
    private String invini;
    private String bodega;
    private String marca;
    private String linea;
    private String impoconsumo;
    private String protipodes;
    private String prosnuni2;
    private String proequiva;
    /**
     * A null from getPromaxdcto means the value was never set, not a zero limit. Any number in it
     * has to be parsed by the caller.
     */
    private String promaxdcto;
    private String proclase;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getIva() {
        return iva;
    }

    public void setIva(String iva) {
        this.iva = iva;
    }

    public String getUnidad() {
        return unidad;
    }

    public void setUnidad(String unidad) {
        this.unidad = unidad;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    public String getCatalogo() {
        return catalogo;
    }

    public void setCatalogo(String catalogo) {
        this.catalogo = catalogo;
    }

    public String getPrecio() {
        return precio;
    }

    public void setPrecio(String precio) {
        this.precio = precio;
    }

    public String getDescuento() {
        return descuento;
    }

    public void setDescuento(String descuento) {
        this.descuento = descuento;
    }

    public String getFactor() {
        return factor;
    }

    public void setFactor(String factor) {
        this.factor = factor;
    }

    public String getVolumen() {
        return volumen;
    }

    public void setVolumen(String volumen) {
        this.volumen = volumen;
    }

    public String getInvini() {
        return invini;
    }

    public void setInvini(String invini) {
        this.invini = invini;
    }

    public String getBodega() {
        return bodega;
    }

    public void setBodega(String bodega) {
        this.bodega = bodega;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getLinea() {
        return linea;
    }

    public void setLinea(String linea) {
        this.linea = linea;
    }

    public String getImpoconsumo() {
        return impoconsumo;
    }

    public void setImpoconsumo(String impoconsumo) {
        this.impoconsumo = impoconsumo;
    }

    public String getProtipodes() {
        return protipodes;
    }

    public void setProtipodes(String protipodes) {
        this.protipodes = protipodes;
    }

    public String getProsnuni2() {
        return prosnuni2;
    }

    public void setProsnuni2(String prosnuni2) {
        this.prosnuni2 = prosnuni2;
    }

    public void setProequiva(String proequiva) {
        this.proequiva = proequiva;
    }

    public String getPromaxdcto() {
        return promaxdcto;
    }

    public void setPromaxdcto(String promaxdcto) {
        this.promaxdcto = promaxdcto;
    }

    public void setProclase(String proclase) {
        this.proclase = proclase;
    }
}
