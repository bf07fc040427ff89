/*
 * Reacts only to focus gains, passing each one to onPeriodFocus on the stored NetUpdateLibrary;
 * focus loss keeps FocusAdapter's empty default.
 */
package app.strings;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FieldFocusGainedListener extends FocusAdapter {

    private final NetUpdateLibrary installer;

    FieldFocusGainedListener(NetUpdateLibrary paramInstaller) {
        this.installer = paramInstaller;
    }

    public void focusGained(FocusEvent paramFocusEvent) {
        this.installer.onPeriodFocus(paramFocusEvent);
    }
}
