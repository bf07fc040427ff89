package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adapter: forwards action events to ConfigPanel.onExport(e)
 */
class ActionForwarderA implements ActionListener {
    private final ConfigPanel target;

    ActionForwarderA(ConfigPanel target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onExport(event);
    }
}
