package com.alvino.monitor.diff;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface DiffController {
    void refresh();
    void save();
    void export();
    void delete();
    void apply();
}
