/*
 * A wizard page holding an editable text area with the statements to run. handleAction runs them
 * on the accessor of the wizard's session, then asks the wizard to update its buttons. proceed
 * becomes true and hasChanges false only when every statement has run; on a failure the error is
 * shown and both stay as they were. The other WizardPage methods do nothing or return defaults.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.editor.TextEditorArea;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The statements of the run, shown before they are run; the next step runs them.
 */
class PreviewPage extends JPanel implements WizardPage {
    TextEditorArea previewArea = new TextEditorArea();
    boolean proceed;
    boolean hasChanges;
    boolean discardChanges;
    private ObjectDropWizard wizard;

    PreviewPage() {
        super(new BorderLayout());
        add(new JScrollPane(previewArea), BorderLayout.CENTER);
    }

    void setWizard(ObjectDropWizard wizard) {
        this.wizard = wizard;
    }

    /** Runs the statements of the preview, one a line, on the wizard's connection. */
    void handleAction(ActionEvent e) {
        // setWizard must have been called first, because the accessor comes from the wizard's
        // session.
        DatabaseAccessor accessor = wizard.session.getAccessor();
        StringTokenizer lines = new StringTokenizer(previewArea.getText(), "\n");
        try {
            while (lines.hasMoreTokens()) {
                String line = lines.nextToken().trim();
                // Only lines that start with UPDATE STATISTICS, in any letter case, are run; other
                // lines are skipped, and blank lines produce no token at all. Each statement has
                // to fit on one line.
                if (line.toUpperCase().startsWith("UPDATE STATISTICS")) {
                    // A trailing semicolon is cut off, so "UPDATE STATISTICS LOW;" runs as "UPDATE
                    // STATISTICS LOW".
                    accessor.executeImmediate(line.endsWith(";") ? line.substring(0, line.length() - 1) : line);
                }
            }
            hasChanges = false;
            proceed = true;
        } catch (Exception ex) {
            // Statements before the failing one have already run, and those after it do not run.
            NarrowOptionPane.showErrorDialog(this, ex.getMessage());
        }
        try {
            // Runs after both success and failure; any error it throws is ignored.
            wizard.updateButtons();
        } catch (Exception ex) {
        }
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

    public void notifyBeforeDisplay() {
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
