/*
 * Builds a wizard page that collects settings for generating rows. The header holds a row count
 * and a delete-old-data choice. The sequence section holds start and increment values for
 * integers, dates, timestamps and decimals. The range section holds start and end bounds, a
 * character pattern and a null-value percentage. Each input is a WizardStep from
 * ValueEditor.createEditor whose panel sits in one of three titled GridBagLayout sections. Data
 * moves both ways through the MaskingGeneratorDefaults returned by getDefaults:
 * notifyBeforeDisplay copies defaults into the editors, performAction copies editor values back,
 * and validateData, checkRowCount and bindAccessor each call through to the editors they list.
 */
package com.alvino.datamasking.wizard;

import com.alvino.dataeditor.DataEditorSettings;
import com.alvino.dataeditor.IconLoader2;
import com.alvino.datamasking.MaskingGeneratorDefaults;
import com.alvino.datamasking.model.WizardStep;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Date;
import java.sql.Timestamp;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class MaskingGeneratorPage extends MaskingWizardPage {
    /**
     * Written into the footer, note and hint labels by notifyBeforeDisplay each time the page is
     * about to show, replacing whatever text the constructor or any earlier caller put there.
     */
    private static final String EMPTY_TEXT2 = "";
    /**
     * The editor fields that the constructor fills are assigned exactly once there and are never
     * reassigned afterwards, so every method below works with the same WizardStep objects for the
     * page's whole lifetime.
     */
    private WizardStep endInteger;
    private WizardStep endDate;
    private WizardStep endDecimal;
    private WizardStep startInteger;
    private WizardStep startDate;
    private WizardStep startDecimal;
    private WizardStep startIntegerSequence;
    private WizardStep incrementIntegerSequence;
    private WizardStep incrementDateSequence;
    private WizardStep startTimestampAlt;
    private WizardStep startTimestampSequence;
    private WizardStep incrementTimestampSequence;
    private WizardStep incrementDecimalSequence;
    private WizardStep startDecimalSequence;
    private WizardStep startTimestamp;
    private WizardStep endTimestamp;
    private WizardStep endDecimalAlt;
    private WizardStep endDateAlt;
    private WizardStep totalNumberOfRows;
    /**
     * Its selection is copied into the defaults by performAction and restored by
     * notifyBeforeDisplay; bindAccessor can hide it depending on the server version.
     */
    private JCheckBox deleteOldDataCheckBox;
    private JLabel headerHintLabel;
    private WizardStep nullValuePercentage;
    private WizardStep randomCharPattern;
    private WizardStep incrementTimestampAlt;
    private WizardStep rowCountAlt;
    private JLabel noteLabel;
    private JLabel footerLabel;
    private WizardStep startDateSequence;
    private JCheckBox insertNullValuesCheckBox;
    private JPanel rangePanel;
    private JPanel sequencePanel;
    private JPanel headerPanel;
    /**
     * Field initializers run after super() and before the constructor body, so this icon is
     * already loaded when the constructor builds the help ActionLabel from it.
     */
    private Icon helpIcon = IconLoader2.getIcon(decodeText(""));

    /**
     * The page's own methods reach every editor through these protected getters rather than the
     * fields, so a subclass that overrides a getter changes which editor validation, binding,
     * loading and saving act on.
     */
    protected WizardStep getIncrementDecimalSequence() {
        return incrementDecimalSequence;
    }

    protected WizardStep getNullValuePercentage() {
        return nullValuePercentage;
    }

    protected JCheckBox getInsertNullValuesCheckBox() {
        return insertNullValuesCheckBox;
    }

    protected WizardStep getStartTimestampAlt() {
        return startTimestampAlt;
    }

    /**
     * Lays out the header, sequence and range sections in this page's GridBagLayout, then syncs
     * the null-percentage field with its checkbox. Only each editor's getPanel result goes into
     * the layout; the WizardStep itself stays in a field for later reading and writing.
     */
    public MaskingGeneratorPage() {
        super();
        // Read into a local before any component is built and acted on only after the whole layout
        // is done; when set, each constructed page flips DataEditorSettings.controlToggle once, so
        // building two pages while it is true leaves the toggle where it started.
        boolean controlFlag = MaskingWizardPage.controlFlag;
        setLayout(new GridBagLayout());
        headerPanel = new JPanel();
        // The header spans two grid columns at row 0 and fills only horizontally with no weighty,
        // so it keeps its natural height and the section at row 2 receives the extra vertical
        // space.
        headerPanel.setBorder(new TitledBorder(null, decodeText(""), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        GridBagConstraints gbc_panel = new GridBagConstraints();
        gbc_panel.gridwidth = 2;
        gbc_panel.anchor = GridBagConstraints.NORTHWEST;
        gbc_panel.insets = new Insets(0, 0, 5, 0);
        gbc_panel.fill = GridBagConstraints.HORIZONTAL;
        gbc_panel.gridx = 0;
        gbc_panel.gridy = 0;
        add(headerPanel, gbc_panel);
        GridBagLayout gbl_panel = new GridBagLayout();

        headerPanel.setLayout(gbl_panel);

        totalNumberOfRows = ValueEditor.createEditor(1);
        GridBagConstraints gbc_longTextField_1 = new GridBagConstraints();
        // An ipadx of 90 pads the cell beyond the editor's minimum width, and the preferred size
        // set just below on the same panel fixes the field at 100 by 21 pixels.
        gbc_longTextField_1.ipadx = 90;

        gbc_longTextField_1.anchor = GridBagConstraints.WEST;
        gbc_longTextField_1.insets = new Insets(10, 0, 5, 5);
        gbc_longTextField_1.gridx = 1;
        gbc_longTextField_1.gridy = 0;
        headerPanel.add(totalNumberOfRows.getPanel(), gbc_longTextField_1);

        totalNumberOfRows.getPanel().setPreferredSize(new Dimension(100, 21));

        JLabel amountOfRowsLabel = new JLabel(decodeText(""));
        GridBagConstraints gbc_lblhowManyRows = new GridBagConstraints();

        gbc_lblhowManyRows.insets = new Insets(10, 0, 5, 5);
        gbc_lblhowManyRows.anchor = GridBagConstraints.WEST;
        gbc_lblhowManyRows.gridx = 0;
        gbc_lblhowManyRows.gridy = 0;
        headerPanel.add(amountOfRowsLabel, gbc_lblhowManyRows);

        // The help control sits in column 2 of the header's first row, right after the row-count
        // field in column 1 and its label in column 0.
        ActionLabel actionLabel = new ActionLabel(helpIcon);
        GridBagConstraints gbc_actionLabel = new GridBagConstraints();
        gbc_actionLabel.weightx = 0.01;
        gbc_actionLabel.insets = new Insets(10, 0, 5, 5);
        gbc_actionLabel.gridx = 2;
        gbc_actionLabel.gridy = 0;
        gbc_actionLabel.anchor = GridBagConstraints.WEST;
        headerPanel.add(actionLabel, gbc_actionLabel);

        // Gives the label a help topic id and attaches the listener that StudioApplication
        // creates, so a click on the icon is handled by the application's help event listener
        // rather than by code on this page.
        StudioApplication.assignHelpTopicID(actionLabel, decodeText(""));
        actionLabel.addActionListener(StudioApplication.createHelpEventListener());
        // Spans four columns in header row 1 with weightx 1.0, so this row is what gives the
        // header's columns a share of spare width.
        deleteOldDataCheckBox = new JCheckBox(decodeText(""));
        GridBagConstraints gbc_chckbxNewCheckBox = new GridBagConstraints();
        gbc_chckbxNewCheckBox.gridwidth = 4;
        gbc_chckbxNewCheckBox.insets = new Insets(0, 0, 5, 5);
        gbc_chckbxNewCheckBox.anchor = GridBagConstraints.WEST;
        gbc_chckbxNewCheckBox.gridx = 0;
        gbc_chckbxNewCheckBox.weightx = 1.0;
        gbc_chckbxNewCheckBox.gridy = 1;
        headerPanel.add(deleteOldDataCheckBox, gbc_chckbxNewCheckBox);

        // Starts with decoded text, but notifyBeforeDisplay overwrites it with EMPTY_TEXT2 before
        // every display; getHeaderHintLabel lets subclasses set it again afterwards.
        headerHintLabel = new JLabel(decodeText(""));
        GridBagConstraints gbc_lblYourRoleDoes = new GridBagConstraints();
        gbc_lblYourRoleDoes.weighty = 1.0;
        gbc_lblYourRoleDoes.gridx = 3;
        gbc_lblYourRoleDoes.gridy = 2;
        headerPanel.add(headerHintLabel, gbc_lblYourRoleDoes);


        // Built before the sequence section but added at grid row 2; GridBagLayout orders by
        // gridy, not by add order, so on screen the sequence section at row 1 sits between the
        // header and this one. Its weights of 1.0 with fill BOTH make it absorb the page's
        // leftover space.
        rangePanel = new JPanel();
        rangePanel.setBorder(new TitledBorder(null, decodeText(""), TitledBorder.LEADING, TitledBorder.TOP, null, null));


        GridBagConstraints gbc_panel_2 = new GridBagConstraints();
        gbc_panel_2.weighty = 1.0;
        gbc_panel_2.anchor = GridBagConstraints.NORTHWEST;
        gbc_panel_2.weightx = 1.0;
        gbc_panel_2.insets = new Insets(0, 0, 5, 0);
        gbc_panel_2.fill = GridBagConstraints.BOTH;
        gbc_panel_2.gridx = 0;
        gbc_panel_2.gridy = 2;
        add(rangePanel, gbc_panel_2);
        GridBagLayout gbl_panel_2 = new GridBagLayout();
        // Only columns 1 and 5 get spare width, and they hold the start and end editors, so both
        // fields grow equally while the label columns 0 and 4 keep their natural width; no
        // single-cell component in this panel uses columns 2 or 3.
        gbl_panel_2.columnWeights = new double[]{0.0, 1, 0.0, 0.0, 0.0, 1.0};
        rangePanel.setLayout(gbl_panel_2);

        JLabel lblNewLabel = new JLabel(decodeText(""));
        GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
        gbc_lblNewLabel.anchor = GridBagConstraints.EAST;
        gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel.gridx = 0;
        gbc_lblNewLabel.gridy = 0;
        rangePanel.add(lblNewLabel, gbc_lblNewLabel);

        // Row 0 holds the integer start and end pair; performAction casts both values to Integer,
        // so this editor must yield Integer values or saving fails with a ClassCastException.
        startInteger = ValueEditor.createEditor(1);
        GridBagConstraints gbc_longTextField_1_1 = new GridBagConstraints();
        gbc_longTextField_1_1.insets = new Insets(0, 0, 5, 5);
        gbc_longTextField_1_1.fill = GridBagConstraints.HORIZONTAL;
        gbc_longTextField_1_1.gridx = 1;
        gbc_longTextField_1_1.gridy = 0;
        rangePanel.add(startInteger.getPanel(), gbc_longTextField_1_1);

        JLabel lblNewLabel_1_1 = new JLabel(decodeText(""));
        GridBagConstraints gbc_lblNewLabel_1_1 = new GridBagConstraints();
        gbc_lblNewLabel_1_1.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_1_1.anchor = GridBagConstraints.WEST;
        gbc_lblNewLabel_1_1.gridx = 4;
        gbc_lblNewLabel_1_1.gridy = 0;
        rangePanel.add(lblNewLabel_1_1, gbc_lblNewLabel_1_1);

        endInteger = ValueEditor.createEditor(1);
        GridBagConstraints gbc_longTextField_1_2 = new GridBagConstraints();
        gbc_longTextField_1_2.fill = GridBagConstraints.HORIZONTAL;
        gbc_longTextField_1_2.insets = new Insets(0, 0, 5, 5);
        gbc_longTextField_1_2.anchor = GridBagConstraints.NORTHWEST;
        gbc_longTextField_1_2.gridx = 5;
        gbc_longTextField_1_2.gridy = 0;
        rangePanel.add(endInteger.getPanel(), gbc_longTextField_1_2);

        JLabel lblNewLabel_2 = new JLabel(decodeText(""));
        GridBagConstraints gbc_lblNewLabel_2 = new GridBagConstraints();
        gbc_lblNewLabel_2.anchor = GridBagConstraints.EAST;
        gbc_lblNewLabel_2.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_2.gridx = 0;
        gbc_lblNewLabel_2.gridy = 1;
        rangePanel.add(lblNewLabel_2, gbc_lblNewLabel_2);

        // Row 1 holds the date pair; performAction casts these values to java.sql.Date, and
        // notifyBeforeDisplay passes the stored Date objects in directly instead of converting
        // them to strings.
        startDate = ValueEditor.createEditor(3);
        GridBagConstraints gbc_longTextField_1_3 = new GridBagConstraints();
        gbc_longTextField_1_3.insets = new Insets(0, 0, 5, 5);
        gbc_longTextField_1_3.fill = GridBagConstraints.HORIZONTAL;
        gbc_longTextField_1_3.gridx = 1;
        gbc_longTextField_1_3.gridy = 1;
        rangePanel.add(startDate.getPanel(), gbc_longTextField_1_3);

        JLabel lblNewLabel_3 = new JLabel(decodeText(""));
        GridBagConstraints gbc_lblNewLabel_3 = new GridBagConstraints();
        gbc_lblNewLabel_3.anchor = GridBagConstraints.NORTHEAST;
        gbc_lblNewLabel_3.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_3.gridx = 4;
        gbc_lblNewLabel_3.gridy = 1;
        rangePanel.add(lblNewLabel_3, gbc_lblNewLabel_3);

        endDate = ValueEditor.createEditor(3);
        GridBagConstraints gbc_longTextField_1_4 = new GridBagConstraints();
        gbc_longTextField_1_4.insets = new Insets(0, 0, 5, 5);
        gbc_longTextField_1_4.fill = GridBagConstraints.HORIZONTAL;
        gbc_longTextField_1_4.gridx = 5;
        gbc_longTextField_1_4.gridy = 1;
        rangePanel.add(endDate.getPanel(), gbc_longTextField_1_4);

        JLabel lblNewLabel_4 = new JLabel(decodeText(""));
        GridBagConstraints gbc_lblNewLabel_4 = new GridBagConstraints();
        gbc_lblNewLabel_4.anchor = GridBagConstraints.EAST;
        gbc_lblNewLabel_4.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_4.gridx = 0;
        gbc_lblNewLabel_4.gridy = 2;
        rangePanel.add(lblNewLabel_4, gbc_lblNewLabel_4);

        // Row 2 holds the timestamp pair, cast to java.sql.Timestamp in performAction and loaded
        // as objects in notifyBeforeDisplay.
        startTimestamp = ValueEditor.createEditor(4);
        GridBagConstraints gbc_longTextField_1_5 = new GridBagConstraints();
        gbc_longTextField_1_5.insets = new Insets(0, 0, 5, 5);
        gbc_longTextField_1_5.fill = GridBagConstraints.HORIZONTAL;
        gbc_longTextField_1_5.gridx = 1;
        gbc_longTextField_1_5.gridy = 2;
        rangePanel.add(startTimestamp.getPanel(), gbc_longTextField_1_5);

        JLabel lblNewLabel_5 = new JLabel(decodeText(""));
        GridBagConstraints gbc_lblNewLabel_5 = new GridBagConstraints();
        gbc_lblNewLabel_5.anchor = GridBagConstraints.EAST;
        gbc_lblNewLabel_5.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_5.gridx = 4;
        gbc_lblNewLabel_5.gridy = 2;
        rangePanel.add(lblNewLabel_5, gbc_lblNewLabel_5);

        endTimestamp = ValueEditor.createEditor(4);
        GridBagConstraints gbc_longTextField_1_6 = new GridBagConstraints();
        gbc_longTextField_1_6.insets = new Insets(0, 0, 5, 5);
        gbc_longTextField_1_6.fill = GridBagConstraints.HORIZONTAL;
        gbc_longTextField_1_6.gridx = 5;
        gbc_longTextField_1_6.gridy = 2;
        rangePanel.add(endTimestamp.getPanel(), gbc_longTextField_1_6);

        JLabel lblNewLabel_6 = new JLabel(decodeText(""));
        GridBagConstraints gbc_lblNewLabel_6 = new GridBagConstraints();
        gbc_lblNewLabel_6.anchor = GridBagConstraints.EAST;
        gbc_lblNewLabel_6.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_6.gridx = 0;
        // Grid row 3 has no components, and GridBagLayout gives empty rows zero height, so the
        // decimal row sits directly under the timestamps with no gap.
        gbc_lblNewLabel_6.gridy = 4;
        rangePanel.add(lblNewLabel_6, gbc_lblNewLabel_6);

        // Row 4 holds the decimal pair; performAction casts both values to Double, while
        // notifyBeforeDisplay loads them through String.valueOf.
        startDecimal = ValueEditor.createEditor(2);
        GridBagConstraints gbc_longTextField_1_7 = new GridBagConstraints();
        gbc_longTextField_1_7.insets = new Insets(0, 0, 5, 5);
        gbc_longTextField_1_7.fill = GridBagConstraints.HORIZONTAL;
        gbc_longTextField_1_7.gridx = 1;
        gbc_longTextField_1_7.gridy = 4;
        rangePanel.add(startDecimal.getPanel(), gbc_longTextField_1_7);

        JLabel lblNewLabel_7 = new JLabel(decodeText(""));
        GridBagConstraints gbc_lblNewLabel_7 = new GridBagConstraints();
        gbc_lblNewLabel_7.anchor = GridBagConstraints.EAST;
        gbc_lblNewLabel_7.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_7.gridx = 4;
        gbc_lblNewLabel_7.gridy = 4;
        rangePanel.add(lblNewLabel_7, gbc_lblNewLabel_7);

        endDecimal = ValueEditor.createEditor(2);
        GridBagConstraints gbc_longTextField_1_8 = new GridBagConstraints();
        gbc_longTextField_1_8.insets = new Insets(0, 0, 5, 5);
        gbc_longTextField_1_8.fill = GridBagConstraints.HORIZONTAL;
        gbc_longTextField_1_8.gridx = 5;
        gbc_longTextField_1_8.gridy = 4;
        rangePanel.add(endDecimal.getPanel(), gbc_longTextField_1_8);


        JLabel lblNewLabel_17 = new JLabel(decodeText(""));
        GridBagConstraints gbc_lblNewLabel_71 = new GridBagConstraints();
        gbc_lblNewLabel_71.anchor = GridBagConstraints.EAST;
        gbc_lblNewLabel_71.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_71.gridx = 0;
        gbc_lblNewLabel_71.gridy = 5;
        rangePanel.add(lblNewLabel_17, gbc_lblNewLabel_71);

        // The pattern editor occupies only the start column of row 5; performAction reads it with
        // getTitle rather than getValue, while notifyBeforeDisplay fills it with setValue.
        randomCharPattern = ValueEditor.createEditor(6);

        GridBagConstraints gbc_longTextField_1_81 = new GridBagConstraints();
        gbc_longTextField_1_81.insets = new Insets(0, 0, 5, 5);
        gbc_longTextField_1_81.fill = GridBagConstraints.HORIZONTAL;
        gbc_longTextField_1_81.gridx = 1;
        gbc_longTextField_1_81.gridy = 5;
        rangePanel.add(randomCharPattern.getPanel(), gbc_longTextField_1_81);
        // A nested panel at row 8, spanning all six columns with its own GridBagLayout, so the
        // checkbox and percentage row align independently of the range columns; the empty rows 6
        // and 7 collapse to zero height.
        JPanel panel_1 = new JPanel();
        GridBagConstraints gbc_panel_1 = new GridBagConstraints();
        gbc_panel_1.anchor = GridBagConstraints.NORTHWEST;
        gbc_panel_1.gridwidth = 6;
        gbc_panel_1.insets = new Insets(0, 0, 5, 5);
        gbc_panel_1.fill = GridBagConstraints.BOTH;
        gbc_panel_1.gridx = 0;
        gbc_panel_1.gridy = 8;
        rangePanel.add(panel_1, gbc_panel_1);
        panel_1.setLayout(new GridBagLayout());

        insertNullValuesCheckBox = new JCheckBox(decodeText(""));
        // The listener is given this page; the constructor's final updateNullValueState call sets
        // the matching initial enabled state before any click happens.
        insertNullValuesCheckBox.addActionListener(new NullValueStateActionListener(this));
        GridBagConstraints gbc_chckbxInsertNullValues = new GridBagConstraints();
        gbc_chckbxInsertNullValues.anchor = GridBagConstraints.WEST;
        gbc_chckbxInsertNullValues.weightx = 1.0;
        gbc_chckbxInsertNullValues.gridwidth = 4;
        gbc_chckbxInsertNullValues.insets = new Insets(0, 0, 5, 5);
        gbc_chckbxInsertNullValues.gridx = 0;
        gbc_chckbxInsertNullValues.gridy = 0;
        panel_1.add(insertNullValuesCheckBox, gbc_chckbxInsertNullValues);

        JLabel lblNullValuesPercentage = new JLabel(decodeText(""));
        GridBagConstraints gbc_lblNewLabel_12 = new GridBagConstraints();
        // A left inset of 20 pixels indents the percentage label under the checkbox above it.
        gbc_lblNewLabel_12.insets = new Insets(0, 20, 5, 5);
        gbc_lblNewLabel_12.gridx = 0;
        gbc_lblNewLabel_12.gridy = 1;
        panel_1.add(lblNullValuesPercentage, gbc_lblNewLabel_12);

        // The percentage is loaded through String.valueOf and saved with an Integer cast, and its
        // panel is enabled only while the checkbox above is ticked.
        nullValuePercentage = ValueEditor.createEditor(1);
        GridBagConstraints gbc_longTextField_1_9 = new GridBagConstraints();
        gbc_longTextField_1_9.ipadx = 50;
        gbc_longTextField_1_9.insets = new Insets(0, 0, 5, 5);
        gbc_longTextField_1_9.fill = GridBagConstraints.HORIZONTAL;
        gbc_longTextField_1_9.gridx = 1;
        gbc_longTextField_1_9.gridy = 1;
        panel_1.add(nullValuePercentage.getPanel(), gbc_longTextField_1_9);


        JLabel lblLabel = new JLabel("");
        GridBagConstraints gbc_lblLabel = new GridBagConstraints();
        gbc_lblLabel.insets = new Insets(0, 0, 5, 0);
        gbc_lblLabel.gridx = 2;
        gbc_lblLabel.gridy = 1;
        panel_1.add(lblLabel, gbc_lblLabel);

        // Spans the range panel's six columns at row 9 with weighty 1.0, so it takes any spare
        // height inside the range section below the inputs.
        noteLabel = new JLabel(decodeText(""));
        GridBagConstraints gbc_lblNoteRange = new GridBagConstraints();
        gbc_lblNoteRange.gridwidth = 6;
        gbc_lblNoteRange.weighty = 1.0;
        gbc_lblNoteRange.weightx = 1.0;
        gbc_lblNoteRange.gridx = 0;
        gbc_lblNoteRange.gridy = 9;
        rangePanel.add(noteLabel, gbc_lblNoteRange);


        sequencePanel = new JPanel();
        // Fills horizontally at row 1 with no weighty, so this section keeps its natural height
        // while the range section below stretches.
        sequencePanel.setBorder(new TitledBorder(null, decodeText(""), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        GridBagConstraints gbc_panel_3 = new GridBagConstraints();
        gbc_panel_3.weightx = 1.0;
        gbc_panel_3.insets = new Insets(0, 0, 5, 0);
        gbc_panel_3.fill = GridBagConstraints.HORIZONTAL;
        gbc_panel_3.gridx = 0;
        gbc_panel_3.gridy = 1;
        add(sequencePanel, gbc_panel_3);
        GridBagLayout gbl_panel_3 = new GridBagLayout();
        // Uses the same column weights as the range section, but here the editors sit in columns 1
        // and 3, so among editor columns only column 1, the start values, receives weighted spare
        // width.
        gbl_panel_3.columnWeights = new double[]{0.0, 1, 0.0, 0.0, 0.0, 1.0};
        sequencePanel.setLayout(gbl_panel_3);


        JLabel label = new JLabel(decodeText(""));
        GridBagConstraints gbc_label = new GridBagConstraints();
        gbc_label.insets = new Insets(0, 0, 5, 5);
        gbc_label.anchor = GridBagConstraints.EAST;
        gbc_label.gridx = 0;
        gbc_label.gridy = 0;
        sequencePanel.add(label, gbc_label);

        // Row 0 pairs an integer start with its increment; performAction casts both to Integer.
        startIntegerSequence = ValueEditor.createEditor(1);
        GridBagConstraints gbc_longTextField_1_12 = new GridBagConstraints();
        gbc_longTextField_1_12.weightx = 1.0;
        gbc_longTextField_1_12.fill = GridBagConstraints.HORIZONTAL;
        gbc_longTextField_1_12.insets = new Insets(0, 0, 5, 5);
        gbc_longTextField_1_12.gridx = 1;
        gbc_longTextField_1_12.gridy = 0;
        sequencePanel.add(startIntegerSequence.getPanel(), gbc_longTextField_1_12);

        JLabel label_2 = new JLabel(decodeText(""));
        GridBagConstraints gbc_label_2 = new GridBagConstraints();
        gbc_label_2.anchor = GridBagConstraints.EAST;
        gbc_label_2.insets = new Insets(0, 0, 5, 5);
        gbc_label_2.gridx = 2;
        gbc_label_2.gridy = 0;
        sequencePanel.add(label_2, gbc_label_2);

        incrementIntegerSequence = ValueEditor.createEditor(1);
        GridBagConstraints gbc_longTextField_1_13 = new GridBagConstraints();
        gbc_longTextField_1_13.insets = new Insets(0, 0, 5, 0);
        gbc_longTextField_1_13.fill = GridBagConstraints.HORIZONTAL;
        gbc_longTextField_1_13.gridx = 3;
        gbc_longTextField_1_13.gridy = 0;
        // An ipadx of 150 widens column 3, and since each increment editor shares that column with
        // fill HORIZONTAL, all of them stretch to the same width.
        gbc_longTextField_1_13.ipadx = 150;
        sequencePanel.add(incrementIntegerSequence.getPanel(), gbc_longTextField_1_13);

        JLabel label_9 = new JLabel(decodeText(""));
        GridBagConstraints gbc_label_9 = new GridBagConstraints();
        gbc_label_9.anchor = GridBagConstraints.NORTHEAST;
        gbc_label_9.insets = new Insets(0, 0, 5, 5);
        gbc_label_9.gridx = 0;
        gbc_label_9.gridy = 1;
        sequencePanel.add(label_9, gbc_label_9);

        // The date sequence start is cast to java.sql.Date in performAction and loaded as a Date
        // object in notifyBeforeDisplay.
        startDateSequence = ValueEditor.createEditor(3);
        GridBagConstraints gbc_longTextField_1_121 = new GridBagConstraints();
        gbc_longTextField_1_121.insets = new Insets(0, 0, 5, 5);
        gbc_longTextField_1_121.fill = GridBagConstraints.HORIZONTAL;
        gbc_longTextField_1_121.gridx = 1;
        gbc_longTextField_1_121.gridy = 1;
        sequencePanel.add(startDateSequence.getPanel(), gbc_longTextField_1_121);

        JLabel lblNewLabel_8 = new JLabel(decodeText(""));
        GridBagConstraints gbc_lblNewLabel_8 = new GridBagConstraints();
        gbc_lblNewLabel_8.anchor = GridBagConstraints.EAST;
        gbc_lblNewLabel_8.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_8.gridx = 2;
        gbc_lblNewLabel_8.gridy = 1;
        sequencePanel.add(lblNewLabel_8, gbc_lblNewLabel_8);

        incrementDateSequence = ValueEditor.createEditor(7);
        GridBagConstraints gbc_longTextField_1_14 = new GridBagConstraints();
        gbc_longTextField_1_14.insets = new Insets(0, 0, 5, 0);
        gbc_longTextField_1_14.fill = GridBagConstraints.HORIZONTAL;
        gbc_longTextField_1_14.gridx = 3;
        gbc_longTextField_1_14.gridy = 1;
        sequencePanel.add(incrementDateSequence.getPanel(), gbc_longTextField_1_14);

        JLabel label_8 = new JLabel(decodeText(""));
        GridBagConstraints gbc_label_81 = new GridBagConstraints();
        gbc_label_81.anchor = GridBagConstraints.EAST;
        gbc_label_81.insets = new Insets(0, 0, 5, 5);
        gbc_label_81.gridx = 0;
        gbc_label_81.gridy = 2;
        sequencePanel.add(label_8, gbc_label_81);

        // The timestamp sequence start is cast to java.sql.Timestamp in performAction.
        startTimestampSequence = ValueEditor.createEditor(4);
        GridBagConstraints gbc_longTextField_1_122 = new GridBagConstraints();
        gbc_longTextField_1_122.insets = new Insets(0, 0, 5, 5);
        gbc_longTextField_1_122.fill = GridBagConstraints.HORIZONTAL;
        gbc_longTextField_1_122.gridx = 1;
        gbc_longTextField_1_122.gridy = 2;
        sequencePanel.add(startTimestampSequence.getPanel(), gbc_longTextField_1_122);

        JLabel label_1 = new JLabel(decodeText(""));
        GridBagConstraints gbc_label_1 = new GridBagConstraints();
        gbc_label_1.anchor = GridBagConstraints.NORTHEAST;
        gbc_label_1.insets = new Insets(0, 0, 5, 5);
        gbc_label_1.gridx = 2;
        gbc_label_1.gridy = 2;
        sequencePanel.add(label_1, gbc_label_1);

        incrementTimestampSequence = ValueEditor.createEditor(7);
        GridBagConstraints gbc_longTextField_1_131 = new GridBagConstraints();
        gbc_longTextField_1_131.insets = new Insets(0, 0, 5, 0);
        gbc_longTextField_1_131.fill = GridBagConstraints.HORIZONTAL;
        gbc_longTextField_1_131.gridx = 3;
        gbc_longTextField_1_131.gridy = 2;
        sequencePanel.add(incrementTimestampSequence.getPanel(), gbc_longTextField_1_131);

        JLabel label_6 = new JLabel(decodeText(""));
        GridBagConstraints gbc_label_6 = new GridBagConstraints();
        gbc_label_6.anchor = GridBagConstraints.EAST;
        gbc_label_6.insets = new Insets(0, 0, 5, 5);
        gbc_label_6.gridx = 0;
        gbc_label_6.gridy = 3;
        sequencePanel.add(label_6, gbc_label_6);

        // Row 3 pairs a decimal start with its increment; performAction casts both to Double.
        startDecimalSequence = ValueEditor.createEditor(2);
        GridBagConstraints gbc_longTextField_1_15 = new GridBagConstraints();
        gbc_longTextField_1_15.insets = new Insets(0, 0, 5, 5);
        gbc_longTextField_1_15.fill = GridBagConstraints.HORIZONTAL;
        gbc_longTextField_1_15.gridx = 1;
        gbc_longTextField_1_15.gridy = 3;
        sequencePanel.add(startDecimalSequence.getPanel(), gbc_longTextField_1_15);

        JLabel label_10 = new JLabel(decodeText(""));
        GridBagConstraints gbc_label_10 = new GridBagConstraints();
        gbc_label_10.anchor = GridBagConstraints.EAST;
        gbc_label_10.insets = new Insets(0, 0, 5, 5);
        gbc_label_10.gridx = 2;
        gbc_label_10.gridy = 3;
        sequencePanel.add(label_10, gbc_label_10);

        incrementDecimalSequence = ValueEditor.createEditor(2);
        GridBagConstraints gbc_longTextField_1_16 = new GridBagConstraints();
        gbc_longTextField_1_16.insets = new Insets(0, 0, 5, 0);
        gbc_longTextField_1_16.fill = GridBagConstraints.HORIZONTAL;
        gbc_longTextField_1_16.gridx = 3;
        gbc_longTextField_1_16.gridy = 3;
        sequencePanel.add(incrementDecimalSequence.getPanel(), gbc_longTextField_1_16);

        // Spans four columns at row 4 with both weights 1.0, taking the spare space at the bottom
        // of the sequence section; notifyBeforeDisplay overwrites its text before each display.
        footerLabel = new JLabel(decodeText(""));
        GridBagConstraints gbc_lblNewLabel_9 = new GridBagConstraints();
        gbc_lblNewLabel_9.gridwidth = 4;
        gbc_lblNewLabel_9.weightx = 1.0;
        gbc_lblNewLabel_9.weighty = 1.0;
        gbc_lblNewLabel_9.insets = new Insets(0, 0, 0, 5);
        gbc_lblNewLabel_9.gridx = 0;
        gbc_lblNewLabel_9.gridy = 4;
        sequencePanel.add(footerLabel, gbc_lblNewLabel_9);

        // Runs only after both the checkbox and the percentage editor exist, since it reads both
        // fields. A JCheckBox created with just a label starts unselected, so the percentage panel
        // starts disabled.
        updateNullValueState();

        if (controlFlag) {
            DataEditorSettings.controlToggle = !DataEditorSettings.controlToggle;
        }
    }

    protected WizardStep getRandomCharPattern() {
        return randomCharPattern;
    }

    /**
     * Sets the percentage editor panel's enabled flag to the checkbox's selection: ticked enables
     * it, unticked disables it.
     */
    protected void updateNullValueState() {
        getNullValuePercentage().getPanel().setEnabled(getInsertNullValuesCheckBox().isSelected());
    }

    protected WizardStep getStartInteger() {
        return startInteger;
    }

    protected WizardStep getStartDate() {
        return startDate;
    }

    protected WizardStep getStartTimestamp() {
        return startTimestamp;
    }

    protected WizardStep getEndDecimalAlt() {
        return endDecimalAlt;
    }

    protected WizardStep getStartDecimal() {
        return startDecimal;
    }

    protected WizardStep getEndInteger() {
        return endInteger;
    }

    protected WizardStep getEndDate() {
        return endDate;
    }

    protected WizardStep getEndTimestamp() {
        return endTimestamp;
    }

    protected WizardStep getEndDateAlt() {
        return endDateAlt;
    }

    protected WizardStep getEndDecimal() {
        return endDecimal;
    }

    protected WizardStep getStartIntegerSequence() {
        return startIntegerSequence;
    }

    protected WizardStep getStartDateSequence() {
        return startDateSequence;
    }

    protected WizardStep getStartTimestampSequence() {
        return startTimestampSequence;
    }

    protected WizardStep getStartDecimalSequence() {
        return startDecimalSequence;
    }

    protected WizardStep getIncrementIntegerSequence() {
        return incrementIntegerSequence;
    }

    protected WizardStep getIncrementDateSequence() {
        return incrementDateSequence;
    }

    protected WizardStep getIncrementTimestampSequence() {
        return incrementTimestampSequence;
    }

    protected WizardStep getTotalNumberOfRows() {
        return totalNumberOfRows;
    }

    protected JCheckBox getDeleteOldDataCheckBox() {
        return deleteOldDataCheckBox;
    }

    protected JLabel getHeaderHintLabel() {
        return headerHintLabel;
    }

    /**
     * The page itself is the Swing component the wizard displays.
     */
    public Component getComponent() {
        return this;
    }

    /**
     * The hint is decoded again on every call rather than cached.
     */
    public String getHintText() {
        return decodeText("");
    }

    /**
     * Runs the row-count editor's execute and moves focus to its panel only when that succeeds.
     * Any Exception from either step, checked or unchecked, is replaced by a WrappedException
     * carrying a decoded message, so callers see that message instead of the editor's own.
     */
    public void checkRowCount() throws WrappedException {
        try {
            getTotalNumberOfRows().execute();
            getTotalNumberOfRows().getPanel().requestFocus();
        } catch (Exception e) {
            throw new WrappedException(decodeText(""));
        }
    }

    /**
     * Calls execute on each listed editor in order and stops at the first one that throws, letting
     * that exception propagate; for example, if the end-date editor throws, no editor after it in
     * this list runs. The row count is checked separately through checkRowCount.
     */
    public void validateData() throws Exception {
        getStartInteger().execute();
        getEndDate().execute();
        getIncrementDateSequence().execute();
        getEndDecimal().execute();
        getStartDecimal().execute();
        getEndInteger().execute();
        getIncrementIntegerSequence().execute();
        getStartInteger().execute();
        getStartDateSequence().execute();
        getStartTimestampSequence().execute();
        getStartDate().execute();
        getIncrementTimestampSequence().execute();
        getStartTimestamp().execute();
        getEndTimestamp().execute();
        getStartDecimalSequence().execute();
        getIncrementDecimalSequence().execute();
        getStartIntegerSequence().execute();
    }

    /**
     * Passes the accessor to each editor in this list, then reads the server version from its
     * session, so the accessor must not be null. The version is compared with a decoded threshold
     * through ServerStudioUtils.versionEqualOrGreater.
     */
    public void bindAccessor(DatabaseAccessor accessor) {
        getStartInteger().setAccessor(accessor);
        getEndDate().setAccessor(accessor);
        getIncrementDateSequence().setAccessor(accessor);
        getEndDecimal().setAccessor(accessor);
        getStartDecimal().setAccessor(accessor);
        getEndInteger().setAccessor(accessor);
        getIncrementIntegerSequence().setAccessor(accessor);
        getStartInteger().setAccessor(accessor);
        getTotalNumberOfRows().setAccessor(accessor);
        getStartDateSequence().setAccessor(accessor);
        getStartTimestampSequence().setAccessor(accessor);
        getStartDate().setAccessor(accessor);
        getNullValuePercentage().setAccessor(accessor);
        getStartTimestamp().setAccessor(accessor);
        getEndTimestamp().setAccessor(accessor);
        if (!ServerStudioUtils.versionEqualOrGreater(accessor.getSession().getServerVersion(), decodeText(""))) {
            // This only hides the checkbox. Nothing shown here makes it visible again, so binding
            // the same page to a newer server later leaves it hidden.
            getDeleteOldDataCheckBox().setVisible(false);
        }
    }

    /**
     * Copies each editor value into the shared defaults object. If a cast does not match an
     * editor's value type, the ClassCastException stops the copy partway, leaving the earlier
     * setters applied and the later ones not. The two checkbox states are read directly from the
     * components.
     */
    public void performAction() throws Exception {
        MaskingGeneratorDefaults defs = getDefaults();
        defs.setStartInteger((Integer) getStartInteger().getValue());
        defs.setStartIntegerSequence((Integer) getStartIntegerSequence().getValue());
        defs.setStartDate((Date) getStartDate().getValue());
        defs.setEndDate((Date) getEndDate().getValue());
        defs.setEndDecimal((Double) getEndDecimal().getValue());
        defs.setStartDecimal((Double) getStartDecimal().getValue());
        defs.setEndInteger((Integer) getEndInteger().getValue());
        defs.setIncrementIntegerSequence((Integer) getIncrementIntegerSequence().getValue());
        defs.setTotalNumberOgRowsToGenerate((Integer) getTotalNumberOfRows().getValue());
        defs.setStartDateSequence((Date) getStartDateSequence().getValue());
        defs.setStartTimestampSequence((Timestamp) getStartTimestampSequence().getValue());
        defs.setStartTimestamp((Timestamp) getStartTimestamp().getValue());
        defs.setEndTimestamp((Timestamp) getEndTimestamp().getValue());
        defs.setDeleteOldData(getDeleteOldDataCheckBox().isSelected());
        defs.setInsertNullValues(getInsertNullValuesCheckBox().isSelected());
        defs.setNullValuePercentage((Integer) getNullValuePercentage().getValue());
        defs.setStartDecimalSequence((Double) getStartDecimalSequence().getValue());
        defs.setIncrementDecimalSequence((Double) getIncrementDecimalSequence().getValue());
        defs.setRandomCharDataPattern(getRandomCharPattern().getTitle());
    }

    /**
     * Clears the three message labels first, then loads each editor from the shared defaults.
     * Numbers go in as text through String.valueOf, while dates and timestamps are passed as
     * objects, so reopening the page shows whatever performAction last saved.
     */
    public void notifyBeforeDisplay() {
        getFooterLabel().setText(EMPTY_TEXT2);
        getNoteLabel().setText(EMPTY_TEXT2);
        getHeaderHintLabel().setText(EMPTY_TEXT2);
        MaskingGeneratorDefaults defs = getDefaults();
        getStartInteger().setValue(String.valueOf(defs.getStartInteger()));
        getStartIntegerSequence().setValue(String.valueOf(defs.getStartIntegerSequence()));
        getStartDate().setValue(defs.getStartDate());
        getEndDate().setValue(defs.getEndDate());
        getEndDecimal().setValue(String.valueOf(defs.getEndDecimal()));
        getStartDecimal().setValue(String.valueOf(defs.getStartDecimal()));
        getEndInteger().setValue(String.valueOf(defs.getEndInteger()));
        getIncrementIntegerSequence().setValue(String.valueOf(defs.getIncrementIntegerSequence()));
        // The row count is loaded only when it is zero or more. With -1 the field keeps whatever
        // it held, for example a value set earlier through setTotalNumberOfRows; with 500 the
        // field is set to "500".
        if (defs.getTotalNumberOfRowsToGenerate() > -1L) {
            getTotalNumberOfRows().setValue(String.valueOf(defs.getTotalNumberOfRowsToGenerate()));
        }
        getStartDateSequence().setValue(defs.getStartDateSequence());
        getStartTimestampSequence().setValue(defs.getStartTimestampSequence());
        getStartTimestamp().setValue(defs.getStartTimestamp());
        getEndTimestamp().setValue(defs.getEndTimestamp());
        getDeleteOldDataCheckBox().setSelected(defs.isDeleteOldData());
        getInsertNullValuesCheckBox().setSelected(defs.isInsertNullValues());
        getNullValuePercentage().setValue(String.valueOf(defs.getNullValuePercentage()));
        getStartDecimalSequence().setValue(String.valueOf(defs.getStartDecimalSequence()));
        getIncrementDecimalSequence().setValue(String.valueOf(defs.getIncrementDecimalSequence()));
        getRandomCharPattern().setValue(defs.getRandomCharDataPattern());
    }

    /**
     * Returns null for every key; this page exposes no properties.
     */
    public Object getPageProperty(String key) {
        return null;
    }

    /**
     * The given pages are ignored.
     */
    public void setRelativePages(WizardPage[] pages) {
    }

    /**
     * The page supplies no icon of its own.
     */
    public ImageIcon getIcon() {
        return null;
    }

    /**
     * Returns null rather than an array of names.
     */
    public String[] getButtonNames() {
        return null;
    }

    /**
     * Reports every button as visible, whatever button is passed.
     */
    public boolean shouldBeVisible(JButton btn) {
        return true;
    }

    /**
     * Going back needs no preparation here and never throws.
     */
    public void allowToGoBack() throws Exception {
    }

    /**
     * Returns false regardless of what the editors hold.
     */
    public boolean canProceed() {
        return false;
    }

    public JLabel getNoteLabel() {
        return noteLabel;
    }

    protected JLabel getFooterLabel() {
        return footerLabel;
    }

    /**
     * Each section panel is created once in the constructor, so every call returns the same
     * object.
     */
    public JPanel getRangePanel() {
        return rangePanel;
    }

    public JPanel getSequencePanel() {
        return sequencePanel;
    }

    public JPanel getHeaderPanel() {
        return headerPanel;
    }

    /**
     * Boxes the count into a Long for the editor. A later notifyBeforeDisplay replaces it whenever
     * the defaults hold a count of zero or more.
     */
    public void setTotalNumberOfRows(long numberOfRows) {
        getTotalNumberOfRows().setValue(new Long(numberOfRows));
    }

    // XOR-decodes the text with a repeating five-value key
    private static String decodeText(String encoded) {
        // toCharArray returns a copy, so the argument string is left untouched; a null argument
        // throws NullPointerException here.
        char[] arrayOfChar = encoded.toCharArray();
        int length = arrayOfChar.length;
        int i1 = 0;
        while (i1 < length) {
            int key;
            // The key depends on the character index modulo 5, so it repeats every five
            // characters; for example, index 7 gives 7 % 5 = 2 and key 86, and index 10 gives 0
            // and key 123.
            switch (i1 % 5) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 54;
                    break;
            }
            // XOR with the same key is its own inverse, so running this method over its own output
            // restores the input. Every key is below 128, so only the low seven bits of each char
            // can change.
            arrayOfChar[i1] = (char) (arrayOfChar[i1] ^ key);
            i1++;
        }
        return new String(arrayOfChar);
    }
}
