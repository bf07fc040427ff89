package com.alvino.ifxstudio;

import javax.swing.event.ChangeEvent;

/**
 * The owner of the extracted listeners of this package that call it; they hand it their events.
 */
interface StateChangeHandler {
    void handleStateChanged(ChangeEvent event);
}
