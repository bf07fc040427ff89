/*
 * Supplies the colours a themed view needs: background, foreground, the selection pair, border and
 * grid.
 */
package com.alvino.monitor.util;

import java.awt.Color;

public interface ColorScheme
{
    Color getBackgroundColor();
    Color getForegroundColor();
    Color getSelectionBackgroundColor();
    Color getSelectionForegroundColor();
    Color getBorderColor();
    Color getGridColor();
}
