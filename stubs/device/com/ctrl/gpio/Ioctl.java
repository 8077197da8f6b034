// Stand-in for the POS terminal's GPIO driver (com.ctrl.gpio.Ioctl, a vendor SDK no registry serves):
// keeps, for each GPIO line, the levels it is set to in order and answers 0 (success).
package com.ctrl.gpio;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Ioctl {
	private static final Map<Integer, List<Integer>> lineas = new HashMap<Integer, List<Integer>>();

	public static int activate(int gpio, int nivel) {
		getNiveles(gpio).add(nivel);
		return 0;
	}

	/** Levels line gpio has been set to, oldest first; the last one is its level now. */
	public static synchronized List<Integer> getNiveles(int gpio) {
		List<Integer> niveles = lineas.get(gpio);
		if (niveles == null) {
			niveles = new CopyOnWriteArrayList<Integer>();
			lineas.put(gpio, niveles);
		}
		return niveles;
	}

	public static void convertScanner() {
	}

	public static void convertRfid() {
	}

	public static void convertIdReader() {
	}
}
