/*
 * Cuts the view's preferred size into a grid of pages, each the imageable size of a default
 * PageFormat, and serves as both the Pageable and the Printable of every page. The grid is counted
 * once, in the constructor, so a view that changes size later is still cut by its old size.
 */
package com.alvino.regraph.util;

import com.alvino.regraph.DiagramView;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * The pages of a reference diagram as it is drawn now: the diagram cut into
 * pieces of a page's printable size, row by row.
 */
public class ReferenceModel implements Pageable, Printable {

    private final DiagramView view;
    /**
     * A fresh default format, shared by every page; the grid below is sized from its imageable
     * area.
     */
    private final PageFormat format = new PageFormat();
    private final int columns;
    private final int rows;

    public ReferenceModel(DiagramView view) {
        this.view = view;
        Dimension size = view.getPreferredSize();
        // If the imageable width were 468, a 1000-wide view would give ceil(2.14) = 3 columns; the
        // max keeps an empty view at one page.
        columns = Math.max(1, (int) Math.ceil(size.width / format.getImageableWidth()));
        rows = Math.max(1, (int) Math.ceil(size.height / format.getImageableHeight()));
    }

    public int getNumberOfPages() {
        return columns * rows;
    }

    public PageFormat getPageFormat(int pageIndex) {
        return format;
    }

    public Printable getPrintable(int pageIndex) {
        return this;
    }

    /**
     * draws the piece of the diagram that the page holds
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
        // An index past columns times rows tells the print job that there are no more pages.
        if (pageIndex >= getNumberOfPages()) {
            return NO_SUCH_PAGE;
        }
        // Drawing goes to a copy, so the clip and translation don't stay on the caller's Graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.clipRect((int) pageFormat.getImageableX(), (int) pageFormat.getImageableY(),
                (int) pageFormat.getImageableWidth(), (int) pageFormat.getImageableHeight());
        // Page index 4 with 3 columns is column 1, row 1; shifting left by one page width and up
        // by one page height puts that piece at the imageable origin.
        g2.translate(pageFormat.getImageableX() - (pageIndex % columns) * pageFormat.getImageableWidth(),
                pageFormat.getImageableY() - (pageIndex / columns) * pageFormat.getImageableHeight());
        view.printAll(g2);
        g2.dispose();
        return PAGE_EXISTS;
    }
}
