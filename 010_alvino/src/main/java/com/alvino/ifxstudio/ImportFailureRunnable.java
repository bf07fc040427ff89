/*
 * Finishes an ActionPanel's import step. When the panel's data is not valid, it resets the panel,
 * hides its progress display, shows an error dialog with a resource text, and marks the panel
 * failed and its data source locked. Otherwise it marks the progress complete and hides it. The
 * resource key for the message is built once in the static block.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import javax.swing.JOptionPane;

class ImportFailureRunnable implements Runnable {

    private final ActionPanel dialog;

    /**
     * Resource key for the error message, looked up in ActionPanel.R.
     */
    private static String messageKey;

    static {
        // Builds the key by XOR-ing each character with one of five values, chosen by its position
        // modulo 5, and then interning the result.
        char[] cs = "".toCharArray();
        for (int ii = 0; ii < cs.length; ii++) {
            int key;
            switch (ii % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 20;
                    break;
            }
            cs[ii] = (char) (cs[ii] ^ key);
        }
        messageKey = new String(cs).intern();
    }

    ImportFailureRunnable(ActionPanel dialog) {
        this.dialog = dialog;
    }

    public void run() {

        if (StudioFrame.guardFlag == 0) {
            if (!dialog.isDataValid()) {
                dialog.reset();
                dialog.progress.hide();
                JOptionPane.showMessageDialog(
                        StudioApplication.getCurrentFrame(),
                        ActionPanel.R.getString(messageKey),
                        StudioApplication.getTitle(),
                        JOptionPane.ERROR_MESSAGE
                );
                // The failure flag is set before locking, so it stays set even when setLocked
                // throws.
                dialog.failed = true;
                // Any exception from setLocked is swallowed, and run still returns normally.
                try {
                    dialog.dataSource.setLocked(true);
                } catch (Exception nic) {
                }
                // Returning skips setProcessComplete and the final hide, which has already run
                // above.
                return;
            }

            dialog.progress.setProcessComplete();
        }

        // Reached after a successful check, or directly when StudioFrame.guardFlag is nonzero, in
        // which case no validity check is made.
        dialog.progress.hide();
    }
}
