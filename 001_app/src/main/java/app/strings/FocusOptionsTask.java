/*
 * When run, moves keyboard focus to the path text field of the wizard that owns the given page.
 */
package app.strings;

class FocusOptionsTask implements Runnable {

    private final WizardStepPage page;

    FocusOptionsTask(WizardStepPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        WizardStepPage.getOwner(page).jTextFieldPath.requestFocus();
    }
}
