/*
 * Mouse listener that, on a click, raises an editable SpinnerField's value by one step and reports
 * the change, unless the value has reached the maximum.
 */
package com.alvino.ifxstudio.tableeditor.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class IncrementMouseAdapter extends MouseAdapter {

    /**
	 * SpinnerField for which this listener was created.
	 */
    private final SpinnerField field;

    IncrementMouseAdapter(SpinnerField f)
    {
    	field = f;
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent ev)
    {
        int currentValue = this.field.readValue();
        boolean editable = this.field.editable;

        if (editable == true)
        {
        	// With maximum 10 and step 1, a value of 9 becomes 10 and fires (10, 9) as new and old
        	// value; at 10 this check fails and the click does nothing.
        	if (currentValue <= (this.field.getMaximum()-1))
        	{
        		currentValue+=SpinnerField.getStepOf(field);
        		field.setValue(currentValue);
        		field.fireValueChanged(currentValue, currentValue-SpinnerField.getStepOf(field));
        	}
            
        }
    }


}
