// Stand-in for the card-reader library's ID-card reader (com.synjones.idcard.IDcardReader, a vendor
// SDK no registry serves): reads one card record (a line ending in '\n') from the reader's port,
// null when the port holds none.
package com.synjones.idcard;

import android.content.Context;

import com.synjones.multireaderlib.MultiReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IDcardReader {
	private final MultiReader reader;

	public IDcardReader(MultiReader reader) {
		this.reader = reader;
	}

	public void open(Context context) {
	}

	public IDCard getIDcardBlocking() {
		InputStream entrada = reader.getDataTransInterface().getInputStream();
		ByteArrayOutputStream registro = new ByteArrayOutputStream();
		try {
			int b;
			while ((b = entrada.read()) != -1 && b != '\n') {
				registro.write(b);
			}
		} catch (IOException e) {
			return null;
		}
		if (registro.size() == 0) {
			return null;
		}
		return new IDCard(registro.toString());
	}

	public void close() {
	}
}
