CREATE TABLE producto (codigo TEXT, nombre TEXT, iva TEXT, unidad TEXT, cantidad TEXT, catalogo TEXT, precio TEXT,
  descuento TEXT, factor TEXT, volumen TEXT, invini TEXT, bodega TEXT, marca TEXT, linea TEXT, impoconsumo TEXT,
  protipodes TEXT, prosnuni2 TEXT, proequiva TEXT, promaxdcto TEXT, proclase TEXT);
CREATE TABLE vindescto (vctvincula TEXT, vctvingrp TEXT, vctcatvta TEXT, vctlinea TEXT, vctmarca TEXT, vctprovee TEXT,
  vctproduct TEXT, vctdcto1 TEXT, vctdcto2 TEXT, vctprecio TEXT, vctfecini TEXT, vctfecfin TEXT, vctestado TEXT,
  vctactivo TEXT, vctdcto1mx TEXT, vctvolsn TEXT, vctccosto TEXT, vctdestino TEXT, vctsucurs TEXT, vctzona TEXT,
  vctsucvin TEXT);
CREATE TABLE vinculado (vincedula TEXT, vinsucur TEXT, vinnombre TEXT, vindirecci TEXT, vintelefon TEXT, vinciudad TEXT,
  vinplazo TEXT, vincupo TEXT, vinvende TEXT, vindcto_c1 TEXT, vinactivo TEXT, vinruta TEXT, vinrutatur TEXT,
  vincatalog TEXT, vinvisita TEXT, visita TEXT, ciunombre TEXT, vinlongitud TEXT, vinlatitud TEXT, vinzona TEXT);
CREATE TABLE cataventa (catcodigo TEXT, catnombre TEXT, catalias TEXT, catmindias TEXT, catmaxdias TEXT);
CREATE TABLE formapago (fpgcodigo TEXT, fpgnombre TEXT, fpgmindias TEXT, fpgmaxdias TEXT, fpgdescto TEXT);
CREATE TABLE agenda (agdcedula TEXT, agdsuc TEXT, agdfecha TEXT);
CREATE TABLE cartera (carvincula TEXT, carclase TEXT, cartipodoc TEXT, carnumedoc TEXT, carcuota TEXT, carfecha TEXT,
  carfecini TEXT, carplazo TEXT, carvalor TEXT, cardiasven TEXT, carsucur TEXT);
CREATE TABLE linea (lincodigo TEXT, linnombre TEXT, linporc TEXT, lincontrol TEXT);
CREATE TABLE marca (marcodigo TEXT, marnombre TEXT, marporc TEXT, marcontrol TEXT);
CREATE TABLE mensaje (msjidmensaje TEXT, msjenviado TEXT, msjnombre TEXT, msjmensaje TEXT, msjdestino TEXT,
  msjtipo TEXT, msjfechaing TEXT, msjestado TEXT);
CREATE TABLE profiltro (filcodigo TEXT, filnombre TEXT, filconsulta TEXT);
CREATE TABLE prolinea (lincodigo TEXT, linnombre TEXT, linconsulta TEXT);
CREATE TABLE ruterocab (rtcempresa TEXT, rtcclase TEXT, rtctipo TEXT, rtccodigo TEXT, rtcnombre TEXT, rtcfecini TEXT,
  rtcfecent TEXT, rtcvincula TEXT, rtcsucurs TEXT, rtcdestino TEXT, rtcccosto TEXT, rtcruta TEXT, rtcvehicu TEXT,
  rtcbodega TEXT, rtcestado TEXT, rtcactivo TEXT);
CREATE TABLE ruterodoc (rdcempresa TEXT, rdcclase TEXT, rdctipo TEXT, rdccodigo TEXT, rdcdocclas TEXT, rdcdoctipo TEXT,
  rdcdocnum TEXT, rdcvincula TEXT, rdcsucvin TEXT, rdcfecdoc TEXT, rdcvalor TEXT, rdcfecent TEXT, rdcciudad TEXT,
  rdcbarrio TEXT, rdcdirecci TEXT, rdctelefon TEXT, rdcruta TEXT, rdcpeso TEXT, rdcvende TEXT, rdcestado TEXT,
  rdcvinnombre TEXT, rdcciunombre TEXT);
CREATE TABLE ruterodocmov (rdmempresa TEXT, rdmclase TEXT, rdmvinkey TEXT, rdmtipodoc TEXT, rdmnumedoc TEXT, rdmreg TEXT,
  rdmcuenta TEXT, rdmbodega TEXT, rdmproduct TEXT, rdmcanti_o TEXT, rdmunidad TEXT, rdmparci_o TEXT);
CREATE TABLE tipoevento (tpecodigo TEXT, tpenombre TEXT, tpetipo TEXT);
CREATE TABLE vinmarca (vmvinculado TEXT, vmmarca TEXT, vmdesc TEXT);
CREATE TABLE escala (escprocod TEXT, esccatalo TEXT, escvalmin TEXT, escvalmax TEXT, escprecio TEXT, orden TEXT);
CREATE TABLE empresa (empempresa TEXT, empnit TEXT, empdirec TEXT, emptelef TEXT, empmsjfac1 TEXT, empmsjfac2 TEXT,
  empresolu TEXT, empimpuest TEXT, empmsjped TEXT, empctacart TEXT, empcartven TEXT, empclsrec TEXT, empdocrec TEXT,
  empclsfac TEXT, empdocfac TEXT, empchars TEXT, empclsped TEXT, empdocped TEXT, empmsjini TEXT, empusuario TEXT,
  empcodemp TEXT, emptipoimp TEXT, empdescmax TEXT, empgps TEXT, empbusaut TEXT, empinfaut TEXT, empmsjrec TEXT,
  emptipbus TEXT, empbodegas TEXT, empmensaje TEXT, empconfig TEXT, empnotacab TEXT);
CREATE TABLE imei (imecodigo TEXT);
CREATE TABLE ciudad (ciucodigo TEXT, ciunombre TEXT);
CREATE TABLE vendedor (vencodigo TEXT, vennombre TEXT);
