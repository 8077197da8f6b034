package bribevio.room.data;

/**
 * One extra receipt concept (account, nature, name, value) read from the server; not a table.
 * The value is boxed so that an unset concept reads as null.
 */
public class mb_concepto {

    private String ctocuenta;
    private String ctonaturaleza;
    private String ctonombre;
    private Integer ctovalor;

    public String getCtocuenta() {
        return ctocuenta;
    }

    public void setCtocuenta(String ctocuenta) {
        this.ctocuenta = ctocuenta;
    }

    public String getCtonaturaleza() {
        return ctonaturaleza;
    }

    public void setCtonaturaleza(String ctonaturaleza) {
        this.ctonaturaleza = ctonaturaleza;
    }

    public String getCtonombre() {
        return ctonombre;
    }

    public void setCtonombre(String ctonombre) {
        this.ctonombre = ctonombre;
    }

    public Integer getCtovalor() {
        return ctovalor;
    }

    public void setCtovalor(int ctovalor) {
        this.ctovalor = ctovalor;
    }
}
