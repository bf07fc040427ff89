/*
 * Overrides mouseClicked with an empty body, so this listener reacts to no mouse event at all.
 */
package app.strings;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class NoOpClickListener extends MouseAdapter {

    private final ModuleConfigDialog moduleConfigDialog;

    NoOpClickListener(ModuleConfigDialog paramModuleConfigDialog) {
        this.moduleConfigDialog = paramModuleConfigDialog;
    }

    public void mouseClicked(MouseEvent paramMouseEvent) {
    }
}
