/*
 * Holds one row of the "mensaje" table as mb_mensajeDataSource reads and writes it; each of the
 * eight columns is a String that stays null until its setter is called.
 */
package bribevio.room.data;

public class mb_mensaje {

    private String msjenviado;
    private String msjmensaje;
    private String msjdestino;
    private String msjtipo;
    private String msjnombre;
    /**
     * mb_mensajeDataSource finds rows by this value, not by msjidmensaje, for the read-back after
     * insert, for updates and for deletes, so messages sharing it are changed or removed together.
     */
    private String msjfechaing;
    private String msjestado;
    private String msjidmensaje;


    public String getMsjenviado() {
        return msjenviado;
    }

    public void setMsjenviado(String msjenviado) {
        this.msjenviado = msjenviado;
    }

    public String getMsjmensaje() {
        return msjmensaje;
    }

    public void setMsjmensaje(String msjmensaje) {
        this.msjmensaje = msjmensaje;
    }

    public String getMsjdestino() {
        return msjdestino;
    }

    public void setMsjdestino(String msjdestino) {
        this.msjdestino = msjdestino;
    }

    public String getMsjtipo() {
        return msjtipo;
    }

    public void setMsjtipo(String msjtipo) {
        this.msjtipo = msjtipo;
    }


    public String getMsjnombre() {
        return msjnombre;
    }

    public void setMsjnombre(String msjnombre) {
        this.msjnombre = msjnombre;
    }

    public String getMsjfechaing() {
        return msjfechaing;
    }

    public void setMsjfechaing(String msjfechaing) {
        this.msjfechaing = msjfechaing;
    }

    public String getMsjestado() {
        return msjestado;
    }

    /**
     * The accessors are not in field order: setMsjestado comes after the msjidmensaje getter and
     * setter.
     */
    public String getMsjidmensaje() {
        return msjidmensaje;
    }

    public void setMsjidmensaje(String msjidmensaje) {
        this.msjidmensaje = msjidmensaje;
    }

    public void setMsjestado(String msjestado) {
        this.msjestado = msjestado;
    }
}
