// Stand-in for the native serial port class (android_serialport_api.SerialPort, which needs a /dev
// device and a native library): an in-memory port, never a real device. Every SerialPort opened on
// the same path shares one line; what is written to it is what it then gives to read.
package android_serialport_api;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class SerialPort {
	private static final Map<String, Deque<Byte>> lineas = new HashMap<String, Deque<Byte>>();
	private final InputStream entrada;
	private final OutputStream salida;

	public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
		final Deque<Byte> linea;
		synchronized (lineas) {
			if (!lineas.containsKey(device.getPath())) {
				lineas.put(device.getPath(), new ArrayDeque<Byte>());
			}
			linea = lineas.get(device.getPath());
		}
		entrada = new InputStream() {
			@Override
			public int read() {
				synchronized (linea) {
					Byte b = linea.pollFirst();
					return b == null ? -1 : b & 0xff;
				}
			}
		};
		salida = new OutputStream() {
			@Override
			public void write(int b) {
				synchronized (linea) {
					linea.addLast((byte) b);
				}
			}
		};
	}

	public InputStream getInputStream() {
		return entrada;
	}

	public OutputStream getOutputStream() {
		return salida;
	}

	public void close() {
	}
}
