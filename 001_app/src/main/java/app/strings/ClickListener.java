/*
 * Forwards every mouse click it receives to handleTreeClick on the ModuleConfigDialog given at
 * construction; presses, releases and moves keep MouseAdapter's empty defaults.
 */
package app.strings;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickListener extends MouseAdapter {

    private final ModuleConfigDialog moduleConfigDialog;

    ClickListener(ModuleConfigDialog paramModuleConfigDialog) {
        this.moduleConfigDialog = paramModuleConfigDialog;
    }

    public void mouseClicked(MouseEvent paramMouseEvent) {
        this.moduleConfigDialog.handleTreeClick(paramMouseEvent);
    }
}
