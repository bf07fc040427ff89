/*
 * Base value panel that only stores the masking value handed to setValue. Its getValue returns a
 * keep-original value for the same column and index, and getContent returns the panel itself.
 */
package com.alvino.datamasking.wizard.panels;

import com.alvino.datamasking.MaskingValue;
import com.alvino.datamasking.MaskingValueException;
import com.alvino.datamasking.wizard.MaskingValueFactory;

import javax.swing.JComponent;

public class ValuePanel extends MaskingWizardPanel {
  
  
  /**
   * Package-private so subclasses such as TypedValuePanel can read it; getValue dereferences it,
   * so setValue must run first.
   */
  MaskingValue value;
  
  public ValuePanel() {
  }

  public void setValue(MaskingValue value) throws WizardException {
    this.value = value;
  }

  public MaskingValue getValue() throws WizardException,MaskingValueException{
    return MaskingValueFactory.createKeepOriginalValue(value.getColumn(), value.getColumnIndex());
  }

  public JComponent getContent() {
    return this;
  }
  
}
