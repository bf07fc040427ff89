package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface EventController {
    void onAction(ActionEvent event);
    void handlePress(MouseEvent event);
    void handleRelease(MouseEvent event);
    void onFocusGained(FocusEvent event);
}
