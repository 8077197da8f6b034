/*
 * Holds one profiltro row as three strings, filled by mb_profiltroDataSource in filcodigo,
 * filnombre, filconsulta order, with plain getters and setters and no checks.
 */
package bribevio.room.data;

public class mb_profiltro {
    private String filcodigo;
    private String filnombre;
    private String filconsulta;

    public String getFilcodigo() {
        return filcodigo;
    }

    public void setFilcodigo(String filcodigo) {
        this.filcodigo = filcodigo;
    }

    public String getFilnombre() {
        return filnombre;
    }

    public void setFilnombre(String filnombre) {
        this.filnombre = filnombre;
    }

    public String getFilconsulta() {
        return filconsulta;
    }

    public void setFilconsulta(String filconsulta) {
        this.filconsulta = filconsulta;
    }
}
