/*
 * Mirrors a running task onto a ConfigPanel's progress bar, status label and buttons. onMessage
 * starts a phase by setting the bar's range to 0..max and setting the label. onProgress moves the
 * bar, and onFileEvent ends the phase by filling the bar, re-enabling run and cancel, choosing one
 * of two status texts and calling ConfigPanel.refreshControls. onTableEvent ignores its input.
 */
package com.alvino.dbdiff;

class ProgressReporter implements ProgressListener
{
    private final ConfigPanel panel;

    ProgressReporter(ConfigPanel panel)
    {
        this.panel = panel;
    }

    public void onFileEvent(ProgressEvent event, String text, int min)
    {
        // The static mode is read once, so every branch below sees the same value.
        int mode = DatabaseDiffPanel.mode;
        // Resetting the range to 0..100 and the value to 100 shows a full bar, whatever maximum
        // the last onMessage set.
        panel.progressBar.setMaximum(100);
        panel.progressBar.setMinimum(0);
        panel.progressBar.setValue(100);
        panel.runButton.setEnabled(true);
        panel.cancelButton.setEnabled(true);
        // In mode 0 the sync button is disabled, and the label shows strings[0] only for a
        // finished event and strings[1] otherwise. Any other mode shows strings[1].
        if (mode == 0)
        {
            panel.syncButton.setEnabled(false);
            if (event.finished)
            {
                panel.statusLabel.setText(strings[0]);
                if (mode != 0)
                    panel.statusLabel.setText(strings[1]);
            } else panel.statusLabel.setText(strings[1]);
        } else
        {
            panel.statusLabel.setText(strings[1]);
        }
        ConfigPanel.refreshControls(panel);

    }

    public void onProgress(int progressCounter)
    {
        // With the default model, a counter outside the current range is clamped to the minimum or
        // maximum.
        panel.progressBar.setValue(progressCounter);
    }

    public void onTableEvent(TaskInfo info, String classScope, int errorCode)
    {

    }

    public void onMessage(String label, int max)
    {
        // The value is reset to 0 after the range is set, so each phase starts empty; for example,
        // with max 40, a later onProgress(10) fills a quarter of the bar.
        panel.progressBar.setMaximum(max);
        panel.progressBar.setMinimum(0);
        panel.progressBar.setValue(0);
        panel.statusLabel.setText(label);
    }

    /**
     * Two status texts set once in the static initializer.
     */
    private static String[] strings;

    static
    {
        ProgressReporter.strings = new String[2];
        ProgressReporter.strings[0] = decode("");
        ProgressReporter.strings[1] = decode("");
    }

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            // Same XOR scheme as the other decode helpers, with its own five keys.
            switch (index % 5)
            {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
