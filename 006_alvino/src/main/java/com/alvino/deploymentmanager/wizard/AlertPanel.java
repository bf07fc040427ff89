package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface AlertPanel {
    void onDelete(ActionEvent event);
    void onClose(ActionEvent event);
    void onAction(ActionEvent event);
    void onEdit(ActionEvent event);
    void onBrowse(ActionEvent event);
}
