/*
 * MaskingValueException subtype for wizard panels carrying only a message; create is a static
 * factory equivalent to calling the constructor.
 */
package com.alvino.datamasking.wizard.panels;

import com.alvino.datamasking.MaskingValueException;

public class WizardException extends MaskingValueException {

    public WizardException(String msg) {
        super(msg);
    }

    public static WizardException create(String msg) {
        return new WizardException(msg);
    }
}
