/*
 * Provides a scroll pane view that always fits the viewport's height but may scroll sideways, and
 * it asks for a viewport as wide as the split pane that holds it.
 */
package com.alvino.hpl.wizard;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.Scrollable;

/**
 * The Class ScrollablePanel.
 */
public class ScrollablePanel extends JPanel implements Scrollable {

    /* (non-Javadoc)
     * @see javax.swing.Scrollable#getScrollableTracksViewportHeight()
     */
    public boolean getScrollableTracksViewportHeight() {
        // Returning true makes the viewport stretch or shrink the panel to its own height, so
        // there is never vertical scrolling.
        return true;
    }
    /* (non-Javadoc)
     * @see javax.swing.Scrollable#getScrollableTracksViewportWidth()
     */
    public boolean getScrollableTracksViewportWidth() {
        // Returning false keeps the panel's preferred width, so a panel wider than the viewport
        // scrolls horizontally.
        return false;
    }
    /* (non-Javadoc)
     * @see javax.swing.Scrollable#getPreferredScrollableViewportSize()
     */
    public Dimension getPreferredScrollableViewportSize() {
        // The third ancestor must be a JSplitPane, as when this panel is the view of a scroll pane
        // that sits in a split pane; the width comes from that split pane and the height from the
        // panel's preferred size.
        return new Dimension((int)((JSplitPane)getParent().getParent().getParent()).getSize().getWidth(), (int)getPreferredSize().getHeight());
    }
    /* (non-Javadoc)
     * @see javax.swing.Scrollable#getScrollableBlockIncrement(java.awt.Rectangle, int, int)
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 0;
    }
    /* (non-Javadoc)
     * @see javax.swing.Scrollable#getScrollableUnitIncrement(java.awt.Rectangle, int, int)
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 0;
    }
}
