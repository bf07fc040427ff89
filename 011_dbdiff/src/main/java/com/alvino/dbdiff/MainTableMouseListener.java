/*
 * Forwards presses and releases on the main table to the panel's mainTableMousePressed and
 * mainTableMouseReleased; other mouse events keep MouseAdapter's empty defaults.
 */
package com.alvino.dbdiff;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MainTableMouseListener extends MouseAdapter {
    private final DatabaseDiffPanel owner;

    MainTableMouseListener(DatabaseDiffPanel owner) {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent e) {
        owner.mainTableMousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
        owner.mainTableMouseReleased(e);
    }
}
