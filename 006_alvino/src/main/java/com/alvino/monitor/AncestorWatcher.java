package com.alvino.monitor;

import com.alvino.ifxstudio.api.text.TextEditor;

import javax.swing.event.AncestorEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
abstract class AncestorWatcher {
    /** The editor whose component takes the focus. */
    TextEditor editor;

    abstract void onAncestorAdded(AncestorEvent event);
    abstract void onAncestorRemoved(AncestorEvent event);
}
