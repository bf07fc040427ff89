/*
 * Mouse adapter that responds only to the pointer entering a component, telling the owning
 * StudioFrame through onToolbarHover.
 */
package com.alvino.ifxstudio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ToolbarHoverListener extends MouseAdapter {
    private final StudioFrame owner;

    ToolbarHoverListener(StudioFrame owner) {
        this.owner = owner;
    }

    public void mouseEntered(MouseEvent event) {
        this.owner.onToolbarHover();
    }
}
