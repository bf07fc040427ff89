package com.alvino.ifxstudio.profile.ui;

import java.awt.event.ActionEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface ProfileActions {
    void performAction(ActionEvent event);
}
