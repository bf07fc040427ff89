package com.alvino.monitor.maintblackout;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface MaintenanceDialog {
    boolean flag = false;

    void start();
    void reload();
    void refresh();
    void add();
    void export();
}
