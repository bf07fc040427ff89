/*
 * Splits mouse gestures on the left area of a PairEntryDialog: presses go to onLeftAreaMouse and
 * releases to showLeftPopup, so the dialog sees both halves of each gesture.
 */
package app.strings;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelSecondaryPressReleaseListener extends MouseAdapter {

    private final PairEntryDialog pairEntryDialog;

    PanelSecondaryPressReleaseListener(final PairEntryDialog paramPairEntryDialog) {
        this.pairEntryDialog = paramPairEntryDialog;
    }

    public void mousePressed(MouseEvent paramMouseEvent) {
        this.pairEntryDialog.onLeftAreaMouse(paramMouseEvent);
    }

    public void mouseReleased(MouseEvent paramMouseEvent) {
        this.pairEntryDialog.showLeftPopup(paramMouseEvent);
    }
}
