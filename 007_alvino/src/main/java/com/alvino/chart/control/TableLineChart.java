/*
 * Builds an XY line chart from a table model by plotting one numeric column against another. The
 * two column names are static fields set once at class load; createChart resolves them through
 * getProperty, calls fillSeries to rebuild the series from the table rows, then hands it to
 * ChartFactory and shrinks both axis tick fonts to 8 points. When ChartControls.altFlow is set,
 * fillSeries skips the blank-column checks and leaves the loop on its first pass without adding a
 * point, and createChart flips Features.enabled.
 */
package com.alvino.chart.control;

import com.alvino.semantic.informix.Features;

import java.awt.Font;

import javax.swing.table.TableModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class TableLineChart extends ChartBuilder
{
    private static String xColumn;
    private static String yColumn;

    private XYSeries series;

    /**
     * A resolved column property equal to this marker makes fillSeries return with the series left
     * empty.
     */
    private static String blankMarker =
            decodeString(xorChars(""));

    static
    {
        xColumn = decodeString(xorChars(""));
        yColumn = decodeString(xorChars(""));
    }

    public boolean isSingleSeries()
    {
        return false;
    }

    public String[] getColumnNames()
    {
        return new String[] {xColumn, yColumn};
    }

    /**
     * The argument is ignored; the chart always has exactly one series.
     */
    public int getSeriesCount(String columnValue)
    {
        return 1;
    }

    public JFreeChart createChart(TableModel dataModel)
    {
        boolean altFlow = ChartControls.altFlow;
        // Must run before the dataset is built, because it replaces the series field that the
        // collection wraps.
        fillSeries(dataModel);
        // The three false flags turn off the legend, tooltips and URLs.
        JFreeChart chart = ChartFactory.createXYLineChart(getTitle(),
                getProperty(xColumn),
                getProperty(yColumn),
                new XYSeriesCollection(series),
                PlotOrientation.VERTICAL,
                false,
                false,
                false);
        XYPlot plot = (XYPlot) chart.getPlot();
        {
            // Both axes get a font derived from the domain axis font, so they share its face and
            // style at 8 points.
            Font currentFont = plot.getDomainAxis().getTickLabelFont();
            plot.getDomainAxis().setTickLabelFont(
                    currentFont.deriveFont(8f));
            plot.getRangeAxis().setTickLabelFont(
                    currentFont.deriveFont(8f));
        }
        if (altFlow)
        {
            // This flips the flag on each altFlow call, so two such calls restore its earlier
            // value.
            Features.enabled = !Features.enabled;
        }
        return chart;
    }

    protected void fillSeries(TableModel dataModel)
    {
        boolean altFlow = ChartControls.altFlow;
        series = new XYSeries("");

        final String xColumnString = getProperty(xColumn);
        final String yColumnString = getProperty(yColumn);

        // check first holds a 0/1 blank flag and is later reused as the x column index.
        int check = xColumnString.equals(blankMarker) ? 1 : 0;
        if (!altFlow)
        {
            if (check != 0)
            {
                return;
            }
            check = yColumnString.equals(blankMarker) ? 1 : 0;
        }
        if (!altFlow)
        {
            if (check != 0)
            {
                return;
            }
            check = ChartControls.resolveColumn(xColumnString, dataModel);
        }
        // With altFlow set, check still holds the 0/1 blank flag, and that flag becomes the x
        // column index.
        final int xColumnIndex = check;
        final int yColumnIndex = ChartControls
                .resolveColumn(yColumnString, dataModel);

        final int rowCount = dataModel.getRowCount();
        int row = 0;
        while (row < rowCount)
        {
            Object position = dataModel.getValueAt(row, xColumnIndex);
            Object value = dataModel.getValueAt(row, yColumnIndex);
            if (!altFlow)
            {
                if (position != null)
                {
                    if (value == null)
                    {
                        value = "";
                    }
                    // Cells are parsed from their toString text, so Integer 3 and String "2.5"
                    // give the point (3.0, 2.5); rows whose x cell is null add nothing.
                    double posIndex = Double.parseDouble(position.toString());
                    double valueIndex = Double.parseDouble(value.toString());
                    series.add(posIndex, valueIndex);
                }
                // The row only advances on the normal path; the altFlow path breaks out right
                // after.
                row++;
            }
            if (altFlow)
            {
                break;
            }
        }
    }

    // Single-character strings get their first char xored with 0x25.
    private static char[] xorChars(String input)
    {
        char[] data = input.toCharArray();
        int length;
        // The loop body runs once: any length other than 1 is returned unchanged.
        do
        {
            length = data.length;
            if (length != 1)
            {
                return data;
            }
        }
        while (length == 0);
        // For example, 0x41 becomes 0x64.
        data[0] ^= 0x25;
        return data;
    }

    // Xors every char with a five-value key chosen by position.
    private static String decodeString(char[] encrypted)
    {
        char mask1 = 'd';
        char mask2 = 'S';
        char mask3 = 1;
        char mask4 = '7';
        char mask5 = '%';

        int idx = 0;
        while (idx < encrypted.length) {
            char c = encrypted[idx];
            // The key is picked by index modulo 5, so indexes 0 and 5 both use 'd' and index 6
            // uses 'S'.
            switch (idx % 5)
            {
                case 0:
                    c ^= mask1;
                    break;
                case 1:
                    c ^= mask2;
                    break;
                case 2:
                    c ^= mask3;
                    break;
                case 3:
                    c ^= mask4;
                    break;
                default:
                    c ^= mask5;
                    break;
            }
            encrypted[idx] = c;
            idx++;
        }

        // The passed array is changed in place; intern makes equal results share one String
        // instance.
        return new String(encrypted).intern();
    }
}
