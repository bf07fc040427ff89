package com.alvino.qbuild.gui;

import java.awt.event.ActionEvent;

/**
 * The owner of {@code ComboItemClickListener}: it acts on the label that a double click puts into a combo
 * box's editor. Nothing implements it, and nothing creates the listener.
 */
interface ActionTarget {
	void actionPerformed(ActionEvent event);
}
