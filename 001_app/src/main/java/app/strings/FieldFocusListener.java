/*
 * Forwards every focus-lost event to the master BuildFlags object's onFocusGained handler, and
 * ignores focus-gained events.
 */
package app.strings;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FieldFocusListener extends FocusAdapter {
    private final BuildFlags master;

    FieldFocusListener(BuildFlags master) {
        this.master = master;
    }

    public void focusLost(FocusEvent e) {
        master.onFocusGained(e);
    }
}
