// Stand-in for the card-reader library's card (com.synjones.idcard.IDCard, a vendor SDK no registry
// serves): one card record as read from the port, one text line.
package com.synjones.idcard;

public class IDCard {
	private final String registro;

	public IDCard(String registro) {
		this.registro = registro;
	}

	public String getRegistro() {
		return registro;
	}
}
