package com.alvino.tty;

import java.awt.Dimension;

/**
 * Gives the size of a terminal screen in columns and rows.
 */
interface DimensionProvider {
	Dimension getSize();
}
