package com.alvino.versioncontrol;

import javax.swing.event.ChangeEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface StateChangeTarget {
    void handleStateChange(ChangeEvent event);
}
