/*
 * Carries one payment-terms row as five String fields with plain accessors. The day limits and the
 * discount are text too, so ranges or amounts need numeric conversion first, and an unset field
 * reads as null.
 */
package bribevio.room.data;

/**
 * One "formapago" row (payment terms).
 */
public class mb_formapago {

    private String fpgcodigo;
    private String fpgnombre;
    /**
     * fpgmindias and fpgmaxdias are Strings, so comparing them as text puts "10" before "9"; parse
     * before checking a range.
     */
    private String fpgmindias;
    private String fpgmaxdias;
    private String fpgdescto;

    public String getFpgcodigo() {
        return fpgcodigo;
    }

    public void setFpgcodigo(String fpgcodigo) {
        this.fpgcodigo = fpgcodigo;
    }

    public String getFpgnombre() {
        return fpgnombre;
    }

    public void setFpgnombre(String fpgnombre) {
        this.fpgnombre = fpgnombre;
    }

    public String getFpgmindias() {
        return fpgmindias;
    }

    public void setFpgmindias(String fpgmindias) {
        this.fpgmindias = fpgmindias;
    }

    public String getFpgmaxdias() {
        return fpgmaxdias;
    }

    public void setFpgmaxdias(String fpgmaxdias) {
        this.fpgmaxdias = fpgmaxdias;
    }

    public String getFpgdescto() {
        return fpgdescto;
    }

    public void setFpgdescto(String fpgdescto) {
        this.fpgdescto = fpgdescto;
    }
}
