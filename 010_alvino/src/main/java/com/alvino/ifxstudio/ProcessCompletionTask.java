/*
 * Runs once a process ends and branches on the ActionPanel's success flag. On failure it resets
 * the panel, hides its progress bar and shows an error dialog over the current frame. On success
 * it marks the bar complete and then hides it.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import javax.swing.JOptionPane;

/**
 * Finishes a process: completes and hides the progress bar, or
 * reports a failure.
 */
class ProcessCompletionTask implements Runnable {

    ProcessCompletionTask(ActionPanel p) {
        owner = p;
    }

    public void run() {
        // The failure branch returns early, so on either path the bar is hidden exactly once.
        if (!owner.isSuccessful()) {
            owner.reset();

            // Process failed: hide the progress bar and show an error message.
            owner.progress.hide();
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                    ActionPanel.resources.getString(messageKey),
                    StudioApplication.getTitle(),
                    JOptionPane.ERROR_MESSAGE);
            return;
        } else {
            owner.progress.setProcessComplete(); // Complete the bar
        }


        owner.progress.hide(); // Hide the bar
    }

    private static String messageKey;

    static {
        // Builds the dialog's resource key by XORing each char with one of five masks chosen by
        // its position modulo 5.
        char[] d = "".toCharArray();
        for (int i = 0, l = d.length; i < l; i++) {
            char c = d[i];
            switch (i % 5) {
                case 0:
                    c ^= 68;
                    break;
                case 1:
                    c ^= 91;
                    break;
                case 2:
                    c ^= 62;
                    break;
                case 3:
                    c ^= 110;
                    break;
                default:
                    c ^= 53;
            }
            d[i] = c;
        }
        messageKey = new String(d).intern();
    }

    private final ActionPanel owner;
}
