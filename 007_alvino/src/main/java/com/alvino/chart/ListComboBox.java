package com.alvino.chart;

import java.util.List;

import javax.swing.JComboBox;

/**
 * A combo box over the items of a list.
 */
public class ListComboBox extends JComboBox {
	public ListComboBox(List items) {
		super(items == null ? new Object[0] : items.toArray());
	}
}
