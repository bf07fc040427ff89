package com.alvino.sentinel;

/**
 * A report that a {@code ScheduledReportTask} hands to the {@code Dispatcher} under its source's id. The
 * agent's reports are not rebuilt: what a report and its source hold is shown nowhere, and nothing
 * implements them.
 */
interface Report {

    Source getSource();

    interface Source {
        Object getId();
    }
}
