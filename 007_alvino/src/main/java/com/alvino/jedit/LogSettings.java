/*
 * Keeps three parameters in one group named by the class; each getter and setter reads or writes
 * its parameter directly, and getItems hands out all three, enabled first.
 */
package com.alvino.jedit;

import com.alvino.ifxstudio.api.config.AbstractParameterGroup;
import com.alvino.ifxstudio.api.config.BooleanParameter;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.StringParameter;

/**
 * The settings of the activity log: whether it writes to its file, the file, and how
 * many entries it reads back at the start.
 */
class LogSettings extends AbstractParameterGroup {
	/**
	 * The full class name serves both as the group's name and as the section of every parameter.
	 */
	private static final String SECTION = LogSettings.class.getName();
	/**
	 * Parameters are numbered 1 to 3 within the section, each keyed by the text of its number;
	 * enabled defaults to true, path and count to null.
	 */
	private final BooleanParameter enabled = new BooleanParameter(1, SECTION, String.valueOf(1), true);
	private final StringParameter filePath = new StringParameter(2, SECTION, String.valueOf(2), null);
	/**
	 * The count is kept as text, so a reader has to parse it and handle null.
	 */
	private final StringParameter maxEntries = new StringParameter(3, SECTION, String.valueOf(3), null);

	public String getName() {
		return SECTION;
	}

	public ConfigurationParameter[] getItems() {
		return new ConfigurationParameter[] {enabled, filePath, maxEntries};
	}

	boolean isEnabled() {
		return enabled.boolValue();
	}

	void setEnabled(boolean value) {
		enabled.setValue(value);
	}

	String getFilePath() {
		return filePath.getString();
	}

	void setFilePath(String path) {
		filePath.setValue(path);
	}

	String getMaxEntries() {
		return maxEntries.getString();
	}

	void setMaxEntries(String count) {
		maxEntries.setValue(count);
	}
}
