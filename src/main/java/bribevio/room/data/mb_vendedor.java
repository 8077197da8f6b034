/*
 * Plain holder for the two strings vencodigo and vennombre, each with a getter and a setter and no
 * other logic.
 */
package bribevio.room.data;

public class mb_vendedor {

	  private String vencodigo;
      private String vennombre;


		public String getVencodigo() {
		return vencodigo;
	           }

	    public void setVencodigo(String vencodigo) {
		this.vencodigo = vencodigo;
	    }
		public String getVennombre() {
		return vennombre;
		}

		public void setVennombre(String vennombre) {
		this.vennombre = vennombre;
		}
}
