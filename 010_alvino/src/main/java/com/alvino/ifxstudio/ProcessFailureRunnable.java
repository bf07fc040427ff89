/*
 * Finishes an ActionPanel's processing step. When the panel reports no success, it hides the
 * progress display, resets the panel and shows an error dialog with a resource text. Otherwise it
 * marks the progress complete and hides it. Unlike the import path, nothing is flagged or locked
 * on failure.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import javax.swing.JOptionPane;

class ProcessFailureRunnable implements Runnable {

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
                    key = 76;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 56;
                    break;
            }
            cs[ii] = (char) (cs[ii] ^ key);
        }
        messageKey = new String(cs).intern();
    }

    ProcessFailureRunnable(ActionPanel dialog) {
        this.dialog = dialog;
    }

    public void run() {

        if (StudioFrame.guardFlag == 0) {
            if (!dialog.hasSucceeded()) {
                // Here the progress display is hidden before the reset, the reverse of the order
                // used after an import failure.
                dialog.progress.hide();
                dialog.reset();
                JOptionPane.showMessageDialog(
                        StudioApplication.getCurrentFrame(),
                        ActionPanel.R.getString(messageKey),
                        StudioApplication.getTitle(),
                        JOptionPane.ERROR_MESSAGE
                );
                return;
            }

            dialog.progress.setProcessComplete();
        }

        // Reached after success, or directly when StudioFrame.guardFlag is nonzero, skipping the
        // success check.
        dialog.progress.hide();
    }
}
