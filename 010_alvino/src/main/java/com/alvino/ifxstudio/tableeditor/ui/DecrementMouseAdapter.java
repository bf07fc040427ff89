/*
 * Mouse listener that, on a click, lowers an editable SpinnerField's value by one step and reports
 * the change, unless the value has reached the minimum.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DecrementMouseAdapter extends MouseAdapter {

    /**
	 * SpinnerField for which this listener was created.
	 */
    private final SpinnerField field;

    DecrementMouseAdapter(SpinnerField ff)
    {
    	field = ff;
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent e)
    {
        int currentValue = this.field.readValue();
        boolean editable = this.field.editable;

        if (editable == true)
        {
        	// With minimum 0 and step 1, a value of 1 becomes 0 and fires (0, 1) as new and old
        	// value; at 0 this check fails and the click does nothing.
        	if (currentValue >= (this.field.getMinimum() + 1))
        	{
        		currentValue -= SpinnerField.getStepOf(field);
        		field.setValue(currentValue);
        		field.fireValueChanged(currentValue, currentValue + SpinnerField.getStepOf(field));
        	}
            
        }
    }

}
