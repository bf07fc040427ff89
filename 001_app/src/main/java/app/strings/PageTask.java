/*
 * WizardPageImpl.notifyBeforeDisplay runs this on a worker thread; it calls runOfflineUpdate on
 * the page's owning wizard.
 */
package app.strings;

class PageTask implements Runnable {

    private final WizardPageImpl page;

    PageTask(WizardPageImpl page) {
        this.page = page;
    }

    @Override
    public void run() {
        WizardPageImpl.getOwner(page).runOfflineUpdate();
    }
}
