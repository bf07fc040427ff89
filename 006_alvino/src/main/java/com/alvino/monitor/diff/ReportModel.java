package com.alvino.monitor.diff;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface ReportModel {
    void update();
}
