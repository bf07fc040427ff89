package com.alvino.monitor.diff.wizard;

import java.awt.event.ActionEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface WizardPanel {
    void addButtonActionPerformed(ActionEvent event);
    void removeButtonActionPerformed(ActionEvent event);
    void browseButtonActionPerformed(ActionEvent event);
}
