/*
 * Records one alert firing: the alert element, metric, object name and type, and the value that
 * triggered it. All are set once in the constructor and read back through getters.
 */
package com.alvino.sentinel;

import com.alvino.versioncontrol.VCTablePropertiesViewer;

public class AlertTriggerInstance
{
	private AlertElement alertElement;
	private String metric;
	private String objectName;
	private String objectType;
	private String triggeringValue;
	public AlertTriggerInstance(AlertElement alertElement, String metric,
			String objectName, String objectType, String triggeringValue)
	{
		super();
		// Reads the shared MetricRegistry counter first. The counter is incremented and written
		// back only when VCTablePropertiesViewer.flag is nonzero.
		int counter = MetricRegistry.flagCounter;
		this.alertElement = alertElement;
		this.metric = metric;
		this.objectName = objectName;
		this.objectType = objectType;
		this.triggeringValue = triggeringValue;
		if (VCTablePropertiesViewer.flag != 0)
		{
			counter++;
			MetricRegistry.flagCounter = counter;
		}
	}
	public String getMetric()
	{
		return metric;
	}
	public String getObjectName()
	{
		return objectName;
	}
	public String getObjectType()
	{
		return objectType;
	}
	public String getTriggeringValue()
	{
		return triggeringValue;
	}
	public AlertElement getAlertElement()
	{
		return alertElement;
	}

}
