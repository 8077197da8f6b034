/*
 * Formats text for a receipt printer, sends it through the printer controller, then closes the
 * printer on a timer and optionally triggers the cash box. printJP762A must run before
 * cerrar_impresion because it fills the two controller fields that the timed task uses. The whole
 * print path runs on the calling thread and blocks it for about two seconds.
 */
package bribevio.room.utils;

import android.content.Context;
import android.os.SystemClock;

import com.MINEVEL.controllers.CashboxController;
import com.MINEVEL.controllers.PrinterController;

import java.util.Timer;
import java.util.TimerTask;

import bribevio.room.utilidades;

public class printControl {
    private PrinterController printerController = null;
    private CashboxController cashboxController=null;
    
    public void printControl(Context contx) {

    }

    public void printJP762A(Context contx, String txtimprimir,boolean cajon,int registros) {
        // Three newlines separate the given text from the padding block that follows.
        String tabla = txtimprimir + "\n\n\n";
        utilidades utls = new utilidades();

        // Each record appends twelve lines built by llenar, each followed by a newline, so
        // registros = 2 adds 24 lines and zero or a negative value adds none.
        for(int i=0;i< registros;i++){
            tabla = tabla + utls.llenar("", " ", 32, "de") + "\n";
            tabla = tabla + utls.llenar("", " ", 32, "de") + "\n";
            tabla = tabla + utls.llenar("", " ", 32, "de") + "\n";
            tabla = tabla + utls.llenar("", " ", 32, "de") + "\n";
            tabla = tabla + utls.llenar("", " ", 32, "de") + "\n";
            tabla = tabla + utls.llenar("", " ", 32, "de") + "\n";
            tabla = tabla + utls.llenar("", " ", 32, "de") + "\n";
            tabla = tabla + utls.llenar("", " ", 32, "de") + "\n";
            tabla = tabla + utls.llenar("", " ", 32, "de") + "\n";
            tabla = tabla + utls.llenar("", " ", 32, "de") + "\n";
            tabla = tabla + utls.llenar("", " ", 32, "de") + "\n";
            tabla = tabla + utls.llenar("", " ", 32, "de") + "\n";
        }

        cashboxController = CashboxController.getInstance();
        printerController = PrinterController.getInstance(contx);
        printerController.PrinterController_Open();

        // Pauses the calling thread for two seconds after opening the printer, before the first
        // paper command. Called from the main thread, this blocks the UI for that time.
        SystemClock.sleep(2000);
        printerController.PrinterController_Take_The_Paper(1);

        printerController.PrinterController_PrinterLanguage(0);
        printerController.PrinterController_Print(tabla.getBytes());
        printerController.PrinterController_Take_The_Paper(1);


        printerController.PrinterController_Linefeed();
        printerController.PrinterController_Linefeed();
        printerController.PrinterController_Linefeed();
        printerController.PrinterController_Linefeed();
        printerController.PrinterController_Linefeed();
        printerController.PrinterController_Linefeed();
        printerController.PrinterController_Linefeed();
        printerController.PrinterController_Linefeed();
        printerController.PrinterController_Linefeed();
        printerController.PrinterController_Linefeed();
        printerController.PrinterController_Linefeed();
        printerController.PrinterController_Linefeed();

        cerrar_impresion(cajon);
    }

    /**
     * Relies on the printerController and cashboxController fields set in printJP762A; calling
     * it first would hit null controllers.
     */
    public void cerrar_impresion(final boolean cajon){
        // The task runs once, 2500 ms later on the timer's own thread, so this method returns at
        // once. Cancelling the timer inside the task ends that thread after the close.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                printerController.PrinterController_Close();
                if(cajon){
                    cashboxController.CashboxController_Controller();
                }
                t.cancel();
            }
        }, 2500);
    }
}
