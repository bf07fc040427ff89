package com.alvino.monitor;

import javax.swing.event.AncestorEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface AncestorWatcher {
    void onAncestorAdded(AncestorEvent event);
    void onAncestorRemoved(AncestorEvent event);
}
