package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface ActionHandler {
    void handleAction(ActionEvent event);
}
