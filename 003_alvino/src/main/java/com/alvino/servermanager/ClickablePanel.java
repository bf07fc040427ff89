package com.alvino.servermanager;

import java.awt.event.MouseEvent;

/**
 * Remembers the last mouse event so that keyboard actions can repeat it.
 */
abstract class ClickablePanel {
    MouseEvent lastMouseEvent;

    abstract void handleClick(MouseEvent e);

    abstract void applyIndex(int index);
}
