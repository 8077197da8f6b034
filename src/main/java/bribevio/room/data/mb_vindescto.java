/*
 * Carries one record of twenty-one String fields, each with a getter and setter that store and
 * return the value exactly as given, with no parsing, validation or defaults. Fields stay null
 * until set. Every value, including vctdcto1, vctprecio and vctfecini, is kept as text, so
 * comparing or computing with them needs conversion first.
 */
package bribevio.room.data;

/**
 * Only the default constructor exists and equals and hashCode are not overridden, so two instances
 * with equal fields are still distinct objects in sets and maps.
 */
public class mb_vindescto {
    private String vctvincula;
    private String vctvingrp;
    private String vctcatvta;
    private String vctlinea;
    private String vctmarca;
    private String vctprovee;
    private String vctproduct;
    /**
     * Kept as a String like its neighbours, so an empty or non-numeric value is accepted as is.
     */
    private String vctdcto1;
    private String vctdcto2;
    private String vctprecio;
    /**
     * Stored as raw text; no format is checked here.
     */
    private String vctfecini;
    private String vctfecfin;
    private String vctestado;
    private String vctactivo;
    private String vctdcto1mx;
    private String vctvolsn;
    private String vctccosto;
    private String vctdestino;
    private String vctsucurs;
    private String vctzona;
    /**
     * Declared last; its accessors come before setVctzona in the class body.
     */
    private String vctsucvin;

    public String getVctvincula() {
        return vctvincula;
    }

    /**
     * Setters accept null and overwrite without checks, so a partly filled object is allowed.
     */
    public void setVctvincula(String vctvincula) {
        this.vctvincula = vctvincula;
    }

    public String getVctvingrp() {
        return vctvingrp;
    }

    public void setVctvingrp(String vctvingrp) {
        this.vctvingrp = vctvingrp;
    }

    public String getVctcatvta() {
        return vctcatvta;
    }

    public void setVctcatvta(String vctcatvta) {
        this.vctcatvta = vctcatvta;
    }

    public String getVctlinea() {
        return vctlinea;
    }

    public void setVctlinea(String vctlinea) {
        this.vctlinea = vctlinea;
    }

    public String getVctmarca() {
        return vctmarca;
    }

    public void setVctmarca(String vctmarca) {
        this.vctmarca = vctmarca;
    }

    public String getVctprovee() {
        return vctprovee;
    }

    public void setVctprovee(String vctprovee) {
        this.vctprovee = vctprovee;
    }

    public String getVctproduct() {
        return vctproduct;
    }

    public void setVctproduct(String vctproduct) {
        this.vctproduct = vctproduct;
    }

    public String getVctdcto1() {
        return vctdcto1;
    }

    public void setVctdcto1(String vctdcto1) {
        this.vctdcto1 = vctdcto1;
    }

    public String getVctdcto2() {
        return vctdcto2;
    }

    public void setVctdcto2(String vctdcto2) {
        this.vctdcto2 = vctdcto2;
    }

    public String getVctprecio() {
        return vctprecio;
    }

    public void setVctprecio(String vctprecio) {
        this.vctprecio = vctprecio;
    }

    public String getVctfecini() {
        return vctfecini;
    }

    public void setVctfecini(String vctfecini) {
        this.vctfecini = vctfecini;
    }

    public String getVctfecfin() {
        return vctfecfin;
    }

    public void setVctfecfin(String vctfecfin) {
        this.vctfecfin = vctfecfin;
    }

    public String getVctestado() {
        return vctestado;
    }

    public void setVctestado(String vctestado) {
        this.vctestado = vctestado;
    }

    public String getVctactivo() {
        return vctactivo;
    }

    public void setVctactivo(String vctactivo) {
        this.vctactivo = vctactivo;
    }

    public String getVctdcto1mx() {
        return vctdcto1mx;
    }

    public void setVctdcto1mx(String vctdcto1mx) {
        this.vctdcto1mx = vctdcto1mx;
    }

    public String getVctvolsn() {
        return vctvolsn;
    }

    public void setVctvolsn(String vctvolsn) {
        this.vctvolsn = vctvolsn;
    }

    public String getVctccosto() {
        return vctccosto;
    }

    public void setVctccosto(String vctccosto) {
        this.vctccosto = vctccosto;
    }

    public String getVctdestino() {
        return vctdestino;
    }

    public void setVctdestino(String vctdestino) {
        this.vctdestino = vctdestino;
    }

    public String getVctsucurs() {
        return vctsucurs;
    }

    public void setVctsucurs(String vctsucurs) {
        this.vctsucurs = vctsucurs;
    }

    /**
     * The matching setVctzona sits at the end of the class, after the vctsucvin pair.
     */
    public String getVctzona() {
        return vctzona;
    }

    public String getVctsucvin() {
        return vctsucvin;
    }

    public void setVctsucvin(String vctsucvin) {
        this.vctsucvin = vctsucvin;
    }

    public void setVctzona(String vctzona) {
        this.vctzona = vctzona;
    }
}
