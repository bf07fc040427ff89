package com.alvino.monitor.util;

import org.jfree.chart.axis.DateAxis;

/**
 * The time axis of a monitor chart.
 */
class TimeDomainAxis extends DateAxis {

	TimeDomainAxis(String label) {
		super(label);
	}
}
