package com.alvino.servermanager;

import javax.swing.JComboBox;

/**
 * A panel whose mode is chosen in a selector.
 */
class ModePanel {
    JComboBox selector = new JComboBox();
    private boolean modeActive;
    private boolean modePending;

    static void setModeActive(ModePanel panel, boolean active) {
        panel.modeActive = active;
    }

    static void setModePending(ModePanel panel, boolean pending) {
        panel.modePending = pending;
    }
}
