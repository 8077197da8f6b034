// Stand-in for the vendor's serial transport of the card reader (com.MINEVEL.util.ReaderSerialPort,
// a vendor SDK no registry serves): holds the port's streams for MultiReader.
package com.MINEVEL.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ReaderSerialPort {
	private final OutputStream salida;
	private final InputStream entrada;

	public ReaderSerialPort(Context context, OutputStream salida, InputStream entrada) {
		this.salida = salida;
		this.entrada = entrada;
	}

	public InputStream getInputStream() {
		return entrada;
	}

	public void closeSerialPort() {
		try {
			entrada.close();
			salida.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
