/*
 * Abstract base for wizard panels: subclasses load a MaskingValue through setValue, build one back
 * through getValue, and expose their displayed component through getContent.
 */
package com.alvino.datamasking.wizard.panels;

import com.alvino.datamasking.MaskingValue;
import com.alvino.datamasking.MaskingValueException;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class MaskingWizardPanel extends JPanel {
    static int panelCount;

    public abstract void setValue(MaskingValue value) throws WizardException;

    public abstract MaskingValue getValue() throws WizardException, MaskingValueException;

    public abstract JComponent getContent();
}
