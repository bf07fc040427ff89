package com.alvino.ifxstudio.constraints;

import java.awt.event.ActionEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface ConstraintPanel {
    void handleAction(ActionEvent event);
    void refresh();
}
