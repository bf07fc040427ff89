/*
 * Passes each focus-lost event to onFocusLost on the BuildFlags instance given at construction;
 * focus gains keep FocusAdapter's empty default.
 */
package app.strings;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ControlFocusLostListener extends FocusAdapter {

    private final BuildFlags buildFlags;

    ControlFocusLostListener(BuildFlags paramBuildFlags) {
        this.buildFlags = paramBuildFlags;
    }

    public void focusLost(FocusEvent paramFocusEvent) {
        this.buildFlags.onFocusLost(paramFocusEvent);
    }
}
