package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import javax.swing.event.TableModelEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface RefreshHandler {
    void handleTableChanged(TableModelEvent event);
    void onAction(ActionEvent event);
    void refresh();
    void handleRefresh(ActionEvent event);
    void onWindowOpened(WindowEvent event);
}
