/*
 * A resizable-content dialog shell: a single JPanel with a BorderLayout fills the content pane,
 * and callers add their own components to that panel.
 */
package com.alvino.shellop;

import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JPanel;

public class PanelDialog extends SSJEDialog {

	JPanel panel = new JPanel();
	BorderLayout layout = new BorderLayout();

	public PanelDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		try {
			initLayout();
			pack();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * No parent frame, an empty title and not modal.
	 */
	public PanelDialog() {
		this(null, "", false);
	}

	void initLayout() throws Exception {

		//============================================================
		// layout
		//============================================================
		panel.setLayout(layout);
		this.getContentPane().add(panel);

	}// initLayout

}
