package com.alvino.ifxstudio.profile.ui;

import java.awt.event.WindowEvent;

/**
 * The owner of this package's window listener and profile cell renderer; the listener hands it
 * the opening of its window.
 */
interface ActionRegistry {
    void onWindowOpened(WindowEvent event);
}
