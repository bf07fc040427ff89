package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface PanelMouseHandler {
    void onAction(ActionEvent event);
    void onMousePressed(MouseEvent event);
    void onMouseReleased(MouseEvent event);
}
