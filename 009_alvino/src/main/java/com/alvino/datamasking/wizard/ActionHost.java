package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;

/** The owner of the action delegates: they hand it their events. */
interface ActionHost {
    void firstActionPerformed(ActionEvent event);

    void secondActionPerformed(ActionEvent event);

    void thirdActionPerformed(ActionEvent event);
}
