package com.alvino.qbuild.gui;

/**
 * The owner of {@code StateChangeListener}: a panel whose model is brought up to date on each change of
 * state. Only the field and accessor its listener calls; nothing creates it.
 */
abstract class StatePanel {

	/** The model of a state panel, as {@code StateChangeListener} calls it. Nothing implements it. */
	interface Model {
		void update();
	}

	Model model;

	static Model getModel(final StatePanel panel) {
		return panel.model;
	}
}
