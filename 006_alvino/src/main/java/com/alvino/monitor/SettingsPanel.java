package com.alvino.monitor;

import java.awt.event.ActionEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
abstract class SettingsPanel {
    /** Set by the reset button of the editor. */
    int state;

    abstract void onSecondaryAction(ActionEvent event);
    abstract void performCommand(int code);
    abstract void onPrimaryAction(ActionEvent event);
    abstract void applyInterval(int code);
    abstract void setLevel(int code);
    abstract void handleAction(ActionEvent event);
    abstract void onAction(ActionEvent event);
    abstract void onOpen(ActionEvent event);
    abstract void onValueAction(ActionEvent event);
    abstract void onSessionAction(ActionEvent event);
    abstract void setOption(int code);
    abstract void onClose(ActionEvent event);
    abstract void selectTab(int code);
    abstract void onSelectionChanged();
    abstract void handleApply();
    abstract void toggle();

    static void onSelectionChanged(SettingsPanel panel) {
        panel.onSelectionChanged();
    }

    static void handleApply(SettingsPanel panel) {
        panel.handleApply();
    }

    static void toggle(SettingsPanel panel) {
        panel.toggle();
    }
}
