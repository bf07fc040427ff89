package com.alvino.ifxstudio.api.workspace;

import java.awt.AWTEvent;

/**
 * An event the application sends to its application listeners.
 */
public class StudioApplicationEvent extends AWTEvent {

    public StudioApplicationEvent(Object source, int id) {
        super(source, id);
    }
}
