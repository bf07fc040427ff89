package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JOptionPane;

/**
 * Focus event listener that validates the value of the spinner field when it loses
 * focus and informs the user if the input is invalid.
 */
class NumericFieldFocusListener implements FocusListener
{
	/**
	 * SpinnerField for which this listener was created.
	 */
	private final SpinnerField field;
	/**
	 * Messages used for reporting errors to the user.
	 */
	private static String[] messages = new String[] {
			         decode("".toCharArray()),
			         decode("".toCharArray()) };

            /**
             * Initializes a new instance of this class.
             *
             * @param f the SpinnerField for which this listener was created.
             */
            NumericFieldFocusListener(SpinnerField f)
            {
                field = f;
            }

            /*
             * (non-Javadoc)
             *
             * @see
             * java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
             */
            public void focusGained(FocusEvent focusEvent) { } 

            /**
             * Called when focus is lost, this method reads the current value of the
             * spinner field. If the value cannot be read, or lies outside the field's
             * minimum and maximum, the text field gets the focus back and an error
             * message is shown. Otherwise a value change is fired.
             *
             * @param focusEvent focused lost information.
             */
            public void focusLost(FocusEvent focusEvent)
            {
                boolean temporary;
                int id;

                temporary = focusEvent.isTemporary();
                id = focusEvent.getID();

                if (temporary == true)
                {
                    return;
                }

                if (id != FocusEvent.FOCUS_LOST)
                {
                    return;
                }

                if (field.repeatable == true)
                {
                    int inputValue;

                    try
                    {
                        inputValue = field.readValue();
                    }
                    catch(NumberFormatException ex)
                    {
                        SpinnerField.getTextFieldOf(field).requestFocus();
                        JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                        		                      messages[0], StudioApplication.getTitle(),
                        		                      JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    try
                    {
                        if(inputValue <= SpinnerField.getMaximumOf(field) && inputValue >= SpinnerField.getMinimumOf(field))
                        {
                        	field.fireValueChanged(inputValue, inputValue);
                        }
                        else
                        {
                        	SpinnerField.getTextFieldOf(field).requestFocus();
                            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                                                          messages[1], StudioApplication.getTitle(),
                                                          JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    catch (NumberFormatException ex)
                    {
                    	SpinnerField.getTextFieldOf(field).requestFocus();
                    	JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                    			                      messages[0], StudioApplication.getTitle(),
                    			                      JOptionPane.ERROR_MESSAGE);
                    }
                }
            }

    private static String decode(char ac[]) { int i = ac != null ? ac.length : 0; char ac1[] = ac; char ac2[] = ac1 == null || ac.length < 2 ? ac : ac1; for (int j = 0; j < i; j++) ac2[j] = (char)(ac2[j] ^ new int[] { 63, 89, 44, 61, 42 }[j % 5]); return (new String( ac2)).intern(); } 
}
