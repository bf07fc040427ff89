package com.alvino.chart.control;

/**
 * The data of a chart, whose rows are ordered by their sort keys.
 */
public class ChartData
{
}
