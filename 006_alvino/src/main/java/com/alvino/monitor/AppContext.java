package com.alvino.monitor;

import com.alvino.ifxstudio.api.explorer.StudioNode;

/**
 * What the monitor classes ask of the program around them.
 */
public class AppContext {

	/**
	 * A container holds other nodes.
	 */
	public static boolean isContainer(StudioNode node) {
		StudioNode[] children = node.getChildren(false);
		return children != null && children.length > 0;
	}
}
