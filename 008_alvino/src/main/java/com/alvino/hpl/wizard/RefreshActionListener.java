/*
 * On any action calls valueChanged(null) on the page, so its selection handling runs again without
 * a selection event.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
    private final JobSchedulePage page;

    RefreshActionListener(JobSchedulePage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent event) {
        page.valueChanged(null);
    }
}
