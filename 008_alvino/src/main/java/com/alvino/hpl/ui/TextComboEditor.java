package com.alvino.hpl.ui;

import java.awt.Component;

import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

import com.alvino.hpl.model.DbRecord;

/**
 * A combo box editor implemented as a text field that shows records
 * read only and strings editable.
 */

public class TextComboEditor extends BasicComboBoxEditor
{
    /**
     *  The editing text field component.
     */

    JTextField textField;

    /**
     *  Create a default instance.
     */

    public TextComboEditor()
    {
        this.textField = new JTextField();
    }

    /**
     *  Return the editor component.
     *
     *  @return the editor component
     */

    public Component getEditorComponent()
    {
        return textField;
    }

    /**
     *  Return the editors contents as a string.
     *
     *  @return the text of the editor
     */

    public Object getItem()
    {
        return textField.getText();
    }

    /**
     *  Update the component's text from the item supplied.
     *
     *  @param item the item to show
     */

    public void setItem(Object item)
    {
        if (item instanceof DbRecord)
        {
            String value = ((DbRecord)item).getLabel();
            textField.setText(value);
            textField.setEditable(false);
        }
        else
        if (item instanceof String)
        {
            String value = item.toString();
            if (unscramble("").equals(value))
            {
                textField.setEditable(true);
                textField.setText("");
            }
            else
            {
                textField.setEditable(true);
                textField.setText(value);
            }
        }
    }

    /**
	 *  Private string decryptor.
	 */

	private static String unscramble(String data)
	{
		if (data.length() == 0) return data;
		// XOR each character with a rolling five-value key
		// and return a new string.

		int offset = 0;
		int counter = 0;
		char[] bytes = data.toCharArray();
		int len = bytes.length;
		boolean first = true;
		for ( ; ; )
		{
			 if (first == false)
			 {
				 if (offset >= len)
				 {
					 data = new String(bytes);
					 break;
				 }
			 }
			 else first = false;

			 do
			 {
				 int blur = offset % 5;
				 char in = bytes[offset];
				 switch (blur)
				 {
					 case 0:
						 counter = in ^ 0x2F;
						 break;

					 case 1:
						 counter = in ^ 0x49;
						 break;

					 case 2:
							counter = in ^ 0x1A;
							break;

					 case 3:
							counter = in ^ 0x69;
							break;

					 case 4:
						 counter = in ^ 0x75;
				 }

				 // Store the result and repeat

				 bytes[offset] = (char)counter;
				 if (++offset >= len)
					 break;
			 }
			 while (len != 0);
		}

		return data;
	}
}
