/*
 * Lets the user edit the row, length, numeric, date, timestamp and choice limits held in a
 * GeneratorSettings object, using ColumnEditor fields laid out in three titled panels.
 * notifyBeforeDisplay copies each setting into its editor, validateData runs the editors' own
 * checks, and performAction reads the values back, casts them and writes them to the settings from
 * getTestDataCatalog(). loadFrom hands a DatabaseAccessor to the editors and may hide the top
 * checkbox, depending on the server version. Label, border and help-topic text is produced by
 * decodeString2, and the remaining wizard callbacks return fixed answers.
 */
package com.alvino.testdatagen.wizard;

import com.alvino.dataeditor.DataEditorSettings;
import com.alvino.dataeditor.IconLoader2;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.WizardPage;
import com.alvino.testdatagen.ColumnEditor;
import com.alvino.testdatagen.GeneratorSettings;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Timestamp;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * getTestDataCatalog() is not declared in this class; notifyBeforeDisplay and performAction both
 * call it for the GeneratorSettings they read from and write to.
 */
public class DataGenSettingsPage extends WizardPagePanel {

    /**
     * Argument to every decodeString2 call in this class except the active checkbox's, which
     * passes a literal; also the text that notifyBeforeDisplay puts into the note, hint and id
     * labels.
     */
    private static final String EMPTY = "";    //$NON-NLS-1$

    /**
     * Details panel, row 0 column 5; its Integer is stored with setMaxRows and filled from
     * getMaxRows.
     */
    private ColumnEditor levelField;

    /**
     * Details row 1 column 5, reached through getEndDateField2; its java.sql.Date is stored as the
     * end date.
     */
    private ColumnEditor endDateField;

    /**
     * Details row 4 column 5; its Double is stored as maxDouble.
     */
    private ColumnEditor amountField;

    /**
     * Details row 0 column 1; its Integer is stored as minRows, and it is the first editor
     * validateData checks, so a failure here stops all later checks.
     */
    private ColumnEditor countField;

    /**
     * Details row 1 column 1, reached through getEndDateField; its java.sql.Date goes to
     * setStartDate.
     */
    private ColumnEditor startDateField;

    /**
     * Details row 4 column 1; its Double is stored as minDouble.
     */
    private ColumnEditor rateField;

    /**
     * Options row 0 column 1, the only editor in that panel with weightx 1; its Integer is stored
     * as minLength.
     */
    private ColumnEditor codeField;

    /**
     * Options row 0 column 3, widened by an ipadx of 150; its Integer is stored as maxLength.
     */
    private ColumnEditor orderField;

    /**
     * Options row 1 column 3; its ComboValue becomes the primary type.
     */
    private ColumnEditor typeField;

    private ColumnEditor nameField;

    /**
     * Options row 2 column 1; its Timestamp is stored as the anchor timestamp.
     */
    private ColumnEditor modifiedField;

    /**
     * Options row 2 column 3; its ComboValue becomes the secondary type.
     */
    private ColumnEditor kindField;

    /**
     * Options row 3 column 3; its Double is stored as maxValue and is the second-to-last editor
     * validated.
     */
    private ColumnEditor taxField;

    /**
     * Options row 3 column 1; its Double is stored as minValue.
     */
    private ColumnEditor ratioField;

    /**
     * Details row 2 column 1; its Timestamp is stored as the start timestamp.
     */
    private ColumnEditor createdField;

    /**
     * Details row 2 column 5; its Timestamp is stored as the end timestamp.
     */
    private ColumnEditor expiryField;

    private ColumnEditor scoreField;

    private ColumnEditor weightField;

    /**
     * Top panel row 0 column 1; holds the seed, which notifyBeforeDisplay fills only for values
     * above -1 and which setIdValue overwrites directly.
     */
    private ColumnEditor idField;

    /**
     * Top panel row 1; its selection is stored with setEnabled, and loadFrom hides it when the
     * server version check fails.
     */
    private JCheckBox activeCheckBox;

    /**
     * Top panel row 2 column 3; its weighty of 1 lets it take the panel's spare height.
     */
    private JLabel idLabel;

    /**
     * Inner panel below enableCheckBox, reached only through getScoreField; its Integer becomes
     * the percent setting.
     */
    private ColumnEditor versionField;

    /**
     * Details row 5 column 1, the only kind-6 editor; it is filled from getLabel, and
     * performAction passes its getName() to setLabel.
     */
    private ColumnEditor sequenceField;

    private ColumnEditor spareField;

    private ColumnEditor spareField2;

    /**
     * Details row 9, spanning six columns with both weights set to 1.
     */
    private JLabel hintLabel;

    /**
     * Options row 4, spanning four columns.
     */
    private JLabel noteLabel;

    /**
     * Options row 1 column 1; its java.sql.Date is stored as the reference date.
     */
    private ColumnEditor dateField;

    /**
     * Inner panel row 0; its selection is stored as nullAllowed, and through updateEnabledState it
     * gates whether the version editor is enabled.
     */
    private JCheckBox enableCheckBox;

    /**
     * Page row 2; it is the only page child with weighty set, so it takes all spare height.
     */
    private JPanel detailsPanel;

    /**
     * Page row 1, stretched horizontally with weightx 1.
     */
    private JPanel optionsPanel;

    /**
     * Page row 0, spanning two columns with horizontal fill but no weight.
     */
    private JPanel topPanel;

    protected ColumnEditor getTaxField()

    {
        return taxField;
    }

    /**
     * Returns versionField; updateEnabledState, loadFrom, performAction and notifyBeforeDisplay
     * all reach that editor through this method.
     */
    protected ColumnEditor getScoreField()

    {
        return this.versionField;
    }

    protected JCheckBox getEnableCheckBox()
    {

        return enableCheckBox;
    }

    /**
     * Instance initializers run after super() and before the constructor body, so the icon is
     * ready when the help LinkLabel is built.
     */
    private Icon helpIcon = IconLoader2.getIcon(decodeString2(EMPTY));



    protected ColumnEditor getStartDateField()
    {
        return nameField;
    }

    /**
     * Builds the whole component tree in one pass: the top, details and options panels, each with
     * its own GridBagLayout, and then the editors and labels placed by grid cell. It ends by
     * syncing the version editor with its checkbox and possibly flipping a global flag.
     */
    public DataGenSettingsPage() {
        super();

        // The static mode is copied before any layout work, and only this copy decides the flip at
        // the end, so a change to WizardPagePanel.toggleMode during construction has no effect
        // here.
        int toggleMode = WizardPagePanel.toggleMode;
        setLayout(new GridBagLayout());

        topPanel = new JPanel();
        topPanel.setBorder(new TitledBorder(null, decodeString2(EMPTY), TitledBorder.LEADING,
                TitledBorder.TOP, null, null));

        // The two-column span with horizontal fill and no weight keeps the top panel as wide as
        // the page without letting it take extra height.
        GridBagConstraints gbc_panel = new GridBagConstraints();
        gbc_panel.gridwidth = 2;
        gbc_panel.anchor = GridBagConstraints.NORTHWEST;
        gbc_panel.insets = new Insets(0, 0, 5, 0);
        gbc_panel.fill = GridBagConstraints.HORIZONTAL;
        gbc_panel.gridx = 0;
        gbc_panel.gridy = 0;

        add(topPanel, gbc_panel);
        GridBagLayout gbl_panel = new GridBagLayout();

        topPanel.setLayout(gbl_panel);

        // Kind 1; every editor created with 1 is cast back to Integer in performAction.
        idField = WizardEditor.createEditor(1);

        GridBagConstraints gbc_idField = new GridBagConstraints();
        gbc_idField.ipadx = 90;
        gbc_idField.anchor = GridBagConstraints.WEST;
        gbc_idField.insets = new Insets(10, 0, 5, 5);
        gbc_idField.gridx = 1;
        gbc_idField.gridy = 0;
        topPanel.add(idField.getEditor(), gbc_idField);

        // Setting this after add still works, because GridBagLayout reads the preferred size at
        // layout time; the cell then asks for 100 plus the ipadx of 90, or 190 pixels of width.
        idField.getEditor().setPreferredSize(new Dimension(100, 21));

        JLabel lblNewLabel = new JLabel(decodeString2(EMPTY));
        GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
        gbc_lblNewLabel.insets = new Insets(10, 0, 5, 5);
        gbc_lblNewLabel.anchor = GridBagConstraints.WEST;
        gbc_lblNewLabel.gridx = 0;
        gbc_lblNewLabel.gridy = 0;

        topPanel.add(lblNewLabel, gbc_lblNewLabel);
        LinkLabel linkLabel = new LinkLabel(helpIcon);
        GridBagConstraints gbc_linkLabel = new GridBagConstraints();
        gbc_linkLabel.weightx = 0.01;
        gbc_linkLabel.insets = new Insets(10, 0, 5, 5);
        gbc_linkLabel.gridx = 2;
        gbc_linkLabel.gridy = 0;
        gbc_linkLabel.anchor = GridBagConstraints.WEST;
        topPanel.add(linkLabel, gbc_linkLabel);
        StudioApplication.assignHelpTopicID(linkLabel, decodeString2(EMPTY));
        linkLabel.addActionListener(StudioApplication.createHelpEventListener());

        // Spans four columns with weightx 1, so this checkbox is alone in row 1.
        activeCheckBox = new JCheckBox(decodeString2(""));
        GridBagConstraints gbc_chckbxActive = new GridBagConstraints();
        gbc_chckbxActive.gridwidth = 4;
        gbc_chckbxActive.insets = new Insets(0, 0, 5, 5);
        gbc_chckbxActive.anchor = GridBagConstraints.WEST;
        gbc_chckbxActive.gridx = 0;
        gbc_chckbxActive.weightx = 1.0;
        gbc_chckbxActive.gridy = 1;

        topPanel.add(activeCheckBox, gbc_chckbxActive);

        idLabel = new JLabel(decodeString2(EMPTY));
        GridBagConstraints gbc_lblActive = new GridBagConstraints();
        gbc_lblActive.weighty = 1.0;
        gbc_lblActive.gridx = 3;
        gbc_lblActive.gridy = 2;

        topPanel.add(idLabel, gbc_lblActive);
        detailsPanel = new JPanel();

        detailsPanel.setBorder(new TitledBorder(null, decodeString2(EMPTY), TitledBorder.LEADING,
                TitledBorder.TOP, null, null));
        // weighty 1 with fill BOTH makes this the panel that grows when the page is taller than
        // its contents.
        GridBagConstraints gbc_panel_1 = new GridBagConstraints();
        gbc_panel_1.weighty = 1.0;
        gbc_panel_1.anchor = GridBagConstraints.NORTHWEST;
        gbc_panel_1.weightx = 1.0;
        gbc_panel_1.insets = new Insets(0, 0, 5, 0);
        gbc_panel_1.fill = GridBagConstraints.BOTH;
        gbc_panel_1.gridx = 0;
        gbc_panel_1.gridy = 2;

        add(detailsPanel, gbc_panel_1);

        GridBagLayout gbl_panel_1 = new GridBagLayout();
        // Columns 1 and 5 hold the editors and get all spare width, while the label columns 0 and
        // 4 stay at their natural size.
        gbl_panel_1.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, 0.0, 1.0};
        detailsPanel.setLayout(gbl_panel_1);

        JLabel lblNewLabel_1 = new JLabel(decodeString2(EMPTY));

        GridBagConstraints gbc_lblCount = new GridBagConstraints();
        gbc_lblCount.anchor = GridBagConstraints.EAST;
        gbc_lblCount.insets = new Insets(0, 0, 5, 5);
        gbc_lblCount.gridx = 0;
        gbc_lblCount.gridy = 0;

        detailsPanel.add(lblNewLabel_1, gbc_lblCount);

        countField = WizardEditor.createEditor(1);

        GridBagConstraints gbc_countField = new GridBagConstraints();
        gbc_countField.insets = new Insets(0, 0, 5, 5);
        gbc_countField.fill = GridBagConstraints.HORIZONTAL;
        gbc_countField.gridx = 1;
        gbc_countField.gridy = 0;

        detailsPanel.add(countField.getEditor(), gbc_countField);

        JLabel lblLevel = new JLabel(decodeString2(EMPTY));

        GridBagConstraints gbc_lblLevel = new GridBagConstraints();
        gbc_lblLevel.anchor = GridBagConstraints.WEST;

        gbc_lblLevel.insets = new Insets(0, 0, 5, 5);
        gbc_lblLevel.gridx = 4;
        gbc_lblLevel.gridy = 0;

        detailsPanel.add(lblLevel, gbc_lblLevel);

        levelField = WizardEditor.createEditor(1);

        GridBagConstraints gbc_levelField = new GridBagConstraints();
        gbc_levelField.fill = GridBagConstraints.HORIZONTAL;
        gbc_levelField.insets = new Insets(0, 0, 5, 5);
        gbc_levelField.anchor = GridBagConstraints.NORTHWEST;
        gbc_levelField.gridx = 5;
        gbc_levelField.gridy = 0;

        detailsPanel.add(levelField.getEditor(), gbc_levelField);

        JLabel lblStartDate = new JLabel(decodeString2(EMPTY));

        GridBagConstraints gbc_lblStartDate = new GridBagConstraints();
        gbc_lblStartDate.anchor = GridBagConstraints.EAST;
        gbc_lblStartDate.insets = new Insets(0, 0, 5, 5);
        gbc_lblStartDate.gridx = 0;
        gbc_lblStartDate.gridy = 1;

        detailsPanel.add(lblStartDate, gbc_lblStartDate);
        // Kind 3; every editor created with 3 is cast to java.sql.Date in performAction.
        startDateField = WizardEditor.createEditor(3);

        GridBagConstraints gbc_nameField = new GridBagConstraints();
        gbc_nameField.insets = new Insets(0, 0, 5, 5);
        gbc_nameField.fill = GridBagConstraints.HORIZONTAL;
        gbc_nameField.gridx = 1;
        gbc_nameField.gridy = 1;

        detailsPanel.add(startDateField.getEditor(), gbc_nameField);

        JLabel lblEndDate = new JLabel(decodeString2(EMPTY));

        GridBagConstraints gbc_lblEndDate = new GridBagConstraints();
        gbc_lblEndDate.anchor = GridBagConstraints.NORTHEAST;
        gbc_lblEndDate.insets = new Insets(0, 0, 5, 5);

        gbc_lblEndDate.gridx = 4;
        gbc_lblEndDate.gridy = 1;

        detailsPanel.add(lblEndDate, gbc_lblEndDate);

        endDateField = WizardEditor.createEditor(3);
        GridBagConstraints gbc_edPanel = new GridBagConstraints();
        gbc_edPanel.insets = new Insets(0, 0, 5, 5);
        gbc_edPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_edPanel.gridx = 5;
        gbc_edPanel.gridy = 1;

        detailsPanel.add(endDateField.getEditor(), gbc_edPanel);

        JLabel lblCode = new JLabel(decodeString2(EMPTY));
        GridBagConstraints gbc_lblCode = new GridBagConstraints();
        gbc_lblCode.anchor = GridBagConstraints.EAST;
        gbc_lblCode.insets = new Insets(0, 0, 5, 5);
        gbc_lblCode.gridx = 0;
        gbc_lblCode.gridy = 2;

        detailsPanel.add(lblCode, gbc_lblCode);

        // Kind 4; editors created with 4 are cast to Timestamp in performAction.
        createdField = WizardEditor.createEditor(4);
        GridBagConstraints gbc_codeField = new GridBagConstraints();
        gbc_codeField.insets = new Insets(0, 0, 5, 5);
        gbc_codeField.fill = GridBagConstraints.HORIZONTAL;
        gbc_codeField.gridx = 1;
        gbc_codeField.gridy = 2;

        detailsPanel.add(createdField.getEditor(), gbc_codeField);

        JLabel lblExpiryDate = new JLabel(decodeString2(EMPTY));
        GridBagConstraints gbc_lblExpiryDate = new GridBagConstraints();
        gbc_lblExpiryDate.anchor = GridBagConstraints.EAST;
        gbc_lblExpiryDate.insets = new Insets(0, 0, 5, 5);
        gbc_lblExpiryDate.gridx = 4;
        gbc_lblExpiryDate.gridy = 2;

        detailsPanel.add(lblExpiryDate, gbc_lblExpiryDate);

        expiryField = WizardEditor.createEditor(4);
        GridBagConstraints gbc_expiryField = new GridBagConstraints();
        gbc_expiryField.insets = new Insets(0, 0, 5, 5);
        gbc_expiryField.fill = GridBagConstraints.HORIZONTAL;
        gbc_expiryField.gridx = 5;
        gbc_expiryField.gridy = 2;

        detailsPanel.add(expiryField.getEditor(), gbc_expiryField);

        JLabel lblRate = new JLabel(decodeString2(EMPTY));

        GridBagConstraints gbc_lblRate = new GridBagConstraints();
        gbc_lblRate.anchor = GridBagConstraints.EAST;
        gbc_lblRate.insets = new Insets(0, 0, 5, 5);
        gbc_lblRate.gridx = 0;
        // Rate and amount sit in row 4 and no component uses row 3; an empty GridBagLayout row
        // takes no height.
        gbc_lblRate.gridy = 4;

        detailsPanel.add(lblRate, gbc_lblRate);

        // Kind 2; editors created with 2 are cast to Double in performAction.
        rateField = WizardEditor.createEditor(2);

        GridBagConstraints gbc_txtRate = new GridBagConstraints();
        gbc_txtRate.insets = new Insets(0, 0, 5, 5);
        gbc_txtRate.fill = GridBagConstraints.HORIZONTAL;
        gbc_txtRate.gridx = 1;
        gbc_txtRate.gridy = 4;

        detailsPanel.add(rateField.getEditor(), gbc_txtRate);

        JLabel lblAmount = new JLabel(decodeString2(EMPTY));

        GridBagConstraints gbc_lblAmount = new GridBagConstraints();
        gbc_lblAmount.anchor = GridBagConstraints.EAST;
        gbc_lblAmount.insets = new Insets(0, 0, 5, 5);
        gbc_lblAmount.gridx = 4;
        gbc_lblAmount.gridy = 4;

        detailsPanel.add(lblAmount, gbc_lblAmount);

        amountField = WizardEditor.createEditor(2);

        GridBagConstraints gbc_txtAmount = new GridBagConstraints();
        gbc_txtAmount.insets = new Insets(0, 0, 5, 5);
        gbc_txtAmount.fill = GridBagConstraints.HORIZONTAL;
        gbc_txtAmount.gridx = 5;
        gbc_txtAmount.gridy = 4;

        detailsPanel.add(amountField.getEditor(), gbc_txtAmount);

        JLabel lblSequence = new JLabel(decodeString2(EMPTY));
        GridBagConstraints gbc_lblSequence = new GridBagConstraints();
        gbc_lblSequence.anchor = GridBagConstraints.EAST;
        gbc_lblSequence.insets = new Insets(0, 0, 5, 5);
        gbc_lblSequence.gridx = 0;
        gbc_lblSequence.gridy = 5;

        detailsPanel.add(lblSequence, gbc_lblSequence);

        // performAction reads this editor with getName() rather than getValue().
        sequenceField = WizardEditor.createEditor(6);

        GridBagConstraints gbc_sequenceField = new GridBagConstraints();
        gbc_sequenceField.insets = new Insets(0, 0, 5, 5);
        gbc_sequenceField.fill = GridBagConstraints.HORIZONTAL;
        gbc_sequenceField.gridx = 1;
        gbc_sequenceField.gridy = 5;

        detailsPanel.add(sequenceField.getEditor(), gbc_sequenceField);

        // A nested panel across all six columns at row 8 (rows 6 and 7 stay empty) groups the
        // checkbox with the editor it controls.
        JPanel panel = new JPanel();

        GridBagConstraints gbc_panel_2 = new GridBagConstraints();
        gbc_panel_2.anchor = GridBagConstraints.NORTHWEST;
        gbc_panel_2.gridwidth = 6;
        gbc_panel_2.insets = new Insets(0, 0, 5, 5);
        gbc_panel_2.fill = GridBagConstraints.BOTH;
        gbc_panel_2.gridx = 0;
        gbc_panel_2.gridy = 8;

        detailsPanel.add(panel, gbc_panel_2);
        panel.setLayout(new GridBagLayout());

        enableCheckBox = new JCheckBox(decodeString2(EMPTY));
        // Clicks on this checkbox go to a DelegatingActionListener that is handed this page.
        enableCheckBox.addActionListener(new DelegatingActionListener(this));

        GridBagConstraints gbc_NoNULLsCheckBox = new GridBagConstraints();
        gbc_NoNULLsCheckBox.anchor = GridBagConstraints.WEST;
        gbc_NoNULLsCheckBox.weightx = 1.0;
        gbc_NoNULLsCheckBox.gridwidth = 4;
        gbc_NoNULLsCheckBox.insets = new Insets(0, 0, 5, 5);
        gbc_NoNULLsCheckBox.gridx = 0;
        gbc_NoNULLsCheckBox.gridy = 0;

        panel.add(enableCheckBox, gbc_NoNULLsCheckBox);

        JLabel lblNewLabel_2 = new JLabel(decodeString2(EMPTY));
        GridBagConstraints gbc_lblNewLabel_2 = new GridBagConstraints();
        // The left inset of 20 indents this label and the editor beside it under the checkbox.
        gbc_lblNewLabel_2.insets = new Insets(0, 20, 5, 5);
        gbc_lblNewLabel_2.gridx = 0;
        gbc_lblNewLabel_2.gridy = 1;

        panel.add(lblNewLabel_2, gbc_lblNewLabel_2);

        // Kind 1, stored as percent; because a new JCheckBox starts unselected, updateEnabledState
        // at the end of the constructor leaves this editor disabled.
        versionField = WizardEditor.createEditor(1);

        GridBagConstraints gbc_versionField = new GridBagConstraints();
        gbc_versionField.ipadx = 50;
        gbc_versionField.insets = new Insets(0, 0, 5, 5);
        gbc_versionField.fill = GridBagConstraints.HORIZONTAL;
        gbc_versionField.gridx = 1;
        gbc_versionField.gridy = 1;

        panel.add(versionField.getEditor(), gbc_versionField);

        JLabel lblNewLabel_5 = new JLabel(""); //$NON-NLS-1$
        GridBagConstraints gbc_lblNewLabel_5 = new GridBagConstraints();
        gbc_lblNewLabel_5.insets = new Insets(0, 0, 5, 0);
        gbc_lblNewLabel_5.gridx = 2;
        gbc_lblNewLabel_5.gridy = 1;

        panel.add(lblNewLabel_5, gbc_lblNewLabel_5);

        hintLabel = new JLabel(decodeString2(EMPTY));
        GridBagConstraints gbc_lblNewLabel_3 = new GridBagConstraints();
        gbc_lblNewLabel_3.gridwidth = 6;
        gbc_lblNewLabel_3.weighty = 1.0;
        gbc_lblNewLabel_3.weightx = 1.0;
        gbc_lblNewLabel_3.gridx = 0;
        gbc_lblNewLabel_3.gridy = 9;

        detailsPanel.add(hintLabel, gbc_lblNewLabel_3);

        // Created after the details panel but placed at page row 1, so it appears between the top
        // and details panels.
        optionsPanel = new JPanel();
        optionsPanel.setBorder(new TitledBorder(null, decodeString2(EMPTY), TitledBorder.LEADING,
                TitledBorder.TOP, null, null));

        GridBagConstraints gbc_panel_3 = new GridBagConstraints();
        gbc_panel_3.weightx = 1.0;
        gbc_panel_3.insets = new Insets(0, 0, 5, 0);
        gbc_panel_3.fill = GridBagConstraints.HORIZONTAL;
        gbc_panel_3.gridx = 0;
        gbc_panel_3.gridy = 1;

        add(optionsPanel, gbc_panel_3);
        GridBagLayout gbl_panel_3 = new GridBagLayout();
        // Same weights as the details grid, but here the editors sit in columns 1 and 3, so column
        // 1 gets the spare width.
        gbl_panel_3.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, 0.0, 1.0};
        optionsPanel.setLayout(gbl_panel_3);

        JLabel lblScore = new JLabel(decodeString2(EMPTY));

        GridBagConstraints gbc_lblScore = new GridBagConstraints();
        gbc_lblScore.insets = new Insets(0, 0, 5, 5);
        gbc_lblScore.anchor = GridBagConstraints.EAST;
        gbc_lblScore.gridx = 0;
        gbc_lblScore.gridy = 0;

        optionsPanel.add(lblScore, gbc_lblScore);

        codeField = WizardEditor.createEditor(1);

        GridBagConstraints gbc_scoreField = new GridBagConstraints();
        gbc_scoreField.weightx = 1.0;
        gbc_scoreField.fill = GridBagConstraints.HORIZONTAL;
        gbc_scoreField.insets = new Insets(0, 0, 5, 5);
        gbc_scoreField.gridx = 1;
        gbc_scoreField.gridy = 0;

        optionsPanel.add(codeField.getEditor(), gbc_scoreField);

        JLabel lblOrder = new JLabel(decodeString2(EMPTY));
        GridBagConstraints gbc_lblOrder = new GridBagConstraints();
        gbc_lblOrder.anchor = GridBagConstraints.EAST;
        gbc_lblOrder.insets = new Insets(0, 0, 5, 5);
        gbc_lblOrder.gridx = 2;
        gbc_lblOrder.gridy = 0;

        optionsPanel.add(lblOrder, gbc_lblOrder);

        orderField = WizardEditor.createEditor(1);
        GridBagConstraints gbc_orderField = new GridBagConstraints();
        gbc_orderField.insets = new Insets(0, 0, 5, 0);
        gbc_orderField.fill = GridBagConstraints.HORIZONTAL;
        gbc_orderField.gridx = 3;
        gbc_orderField.gridy = 0;
        // ipadx of 150 adds 150 pixels to this editor's preferred width.
        gbc_orderField.ipadx = 150;

        optionsPanel.add(orderField.getEditor(), gbc_orderField);

        JLabel lblNewLabel_4 = new JLabel(decodeString2(EMPTY));
        GridBagConstraints gbc_lblNewLabel_4 = new GridBagConstraints();
        gbc_lblNewLabel_4.anchor = GridBagConstraints.NORTHEAST;
        gbc_lblNewLabel_4.insets = new Insets(0, 0, 5, 5);

        gbc_lblNewLabel_4.gridx = 0;
        gbc_lblNewLabel_4.gridy = 1;

        optionsPanel.add(lblNewLabel_4, gbc_lblNewLabel_4);
        dateField = WizardEditor.createEditor(3);

        GridBagConstraints gbc_refDateField = new GridBagConstraints();
        gbc_refDateField.insets = new Insets(0, 0, 5, 5);
        gbc_refDateField.fill = GridBagConstraints.HORIZONTAL;
        gbc_refDateField.gridx = 1;
        gbc_refDateField.gridy = 1;

        optionsPanel.add(dateField.getEditor(), gbc_refDateField);

        JLabel lblNewLabel_6 = new JLabel(decodeString2(EMPTY));

        GridBagConstraints gbc_lblSecondaryType = new GridBagConstraints();

        gbc_lblSecondaryType.anchor = GridBagConstraints.EAST;
        gbc_lblSecondaryType.insets = new Insets(0, 0, 5, 5);
        gbc_lblSecondaryType.gridx = 2;
        gbc_lblSecondaryType.gridy = 1;

        optionsPanel.add(lblNewLabel_6, gbc_lblSecondaryType);

        // Kind 7; editors created with 7 are cast to ComboValue in performAction.
        typeField = WizardEditor.createEditor(7);

        GridBagConstraints gbc_primaryTypeField = new GridBagConstraints();
        gbc_primaryTypeField.insets = new Insets(0, 0, 5, 0);
        gbc_primaryTypeField.fill = GridBagConstraints.HORIZONTAL;
        gbc_primaryTypeField.gridx = 3;
        gbc_primaryTypeField.gridy = 1;

        optionsPanel.add(typeField.getEditor(), gbc_primaryTypeField);

        JLabel lblAnchor = new JLabel(decodeString2(EMPTY));

        GridBagConstraints gbc_lblAnchor = new GridBagConstraints();
        gbc_lblAnchor.anchor = GridBagConstraints.EAST;
        gbc_lblAnchor.insets = new Insets(0, 0, 5, 5);
        gbc_lblAnchor.gridx = 0;
        gbc_lblAnchor.gridy = 2;

        optionsPanel.add(lblAnchor, gbc_lblAnchor);

        modifiedField = WizardEditor.createEditor(4);

        GridBagConstraints gbc_modifiedField = new GridBagConstraints();
        gbc_modifiedField.insets = new Insets(0, 0, 5, 5);
        gbc_modifiedField.fill = GridBagConstraints.HORIZONTAL;
        gbc_modifiedField.gridx = 1;
        gbc_modifiedField.gridy = 2;

        optionsPanel.add(modifiedField.getEditor(), gbc_modifiedField);

        JLabel lblPrimaryType = new JLabel(decodeString2(EMPTY));
        GridBagConstraints gbc_lblPrimaryType = new GridBagConstraints();
        gbc_lblPrimaryType.anchor = GridBagConstraints.NORTHEAST;
        gbc_lblPrimaryType.insets = new Insets(0, 0, 5, 5);
        gbc_lblPrimaryType.gridx = 2;
        gbc_lblPrimaryType.gridy = 2;

        optionsPanel.add(lblPrimaryType, gbc_lblPrimaryType);

        kindField = WizardEditor.createEditor(7);

        GridBagConstraints gbc_secondaryTypeField = new GridBagConstraints();
        gbc_secondaryTypeField.insets = new Insets(0, 0, 5, 0);
        gbc_secondaryTypeField.fill = GridBagConstraints.HORIZONTAL;
        gbc_secondaryTypeField.gridx = 3;
        gbc_secondaryTypeField.gridy = 2;

        optionsPanel.add(kindField.getEditor(), gbc_secondaryTypeField);

        JLabel lblRowCount = new JLabel(decodeString2(EMPTY));
        GridBagConstraints gbc_lblRowCount = new GridBagConstraints();
        gbc_lblRowCount.anchor = GridBagConstraints.EAST;
        gbc_lblRowCount.insets = new Insets(0, 0, 5, 5);
        gbc_lblRowCount.gridx = 0;
        gbc_lblRowCount.gridy = 3;

        optionsPanel.add(lblRowCount, gbc_lblRowCount);

        ratioField = WizardEditor.createEditor(2);

        GridBagConstraints gbc_rowCountField = new GridBagConstraints();
        gbc_rowCountField.insets = new Insets(0, 0, 5, 5);
        gbc_rowCountField.fill = GridBagConstraints.HORIZONTAL;
        gbc_rowCountField.gridx = 1;
        gbc_rowCountField.gridy = 3;

        optionsPanel.add(ratioField.getEditor(), gbc_rowCountField);

        JLabel lblRowLength = new JLabel(decodeString2(EMPTY));
        GridBagConstraints gbc_lblRowLength = new GridBagConstraints();
        gbc_lblRowLength.anchor = GridBagConstraints.EAST;
        gbc_lblRowLength.insets = new Insets(0, 0, 5, 5);
        gbc_lblRowLength.gridx = 2;
        gbc_lblRowLength.gridy = 3;

        optionsPanel.add(lblRowLength, gbc_lblRowLength);

        taxField = WizardEditor.createEditor(2);

        GridBagConstraints gbc_rowLengthField = new GridBagConstraints();
        gbc_rowLengthField.insets = new Insets(0, 0, 5, 0);
        gbc_rowLengthField.fill = GridBagConstraints.HORIZONTAL;
        gbc_rowLengthField.gridx = 3;
        gbc_rowLengthField.gridy = 3;

        optionsPanel.add(taxField.getEditor(), gbc_rowLengthField);

        noteLabel = new JLabel(decodeString2(EMPTY));
        GridBagConstraints gbc_lblNote = new GridBagConstraints();
        gbc_lblNote.gridwidth = 4;
        gbc_lblNote.weightx = 1.0;
        gbc_lblNote.weighty = 1.0;
        gbc_lblNote.insets = new Insets(0, 0, 0, 5);
        gbc_lblNote.gridx = 0;
        gbc_lblNote.gridy = 4;

        optionsPanel.add(noteLabel, gbc_lblNote);

        // Must come after both enableCheckBox and versionField exist, since it reads one and
        // enables the other.
        updateEnabledState();


        // Each construction with a nonzero mode flips the shared static flag once, so two such
        // pages built in a row return it to its starting value.
        if (toggleMode != 0) {
            DataEditorSettings.toggleFlag = !DataEditorSettings.toggleFlag;
        }

    }

    protected ColumnEditor getSequenceField() {

        return sequenceField;
    }

    // The version field is editable only while the checkbox is selected
    protected void updateEnabledState() {
        // This reads the current selection only; notifyBeforeDisplay changes the selection with
        // setSelected, which fires no action event, and does not call this method afterwards.
        getScoreField().getEditor().setEnabled(getEnableCheckBox().isSelected());
    }


    protected ColumnEditor getCountField() {
        return countField;
    }

    /**
     * Returns startDateField, the date editor in details row 1 column 1, whose value performAction
     * stores with setStartDate.
     */
    protected ColumnEditor getEndDateField() {
        return startDateField;
    }


    protected ColumnEditor getCreatedField()

    {
        return createdField;
    }

    protected ColumnEditor getScoreField2() {
        return scoreField;
    }

    protected ColumnEditor getRateField() {
        return rateField;
    }

    protected ColumnEditor getLevelField() {
        return levelField;
    }

    /**
     * Returns endDateField, details row 1 column 5, whose value is stored with setEndDate.
     */
    protected ColumnEditor getEndDateField2() {
        return endDateField;
    }

    protected ColumnEditor getExpiryField() {
        return expiryField;
    }

    protected ColumnEditor getWeightField() {
        return weightField;
    }

    protected ColumnEditor getAmountField() {
        return amountField;
    }

    protected ColumnEditor getCodeField() {
        return codeField;
    }

    protected ColumnEditor getDateField() {
        return dateField;
    }

    protected ColumnEditor getModifiedField() {
        return modifiedField;
    }

    protected ColumnEditor getRatioField() {
        return ratioField;
    }

    protected ColumnEditor getOrderField() {
        return orderField;
    }

    protected ColumnEditor getTypeField() {
        return typeField;
    }

    protected ColumnEditor getKindField() {
        return kindField;
    }

    protected ColumnEditor getIdField() {
        return idField;
    }

    protected JCheckBox getActiveCheckBox() {
        return activeCheckBox;
    }

    protected JLabel getIdLabel() {
        return idLabel;
    }

    /**
     * The page panel itself is the component shown by the wizard.
     */
    public Component getComponent() {
        return this;

    }

    /**
     * The hint is produced by decodeString2 on every call rather than kept in a field.
     */
    public String getHintText() {

        return decodeString2(EMPTY);

    }

    public void focusInvalidField() throws WrappedWizardException {

        try {
            // Focus moves only if validation passes; an exception from validate or requestFocus is
            // replaced by a WrappedWizardException carrying only a decodeString2 message, without
            // the original exception as its cause.
            getIdField().validate(); // Test for valid input before progressing any further
            getIdField().getEditor().requestFocus();
        } catch (Exception e) {
            throw new WrappedWizardException(decodeString2(EMPTY));
        }

    }

    public void validateData() throws Exception {
        // validate calls outside a try run in order, and the first exception leaves the method, so
        // later editors are not checked; what counts as invalid is decided by each editor's own
        // validate.
        getCountField().validate(); // Test for valid input before progressing any further

        // A failure in the end-date editor is only printed to standard output, and validation
        // carries on.
        try {
            getEndDateField2().validate(); // Test for valid input before progressing any further
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        getTypeField().validate(); // Test for valid input before progressing any further
        getAmountField().validate(); // Test for valid input before progressing any further
        getRateField().validate(); // Test for valid input before progressing any further
        getLevelField().validate(); // Test for valid input before progressing any further
        getOrderField().validate(); // Test for valid input before progressing any further
        getCountField().validate(); // Test for valid input before progressing any further


        getDateField().validate(); // Test for valid input before progressing any further
        getModifiedField().validate(); // Test for valid input before progressing any further
        // The start-date editor, reached through getEndDateField, is handled the same way: its
        // message is printed and the method continues.
        try {
            getEndDateField().validate(); // Test for valid input before progressing any further
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
        getKindField().validate();// Test for valid input before progressing any further

        // Both timestamp editors share one try, so if the created editor fails, the expiry editor
        // is not checked, and neither failure stops the method.
        try {
            getCreatedField().validate(); // Test for valid input before progressing any further
            getExpiryField().validate(); // Test for valid input before progressing any further
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }

        getRatioField().validate(); // Test for valid input before progressing any further
        getTaxField().validate(); // Test for valid input before progressing any further
        getCodeField().validate(); // Test for valid input before progressing any further


    }

    public void loadFrom(DatabaseAccessor da) {

        // Each editor listed here receives the same accessor before the session is read; the
        // version editor gets it through getScoreField.
        getCountField().setAccessor(da);
        getEndDateField2().setAccessor(da);
        getTypeField().setAccessor(da);
        getAmountField().setAccessor(da);
        getRateField().setAccessor(da);
        getLevelField().setAccessor(da);
        getOrderField().setAccessor(da);
        getCountField().setAccessor(da);
        getIdField().setAccessor(da);

        getDateField().setAccessor(da);
        getModifiedField().setAccessor(da);
        getEndDateField().setAccessor(da);
        getScoreField().setAccessor(da);
        getCreatedField().setAccessor(da);
        getExpiryField().setAccessor(da);


        // If versionEqualOrGreater says the session's server version is below the threshold string
        // from decodeString2, the active checkbox is hidden. Hiding keeps its selection, so
        // performAction still stores whatever notifyBeforeDisplay set.
        String serverVersion = da.getSession().getServerVersion();
        if (!ServerStudioUtils.versionEqualOrGreater(serverVersion, decodeString2(EMPTY)))
        {
            getActiveCheckBox().setVisible(false);
        }

    }

    public void performAction() throws Exception {
        // Each cast matches the kind passed to createEditor in the constructor (1 Integer, 2
        // Double, 3 java.sql.Date, 4 Timestamp, 7 ComboValue), so changing an editor's kind means
        // changing its cast here too.
        GeneratorSettings settings = getTestDataCatalog();

        settings.setMinRows((Integer) getCountField().getValue());

        settings.setMinLength((Integer) getCodeField().getValue());

        // getEndDateField holds the start-date editor and getEndDateField2 the end-date one,
        // matching what notifyBeforeDisplay loads into them.
        settings.setStartDate((java.sql.Date) getEndDateField().getValue());
        settings.setEndDate((java.sql.Date) getEndDateField2().getValue());
        settings.setPrimaryType((ComboValue) getTypeField().getValue());
        settings.setMaxDouble((Double) getAmountField().getValue());
        settings.setMinDouble((Double) getRateField().getValue());
        settings.setMaxRows((Integer) getLevelField().getValue());
        settings.setMaxLength((Integer) getOrderField().getValue());
        settings.setSeed((Integer) getIdField().getValue());

        settings.setRefDate((java.sql.Date) getDateField().getValue());
        settings.setAnchorTimestamp((Timestamp) getModifiedField().getValue());
        settings.setSecondaryType((ComboValue) getKindField().getValue());
        settings.setStartTimestamp((java.sql.Timestamp) getCreatedField().getValue());
        settings.setEndTimestamp((java.sql.Timestamp) getExpiryField().getValue());
        // Both checkbox states are stored even when loadFrom has hidden the active checkbox.
        settings.setEnabled(getActiveCheckBox().isSelected());
        settings.setNullAllowed(getEnableCheckBox().isSelected());

        // Percent comes from versionField through getScoreField, even while that editor is
        // disabled.
        settings.setPercent((Integer) getScoreField().getValue());

        settings.setMinValue((Double) getRatioField().getValue());
        settings.setMaxValue((Double) getTaxField().getValue());

        // The label setting takes ColumnEditor.getName(), while notifyBeforeDisplay loads the
        // label into the editor's value.
        settings.setLabel(getSequenceField().getName());

    }

    /**
     * Answers null for every property name.
     */
    public Object getPageProperty(String pageProperty) {
        return null;
    }

    /**
     * The related pages passed in are ignored.
     */
    public void setRelativePages(WizardPage[] relativePages) {


    }

    /**
     * The page supplies no icon.
     */
    public ImageIcon getIcon() {
        return null;
    }

    /**
     * No button names are supplied.
     */
    public String[] getButtonNames() {
        return null;
    }

    /**
     * Every button passed in is reported visible.
     */
    public boolean shouldBeVisible(JButton button) {
        return true;
    }

    /**
     * Nothing is thrown, so going back is never blocked.
     */
    public void allowToGoBack() throws Exception {
    }

    /**
     * Reports the page as incomplete regardless of what the editors contain.
     */
    public boolean isPageComplete() {
        return false;
    }

    public void notifyBeforeDisplay() {
        // The three status labels are reset to EMPTY before each display, so text from an earlier
        // visit does not carry over.
        getNoteLabel().setText(EMPTY);
        getHintLabel().setText(EMPTY);
        getIdLabel().setText(EMPTY);

        GeneratorSettings settings = getTestDataCatalog();
        // Numbers go in as text through String.valueOf; for example, a minRows of 10 becomes "10",
        // and a minDouble of 0.5 becomes "0.5". Dates, timestamps, combo values and the label are
        // passed as objects.
        getCountField().setValue(String.valueOf(settings.getMinRows()));
        getCodeField().setValue(String.valueOf(settings.getMinLength()));
        getEndDateField().setValue(settings.getStartDate());
        getEndDateField2().setValue(settings.getEndDate());
        getTypeField().setValue(settings.getPrimaryType());
        getAmountField().setValue(String.valueOf(settings.getMaxDouble()));
        getRateField().setValue(String.valueOf((settings.getMinDouble())));
        getLevelField().setValue(String.valueOf(settings.getMaxRows()));
        getOrderField().setValue(String.valueOf(settings.getMaxLength()));

        // A seed of -1 or lower leaves the id editor unchanged, so a value set earlier, for
        // example by setIdValue, survives; a seed of 0 or above is shown, and 42 becomes "42".
        if (settings.getSeed() > -1L) {

            getIdField().setValue(String.valueOf(settings.getSeed()));
        }

        getDateField().setValue(settings.getRefDate());
        getModifiedField().setValue(settings.getAnchorTimestamp());
        getKindField().setValue(settings.getSecondaryType());
        getCreatedField().setValue(settings.getStartTimestamp());
        getExpiryField().setValue(settings.getEndTimestamp());
        getActiveCheckBox().setSelected(settings.isEnabled());
        getEnableCheckBox().setSelected(settings.isNullAllowed());

        // The percent goes into versionField through getScoreField; the editor's enabled state is
        // not refreshed here, even though the checkbox selection above may have changed.
        getScoreField().setValue(String.valueOf(settings.getPercent()));
        getRatioField().setValue(String.valueOf(settings.getMinValue()));
        getTaxField().setValue(String.valueOf(settings.getMaxValue()));
        getSequenceField().setValue(settings.getLabel());

    }

    public JLabel getHintLabel() {
        return hintLabel;
    }

    protected JLabel getNoteLabel() {
        return noteLabel;
    }

    public JPanel getDetailsPanel() {
        return detailsPanel;
    }

    public JPanel getOptionsPanel() {
        return optionsPanel;
    }

    public JPanel getTopPanel() {
        return topPanel;
    }


    public void setIdValue(long l) {
        // Writes a boxed Long straight into the seed editor with no -1 check, whereas
        // notifyBeforeDisplay passes a String.
        getIdField().setValue(new Long(l));
    }

    // Each character is XOR-ed with a repeating five-value key
    private static String decodeString2(String original) {
        // toCharArray returns a new array, so the argument string is untouched, and the result
        // always has the same length as the input; because XOR is its own inverse, passing the
        // result back in returns the original.
        char[] orig = original.toCharArray();
        int length = orig.length;
        int idx = 0;
        while (idx < length) {
            int re;
            // The key position cycles with idx % 5; for example, index 7 uses case 2, and index 10
            // starts again at case 0.
            switch (idx % 5) {
                case 0:
                    re = 'J';
                    break;
                case 1:
                    re = 22;
                    break;
                case 2:
                    re = '\005';
                    break;
                case 3:
                    re = 28;
                    break;
                default:
                    re = '.';
            }
            // Both operands fit in 16 bits, so narrowing the XOR result back to char loses
            // nothing.
            orig[idx] = (char) (orig[idx] ^ re);
            idx++;
        }

        return new String(orig);
    }

}
