/*
 * Sends both mouse press and release to WizardOwner.maybeShowPopup, since platforms differ on
 * which of the two reports isPopupTrigger.
 */
package com.alvino.hpl.wizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMenuMouseListener extends MouseAdapter {
    private final WizardOwner menu;
    PopupMenuMouseListener(WizardOwner menu) {
        this.menu = menu;
    }
    public void mousePressed(MouseEvent evt) {
        menu.maybeShowPopup(evt);
    }
    public void mouseReleased(MouseEvent evt) {
        menu.maybeShowPopup(evt);
    }
}
