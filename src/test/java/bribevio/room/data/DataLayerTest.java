/*
 * Checks the mb_* DataSource classes against the two SQLite files that TestDatabases.crear
 * rebuilds from the shipped schema before every test. Rows are seeded directly with
 * TestDatabases.sql: documents in mng_db1, and products, companies, clients and routes in mng_db2.
 * Each data source is used as open, calls, close, and the migration tests reopen it before
 * checking the new column. The tests cover old-file migrations, lookups that give null for a
 * missing row, inserts that return the stored row, updates that touch a single row, and stock that
 * moves with order lines.
 */
package bribevio.room.data;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import bribevio.room.TestDatabases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Rebuilt for every test, so rows seeded in one test never reach another.
        TestDatabases.crear(ctx);
    }

    @Test
    public void loginUsuarioTrasMigrarUnArchivoAntiguo() {
        // A file from before the returns columns existed.
        for (String col : new String[] { "usuclsdev", "usudocdev", "usunumdev", "usucedula" })
            TestDatabases.sql(ctx, "mng_db1.db3", "ALTER TABLE usuario DROP COLUMN " + col);
        // The user row is inserted after the four columns were dropped, so it has no returns data.
        TestDatabases.sql(ctx, "mng_db1.db3", "INSERT INTO usuario (usucodigo, usucontra, usunombre, usutipo, usuvende, usunumero) VALUES (?,?,?,?,?,?)",
                "vende1", "clave", "PEDRO", "VENDEDOR", "01", "7");

        mb_usuarioDataSource ds = new mb_usuarioDataSource(ctx);
        ds.open();
        assertFalse(ds.isFieldExist("usuclsdev"));
        // Adds the returns columns to usuario; the check is repeated after reopening.
        ds.update_usu_ver1();
        ds.close();
        ds.open();
        assertTrue(ds.isFieldExist("usuclsdev"));
        // Code and password are both matched regardless of case, while a wrong password gives
        // null.
        mb_usuario usuario = ds.getConsUsuario("VENDE1", "Clave");
        assertNull(ds.getConsUsuario("vende1", "otra"));
        ds.close();

        assertEquals("PEDRO", usuario.getUsunombre());
        // The row that existed before the migration gets "1" and "." in the added columns.
        assertEquals("1", usuario.getUsunumdev());
        assertEquals(".", usuario.getUsudocdev());
    }

    @Test
    public void empresaDelUsuarioEImeiRegistrado() {
        TestDatabases.sql(ctx, "mng_db2.db3", "INSERT INTO empresa (empempresa, empusuario, empconfig) VALUES (?,?,?)", "OTRA", "vende2", "gps=0");
        TestDatabases.sql(ctx, "mng_db2.db3", "INSERT INTO empresa (empempresa, empusuario, empconfig) VALUES (?,?,?)", "DISTRI", "vende1", "ctlimei=1");
        TestDatabases.sql(ctx, "mng_db2.db3", "INSERT INTO imei (imecodigo) VALUES (?)", "356938035643809");

        mb_empresaDataSource eds = new mb_empresaDataSource(ctx);
        eds.open();
        // Two companies exist, and the one whose empusuario is vende1 is returned.
        mb_empresa empresa = eds.getConsulta_user("vende1");
        eds.close();
        mb_imeiDataSource ids = new mb_imeiDataSource(ctx);
        ids.open();
        mb_imei registrado = ids.cons_imei("356938035643809");
        mb_imei otro = ids.cons_imei("000000000000000");
        ids.close();

        assertEquals("ctlimei=1", empresa.getEmpconfig());
        assertEquals("356938035643809", registrado.getImecodigo());
        // An IMEI that is not stored gives null.
        assertNull(otro);
    }

    @Test
    public void devolucionGuardadaSeHallaPorFechaYFactura() {
        mb_usuarioDataSource usu = new mb_usuarioDataSource(ctx);
        usu.open();
        // Both returns tests call this before using any devolucion data source.
        usu.crear_devoluciones();
        usu.close();

        mb_devolucion dev = new mb_devolucion();
        dev.setDevtipo("DV");
        dev.setDevnumero("2");
        dev.setDevfecha("2024/05/10");
        dev.setDevtipofac("FV");
        dev.setDevnumefac("100");
        dev.setDevvalor("5000");
        // The line itself gets no sheet code, yet detalle_productos_planilla("9") still finds it
        // through header DV 2.
        dev.setDevplacodigo("9");
        mb_devoluciondt linea = new mb_devoluciondt();
        linea.setDvdtipo("DV");
        linea.setDvdnumero("2");
        linea.setDvdproduct("P1");
        linea.setDvdprecio("5000");
        linea.setDvdfecha("2024/05/10");
        mb_devoluciondtDataSource dts = new mb_devoluciondtDataSource(ctx);
        dts.open();
        dts.create_devolucionDt(linea);
        dts.close();
        mb_devolucionDataSource ds = new mb_devolucionDataSource(ctx);
        ds.open();
        ds.create_Devolucion(dev);
        // The date and invoice queries match exactly: another date or invoice number gives 0 rows.
        List<mb_devolucion> delDia = ds.devoluciones_fecha("2024/05/10");
        int otroDia = ds.devoluciones_fecha("2024/05/11").size();
        int porFactura = ds.devoluciones_fact("FV", "100").size();
        int otraFactura = ds.devoluciones_fact("FV", "101").size();
        ds.close();
        dts.open();
        List<mb_devoluciondt> dePlanilla = dts.detalle_productos_planilla("9");
        dts.close();

        assertEquals(1, delDia.size());
        assertEquals("5000", delDia.get(0).getDevvalor());
        assertEquals("5000", dePlanilla.get(0).getDvdprecio());
        assertEquals(0, otroDia);
        assertEquals(1, porFactura);
        assertEquals(0, otraFactura);
    }

    @Test
    public void lineasDeDevolucionSeGuardanYCambianUnaAUna() {
        mb_usuarioDataSource usu = new mb_usuarioDataSource(ctx);
        usu.open();
        usu.crear_devoluciones();
        usu.close();
        mb_devoluciondtDataSource dts = new mb_devoluciondtDataSource(ctx);
        dts.open();
        dts.create_devolucionDt(lineaDev("DV", "1", "P1"));
        // create_devolucionDt returns the stored line.
        mb_devoluciondt segunda = dts.create_devolucionDt(lineaDev("DV", "2", "P2"));
        dts.create_devolucionDt(lineaDev("NC", "1", "P3"));
        // Only the DV line with number 3 and reg 1 changes, and the NC line with the same reg is
        // untouched. The count of 1 shows this.
        int cambiadas = dts.UpdateReg(lineaDev("DV", "1", "P9"));
        List<mb_devoluciondt> dv = dts.detalle_devolucion("DV", "3");
        List<mb_devoluciondt> nc = dts.detalle_devolucion("NC", "3");

        assertEquals("P2", segunda.getDvdproduct());
        assertEquals(1, cambiadas);
        assertEquals("P9", dv.get(0).getDvdproduct());
        // Lines come back in reg order for the given type and number.
        assertEquals("P2", dv.get(1).getDvdproduct());
        assertEquals("P3", nc.get(0).getDvdproduct());
        // A sheet with no code has no returns.
        assertEquals(0, dts.detalle_productos_planilla("").size());
        assertEquals(0, dts.detalle_productos_planilla(null).size());
        dts.close();
    }

    /**
     * Every line built here has number "3", so type and reg tell the lines apart.
     */
    private mb_devoluciondt lineaDev(String tipo, String reg, String producto) {
        mb_devoluciondt linea = new mb_devoluciondt();
        linea.setDvdtipo(tipo);
        linea.setDvdnumero("3");
        linea.setDvdreg(reg);
        linea.setDvdproduct(producto);
        linea.setDvdprecio("100");
        return linea;
    }

    @Test
    public void eventosPorFechaUsuarioYControlDeInventario() {
        mb_eventoDataSource ds = new mb_eventoDataSource(ctx);
        ds.open();
        ds.createReg(evento("VN-VISITA", "2024/05/10 08:30:00", "vende1"));
        // One second before midnight, to show that the whole end day is included.
        ds.createReg(evento("VN-VISITA", "2024/05/11 23:59:59", "vende1"));
        ds.createReg(evento("VN-VISITA", "2024/05/11 09:00:00", "vende2"));
        ds.createReg(evento(mb_eventoDataSource.tipoCtrlInv, "2024/05/11 07:00:00", "vende1"));

        assertEquals(1, ds.eventos_fechas("2024/05/10", "2024/05/10", "vende1").size());
        // vende1 has 1 event on the first day and 2 on the second, the 23:59:59 visit and the
        // inventory control, so the range gives 3; vende2's event is left out.
        assertEquals(3, ds.eventos_fechas("2024/05/10", "2024/05/11", "vende1").size());
        // Finds inventory-control events by day only, without filtering by seller.
        assertEquals(1, ds.eventos_fechaCtrlInv("2024/05/11").size());
        assertEquals(0, ds.eventos_fechaCtrlInv("2024/05/10").size());
        ds.close();
    }

    @Test
    public void eventoGanaEveproductoEnUnArchivoAntiguo() {
        // Dropping the column mimics an old file; update_ver1 must add it back.
        TestDatabases.sql(ctx, "mng_db1.db3", "ALTER TABLE evento DROP COLUMN eveproducto");
        mb_eventoDataSource ds = new mb_eventoDataSource(ctx);
        ds.open();
        assertFalse(ds.isFieldExist("eveproducto"));
        ds.update_ver1();
        ds.close();
        ds.open();
        assertTrue(ds.isFieldExist("eveproducto"));
        ds.close();
    }

    @Test
    public void pedidoYLineasGuardadosDescuentanExistenciaUnaSolaVez() {
        // P1 starts with 10 units in stock.
        TestDatabases.sql(ctx, "mng_db2.db3", "INSERT INTO producto (codigo, nombre, iva, unidad, cantidad, catalogo, precio) VALUES (?,?,?,?,?,?,?)",
                "P1", "ARROZ", "19", "UND", "10", "01", "2500");
        mb_pedido ped = new mb_pedido();
        ped.setPedtipo("PV");
        ped.setPednumero("42");
        ped.setPedvincula("900");
        ped.setPedfecha("2024/05/10");
        ped.setPedvende("vende1");
        ped.setPedtipodoc("P");
        ped.setPedvalor("7500");
        mb_pedidodt linea = new mb_pedidodt();
        linea.setPddtipo("PV");
        linea.setPddnumero("42");
        linea.setPddreg("1");
        linea.setPddproduct("P1");
        linea.setPddunidad("UND");
        linea.setPddcatalog("01");
        linea.setPddcant_pd("3");
        linea.setPddpreciob("2500");
        linea.setPddtipodoc("P");

        // Saved twice, as MB_pedido does when an order is edited: old lines out, lines in again.
        for (int vez = 0; vez < 2; vez++) {
            mb_pedidoDataSource pds = new mb_pedidoDataSource(ctx);
            pds.open();
            // Saving the same header twice still leaves one order row.
            pds.create_pedido(ped);
            pds.close();
            mb_pedidodtDataSource dds = new mb_pedidodtDataSource(ctx);
            dds.open();
            // Removing the old lines first returns their units to stock, so two saves of a 3-unit
            // line leave 10 - 3 = 7, not 4.
            dds.deleteRegAll(ped, "P");
            dds.create_pedidodt(linea);
            dds.close();
        }

        mb_pedidoDataSource pds = new mb_pedidoDataSource(ctx);
        pds.open();
        List<mb_pedido> delDia = pds.pedidos_fecha("2024/05/10", "vende1", "P");
        pds.close();
        mb_pedidodtDataSource dds = new mb_pedidodtDataSource(ctx);
        dds.open();
        List<mb_pedidodt> lineas = dds.detalle_pedido("PV", "42", "P");
        dds.close();
        mb_productoDataSource prods = new mb_productoDataSource(ctx);
        prods.open();
        mb_producto producto = prods.getProducto("P1");
        prods.close();

        assertEquals(1, delDia.size());
        assertEquals("7500", delDia.get(0).getPedvalor());
        assertEquals(1, lineas.size());
        assertEquals("3", lineas.get(0).getPddcant_pd());
        // Stock is read back as a real number, hence "7.0".
        assertEquals("7.0", producto.getCantidad());
    }

    @Test
    public void lineaDePedidoSinProductoSeGuardaYSeBorra() {
        TestDatabases.sql(ctx, "mng_db2.db3", "INSERT INTO producto (codigo, unidad, cantidad, catalogo) VALUES (?,?,?,?)", "P1", "UND", "10", "01");
        mb_pedido ped = new mb_pedido();
        ped.setPedtipo("PV");
        ped.setPednumero("43");
        mb_pedidodtDataSource dds = new mb_pedidodtDataSource(ctx);
        dds.open();
        dds.create_pedidodt(lineaPed("1", "P1"));
        // A line for a product not in producto is still stored, and the stored line is returned
        // with its reg.
        mb_pedidodt segunda = dds.create_pedidodt(lineaPed("2", "P404"));
        // Deletes both lines of PV 43. P1 returns to 10 - 2 + 2 = 10, and the unknown product does
        // not stop the deletion.
        dds.deleteRegAll(ped, "P");
        int quedan = dds.detalle_pedido("PV", "43", "P").size();
        dds.close();
        mb_productoDataSource prods = new mb_productoDataSource(ctx);
        prods.open();
        mb_producto producto = prods.getProducto("P1");
        prods.close();

        assertEquals("2", segunda.getPddreg());
        assertEquals(0, quedan);
        assertEquals("10.0", producto.getCantidad());
    }

    private mb_pedidodt lineaPed(String reg, String producto) {
        mb_pedidodt linea = new mb_pedidodt();
        linea.setPddtipo("PV");
        linea.setPddnumero("43");
        linea.setPddreg(reg);
        linea.setPddproduct(producto);
        linea.setPddunidad("UND");
        linea.setPddcatalog("01");
        linea.setPddcant_pd("2");
        linea.setPddtipodoc("P");
        return linea;
    }

    @Test
    public void consultasSinFilaDanNullYCadaAltaDevuelveSuFila() {
        mb_pedidoDataSource pds = new mb_pedidoDataSource(ctx);
        pds.open();
        assertNull(pds.cons_pedido("PV", "999"));
        // With no orders stored, the highest number is "0".
        assertEquals("0", pds.maxdoc("vende1", "P"));
        pds.close();
        mb_lineaDataSource lds = new mb_lineaDataSource(ctx);
        lds.open();
        assertNull(lds.cons_linea("L9"));
        lds.close();
        mb_marcaDataSource mds = new mb_marcaDataSource(ctx);
        mds.open();
        assertNull(mds.cons_marca("M9"));
        mds.close();
        mb_carteraDataSource cds = new mb_carteraDataSource(ctx);
        cds.open();
        assertNull(cds.cons_cartera("FV", "999"));
        for (String num : new String[] { "1", "2" }) {
            mb_cartera doc = new mb_cartera();
            doc.setCarvincula("900");
            doc.setCarsucur("01");
            doc.setCartipodoc("FV");
            doc.setCarnumedoc(num);
            // Each insert returns the stored row with its own number.
            assertEquals(num, cds.createRegistro(doc).getCarnumedoc());
        }
        cds.close();

        // A receipt the file refuses is not answered with the older one.
        TestDatabases.sql(ctx, "mng_db1.db3", "CREATE UNIQUE INDEX recibo_clave ON recibo (rectipo, recnumero)");
        TestDatabases.sql(ctx, "mng_db1.db3", "INSERT INTO recibo (rectipo, recnumero, rectotal) VALUES (?,?,?)", "RC", "5", "100");
        mb_recibo recibo = new mb_recibo();
        recibo.setRectipo("RC");
        recibo.setRecnumero("5");
        recibo.setRectotal("200");
        mb_reciboDataSource rds = new mb_reciboDataSource(ctx);
        rds.open();
        // A refused insert gives null, not the row with total 100 that is already stored.
        assertNull(rds.createRecibo(recibo));
        recibo.setRecnumero("6");
        assertEquals("200", rds.createRecibo(recibo).getRectotal());
        assertNull(rds.cons_recibo("RC", "9"));
        rds.close();
    }

    @Test
    public void pedidoAntiguoGanaLasColumnasNuevasConSusValores() {
        for (String col : new String[] { "pedfechaent", "pedzona", "pedimpreso", "pedcontrol" })
            TestDatabases.sql(ctx, "mng_db1.db3", "ALTER TABLE pedido DROP COLUMN " + col);
        TestDatabases.sql(ctx, "mng_db1.db3", "ALTER TABLE pedidodt DROP COLUMN pddnota");
        // An order stored before the four new pedido columns existed.
        TestDatabases.sql(ctx, "mng_db1.db3", "INSERT INTO pedido (pedtipo, pednumero) VALUES (?,?)", "PV", "1");

        // The same checks, in the same order, as after login in Mng_Activity_ini.
        mb_pedidoDataSource pds = new mb_pedidoDataSource(ctx);
        pds.open();
        if (!pds.isFieldExist("pedfechaent")) pds.update_pedidos_1();
        if (!pds.isFieldExist("pedzona")) pds.update_pedidos_2();
        pds.close();
        pds.open();
        if (!pds.isFieldExist("pedimpreso")) pds.update_pedidos_3();
        pds.close();
        mb_pedidodtDataSource dds = new mb_pedidodtDataSource(ctx);
        dds.open();
        if (!dds.isFieldExist("pddnota")) dds.update_pedidodt_1();
        dds.close();

        dds.open();
        assertTrue(dds.isFieldExist("pddnota"));
        dds.close();
        pds.open();
        mb_pedido viejo = pds.cons_pedido("PV", "1");
        pds.close();
        // The old row receives the default values asserted here, for example zone "01", impreso
        // "3" and control "0".
        assertEquals("2018-01-01", viejo.getPedfechaent());
        assertEquals("01", viejo.getPedzona());
        assertEquals("3", viejo.getPedimpreso());
        assertEquals("0", viejo.getPedcontrol());
    }

    @Test
    public void actualizarPedidoReciboYLineaSoloTocaSuFila() {
        // Both types share number 5 and have two lines each, so an update keyed on number alone
        // would change both rows.
        for (String tipo : new String[] { "PV", "FV" }) {
            TestDatabases.sql(ctx, "mng_db1.db3", "INSERT INTO pedido (pedtipo, pednumero, pedvalor) VALUES (?,'5','100')", tipo);
            TestDatabases.sql(ctx, "mng_db1.db3", "INSERT INTO recibo (rectipo, recnumero, rectotal) VALUES (?,'5','100')", tipo);
            for (String reg : new String[] { "1", "2" }) {
                TestDatabases.sql(ctx, "mng_db1.db3", "INSERT INTO pedidodt (pddtipo, pddnumero, pddreg, pddproduct, pddtipodoc) VALUES (?,'5',?,?,'P')", tipo, reg, "P" + reg);
                TestDatabases.sql(ctx, "mng_db1.db3", "INSERT INTO recibodt (dtrtipo, dtrnumero, dtrreg, dtrvalor) VALUES (?,'5',?,'100')", tipo, reg);
            }
        }
        mb_pedidoDataSource pds = new mb_pedidoDataSource(ctx);
        pds.open();
        mb_pedido ped = pds.cons_pedido("PV", "5");
        ped.setPedvalor("900");
        // Changes one row, and the FV order with the same number keeps its value of 100.
        assertEquals(1, pds.UpdatePedido(ped));
        assertEquals("100", pds.cons_pedido("FV", "5").getPedvalor());
        pds.close();
        mb_pedidodtDataSource dds = new mb_pedidodtDataSource(ctx);
        dds.open();
        mb_pedidodt linea = dds.detalle_pedido("PV", "5", "P").get(0);
        linea.setPddcant_pd("9");
        assertEquals(1, dds.UpdateReg(linea));
        assertEquals("P2", dds.detalle_pedido("PV", "5", "P").get(1).getPddproduct());
        dds.close();
        mb_reciboDataSource rds = new mb_reciboDataSource(ctx);
        rds.open();
        mb_recibo rec = rds.cons_recibo("PV", "5");
        rec.setRectotal("900");
        assertEquals(1, rds.UpdateRecibo(rec));
        assertEquals("100", rds.cons_recibo("FV", "5").getRectotal());
        rds.close();
        mb_recibodtDataSource rdts = new mb_recibodtDataSource(ctx);
        rdts.open();
        mb_recibodt dt = rdts.detalle_recibo("PV", "5").get(0);
        dt.setDtrvalor("900");
        assertEquals(1, rdts.UpdateReg(dt));
        assertEquals("2", rdts.detalle_recibo("PV", "5").get(1).getDtrreg());
        rdts.close();
    }

    @Test
    public void precioPorEscalaDeCantidad() {
        TestDatabases.sql(ctx, "mng_db2.db3", "INSERT INTO producto (codigo, nombre, unidad, catalogo, marca) VALUES ('P1','ARROZ','UND','01','M1')");
        TestDatabases.sql(ctx, "mng_db2.db3", "INSERT INTO escala (escprocod, esccatalo, escvalmin, escvalmax, escprecio, orden) VALUES ('P1','01','10','20','2300','1')");
        mb_productoDataSource ds = new mb_productoDataSource(ctx);
        ds.open();
        // The quantity 12 lies within the scale range 10 to 20, so the product comes back with
        // that scale's price 2300 in factor.
        mb_producto p = ds.getProductos_escala("01", "P1", "12");
        ds.close();
        assertEquals("2300", p.getFactor());
        assertEquals("M1", p.getMarca());
    }

    @Test
    public void eventosDeRuterosYTiposDeEvento() {
        // One header date is written with slashes and the other with dashes; the query written
        // with slashes still finds the dashed header, code 2.
        TestDatabases.sql(ctx, "mng_db2.db3", "INSERT INTO ruterocab (rtctipo, rtccodigo, rtcfecent) VALUES ('PL','1','2024/05/10'), ('PL','2','2024-05-11')");
        TestDatabases.sql(ctx, "mng_db2.db3", "INSERT INTO ruterodoc (rdctipo, rdccodigo) VALUES ('PL','1')");
        TestDatabases.sql(ctx, "mng_db2.db3", "INSERT INTO ruterodocmov (rdmtipodoc, rdmnumedoc) VALUES ('FV','7')");
        TestDatabases.sql(ctx, "mng_db2.db3", "INSERT INTO tipoevento (tpecodigo, tpenombre) VALUES ('01','VISITA')");
        mb_ruterocabDataSource cab = new mb_ruterocabDataSource(ctx);
        cab.open();
        List<mb_ruterocab> delDia = cab.ruteros_fecha("2024/05/11", "vende1");
        cab.close();
        assertEquals(1, delDia.size());
        assertEquals("2", delDia.get(0).getRtccodigo());
        mb_ruterodocDataSource doc = new mb_ruterodocDataSource(ctx);
        doc.open();
        assertEquals(1, doc.documentos("2024/05/11", "vende1").size());
        doc.close();
        mb_ruterodocmovDataSource mov = new mb_ruterodocmovDataSource(ctx);
        mov.open();
        assertEquals(1, mov.movimientos("2024/05/11", "vende1").size());
        mov.close();
        mb_tipoeventoDataSource tip = new mb_tipoeventoDataSource(ctx);
        tip.open();
        assertEquals(1, tip.eventos("2024/05/11", "vende1").size());
        tip.close();
    }

    @Test
    public void clienteFueraDeLaRutaDelDiaEsNull() {
        // Client 900 is on the LUNES route only.
        TestDatabases.sql(ctx, "mng_db2.db3", "INSERT INTO vinculado (vincedula, vinsucur, vinruta) VALUES ('900','01','LUNES')");
        mb_vinculadoDataSource ds = new mb_vinculadoDataSource(ctx);
        ds.open();
        assertEquals("900", ds.cons_vincula("900", "01", "LUNES").getVincedula());
        // Asking for the same client on another route gives null.
        assertNull(ds.cons_vincula("900", "01", "MARTES"));
        ds.close();
    }

    /**
     * Every event built here has client "." and state "NO"; only type, date and seller vary.
     */
    private mb_evento evento(String tipo, String fecha, String vende) {
        mb_evento reg = new mb_evento();
        reg.setEvecliente(".");
        reg.setEvetipo(tipo);
        reg.setEvefecha(fecha);
        reg.setEvevende(vende);
        reg.setEveestado("NO");
        return reg;
    }
}
