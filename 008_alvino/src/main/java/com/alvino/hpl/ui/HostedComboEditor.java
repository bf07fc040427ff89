/*
 * A combo box editor with its own text field: a Record is shown by its label and locked against
 * typing, while a String is shown as editable text. getItem returns only the field's text, so a
 * selected Record reads back as its label string.
 */
package com.alvino.hpl.ui;

import com.alvino.hpl.model.Record;

import java.awt.Component;

import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

class HostedComboEditor extends BasicComboBoxEditor {

    /**
     * Replaces the base class's field; getEditorComponent returns this one, so the base field is
     * never displayed.
     */
    JTextField editorField;

    private final ExtendedItemComboBox owner;

    HostedComboEditor(ExtendedItemComboBox extendedItemComboBox)
    {
        super();
        owner = extendedItemComboBox;
        editorField = new JTextField();
    }

    public Component getEditorComponent() {
        return editorField;
    }

    public Object getItem() {
        // Returns the text, never the Record passed to setItem.
        return editorField.getText();
    }

    public void setItem(Object item) {
        // Items that are neither a Record nor a String, including null, leave the field's text and
        // editability as they were.
        if (item instanceof Record) {
            editorField.setText(((Record) item).getLabel());
            editorField.setEditable(false);
        }
        else if (item instanceof String) {
            String text = item.toString();
            // One constant string is shown as an empty editable field instead of its own text.
            if (decode("").equals(text)) {
                editorField.setEditable(true);
                editorField.setText("");
            }
            else {
                editorField.setEditable(true);
                editorField.setText(text);
            }
        }
    }

    // Undoes the XOR masking of the embedded string literals.
    private static String decode(String encoded)
    {
    	// Same position-mod-5 XOR as the other classes, with this class's own mask values; index 5
    	// gives 5 % 5 = 0 and uses 0x005b.
    	char[] charArray = encoded.toCharArray();
    	int size = charArray.length;
    	int n = 0;
    	while (n < size) {
    		int mask;
    		switch(n % 5) {
    		case 0:
    			mask = 0x005b;
    			break;
    		case 1:
    			mask = 0x0078;
    			break;
    		case 2:
    			mask = 0x0006;
    			break;
    		case 3:
    			mask = 0x002e;
    			break;
    		default:
    			mask = 0x0029;
    			break;
    		}
    		charArray[n] = (char) (charArray[n] ^ mask);
    		n++;
    	}
    	return new String(charArray);
    }
}
