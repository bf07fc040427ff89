/*
 * Edits combo box items through its own text field. A Catalog item shows its label and locks the
 * field. A String item unlocks it, and one marker text is shown as an empty field. getItem returns
 * the field's text, so a chosen Catalog comes back as its label String. Items of other types, and
 * null, leave the field's text and editability as they were.
 */
package com.alvino.hpl.ui;

import com.alvino.hpl.model.Catalog;

import java.awt.Component;

import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class CatalogComboEditor extends BasicComboBoxEditor {
    JTextField editorField     = new JTextField();

    public Component getEditorComponent() {
        return editorField;
    }

    public Object getItem() {
        return editorField.getText();
    }

    public void setItem(Object item) {
        if (item instanceof Catalog) {
            editorField.setText(((Catalog) item).getLabel());
            editorField.setEditable(false);
        }
        else if (item instanceof String) {
            String text = item.toString();
            // Text equal to the decoded marker is shown as an empty editable field instead of the
            // marker itself.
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
    	// Each char is XORed with a mask chosen by its index mod 5, so index 5 reuses index 0's
    	// mask. Empty input gives an empty string.
    	char[] charArray = encoded.toCharArray();
    	int size = charArray.length;
    	int n = 0;
    	while (n < size) {
    		int mask;
    		switch(n % 5) {
    		case 0:
    			mask = 0x002c;
    			break;
    		case 1:
    			mask = 0x0052;
    			break;
    		case 2:
    			mask = 0x001f;
    			break;
    		case 3:
    			mask = 0x0065;
    			break;
    		default:
    			mask = 0x0014;
    			break;
    		}
    		charArray[n] = (char) (charArray[n] ^ mask);
    		n++;
    	}
    	return new String(charArray);
    }
}
