package com.alvino.monitor.model;

import org.jfree.chart.axis.NumberAxis;

/**
 * Simple number axis.
 */
public class SimpleNumberAxis extends NumberAxis {


    public static boolean enabled;

    /**
     * Creates a new axis with the given label.
     *
     * @param label the axis label.
     */
    public SimpleNumberAxis(String label) {
        super(label);
    }

    public SimpleNumberAxis() {
        super();
    }
}
