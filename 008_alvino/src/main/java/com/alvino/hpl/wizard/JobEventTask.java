/*
 * Holds one job event and its page so the handling can run later on whichever thread calls run,
 * which passes both to JobSchedulePage.handleEventFor.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.api.workspace.JobEvent;

class JobEventTask implements Runnable {
    private final JobEvent event;
    private final JobSchedulePage page;

    JobEventTask(JobSchedulePage page, JobEvent event) {
        this.page = page;
        this.event = event;
    }

    public void run() {
        JobSchedulePage.handleEventFor(page, event);
    }
}
