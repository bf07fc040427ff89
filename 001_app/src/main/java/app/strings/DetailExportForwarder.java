/*
 * Connects a button to DetailDialog: every action event is passed unchanged to onExport of the
 * dialog given at construction.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adapter: forwards action events to DetailDialog.onExport(e)
 */
class DetailExportForwarder implements ActionListener {
    private final DetailDialog target;

    DetailExportForwarder(DetailDialog target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onExport(event);
    }
}
