/*
 * Holds one line of the recibodt table as ten string fields, with plain getters and setters and no
 * checks. mb_recibodtDataSource fills it from a cursor by the position of its allColumns and
 * writes it back column by column. dtrtipo and dtrnumero tie the line to its receipt. Together
 * with dtrreg they pick the single line that UpdateReg rewrites.
 */
package bribevio.room.data;

public class mb_recibodt {

    private String dtrtipo;
    private String dtrnumero;
    /**
     * The third value UpdateReg matches on. deleteReg ignores it and removes every line of the
     * receipt.
     */
    private String dtrreg;
    private String dtrtipofac;
    private String dtrnumfact;
    private String dtrvalor;
    private String dtrestado;
    private String dtrvalorini;
    private String dtrtipcre;
    private String dtrcanal;

    public String getDtrtipo() {
        return dtrtipo;
    }

    public String getDtrnumero() {
        return dtrnumero;
    }

    public String getDtrreg() {
        return dtrreg;
    }

    public String getDtrtipofac() {
        return dtrtipofac;
    }

    public String getDtrnumfact() {
        return dtrnumfact;
    }

    public String getDtrvalor() {
        return dtrvalor;
    }

    public String getDtrestado() {
        return dtrestado;
    }

    public String getDtrvalorini() {
        return dtrvalorini;
    }

    public String getDtrtipcre() {
        return dtrtipcre;
    }

    public String getDtrcanal() {
        return dtrcanal;
    }

    public void setDtrtipo(String dtrtipo) {
        this.dtrtipo = dtrtipo;
    }

    public void setDtrnumero(String dtrnumero) {
        this.dtrnumero = dtrnumero;
    }

    public void setDtrreg(String dtrreg) {
        this.dtrreg = dtrreg;
    }

    public void setDtrtipofac(String dtrtipofac) {
        this.dtrtipofac = dtrtipofac;
    }

    public void setDtrnumfact(String dtrnumfact) {
        this.dtrnumfact = dtrnumfact;
    }

    public void setDtrvalor(String dtrvalor) {
        this.dtrvalor = dtrvalor;
    }

    public void setDtrestado(String dtrestado) {
        this.dtrestado = dtrestado;
    }

    public void setDtrvalorini(String dtrvalorini) {
        this.dtrvalorini = dtrvalorini;
    }

    public void setDtrtipcre(String dtrtipcre) {
        this.dtrtipcre = dtrtipcre;
    }

    public void setDtrcanal(String dtrcanal) {
        this.dtrcanal = dtrcanal;
    }
}
