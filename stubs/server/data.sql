-- Sample data for the stand-in of the company server and the maker's site (stubs/server/standin).
-- Rows for the app's tables of mng_db1.db3 and mng_db2.db3, then the stand-in's own tables.
-- Seller V01 (password 1234), two clients, two products, one open receivable each.

-- mng_db1.db3
INSERT INTO usuario (usucodigo, usucontra, usunombre, usuactivo, usutipo, usuvende, usudocumen, usucatvent, usubloqcat,
  usunumero, fechasincro, longitud, latitud, usunumrec, usutiprec, usupuerto, usuvolumen, usuagenda, usuimprime,
  usuclsped, usudocped, usuclsrec, usudocrec, usuclsfac, usudocfac, usunumfac, usuclsdev, usudocdev, usunumdev, usucedula)
VALUES ('V01', '1234', 'VENDEDOR UNO', 'SI', 'VENDEDOR', 'V01', 'PD', '01', '0', '1', '.', '0', '0', '1', 'RC', '.', '.',
  '0', '0', '0000', 'PD', '0000', 'RC', 'FV00', 'FV', '1', 'DV00', 'DV', '1', '80000001');

-- mng_db2.db3
INSERT INTO empresa (empempresa, empnit, empdirec, emptelef, empmsjfac1, empmsjfac2, empresolu, empimpuest, empmsjped,
  empctacart, empcartven, empclsrec, empdocrec, empclsfac, empdocfac, empchars, empclsped, empdocped, empmsjini,
  empusuario, empcodemp, emptipoimp, empdescmax, empgps, empbusaut, empinfaut, empmsjrec, emptipbus, empbodegas,
  empmensaje, empconfig, empnotacab)
VALUES ('DISTRIBUIDORA EJEMPLO', '900123456-1', 'CALLE 1 # 2-3', '6010000000', 'GRACIAS POR SU COMPRA', '.',
  'RESOLUCION 0001', '.', '.', '1305', '30', '0000', 'RC', 'FV00', 'FV', '3', '0000', 'PD', '.', 'V01', '01', '1', '10',
  '0', '0', '0', 'GRACIAS POR SU PAGO', '1', '.', '0', 'caronl=1,facoff=1,pedoff=1', '.');
INSERT INTO vinculado (vincedula, vinsucur, vinnombre, vindirecci, vintelefon, vinciudad, vinplazo, vincupo, vinvende,
  vindcto_c1, vinactivo, vinruta, vinrutatur, vincatalog, vinvisita, visita, ciunombre, vinlongitud, vinlatitud, vinzona)
VALUES ('800100200', '01', 'TIENDA LA ESQUINA', 'CARRERA 5 # 10-20', '3000000001', '001', '30', '5000000', 'V01', '0',
  'SI', '1', '1', '01', '0', '0', 'CIUDAD UNO', '0', '0', '01'),
  ('800300400', '01', 'SUPERMERCADO CENTRAL', 'AVENIDA 3 # 4-5', '3000000002', '001', '15', '2000000', 'V01', '5',
  'SI', '2', '1', '01', '0', '0', 'CIUDAD UNO', '0', '0', '01');
INSERT INTO producto (codigo, nombre, iva, unidad, cantidad, catalogo, precio, descuento, factor, volumen, invini, bodega,
  marca, linea, impoconsumo, protipodes, prosnuni2, proequiva, promaxdcto, proclase)
VALUES ('P001', 'ARROZ 500G', '0', 'UND', '100', '01', '2500', '0', '1', '0.5', '100', '01', '01', '01', '0', '0', 'NO',
  '1', '10', '.'),
  ('P002', 'ACEITE 1L', '19', 'UND', '50', '01', '9800', '0', '1', '1', '50', '01', '01', '01', '0', '0', 'NO', '1', '10', '.');
INSERT INTO formapago (fpgcodigo, fpgnombre, fpgmindias, fpgmaxdias, fpgdescto) VALUES ('01', 'CONTADO', '0', '0', '0'),
  ('02', 'CREDITO', '1', '30', '0');
INSERT INTO cataventa (catcodigo, catnombre, catalias, catmindias, catmaxdias) VALUES ('01', 'GENERAL', 'GEN', '0', '30');
INSERT INTO linea (lincodigo, linnombre, linporc, lincontrol) VALUES ('01', 'ABARROTES', '0', '.');
INSERT INTO marca (marcodigo, marnombre, marporc, marcontrol) VALUES ('01', 'PROPIA', '0', '.');
INSERT INTO tipoevento (tpecodigo, tpenombre, tpetipo) VALUES ('01', 'VISITA', 'V'), ('02', 'NO COMPRA', 'V');
INSERT INTO vendedor (vencodigo, vennombre) VALUES ('V01', 'VENDEDOR UNO');
INSERT INTO ciudad (ciucodigo, ciunombre) VALUES ('001', 'CIUDAD UNO');

-- The stand-in's own tables.
-- Configuration codes of the maker's site (android_config.php).
INSERT INTO conf_codigo (codigo, nit, servidor, buscadia, online, gps) VALUES ('DEMO', '900123456', '127.0.0.1:8099/', 'SI', '0', '0');
-- The maker's admin users (android_register.php).
INSERT INTO admin_usuario (usuario, contra) VALUES ('ADM', 'clave');
-- Receivables (jv_cartera3.php; the app's 'cartera' table is built from them). Dates yyyy-MM-dd, plazo in days.
INSERT INTO cxc (cedula, sucursal, clase, tipo, numero, cuota, fecha, plazo, saldo, cuentas) VALUES
  ('800100200', '01', 'FV00', 'FV', '101', '1', '2025-01-10', '30', 150000, '1305.05'),
  ('800300400', '01', 'FV00', 'FV', '102', '1', '2025-02-01', '15', 80000, '1305.05');
-- Receipt concepts (jv_cuentas_doc.php); a name with "-" is a deduction.
INSERT INTO concepto (doc, cuenta, naturaleza, nombre) VALUES ('RC', '4210', 'C', 'INTERESES'), ('RC', '5305', 'D', '-DESCUENTO');
