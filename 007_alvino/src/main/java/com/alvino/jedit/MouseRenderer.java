/*
 * Declares painting at mouse coordinates, tooltip lookup per mouse event, and binding to an editor
 * with the previous renderer.
 */
package com.alvino.jedit;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

public interface MouseRenderer {
	void paint(Graphics graphics, int mouseX, int mouseY);

	String getTooltip(MouseEvent event);

	void bindTo(ConfigFlags editor, MouseRenderer previous);
}
