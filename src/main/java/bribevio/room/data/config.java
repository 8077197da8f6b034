/*
 * Holds one row of the config table as nine strings plus the row's numeric id. configDataSource
 * fills it from a cursor in cursorToReg and writes its fields back in UpdateEmp. No value is
 * checked or converted, and a null field is written as SQL NULL.
 */
package bribevio.room.data;

public class config {

    /**
     * Stays 0 until the row is read back from the table. UpdateEmp and deleteReg select the
     * row by this value.
     */
    private long id;
    private String nombre;
    private String nit;
    /**
     * Stored in and read from the table column named servidor. The servidor field below uses the
     * column named mac.
     */
    private String mac;
    private String servidor;
    /**
     * Receives the value passed as tipo to createConfg.
     */
    private String online;
    private String vendedor  ;
    private String buscadia ;
    private String gps	    ;
    private String servidoronline ;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNombre() {return nombre;}
    public void setNombre(String nombre) {this.nombre = nombre;}

    public String getNit() {return nit;}
    public void setNit(String nit) {this.nit = nit;}

    public String getMac() {return mac;}
    public void setMac(String mac) {this.mac = mac;}

    public String getServidor() {return servidor;}
    public void setServidor(String servidor) {this.servidor = servidor;}

    public String getOnline() {return online;}
    public void setOnline(String online) {this.online = online;}

    public String getVendedor() {return vendedor;}
    public void setVendedor(String vendedor) {this.vendedor = vendedor;}

    public String getBuscadia() {return buscadia;}
    public void setBuscadia(String buscadia) {this.buscadia = buscadia;}

    public String getGps() {return gps;}
    public void setGps(String gps) {this.gps = gps;}

    public String getServidoronline() {return servidoronline;}
    public void setServidoronline(String servidoronline) {this.servidoronline = servidoronline;}

}
