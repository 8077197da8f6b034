// Stand-in for the POS terminal's built-in printer driver (com.MINEVEL.controllers.PrinterController,
// a vendor SDK no registry serves): what the printer is given (text, paper feeds) is appended to
// printer.txt in the app's files folder, so a run can read the ticket as it would come out.
package com.MINEVEL.controllers;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class PrinterController {
	private final File papel;
	private OutputStream salida;

	private PrinterController(Context context) {
		papel = new File(context.getFilesDir(), "printer.txt");
	}

	public static PrinterController getInstance(Context context) {
		return new PrinterController(context);
	}

	public void PrinterController_Open() {
		try {
			salida = new FileOutputStream(papel, true);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void PrinterController_PrinterLanguage(int idioma) {
	}

	public void PrinterController_Print(byte[] datos) {
		escribir(datos);
	}

	public void PrinterController_Take_The_Paper(int lineas) {
		for (int i = 0; i < lineas; i++) {
			escribir("\n".getBytes());
		}
	}

	public void PrinterController_Linefeed() {
		escribir("\n".getBytes());
	}

	public void PrinterController_Close() {
		try {
			salida.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void escribir(byte[] datos) {
		try {
			salida.write(datos);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
