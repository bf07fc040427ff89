/*
 * Returns the text field's text unchanged as its value, and validate never rejects any input.
 */
package com.alvino.testdatagen.wizard;

public class StringEditor extends WizardEditor {

	public Object getValue(){
		
		return getName();
	}

	@Override
	public void validate() throws WrappedWizardException {
		
	}
	
}
