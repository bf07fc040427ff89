package com.alvino.global;

import java.awt.Color;

/**
 * Gives the color of a tab of a tabbed pane, or null for the plain color.
 */
public interface TabColorProvider {

    public Color getTabColor(int index);
}
