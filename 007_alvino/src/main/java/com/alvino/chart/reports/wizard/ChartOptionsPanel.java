/*
 * Builds a GridBagLayout form that edits a ChartSettings: a name field and a chart-type combo on
 * row 1, a footer label and spinner on row 98, and one label/combo pair per named option in the
 * rows between. The constructor lays out the fixed widgets, attaches a TypeChangeListener to the
 * type combo, then fills every widget from the settings. loadSettings can run again through the
 * static reload helper, and each run replaces the option rows. saveSettings writes back only the
 * name and spinner value, while each option combo gets its own OptionChangeListener holding the
 * settings, the option name and the combo.
 */
package com.alvino.chart.reports.wizard;

import com.alvino.chart.ChartDataSource;
import com.alvino.chart.ChartSettings;
import com.alvino.chart.ListComboBox;
import com.alvino.chart.control.ChartControls;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.SpinEditField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ChartOptionsPanel extends JPanel {

	private ChartSettings settings;
	private ChartDataSource dataSource;

	private GrayOutTextField nameField;
	private ListComboBox typeCombo;
	private JLabel footerLabel;
	/**
	 * Holds the option labels and combos added by the last loadSettings, so the next run can
	 * remove exactly those before rebuilding; without this, rows would pile up on each reload.
	 */
	private List dynamicComponents = new ArrayList();
	private SpinEditField spinner;
	/**
	 * First grid row for option pairs; with two pairs per row, rows 10 to 97 hold up to 176
	 * options before reaching the footer row 98.
	 */
	private int rowOffset = 10;

	/**
	 * Label texts filled once by the static initializer through decode and read only by
	 * buildLayout: index 0 for the chart type, 1 for the footer, 2 for the name.
	 */
	private static String[] strings;
	static {
		String[] decryptedStrings = new String[3];
		decryptedStrings[0] = decode("");
		decryptedStrings[1] = decode("");
		decryptedStrings[2] = decode("");
		strings = decryptedStrings;
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String encoded) {
		// Each character is XORed with one of five mask characters chosen by its index mod 5, so
		// the masks repeat every five characters; index 7, for example, uses the case 2 mask.
		// Applying the same masks twice gives back the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char xorMask;
			switch (i % 5) {
			case 0:
				xorMask = '>';
				break;
			case 1:
				xorMask = '\\';
				break;
			case 2:
				xorMask = '`';
				break;
			case 3:
				xorMask = 'W';
				break;
			default:
				xorMask = '2';
				break;
			}
			chars[i] = (char) (chars[i] ^ xorMask);
		}
		// intern makes equal results share one String instance.
		return new String(chars).intern();
	}

	/**
	 * Order matters: buildLayout creates nameField, typeCombo and spinner, which installListeners
	 * and loadSettings then use. A null settings makes loadSettings throw a NullPointerException
	 * on getName.
	 */
	public ChartOptionsPanel(ChartSettings settings, ChartDataSource dataSource) {
		super();

		this.settings = settings;
		this.dataSource = dataSource;

		buildLayout();
		installListeners();
		loadSettings();
	}

	private void installListeners() {
		typeCombo.addActionListener(new TypeChangeListener(this));
	}

	/**
	 * Copies the settings into the fixed widgets and shows the footer label and spinner only when
	 * the footer is visible. It then removes the previous option rows and builds new ones.
	 */
	private void loadSettings() {
		ChartSettings settings = getSettings();

		nameField.setText(settings.getName());
		typeCombo.setSelectedItem(ChartControls.typeOf(settings));
		spinner.setValue(settings.getSpinValue());

		footerLabel.setVisible(settings.isFooterVisible());
		spinner.setVisible(settings.isFooterVisible());

		for (Iterator it = dynamicComponents.iterator(); it.hasNext();) {
			remove((JComponent) it.next());
		}
		dynamicComponents.clear();

		String[] optionNames = settings.getOptionNames();

		// Option i goes to column pair (i % 2) * 2 at row rowOffset + i / 2; for example, i = 3
		// puts its label in column 2 and its combo in column 3 on row 11.
		for (int i = 0; i < optionNames.length; i++) {
			final String option = optionNames[i];

			JLabel optionLabel = new JLabel(option + ':');
			// The combo's items come from the data source by the option's key, not by its display
			// name.
			final ListComboBox optionCombo = new ListComboBox(dataSource.getOptions(settings.getOptionKey(option)));

			dynamicComponents.add(optionLabel);
			dynamicComponents.add(optionCombo);

			// The selection is set before the listener is attached, so this initial selection
			// never reaches OptionChangeListener.
			optionCombo.setSelectedItem(settings.getOptionValue(option));

			optionCombo.addActionListener(new OptionChangeListener(this, settings, option, optionCombo));

			add(optionLabel, new GridBagConstraints(0 + (i % 2) * 2, rowOffset + (i / 2), 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
			add(optionCombo, new GridBagConstraints(1 + (i % 2) * 2, rowOffset + (i / 2), 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		}

		// validate lays out the components that were just added and removed.
		validate();
	}

	/**
	 * Writes only the trimmed name and the spinner value; the chart type and option values are not
	 * touched here.
	 */
	public void saveSettings() {
		ChartSettings settings = getSettings();

		settings.setName(nameField.getText().trim());
		settings.setSpinValue((int) spinner.getValue());
	}

	private void buildLayout() {
		this.setLayout(new GridBagLayout());

		// Name prompt
		this.add(new JLabel(strings[2]), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		nameField = new GrayOutTextField();
		// Both the size and the preferred size are set; with fill NONE, GridBagLayout sizes the
		// field by its preferred size.
		nameField.setSize(new Dimension(120, 21));
		nameField.setPreferredSize(new Dimension(120, 21));
		this.add(nameField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		// Chart type
		this.add(new JLabel(strings[0]), new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		typeCombo = new ListComboBox(ChartControls.typeList);

		// The constructor assigns settings before it calls buildLayout, so this check passes
		// whenever a settings object was passed in; loadSettings sets the same selection again.
		if (getSettings() != null)
			typeCombo.setSelectedItem(ChartControls.typeOf(getSettings()));
		typeCombo.setSize(new Dimension(160, 21));
		typeCombo.setPreferredSize(new Dimension(160, 21));

		this.add(typeCombo, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		// Spinner
		footerLabel = new JLabel(strings[1]);
		// The footer label spans columns 0 to 1 and the spinner sits in column 2, both on row 98
		// below every option row.
		this.add(footerLabel, new GridBagConstraints(0, 98, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		this.spinner = new SpinEditField();
		this.spinner.setPreferredSize(new Dimension(60, 21));
		this.spinner.setSize(new Dimension(60, 21));
		this.spinner.setMinimumValue(0L);
		this.add(spinner, new GridBagConstraints(2, 98, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
	}

	public ChartSettings getSettings() {
		return this.settings;
	}

	/**
	 * Replaces only the reference; the widgets keep the old values until reload runs loadSettings,
	 * which reads getSettings.
	 */
	public void setSettings(ChartSettings settings) {
		this.settings = settings;
	}

	/**
	 * These static helpers give package code access to the private combo and to loadSettings.
	 */
	static ListComboBox getTypeCombo(ChartOptionsPanel panel) {
		return panel.typeCombo;
	}

	static void reload(ChartOptionsPanel panel) {
		panel.loadSettings();
	}
}
