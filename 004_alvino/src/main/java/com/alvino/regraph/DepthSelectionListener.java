/*
 * Handles a choice in the owner's depth combo box by storing the chosen depth in the owner's
 * settings and asking the owner to rebuild its graph. When controlFlag is false, nothing happens
 * if there is no graph or if the choice equals the graph's current depth. The special text entry
 * maps to -1, and any other entry is parsed as an integer.
 */
package com.alvino.regraph;

import com.alvino.ifxstudio.api.reference.ReferenceGraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DepthSelectionListener implements ActionListener {
	private final DatabaseTree owner;

	DepthSelectionListener(DatabaseTree owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean flag = DatabaseTree.controlFlag;
		final ReferenceGraph g;
		
		if (!flag) {
			if (DatabaseTree.getGraph(owner) == null)
				return;
			g = DatabaseTree.getGraph(owner);
		}
		else {
			g = DatabaseTree.getGraph(owner);
		}
		
		String sel = (String)DatabaseTree.getDepthSelector(owner).getComboBox().getSelectedItem();
		final int iSel;
		
		boolean flag_equals = String.valueOf(g.getDepth()).equals(sel);
		if (!flag) 
		{
			if (flag_equals)
				return;
			
			flag_equals = text.equals(sel);
		}
		if (!flag) {
			if (flag_equals)
				iSel = -1;
			else {
				// A non-numeric entry makes Integer.parseInt throw NumberFormatException, which
				// leaves this listener.
				iSel = Integer.parseInt(sel);
			}
		}
		else {
			// With controlFlag set, the stored value is only 1 or 0, depending on whether the
			// entry matches the current depth.
			iSel = flag_equals ? 1 : 0;
		}
		DatabaseTree.getSettings(owner).depth = iSel;
		owner.refreshGraph();
	}
	private static String text;
static {
// Decodes the XOR-masked string constant.
char[] text_chars = "".toCharArray();	
for (int i = 0, n = text_chars.length; i < n; i++)
	text_chars[i] ^= "OM!U\u0014".charAt(i % 5);
text = new String(text_chars).intern();
};
  }
