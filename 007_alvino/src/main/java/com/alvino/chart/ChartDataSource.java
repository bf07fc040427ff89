package com.alvino.chart;

import java.util.List;

/**
 * Gives the values a chart option can take, such as the columns of the chart's data.
 */
public interface ChartDataSource {
	List getOptions(String key);
}
