/*
 * Holds one tipoevento row as three String fields, filled by mb_tipoeventoDataSource.cursorToReg
 * in the order tpecodigo, tpenombre, tpetipo.
 */
package bribevio.room.data;

public class mb_tipoevento {
    private String tpecodigo;
    private String tpenombre;
    /**
     * getConsulta compares tpetipo exactly rather than with LIKE.
     */
    private String tpetipo;

    public String getTpecodigo() {
        return tpecodigo;
    }

    public String getTpenombre() {
        return tpenombre;
    }

    public void setTpecodigo(String tpecodigo) {
        this.tpecodigo = tpecodigo;
    }

    public void setTpenombre(String tpenombre) {
        this.tpenombre = tpenombre;
    }

    public String getTpetipo() {
        return tpetipo;
    }

    public void setTpetipo(String tpetipo) {
        this.tpetipo = tpetipo;
    }
}
