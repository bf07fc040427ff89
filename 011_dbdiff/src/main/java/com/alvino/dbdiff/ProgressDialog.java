/*
 * Shows a small dialog with a message label above a horizontal progress bar, owned by another
 * JDialog. Callers update it through setMessage, setMaximum and setProgress, which pass straight
 * to the Swing components. The label's initial text is computed once, when the class loads, by a
 * static initializer.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class ProgressDialog
        extends SSJEDialog {
    GridBagLayout layout = new GridBagLayout();
    JLabel messageLabel = new JLabel();
    JProgressBar progressBar = new JProgressBar();

    /**
     * Any exception from layout or setup is printed and swallowed, so the dialog is still
     * constructed, possibly without its components. The 200 by 100 size is set before centering on
     * the screen.
     */
    public ProgressDialog(JDialog owner) {
        super(owner);

        try {
            layoutComponents();
            setTitle(StudioApplication.getTitle());
            setSize(200, 100);
            setLocationRelativeTo(null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    //static initializer for ProgressDialog
    static {
        // Runs at class load, before any constructor, so initialMessage is already set when
        // layoutComponents reads it.
        char[] arrayOfChar = "".toCharArray();
        // XOR each character with a rotating five-value key
        for (int j = 0; j < arrayOfChar.length; j++) {
            arrayOfChar[j] = (char) (arrayOfChar[j] ^ ((j % 5 == 0) ? 56 : ((j % 5 == 1) ? 94 : ((j % 5 == 2) ? 109 : ((j % 5 == 3) ? 82 : 62)))));
        }
        initialMessage = new String(arrayOfChar).intern();
    }

    /**
     * Declared without an initializer, so the value assigned by the static block above is kept.
     */
    private static String initialMessage;

    public void setMessage(String s) {
        messageLabel.setText(s);
    }

    public void setMaximum(int i) {
        progressBar.setMaximum(i);
    }

    /**
     * The bar's default model clamps values outside the minimum and maximum range.
     */
    public void setProgress(int i) {
        progressBar.setValue(i);
    }

    private void layoutComponents() throws Exception {
        messageLabel.setText(initialMessage);
        getContentPane().setLayout(layout);

        getContentPane().add(messageLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 0, 0));
        // Only the bar has a horizontal weight, 1.0 against the label's 0.0, so the bar takes any
        // extra width.
        getContentPane().add(progressBar, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 0, 0));
    }
}
