package com.alvino.monitor;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface RefreshablePanel {
    void refresh();
}
