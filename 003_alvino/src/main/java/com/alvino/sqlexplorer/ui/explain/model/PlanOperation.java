package com.alvino.sqlexplorer.ui.explain.model;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A step of a query plan: its name and the values the server gives for it.
 */
public class PlanOperation {

	private final String name;
	private final Map properties;

	public PlanOperation(String name, Map properties) {
		this.name = name;
		this.properties = properties == null ? new LinkedHashMap() : properties;
	}

	public String getName() {
		return name;
	}

	/** The values of the step, as entries of name and value. */
	public Collection getProperties() {
		return properties.entrySet();
	}
}
