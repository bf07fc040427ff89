/*
 * Value panel whose getValue ignores any user input and returns an unselected masking value for
 * the column of the value given to setValue.
 */
package com.alvino.datamasking.wizard.panels;

import com.alvino.datamasking.MaskingValue;
import com.alvino.datamasking.MaskingValueException;
import com.alvino.datamasking.wizard.MaskingValueFactory;

public class TypedValuePanel extends ValuePanel {

  public TypedValuePanel() {
    super();
  }

  /**
   * Reads the value field inherited from ValuePanel, so setValue must have been called first.
   */
  public MaskingValue getValue() throws WizardException,MaskingValueException{
    return MaskingValueFactory.createUnselectedValue(value.getColumn(), value.getColumnIndex());
  }

}
