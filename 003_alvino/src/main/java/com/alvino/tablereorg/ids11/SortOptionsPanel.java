package com.alvino.tablereorg.ids11;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The sort options panel that the package's flag listeners serve: check boxes
 * that set the mode of a sort choice and mark it changed. Only the fields and
 * members its listeners call; nothing in the program creates such a panel.
 */
abstract class SortOptionsPanel extends JPanel {

	protected SortChoice choice;
	protected JCheckBox enableBox;
	protected JCheckBox checkBox;
	protected JCheckBox flagBox;

	abstract void refresh();

	static SortChoice getChoice(SortOptionsPanel panel) {
		return panel.choice;
	}

	static JCheckBox getEnableBox(SortOptionsPanel panel) {
		return panel.enableBox;
	}

	static JCheckBox getCheckBox(SortOptionsPanel panel) {
		return panel.checkBox;
	}

	static JCheckBox getFlagBox(SortOptionsPanel panel) {
		return panel.flagBox;
	}

	static void refresh(SortOptionsPanel panel) {
		panel.refresh();
	}
}
