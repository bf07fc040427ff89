/*
 * Mouse callbacks a panel implements: a click, plus a press and a release, each of those two with
 * a second handler method.
 */
package com.alvino.servermanager;

import java.awt.event.MouseEvent;

interface ExplorerPanel {
    void onMouseClicked(MouseEvent e);

    void onMousePressed(MouseEvent e);

    void onMouseReleased(MouseEvent e);

    void handleMousePressed(MouseEvent e);

    void handleMouseReleased(MouseEvent e);
}
