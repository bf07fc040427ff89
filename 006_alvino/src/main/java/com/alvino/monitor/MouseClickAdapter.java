package com.alvino.monitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickAdapter extends MouseAdapter {
    MouseClickAdapter(RuntimeFlags flags) {
        this.owner = flags;
    }

    private final RuntimeFlags owner;

    public void mouseClicked(MouseEvent e) {
        owner.handleMouseClick();
    }
}
