/*
 * First page: two radio groups, one for where the objects come from and one for the operation,
 * plus a profile button enabled only while the second source is chosen. Initial selections come
 * from the wizard model, source type 0 or 1 and operation 2 or 3; any other value leaves that
 * group with nothing selected. Clicks go to listener classes that reach the page through the
 * static accessors and call updateState to keep the profile button in step. The WizardPage methods
 * are empty or return defaults, so the page never refuses a move on or back.
 */
package com.alvino.updatestats.wizard;

import com.alvino.ifxstudio.util.WizardPage;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * First page of the statistics wizard: where the objects come from and
 * which operation is run on them.
 */
public class SourcePage extends JPanel implements WizardPage {

    private final ProfileWizard wizard;
    private final JRadioButton firstOptionButton = new JRadioButton();
    private final JRadioButton secondOptionButton = new JRadioButton();
    private final JRadioButton secondOperationButton = new JRadioButton();
    private final JRadioButton thirdOperationButton = new JRadioButton();
    private final JButton profileButton = new JButton();

    public SourcePage(ProfileWizard wizard) {
        this.wizard = wizard;
        setLayout(new GridBagLayout());
        ButtonGroup sources = new ButtonGroup();
        sources.add(firstOptionButton);
        sources.add(secondOptionButton);
        ButtonGroup operations = new ButtonGroup();
        operations.add(secondOperationButton);
        operations.add(thirdOperationButton);
        firstOptionButton.addActionListener(new FirstOptionListener(this));
        secondOptionButton.addActionListener(new SecondChoiceListener(this));
        secondOperationButton.addActionListener(new SecondOptionListener(this));
        thirdOperationButton.addActionListener(new ThirdOptionListener(this));
        profileButton.addActionListener(new ProfilePickerListener(this));
        // All five controls go in one column, one per row: the two sources, the profile button,
        // then the two operations.
        Component[] parts = {firstOptionButton, secondOptionButton, profileButton, secondOperationButton, thirdOperationButton};
        for (int i = 0; i < parts.length; i++) {
            add(parts[i], new GridBagConstraints(0, i, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
        }
        WizardModel model = wizard.getModel();
        // With source type 1 the second source is selected and, through updateState below, the
        // profile button is enabled.
        firstOptionButton.setSelected(model.getSourceType() == 0);
        secondOptionButton.setSelected(model.getSourceType() == 1);
        secondOperationButton.setSelected(model.getOperation() == 2);
        thirdOperationButton.setSelected(model.getOperation() == 3);
        // Needed because setSelected does not fire the action listeners that would otherwise bring
        // the profile button in step.
        updateState();
    }

    private void updateState() {
        // The enabled state follows the selection only when this runs, so each listener has to
        // call it after a change.
        profileButton.setEnabled(secondOptionButton.isSelected());
    }

    static JRadioButton getFirstOptionButton(SourcePage page) {
        return page.firstOptionButton;
    }

    static JRadioButton getSecondOptionButton(SourcePage page) {
        return page.secondOptionButton;
    }

    static ProfileWizard getWizard(SourcePage page) {
        return page.wizard;
    }

    static void updateState(SourcePage page) {
        page.updateState();
    }

    // after a profile was picked the page is shown anew
    static void reloadProfiles(SourcePage page) {
        // Brings the profile button back in step and revalidates so the layout is redone; no
        // repaint is asked for here.
        page.updateState();
        page.revalidate();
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
