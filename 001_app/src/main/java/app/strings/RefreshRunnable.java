/*
 * When run, gets the page's owner through WizardPageImpl.getOwner and calls confirmAndInstall on
 * it.
 */
package app.strings;

class RefreshRunnable
implements Runnable {
    private final WizardPageImpl target;

    RefreshRunnable(WizardPageImpl wizardPageImpl) {
        this.target = wizardPageImpl;
    }

    @Override
    public void run() {
        WizardPageImpl.getOwner(this.target).confirmAndInstall();
    }
}
