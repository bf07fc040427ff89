package app.strings;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FieldFocusGainedListener extends FocusAdapter {

    private final Installer installer;

    FieldFocusGainedListener(Installer paramInstaller) {
        this.installer = paramInstaller;
    }

    public void focusGained(FocusEvent paramFocusEvent) {
        this.installer.onPeriodFocus(paramFocusEvent);
    }
}
