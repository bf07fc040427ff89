package com.alvino.dbtree;

import javax.swing.JPanel;

/**
 * The panel below the graph that shows the item selected in it.
 */
public class InspectorPanel extends JPanel {

	static boolean active;
}
