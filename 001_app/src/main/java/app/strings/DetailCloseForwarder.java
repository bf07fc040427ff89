/*
 * Connects a button to DetailDialog: every action event is passed unchanged to onClose of the
 * dialog given at construction.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adapter: forwards action events to DetailDialog.onClose(e)
 */
class DetailCloseForwarder implements ActionListener {
    private final DetailDialog target;

    DetailCloseForwarder(DetailDialog target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onClose(event);
    }
}
