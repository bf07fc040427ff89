/*
 * When run, moves keyboard focus to the wizard's file path field.
 */
package app.strings;

class FocusTask implements Runnable {

    private final NetUpdateLibrary wizard;

    FocusTask(NetUpdateLibrary wizard) {
        this.wizard = wizard;
    }

    @Override
    public void run() {
        wizard.filePathField.requestFocus();
    }
}
