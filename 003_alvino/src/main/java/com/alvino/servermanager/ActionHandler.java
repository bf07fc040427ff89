/*
 * First wizard page: four exclusive radio buttons in one column, each reporting to handleAction
 * through ActionHandlerListener. handleAction asks the wizard to update its buttons. setWizard
 * must be called first; until then choices reach no wizard. validateData blocks the next step
 * until a ConnectionInfo with an accessor has been set. The remaining WizardPage methods return
 * empty defaults.
 */
package com.alvino.servermanager;

import com.alvino.ifxstudio.util.WizardPage;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * First page of the object wizard: the connection and what the run covers,
 * chosen objects, the whole database or a script of it.
 */
class ActionHandler extends JPanel implements WizardPage {
    /**
     * The order of these four fields gives the defaultOption index: 0 target, 1 preview, 2 script,
     * 3 all.
     */
    JRadioButton targetOption = new JRadioButton();
    JRadioButton previewOption = new JRadioButton();
    JRadioButton scriptOption = new JRadioButton();
    JRadioButton allOption = new JRadioButton();
    private ConnectionInfo connectionInfo;
    private ObjectDropWizard wizard;

    ActionHandler(int defaultOption) {
        // Zero rows means as many rows as needed, in one column.
        super(new GridLayout(0, 1));
        JRadioButton[] options = {targetOption, previewOption, scriptOption, allOption};
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < options.length; i++) {
            group.add(options[i]);
            add(options[i]);
            options[i].addActionListener(new ActionHandlerListener(this));
        }
        // Out-of-range defaults are clamped, so -1 selects the first button and 9 the last.
        options[Math.max(0, Math.min(defaultOption, options.length - 1))].setSelected(true);
    }

    void setWizard(ObjectDropWizard wizard) {
        this.wizard = wizard;
    }

    ConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    void setConnectionInfo(ConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
    }

    // a new choice of option can change the pages that follow
    void handleAction(ActionEvent e) {
        if (wizard == null) {
            return;
        }
        // Failures while updating the buttons are dropped, so a click never raises an error.
        try {
            wizard.updateButtons();
        } catch (Exception ex) {
        }
    }

    public void validateData() throws Exception {
        if (connectionInfo == null || connectionInfo.getAccessor() == null) {
            // The message is the ConnectionInfo's string form, or "null" when none is set.
            throw new Exception(String.valueOf(connectionInfo));
        }
    }

    public Component getComponent() {
        return this;
    }

    public String getHintText() {
        return null;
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
        // No wizard button is hidden on this page.
        return true;
    }

    public void allowToGoBack() throws Exception {
    }
}
