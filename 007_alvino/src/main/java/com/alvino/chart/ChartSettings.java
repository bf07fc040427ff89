package com.alvino.chart;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings of one chart: its name and type, the value of its spinner, whether its
 * footer shows, and the chosen value of each of its options.
 */
public class ChartSettings {
	private String name = "";
	private Object type;
	private int spinValue;
	private boolean footerVisible;
	private String[] optionNames = new String[0];
	private final Map optionValues = new HashMap();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getType() {
		return type;
	}

	public void setType(Object type) {
		this.type = type;
	}

	public int getSpinValue() {
		return spinValue;
	}

	public void setSpinValue(int spinValue) {
		this.spinValue = spinValue;
	}

	public boolean isFooterVisible() {
		return footerVisible;
	}

	public String[] getOptionNames() {
		return optionNames;
	}

	/** The key under which the data source lists the values of the option. */
	public String getOptionKey(String option) {
		return option;
	}

	public Object getOptionValue(String option) {
		return optionValues.get(option);
	}

	public void setOptionValue(String option, Object value) {
		optionValues.put(option, value);
	}
}
