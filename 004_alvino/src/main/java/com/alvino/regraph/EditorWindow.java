/*
 * A modal progress dialog with a bar and a cancel button. Its IncrementListener timer starts when
 * the window is activated. The timer stops whenever the window is hidden, whether by cancel or by
 * another caller. Cancel sets a flag that isCancelled reports, so the loader can tell a cancelled
 * load from a finished one.
 */
package com.alvino.regraph;

import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * The modal window shown while a diagram is loaded in the background: its bar
 * moves on until the loading task hides it, or the user cancels.
 */
class EditorWindow extends SSJEDialog {

    private final JProgressBar valueControl = new JProgressBar(0, 100);
    /**
     * Fires every 100 ms. It is not started here; handleWindowActivated starts it.
     */
    private final Timer timer = new Timer(100, new IncrementListener(this));
    private boolean cancelled;

    EditorWindow(Frame owner, String title, String cancelText) {
        super(owner, title, true);
        JButton cancelButton = new JButton(cancelText);
        cancelButton.addActionListener(new CancelListener());
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(valueControl, BorderLayout.CENTER);
        getContentPane().add(cancelButton, BorderLayout.EAST);
        addWindowListener(new WindowActivationListener(this));
        pack();
        setLocationRelativeTo(owner);
    }

    boolean isCancelled() {
        return cancelled;
    }

    public void setVisible(boolean visible) {
        if (!visible) {
            // The timer is stopped before hiding, so the bar stops moving once the window closes.
            timer.stop();
        }
        super.setVisible(visible);
    }

    static JProgressBar getValueControl(EditorWindow window) {
        return window.valueControl;
    }

    static void handleWindowActivated(EditorWindow window, WindowEvent e) {
        window.timer.start();
    }

    private class CancelListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Set before hiding, so the caller blocked by the modal dialog already sees the
            // cancellation when it resumes.
            cancelled = true;
            setVisible(false);
        }
    }
}
