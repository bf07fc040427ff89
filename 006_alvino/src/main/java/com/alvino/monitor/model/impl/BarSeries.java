/*
 * Keeps a series' values as a one-column table model, so a listener sees each new value as an
 * inserted row. Values arrive through recordValue or setTimedValue; only the value is kept, in
 * arrival order. getMinimum and getMaximum scan those values as numbers. The other members hold
 * display settings (caption, unit, visibility, location, range, renderer) for MonitorModel.
 */
package com.alvino.monitor.model.impl;

import com.alvino.monitor.model.MonitorModel;
import com.alvino.sentinel.Attribute;
import com.alvino.sentinel.Project;
import com.alvino.sentinel.XmlTableModel;

import java.awt.geom.Point2D;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.jfree.chart.axis.NumberAxis;

/**
 * A series drawn as bars: its values in the order they are recorded, one a category. The index is
 * the kind of category label the bars are named by (see ColorUtil.labelFor).
 */
public class BarSeries extends AbstractTableModel implements MonitorModel {

	private final int index;
	/**
	 * Row i of the table is items.get(i); every value must be a Number, since getMinimum and
	 * getMaximum cast each one.
	 */
	private final List items = new ArrayList();
	private String label;
	private String caption;
	private String unit;
	private boolean visible = true;
	private Point2D location;
	private Attribute source;
	private Project range;
	private XmlTableModel renderer;

	public BarSeries(int index, String label, String unit) {
		this.index = index;
		this.label = label;
		this.unit = unit;
	}

	public int getIndex() {
		return index;
	}

	public List getItems() {
		return items;
	}

	public int getItemCount() {
		return items.size();
	}

	/** Adds the datum, a number, as the next bar. */
	public void recordValue(String name, Object datum, long time) {
		// The name and time are dropped; only the datum is stored.
		items.add(datum);
		// The fifth value recorded is announced as row 4.
		fireTableRowsInserted(items.size() - 1, items.size() - 1);
	}

	public void setTimedValue(Timestamp t, Object value) {
		// The series label stands in for the name, and the timestamp's milliseconds go to
		// recordValue, which does not keep them.
		recordValue(label, value, t.getTime());
	}

	public Attribute getSource() {
		return source;
	}

	public void setSource(Attribute source) {
		this.source = source;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getUnit() {
		return unit;
	}

	/**
	 * The axis is ignored.
	 */
	public void setAxis(NumberAxis axis) {
	}

	public void refresh() {
		fireTableDataChanged();
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public double getMinimum() {
		// Starting at the largest double lets the first value always replace it.
		double minimum = Double.MAX_VALUE;
		for (int i = 0; i < items.size(); i++)
			minimum = Math.min(minimum, ((Number) items.get(i)).doubleValue());
		// An empty series reports 0.0 instead of Double.MAX_VALUE; values 3, -2 and 7 give -2.
		return items.isEmpty() ? 0.0D : minimum;
	}

	public double getMaximum() {
		// -Double.MAX_VALUE is the most negative finite double, so any value beats it; values 3,
		// -2 and 7 give 7.
		double maximum = -Double.MAX_VALUE;
		for (int i = 0; i < items.size(); i++)
			maximum = Math.max(maximum, ((Number) items.get(i)).doubleValue());
		return items.isEmpty() ? 0.0D : maximum;
	}

	/**
	 * The description is the caption.
	 */
	public String getDescription() {
		return caption;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public Point2D getLocation() {
		return location;
	}

	public void setLocation(Point2D location) {
		this.location = location;
	}

	public void setRange(Project range) {
		this.range = range;
	}

	public Project getRange() {
		return range;
	}

	/**
	 * No format string is given.
	 */
	public String getFormat() {
		return null;
	}

	public void setRenderer(XmlTableModel renderer) {
		this.renderer = renderer;
	}

	public XmlTableModel getRenderer() {
		return renderer;
	}

	public int getRowCount() {
		return items.size();
	}

	public int getColumnCount() {
		return 1;
	}

	/**
	 * The column is ignored, there being only one.
	 */
	public Object getValueAt(int row, int column) {
		return items.get(row);
	}

	/**
	 * The label is what a list or combo box shows for this series.
	 */
	public String toString() {
		return label;
	}
}
