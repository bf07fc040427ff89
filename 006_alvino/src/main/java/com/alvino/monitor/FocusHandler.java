package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface FocusHandler {
    void handleFocusLost(FocusEvent event);
    void onFocusLost(FocusEvent event);
    void handleAction(ActionEvent event);
    void handleAction();
}
