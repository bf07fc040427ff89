package com.alvino.monitor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alvino.monitor.model.MonitorModel;
import com.alvino.monitor.model.impl.BarSeries;

import org.jfree.chart.ChartPanel;
import org.jfree.data.category.CategoryDataset;
import org.junit.Test;

/**
 * A bar chart shows each recorded value of its series as a bar named by its place; the series of
 * the charts made are collected back from them.
 */
public class ChartPanelsTest {

	@Test
	public void barsShowTheRecordedValuesAndTheSeriesAreCollectedBack() {
		BarSeries bars = new BarSeries(ColorUtil.kindNumber, "reads", null);
		bars.recordValue("reads", Integer.valueOf(5), 0L);
		bars.recordValue("reads", Integer.valueOf(7), 0L);
		ChartPanel chart = ChartPanels.createBarChart(new MonitorModel[] { bars });
		CategoryDataset bySlot = chart.getChart().getCategoryPlot().getDataset();
		assertEquals(2, bySlot.getColumnCount());
		assertEquals(7, bySlot.getValue("reads", "1").intValue());
		assertArrayEquals(new MonitorModel[] { bars }, SeriesCollector.collectSeries(new ChartPanel[] { chart }));
	}
}
