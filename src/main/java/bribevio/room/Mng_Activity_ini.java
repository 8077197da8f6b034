package bribevio.room;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import bribevio.room.data.config;
import bribevio.room.data.configDataSource;
import bribevio.room.data.mb_empresa;
import bribevio.room.data.mb_empresaDataSource;
import bribevio.room.data.mb_evento;
import bribevio.room.data.mb_eventoDataSource;
import bribevio.room.data.mb_imei;
import bribevio.room.data.mb_imeiDataSource;
import bribevio.room.data.mb_pedidoDataSource;
import bribevio.room.data.mb_pedidodtDataSource;
import bribevio.room.data.mb_usuario;
import bribevio.room.data.mb_usuarioDataSource;
import bribevio.room.utils.UpdateApp;

public class Mng_Activity_ini extends Activity {
	private Button btn_aceptar,btn_cancelar, btn_aceptar_conf,btn_cancelar_conf,btn_actualizar;	
	private EditText txtusuario,txtcontrasena,txtvendedor,txtconfiguracion;
	private TextView lbini;

    public mb_usuario usuario;
    private mb_usuarioDataSource Usuario_datasource;
    private mb_empresaDataSource empresaDataSource;
    private mb_empresa empresa_act;

	private utilidades _utilidades;
    private Mng_application appState;
    private configDataSource datasource;
	private Context mContext;
	private LinearLayout ll_config;	
	private String ruta_serv;
    private config reg;
    //------NOTIFICATIONS------
	private NotificationManager mNotificationManager;
	private int notificationID = 100;
	private int numMessages = 0;
	private int selected=0;
	private int buffKey=0;
    private int validado=0;
	//------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.main);
        btn_aceptar = (Button) findViewById(R.id.btn_aceptar);
	    btn_cancelar = (Button) findViewById(R.id.btn_cancelar);
	    txtusuario = (EditText) findViewById(R.id.txtusuario);
	    txtcontrasena = (EditText) findViewById(R.id.txtcontrasena);
	    btn_actualizar = (Button) findViewById(R.id.btn_actualizar);
	    btn_aceptar_conf = (Button) findViewById(R.id.btn_aceptar_conf);
		btn_cancelar_conf = (Button) findViewById(R.id.btn_cancelar_conf);
		txtvendedor = (EditText) findViewById(R.id.txtvendedor);
		txtconfiguracion = (EditText) findViewById(R.id.txtconfiguracion);
		ll_config = (LinearLayout) findViewById(R.id.ll_config);
	
		appState = ((Mng_application)getApplicationContext());
		_utilidades = new utilidades();
	  mContext=this;
	  ruta_serv = "";
	  ll_config.setVisibility(View.GONE);
	
	txtcontrasena.setOnKeyListener(new EditText.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
				
			    return true;
			}
			return false;
		}
	});
	
	txtusuario.setOnKeyListener(new EditText.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
				
			    return true;
			}
			return false;
		}
	});
	
	 btn_cancelar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onDestroy();
			}
		 });

	 btn_aceptar.setOnClickListener(new View.OnClickListener() {
		 public void onClick(View v) { 
    			
 			 if ( ! (txtusuario.getText().toString().trim().equals("ADM") || txtusuario.getText().toString().trim().equals("adm")  ) ) {
 					 Intent startServiceIntent = new Intent(mContext, ServiceCommunicator.class);
 					 mContext.startService(startServiceIntent);
 			   }
 			 
 			 java.util.Date today= new java.util.Date();
 			 _utilidades = new utilidades();
 			

 			 Calendar calendario = Calendar.getInstance();
 			 calendario.setTime(today);
 			 
 			 	// Claves del dia derivadas de la fecha
 			 	Integer wmes = (calendario.get(Calendar.MONTH)+1)*7; 
 			 	Integer wdia = calendario.get(Calendar.DAY_OF_MONTH)*2;
 			 	Integer wdiames = calendario.get(Calendar.DAY_OF_MONTH);
 			 	Integer diam = wdiames * Integer.parseInt(_utilidades.DiaSemana()); 
 			 	String vardescarga = "qs" + wmes.toString()  + wdia.toString() ;
 			 	String varADM = "qs" + diam.toString() + wmes.toString();
 			 	
 				if (txtusuario.getText().toString().trim().equals(varADM)) { 
							
 		 				TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
 		 				String imei = mngr.getDeviceId();
 		 				String tele = mngr.getLine1Number();
			
 		 				//Si el archivo no existe lo crea
 						if (! _utilidades.databaseExistFile(mContext,"quality.db")) {
 							datasource = new configDataSource(mContext);
 							datasource.open();
 							datasource.createConfg("", "", tele, ".", "1", "", "SI", "NO",".");
 							datasource.close();
 						}
			
 						database_ini();
 				} else if (txtusuario.getText().toString().trim().equals(vardescarga) ) {

 					if (_utilidades.databaseValid(mContext,"mng_db1.db3",1)) {
 						datasource = new configDataSource(mContext);
 						datasource.open();
 						
 						TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
 						String imei = mngr.getDeviceId();
 						String tele = mngr.getLine1Number();
 						List<config> values = datasource.getAllConfig();
 						config reg = values.get(0);
 						appState.setMac_equipo(imei);
 						appState.setUrl_servidor("http://" + reg.getServidor().toString());
 						appState.setUrl_servidorOnline("http://" + reg.getServidoronline().toString());
 						appState.setTel_equipo(tele);
 						appState.setTip_cliente(reg.getOnline());
 						appState.setVar_codven(reg.getVendedor());

 						validado = 1;
 						datasource.close();	
 					} else {
 						Toast.makeText(getApplicationContext(),"Debe descargar la base de datos principal para el usuario.",Toast.LENGTH_LONG).show();							
 					}
 					
 					Random randomic = new Random();					
 					
 					Toast.makeText(getApplicationContext(),"Descargando Catálogos Usr:"+appState.getVar_codven(),Toast.LENGTH_LONG).show();
 					_utilidades = new utilidades();
 					try {
 						String res = _utilidades.consulta_Web_ent(appState.getUrl_servidor()+"and_check_conexion.php?ran="+String.valueOf(randomic.nextInt(100)));
 						if ( res != null )
 							if ( res.equals("SI") ) {
 					   			String url = appState.getUrl_servidor().trim()+"sqlite_mng"+appState.getVar_codven()+".png";
 					   			
 			                    _utilidades.downloadFile(url,mContext,"mng_db2.db3","Descargando Catálogos");

 							}
 					} catch (Exception e1) {				
 						e1.printStackTrace();
 					}
 					
 				} else if ( txtusuario.getText().toString().trim().equals("setupuser") &&
 						txtcontrasena.getText().toString().trim().equals("SETUP_PASSWORD_PLACEHOLDER")) {
								
 					ll_config.setVisibility(View.VISIBLE);
								
 				} else if ( !(txtusuario.getText().toString().trim().equals("ADM") || txtusuario.getText().toString().trim().equals("adm") )  ) {
 					//---------Cargar Datos---------
 					if (_utilidades.databaseExistFile(mContext,"quality.db")) {
 						if ( _utilidades.databaseValid(mContext,"mng_db1.db3",1)) {
 							datasource = new configDataSource(mContext);
 							datasource.open();
 							
 							TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
 							String imei = mngr.getDeviceId();
 							String tele = mngr.getLine1Number();
 							List<config> values = datasource.getAllConfig();
 							config reg = values.get(0);
 							appState.setMac_equipo(imei);
 							appState.setUrl_servidor("http://" + reg.getServidor().toString());
 							appState.setUrl_servidorOnline("http://" + reg.getServidoronline().toString());

 							appState.setTel_equipo(tele);					
 							appState.setTip_cliente(reg.getOnline());

 							validado = 1;
 							datasource.close();	
 						} else {
 							Toast.makeText(getApplicationContext(),"Debe descargar la base de datos principal para el usuario.",Toast.LENGTH_LONG).show();							
 						}
 					} else {
 						Toast.makeText(getApplicationContext(),"Debe registrar la configuración principal.",Toast.LENGTH_LONG).show();
 					}
 					if (   ( appState.getUrl_servidor().toString().length() > 15) && (validado > 0) ) {
 						mb_usuarioDataSource updateDataSource = new mb_usuarioDataSource(mContext);																	
 						updateDataSource.open();
 						
 						if ( !updateDataSource.isFieldExist("usuclsdev")) 
 							updateDataSource.update_usu_ver1();
 						updateDataSource.close();
								
 						//DEVOLUCIONES
 						if ( !_utilidades.databaseTablaExiste(mContext, "mng_db1.db3", "devolucion")) {
 							updateDataSource = new mb_usuarioDataSource(mContext);																	
 							updateDataSource.open();																				
 							updateDataSource.crear_devoluciones();								
 							updateDataSource.close();
 						}
						   
 						Usuario_datasource = new mb_usuarioDataSource(mContext);																	
 						Usuario_datasource.open();
 						//parametro usuario contr
 						usuario = Usuario_datasource.getConsUsuario(txtusuario.getText().toString(),txtcontrasena.getText().toString());
 						Usuario_datasource.close();
							
 						if (usuario != null ) {
			                	appState.setVar_user(usuario.getUsucodigo());
			                	appState.setUsuario(usuario.getUsucodigo());
			                	appState.setVar_usernombre(usuario.getUsunombre());
			                	appState.setVar_contr(usuario.getUsucontra());
			                	appState.setVar_tipodoc(usuario.getUsudocumen());
			                	appState.setVar_tiporec(usuario.getUsunumrec());
			                	appState.setVar_tipouser(usuario.getUsutipo());
			                	appState.setVar_codven(usuario.getUsuvende());	
			                	appState.setUsucataventas(usuario.getUsucatvent());
			                	appState.setUsuvolumen(usuario.getUsuvolumen());
			                	appState.setUsubloqcat(usuario.getUsubloqcat());
			                	appState.setUsuagenda(usuario.getUsuagenda());	
			                	appState.setUsuimprime(usuario.getUsuimprime());
			                	appState.setUsucedula(usuario.getUsucedula());
			                	appState.setUsucedula(usuario.getUsucedula());
			                	appState.setVar_usuclsdev(usuario.getUsuclsdev());
			                	appState.setVar_usudocdev(usuario.getUsudocdev());

			                	appState.setVar_date(appState.getDateFormat().format(today)); 

			                	if (_utilidades.databaseValid(mContext,"mng_db2.db3",2)) {
									mb_eventoDataSource eventoUpdateDataSource = new mb_eventoDataSource(mContext);																	
									eventoUpdateDataSource.open();
									
									if ( !eventoUpdateDataSource.isFieldExist("eveproducto")) 
										eventoUpdateDataSource.update_ver1();
									eventoUpdateDataSource.close();
																		
			                		//EMPRESA
			                		empresaDataSource = new mb_empresaDataSource(mContext);																	
			                		empresaDataSource.open();
			                		empresa_act = empresaDataSource.getConsulta_user(appState.getVar_user());							                			
			                		empresaDataSource.close();

			                		appState.setVar_notaini(empresa_act.getEmpmsjini());
	
			                		appState.setUsunotafac(empresa_act.getEmpmsjfac1());

			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("busvin=") ) 
			                	    	appState.setVar_busc_vin(empresa_act.getEmpconfig().substring(  empresa_act.getEmpconfig().indexOf("busvin=")+7 , empresa_act.getEmpconfig().indexOf("busvin=")+10 ));
			                	    else
			                			appState.setVar_busc_vin(".");							                			           

			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("caronl=") ) 
			                	    	appState.setVar_caronl(empresa_act.getEmpconfig().substring(  empresa_act.getEmpconfig().indexOf("caronl=")+7 , empresa_act.getEmpconfig().indexOf("caronl=")+8 ));
			                	    else
			                			appState.setVar_caronl("0");							                			           

			                	    //facoff
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("facoff=") ) 
			                	    	appState.setVar_facoff(empresa_act.getEmpconfig().substring(  empresa_act.getEmpconfig().indexOf("facoff=")+7 , empresa_act.getEmpconfig().indexOf("facoff=")+8 ));
			                	    else
			                			appState.setVar_facoff("0");							                			           

		                	    	//usudno
		                	    	if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("usudno=") ) {
		                	    		String[] configpar = empresa_act.getEmpconfig().split(",");
		                	    		for (int i = 0; i < configpar.length ; i++) 
		                	    			if ( configpar[i].toString().contains("usudno=") )
		                	    				appState.setVar_usudno(configpar[i].toString().substring(configpar[i].toString().indexOf("=")+1, configpar[i].toString().length()));							                	    			
		                	    	} else
		                    			appState.setVar_usudno("0");							                			           
		                	    	
			                	    //ctrldes
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("ctrldes=") ) 
			                	    	appState.setVar_ctrldes(empresa_act.getEmpconfig().substring(  empresa_act.getEmpconfig().indexOf("ctrldes=")+8 , empresa_act.getEmpconfig().indexOf("ctrldes=")+9 ));
			                	    else
			                			appState.setVar_ctrldes("0");							                			           

			                	    //ctrlinv
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("ctrlinv=") ) 
			                	    	appState.setVar_ctrlinv(empresa_act.getEmpconfig().substring(  empresa_act.getEmpconfig().indexOf("ctrlinv=")+8 , empresa_act.getEmpconfig().indexOf("ctrlinv=")+9 ));
			                	    else
			                			appState.setVar_ctrlinv("0");							                			           

			                	    //pedoff
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("pedoff=") ) 
			                	    	appState.setVar_pedoff(empresa_act.getEmpconfig().substring(  empresa_act.getEmpconfig().indexOf("pedoff=")+7 , empresa_act.getEmpconfig().indexOf("pedoff=")+8 ));
			                	    else
			                			appState.setVar_pedoff("1");							                			           

			                	    //und2
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("und2=") ) 
			                	    	appState.setVar_und2(empresa_act.getEmpconfig().substring(  empresa_act.getEmpconfig().indexOf("und2=")+5 , empresa_act.getEmpconfig().indexOf("und2=")+6 ));
			                	    else
			                			appState.setVar_und2("0");							                			           

			                	    //polcar
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("polcar=") ) 
			                	    	appState.setUsupolcar(empresa_act.getEmpconfig().substring(  empresa_act.getEmpconfig().indexOf("polcar=")+7 , empresa_act.getEmpconfig().indexOf("polcar=")+8 ));
			                	    else
			                			appState.setUsupolcar("0");							                			           
			                	    
			                	    //poppro
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("poppro=") ) 
			                	    	appState.setVar_poppro(empresa_act.getEmpconfig().substring(  empresa_act.getEmpconfig().indexOf("poppro=")+7 , empresa_act.getEmpconfig().indexOf("poppro=")+8 ));
			                	    else
			                			appState.setVar_poppro("0");							                			           

			                	    //bloqgps
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("bloqgps=") ) 
			                	    	appState.setVar_bloqgps(empresa_act.getEmpconfig().substring(  empresa_act.getEmpconfig().indexOf("bloqgps=")+8 , empresa_act.getEmpconfig().indexOf("bloqgps=")+9 ));
			                	    else
			                			appState.setVar_bloqgps("0");							                			           

			                	    //lbcan
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("lbcan=") ) 
			                	    	appState.setVar_lbcan(empresa_act.getEmpconfig().substring(  empresa_act.getEmpconfig().indexOf("lbcan=")+6 , empresa_act.getEmpconfig().indexOf("lbcan=")+7 ));
			                	    else
			                			appState.setVar_lbcan("1");							                			           

			                	    //lbund2
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("lbund2=") ) 
			                	    	appState.setVar_lbund2(empresa_act.getEmpconfig().substring(  empresa_act.getEmpconfig().indexOf("lbund2=")+7 , empresa_act.getEmpconfig().indexOf("lbund2=")+8 ));
			                	    else
			                			appState.setVar_lbund2("1");							                			           
							                	    
			                	    //sincaut
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("sincaut=") ) 
			                	    	appState.setVar_sincaut(empresa_act.getEmpconfig().substring(  empresa_act.getEmpconfig().indexOf("sincaut=")+8 , empresa_act.getEmpconfig().indexOf("sincaut=")+9 ));
			                	    else
			                			appState.setVar_sincaut("0");							                			           

			                	    //pingseg
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("pingseg=") ) 
			                	    	appState.setVar_pingseguimiento(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("pingseg=")+8 , empresa_act.getEmpconfig().indexOf("pingseg=")+9 ));
			                	    else
			                			appState.setVar_pingseguimiento("0");

			                	    //prorep
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("prorep=")) 
			                	    	appState.setVar_prorep(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("prorep=")+7 , empresa_act.getEmpconfig().indexOf("prorep=")+8 ));
			                	    else
			                			appState.setVar_prorep("1");

			                	    //blqdes
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("blqdes=") ) 
			                	    	appState.setVar_blqdes(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("blqdes=")+7 , empresa_act.getEmpconfig().indexOf("blqdes=")+8 ));
			                	    else
			                			appState.setVar_blqdes("1");							                			           
			                			       							                	    
			                	    //proimg
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("proimg=")) 
			                	    	appState.setVar_proimg(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("proimg=")+7 , empresa_act.getEmpconfig().indexOf("proimg=")+8 ));
			                	    else
			                			appState.setVar_proimg("0");

			                	    //fpag
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("fpag=")) 
			                	    	appState.setVar_fpag(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("fpag=")+5 , empresa_act.getEmpconfig().indexOf("fpag=")+6 ));
			                	    else
			                			appState.setVar_fpag("0");
			                	    
										
			                	    //catsvin
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("catsvin=")) 
			                	    	appState.setVar_catsvin(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("catsvin=")+8 , empresa_act.getEmpconfig().indexOf("catsvin=")+9 ));
			                	    else
			                			appState.setVar_catsvin("0");							                			           

			                	    //poldes
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("poldes=")) 
			                	    	appState.setVar_poldes(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("poldes=")+7 , empresa_act.getEmpconfig().indexOf("poldes=")+8 ));
			                	    else
			                			appState.setVar_poldes("0");

			                	    //desvin
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("desvin=")) 
			                	    	appState.setVar_desvin(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("desvin=")+7 , empresa_act.getEmpconfig().indexOf("desvin=")+8 ));
			                	    else
			                			appState.setVar_desvin("0");

			                	    //pos
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("pos=")) 
			                	    	appState.setVar_POS(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("pos=")+4 , empresa_act.getEmpconfig().indexOf("pos=")+5 ));
			                	    else
			                			appState.setVar_POS("0");

			                	    //dispos
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("dispos=")) 
			                	    	appState.setVar_dispos(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("dispos=")+7 , empresa_act.getEmpconfig().indexOf("dispos=")+8 ));
			                	    else
			                			appState.setVar_dispos("0");

			                	    //predef
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("predef=")) 
			                	    	appState.setVar_predef(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("predef=")+7 , empresa_act.getEmpconfig().indexOf("predef=")+8 ));
			                	    else
			                	    	appState.setVar_predef("0");

			                	    //scmenu
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("scmenu=")) 
			                	    	appState.setVar_scmenu(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("scmenu=")+7 , empresa_act.getEmpconfig().indexOf("scmenu=")+8 ));
			                	    else
			                			appState.setVar_scmenu("0");

			                	    //fecent
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("fecent=")) 
			                	    	appState.setVar_fecent(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("fecent=")+7 , empresa_act.getEmpconfig().indexOf("fecent=")+8 ));
			                	    else
			                	    	appState.setVar_fecent("0");

			                	    //doczona
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("doczona=")) 
			                	    	appState.setVar_doczona(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("doczona=")+8 , empresa_act.getEmpconfig().indexOf("doczona=")+9 ));
			                	    else
			                	    	appState.setVar_doczona("0");
			                	    
			                	    //catcrld
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("catcrld=")) 
			                	    	appState.setVar_catcrld(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("catcrld=")+8 , empresa_act.getEmpconfig().indexOf("catcrld=")+9 ));
			                	    else
			                	    	appState.setVar_catcrld("0");
										
			                	    //vencon
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("vencon=")) 
			                	    	appState.setVar_vencon(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("vencon=")+7 , empresa_act.getEmpconfig().indexOf("vencon=")+8 ));
			                	    else
			                	    	appState.setVar_vencon("0");
			                	    
			                	    //blqplz
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("blqplz=")) 
			                	    	appState.setVar_blqplz(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("blqplz=")+7 , empresa_act.getEmpconfig().indexOf("blqplz=")+8 ));
			                	    else
			                	    	appState.setVar_blqplz("0");

			                	    //obseq
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("obseq=")) 
			                	    	appState.setVar_obseq(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("obseq=")+6 , empresa_act.getEmpconfig().indexOf("obseq=")+7 ));
			                	    else
			                	    	appState.setVar_obseq("0");
			                	    
			                	    //maximp
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("maximp=")) {
			                	    	Integer valmax = Integer.parseInt(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("maximp=")+7 , empresa_act.getEmpconfig().indexOf("maximp=")+8 ));
			                	    	appState.setVar_maximp(valmax);			                	    		
			                	    } else
			                	    	appState.setVar_maximp(3);
			                	    
			                	    //ctlimei
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("ctlimei=")) 
			                	    	appState.setVar_ctlimei(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("ctlimei=")+8 , empresa_act.getEmpconfig().indexOf("ctlimei=")+9 ));
			                	    else
			                	    	appState.setVar_ctlimei("0");

			                	    //1doccar
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("1doccar=")) 
			                	    	appState.setVar_1doccar(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("1doccar=")+8 , empresa_act.getEmpconfig().indexOf("1doccar=")+9 ));
			                	    else
			                	    	appState.setVar_1doccar("0");
										
			                	    //ivain
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("ivain=")) 
			                	    	appState.setVar_ivain(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("ivain=")+6 , empresa_act.getEmpconfig().indexOf("ivain=")+7 ));
			                	    else
			                	    	appState.setVar_ivain("0");

			                	    //impcons
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("impcons=")) 
			                	    	appState.setVar_impconsu(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("impcons=")+8 , empresa_act.getEmpconfig().indexOf("impcons=")+9 ));
			                	    else
			                	    	appState.setVar_impconsu("0");
			                	    
			                	    //tpipo
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("tpipo=") ) {
			                	    	String[] configpar = empresa_act.getEmpconfig().split(",");
			                	    	for (int i = 0; i < configpar.length ; i++) 
			                	    		if ( configpar[i].toString().contains("tpipo=") )
			                	    			appState.setVar_tpipo(configpar[i].toString().substring(configpar[i].toString().indexOf("=")+1, configpar[i].toString().length()));							                	    			
			                	    } else
			                	    	appState.setVar_tpipo("0");

			                	    //desgen
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("desgen=")) 
			                	    	appState.setVar_desgen(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("desgen=")+7 , empresa_act.getEmpconfig().indexOf("desgen=")+8 ));
			                	    else
			                	    	appState.setVar_desgen("0");

			                	    //carmulc
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("carmulc=")) 
			                	    	appState.setVar_carmulc(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("carmulc=")+8 , empresa_act.getEmpconfig().indexOf("carmulc=")+9 ));
			                	    else
			                	    	appState.setVar_carmulc("0");

			                	    //fpdes
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("fpdes=")) 
			                	    	appState.setVar_fpdesc(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("fpdes=")+6 , empresa_act.getEmpconfig().indexOf("fpdes=")+7 ));
			                	    else
			                	    	appState.setVar_fpdesc("0");

			                	    //ctrpdes
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("ctrpdes=")) 
			                	    	appState.setVar_ctrpdes(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("ctrpdes=")+8 , empresa_act.getEmpconfig().indexOf("ctrpdes=")+9 ));
			                	    else
			                	    	appState.setVar_ctrpdes("0");										

			                	    //dtnota
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("dtnota=")) 
			                	    	appState.setVar_dtnota(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("dtnota=")+7 , empresa_act.getEmpconfig().indexOf("dtnota=")+8 ));
			                	    else
			                	    	appState.setVar_dtnota("0");										

			                	    //ctrcost
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("ctrcost=")) 
			                	    	appState.setVar_ctrcost(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("ctrcost=")+8 , empresa_act.getEmpconfig().indexOf("ctrcost=")+9 ));
			                	    else
			                	    	appState.setVar_ctrcost("0");										

			                	    //ivaad
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("ivaad=")) 
			                	    	appState.setVar_ivaad(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("ivaad=")+6 , empresa_act.getEmpconfig().indexOf("ivaad=")+7 ));
			                	    else
			                	    	appState.setVar_ivaad("0");										

			                	    //fpctrl
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("fpctrl=")) 
			                	    	appState.setVar_fpctrl(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("fpctrl=")+7 , empresa_act.getEmpconfig().indexOf("fpctrl=")+8 ));
			                	    else
			                	    	appState.setVar_fpctrl("0");										

			                	    //facelec
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("facelec=")) 
			                	    	appState.setVar_facelec(empresa_act.getEmpconfig().substring(empresa_act.getEmpconfig().indexOf("facelec=")+8 , empresa_act.getEmpconfig().indexOf("facelec=")+9 ));
			                	    else
			                	    	appState.setVar_facelec("0");										

			                	    String[] configpar;
			                	    //prefij
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("prefij=") ) {
			                	    	configpar = empresa_act.getEmpconfig().split(",");
			                	    	for (int i = 0; i < configpar.length ; i++) 
			                	    		if ( configpar[i].toString().contains("prefij=") )
			                	    			appState.setVar_prefij(configpar[i].toString().substring(configpar[i].toString().indexOf("=")+1, configpar[i].toString().length()));							                	    			
			                	    } else
			                	    	appState.setVar_prefij(".");										
			                	    
									mb_pedidoDataSource pedidoDataSource = new mb_pedidoDataSource(mContext);
						   		    pedidoDataSource.open();
									if ( !pedidoDataSource.isFieldExist("pedfechaent")) 
										pedidoDataSource.update_pedidos_1();
									if ( !pedidoDataSource.isFieldExist("pedzona")) 
										pedidoDataSource.update_pedidos_2();										
									pedidoDataSource.close();
									pedidoDataSource = new mb_pedidoDataSource(mContext);
						   		    pedidoDataSource.open();
									if ( !pedidoDataSource.isFieldExist("pedimpreso")) 
										pedidoDataSource.update_pedidos_3();											
									pedidoDataSource.close();

									mb_pedidodtDataSource pedidodtDataSource = new mb_pedidodtDataSource(mContext);
						   		    pedidodtDataSource.open();
									if ( !pedidodtDataSource.isFieldExist("pddnota")) 
										pedidodtDataSource.update_pedidodt_1();
									pedidodtDataSource.close();
									
			                	    //pordg
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("pordg=") ) {
			                	    	configpar = empresa_act.getEmpconfig().split(",");
			                	    	for (int i = 0; i < configpar.length ; i++) 
			                	    		if ( configpar[i].toString().contains("pordg=") )
			                	    			appState.setVar_pordg(configpar[i].toString().substring(configpar[i].toString().indexOf("=")+1, configpar[i].toString().length()));							                	    			
			                	    } else
			                	    	appState.setVar_pordg("0.0");
										
			                	    //pesopro
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("pesopro=") ) {
			                	    	configpar = empresa_act.getEmpconfig().split(",");
			                	    	for (int i = 0; i < configpar.length ; i++) 
			                	    		if ( configpar[i].toString().contains("pesopro=") )
			                	    			appState.setVar_pesopro(configpar[i].toString().substring(configpar[i].toString().indexOf("=")+1, configpar[i].toString().length()));							                	    			
			                	    } else
			                	    	appState.setVar_pesopro("0");										

			                	    //canpro
			                	    if ( empresa_act.getEmpconfig() != null && empresa_act.getEmpconfig().contains("canpro=") ) {
			                	    	configpar = empresa_act.getEmpconfig().split(",");
			                	    	for (int i = 0; i < configpar.length ; i++) 
			                	    		if ( configpar[i].toString().contains("canpro=") )
			                	    			appState.setVar_canpro(Integer.valueOf(configpar[i].toString().substring(configpar[i].toString().indexOf("=")+1, configpar[i].toString().length())));							                	    			
			                	    } else
			                	    	appState.setVar_canpro(0);										
							    	
			                		appState.setRecclase(empresa_act.getEmpclsrec());
			                		appState.setRectipo(empresa_act.getEmpdocrec());
			                		appState.setRecnumero("0");										

			                		appState.setUsuempcodigo(empresa_act.getEmpcodemp());
			                		appState.setUsunotarec(empresa_act.getEmpmsjrec());

			                		appState.setEmpctacart(empresa_act.getEmpctacart());
			                		appState.setVar_temdescmaxrec(Integer.valueOf(empresa_act.getEmpdescmax()));

			                		appState.setVar_gps(empresa_act.getEmpgps());

			                		appState.setDoc_empresa(empresa_act.getEmpempresa());
			                		appState.setDoc_nit(empresa_act.getEmpnit());
			                		appState.setDoc_telefono(empresa_act.getEmptelef());
			                		appState.setDoc_direccion(empresa_act.getEmpdirec());
								    
			                		appState.setVar_busaut(empresa_act.getEmpbusaut());
			                		appState.setVar_infaut(empresa_act.getEmpinfaut());

			                		appState.setVar_chars(empresa_act.getEmpchars().trim());
			                		appState.setVar_tipbus(empresa_act.getEmptipbus().trim());												

			                		appState.setVar_usuclsped(empresa_act.getEmpclsped());
			                		appState.setVar_usudocped(empresa_act.getEmpdocped());
			                		
			                		appState.setVar_usuclsrec(empresa_act.getEmpclsrec());
			                		appState.setVar_usudocrec(empresa_act.getEmpdocrec());
			                		
			                		appState.setVar_usuclsfac(empresa_act.getEmpclsfac());
			                		appState.setVar_usudocfac(empresa_act.getEmpdocfac());

			                		appState.setEmpresolu(empresa_act.getEmpresolu().trim());
			                		appState.setEmptipoimp(empresa_act.getEmptipoimp().trim());
			                		appState.setEmpnotacab(empresa_act.getEmpnotacab().trim());
			                		appState.setEmpimpuest(empresa_act.getEmpimpuest().trim());								

			                		if ( empresa_act.getEmpbodegas() != null )
			                			if ( empresa_act.getEmpbodegas().length() > 1 )
			                				appState.setUsubodegas(empresa_act.getEmpbodegas());
			                			else
			                				appState.setUsubodegas(".");
			                		else
			                			appState.setUsubodegas(".");

			                		if ( empresa_act.getEmpmensaje() != null )
			                			if ( empresa_act.getEmpmensaje().length() > 1 )
			                				appState.setVar_mensajes(empresa_act.getEmpmensaje());
			                			else
			                				appState.setVar_mensajes("0");
			                		else
											appState.setVar_mensajes("0");
									
									TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
									String imei = mngr.getDeviceId();
									appState.setVar_imeicode(imei);

									mb_imei imei_act;
			                		if ( appState.getVar_ctlimei().equals("1")) {										
										mb_imeiDataSource imeiDataSource = new mb_imeiDataSource(mContext);
										imeiDataSource.open();
										imei_act = imeiDataSource.cons_imei(imei);
										imeiDataSource.close();
									} else {
										imei_act = new mb_imei();
										imei_act.setImecodigo("999999");
									}
									
									if ( imei_act != null ) {
										if ( imei_act.getImecodigo() != null) {
											Toast.makeText(getApplicationContext(),"Usuario: "+txtusuario.getText().toString().trim()+" verificado correctamente. ",Toast.LENGTH_LONG).show();
			                		
											if ( appState.getVar_tipouser().contains("CONDUCTOR")) 
												launchini_planilla();
											else
				                				if ( appState.getVar_ctrlinv().equals("1") ) {
				                					Log.e("----x1---------", "--------------");
				                					mb_eventoDataSource eventoDataSource = new mb_eventoDataSource(mContext);
				     								eventoDataSource.open();
				     								List<mb_evento> lista_eventos = eventoDataSource.eventos_fechaCtrlInv(appState.getDateFormat().format(today));
													eventoDataSource.close();

													if ( lista_eventos.size() > 0 )
														launchini();
													else
														launchini_inventarios();
				                				} else
				                					launchini();
										} else  {
											Toast.makeText(getApplicationContext(),"Error de seguridad en aplicación, verifique el IMEI: "+imei+"  No cuenta con permisos para esta aplicación. ",Toast.LENGTH_LONG).show();
										}
									} else {
										Toast.makeText(getApplicationContext(),"Error de seguridad en aplicación, verifique el IMEI: "+imei+"  No cuenta con permisos para esta aplicación. ",Toast.LENGTH_LONG).show();
									}
								} else {
									
									Random randomic = new Random();
								    
			                		try {
										String res = _utilidades.consulta_Web_ent(appState.getUrl_servidor()+"and_check_conexion.php?ran="+String.valueOf(randomic.nextInt(100)));
										
										if ( res != null )
					                			if ( res.equals("SI") ) {
									                	String url = appState.getUrl_servidor().trim()+"sqlite_mng"+appState.getVar_codven()+".png";

									                	_utilidades = new utilidades();
								                		_utilidades.downloadFile(url,mContext,"mng_db2.db3","# Descargando Catálogos");
					                			
					                			}
			                		} catch (Exception e1) {				
			                			e1.printStackTrace();
			                		}
								}
 						
 						} else {
 							Toast.makeText(getApplicationContext(),"Verifique usuario: "+txtusuario.getText().toString().trim()+" no es válido.",Toast.LENGTH_LONG).show();
 						}
 					} else {
 						Toast.makeText(getApplicationContext(),"Debe registrar un servidor valido",Toast.LENGTH_LONG).show();
 					}
    					   
 				} else {
 					TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
 					String imei = mngr.getDeviceId();
 					String tele = mngr.getLine1Number();
 					String rutaw = "http://www.vendorsite.example/android_register.php?usu="+_utilidades.formato_url(txtusuario.getText().toString().trim())+"&contra="+_utilidades.formato_url(txtcontrasena.getText().toString().trim())+"&imai="+imei+"&tele="+tele;

 					//Si el archivo no existe lo crea
 					if (! _utilidades.databaseExistFile(mContext,"quality.db")) {
 						datasource = new configDataSource(mContext);
 						datasource.open();
 						datasource.createConfg("", "", tele, ".", "1", "", "SI", "NO",".");
 						datasource.close();
 					}

 					try {
 						String[] resulcon = _utilidades.consulta_Web(rutaw);
 						if ( resulcon != null ) {
 							if ( resulcon[0].equals("SI") ) {
 								Toast.makeText(getApplicationContext(),"Usuario verificado",Toast.LENGTH_LONG).show();
 								database_ini();
 							} else
 								Toast.makeText(getApplicationContext(),"Verifique su usuario y contraseña.",Toast.LENGTH_LONG).show();
 						} else
 							Toast.makeText(getApplicationContext(),"Verifique su usuario y contraseña.",Toast.LENGTH_LONG).show();
 					} catch (Exception e1) {				
 						e1.printStackTrace();
 					}
 				}
		 }	
	 });
	 
	 btn_actualizar.setOnClickListener(new View.OnClickListener() {
		 public void onClick(View v) { 
			 
			 new AlertDialog.Builder(mContext).setTitle("Seguro de actualizar Manager Mobile ?"   ).setMessage("Podría borrar la información de la  versión actual.").setPositiveButton("SI", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	UpdateApp atualizaApp = new UpdateApp();
	            	atualizaApp.setContext(getApplicationContext());
	            	atualizaApp.execute(new String[]{"http://www.vendorhq.example/android/mng_offline.apk" , Environment.getExternalStorageDirectory().toString()});	
	            }
	        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            }
	        }).show();
	 		}
	 	});
	 
	 btn_cancelar_conf.setOnClickListener(new View.OnClickListener() {
		 public void onClick(View v) { 
			 ll_config.setVisibility(View.GONE);	
		 		}
		 	});
	 
	 btn_aceptar_conf.setOnClickListener(new View.OnClickListener() {
		 public void onClick(View v) { 
	
			TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		 	String tele = mngr.getLine1Number();

			String rutaw = "http://www.vendorhq.example/android/android_config.php?conf="+_utilidades.formato_url(txtconfiguracion.getText().toString().trim());														
      	
      	//Si el archivo no existe lo crea
			if (! _utilidades.databaseExistFile(mContext,"quality.db")) {
				datasource = new configDataSource(mContext);
				datasource.open();
				datasource.createConfg("", "", tele, ".", "1", "", "SI", "NO",".");
				datasource.close();
        	}
    		
			try {
				String[] resulcon = _utilidades.consulta_Web(rutaw);
				reg = new config();
				if ( resulcon[0].length() > 1) {
					reg.setId(1);
					reg.setNit(resulcon[0]);
					reg.setMac(tele);
					reg.setServidor(resulcon[1]);
					reg.setServidoronline(resulcon[1]);
					reg.setOnline(resulcon[3]);
					reg.setVendedor(txtvendedor.getText().toString().trim());
					reg.setBuscadia(resulcon[2]);
					reg.setGps(resulcon[4]);

					datasource = new configDataSource(mContext);
					datasource.UpdateEmp(reg);
					datasource.close();
							  
					ruta_serv = resulcon[1].toString();
			  		
					new AlertDialog.Builder(mContext).setTitle("Seguro de actualizar la base de datos principal?"   ).setMessage("Se borraran todos las facturas, recibos y eventos registrados.").setPositiveButton("SI", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			            	_utilidades = new utilidades();
				      		if ( ( reg.getVendedor() != null ) && ( (reg.getVendedor().length() > 1 ) && ( ( reg.getServidor() != null ) && ( reg.getServidor().length() > 1 ) )  ) ) {	
				
				      			Random randomic = new Random();
					  			_utilidades.sincronizar_bdlocal(mContext,"mng_db1.db3","http://"+reg.getServidor()+"descargar_db1.php?ven="+reg.getVendedor().trim()+"&ran="+randomic.nextInt(100));										    								
					  			Toast.makeText(getApplicationContext(),"Descarga de base de datos principal finalizada!!",Toast.LENGTH_LONG).show();
					  			_utilidades.sincronizar_bdlocal(mContext,"mng_db2.db3","http://"+reg.getServidor()+"descargar.php?ven="+reg.getVendedor().trim()+"&a="+randomic.nextInt(100));										    								
					  			Toast.makeText(getApplicationContext(),"Descarga de base de datos catálogos finalizada!!",Toast.LENGTH_LONG).show();
					 		   				
					  			txtconfiguracion.setText("");
					  			txtvendedor.setText("");
					  			txtusuario.setText("");
					  			txtcontrasena.setText("");
								
					  			ll_config.setVisibility(View.GONE);	
					  			
							 } else
								 Toast.makeText(getApplicationContext(),"El código de vendedor es incorrecto.",Toast.LENGTH_LONG).show();

			            }
			        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			            }
			        }).show();

		        	
				} else 
					Toast.makeText(getApplicationContext(),"Verifique los datos de configuración.",Toast.LENGTH_LONG).show();							
			} catch (Exception e) {				
				e.printStackTrace();
			}
		 }
	 	});
	 	  
	}//oncreat
	
	

	protected void launchini() 	   
   	{   
		Intent i = new Intent(Mng_Activity_ini.this, MB_vinculados.class);   
    	startActivity(i);   
    	Mng_Activity_ini.this.finish();

   	}
	
	protected void launchini_inventarios() 	   
   	{   

		Intent i = new Intent(Mng_Activity_ini.this, MB_inventarios.class);   
    	startActivity(i);   
    	Mng_Activity_ini.this.finish();
   	}
	
	protected void launchini_planilla() 	   
   	{   

		Intent i = new Intent(Mng_Activity_ini.this, MB_planillas.class);   
    	startActivity(i);   
    	Mng_Activity_ini.this.finish();
   	}

	
	protected void database_ini() 	   
   	{   
       	Intent i = new Intent(Mng_Activity_ini.this, MB_configuracion.class);   
       	startActivity(i);
   	}

	protected void abrirw() 	   
   	{   
		imprimir_example3(mContext);
   	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	   super.onConfigurationChanged(newConfig);
	}
	
	@Override
    protected void onDestroy() 
	{
        finish();     
        super.onDestroy();
    }

	protected void imprimir_example() {

	    try {
	    	if (Build.VERSION.SDK_INT > 9) {
	    		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	    		StrictMode.setThreadPolicy(policy);
	    	}
	    	
            Socket sock  = new Socket("192.168.223.1",Integer.valueOf(txtusuario.getText().toString().trim()) );
	        
            sock.setSoTimeout(3000);
            PrintWriter oStream = new PrintWriter(sock.getOutputStream());
	     
            
            oStream.println("IMPRIMimos COMPA\n");
            oStream.println("QC PRUEBA REALIZADA    \n");
            oStream.println("\n\n\n");

	        oStream.close();
	        sock.close();
	        Toast.makeText(getApplicationContext(), "ip  192.168.223.1  puerto --"+txtusuario.getText().toString().trim()+"-- ", Toast.LENGTH_LONG).show();
            

	    } catch (UnknownHostException e) {
	     e.printStackTrace();
	    } catch (IOException e) {
	     e.printStackTrace();
	    }
	  }
	
	protected void imprimir_example3(Context context) {
	}
	
protected void imprimir_example2() {

	    if (Build.VERSION.SDK_INT > 9) {
    		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    		StrictMode.setThreadPolicy(policy);
    	}
	    Socket objSocket = new Socket();
	    String sIP="192.168.223.1";
	    String sPort=txtusuario.getText().toString().trim();

	    InetSocketAddress objEndPoint = new InetSocketAddress(sIP, Integer.parseInt(sPort));
	    try {
	        objSocket.connect(objEndPoint, 3000);
	        DataOutputStream objOutputStream = new DataOutputStream(objSocket.getOutputStream());

	        objOutputStream.write("Test Printssssssssssssssssss".getBytes()); 

	        objOutputStream.close();
	        objSocket.close();

	    } catch (IOException e){
	        e.printStackTrace();
	     }	            

	    Toast.makeText(getApplicationContext(), "ip 192.168.223.1  puerto --"+txtusuario.getText().toString().trim()+"-- ", Toast.LENGTH_LONG).show();


	  }
	
}
