package com.alvino.sentinel;

import java.util.Hashtable;
import java.util.Map;

/**
 * The agent's scheduler of reports: a {@code ScheduledReportTask} runs only while its id is among the
 * pending ones, and takes it out. What schedules the tasks is shown nowhere, and nothing extends it.
 */
abstract class TaskScheduler {

    private static final Map pending = new Hashtable();

    static Map getPending() {
        return pending;
    }
}
