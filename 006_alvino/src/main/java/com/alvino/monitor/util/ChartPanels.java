/*
 * Builds JFreeChart panels from arrays of MonitorModel series: a multi-axis time-series line chart
 * or a 3D vertical bar chart, each wrapped in a ChartPanelView with its title as tooltip and the
 * legend removed. Colours come from getSeriesColors, which maps each series' unit to a colour,
 * unless the caller passes its own array, which must be at least as long as the series array. The
 * one- and two-argument overloads only fill in a null title and these default colours.
 */
package com.alvino.monitor.util;

import com.alvino.monitor.ChartPanelView;
import com.alvino.monitor.MonitorState;
import com.alvino.monitor.model.MonitorModel;
import com.alvino.monitor.model.SimpleNumberAxis;
import com.alvino.monitor.model.impl.BarSeries;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.text.NumberFormat;

import javax.swing.BorderFactory;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.data.RangeType;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class ChartPanels
{
    public static final int DEFAULT_GRID_SIZE = 6;
    
    private static final NumberFormat decimalFormat = new IntegerFormat();
    private static final NumberFormat integerFormat = new CountFormat();
    /**
     * Thin 0.5 line with a 2-on, 2-off dash and round caps and joins.
     */
    private static final BasicStroke dashedStroke = new BasicStroke(0.5f,
            BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[]
            {2.0f, 2.0f}, 1.0f);
    
    private static final int MILLIS_PER_SECOND = 1000;
    /**
     * Durations build on each other: 60,000 ms per minute, 3,600,000 per hour and 86,400,000 per
     * day; the minute product is computed in int and then stored as long.
     */
    private static final long MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    private static final long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    private static final long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;
    
    private static final long MILLIS_PER_31_DAYS = 31 * MILLIS_PER_DAY;
    
    /**
     * Held as long: 372 days is 32,140,800,000 ms, beyond the int range.
     */
    private static final long MILLIS_PER_372_DAYS = 372 * MILLIS_PER_DAY;
    
    private static Color[] getSeriesColors(MonitorModel[] series)
    {
        int b2 = ColorUtil.mode;
        
        Color[] colors = new Color[series.length];
        for (int i = 0; i < series.length; i++)
        {
            final MonitorModel series0 = series[i];
            final String unit = series0.getUnit();
            if (b2 == 0)
            {
                // A null unit falls back to the first colour key, so every series without a unit
                // gets the same colour.
                colors[i] = ColorUtil.colorOf(unit != null ? unit : ColorUtil.colorKeys[0]);
            }
            if (b2 != 0)
            {
                break;
            }
        }
        return colors;
    }
    
    public static ChartPanel createTimeSeriesChart(MonitorModel[] series)
    {
        return createTimeSeriesChart(series, null);
    }
    
    public static ChartPanel createTimeSeriesChart(MonitorModel[] series, String title)
    {
        return createTimeSeriesChart(series, getSeriesColors(series), title);
    }
    
    public static ChartPanel createTimeSeriesChart(MonitorModel[] series, Color[] colors, String title)
    {
        int b2 = ColorUtil.mode;
        
        // One shared time axis serves every dataset; each series gets its own range axis below.
        final TimeDomainAxis domainAxis = new TimeDomainAxis(null);
        final XYPlot plot = new XYPlot();
        final JFreeChart chart = new JFreeChart(plot);
        
        plot.setDomainAxis(0, domainAxis);

        build:
        {
            for (int i = 0; i < series.length; i++)
            {
                final MonitorModel series0 = series[i];
                final Color color = colors[i];

                final TimeSeriesCollection dataset = new TimeSeriesCollection();
                // Each model must be a TimeSeries, or this cast throws ClassCastException.
                dataset.addSeries((TimeSeries) series0);
                
                if (b2 != 0)
                {
                    break build;
                }
                // Axis labels are only added when there are several axes, using the shortened
                // series label.
                final NumberAxis rangeAxis = (series.length > 1) ? new SimpleNumberAxis(ColorUtil.shortenName(series0.getLabel())) : new SimpleNumberAxis();
                // isVisible() picks integerFormat, otherwise decimalFormat.
                rangeAxis.setNumberFormatOverride(series0.isVisible() ? integerFormat : decimalFormat);
                // The axis stays non-negative, includes zero and spans at least 1.0, so a flat or
                // zero-only series still gets a visible scale.
                rangeAxis.setRangeType(RangeType.POSITIVE);
                rangeAxis.setAutoRangeIncludesZero(true);
                rangeAxis.setAutoRangeMinimumSize(1.0d);

                final StandardXYItemRenderer renderer = new StandardXYItemRenderer();
                renderer.setSeriesPaint(0, color);
                renderer.setSeriesStroke(0, new BasicStroke(2.0f));
                
                plot.setRangeAxis(i, rangeAxis);
                // Axes alternate sides: series 0 left, 1 right, 2 left, and so on.
                plot.setRangeAxisLocation(i, (i % 2 == 0) ? AxisLocation.BOTTOM_OR_LEFT : AxisLocation.TOP_OR_RIGHT);
                plot.setDataset(i, dataset);
                plot.setRenderer(i, renderer);
                // Dataset i is drawn against the shared domain axis 0 and its own range axis i.
                plot.mapDatasetToDomainAxis(i, 0);
                plot.mapDatasetToRangeAxis(i, i);

                if (b2 != 0)
                {
                    break;
                }
            }

            // The legend is dropped; with several series the per-axis labels identify them.
            chart.getSubtitles().remove(chart.getLegend());
        }
        
        chart.setTitle(title);

        // Time-series charts pass type 1 to ChartPanelView; bar charts pass the last BarSeries
        // index instead.
        final ChartPanel chartPanel = new ChartPanelView(chart, series, 1);
        chartPanel.setToolTipText(title);
        // Drag-zoom with a crosshair cursor and no border.
        chartPanel.setMouseZoomable(true);
        chartPanel.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        chartPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        return chartPanel;
    }

    public static ChartPanel createBarChart(MonitorModel[] series)
    {
        return createBarChart(series, null);
    }

    public static ChartPanel createBarChart(MonitorModel[] series, String title)
    {
        return createBarChart(series, getSeriesColors(series), title);
    }

    public static ChartPanel createBarChart(MonitorModel[] series, Color[] colors, String title)
    {
        int b2 = ColorUtil.mode;
        
        int seriesType = 0;

        // Only the chart shell comes from the factory; its dataset and renderer are replaced
        // below.
        final JFreeChart chart = ChartFactory.createBarChart3D(null, null, null, null, PlotOrientation.VERTICAL, true, true, false);
        final DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        final CategoryPlot plot = chart.getCategoryPlot();
        plot.setDataset(dataset);
        // Labels start vertical; ChartGridLayout resets them per column count on each layout.
        plot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_90);

        final NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
        rangeAxis.setRangeType(RangeType.POSITIVE);
        rangeAxis.setNumberFormatOverride(integerFormat);
        rangeAxis.setAutoRangeIncludesZero(true);
        rangeAxis.setAutoRangeMinimumSize(1.0d);

        final BarRenderer3D renderer = new BarRenderer3D();
        plot.setRenderer(0, renderer);

        seriesLoop:
        for (int i = 0; i < series.length; i++)
        {
            MonitorModel series0 = series[i];
            
            if (b2 == 0)
            {
                // Only BarSeries contribute data; any other model just takes its colour slot at
                // index i and is skipped.
                if ((series0 instanceof BarSeries))
                {
                    series0 = series[i];
                }
                else
                {
                    renderer.setSeriesPaint(i, colors[i]);

                    if (b2 == 0)
                    {
                        continue;
                    }
                }
            }

            final BarSeries barSeries = (BarSeries)series0;
            // seriesType ends as the index of the last BarSeries, or 0 if there is none.
            seriesType = barSeries.getIndex();
            final int count = barSeries.getItemCount();

            for (int j = 0; j < count; j++)
            {
                // Each item j becomes one bar: the row key is the series label and the column key
                // is ColorUtil.labelFor(index, j); items must be Numbers.
                dataset.addValue((Number)barSeries.getItems().get(j), barSeries.getLabel(), ColorUtil.labelFor(barSeries.getIndex(), j));
                
                if (b2 != 0)
                {
                    break seriesLoop;
                }
            }

            renderer.setSeriesPaint(i, colors[i]);
            
            if (b2 != 0)
            {
                break;
            }
        }
        
        chart.setTitle(title);

        // The factory was asked to build a legend, so it is removed after creation.
        chart.getSubtitles().remove(chart.getLegend());

        final ChartPanel chartPanel = new ChartPanelView(chart, series, seriesType);
        chartPanel.setToolTipText(title);

        // A non-zero MonitorState.stateFlag advances ColorUtil.mode by one; every renderer and
        // layout here branches on that shared value.
        if (MonitorState.stateFlag != 0)
        {
            b2++;
            ColorUtil.mode = b2;
        }
        return chartPanel;
    }

}
