package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adapter: forwards action events to ConfigPanel.onClose(e)
 */
class ActionForwarderB implements ActionListener {
    private final ConfigPanel target;

    ActionForwarderB(ConfigPanel target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        target.onClose(event);
    }
}
