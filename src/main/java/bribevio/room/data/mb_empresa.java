/*
 * Holds a company's settings and printed texts as thirty-two String fields, each with one getter
 * and one setter. There is no constructor and no logic, so every field stays null until its setter
 * runs, and getters return whatever was last stored. The class only carries values; it never reads
 * or writes the database itself, and something outside it must fill and persist it.
 */
package bribevio.room.data;

/**
 * Only the implicit no-argument constructor exists, so an instance begins with every field null.
 */
public class mb_empresa {

    /**
     * Every field is a String regardless of what it holds, so callers must parse any numeric or
     * flag value themselves, and must handle null for fields that were never set.
     */
    private String empempresa;
    private String empnit;
    private String empdirec;
    private String emptelef;
    private String empmsjfac1;
    private String empmsjfac2;
    private String empresolu;
    private String empimpuest;
    private String empmsjped;
    private String empctacart;
    private String empcartven;
    private String empclsrec;
    private String empdocrec;
    private String empclsfac;
    private String empdocfac;
    private String empchars;
    private String empclsped;
    private String empdocped;
    private String empmsjini;
    private String empusuario;
    private String empcodemp;
    private String emptipoimp;
    private String empdescmax;
    private String empgps;
    private String empbusaut;
    private String empinfaut;
    private String empmsjrec;
    private String emptipbus;
    private String empbodegas;
    private String empmensaje;
    private String empconfig;
    private String empnotacab;


    /**
     * Each getter returns the stored reference unchanged, with no default substituted for null.
     */
    public String getEmpusuario() {
        return empusuario;
    }

    public String getEmpempresa() {
        return empempresa;
    }

    public String getEmpnit() {
        return empnit;
    }

    public String getEmpdirec() {
        return empdirec;
    }

    public String getEmptelef() {
        return emptelef;
    }

    public String getEmpmsjini() {
        return empmsjini;
    }

    public String getEmpmsjfac2() {
        return empmsjfac2;
    }

    public String getEmpcartven() {
        return empcartven;
    }

    public String getEmpdescmax() {
        return empdescmax;
    }

    /**
     * Each setter stores its argument as given, with no trimming, length check or null check;
     * passing null clears the field.
     */
    public void setEmpusuario(String empusuario) {
        this.empusuario = empusuario;
    }

    public void setEmpempresa(String empempresa) {
        this.empempresa = empempresa;
    }

    public void setEmpnit(String empnit) {
        this.empnit = empnit;
    }

    public void setEmpdirec(String empdirec) {
        this.empdirec = empdirec;
    }

    public void setEmptelef(String emptelef) {
        this.emptelef = emptelef;
    }

    public void setEmpmsjini(String empmsjini) {
        this.empmsjini = empmsjini;
    }

    public void setEmpmsjfac2(String empmsjfac2) {
        this.empmsjfac2 = empmsjfac2;
    }

    public String getEmpmsjrec() {
        return empmsjrec;
    }

    public void setEmpmsjrec(String empmsjrec) {
        this.empmsjrec = empmsjrec;
    }

    public void setEmpcartven(String empcartven) {
        this.empcartven = empcartven;
    }

    public void setEmpdescmax(String empdescmax) {
        this.empdescmax = empdescmax;
    }

    public String getEmpmsjfac1() {
        return empmsjfac1;
    }

    public void setEmpmsjfac1(String empmsjfac1) {
        this.empmsjfac1 = empmsjfac1;
    }

    public String getEmpgps() {
        return empgps;
    }

    public void setEmpgps(String empgps) {
        this.empgps = empgps;
    }

    public String getEmpbusaut() {
        return empbusaut;
    }

    public void setEmpbusaut(String empbusaut) {
        this.empbusaut = empbusaut;
    }

    public String getEmpinfaut() {
        return empinfaut;
    }

    public void setEmpinfaut(String empinfaut) {
        this.empinfaut = empinfaut;
    }

    public String getEmpchars() {
        return empchars;
    }

    public void setEmpchars(String empchars) {
        this.empchars = empchars;
    }

    public String getEmptipbus() {
        return emptipbus;
    }

    public void setEmptipbus(String emptipbus) {
        this.emptipbus = emptipbus;
    }

    public String getEmpbodegas() {
        return empbodegas;
    }

    public void setEmpbodegas(String empbodegas) {
        this.empbodegas = empbodegas;
    }

    public String getEmpmensaje() {
        return empmensaje;
    }

    public void setEmpmensaje(String empmensaje) {
        this.empmensaje = empmensaje;
    }

    public String getEmpresolu() {
        return empresolu;
    }

    public String getEmptipoimp() {
        return emptipoimp;
    }

    public String getEmpimpuest() {
        return empimpuest;
    }

    public void setEmpresolu(String empresolu) {
        this.empresolu = empresolu;
    }

    public void setEmptipoimp(String emptipoimp) {
        this.emptipoimp = emptipoimp;
    }

    public void setEmpimpuest(String empimpuest) {
        this.empimpuest = empimpuest;
    }

    public String getEmpconfig() {
        return empconfig;
    }

    public void setEmpconfig(String empconfig) {
        this.empconfig = empconfig;
    }

    public String getEmpclsped() {
        return empclsped;
    }

    public void setEmpclsped(String empclsped) {
        this.empclsped = empclsped;
    }

    public String getEmpdocped() {
        return empdocped;
    }

    public void setEmpdocped(String empdocped) {
        this.empdocped = empdocped;
    }

    public String getEmpclsrec() {
        return empclsrec;
    }

    public void setEmpclsrec(String empclsrec) {
        this.empclsrec = empclsrec;
    }

    public String getEmpdocrec() {
        return empdocrec;
    }

    public void setEmpdocrec(String empdocrec) {
        this.empdocrec = empdocrec;
    }

    public String getEmpclsfac() {
        return empclsfac;
    }

    public void setEmpclsfac(String empclsfac) {
        this.empclsfac = empclsfac;
    }

    public String getEmpdocfac() {
        return empdocfac;
    }

    public void setEmpdocfac(String empdocfac) {
        this.empdocfac = empdocfac;
    }

    public String getEmpcodemp() {
        return empcodemp;
    }

    public void setEmpcodemp(String empcodemp) {
        this.empcodemp = empcodemp;
    }

    public String getEmpmsjped() {
        return empmsjped;
    }

    public void setEmpmsjped(String empmsjped) {
        this.empmsjped = empmsjped;
    }

    public String getEmpctacart() {
        return empctacart;
    }

    public String getEmpnotacab() {
        return empnotacab;
    }

    public void setEmpnotacab(String empnotacab) {
        this.empnotacab = empnotacab;
    }

    /**
     * Setters and getters appear in no fixed order relative to the field list, so when adding a
     * field, check that both accessors exist.
     */
    public void setEmpctacart(String empctacart) {
        this.empctacart = empctacart;
    }
}
