/*
 * Holds one row of the ruterocab table as sixteen string fields, with plain accessors and no
 * checks. mb_ruterocabDataSource fills it from a cursor and writes it back field by field. rtctipo
 * and rtccodigo identify the row for look-up, delete and rutero_cerrar, and rtcfecent drives date
 * filtering and ordering.
 */
package bribevio.room.data;

public class mb_ruterocab {

    private String rtcempresa;
    private String rtcclase;
    /**
     * With rtccodigo, forms the pair the data source uses to find and delete a row.
     */
    private String rtctipo;
    /**
     * getConsulta searches it for a substring, and consulta_reg matches it with like.
     */
    private String rtccodigo;
    /**
     * One of the four columns getConsulta searches for a substring, together with rtccodigo,
     * rtcruta and rtcvehicu.
     */
    private String rtcnombre;
    private String rtcfecini;
    /**
     * Read as text whose first ten characters hold a date. The data source filters on it with
     * either '/' or '-' separators and sorts by it.
     */
    private String rtcfecent;
    private String rtcvincula;
    private String rtcsucurs;
    private String rtcdestino;
    private String rtcccosto;
    private String rtcruta;
    private String rtcvehicu;
    private String rtcbodega;
    /**
     * rutero_cerrar sets this to "c" (closed) when it re-creates the row.
     */
    private String rtcestado;
    private String rtcactivo;

    public String getRtcempresa() {
        return rtcempresa;
    }

    public void setRtcempresa(String rtcempresa) {
        this.rtcempresa = rtcempresa;
    }

    public String getRtcclase() {
        return rtcclase;
    }

    public void setRtcclase(String rtcclase) {
        this.rtcclase = rtcclase;
    }

    public String getRtctipo() {
        return rtctipo;
    }

    public void setRtctipo(String rtctipo) {
        this.rtctipo = rtctipo;
    }

    public String getRtccodigo() {
        return rtccodigo;
    }

    public void setRtccodigo(String rtccodigo) {
        this.rtccodigo = rtccodigo;
    }

    public String getRtcnombre() {
        return rtcnombre;
    }

    public void setRtcnombre(String rtcnombre) {
        this.rtcnombre = rtcnombre;
    }

    public String getRtcfecini() {
        return rtcfecini;
    }

    public void setRtcfecini(String rtcfecini) {
        this.rtcfecini = rtcfecini;
    }

    public String getRtcfecent() {
        return rtcfecent;
    }

    public void setRtcfecent(String rtcfecent) {
        this.rtcfecent = rtcfecent;
    }

    public String getRtcvincula() {
        return rtcvincula;
    }

    public void setRtcvincula(String rtcvincula) {
        this.rtcvincula = rtcvincula;
    }

    public String getRtcsucurs() {
        return rtcsucurs;
    }

    public void setRtcsucurs(String rtcsucurs) {
        this.rtcsucurs = rtcsucurs;
    }

    public String getRtcdestino() {
        return rtcdestino;
    }

    public void setRtcdestino(String rtcdestino) {
        this.rtcdestino = rtcdestino;
    }

    public String getRtcccosto() {
        return rtcccosto;
    }

    public void setRtcccosto(String rtcccosto) {
        this.rtcccosto = rtcccosto;
    }

    public String getRtcruta() {
        return rtcruta;
    }

    public void setRtcruta(String rtcruta) {
        this.rtcruta = rtcruta;
    }

    public String getRtcvehicu() {
        return rtcvehicu;
    }

    public void setRtcvehicu(String rtcvehicu) {
        this.rtcvehicu = rtcvehicu;
    }

    public String getRtcbodega() {
        return rtcbodega;
    }

    public void setRtcbodega(String rtcbodega) {
        this.rtcbodega = rtcbodega;
    }

    public String getRtcestado() {
        return rtcestado;
    }

    public void setRtcestado(String rtcestado) {
        this.rtcestado = rtcestado;
    }

    public String getRtcactivo() {
        return rtcactivo;
    }

    public void setRtcactivo(String rtcactivo) {
        this.rtcactivo = rtcactivo;
    }
}
