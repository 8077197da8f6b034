CREATE TABLE usuario (usucodigo TEXT, usucontra TEXT, usunombre TEXT, usuactivo TEXT, usutipo TEXT, usuvende TEXT,
  usudocumen TEXT, usucatvent TEXT, usubloqcat TEXT, usunumero TEXT, fechasincro TEXT, longitud TEXT, latitud TEXT,
  usunumrec TEXT, usutiprec TEXT, usupuerto TEXT, usuvolumen TEXT, usuagenda TEXT, usuimprime TEXT, usuclsped TEXT,
  usudocped TEXT, usuclsrec TEXT, usudocrec TEXT, usuclsfac TEXT, usudocfac TEXT, usunumfac TEXT,
  usuclsdev TEXT DEFAULT '.', usudocdev TEXT DEFAULT '.', usunumdev TEXT DEFAULT '1', usucedula TEXT DEFAULT '.');
CREATE TABLE pedido (pedtipo TEXT, pednumero TEXT, pedvincula TEXT, pedsucur TEXT, pednombre TEXT, pedfecha TEXT,
  pedplazo TEXT, pedvende TEXT, pedactivo TEXT, pednota TEXT, pedcatalog TEXT, pedfechora TEXT, peddescuen TEXT,
  pedlong TEXT, pedlati TEXT, pedfpago TEXT, pedomite TEXT, pedrectipo TEXT, pedrecnum TEXT, pedcanal TEXT,
  pedvalor TEXT, pedtipodoc TEXT, pedfechaent TEXT DEFAULT '2018-01-01', pedzona TEXT DEFAULT '01',
  pedimpreso TEXT DEFAULT '3', pedcontrol TEXT DEFAULT '0');
CREATE TABLE pedidodt (pddtipo TEXT, pddnumero TEXT, pddreg TEXT, pddproduct TEXT, pddnombre TEXT, pddcant_pd TEXT,
  pddcambio TEXT, pddunidad TEXT, pddprecio TEXT, pddcatalog TEXT, pddbajado TEXT, pddbajafec TEXT, pddporiva TEXT,
  pddpreciob TEXT, pddvolumen TEXT, pddadd TEXT, pddorden TEXT, pddimpoco TEXT, pddtipodoc TEXT, pddbodega TEXT,
  pdddesc TEXT, pddnota TEXT DEFAULT '');
CREATE TABLE recibo (rectipo TEXT, recnumero TEXT, recvincula TEXT, recsucur TEXT, recnombre TEXT, rectotal TEXT,
  recfecha TEXT, recvende TEXT, recestado TEXT, recnota TEXT, recchebanc TEXT, recchenume TEXT, recchecuent TEXT,
  recchefech TEXT, reccheval TEXT, recefeval TEXT, recfechora TEXT, recdescuadre TEXT, reccanal TEXT,
  recimpreso TEXT, reccontrol TEXT);
CREATE TABLE recibodt (dtrtipo TEXT, dtrnumero TEXT, dtrreg TEXT, dtrtipofac TEXT, dtrnumfact TEXT, dtrvalor TEXT,
  dtrestado TEXT, dtrvalorini TEXT, dtrtipcre TEXT, dtrcanal TEXT);
CREATE TABLE evento (evecliente TEXT, eveclinomb TEXT, evesucur TEXT, evetipo TEXT, evenota TEXT, evefecha TEXT,
  evevende TEXT, eveestado TEXT, evedoc TEXT, eveproducto TEXT DEFAULT '.');
