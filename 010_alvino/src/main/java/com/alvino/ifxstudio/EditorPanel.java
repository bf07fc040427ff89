package com.alvino.ifxstudio;

import java.awt.event.FocusEvent;

/**
 * The owner of the extracted listeners and the capitalizing text field of this package
 * that call it; the listeners hand it their events.
 */
interface EditorPanel {
    void handleFocusLost(FocusEvent event);
}
