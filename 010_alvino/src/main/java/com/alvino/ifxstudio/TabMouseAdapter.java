package com.alvino.ifxstudio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse clicks, presses and releases to the ItemListPanel.
 */
class TabMouseAdapter extends MouseAdapter {
    private final ItemListPanel owner;

    TabMouseAdapter(ItemListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        ItemListPanel.handleMouseClicked(owner, event);
    }

    @Override
    public void mousePressed(MouseEvent event) {
        ItemListPanel.handleMousePressed(owner, event);
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        ItemListPanel.handleMouseReleased(owner, event);
    }
}
