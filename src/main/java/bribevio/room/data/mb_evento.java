/*
 * Carries one event row as nine String fields that mb_eventoDataSource fills column by column and
 * inserts back unchanged.
 */
package bribevio.room.data;

/**
 * One "evento" row: a visit, note or system event registered by the user.
 */
public class mb_evento {

    private String evecliente;
    private String eveclinomb;
    private String evesucur;
    /**
     * Inventory-control events carry exactly mb_eventoDataSource.tipoCtrlInv here, "(S)" suffix
     * included.
     */
    private String evetipo;
    private String evenota;
    /**
     * Stored as "yyyy/MM/dd HH:mm:ss"; the date searches use only its first 10 characters.
     */
    private String evefecha;
    /**
     * eventos_fechas matches this exactly, without trimming.
     */
    private String evevende;
    private String eveestado;
    /**
     * Kept as text; nothing here checks it against a document table.
     */
    private String evedoc;

    public String getEvecliente() {
        return evecliente;
    }

    public void setEvecliente(String evecliente) {
        this.evecliente = evecliente;
    }

    public String getEveclinomb() {
        return eveclinomb;
    }

    public void setEveclinomb(String eveclinomb) {
        this.eveclinomb = eveclinomb;
    }

    public String getEvesucur() {
        return evesucur;
    }

    public void setEvesucur(String evesucur) {
        this.evesucur = evesucur;
    }

    public String getEvetipo() {
        return evetipo;
    }

    public void setEvetipo(String evetipo) {
        this.evetipo = evetipo;
    }

    public String getEvenota() {
        return evenota;
    }

    public void setEvenota(String evenota) {
        this.evenota = evenota;
    }

    public String getEvefecha() {
        return evefecha;
    }

    public void setEvefecha(String evefecha) {
        this.evefecha = evefecha;
    }

    public String getEvevende() {
        return evevende;
    }

    public void setEvevende(String evevende) {
        this.evevende = evevende;
    }

    public String getEveestado() {
        return eveestado;
    }

    public void setEveestado(String eveestado) {
        this.eveestado = eveestado;
    }

    public String getEvedoc() {
        return evedoc;
    }

    public void setEvedoc(String evedoc) {
        this.evedoc = evedoc;
    }
}
