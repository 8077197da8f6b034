/*
 * Carries one record as 21 String fields, each with a getter and a setter that read or replace it
 * directly. Nothing is parsed, validated or derived here, so each value keeps whatever text the
 * caller stored, and any conversion to numbers or dates has to happen where the value is used. The
 * fields are declared after all the accessors, and the group under the cheque marker starts at
 * recchebanc.
 */
package bribevio.room.data;

public class mb_recibo {

	/**
	 * Each getter returns the stored reference as is, and null for any field that was never set.
	 */
	public String getRectipo() {
		return rectipo;
	}
	public String getRecnumero() {
		return recnumero;
	}
	public String getRecvincula() {
		return recvincula;
	}
	public String getRecsucur() {
		return recsucur;
	}
	public String getRecnombre() {
		return recnombre;
	}
	public String getRectotal() {
		return rectotal;
	}
	public String getRecfecha() {
		return recfecha;
	}
	public String getRecvende() {
		return recvende;
	}
	public String getRecestado() {
		return recestado;
	}
	public String getRecnota() {
		return recnota;
	}
	public String getRecchebanc() {
		return recchebanc;
	}
	public String getRecchenume() {
		return recchenume;
	}
	public String getRecchecuent() {
		return recchecuent;
	}
	public String getRecchefech() {
		return recchefech;
	}
	public String getReccheval() {
		return reccheval;
	}
	public String getRecefeval() {
		return recefeval;
	}
	public String getRecfechora() {
		return recfechora;
	}
	public String getRecdescuadre() {
		return recdescuadre;
	}
	public String getReccanal() {
		return reccanal;
	}
	/**
	 * Each setter accepts any value, null included, and overwrites the previous one without
	 * checks.
	 */
	public void setRectipo(String rectipo) {
		this.rectipo = rectipo;
	}
	public void setRecnumero(String recnumero) {
		this.recnumero = recnumero;
	}
	public void setRecvincula(String recvincula) {
		this.recvincula = recvincula;
	}
	public void setRecsucur(String recsucur) {
		this.recsucur = recsucur;
	}
	public void setRecnombre(String recnombre) {
		this.recnombre = recnombre;
	}
	public void setRectotal(String rectotal) {
		this.rectotal = rectotal;
	}
	public void setRecfecha(String recfecha) {
		this.recfecha = recfecha;
	}
	public void setRecvende(String recvende) {
		this.recvende = recvende;
	}
	public void setRecestado(String recestado) {
		this.recestado = recestado;
	}
	public void setRecnota(String recnota) {
		this.recnota = recnota;
	}
	public void setRecchebanc(String recchebanc) {
		this.recchebanc = recchebanc;
	}
	public void setRecchenume(String recchenume) {
		this.recchenume = recchenume;
	}
	public void setRecchecuent(String recchecuent) {
		this.recchecuent = recchecuent;
	}
	public void setRecchefech(String recchefech) {
		this.recchefech = recchefech;
	}
	public void setReccheval(String reccheval) {
		this.reccheval = reccheval;
	}
	public void setRecefeval(String recefeval) {
		this.recefeval = recefeval;
	}
	public void setRecfechora(String recfechora) {
		this.recfechora = recfechora;
	}
	public void setRecdescuadre(String recdescuadre) {
		this.recdescuadre = recdescuadre;
	}
	/**
	 * recimpreso and reccontrol have their getter and setter side by side here, while reccanal's
	 * setter sits apart from its getter; the order of the methods has no effect.
	 */
	public String getRecimpreso() {
		return recimpreso;
	}
	public void setRecimpreso(String recimpreso) {
		this.recimpreso = recimpreso;
	}
	public String getReccontrol() {
		return reccontrol;
	}
	public void setReccontrol(String reccontrol) {
		this.reccontrol = reccontrol;
	}
	public void setReccanal(String reccanal) {
		this.reccanal = reccanal;
	}

	/**
	 * Every field starts as null, and because none is final, any code holding an instance can
	 * change it through the setters.
	 */
	private String rectipo;
	private String recnumero;
	private String recvincula;
	private String recsucur;
	private String recnombre;
	private String rectotal;
	private String recfecha;
	private String recvende;
	private String recestado;
	private String recnota;

	// cheque //
	private String recchebanc;
	private String recchenume;
	private String recchecuent;
	private String recchefech;
	private String reccheval;
	private String recefeval;
	private String recfechora;
	private String recdescuadre;
	private String recimpreso;
	private String reccontrol;
	private String reccanal;


}
