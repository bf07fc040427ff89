/*
 * Mouse adapter that passes click, press and release events, together with its owning dialog, to
 * the matching static RowDetailDialog handlers; all other mouse callbacks keep MouseAdapter's
 * empty defaults.
 */
package com.alvino.ifxstudio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse clicks, presses and releases to the RowDetailDialog.
 */
class TabMouseAdapter extends MouseAdapter {
    private final RowDetailDialog owner;

    TabMouseAdapter(RowDetailDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        RowDetailDialog.handleMouseClicked(owner, event);
    }

    @Override
    public void mousePressed(MouseEvent event) {
        RowDetailDialog.handleMousePressed(owner, event);
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        RowDetailDialog.handleMouseReleased(owner, event);
    }
}
