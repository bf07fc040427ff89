/*
 * A list cell renderer that turns DatabaseObject, StudioNode and ObjectSelectorOption values into
 * a label, with an icon only for selector options, and takes its colors from UIManager according
 * to the selection state. A DatabaseObject's label property is preferred; when it is missing or
 * empty, the text is built from owner and name, with a qualifier possibly appended depending on
 * the session's type property.
 */
package com.alvino.hpl.ui;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ObjectSelectorOption;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

class StudioObjectRenderer extends JLabel implements ListCellRenderer {

    public StudioObjectRenderer() {
        // A JLabel is transparent by default; without this the selection background would not be
        // painted.
        setOpaque(true);
    }

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Null becomes an empty string so the value.toString() call at the end cannot fail.
        if(value == null) value = "";

        if(value instanceof DatabaseObject) {
        	// An empty label counts the same as a missing one and falls through to the name-based
        	// text.
        	String label = (String) ((DatabaseObject) value).getProperty(decode(""));
            if(label == null || "".equals(label)) {
                String qualifier = (String) ((DatabaseObject) value).getProperty(decode(""));
                String sessionType = (String) ((DatabaseObject) value).getAccessor().getSession().getProperty(decode(""));
                // With an owner the text joins owner and name; without one only the name is used.
                if(((DatabaseObject) value).getOwner() != null)
                    value = "" + ((DatabaseObject) value).getOwner() + "" + ((DatabaseObject) value).getName();
                else
                    value = ((DatabaseObject) value).getName();

                // A null session type is replaced so the startsWith check below cannot throw.
                if(sessionType == null)
                	sessionType = decode("");
                
                if(qualifier != null && (sessionType.startsWith(""))) {
                    value = value + "" + qualifier + "";
                }
            }
            else {
                value = label;
            }
        } else if(value instanceof StudioNode) {
        	String label = (String) ((DatabaseObject) value).getProperty(decode(""));
            if(label == null || "".equals(label)) {
                value = ((StudioNode) value).getSpecification();
            } else {
                value = label;
            }
        }
        else if(value instanceof ObjectSelectorOption) {
            // Database objects are shown by their type description and other nodes by their
            // specification, and the node's icon is set in both cases.
            StudioNode selectableObject = ((ObjectSelectorOption) value).getSelectableObject();
            if(selectableObject instanceof DatabaseObject) {
                value = ((DatabaseObject) selectableObject).getTypeDescription();
            }
            else {
                value = selectableObject.getSpecification();
            }
            setIcon(selectableObject.getIcon(0));
        }
        else
            setIcon(null);
        setText(value.toString());

        // This single label is reused for every cell, so both colors are set on each call for
        // selected and unselected rows alike.
        if(isSelected) {
            setBackground(UIManager.getColor(decode("")));
            setForeground(UIManager.getColor(decode("")));
        } else {
            setBackground(UIManager.getColor(decode("")));
            setForeground(UIManager.getColor(decode("")));
        }
        return this;
    }

    // Undoes the XOR masking of the embedded string literals.
    private static String decode(String encoded)
    {
    	// Position-mod-5 XOR with this class's masks; index 1 uses 0x0062.
    	char[] charArray = encoded.toCharArray();
    	int size = charArray.length;
    	int n = 0;
    	while (n < size) {
    		int mask;
    		switch(n % 5) {
    		case 0:
    			mask = 0x006d;
    			break;
    		case 1:
    			mask = 0x0062;
    			break;
    		case 2:
    			mask = 0x0001;
    			break;
    		case 3:
    			mask = 0x004b;
    			break;
    		default:
    			mask = 0x0059;
    			break;
    		}
    		charArray[n] = (char) (charArray[n] ^ mask);
    		n++;
    	}
    	return new String(charArray);
    }
}
