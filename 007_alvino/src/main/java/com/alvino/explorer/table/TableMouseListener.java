/*
 * Hands mouse press, release and click events to a TableController, so the controller handles
 * table mouse input without being a MouseAdapter subclass.
 */
package com.alvino.explorer.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseListener extends MouseAdapter {
    private final TableController adapter;

    TableMouseListener(TableController adapter) {
        this.adapter = adapter;
    }

    public void mousePressed(MouseEvent event) {
        adapter.onMousePressed(event);
    }

    public void mouseReleased(MouseEvent event) {
        adapter.onMouseReleased(event);
    }

    public void mouseClicked(MouseEvent event) {
        adapter.onMouseClicked(event);
    }
}
