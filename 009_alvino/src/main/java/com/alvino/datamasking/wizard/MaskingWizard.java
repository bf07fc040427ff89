package com.alvino.datamasking.wizard;

import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.testdatagen.wizard.WizardDocument;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The masking wizard document: the wizard pages below, and above them the
 * list of tables to mask with the run and help buttons, the status line
 * and the box that asks for a summary of the run.
 */
public class MaskingWizard extends WizardDocument {

    public final JPanel mainPanel = new JPanel(new GridBagLayout());

    private final JPanel listContainer = new JPanel(new GridLayout(1, 1));

    protected final JButton helpButton = new JButton();

    protected final JButton runButton = new JButton();

    protected final JCheckBox summaryCheckBox = new JCheckBox();

    public MaskingWizard() {
        super();
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(runButton);
        buttons.add(helpButton);
        buttons.add(summaryCheckBox);
        buttons.add(statusLabel);
        mainPanel.add(listContainer, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(buttons, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        getTopPanel().setLayout(new GridBagLayout());
        getTopPanel().add(mainPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /** The panel that holds the list of tables. */
    public JPanel getListContainer() {
        return listContainer;
    }

    public WizardPage getSelectedPage() {
        return getCurrentPage();
    }

    /** Shows the first page when no page is showing yet. */
    public void activate() throws Exception {
        if (getCurrentPageIndex() < 0 && getPageCount() > 0) {
            showNextPage();
        }
    }

    public void deactivate() throws Exception {
    }
}
