/*
 * WizardPageImpl.notifyBeforeDisplay runs this on a worker thread; it calls startUpdate on the
 * page's owning wizard.
 */
package app.strings;

class PageHandlerTask implements Runnable {

    private final WizardPageImpl page;

    PageHandlerTask(WizardPageImpl page) {
        this.page = page;
    }

    @Override
    public void run() {
        WizardPageImpl.getOwner(page).startUpdate();
    }
}
