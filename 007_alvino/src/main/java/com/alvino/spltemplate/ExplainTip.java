package com.alvino.spltemplate;

import java.awt.event.MouseEvent;

/**
 * The switch of the query builder's extension that its actions read, and the tip that
 * {@code MouseMoveForwarder} hands mouse moves to. What the tip shows is shown nowhere, and nothing creates it.
 */
abstract class ExplainTip {
	static int controlFlag;

	abstract void handleMouseMoved(MouseEvent e);
}
