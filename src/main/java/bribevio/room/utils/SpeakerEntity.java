/*
 * Plain data holder with getters and setters for a set of text and numeric fields, plus a status,
 * a message and an attached photo record; nothing is validated or derived. The numeric fields are
 * boxed types, so any field never set stays null, and toString prints it as null rather than
 * failing.
 */
package bribevio.room.utils;

public class SpeakerEntity {
    private String proempresa;
    private String procodigo;
    private String probodega;
    private String procatalog;
    private String prounidad;
    private String pronombre;
    private String proiva;
    /**
     * proexiste and provalor are Double and proactivo is Integer rather than primitives, so
     * callers that unbox them without a null check get a NullPointerException when the value was
     * never set.
     */
    private Double proexiste;
    private Double provalor;

    public String getProcatalog() {
        return procatalog;
    }

    public void setProcatalog(String procatalog) {
        this.procatalog = procatalog;
    }

    public String getProempresa() {
        return proempresa;
    }

    public void setProempresa(String proempresa) {
        this.proempresa = proempresa;
    }

    public String getProcodigo() {
        return procodigo;
    }

    public void setProcodigo(String procodigo) {
        this.procodigo = procodigo;
    }

    public String getProbodega() {
        return probodega;
    }

    public void setProbodega(String probodega) {
        this.probodega = probodega;
    }

    public String getProunidad() {
        return prounidad;
    }

    public void setProunidad(String prounidad) {
        this.prounidad = prounidad;
    }

    public String getPronombre() {
        return pronombre;
    }

    public void setPronombre(String pronombre) {
        this.pronombre = pronombre;
    }

    public String getProiva() {
        return proiva;
    }

    public void setProiva(String proiva) {
        this.proiva = proiva;
    }

    public Double getProexiste() {
        return proexiste;
    }

    public void setProexiste(Double proexiste) {
        this.proexiste = proexiste;
    }

    public Double getProvalor() {
        return provalor;
    }

    public void setProvalor(Double provalor) {
        this.provalor = provalor;
    }

    private Integer proactivo;

    public Integer getProactivo() {
        return proactivo;
    }

    public void setProactivo(Integer proactivo) {
        this.proactivo = proactivo;
    }

    private String Status;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    private String Mensaje;

    public String getMensaje() {
        return Mensaje;
    }

    public void setMensaje(String mensaje) {
        Mensaje = mensaje;
    }

    /**
     * Lists Mensaje first, then the remaining fields in declaration order but leaves photo out, so
     * two entities that differ only in photo print identically.
     */
    @Override
    public String toString() {
        return "SpeakerEntity{" +
                "Mensaje='" + Mensaje + '\'' +
                ", proempresa='" + proempresa + '\'' +
                ", procodigo='" + procodigo + '\'' +
                ", probodega='" + probodega + '\'' +
                ", procatalog='" + procatalog + '\'' +
                ", prounidad='" + prounidad + '\'' +
                ", pronombre='" + pronombre + '\'' +
                ", proiva='" + proiva + '\'' +
                ", proexiste=" + proexiste +
                ", provalor=" + provalor +
                ", proactivo=" + proactivo +
                ", Status='" + Status + '\'' +
                '}';
    }

    /**
     * The photo is held by reference: getPhoto returns the same object, so changes made through it
     * show up in this entity.
     */
    private PhotoSpeaker photo;

    public PhotoSpeaker getPhoto() {
        return photo;
    }

    public void setPhoto(PhotoSpeaker photo) {
        this.photo = photo;
    }

    /**
     * PhotoSpeaker is a non-static inner class, so creating one needs an existing SpeakerEntity,
     * as in entity.new PhotoSpeaker(). Code outside the class cannot construct it on its own.
     */
    public class PhotoSpeaker {
        private String name;
        private String url;

        public PhotoSpeaker() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Prints both fields with quotes, so an unset name shows as name='null'.
         */
        @Override
        public String toString() {
            return "PhotoSpeaker{" +
                    "name='" + name + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
