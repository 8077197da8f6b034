/*
 * Holds one row of the cataventa table as five strings. mb_cataventaDataSource fills them in the
 * order catcodigo, catnombre, catalias, catmindias, catmaxdias. No value is parsed or checked.
 */
package bribevio.room.data;

public class mb_cataventa {
    private String catcodigo ;
    private String catnombre ;
    private String catalias ;
    private String catmindias ;
    private String catmaxdias ;

    public String getCatcodigo() {return catcodigo;}
    public void setCatcodigo(String catcodigo) {this.catcodigo = catcodigo;}

    public String getCatnombre() {return catnombre;}
    public void setCatnombre(String catnombre) {this.catnombre = catnombre;}

    public String getCatalias() {return catalias;}
    public void setCatalias(String catalias) {this.catalias = catalias;}

    public String getCatmindias() {return catmindias;}
    public void setCatmindias(String catmindias) {this.catmindias = catmindias;}

    public String getCatmaxdias() {return catmaxdias;}
    public void setCatmaxdias(String catmaxdias) {this.catmaxdias = catmaxdias;}

}
