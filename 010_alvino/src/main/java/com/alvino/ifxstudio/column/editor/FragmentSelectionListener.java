/*
 * Turns the selection in a JList of names into storage options for the column of the owner's
 * parent panel. Each selected string becomes an IfxFragment with an empty second argument, and the
 * fragments are wrapped in a single IfxFragmentation. An empty selection clears the storage
 * options to null.
 */
package com.alvino.ifxstudio.column.editor;

import com.alvino.ifxstudio.informix.tableeditor.fragmentation.IfxFragment;
import com.alvino.ifxstudio.informix.tableeditor.fragmentation.IfxFragmentation;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FragmentSelectionListener implements ListSelectionListener {

	private final SmartBlobSpacePanel owner;

	FragmentSelectionListener(SmartBlobSpacePanel owner) {
		this.owner = owner;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		int y = ColumnEditorPanel.flag;
		JList list = (JList) e.getSource();
		// getSelectedIndex is -1 when nothing is selected, for example after the user clears the
		// selection.
		if(list.getSelectedIndex() < 0) {
			SmartBlobSpacePanel.getColumn(SmartBlobSpacePanel.getParentPanel(owner)).setStorageOptions(null);
			return;
		}
		Object[] values = list.getSelectedValues();
		if(values==null) {
			SmartBlobSpacePanel.getColumn(SmartBlobSpacePanel.getParentPanel(owner)).setStorageOptions(null);
			return;
		}
		// The array is sized to the selection, so two selected names give two fragments, in the
		// order the list returns them.
		IfxFragment[] fragments = new IfxFragment[values.length];
		int x=0;
		while(x<values.length) {
			fragments[x] = new IfxFragment((String)values[x], "");
			x++;
			if(y!=0) {
				break;
			}
		}
		IfxFragmentation fragmentation = new IfxFragmentation(SmartBlobSpacePanel.getColumn(SmartBlobSpacePanel.getParentPanel(owner)), fragments, "");
		SmartBlobSpacePanel.getColumn(SmartBlobSpacePanel.getParentPanel(owner)).setStorageOptions(fragmentation);
	}

}
