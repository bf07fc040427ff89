/*
 * Routes focus-lost events to onFocusModuleName on the ModuleTab supplied at construction; gaining
 * focus triggers nothing, as FocusAdapter's default is empty.
 */
package app.strings;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EditorSecondaryFocusLostListener extends FocusAdapter {
    private final ModuleTab moduleTab;

    EditorSecondaryFocusLostListener(ModuleTab paramModuleTab) {
        this.moduleTab = paramModuleTab;
    }

    public void focusLost(FocusEvent paramFocusEvent) {
        this.moduleTab.onFocusModuleName(paramFocusEvent);
    }
}
