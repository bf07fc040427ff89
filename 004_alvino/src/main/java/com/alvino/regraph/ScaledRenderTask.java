package com.alvino.regraph;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

class ScaledRenderTask implements Runnable {
    private final DiagramView view;
    private final ActionListener listener;
    private final EditorWindow dialog;
    private static String[] strings;

    static {
        String[] obfuscatedStrings = new String[3];
        obfuscatedStrings[0] = decode("");
        obfuscatedStrings[1] = decode("");
        obfuscatedStrings[2] = decode("");
        strings = obfuscatedStrings;
    }

    ScaledRenderTask(DiagramView view, ActionListener listener, EditorWindow dialog) {
        this.view = view;
        this.listener = listener;
        this.dialog = dialog;
    }

    public void run() {
        try {
            Thread.sleep(500L);
        } catch (Exception ex) {
        }

        // Captured before the change so that the finally block can restore, for example, a 0.75
        // zoom after rendering at 1.0.
        double scale = view.getScale();

        try {
            try {
                view.setScale(1.0D);
                // invokeAndWait throws an Error when called on the event thread, so this job has
                // to start on another thread. Such an Error is handled by the Throwable branch
                // below.
                SwingUtilities.invokeAndWait(new ReferenceDialogTask(this));
            } catch (Exception ex) {
                ex.printStackTrace();
                dialog.setVisible(false);
                String message = ex.getMessage();

                if (!DatabaseTree.controlFlag) {
                    if (message == null) {
                        // Here strings[1] is the fallback text and strings[0] the prefix, the
                        // reverse of the order in ReferenceDialogTask.
                        message = strings[1];
                    }

                    NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), "" + strings[0] + message);
                }
            } catch (Throwable error) {
                error.printStackTrace();
                dialog.setVisible(false);
                JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                        strings[2], StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
            }
        } finally {
            // Runs on every path, including both error branches, so the view does not keep the
            // forced 1.0 scale.
            view.setScale(scale);
        }

    }

    static DiagramView getView(ScaledRenderTask job) {
        return job.view;
    }

    static ActionListener getListener(ScaledRenderTask job) {
        return job.listener;
    }

    static EditorWindow getDialog(ScaledRenderTask job) {
        return job.dialog;
    }

    // XOR-decodes a string; the first character is decoded before the length is checked
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;

        while (position < chars.length) {
            chars[position] = (char) (chars[position] ^ keyAt(position));
            ++position;
        }

        return (new String(chars)).intern();
    }

    /**
     * Uses the same scheme as ReferenceDialogTask, but with its own five keys, so the two key
     * tables are not interchangeable.
     */
    private static int keyAt(int position) {
        switch (position % 5) {
            case 0:
                return 107;
            case 1:
                return 81;
            case 2:
                return 60;
            case 3:
                return 46;
            default:
                return 92;
        }
    }
}
