package com.alvino.deploymentmanager.wizard;

import java.awt.event.ActionEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface SettingsPage {
    void onBrowse(ActionEvent event);
    void onRefresh(ActionEvent event);
    void onNext(ActionEvent event);
    void onSave(ActionEvent event);
    void onCancel(ActionEvent event);
    void onReset(ActionEvent event);
}
