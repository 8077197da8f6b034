/*
 * Callback that receives the text CustomAlert hands over on its button.
 */
package bribevio.room.utils;

public interface I_OnSubmitListener {
    public void setOnAlert(String mensaje);
}
