/*
 * Routes focus-lost events to onFocusModuleId on the ModuleTab given at construction; focus gains
 * do nothing, since the inherited FocusAdapter method is empty.
 */
package app.strings;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EditorValidateFocusListener extends FocusAdapter {
    private final ModuleTab moduleTab;

    EditorValidateFocusListener(ModuleTab paramModuleTab) {
        this.moduleTab = paramModuleTab;
    }

    public void focusLost(FocusEvent paramFocusEvent) {
        this.moduleTab.onFocusModuleId(paramFocusEvent);
    }
}
