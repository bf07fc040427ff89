/*
 * Last wizard page: an editable script area, a progress bar and a start button. Each time the page
 * is about to be shown it calls the wizard's startLoading, and presses of the start button are
 * handled by ButtonDisableListener. runScript takes a session from duplicateSession and runs a
 * BatchExecutionRunnable with it on the calling thread; an error shows a dialog and re-enables the
 * start button, and ExecutionFinishedUpdater fills the progress bar and re-enables the button when
 * a run ends.
 */
package com.alvino.updatestats.wizard;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Last page of the statistics wizard: the script of the run, which can be
 * edited and started here.
 */
public class ScriptDialog extends JPanel implements WizardPage {

    private final ProfileWizard wizard;
    private final JTextArea scriptArea = new JTextArea();
    private final JButton startButton = new JButton();
    private final JProgressBar progressBar = new JProgressBar();

    public ScriptDialog(ProfileWizard wizard) {
        this.wizard = wizard;
        setLayout(new BorderLayout());
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottom.add(progressBar);
        bottom.add(startButton);
        add(new JScrollPane(scriptArea), BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);
        startButton.addActionListener(new ButtonDisableListener(this));
    }

    public void setScript(String script) {
        scriptArea.setText(script);
        // Caret at 0 so the area shows the start of the script rather than its end.
        scriptArea.setCaretPosition(0);
        // A new script makes the start button usable again.
        startButton.setEnabled(true);
    }

    /** Runs the script on a session of its own, statement by statement. */
    public void runScript() {
        DatabaseAccessor accessor = ProfileWizard.accessorOf(wizard);
        // With no accessor the call returns quietly and leaves the start button as it is.
        if (accessor == null) {
            return;
        }
        try {
            // The batch runs on the session returned by duplicateSession, not on the accessor's
            // own session object.
            DatabaseSession session = ConnectionManager.duplicateSession(accessor.getSession());
            // run() is called directly, not through a thread, so this call returns only after the
            // batch's run method does.
            new BatchExecutionRunnable(this, session, accessor).run();
        } catch (Exception e) {
            NarrowOptionPane.showErrorDialog(this, e.getMessage());
            startButton.setEnabled(true);
        }
    }

    static JTextArea getScriptArea(ScriptDialog dialog) {
        return dialog.scriptArea;
    }

    static JButton getStartButton(ScriptDialog dialog) {
        return dialog.startButton;
    }

    static JProgressBar getProgressBar(ScriptDialog dialog) {
        return dialog.progressBar;
    }

    static void startScript(ScriptDialog dialog) {
        // Drives the start action without a button event; the listener receives a null event.
        new StartActionListener(dialog).actionPerformed(null);
    }

    public Component getComponent() {
        return this;
    }

    public String getHintText() {
        return null;
    }

    public void validateData() throws Exception {
    }

    public void performAction() throws Exception {
    }

    // the script is made anew each time the page is shown
    public void notifyBeforeDisplay() {
        try {
            // A failure is reported in a dialog and the page is still shown.
            wizard.startLoading();
        } catch (Exception e) {
            NarrowOptionPane.showErrorDialog(this, e.getMessage());
        }
    }

    public Object getPageProperty(String name) {
        return null;
    }

    public void setRelativePages(WizardPage[] pages) {
    }

    public ImageIcon getIcon() {
        return null;
    }

    public String[] getButtonNames() {
        return null;
    }

    public boolean shouldBeVisible(JButton button) {
        return true;
    }

    public void allowToGoBack() throws Exception {
    }
}
