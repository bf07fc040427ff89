package com.alvino.monitor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostAdapter2 extends FocusAdapter {
    private final FocusHandler target;

    FocusLostAdapter2(FocusHandler paramSettingsPanel) {
        this.target = paramSettingsPanel;
    }

    public void focusLost(FocusEvent paramFocusEvent) {
        this.target.handleFocusLost(paramFocusEvent);
    }
}
