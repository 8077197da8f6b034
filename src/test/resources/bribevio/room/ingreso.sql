-- Stand-in data for the login tests (Mng_Activity_iniTest): a configuration code whose company
-- server is reached through the JVM's proxy setting, the maker's admin user, seller V01 and its
-- company row.
INSERT INTO conf_codigo (codigo, nit, servidor, buscadia, online, gps) VALUES ('PRUEBA', '900123456', 'empresa.example/', 'SI', '0', '0');
INSERT INTO admin_usuario (usuario, contra) VALUES ('ADM', 'clave');
INSERT INTO admin_usuario (usuario, contra) VALUES ('ADM', 'mi clave+1');
INSERT INTO usuario (usucodigo, usucontra, usunombre, usuactivo, usutipo, usuvende, usudocumen, usucatvent, usubloqcat,
  usunumero, fechasincro, usunumrec, usuvolumen, usuagenda, usuimprime, usudocfac, usunumfac, usudocdev, usunumdev, usucedula)
VALUES ('V01', '1234', 'VENDEDOR UNO', 'SI', 'VENDEDOR', 'V01', 'PD', '01', '0', '1', '.', '1', '.', '0', '0', 'FV', '1', 'DV', '1', '80000001');
INSERT INTO empresa (empempresa, empnit, empdirec, emptelef, empmsjfac1, empmsjfac2, empresolu, empimpuest, empmsjped,
  empctacart, empcartven, empclsrec, empdocrec, empclsfac, empdocfac, empchars, empclsped, empdocped, empmsjini,
  empusuario, empcodemp, emptipoimp, empdescmax, empgps, empbusaut, empinfaut, empmsjrec, emptipbus, empbodegas,
  empmensaje, empconfig, empnotacab)
VALUES ('DISTRIBUIDORA EJEMPLO', '900123456-1', 'CALLE 1', '6010000000', '.', '.', 'RES 1', '.', '.', '1305', '30', '0000',
  'RC', 'FV00', 'FV', '3', '0000', 'PD', '.', 'V01', '01', '1', '10', '0', '0', '0', '.', '1', '.', '0',
  'caronl=1,facoff=1,pedoff=1', '.');
INSERT INTO vinculado (vincedula, vinsucur, vinnombre, vindirecci, vintelefon, vinciudad, vinplazo, vincupo, vinvende,
  vindcto_c1, vinactivo, vinruta, vinrutatur, vincatalog, vinvisita, visita, ciunombre, vinlongitud, vinlatitud, vinzona)
VALUES ('800100200', '01', 'TIENDA LA ESQUINA', 'CARRERA 5', '3000000001', '001', '30', '5000000', 'V01', '0', 'SI', 'LUN',
  '1', '01', '0', '0', 'CIUDAD UNO', '0', '0', '01');
