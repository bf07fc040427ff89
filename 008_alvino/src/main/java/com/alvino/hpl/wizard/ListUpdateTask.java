/*
 * Holds a list and its page so the row removal can run later; run passes both to
 * JobSchedulePage.removeRowsFor.
 */
package com.alvino.hpl.wizard;

import java.util.List;

class ListUpdateTask implements Runnable {
    private final List items;
    private final JobSchedulePage page;

    ListUpdateTask(JobSchedulePage page, List items) {
        this.page = page;
        this.items = items;
    }

    public void run() {
        JobSchedulePage.removeRowsFor(page, items);
    }
}
