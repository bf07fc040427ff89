/*
 * A combo box that lists two fixed leading entries followed by the TableDefinitions of a
 * ModelRepository. setSelectedItem decides by the kind of value whether the box stays a plain
 * selector or turns editable: a real definition is selected normally, while free text or a
 * definition with id -1 is put into the editor as typed text. Editing goes through a
 * ModelComboEditor and display through an EntryCellRenderer.
 */
package com.alvino.hpl.ui;

import com.alvino.hpl.model.ModelRepository;
import com.alvino.hpl.model.TableDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ObjectComboBox extends JComboBox {

    /**
     * Arrays.asList gives a fixed-size list, which is why loadItems copies it into an ArrayList
     * before appending.
     */
    private static List defaultItems = java.util.Arrays.asList(new Object[]{decode(""),
                                                                           decode("")});

    public ObjectComboBox() {
        setEditor(new ModelComboEditor(this,null));
        setRenderer(new EntryCellRenderer(this));
    }

    public void loadItems(ModelRepository modelRepository) {
        TableDefinition[] tableDefinitions = modelRepository.getItems();
        List items = new ArrayList(defaultItems);
        items.addAll(Arrays.asList(tableDefinitions));
        // A fresh model replaces the old one, so any earlier selection is dropped.
        setModel(new DefaultComboBoxModel(items.toArray()));
    }

    @Override
	public void setSelectedItem(Object anObject) {
        // Starts non-editable; only the text branches below switch editing on.
        boolean editable = false; String text = ""; 
    	if(anObject instanceof TableDefinition) {
            TableDefinition dbTable = (TableDefinition) anObject;
            // An id of -1 marks a definition that is not a stored table: a label equal to one
            // constant selects a fixed entry, any other label becomes editable text.
            if (dbTable.getId() == -1) {
            	if(decode("").equals(dbTable.getLabel())) {
                    super.setSelectedItem(decode(""));
            	}
            	else {
                	text = dbTable.getLabel();
                    editable = true;
            	}
            }
            else {
                super.setSelectedItem(anObject);
            }
    	}
        else if(decode("").equals(anObject)) {
            super.setSelectedItem(decode(""));
        }
        else {
        	// Any other value is cast to String, so a non-String object throws ClassCastException
        	// here.
        	text = (String) anObject;
        	editable = true;
        }
        // setEditable runs before editor.setItem so the text goes into the editor that is then
        // active; the editable paths never call super.setSelectedItem, so the model's selection is
        // left unchanged.
        setEditable(editable);
        if(editable) {
            // One constant text is shown in the editor as an empty string.
            if(decode("").equals(text)) {
                editor.setItem("");
            }
            else {
                editor.setItem(text);
            }
        }
    }

    // Undoes the XOR masking of the embedded string literals.
    private static String decode(String encoded)
    {
    	// Position-mod-5 XOR with this class's masks; index 3 uses 0x003b.
    	char[] charArray = encoded.toCharArray();
    	int size = charArray.length;
    	int n = 0;
    	while (n < size) {
    		int mask;
    		switch(n % 5) {
    		case 0:
    			mask = 0x003e;
    			break;
    		case 1:
    			mask = 0x0057;
    			break;
    		case 2:
    			mask = 0x001f;
    			break;
    		case 3:
    			mask = 0x003b;
    			break;
    		default:
    			mask = 0x006c;
    			break;
    		}
    		charArray[n] = (char) (charArray[n] ^ mask);
    		n++;
    	}
    	return new String(charArray);
    }
}
