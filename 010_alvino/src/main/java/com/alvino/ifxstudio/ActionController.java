package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;

/**
 * The owner of the extracted listeners of this package that call it: a dialog that
 * performs its action, handles its buttons' events and is hidden by its close button.
 */
interface ActionController {
    void performAction();
    void handleAction(ActionEvent event);
    void setVisible(boolean visible);
}
