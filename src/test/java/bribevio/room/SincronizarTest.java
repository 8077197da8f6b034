/*
 * Runs MB_sincronizar, which sends the device's pending orders, invoices, events, returns,
 * messages and receipts to the server, and reads the per-kind counts it writes in tvdetalle. The
 * first test seeds one pending record of each kind plus an order already sent. It then checks the
 * counts and the sent flags, downloads the server's copy of mng_db1 to check what arrived, checks
 * the seller's counters and the client's balance, and syncs again. The second test points at a URL
 * where no server runs and checks that nothing is marked.
 */
package bribevio.room;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bribevio.room.data.mb_usuarioDataSource;

/** MB_sincronizar against the stand-in server: what is pending goes once and is marked sent. */
@RunWith(RobolectricTestRunner.class)
public class SincronizarTest {

    /**
     * Each call builds a new screen, which syncs while it is being set up, and returns the summary
     * text it leaves.
     */
    private String detalle() {
        MB_sincronizar screen = Robolectric.buildActivity(MB_sincronizar.class).setup().get();
        return ((TextView) screen.findViewById(R.id.tvdetalle)).getText().toString();
    }

    @Test
    public void pendientesLleganAlServidorYQuedanEnviados() throws Exception {
        Mng_application appState = DocumentosDatos.preparar(RuntimeEnvironment.getApplication());
        mb_usuarioDataSource usuarios = new mb_usuarioDataSource(appState);
        usuarios.open();
        usuarios.crear_devoluciones();
        usuarios.close();
        String db1 = "mng_db1.db3";
        // pedactivo "NO" marks a pending record, so PD 15 and FV 200 are sent and PD 9 is skipped.
        // pedtipodoc P or F decides whether a record counts as an order or as an invoice.
        TestDatabases.sql(appState, db1, "INSERT INTO pedido (pedtipo, pednumero, pedvincula, pedsucur, pedvende, pedactivo, pedtipodoc, pedvalor)"
                + " VALUES ('PD','15','C1','01','V01','NO','P','30,000'), ('FV','200','C1','01','V01','NO','F','8,000'), ('PD','9','C1','01','V01','SI','P','1')");
        TestDatabases.sql(appState, db1, "INSERT INTO pedidodt (pddtipo, pddnumero, pddreg, pddproduct, pddcant_pd, pddtipodoc) VALUES ('PD','15','0','P100','3','P')");
        TestDatabases.sql(appState, db1, "INSERT INTO evento (evecliente, evetipo, evenota, evevende, eveestado) VALUES ('C1','VN-VISITA','NOTA UNO','V01','NO')");
        TestDatabases.sql(appState, db1, "INSERT INTO devolucion (devtipo, devnumero, devestado) VALUES ('DV01','2','NO')");
        TestDatabases.sql(appState, db1, "INSERT INTO devoluciondt (dvdtipo, dvdnumero, dvdproduct, dvdbajado) VALUES ('DV01','2','P100','0')");
        TestDatabases.sql(appState, db1, "INSERT INTO recibo (rectipo, recnumero, recvincula, recsucur, rectotal, recestado) VALUES ('RC','40','C1','01','50000','NO')");
        TestDatabases.sql(appState, db1, "INSERT INTO recibodt (dtrtipo, dtrnumero, dtrtipofac, dtrnumfact, dtrvalor, dtrestado) VALUES ('RC','40','FV','90','50000','NO')");
        TestDatabases.sql(appState, "mng_db2.db3", "INSERT INTO mensaje (msjenviado, msjmensaje, msjdestino, msjtipo, msjfechaing)"
                + " VALUES ('V01','HOLA','V02','ENV','2025/01/10 10:00:00')");

        File datos = File.createTempFile("standin", ".sql");
        datos.deleteOnExit();
        // On the server, seller V01 starts with the counters 3, 1, 1 and 1, and client C1 owes
        // 80000 on invoice FV 90.
        Files.write(datos.toPath(), ("INSERT INTO usuario (usucodigo, usudocumen, usunumero, usudocfac, usunumfac, usutiprec, usunumrec, usudocdev, usunumdev)"
                + " VALUES ('V01','PD','3','FV','1','RC','1','DV01','1');"
                + "INSERT INTO cxc (cedula, sucursal, tipo, numero, fecha, plazo, saldo) VALUES ('C1','01','FV','90','2025-01-10','30',80000);").getBytes(StandardCharsets.UTF_8));
        ServerProcess server = ServerProcess.start(datos.getPath());
        try {
            appState.setUrl_servidor("http://" + server.servidor());
            // One record of each kind was pending, so every count is 1.
            assertEquals("PEDIDOS: 1\nFACTURAS: 1\nEVENTOS: 1\nDEVOLUCIONES: 1\nMENSAJES: 1\nRECIBOS: 1", detalle());
            // Each kind has its own sent mark: SI for orders, events, receipts and messages, and
            // dvdbajado 1 for return lines.
            assertEquals("SI", DocumentosDatos.valor(appState, db1, "SELECT pedactivo FROM pedido WHERE pednumero='200'"));
            assertEquals("SI", DocumentosDatos.valor(appState, db1, "SELECT eveestado FROM evento"));
            assertEquals("1", DocumentosDatos.valor(appState, db1, "SELECT dvdbajado FROM devoluciondt"));
            assertEquals("SI", DocumentosDatos.valor(appState, db1, "SELECT recestado FROM recibo"));
            assertEquals("SI", DocumentosDatos.valor(appState, "mng_db2.db3", "SELECT msjestado FROM mensaje"));

            // The server's own copy of mng_db1 now holds what was sent.
            new utilidades().sincronizar_bdlocal(appState, "servidor_db1.db3", "http://" + server.servidor() + "descargar_db1.php?ven=V01");
            assertEquals("30,000", DocumentosDatos.valor(appState, "servidor_db1.db3", "SELECT pedvalor FROM pedido WHERE pedtipo='PD' AND pednumero='15'"));
            assertEquals("P100", DocumentosDatos.valor(appState, "servidor_db1.db3", "SELECT pddproduct FROM pedidodt WHERE pddnumero='15'"));
            assertEquals("NOTA UNO", DocumentosDatos.valor(appState, "servidor_db1.db3", "SELECT evenota FROM evento"));
            assertEquals("90", DocumentosDatos.valor(appState, "servidor_db1.db3", "SELECT dtrnumfact FROM recibodt"));
            // The seller's counters move past the numbers sent, and the receipt lowers the balance it paid.
            assertEquals("16|201|41|2", DocumentosDatos.valor(appState, "servidor_db1.db3",
                    "SELECT usunumero||'|'||usunumfac||'|'||usunumrec||'|'||usunumdev FROM usuario"));
            // Worked: orders 15 → 16, invoices 200 → 201 and receipts 40 → 41. The receipt's 50000
            // on FV 90 leaves 80000 − 50000 = 30000, read as field 2 of the balance reply.
            assertEquals("30000", new utilidades().consulta_Web(appState.getUrl_servidor() + "jv_cartera3.php?cedula=C1&sucur=01")[2]);

            // A second sync finds nothing pending, so every count is 0.
            assertEquals("PEDIDOS: 0\nFACTURAS: 0\nEVENTOS: 0\nDEVOLUCIONES: 0\nMENSAJES: 0\nRECIBOS: 0", detalle());
        } finally {
            server.stop();
        }
    }

    @Test
    public void sinConexionNoSeMarcaNada() {
        Mng_application appState = DocumentosDatos.preparar(RuntimeEnvironment.getApplication());
        TestDatabases.sql(appState, "mng_db1.db3", "INSERT INTO evento (evecliente, eveestado) VALUES ('C1','NO')");
        // No server answers at this URL, so the connection fails.
        appState.setUrl_servidor("http://127.0.0.1:9/");
        assertEquals("Sin conexión con el servidor, no se envió ningún documento.", detalle());
        // The event keeps "NO", so it is still pending for a later sync.
        assertEquals("NO", DocumentosDatos.valor(appState, "mng_db1.db3", "SELECT eveestado FROM evento"));
    }
}
