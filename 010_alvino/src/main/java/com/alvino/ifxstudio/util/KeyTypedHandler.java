package com.alvino.ifxstudio.util;

import java.awt.event.KeyEvent;

/**
 * The owner of this package's key forwarder; it hands it the typed keys.
 */
interface KeyTypedHandler {
    void forwardKey(KeyEvent event);
}
