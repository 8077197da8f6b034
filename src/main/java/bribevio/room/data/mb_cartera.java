/*
 * Carries one row of the cartera table as eleven strings, which mb_carteraDataSource fills and
 * writes column by column. This class stores every value as text. mb_carteraDataSource's balance
 * sums parse the part of carvalor before its first '.' as an integer. Its overdue query casts
 * cardiasven to an integer. Those two fields therefore need numeric text for the sums to work.
 */
package bribevio.room.data;

public class mb_cartera {
    private String carvincula ;
    /**
     * Together with carvincula, this value selects rows for the balance queries, the date-ordered
     * listing and delete.
     */
    private String carsucur ;
    private String carclase ;
    private String cartipodoc ;
    private String carnumedoc ;
    private String carcuota ;
    private String carfecha ;
    private String carfecini ;
    private String carplazo ;
    /**
     * The balance sums require a '.' in this value. For "1500.00" only the text "1500" is used,
     * and a value with no '.' makes the substring call throw.
     */
    private String carvalor ;
    /**
     * A row counts as overdue only when this text casts to an integer above 0.
     */
    private String cardiasven ;


    public String getCarvincula() {return carvincula;}
    public String getCarsucur() {return carsucur;}
    public String getCarclase() {return carclase;}
    public String getCartipodoc() {return cartipodoc;}
    public String getCarnumedoc() {return carnumedoc;}
    public String getCarcuota() {return carcuota;}
    public String getCarfecha() {return carfecha;}
    public String getCarfecini() {return carfecini;}
    public String getCarplazo() {return carplazo;}
    public String getCarvalor() {return carvalor;}
    public String getCardiasven() {return cardiasven;}


    public void setCarvincula(String carvincula) {this.carvincula = carvincula;}
    public void setCarsucur(String carsucur) {this.carsucur = carsucur;}
    public void setCarclase(String carclase) {this.carclase = carclase;}
    public void setCartipodoc(String cartipodoc) {this.cartipodoc = cartipodoc;}
    public void setCarnumedoc(String carnumedoc) {this.carnumedoc = carnumedoc;}
    public void setCarcuota(String carcuota) {this.carcuota = carcuota;}
    public void setCarfecha(String carfecha) {this.carfecha = carfecha;}
    public void setCarfecini(String carfecini) {this.carfecini = carfecini;}
    public void setCarplazo(String carplazo) {this.carplazo = carplazo;}
    public void setCarvalor(String carvalor) {this.carvalor = carvalor;}
    public void setCardiasven(String cardiasven) {this.cardiasven = cardiasven;}
}
