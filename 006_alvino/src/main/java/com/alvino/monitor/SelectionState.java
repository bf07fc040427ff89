/*
 * Holds an Attribute node, a label and an enabled flag for a SettingsPanel; both constructors
 * leave node and label null and set enabled to true.
 */
package com.alvino.monitor;

import com.alvino.sentinel.Attribute;

class SelectionState {
	Attribute node;
	String label;
	boolean enabled;

	private final SettingsPanel owner;

	private SelectionState(SettingsPanel owner) {
		this.owner = owner;
		enabled = true;
	}

	SelectionState(SettingsPanel owner, SettingsPanelAccess access) {
		this(owner);
	}
}
