/*
 * Runnable that holds a title and message and, when run, passes them to the owning StatusPanel
 * through its static forwardStatus method.
 */
package com.alvino.hpl.wizard;

class WizardUpdateTask implements Runnable {

    private final StatusPanel owner;
    private final String title;
    private final String message;

    WizardUpdateTask(final StatusPanel owner, final String title, final String message) {
        this.owner = owner;
        this.title = title;
        this.message = message;
    }

    public void run() {
        StatusPanel.forwardStatus(this.owner, this.title, this.message);
    }

}
