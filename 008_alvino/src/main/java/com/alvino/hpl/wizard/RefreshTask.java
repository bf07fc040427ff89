/*
 * When run, re-enables the page's buttons, sets it waiting, and repaints its list panel and title
 * label. It then refreshes the explorers for the page's database, passing -1.
 */
package com.alvino.hpl.wizard;

import com.alvino.hpl.explorer.ExplorerTreeUtil;

class RefreshTask implements Runnable {
    private final JobSchedulePage page;

    RefreshTask(JobSchedulePage page) {
        this.page = page;
    }

    public void run() {
        page.setButtonsEnabled(true);
        page.setWaiting(true);
        page.listPanel.repaint();
        page.titleLabel.repaint();
        ExplorerTreeUtil.refreshExplorers(JobSchedulePage.getDatabaseFor(page), -1);
    }
}
