package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adapter: forwards action events to DetailDialog.onExport(e)
 */
class ActionForwarderA implements ActionListener {
    private final DetailDialog target;

    ActionForwarderA(DetailDialog target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onExport(event);
    }
}
