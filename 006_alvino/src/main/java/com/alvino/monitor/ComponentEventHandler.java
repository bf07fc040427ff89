package com.alvino.monitor;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface ComponentEventHandler {
    void onSecondaryAction(ActionEvent event);
    void handleReportAction(ActionEvent event);
    void onComponentShown(ComponentEvent event);
    void onRefresh(ActionEvent event);
    void finishWork();
    void setCursor(Cursor cursor);
    void onPrimaryAction(ActionEvent event);
    void documentChanged();
    void onJump(ActionEvent event);
    void handleAction(ActionEvent event);
    void onHelp(ActionEvent event);
    void onAction(ActionEvent event);
    void onSelect(ActionEvent event);
    void onSave(ActionEvent event);
    void handleKeyTyped(KeyEvent event);
}
