package com.alvino.monitor;

import com.alvino.monitor.model.MonitorModel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * A chart of monitor series: it keeps the series it draws and the cell of the chart grid it is
 * laid out in.
 */
public class ChartPanelView extends ChartPanel {

	private final MonitorModel[] models;
	private int column;
	private int row;

	/**
	 * @param type the kind of chart: 1 for a time chart, else the label kind of its bar series
	 */
	public ChartPanelView(JFreeChart chart, MonitorModel[] models, int type) {
		super(chart);
		this.models = models;
	}

	public MonitorModel[] getModels() {
		return models;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public void setRow(int row) {
		this.row = row;
	}
}
