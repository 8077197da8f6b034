// Stand-in for the card-reader library's reader (com.synjones.multireaderlib.MultiReader, a vendor
// SDK no registry serves): one reader bound to the transport it is given.
package com.synjones.multireaderlib;

import com.MINEVEL.util.ReaderSerialPort;

public class MultiReader {
	private static final MultiReader reader = new MultiReader();
	private ReaderSerialPort transporte;

	public static MultiReader getReader() {
		return reader;
	}

	public void setDataTransInterface(ReaderSerialPort transporte) {
		this.transporte = transporte;
	}

	public ReaderSerialPort getDataTransInterface() {
		return transporte;
	}
}
