/*
 * Holds one prolinea row as three strings, filled by mb_prolineaDataSource in lincodigo,
 * linnombre, linconsulta order, with plain getters and setters and no checks.
 */
package bribevio.room.data;

public class mb_prolinea {
    private String lincodigo;
    private String linnombre;
    private String linconsulta;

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

    public String getLinconsulta() {
        return linconsulta;
    }

    public void setLinconsulta(String linconsulta) {
        this.linconsulta = linconsulta;
    }
}
