/*
 * Collects deployment options on a Swing wizard page and turns them into an integer bit mask, an
 * optional custom server name and a selected Delimiter. The owning DeployWizard is wired in
 * through setWizardContext and a DeploymentTarget through setPrintContext; both must be set before
 * the page is shown, acted on or asked for page setup, because those paths dereference them
 * without checks. notifyBeforeDisplay reshapes the page for three modes: the debug flag read from
 * ObjectSelectionPage, help mode switched on by enableHelpTopic, and the normal case.
 * initComponents attaches listener objects to the interactive controls, and the package-private
 * handlers at the bottom keep dependent controls enabled in step with the option that owns them.
 * computeFlags, getServerName and getSelectedServer read the final state, and validateData rejects
 * a checked custom server that has a blank name.
 */
package com.alvino.deploymentmanager.wizard;

import com.alvino.deploymentmanager.Delimiter;
import com.alvino.deploymentmanager.DeploymentJob;
import com.alvino.deploymentmanager.DeploymentTarget;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class DeploymentOptionsPage extends JPanel implements WizardPage
{
    /**
     * One GridBagLayout instance is shared by this page, mainPanel, subOptionsPanel and
     * flagsPanel; GridBagLayout keeps its constraints keyed by component, so a single instance can
     * lay out several containers.
     */
    GridBagLayout mainLayout;
    JCheckBox subOptionCheck;
    JCheckBox cleanInstallCheck;
    /**
     * Owning wizard; it stays null until setWizardContext is called, and performAction and
     * notifyBeforeDisplay dereference it without a check.
     */
    DeployWizard wizardContext;
    JCheckBox secondaryCheck;
    JCheckBox skipCheck;
    JCheckBox startServiceCheck;
    JCheckBox noRestartCheck;
    ButtonGroup radioGroupUnused;
    /**
     * Holds primaryRadio and secondaryRadio, so at most one of them is selected; primaryRadio
     * starts selected.
     */
    ButtonGroup radioGroup;
    JPanel subOptionsPanel;
    JPanel mainPanel;
    JPanel flagsPanel;
    TitledBorder mainBorder;
    TitledBorder subBorder;
    TitledBorder flagsBorder;
    /**
     * Page-format holder that showPageSetup reads and writes back; it must be set through
     * setPrintContext before the page-setup button is used.
     */
    DeploymentTarget printContext;
    /**
     * Set by enableHelpTopic; it switches the hint text, the help topic and, outside debug mode,
     * which panels notifyBeforeDisplay keeps on the page.
     */
    boolean helpEnabled;
    JRadioButton primaryRadio;
    JRadioButton secondaryRadio;
    JButton pageSetupButton;
    JCheckBox excludeCheck;
    JCheckBox companionCheck;
    JCheckBox customServerCheck;
    JPanel serverPanel;
    GridBagLayout serverLayout;
    Border etchedBorder;
    TitledBorder serverBorder;
    JLabel statusLabel;
    JLabel serverLabel;
    /**
     * Lists every Delimiter.values() entry plus any entries added through addServer, and starts on
     * DeploymentJob.DEFAULT_DELIMITER.
     */
    JComboBox serverCombo;
    JLabel infoLabel;
    JTextField serverField;
    JCheckBox optionalCheck;
    
    public DeploymentOptionsPage() {
        this.mainLayout = new GridBagLayout();
        this.subOptionCheck = new JCheckBox();
        this.cleanInstallCheck = new JCheckBox();
        this.wizardContext = null;
        this.secondaryCheck = new JCheckBox();
        this.skipCheck = new JCheckBox();
        this.startServiceCheck = new JCheckBox();
        this.noRestartCheck = new JCheckBox();
        this.radioGroupUnused = new ButtonGroup();
        this.radioGroup = new ButtonGroup();
        this.subOptionsPanel = new JPanel();
        this.mainPanel = new JPanel();
        this.flagsPanel = new JPanel();
        this.helpEnabled = false;
        this.primaryRadio = new JRadioButton();
        this.secondaryRadio = new JRadioButton();
        this.pageSetupButton = new JButton();
        this.excludeCheck = new JCheckBox();
        this.companionCheck = new JCheckBox();
        this.customServerCheck = new JCheckBox();
        this.serverPanel = new JPanel();
        this.serverLayout = new GridBagLayout();
        this.statusLabel = new JLabel();
        this.serverLabel = new JLabel();
        this.serverCombo = new JComboBox<>();
        this.infoLabel = new JLabel();
        this.serverField = new JTextField();
        this.optionalCheck = new JCheckBox();
        // Every field is created above before initComponents runs, because that method configures
        // and places them; a failure there is only printed, so the page can still be built with a
        // partial layout.
        try {
            this.initComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Must be called before notifyBeforeDisplay for the help-mode layout to take effect, because
     * the flag is read only there and in getHintText.
     */
    public void enableHelpTopic() {
        this.helpEnabled = true;
    }
    
    @Override
    public Component getComponent() {
        return this;
    }
    
    @Override
    public String[] getButtonNames() {
        return null;
    }
    
    @Override
    public ImageIcon getIcon() {
        return null;
    }
    
    @Override
    public String getHintText() {
        // Picks one of two hint resources depending on whether help mode was enabled.
        if (this.helpEnabled) {
            return decode("");
        }
        return decode("");
    }
    
    @Override
    public void validateData() throws Exception {
        // Passes unless the custom-server option is checked and the name field is empty or holds
        // only whitespace; focus moves to the field before the exception, so the user lands on the
        // input to correct.
        if (this.customServerCheck.isSelected() && this.serverField.getText().trim().length() == 0) {
            this.serverField.requestFocus();
            throw new Exception(decode(""));
        }
    }
    
    public void setPrintContext(final DeploymentTarget context) {
        this.printContext = context;
    }
    
    /**
     * Builds the deployment mask by OR-ing one bit per option; with the defaults from
     * initComponents (clean install and exclude unchecked, primaryRadio selected, sub-options off,
     * the three flag boxes checked, custom server and optional off) it returns
     * 0x800|0x400|0x80|0x40|0x20 = 0xCE0, which is 3296.
     */
    public int computeFlags() {
        int val = 0;
        if (this.cleanInstallCheck.isSelected()) {
            val |= 0x4;
        }
        // Inverted: the bit is set when the exclude box is left unchecked.
        if (!this.excludeCheck.isSelected()) {
            val |= 0x800;
        }
        if (this.primaryRadio.isSelected()) {
            val |= 0x400;
        }
        if (this.subOptionCheck.isSelected()) {
            // Read only while the sub-option box is checked; 4104 is 0x1008, so the second line
            // sets bit 8 in either branch and adds 0x1000 only with companionCheck; with both
            // sub-boxes checked, as they start, the block adds 0x2|0x1008 = 0x100A.
            val |= (this.secondaryCheck.isSelected() ? 2 : 8);
            val |= (this.companionCheck.isSelected() ? 4104 : 8);
        }
        if (this.noRestartCheck.isSelected()) {
            val |= 0x80;
        }
        if (this.startServiceCheck.isSelected()) {
            val |= 0x40;
        }
        if (this.skipCheck.isSelected()) {
            val |= 0x20;
        }
        if (this.customServerCheck.isSelected()) {
            val |= 0x2000;
        }
        if (this.optionalCheck.isSelected()) {
            val |= 0x4000;
        }
        return val;
    }
    
    @Override
    public void allowToGoBack() throws Exception {
    }
    
    @Override
    public boolean shouldBeVisible(final JButton b) {
        // Every wizard button stays visible for this page.
        return true;
    }
    
    @Override
    public void performAction() throws Exception {
        // Reports this page to the wizard through onPageChanged; this throws NullPointerException
        // if setWizardContext was never called.
        this.wizardContext.onPageChanged(this);
    }
    
    public Delimiter getSelectedServer() {
        // Casts the combo's current item, which the model fills only with Delimiter objects; the
        // result is null when nothing is selected.
        return (Delimiter)this.serverCombo.getSelectedItem();
    }
    
    public void setWizardContext(final DeployWizard context) {
        this.wizardContext = context;
    }
    
    @Override
    public void notifyBeforeDisplay() {
        // The static debug flag is read once, so every branch below sees the same value even if
        // the flag changes during the call.
        final boolean debug = ObjectSelectionPage.debugFlag;
        // Assigns one of three help topics to the wizard's help component: help mode, normal mode,
        // or debug.
        if (!debug && this.helpEnabled) {
            StudioApplication.assignHelpTopicID(this.wizardContext.helpComponent, decode(""));
        }
        else if (!debug) {
            StudioApplication.assignHelpTopicID(this.wizardContext.helpComponent, decode(""));
        }
        else {
            StudioApplication.assignHelpTopicID(this.wizardContext.helpComponent, decode(""));
        }
        // On first display primaryRadio is still visible, so flagsPanel's enabled state is synced
        // here before the branch below may hide the radio and make later calls return early.
        this.updateFlagsPanel(null);
        this.optionalCheck.setVisible(false);
        // Help mode outside debug hides and unchecks clean install, so computeFlags cannot set
        // 0x4, and takes the sub-option and server panels off the page; removing a component that
        // is no longer a child does nothing on later displays.
        if (!debug && this.helpEnabled) {
            this.cleanInstallCheck.setVisible(false);
            this.cleanInstallCheck.setSelected(false);
            this.remove(this.subOptionsPanel);
            this.remove(this.serverPanel);
        }
        else {
            // Otherwise the secondary radio is always hidden, and outside debug the page-setup
            // button and primary radio are hidden too, so the radio pair keeps whatever selection
            // it had.
            if (!debug) {
                this.pageSetupButton.setVisible(false);
                this.primaryRadio.setVisible(false);
            }
            this.secondaryRadio.setVisible(false);
        }
        // Outside debug, the info text depends on whether the target configuration has a script
        // path; debug mode uses its own text.
        if (!debug && this.wizardContext.targetConfig.hasScriptPath()) {
            this.infoLabel.setText(decode(""));
        }
        else if (!debug) {
            this.infoLabel.setText(decode(""));
        }
        else {
            this.infoLabel.setText(decode(""));
        }
        // In debug mode the wizard itself is made visible; otherwise the server panel shows only
        // when the source configuration is not the default session.
        if (debug) {
            this.wizardContext.setVisible(true);
        }
        else if (this.wizardContext.sourceConfig.isDefaultSession()) {
            this.serverPanel.setVisible(false);
        }
        else {
            this.serverPanel.setVisible(true);
        }
    }
    
    @Override
    public void setRelativePages(final WizardPage[] pages) {
    }
    
    @Override
    public Object getPageProperty(final String propName) {
        return null;
    }
    
    /**
     * Returns the raw field text, untrimmed, unlike the trimmed test in validateData.
     */
    public String getServerName() {
        return this.serverField.getText();
    }
    
    /**
     * Builds borders and texts, sets the initial enabled and selected states and places the
     * controls; anchor 18 is GridBagConstraints.NORTHWEST, 13 is EAST and 10 is CENTER, while fill
     * 1 is BOTH, 2 is HORIZONTAL and 0 is NONE.
     */
    private void initComponents() throws Exception {
        this.mainBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), decode(""));
        this.subBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), decode(""));
        this.flagsBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), decode(""));
        this.etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151));
        this.serverBorder = new TitledBorder(this.etchedBorder, decode(""));
        this.setLayout(this.mainLayout);
        this.mainPanel.setLayout(this.mainLayout);
        this.pageSetupButton.setText(decode(""));
        this.pageSetupButton.addActionListener(new ActionForwarder(this));
        this.excludeCheck.setText(decode(""));
        // The companion box starts checked and disabled, as does secondaryCheck below, so both
        // stay locked until updateSubOptions enables them.
        this.companionCheck.setEnabled(false);
        this.companionCheck.setSelected(true);
        this.companionCheck.setText(decode(""));
        this.customServerCheck.setText(decode(""));
        this.customServerCheck.addActionListener(new OptionsServerControlsListener(this));
        this.serverPanel.setLayout(this.serverLayout);
        this.serverPanel.setBorder(this.serverBorder);
        this.statusLabel.setText("");
        // All five server controls start disabled to match the unchecked custom-server box;
        // updateServerControls toggles them together.
        this.serverLabel.setEnabled(false);
        this.serverLabel.setText(decode(""));
        this.infoLabel.setText(decode(""));
        this.serverCombo.addActionListener(new OptionsServerComboListener(this));
        this.serverCombo.setEnabled(false);
        this.infoLabel.setEnabled(false);
        this.serverField.setEnabled(false);
        this.serverField.setText("");
        this.optionalCheck.setEnabled(false);
        this.optionalCheck.setText(decode(""));
        this.radioGroup.add(this.primaryRadio);
        this.radioGroup.add(this.secondaryRadio);
        this.subOptionsPanel.setLayout(this.mainLayout);
        this.flagsPanel.setLayout(this.mainLayout);
        this.subOptionCheck.setText(decode(""));
        this.mainPanel.setBorder(this.mainBorder);
        this.subOptionsPanel.setBorder(this.subBorder);
        this.flagsPanel.setBorder(this.flagsBorder);
        this.secondaryCheck.setEnabled(false);
        this.subOptionCheck.addActionListener(new OptionsSubOptionsListener(this));
        this.cleanInstallCheck.setText(decode(""));
        this.secondaryCheck.setSelected(true);
        this.secondaryCheck.setText(decode(""));
        this.skipCheck.setSelected(true);
        this.skipCheck.setText(decode(""));
        this.startServiceCheck.setSelected(true);
        this.startServiceCheck.setText(decode(""));
        this.noRestartCheck.setSelected(true);
        this.noRestartCheck.setText(decode(""));
        this.primaryRadio.setSelected(true);
        this.primaryRadio.setText(decode(""));
        this.primaryRadio.addActionListener(new OptionsFlagsPanelListener(this));
        this.secondaryRadio.setText(decode(""));
        this.secondaryRadio.addActionListener(new OptionsSecondaryRadioListener(this));
        // Page grid: row 0 holds mainPanel and subOptionsPanel, row 1 holds flagsPanel and
        // serverPanel, and row 2 holds the status label spanning both columns with weighty 1.0, so
        // it takes the spare height and keeps the panels at the top.
        this.add(this.mainPanel, new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0, 18, 1, new Insets(5, 10, 0, 10), 0, 0));
        this.add(this.subOptionsPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 18, 1, new Insets(5, 10, 0, 10), 0, 0));
        this.add(this.flagsPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 18, 1, new Insets(5, 10, 0, 10), 0, 0));
        this.subOptionsPanel.add(this.subOptionCheck, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 18, 0, new Insets(5, 0, 0, 0), 0, 0));
        this.mainPanel.add(this.cleanInstallCheck, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, 18, 0, new Insets(0, 0, 0, 0), 0, 0));
        this.mainPanel.add(this.primaryRadio, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, 18, 0, new Insets(0, 0, 0, 0), 0, 0));
        this.mainPanel.add(this.secondaryRadio, new GridBagConstraints(0, 7, 2, 1, 1.0, 0.0, 18, 0, new Insets(0, 0, 0, 0), 0, 0));
        this.mainPanel.add(this.excludeCheck, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, 18, 2, new Insets(0, 0, 0, 0), 0, 0));
        this.mainPanel.add(this.pageSetupButton, new GridBagConstraints(1, 3, 1, 5, 0.0, 0.0, 13, 0, new Insets(0, 0, 0, 0), 0, 0));
        this.subOptionsPanel.add(this.secondaryCheck, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 18, 0, new Insets(0, 30, 0, 0), 0, 0));
        this.subOptionsPanel.add(this.companionCheck, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, 18, 0, new Insets(0, 30, 0, 0), 0, 0));
        this.flagsPanel.add(this.skipCheck, new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0, 18, 0, new Insets(0, 0, 0, 0), 0, 0));
        this.flagsPanel.add(this.startServiceCheck, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, 18, 0, new Insets(0, 0, 0, 0), 0, 0));
        this.flagsPanel.add(this.noRestartCheck, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, 18, 0, new Insets(0, 0, 0, 0), 0, 0));
        this.add(this.serverPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, 18, 1, new Insets(5, 10, 0, 10), 0, 0));
        this.add(this.statusLabel, new GridBagConstraints(0, 2, 2, 1, 0.0, 1.0, 10, 0, new Insets(0, 0, 0, 0), 0, 0));
        this.serverPanel.add(this.customServerCheck, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, 18, 0, new Insets(5, 0, 5, 5), 0, 0));
        this.serverPanel.add(this.serverLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 18, 0, new Insets(5, 5, 0, 5), 0, 0));
        this.serverPanel.add(this.serverCombo, new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0, 18, 2, new Insets(5, 0, 0, 5), 0, 0));
        this.serverPanel.add(this.infoLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 18, 0, new Insets(5, 5, 0, 0), 0, 0));
        this.serverPanel.add(this.serverField, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, 18, 2, new Insets(5, 0, 5, 5), 0, 0));
        this.serverPanel.add(this.optionalCheck, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, 18, 2, new Insets(5, 2, 0, 0), 0, 0));
        this.serverCombo.setModel(new DefaultComboBoxModel<>(Delimiter.values()));
        // JComboBox.setSelectedItem on a non-editable combo leaves the selection unchanged when
        // the item is not in the model, so the default delimiter must be one of Delimiter.values()
        // to be selected.
        this.serverCombo.setSelectedItem(DeploymentJob.DEFAULT_DELIMITER);
    }
    
    public void setServerName(final String machine) {
        // Fills the custom-server field without checking the custom-server box or enabling the
        // server controls.
        this.serverField.setText(machine);
    }
    
    void updateSubOptions(final ActionEvent e) {
        // Enables secondaryCheck and companionCheck only while the sub-option box is checked;
        // their checked state is left alone, and computeFlags ignores them while the parent box is
        // unchecked.
        this.secondaryCheck.setEnabled(this.subOptionCheck.isSelected());
        this.companionCheck.setEnabled(this.subOptionCheck.isSelected());
    }
    
    void onOptionAction(final ActionEvent e) {
    }
    
    void onUnusedAction(final ActionEvent e) {
    }
    
    void updateFlagsPanel(final ActionEvent e) {
        // Returns early when primaryRadio is hidden, which notifyBeforeDisplay does outside debug
        // and help mode; otherwise flagsPanel is enabled only while primaryRadio is selected.
        if (!this.primaryRadio.isVisible()) {
            return;
        }
        this.flagsPanel.setEnabled(this.primaryRadio.isSelected());
    }
    
    void onSecondaryRadio(final ActionEvent e) {
        // Selecting the secondary radio deselects the primary through radioGroup, so rerunning
        // updateFlagsPanel is enough to resync the flags panel.
        this.updateFlagsPanel(e);
    }
    
    void showPageSetup(final ActionEvent e) {
        // Starts the dialog from the stored format, or from the printer job's default page when
        // none is stored; pageDialog returns the original object on cancel, so the stored format
        // is unchanged in that case.
        final PrinterJob printJob = PrinterJob.getPrinterJob();
        PageFormat format = this.printContext.getPageFormat();
        if (format == null) {
            format = printJob.defaultPage();
        }
        format = printJob.pageDialog(format);
        this.printContext.setPageFormat(format);
    }
    
    void addServer() {
        // Prompts for a name: cancel (null) or an empty entry does nothing, a name that fails
        // Delimiter.isSafeSymbol shows an error, and an accepted name becomes a new Delimiter that
        // is appended to the combo and selected.
        final String serverName = JOptionPane.showInputDialog(this.getParent(), decode(""));
        if (serverName == null || "".equals(serverName)) {
            return;
        }
        if (!Delimiter.isSafeSymbol(serverName)) {
            NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), "" + serverName + decode(""));
            return;
        }
        final Delimiter d = new Delimiter(serverName);
        this.serverCombo.addItem(d);
        this.serverCombo.setSelectedItem(d);
    }
    
    void updateServerControls(final ActionEvent e) {
        // Mirrors customServerCheck onto the five server controls; their contents are kept, so
        // getServerName can still return text typed earlier while the box is unchecked.
        this.serverLabel.setEnabled(this.customServerCheck.isSelected());
        this.serverCombo.setEnabled(this.customServerCheck.isSelected());
        this.serverField.setEnabled(this.customServerCheck.isSelected());
        this.infoLabel.setEnabled(this.customServerCheck.isSelected());
        this.optionalCheck.setEnabled(this.customServerCheck.isSelected());
    }
    
    void onServerComboChanged(final ActionEvent e) {
        // Choosing the combo entry equal to Delimiter.fromIndex(INDEX_FIFTH) opens the add-server
        // prompt; if the prompt is cancelled or the name is rejected, that entry stays selected.
        if (Delimiter.fromIndex(Delimiter.INDEX_FIFTH).equals(this.serverCombo.getSelectedItem())) {
            this.addServer();
        }
    }
    
    // Reverses the XOR encoding of the page's text resources, cycling through a five-value key.
    private static String decode(final String s) {
        // Each character is XORed with a key chosen by its position modulo 5, so the output has
        // the same length as the input and applying the method twice returns the input.
        final char[] chars = s.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }
    
}
