/*
 * Holds one pair of strings, ciucodigo and ciunombre, with plain accessors and no checks on either
 * value.
 */
package bribevio.room.data;

public class mb_ciudad {
    private String ciucodigo ;
    private String ciunombre ;

    public String getCiucodigo() {return ciucodigo;}
    public String getCiunombre() {return ciunombre;}

    public void setCiucodigo(String ciucodigo) {this.ciucodigo = ciucodigo;}
    public void setCiunombre(String ciunombre) {  this.ciunombre = ciunombre; }

}
