/*
 * Starts the page's jobs through startJobs on any action event, ignoring the event itself.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformActionListener implements ActionListener {
    private final JobSchedulePage page;

    PerformActionListener(JobSchedulePage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent event) {
        page.startJobs();
    }
}
