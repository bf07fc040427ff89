/*
 * Holds a named, labelled value and builds a Swing editor for it on first request: a
 * GrayOutTextField for a single value, or an editable JComboBox over the selection list when one
 * is set. putValue pushes the value into whichever editor exists, and getValue reads it back,
 * turning text into an Integer or Double when the held value had that type. setSelectionList has
 * to come before createEditor for a combo box to be chosen, since the editor is built only once.
 */
package com.alvino.ifxstudio.api.config;

import com.alvino.ifxstudio.util.GrayOutTextField;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/** The DefaultEditableAttribute is one possible implementation for integration into an editor panel.*/
public class DefaultEditableAttribute implements EditableAttribute {
    String name;
    String label;
    JComponent editor;
    Object val = null;
    Object[] list;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public DefaultEditableAttribute(String n, String l) {
        name = n;
        label = l;
    }

    public JComponent createEditor() {

        // The editor is created once; later calls return the same component even if the selection
        // list has changed since.
        if (editor == null && !arrayValue) {
            editor = new GrayOutTextField();
        } else if (editor == null && arrayValue) {
            editor = new JComboBox();
            ((JComboBox) editor).setModel(new DefaultComboBoxModel(list));
            ((JComboBox) editor).setEditable(true);
        }

        // A value stored before the editor existed is copied into it here.
        if (val != null) {
            putValue(val);
        }
        return editor;
    }

    boolean arrayValue = false;
    public void setSelectionList(Object [] members){
    	if(members != null){
    		arrayValue = true;
    	} else {
    		arrayValue = false;
    	}
    	this.list = members;
    }
    public void putValue(Object obj) {
        val = obj;
        if (val == null) {
        	arrayValue = false;	
        }
        if (editor != null && !arrayValue) {
            String value = (val == null ? null : val.toString());
            ((JTextField) editor).setText(value);
        }

        if (editor != null && arrayValue) {
            ((JComboBox) editor).setSelectedItem(obj);
        }

    }

    public Object getValue() throws Exception {
        if (editor != null && !arrayValue) {
            String value = ((JTextField) editor).getText();
            // The earlier value's type is kept: with an Integer 5 held and text "12", the result
            // is Integer 12; text that is not a number throws NumberFormatException, which
            // getValue declares.
            if (val instanceof Integer) {
                val = new Integer(value);
            } else if (val instanceof Double) {
                val = new Double(value);
            } else {
                val = value;
            }
        } else if (editor != null && arrayValue) {
            val = ((JComboBox) editor).getSelectedItem();
        }
        // Without an editor, the last stored value is returned unchanged.
        return val;
    }
}
