/*
 * Checked exception that either wraps another exception as its cause or carries only a message.
 */
package com.alvino.testdatagen.wizard;

public class WrappedWizardException extends Exception {

    public WrappedWizardException(Exception ex) {
        super(ex);
    }

    public WrappedWizardException(String message) {
        super(message);
    }
}
