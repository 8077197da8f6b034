/*
 * Holds twelve string values, each with a getter and a setter and no other behavior. Nothing here
 * trims, converts or checks a value, so null and empty strings pass through unchanged. A getter
 * returns exactly the reference its setter stored.
 */
package bribevio.room.data;

public class cur_politicas {
        /**
         * Every field is a String, numConsulta included. Any sorting or comparison a caller does
         * on them is textual unless the caller parses the value first.
         */
        private String sucvin ;
        private String vinculado;
        private String producto;
        private String marca  ;
        private String linea  ;
        private String catvta ;
        private String ccosto ;
        private String sucursal;
        private String vingrupo ;
        private String progrupo ;
        private String procat   ;
        private String numConsulta ;

    public String getVinculado() {
        return vinculado;
    }

    public void setVinculado(String vinculado) {
        this.vinculado = vinculado;
    }

    public String getProducto() {
        return producto;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getLinea() {
        return linea;
    }

    public void setLinea(String linea) {
        this.linea = linea;
    }

    public String getCatvta() {
        return catvta;
    }

    public void setCatvta(String catvta) {
        this.catvta = catvta;
    }

    public String getCcosto() {
        return ccosto;
    }

    public void setCcosto(String ccosto) {
        this.ccosto = ccosto;
    }

    public String getSucursal() {
        return sucursal;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }

    public String getVingrupo() {
        return vingrupo;
    }

    public void setVingrupo(String vingrupo) {
        this.vingrupo = vingrupo;
    }

    public String getProgrupo() {
        return progrupo;
    }

    public void setProgrupo(String progrupo) {
        this.progrupo = progrupo;
    }

    public String getProcat() {
        return procat;
    }

    public void setProcat(String procat) {
        this.procat = procat;
    }

    public String getNumConsulta() {
        return numConsulta;
    }

    public void setNumConsulta(String numConsulta) {
        this.numConsulta = numConsulta;
    }

    public String getSucvin() {
        return sucvin;
    }

    public void setSucvin(String sucvin) {
        this.sucvin = sucvin;
    }
}
