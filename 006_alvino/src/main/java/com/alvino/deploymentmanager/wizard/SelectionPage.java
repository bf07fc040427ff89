package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface SelectionPage {
    void onAction(ActionEvent event);
    void onPanel(ActionEvent event);
    void onDialog(ActionEvent event);
}
