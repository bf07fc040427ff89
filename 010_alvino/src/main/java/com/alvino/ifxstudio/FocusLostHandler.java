/*
 * Passes each focus-lost event on to the handleFocusLost method of the editor panel supplied at
 * construction.
 */
package com.alvino.ifxstudio;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostHandler extends FocusAdapter{
    private final EditorPanel panel;


    FocusLostHandler(EditorPanel panel){
        this.panel = panel;
    }


    public void focusLost(FocusEvent focuseevent){
        panel.handleFocusLost(focuseevent);
    }
}
