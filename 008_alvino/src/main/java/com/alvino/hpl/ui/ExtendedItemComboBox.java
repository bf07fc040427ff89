/*
 * Combo box holding two fixed special entries followed by the branch Records of a ModelRepository.
 * setSelectedItem is overridden. A Record with a real id, or one particular special string, is
 * selected normally. A Record with id -1 or any other value instead makes the box editable and
 * puts its label into the HostedComboEditor.
 */
package com.alvino.hpl.ui;

import com.alvino.hpl.model.ModelRepository;
import com.alvino.hpl.model.Record;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ExtendedItemComboBox extends JComboBox {

	/**
	 * Fixed-size list from Arrays.asList, so loadItems copies it into an ArrayList before
	 * appending branches.
	 */
	private static List specialItems = Arrays.asList(new Object[]{
		//NOI18N
		decrypt(""), decrypt("")});

	public ExtendedItemComboBox() {
		super();
		this.setEditor(new HostedComboEditor(this));
		this.setRenderer(new SelectableItemCellRenderer(this));
	}

	public void loadItems(ModelRepository repository) {
		Record[] branches = repository.getBranches();
		List consolidatedItems = new ArrayList(specialItems);
		consolidatedItems.addAll(Arrays.asList(branches));
		this.setModel(new DefaultComboBoxModel(consolidatedItems.toArray()));

	}

	public void setSelectedItem(Object item) {
		boolean editable = false;
		String label = "";
		if (item instanceof Record) {
			// An id -1 Record is selected only when its label equals one fixed string, and then
			// that string is selected rather than the Record.
			if (((Record) item).getId() == -1) {
				if (
						//NOI18N
						decrypt("").equals(((Record) item).getLabel())) {
					super.setSelectedItem(
							//NOI18N
							decrypt(""));
				} else {
					editable = true;
					label = ((Record) item).getLabel();
				}
			} else {
				super.setSelectedItem(item);
			}

		} else {
			if (
					//NOI18N
					decrypt("").equals(item)) {
				super.setSelectedItem(
						//NOI18N
						decrypt(""));
			} else {
				editable = true;
				// Callers must pass a Record or a String here; any other type fails this cast.
				label = (String) item;
			}
		}

		// Runs on every call, so a normal selection turns editing back off.
		this.setEditable(editable);
		if (editable) {
			if (
					//NOI18N
					decrypt("").equals(label)) {
				// One fixed label is shown as an empty editor instead of its text.
				this.editor.setItem("");
			} else {
				this.editor.setItem(label);
			}
		}
	}

	/**
	 * Index-mod-5 XOR routine with this class's key values.
	 */
	private static String decrypt(String s) {
		if (s.length() == 0) return s;
		char[] ret = s.toCharArray();
		int i = 0;
		for (ret[i] ^= (char) (i % 5 == 2 ? 21 : i % 5 == 3 ? 100 : i % 5 == 4 ? 48 : i % 5 == 1 ? 114 : 38); i++ < ret.length - 1;
				ret[i] ^= (char) (i % 5 == 2 ? 21 : i % 5 == 3 ? 100 : i % 5 == 4 ? 48 : i % 5 == 1 ? 114 : 38)) {
			;
		}
		return new String(ret);
	}
}
