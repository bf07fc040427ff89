package com.alvino.ae.formatter;

import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/*
 * Options panel of the formatter: one check box bound to a setting.
 */
public class Config extends JPanel {
	public static int flowFlag;
	private final JCheckBox checkBox = new JCheckBox();
	final Settings settings = new Settings();

	public Config() {
		this.checkBox.addActionListener(new OptionToggleListener(this));
		add(this.checkBox);
	}

	static JCheckBox getCheckBox(final Config config) {
		return config.checkBox;
	}

	/** Redraws the panel after a setting changed. */
	public void refresh() {
		revalidate();
		repaint();
	}

	static class Settings extends Properties {
		void set(final String key, final boolean value) {
			setProperty(key, String.valueOf(value));
		}
	}
}
