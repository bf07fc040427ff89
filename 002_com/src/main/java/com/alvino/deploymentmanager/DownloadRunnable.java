/*
 * Runs one job per selected name, one after another, each on its own thread, and writes each job's
 * output to a file in the chosen folder. It collects the names whose result is active into a
 * failure list, stops early when a skip is requested, then sets the message label and enables the
 * run button again.
 */
package com.alvino.deploymentmanager;

import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.io.File;

class DownloadRunnable implements Runnable {

    private final ProfileSelectionDialog owner;

    DownloadRunnable(final ProfileSelectionDialog owner) {
        this.owner = owner;
    }

    public void run() {

        String falureList = "";

        boolean hasFailed = false;

        // Index i reads selectedNames, connections and resultBoxes in step, so the other two
        // arrays must be at least as long as selectedNames.
        for (int i = 0; i < owner.selectedNames.length; i++) {
            ControlFlags success = new ControlFlags(owner.connections[i], owner.resultBoxes[i], null,
                    32768);
            // The file name is the selected name with a fixed prefix and suffix.
            owner.currentFile = new File(owner.folderPath, decodeString("")
                    + owner.selectedNames[i] + decodeString(""));

            success.setOutputPath(owner.currentFile.getAbsolutePath());
            Thread process = new Thread(success, decodeString(""));
            process.start();

            // Wait until the job thread ends or a skip is requested.
            while (process.isAlive() && (owner.skipRequested == false))
                ;

            // A skip leaves the loop without reading this job's result and without starting any
            // later job. The summary below still runs.
            if (!owner.skipRequested) {
                DeploymentResult deployResult = success.result;
                // An active result counts as a failure, and the name is added on its own line.
                if (deployResult.active) {
                    hasFailed = deployResult.active;
                    falureList += decodeString("") + owner.selectedNames[i] + "\n";
                }
            } else {
                break;
            }
        }

        // One message for no failures. Otherwise a second message plus an error dialog listing the
        // failed names.
        if (!hasFailed) {
            owner.messageLabel.setText(decodeString(""));

        } else {
            owner.messageLabel.setText(decodeString(""));

            NarrowOptionPane.showErrorDialog(owner.owner, decodeString("") + falureList

                    + decodeString(""));
        }
        // Enabled again whatever the outcome, including after a skip.
        owner.runButton.setEnabled(true);
    }

    private static String decodeString(String string) {
        // XOR each character with a five-value repeating key
        char[] s = string.toCharArray();
        int len = s.length;

        int k = 0;
        while (k < len) {
            switch (k % 5) {
            case 0:
                s[k] ^= 75;
                break;

            case 1:
                s[k] ^= 94;
                break;

            case 2:
                s[k] ^= 54;
                break;

            case 3:
                s[k] ^= 45;
                break;

            case 4:
                s[k] ^= 73;
                break;
            }
            k = k + 1;
        }

        return new String(s);
    }
}
