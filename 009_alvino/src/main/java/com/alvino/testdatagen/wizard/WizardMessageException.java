/*
 * Checked exception that carries only a message string for the wizard.
 */
package com.alvino.testdatagen.wizard;

public class WizardMessageException extends Exception {

    public WizardMessageException(String message) {
        super(message);
    }
}
