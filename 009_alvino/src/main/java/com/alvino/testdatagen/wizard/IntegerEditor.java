/*
 * Edits a whole number in a spin field with a minimum of 0 that hides the inherited text field;
 * getName is overridden so that it reads the spin field's text instead.
 */
package com.alvino.testdatagen.wizard;

import com.alvino.ifxstudio.util.SpinEditField;

import javax.swing.JComponent;

public class IntegerEditor extends WizardEditor {

	SpinEditField m_editor = new SpinEditField();
	
	public IntegerEditor(){

		m_editor.setSize(150, 25);
		m_editor.setMinimumValue(0);
	}
	
	@Override
	public String getName() {
		
		return m_editor.getText();
	}
	
	public Object getValue(){
		
		return new Integer((int)m_editor.getValue());
	}

	JComponent getComponent(){
		
		return m_editor;
	}
	
	public void setValue(Object o){
		
		// The argument's string form is parsed as a long, so non-numeric input throws
		// NumberFormatException.
		if(o != null)
			m_editor.setValue(Long.parseLong(o.toString()));
	}

	@Override
	public void validate() throws WrappedWizardException {
		
		m_editor.getValue(true);

	}

}
