package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class RequestFocusListener implements FocusListener {

    /**
     * Checkbox panel for which this listener was created.
     */
    private final BooleanCheckPanel panel;

    /**
     * Creates a new class for the given panel.
     * 
     * @param booleanCheckPanel panel for which this class was created. 
     */
    RequestFocusListener(BooleanCheckPanel booleanCheckPanel)
    {
        panel = booleanCheckPanel;
    }

    /*(non-Javadoc)
     * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    public void focusLost(FocusEvent focusEvent)  {}

    /*(non-Javadoc)
     * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    public void focusGained(FocusEvent focusEvent) { panel.checkBox.requestFocus(); } 
}
