/*
 * Forwards mouse presses on the detail table to the panel's detailTableMousePressed and releases
 * to its showMainPopup; other mouse events keep MouseAdapter's empty defaults.
 */
package com.alvino.dbdiff;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DetailTableMouseListener extends MouseAdapter {
    private final DatabaseDiffPanel owner;

    DetailTableMouseListener(DatabaseDiffPanel owner) {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent e) {
        owner.detailTableMousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
        owner.showMainPopup(e);
    }
}
