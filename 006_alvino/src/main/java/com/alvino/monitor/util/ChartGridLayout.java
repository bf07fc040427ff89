/*
 * Lays out a container's children as a grid of three, two or one columns, chosen from the
 * configured mode and the child count, and sizes each cell from the container size with cellSize
 * as the floor. Control falls through the three blocks in order: the three-column block may drop
 * to two, the two-column block may drop to one, and only the block matching the final mode places
 * the children. ChartPanelView children also get their row and column recorded and their category
 * labels turned to suit the column width. Each pass updates preferredSize and rowCount, then puts
 * the configured mode back in layoutMode and leaves the mode actually used in savedMode.
 */
package com.alvino.monitor.util;

import com.alvino.monitor.ChartPanelView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;

public class ChartGridLayout implements LayoutManager
{
    /**
     * Between passes, holds the column count the last layout actually used; during a pass it
     * briefly holds the configured mode so that mode can be restored at the end. Zero until the
     * first layout.
     */
    private int savedMode;

    Collection components = new HashSet();
    /**
     * Configured column count: 3, 2 or 1. layoutContainer lowers it while falling back and
     * restores it at the end of the pass.
     */
    private int layoutMode;

    /**
     * Minimum cell size; a computed column width or row height never goes below it, and it also
     * sets preferredSize.
     */
    private Dimension cellSize;
    /**
     * Taken off both sides of each cell; in the grid modes it also offsets each cell's top edge.
     */
    private int horizontalGap;
    private int verticalGap;

    /**
     * Result of the last pass, returned as is by preferredLayoutSize; 0 x 0 before the first
     * layout.
     */
    private Dimension preferredSize = new Dimension();
    /**
     * Rows in the last pass: ceil(n/3), ceil(n/2) or n for the three layouts.
     */
    private int rowCount;

    public ChartGridLayout(int layoutMode, Dimension cellSize, int horizontalGap, int verticalGap)
    {
        this.layoutMode = layoutMode;
        this.cellSize = cellSize;
        this.horizontalGap = horizontalGap;
        this.verticalGap = verticalGap;
    }

    @Override
	public void addLayoutComponent(String name, Component component)
    {
        components.add(component);
    }

    @Override
	public void removeLayoutComponent(Component component)
    {
        components.remove(component);
    }

    @Override
	public void layoutContainer(Container parent)
    {
        // Read once, so the whole pass follows the same mode even if ColorUtil.mode changes
        // meanwhile.
        int b6 = ColorUtil.mode;

        Dimension containerSize = parent.getSize();

        // Remember the configured mode; the fallbacks below overwrite layoutMode and the end of
        // the pass swaps it back.
        savedMode = layoutMode;

        Component[] components = parent.getComponents();

        int k1 = components.length;
        int i2;

        if (b6 == 0)
        {
            // No children: nothing to place, and preferredSize and rowCount keep their previous
            // values.
            if (components.length == 0)
            {
                return;
            }
            // From here k1 carries the mode being tried, not the child count.
            k1 = layoutMode;
        }

        if (b6 == 0)
        {
            // The do/while(false) block runs once and lets break skip ahead to the next mode
            // check.
            do
            {
                if (k1 != 3)
                {
                    break;
                }
                else
                {
                    // Too few charts for three columns: fall back to two
                    if (components.length <= 4)
                    {
                        layoutMode = 2;
                        break;
                    }

                    // Each column gets a third of the container width but never less than
                    // cellSize.width, so a narrow container yields a grid wider than itself.
                    int width = (b6 == 0) ? containerSize.width / 3 : 4;

                    if (b6 == 0)
                    {
                        width = Math.max(width, cellSize.width);
                    }

                    // Rows = ceil(n/3): for 7 children, 7 / 3 = 2, plus 1 for the remainder, gives
                    // 3 rows.
                    k1 = components.length / 3;
                    i2 = components.length % 3;

                    if (b6 == 0)
                    {
                        i2 = (i2 > 0) ? 1 : 0;
                    }

                    k1 += i2;

                    rowCount = k1;

                    Collection firstColumnPanels = new ArrayList(k1);
                    Collection secondColumnPanels = new ArrayList(k1);
                    Collection thirdColumnPanels = new ArrayList(k1);

                    // Row height shares the container height between the rows, with
                    // cellSize.height as the floor. Example: a 900 x 600 container, 200 x 150
                    // cells and 7 children give width max(300, 200) = 300 and height max(200, 150)
                    // = 200.
                    int rowHeight = Math.max(containerSize.height / k1, cellSize.height);

                    for (i2 = 0; i2 < components.length; i2++)
                    {
                        // Fill row by row: in the example above, child 4 goes to column 1, row 1,
                        // at x = gap + 300, y = gap + 200.
                        int column = i2 % 3;
                        int row = i2 / 3;

                        Component component = components[i2];

                        // Gaps come off both sides of the cell, so the component is width -
                        // 2*horizontalGap wide and rowHeight - 2*verticalGap high.
                        component.setBounds(horizontalGap + column * width, horizontalGap + row * rowHeight, width - 2 * horizontalGap, rowHeight - 2 * verticalGap);

                        if (b6 == 0 && component instanceof ChartPanelView)
                        {
                            final ChartPanelView chartPanel = (ChartPanelView) component;

                            // Record the grid position on the panel.
                            chartPanel.setColumn(column);
                            chartPanel.setRow(row);

                            if ((b6 == 0) && (column == 0))
                            {
                                firstColumnPanels.add(component);

                                if (b6 != 0)
                                {
                                    break;
                                }
                            }

                            if ((b6 == 0) && (column == 1))
                            {
                                secondColumnPanels.add(component);

                                if (b6 != 0)
                                {
                                    break;
                                }
                            }

                            if (b6 == 0 && column == 2)
                            {
                                thirdColumnPanels.add(component);
                            }

                            final JFreeChart chart = chartPanel.getChart();

                            // In multi-column cells category labels are turned vertical; the
                            // single-column layout sets them back to STANDARD.
                            if (b6 == 0 && (chart.getPlot() instanceof CategoryPlot))
                            {
                                ((CategoryPlot) chart.getPlot()).getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_90);
                            }
                            if (b6 == 0)
                            {
                                continue;
                            }
                        }
                        if (b6 == 0)
                        {
                            continue;
                        }
                        break;
                    }

                    applyGroup((ChartPanelView[]) firstColumnPanels.toArray(new ChartPanelView[0]));
                    applyGroup((ChartPanelView[]) secondColumnPanels.toArray(new ChartPanelView[0]));
                    applyGroup((ChartPanelView[]) thirdColumnPanels.toArray(new ChartPanelView[0]));

                    // Three cells wide and one cell per row tall, e.g. 600 x 450 for 200 x 150
                    // cells and 3 rows.
                    preferredSize = new Dimension(cellSize.width * 3, cellSize.height * k1);

                    if (b6 == 0)
                    {
                        break;
                    }
                }
                layoutMode = 2;
            }
            while (false);

            // Carry the possibly lowered mode into the two-column check, so mode 3 with four or
            // fewer children is tried as 2.
            k1 = layoutMode;
        }

        if (b6 == 0)
        {
            do
            {
                if (k1 != 2)
                {
                    break;
                }
                else
                {
                    // Too few charts for two columns: fall back to one
                    if (components.length <= 2)
                    {
                        // Two or fewer children drop to one column; a mode-3 container with two
                        // children ends up here too.
                        layoutMode = 1;
                        break;
                    }

                    int width = (b6 == 0) ? containerSize.width / 2 : 2;

                    if (b6 == 0)
                    {
                        width = Math.max(width, cellSize.width);
                    }

                    // Rows = ceil(n/2): 5 children give 2 + 1 = 3 rows.
                    k1 = components.length / 2 + components.length % 2;

                    rowCount = k1;

                    Collection firstColumnPanels = new ArrayList(k1);
                    Collection secondColumnPanels = new ArrayList(components.length / 2);

                    int rowHeight = Math.max(containerSize.height / k1, cellSize.height);

                    for (i2 = 0; i2 < components.length; i2++)
                    {
                        int column = i2 % 2;
                        int row = i2 / 2;

                        Component component = components[i2];

                        component.setBounds(horizontalGap + column * width, horizontalGap + row * rowHeight, width - 2 * horizontalGap, rowHeight - 2 * verticalGap);

                        if (b6 == 0 && (component instanceof ChartPanelView))
                        {
                            final ChartPanelView chartPanel = (ChartPanelView) component;

                            chartPanel.setColumn(column);
                            chartPanel.setRow(row);

                            // Even indexes go to the first column list, odd ones to the second.
                            if (b6 == 0 && column == 0)
                            {
                                firstColumnPanels.add(component);

                                if (b6 != 0)
                                {
                                    secondColumnPanels.add(component);
                                }
                            }
                            else
                            {
                                secondColumnPanels.add(component);
                            }

                            final JFreeChart chart = chartPanel.getChart();

                            if (b6 == 0 && (chart.getPlot() instanceof CategoryPlot))
                            {
                                ((CategoryPlot) chart.getPlot()).getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_90);
                            }
                            if (b6 == 0)
                            {
                                continue;
                            }
                        }
                        if (b6 == 0)
                        {
                            continue;
                        }
                        break;
                    }

                    applyGroup((ChartPanelView[]) firstColumnPanels.toArray(new ChartPanelView[0]));
                    applyGroup((ChartPanelView[]) secondColumnPanels.toArray(new ChartPanelView[0]));

                    // Two cells wide and one cell per row tall.
                    preferredSize = new Dimension(cellSize.width * 2, cellSize.height * k1);

                    if (b6 == 0)
                    {
                        break;
                    }
                }
                layoutMode = 1;
            }
            while (false);

            // k1 now holds the final mode for the single-column check.
            k1 = layoutMode;

            if (b6 != 0)
            {
                layoutMode = savedMode;
                savedMode = k1;

                return;
            }
        }
        do
        {
            // Only mode 1 reaches this placement; modes 2 and 3 broke out of their blocks after
            // placing the children.
            if (k1 != ((b6 == 0) ? 1 : 3))
            {
                break;
            }

            int totalHeight = components.length * cellSize.height;

            // Children stretch to fill the height when they fit at cellSize.height, otherwise they
            // keep cellSize.height and overflow. Example, 600 high with 150-high cells: 3 children
            // (450 < 600) get 600 / 3 = 200 each; 5 children (750) get 150 each.
            final int rowHeight = (b6 == 0) ? (totalHeight < containerSize.height) ? (containerSize.height / components.length) : cellSize.height : totalHeight / containerSize.height;

            k1 = rowHeight;

            rowCount = components.length;

            Collection columnPanels = new ArrayList(components.length);

            for (i2 = 0; i2 < components.length; i2++)
            {
                final Component component = components[i2];

                // Full container width minus the gaps; each child starts verticalGap + i *
                // rowHeight from the top.
                component.setBounds(horizontalGap, verticalGap + i2 * k1, containerSize.width - 2 * horizontalGap, k1 - 2 * verticalGap);

                if (b6 == 0 && (component instanceof ChartPanelView))
                {
                    final ChartPanelView chartPanel = (ChartPanelView)component;

                    chartPanel.setColumn(0);
                    chartPanel.setRow(i2);

                    columnPanels.add(component);

                    final JFreeChart chart = chartPanel.getChart();

                    // A single column is wide enough for horizontal category labels.
                    if (b6 == 0 && (chart.getPlot() instanceof CategoryPlot))
                    {
                        ((CategoryPlot)chart.getPlot()).getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.STANDARD);
                    }
                    if (b6 == 0)
                    {
                        continue;
                    }
                }
                if (b6 == 0)
                {
                    continue;
                }
                break;
            }

            applyGroup((ChartPanelView[])columnPanels.toArray(new ChartPanelView[0]));

            // One cell wide and one cell per child tall, so the preferred height can exceed the
            // container.
            preferredSize = new Dimension(cellSize.width, cellSize.height * components.length);
        }
        while (false);

        // Restore the configured mode and keep the one actually used
        k1 = layoutMode;
        // After this swap getSavedMode reports, for example, 1 for a mode-3 layout of two
        // children.
        layoutMode = savedMode;
        savedMode = k1;
    }

    private void applyGroup(ChartPanelView[] panels)
    {
    }

    @Override
	public Dimension minimumLayoutSize(Container parent)
    {
        // Fixed minimum regardless of the children.
        return new Dimension(300, 300);
    }

    @Override
	public Dimension preferredLayoutSize(Container parent)
    {
        // Size computed by the last layoutContainer pass, so it lags until a layout has run.
        return preferredSize;
    }

    public int getSavedMode()
    {
        // Column count used by the last pass, the configured mode if that pass returned early on
        // an empty container, or 0 before any layout.
        return savedMode;
    }

    public int getRowCount()
    {
        // Rows in the last completed pass; 0 before any layout.
        return this.rowCount;
    }
}
