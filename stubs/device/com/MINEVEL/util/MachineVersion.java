// Stand-in for the POS terminal's model query (com.MINEVEL.util.MachineVersion, a vendor SDK no
// registry serves): names a machine that is not the "T001(Q)" model.
package com.MINEVEL.util;

public class MachineVersion {
	public static String getMachineVersion() {
		return "STAND-IN";
	}
}
