/*
 * Page stacking an OptionsPage above a SpinOptionPanel, both built on the wizard's model. Before
 * the page shows, the options table re-reads the model's objects and fires a change event; moving
 * on calls saveToModel on the limit panel. Validation and going back are never refused.
 */
package com.alvino.updatestats.wizard;

import com.alvino.ifxstudio.util.WizardPage;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Second page of the statistics wizard: the options of the run.
 */
public class ConfigPage extends JPanel implements WizardPage {

    private final ProfileWizard wizard;
    private final OptionsPage options;
    private final SpinOptionPanel limitPanel;

    public ConfigPage(ProfileWizard wizard) {
        this.wizard = wizard;
        setLayout(new BorderLayout());
        options = new OptionsPage(wizard.getModel());
        limitPanel = new SpinOptionPanel(wizard.getModel());
        add(options, BorderLayout.CENTER);
        add(limitPanel, BorderLayout.SOUTH);
    }

    public OptionsPage getOptions() {
        return options;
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
        // Reached from goNext or finish after validateData, so the limit value reaches the model
        // only when the user moves on from the page.
        limitPanel.saveToModel();
    }

    public void notifyBeforeDisplay() {
        OptionsPage.getTableData(options).refresh();
        // refresh alone does not notify the JTable; this event makes it ask for its rows again.
        OptionsPage.getTableData(options).fireTableDataChanged();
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
