/*
 * Checked exception that carries only a message, passed to Exception's constructor.
 */
package ags.gui.netupdate;

public class UpdateException
extends Exception {
    public UpdateException(String message) {
        super(message);
    }
}
