/*
 * Plain holder for one row of the "marca" table as read and written by mb_marcaDataSource, with
 * every column kept as a String.
 */
package bribevio.room.data;

public class mb_marca {

    private String marcodigo;
    private String marnombre;
    /**
     * Kept as text, so any caller needing a number must parse it itself.
     */
    private String marporc;
    private String marcontrol;

    public String getMarcodigo() {
        return marcodigo;
    }

    public void setMarcodigo(String marcodigo) {
        this.marcodigo = marcodigo;
    }

    public String getMarnombre() {
        return marnombre;
    }

    public void setMarnombre(String marnombre) {
        this.marnombre = marnombre;
    }

    public String getMarporc() {
        return marporc;
    }

    public void setMarporc(String marporc) {
        this.marporc = marporc;
    }

    public String getMarcontrol() {
        return marcontrol;
    }

    public void setMarcontrol(String marcontrol) {
        this.marcontrol = marcontrol;
    }
}
