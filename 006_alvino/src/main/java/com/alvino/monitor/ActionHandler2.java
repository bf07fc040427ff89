package com.alvino.monitor;

import java.awt.event.ActionEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface ActionHandler2 {
    void performAction(int code);
    void onReset(ActionEvent event);
    void handleValueAction(ActionEvent event);
    void onAction(ActionEvent event);
}
