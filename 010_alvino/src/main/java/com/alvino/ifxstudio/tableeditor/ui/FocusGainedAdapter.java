package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus event listener that calls {@code SpinnerField.selectTextOf} with {@code true}
 * when the component gains focus.
 */
class FocusGainedAdapter extends FocusAdapter
{
	/**
	 * This SpinnerField for which this listener was created.
	 */
	private final SpinnerField field;

    /**
     * Initializes a new instance of this class.
     * 
     * @param f the SpinnerField for which this listener was created.
     */
    FocusGainedAdapter(SpinnerField f)
    {
        field = f;
    }

    /* (non-Javadoc)
     * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    public void focusGained(FocusEvent ev) { SpinnerField.selectTextOf(field, true); } 
}
