package com.alvino.ifxstudio;

import java.awt.event.KeyEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface KeyTypedHandler {
    void handleKeyTyped(KeyEvent event);
}
