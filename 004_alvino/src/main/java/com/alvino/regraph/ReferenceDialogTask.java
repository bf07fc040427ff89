package com.alvino.regraph;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.regraph.util.ReferenceDialog;
import com.alvino.regraph.util.ReferenceModel;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class ReferenceDialogTask implements Runnable {
    private final ScaledRenderTask job;
    private static String[] strings;

    static {
        String[] obfuscatedStrings = new String[3];
        obfuscatedStrings[0] = decode("");
        obfuscatedStrings[1] = decode("");
        obfuscatedStrings[2] = decode("");
        strings = obfuscatedStrings;
    }

    ReferenceDialogTask(ScaledRenderTask job) {
        this.job = job;
    }

    public void run() {
        // Read once, so the visibility choice and the error branch both see the same value.
        boolean flag = DatabaseTree.controlFlag;

        try {
            ReferenceModel model = new ReferenceModel(ScaledRenderTask.getView(job));
            ReferenceDialog referenceDialog = new ReferenceDialog(SwingUtilities.getWindowAncestor(ScaledRenderTask.getView(job)),
                    model, ScaledRenderTask.getView(job), ScaledRenderTask.getListener(job));
            referenceDialog.prepare();
            ScaledRenderTask.getDialog(job).setVisible(false);
            boolean cancelled = ScaledRenderTask.getDialog(job).isCancelled();
            // With the flag clear, the reference dialog is shown only if the progress dialog was
            // not cancelled.
            referenceDialog.setVisible(flag ? cancelled : !cancelled);
        } catch (Exception ex) {
            ex.printStackTrace();
            String message = ex.getMessage();

            if (!flag) {
                if (message == null) {
                    // In this class strings[0] is the fallback text, strings[2] the prefix and
                    // strings[1] the message for other throwables.
                    message = strings[0];
                }

                NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), "" + strings[2] + message);
            }
        } catch (Throwable error) {
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), strings[1],
                    StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    // XOR-decodes a string; the first character is decoded before the length is checked
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;

        // Each character is XORed with a key that repeats every five positions, so position 7 uses
        // the same key as position 2. Applying the same XOR twice restores the input.
        while (position < chars.length) {
            chars[position] = (char) (chars[position] ^ keyAt(position));
            ++position;
        }

        // Interning makes equal results share one String instance.
        return (new String(chars)).intern();
    }

    private static int keyAt(int position) {
        switch (position % 5) {
            case 0:
                return 39;
            case 1:
                return 103;
            case 2:
                return 117;
            case 3:
                return 35;
            default:
                return 35;
        }
    }
}
