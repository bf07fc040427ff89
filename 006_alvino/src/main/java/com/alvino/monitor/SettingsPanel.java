package com.alvino.monitor;

import java.awt.event.ActionEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface SettingsPanel {
    void onSecondaryAction(ActionEvent event);
    void performCommand(int code);
    void onPrimaryAction(ActionEvent event);
    void applyInterval(int code);
    void setLevel(int code);
    void handleAction(ActionEvent event);
    void onAction(ActionEvent event);
    void onOpen(ActionEvent event);
    void onValueAction(ActionEvent event);
    void onSessionAction(ActionEvent event);
    void setOption(int code);
    void onClose(ActionEvent event);
    void selectTab(int code);
}
