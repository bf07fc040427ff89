/*
 * Edits a double as text; getValue and validate both parse it and throw an unchecked
 * NumberFormatException for input such as abc.
 */
package com.alvino.testdatagen.wizard;

public class DoubleEditor extends WizardEditor {

	public DoubleEditor(){
		
	}
	
	public Object getValue(){
		return new Double(getName());
	}

	@Override
	public void validate() throws WrappedWizardException {

		Double.parseDouble(getName());
		
	}

}
