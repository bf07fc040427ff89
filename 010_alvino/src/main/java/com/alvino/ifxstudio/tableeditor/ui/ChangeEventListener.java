package com.alvino.ifxstudio.tableeditor.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Change event listener that forwards change events to the spinner field.
 */
class ChangeEventListener implements ChangeListener
{
	/**
	 * The SpinnerField for which this listener was created.
	 */
	private final SpinnerField field;

    /**
     * Initializes a new instance of this class.
     * 
     * @param f the spinner field for which the event listener is created.
     */
    ChangeEventListener(SpinnerField f)
    {
        field = f;
    }

    /* (non-Javadoc)
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    public void stateChanged(ChangeEvent ev) { this.field.onValueChanged(ev); }
}
