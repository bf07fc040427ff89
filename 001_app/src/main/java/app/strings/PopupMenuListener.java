/*
 * Shows the ModuleConfigDialog's popupMenu at the pointer, relative to its invoker, when a mouse
 * event is the platform's popup trigger and an invoker is set.
 */
package app.strings;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMenuListener extends MouseAdapter {

    private final ModuleConfigDialog moduleConfigDialog;

    PopupMenuListener(ModuleConfigDialog paramModuleConfigDialog) {
        this.moduleConfigDialog = paramModuleConfigDialog;
    }

    public void mousePressed(MouseEvent paramMouseEvent) {
        // Presses reuse the release check because platforms differ on whether the press or the
        // release is the popup trigger.
        mouseReleased(paramMouseEvent);
    }

    public void mouseReleased(MouseEvent paramMouseEvent) {
        if ((paramMouseEvent.isPopupTrigger()) && (this.moduleConfigDialog.invoker != null))
            this.moduleConfigDialog.popupMenu.show(this.moduleConfigDialog.invoker, paramMouseEvent.getX(), paramMouseEvent.getY());
    }
}
