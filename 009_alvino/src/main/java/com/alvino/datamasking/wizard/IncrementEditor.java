/*
 * Edits an increment as an amount plus a time unit: a spinner with minimum 1 sits beside a combo
 * of unit names from MaskingValue in one panel. getValue packs both controls into an
 * IncrementSetting, and setValue unpacks one back into them. execute performs no check of its own,
 * so only the spinner's limits restrict the amount.
 */
package com.alvino.datamasking.wizard;

import com.alvino.datamasking.MaskingValue;
import com.alvino.ifxstudio.util.SpinEditField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class IncrementEditor extends ValueEditor{
	JComboBox unitCombo = new JComboBox(new String[]{MaskingValue.INCREMENT_YEAR, 
			MaskingValue.INCREMENT_MONTH, MaskingValue.INCREMENT_DAY,
			MaskingValue.INCREMENT_HOUR, MaskingValue.INCREMENT_MINUTE,
			MaskingValue.INCREMENT_SECOND, MaskingValue.INCREMENT_MILLSECOND });
	SpinEditField spinner = new SpinEditField();
	JPanel panel = new JPanel();
	public IncrementEditor()
	{
		// The spinner column takes all extra width (weightx 1, horizontal fill), while the combo
		// stays at its preferred size.
		panel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(spinner, c);
		
		c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 0.0;
        c.fill = GridBagConstraints.NONE;
        spinner.setMinimumSize(new Dimension( 150, 23));
		panel.add(unitCombo, c);
		spinner.setSize(150, 25);
		spinner.setMinimumValue(1L);
	}
	public Object getValue()
	{
		// Builds a new IncrementSetting on each call, narrowing the spinner's long to int, so
		// later edits do not change an object already returned.
		IncrementSetting result = new IncrementSetting((int)spinner.getValue(), unitCombo.getSelectedItem().toString());
		return result; 
	}
	/**
	 * Overridden to return the composite panel rather than the inherited text field.
	 */
	public JComponent getPanel()
	{
		return panel;
	}
    public void execute() throws WrappedException{
       //do nothing
    }
    
    public void setValue(Object o)
    {
    	// Null and any other type are ignored. For this non-editable combo, a unit not among its
    	// items leaves the current selection unchanged.
    	if( o != null && o instanceof IncrementSetting)
    	{
    		IncrementSetting v = (IncrementSetting)o; 
    		unitCombo.setSelectedItem(v.getUnit());
    		spinner.setValue(v.getAmount());
    	}
    }
}
