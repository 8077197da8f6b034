package bribevio.room.data;

/**
 * One "imei" row: a device code allowed to log in.
 */
public class mb_imei {

    private String imecodigo;

    public String getImecodigo() {
        return imecodigo;
    }

    public void setImecodigo(String imecodigo) {
        this.imecodigo = imecodigo;
    }
}
