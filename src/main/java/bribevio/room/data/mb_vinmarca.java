/*
 * Holds the three strings of one vinmarca row, filled by mb_vinmarcaDataSource.cursorToReg, with
 * plain getters and setters and no checks.
 */
package bribevio.room.data;

public class mb_vinmarca {
    private String vmvinculado;
    private String vmmarca;
    private String vmdesc;

    public String getVmvinculado() {
        return vmvinculado;
    }

    public String getVmmarca() {
        return vmmarca;
    }

    public String getVmdesc() {
        return vmdesc;
    }

    public void setVmvinculado(String vmvinculado) {
        this.vmvinculado = vmvinculado;
    }

    public void setVmmarca(String vmmarca) {
        this.vmmarca = vmmarca;
    }

    public void setVmdesc(String vmdesc) {
        this.vmdesc = vmdesc;
    }
}
