/*
 * Holds one product line record in four String fields, each read and written through a plain
 * getter and setter with no check, trimming or conversion, so a field never set stays null.
 */
package bribevio.room.data;

/**
 * One "linea" row (product line).
 */
public class mb_linea {

    private String lincodigo;
    private String linnombre;
    /**
     * Kept as text like the rest; code that needs it as a number must parse it and handle a null
     * or empty value itself.
     */
    private String linporc;
    private String lincontrol;

    public String getLincodigo() {
        return lincodigo;
    }

    public void setLincodigo(String lincodigo) {
        this.lincodigo = lincodigo;
    }

    public String getLinnombre() {
        return linnombre;
    }

    public void setLinnombre(String linnombre) {
        this.linnombre = linnombre;
    }

    public String getLinporc() {
        return linporc;
    }

    public void setLinporc(String linporc) {
        this.linporc = linporc;
    }

    public String getLincontrol() {
        return lincontrol;
    }

    public void setLincontrol(String lincontrol) {
        this.lincontrol = lincontrol;
    }
}
