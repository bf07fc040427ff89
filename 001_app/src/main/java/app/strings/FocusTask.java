package app.strings;

class FocusTask implements Runnable {

    private final Installer wizard;

    FocusTask(Installer wizard) {
        this.wizard = wizard;
    }

    @Override
    public void run() {
        wizard.filePathField.requestFocus();
    }
}
