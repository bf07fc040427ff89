package com.alvino.chart.control;

import java.util.Properties;

import javax.swing.table.TableModel;

import org.jfree.chart.JFreeChart;

/**
 * Makes a chart of one kind from the rows of a table; its properties name the
 * columns that the chart reads.
 */
public abstract class ChartBuilder
{
    private String title = "";
    private final Properties properties = new Properties();

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getProperty(String name)
    {
        return properties.getProperty(name, "");
    }

    public void setProperty(String name, String value)
    {
        properties.setProperty(name, value);
    }

    public abstract boolean isSingleSeries();

    public abstract String[] getColumnNames();

    public abstract int getSeriesCount(String columnValue);

    public abstract JFreeChart createChart(TableModel dataModel);
}
