package com.alvino.tablereorg.ids11;

import java.util.Collection;
import java.util.HashSet;

/**
 * The rows chosen in a reorder panel.
 */
class RowSelection {

	private final Collection rows = new HashSet();

	static Collection rowsOf(RowSelection selection) {
		return selection.rows;
	}
}
