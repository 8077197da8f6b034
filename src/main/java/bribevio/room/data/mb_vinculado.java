/*
 * Plain holder for twenty string fields, each with a getter and a setter and no validation or
 * conversion. Values stay null until their setter runs, and getters return whatever was last
 * stored. Codes, amounts, flags and coordinates are all kept as strings, so callers must parse any
 * numeric or boolean meaning themselves. The field and accessor order is not the column order of
 * any query, so code that fills this object maps columns by name through the setters.
 */
package bribevio.room.data;

public class mb_vinculado {






    private String vincedula;
    private String vinsucur;
    private String vinnombre;
    private String vindirecci;
    private String vintelefon;
    private String vinciudad;
    private String vinplazo;
    private String vincupo;
    private String vinvende;
    private String vindcto_c1;
    private String vinactivo;
    private String vinruta;
    private String vinrutatur;
    private String vincatalog;
    private String vinvisita;
    /**
     * visita is a separate field from vinvisita with its own accessors, so setting one leaves the
     * other unchanged.
     */
    private  String visita;
    private String ciunombre;
    /**
     * Longitude and latitude are kept as text like the other fields, and nothing here checks that
     * they hold numbers.
     */
    private String vinlongitud;
    private String vinlatitud;
    private String vinzona;

    /**
     * Like every getter here, this returns the stored reference as is, null if the setter was
     * never called.
     */
    public String getVincedula() {
        return vincedula;
    }

    public String getVinsucur() {
        return vinsucur;
    }

    public String getVinnombre() {
        return vinnombre;
    }

    public String getVindirecci() {
        return vindirecci;
    }

    public String getVintelefon() {
        return vintelefon;
    }

    public String getVinciudad() {
        return vinciudad;
    }

    public String getVinplazo() {
        return vinplazo;
    }

    public String getVincupo() {
        return vincupo;
    }

    public String getVinvende() {
        return vinvende;
    }

    public String getVindcto_c1() {
        return vindcto_c1;
    }

    public String getVinactivo() {
        return vinactivo;
    }

    public String getVinruta() {
        return vinruta;
    }

    public String getVinrutatur() {
        return vinrutatur;
    }

    public String getVincatalog() {
        return vincatalog;
    }

    public String getVinvisita() {
        return vinvisita;
    }

    public void setVincedula(String vincedula) {
        this.vincedula = vincedula;
    }

    public void setVinsucur(String vinsucur) {
        this.vinsucur = vinsucur;
    }

    public void setVinnombre(String vinnombre) {
        this.vinnombre = vinnombre;
    }

    public void setVindirecci(String vindirecci) {
        this.vindirecci = vindirecci;
    }

    public void setVintelefon(String vintelefon) {
        this.vintelefon = vintelefon;
    }

    public void setVinciudad(String vinciudad) {
        this.vinciudad = vinciudad;
    }

    public void setVinplazo(String vinplazo) {
        this.vinplazo = vinplazo;
    }

    public void setVincupo(String vincupo) {
        this.vincupo = vincupo;
    }

    public void setVinvende(String vinvende) {
        this.vinvende = vinvende;
    }

    public void setVindcto_c1(String vindcto_c1) {
        this.vindcto_c1 = vindcto_c1;
    }

    public void setVinactivo(String vinactivo) {
        this.vinactivo = vinactivo;
    }

    public void setVinruta(String vinruta) {
        this.vinruta = vinruta;
    }

    public void setVinrutatur(String vinrutatur) {
        this.vinrutatur = vinrutatur;
    }

    public void setVincatalog(String vincatalog) {
        this.vincatalog = vincatalog;
    }

    public String getVisita() {
        return visita;
    }

    public void setVisita(String visita) {
        this.visita = visita;
    }

    public String getCiunombre() {
        return ciunombre;
    }

    public void setCiunombre(String ciunombre) {
        this.ciunombre = ciunombre;
    }

    /**
     * This setter sits apart from the vinvisita getter above but writes that same field.
     */
    public void setVinvisita(String vinvisita) {
        this.vinvisita = vinvisita;
    }

    public String getVinlongitud() {
        return vinlongitud;
    }

    public void setVinlongitud(String vinlongitud) {
        this.vinlongitud = vinlongitud;
    }

    public String getVinlatitud() {
        return vinlatitud;
    }

    public String getVinzona() {
        return vinzona;
    }

    public void setVinzona(String vinzona) {
        this.vinzona = vinzona;
    }

    /**
     * Pairs with getVinlatitud above; it stores the value without checking its format or range.
     */
    public void setVinlatitud(String vinlatitud) {
        this.vinlatitud = vinlatitud;
    }
}
