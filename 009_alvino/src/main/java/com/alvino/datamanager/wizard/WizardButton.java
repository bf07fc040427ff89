/*
 * A JButton that holds a JobList reference; its setEnabled override only passes the value on to
 * JButton.
 */
package com.alvino.datamanager.wizard;

import javax.swing.JButton;

class WizardButton extends JButton {
	private final JobList owner;
    
    WizardButton(JobList owner) {
    	this.owner = owner;
    }
    
    
    @Override
    public void setEnabled(boolean value) {
        super.setEnabled(value);
    }
    
    
}
