/*
 * Hands every focus-lost event to the stored ModuleTab's onFocusNote; focus gains keep the empty
 * FocusAdapter default and do nothing.
 */
package app.strings;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EditorFocusLostListener extends FocusAdapter {

    private final ModuleTab moduleTab;

    EditorFocusLostListener(ModuleTab paramModuleTab) {
        this.moduleTab = paramModuleTab;
    }

    public void focusLost(FocusEvent paramFocusEvent) {
        this.moduleTab.onFocusNote(paramFocusEvent);
    }
}
