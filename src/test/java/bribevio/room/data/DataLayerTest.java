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
        TestDatabases.crear(ctx);
    }

    @Test
    public void loginUsuarioTrasMigrarUnArchivoAntiguo() {
        // A file from before the returns columns existed.
        for (String col : new String[] { "usuclsdev", "usudocdev", "usunumdev", "usucedula" })
            TestDatabases.sql(ctx, "mng_db1.db3", "ALTER TABLE usuario DROP COLUMN " + col);
        TestDatabases.sql(ctx, "mng_db1.db3", "INSERT INTO usuario (usucodigo, usucontra, usunombre, usutipo, usuvende, usunumero) VALUES (?,?,?,?,?,?)",
                "vende1", "clave", "PEDRO", "VENDEDOR", "01", "7");

        mb_usuarioDataSource ds = new mb_usuarioDataSource(ctx);
        ds.open();
        assertFalse(ds.isFieldExist("usuclsdev"));
        ds.update_usu_ver1();
        ds.close();
        ds.open();
        assertTrue(ds.isFieldExist("usuclsdev"));
        mb_usuario usuario = ds.getConsUsuario("VENDE1", "Clave");
        assertNull(ds.getConsUsuario("vende1", "otra"));
        ds.close();

        assertEquals("PEDRO", usuario.getUsunombre());
        assertEquals("1", usuario.getUsunumdev());
        assertEquals(".", usuario.getUsudocdev());
    }

    @Test
    public void devolucionGuardadaSeHallaPorFechaYFactura() {
        mb_usuarioDataSource usu = new mb_usuarioDataSource(ctx);
        usu.open();
        usu.crear_devoluciones();
        usu.close();

        mb_devolucion dev = new mb_devolucion();
        dev.setDevtipo("DV");
        dev.setDevnumero("2");
        dev.setDevfecha("2024/05/10");
        dev.setDevtipofac("FV");
        dev.setDevnumefac("100");
        dev.setDevvalor("5000");
        dev.setDevplacodigo("9");
        mb_devolucionDataSource ds = new mb_devolucionDataSource(ctx);
        ds.open();
        ds.create_Devolucion(dev);
        List<mb_devolucion> delDia = ds.devoluciones_fecha("2024/05/10");
        int otroDia = ds.devoluciones_fecha("2024/05/11").size();
        int porFactura = ds.devoluciones_fact("FV", "100").size();
        int otraFactura = ds.devoluciones_fact("FV", "101").size();
        ds.close();

        assertEquals(1, delDia.size());
        assertEquals("5000", delDia.get(0).getDevvalor());
        assertEquals(0, otroDia);
        assertEquals(1, porFactura);
        assertEquals(0, otraFactura);
    }

    @Test
    public void eventosPorFechaUsuarioYControlDeInventario() {
        mb_eventoDataSource ds = new mb_eventoDataSource(ctx);
        ds.open();
        ds.createReg(evento("VN-VISITA", "2024/05/10 08:30:00", "vende1"));
        ds.createReg(evento("VN-VISITA", "2024/05/11 23:59:59", "vende1"));
        ds.createReg(evento("VN-VISITA", "2024/05/11 09:00:00", "vende2"));
        ds.createReg(evento(mb_eventoDataSource.tipoCtrlInv, "2024/05/11 07:00:00", "vende1"));

        assertEquals(1, ds.eventos_fechas("2024/05/10", "2024/05/10", "vende1").size());
        assertEquals(3, ds.eventos_fechas("2024/05/10", "2024/05/11", "vende1").size());
        assertEquals(1, ds.eventos_fechaCtrlInv("2024/05/11").size());
        assertEquals(0, ds.eventos_fechaCtrlInv("2024/05/10").size());
        ds.close();
    }

    @Test
    public void eventoGanaEveproductoEnUnArchivoAntiguo() {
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
