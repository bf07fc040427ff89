/*
 * Splits mouse gestures on the right area of a PairEntryDialog: presses go to onRightAreaMouse and
 * releases to showRightPopup, so the dialog sees both halves.
 */
package app.strings;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelPressReleaseListener extends MouseAdapter {

    private final PairEntryDialog pairEntryDialog;

    PanelPressReleaseListener(PairEntryDialog paramPairEntryDialog) {
        this.pairEntryDialog = paramPairEntryDialog;
    }

    public void mousePressed(MouseEvent paramMouseEvent) {
        this.pairEntryDialog.onRightAreaMouse(paramMouseEvent);
    }

    public void mouseReleased(MouseEvent paramMouseEvent) {
        this.pairEntryDialog.showRightPopup(paramMouseEvent);
    }
}
