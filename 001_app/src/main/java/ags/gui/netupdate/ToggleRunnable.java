/*
 * Carries the wizard and the flag chosen at display time into a background thread, where run calls
 * runStep.
 */
package ags.gui.netupdate;

class ToggleRunnable implements Runnable {
    private final NetUpdateWizard wizard;
    private final boolean toggle;

    ToggleRunnable(NetUpdateWizard wizard, boolean toggle) {
        this.wizard = wizard;
        this.toggle = toggle;
    }

    public void run() {
        NetUpdateWizard.runStep(this.wizard, this.toggle);
    }
}
