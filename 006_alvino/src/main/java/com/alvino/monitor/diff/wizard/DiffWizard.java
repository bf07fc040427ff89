package com.alvino.monitor.diff.wizard;

import java.awt.event.ActionEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface DiffWizard {
    void nextButtonActionPerformed(ActionEvent event);
    void cancelButtonActionPerformed(ActionEvent event);
    void backButtonActionPerformed(ActionEvent event);
    void cancelActionPerformed(ActionEvent event);
    void nextActionPerformed(ActionEvent event);
    void backActionPerformed(ActionEvent event);
}
