package com.alvino.tablereorg.ids11;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The options panel that the package's option listeners serve: five toggles
 * written into a settings row, which can be added to the rows as it stands.
 * Only the fields and members its listeners call; nothing in the program
 * creates such a panel.
 */
abstract class OptionsPanel extends JPanel {

	static int FLAG;

	protected OptionSettings settings;
	protected JCheckBox toggle1;
	protected JCheckBox toggle2;
	protected JCheckBox toggle3;
	protected JCheckBox toggle4;
	protected JCheckBox toggle5;

	abstract void addRows(List rows);

	abstract void refresh();

	static OptionSettings getSettings(OptionsPanel panel) {
		return panel.settings;
	}

	static JCheckBox getToggle1(OptionsPanel panel) {
		return panel.toggle1;
	}

	static JCheckBox getToggle2(OptionsPanel panel) {
		return panel.toggle2;
	}

	static JCheckBox getToggle3(OptionsPanel panel) {
		return panel.toggle3;
	}

	static JCheckBox getToggle4(OptionsPanel panel) {
		return panel.toggle4;
	}

	static JCheckBox getToggle5(OptionsPanel panel) {
		return panel.toggle5;
	}

	static void refresh(OptionsPanel panel) {
		panel.refresh();
	}
}
