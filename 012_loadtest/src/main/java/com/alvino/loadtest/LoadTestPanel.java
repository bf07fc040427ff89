/*
 * Swing panel for editing one load-test script: a settings area with a name field, two numeric
 * spinners and a two-entry mode combo, and below it a script editor with open, save and variables
 * buttons. populate copies a LoadTestScript into the controls and decides whether they are
 * enabled; applySettings copies the controls back into a script. Edits to the name, the spinners
 * and the editor, plus mode combo actions, all go through fireChange to the single ActionListener
 * given to setChangeListener, which receives a null event. All controls start disabled and become
 * usable only through setAllEnabled or populate.
 */
package com.alvino.loadtest;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.text.TextEditorChangeListener;
import com.alvino.ifxstudio.api.text.TextEditorEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.SpinEditField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Implements both listener kinds so that document edits in the text fields and changes in the
 * script editor end in the same fireChange call.
 */
public class LoadTestPanel extends JPanel implements DocumentListener, TextEditorChangeListener {
    /**
     * Two-entry model; populate and applySettings map index 1 to a script flag of true and index 0
     * to false.
     */
    DefaultComboBoxModel optionsModel = new DefaultComboBoxModel(
            new String[] { decodeText(""), decodeText("") });
    /**
     * The editor is created once and wrapped once; editorScroll is the component placed in the
     * layout, while scriptEditor holds and returns the text.
     */
    TextEditor scriptEditor = ConfigurationManager.createTextEditor(decodeText(""));
    JComponent editorScroll = ConfigurationManager.makeScrollableEditor(scriptEditor);
    /**
     * Holds at most one listener; setChangeListener replaces any earlier one, and null turns
     * notifications off.
     */
    ActionListener changeListener;
    JPanel settingsPanel = new JPanel();
    GridBagLayout settingsLayout = new GridBagLayout();
    JLabel nameLabel = new JLabel();
    JLabel threadsLabel = new JLabel();
    SpinEditField threadSpin = new SpinEditField();
    SpinEditField loopSpin = new SpinEditField();
    JComboBox modeCombo = new JComboBox();
    JLabel modeLabel = new JLabel();
    JLabel spacerLabel = new JLabel();
    Border panelBorder;
    GridBagLayout mainLayout = new GridBagLayout();
    JPanel lowerPanel = new JPanel();
    Border lowerBorder;
    GridBagLayout lowerLayout = new GridBagLayout();
    JLabel scriptLabel = new JLabel();
    JPanel buttonPanel = new JPanel();
    GridBagLayout buttonLayout = new GridBagLayout();
    JButton openButton = new JButton();
    JButton saveButton = new JButton();
    JLabel gapLabel = new JLabel();
    JButton variablesButton = new JButton();
    JLabel spinLabel = new JLabel();
    GrayOutTextField nameField = new GrayOutTextField();

    /**
     * Components are laid out before listeners are attached, then the editor is made read-only and
     * disabled; exceptions are printed and swallowed, leaving a possibly partial panel.
     */
    public LoadTestPanel() {
        try {
            initComponents();
            addListeners();
            scriptEditor.setEditable(false);
            scriptEditor.getComponent().setEnabled(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void initComponents() throws Exception {
        // Field height is 20 pixels by default; under Windows large fonts it comes from
        // GUIDefaults.getFieldHeight, and both spinners are sized 60 wide by that height.
        int params = 20;
        if (GUIDefaults.isWindowsLargeFont())
            params = GUIDefaults.getFieldHeight();

        panelBorder = BorderFactory.createCompoundBorder(BorderFactory
                .createEtchedBorder(Color.white, new Color(165, 163, 151)), BorderFactory.createEmptyBorder(4, 4,
                        4, 4));
        lowerBorder = BorderFactory.createCompoundBorder(BorderFactory
                .createEtchedBorder(Color.white, new Color(165, 163, 151)), BorderFactory.createEmptyBorder(4, 4,
                        4, 4));
        this.setLayout(mainLayout);
        settingsPanel.setLayout(settingsLayout);
        nameLabel.setText(decodeText(""));
        threadsLabel.setText(decodeText(""));
        threadSpin.setMinimumSize(new Dimension(60, params));
        threadSpin.setPreferredSize(new Dimension(60, params));
        threadSpin.setEnabled(false);
        // The spinners start with empty text rather than a number until populate fills them.
        threadSpin.setText("");
        loopSpin.setMinimumSize(new Dimension(60, params));
        loopSpin.setPreferredSize(new Dimension(60, params));
        loopSpin.setEnabled(false);
        loopSpin.setText("");
        modeLabel.setText(decodeText(""));
        spacerLabel.setText(" ");
        settingsPanel.setBorder(panelBorder);
        modeCombo.setEnabled(false);
        modeCombo.setModel(optionsModel);
        modeCombo.addActionListener(new LoadTestPanel_modeCombo_actionAdapter(this));
        lowerPanel.setBorder(lowerBorder);
        lowerPanel.setLayout(lowerLayout);
        scriptLabel.setText(decodeText(""));
        buttonPanel.setLayout(buttonLayout);
        openButton.setEnabled(false);
        openButton.setText(decodeText(""));
        openButton.addActionListener(new LoadTestPanel_openButton_actionAdapter(this));
        saveButton.setEnabled(false);
        saveButton.setText(decodeText(""));
        saveButton.addActionListener(new LoadTestPanel_saveButton_actionAdapter(this));
        gapLabel.setText(" ");
        variablesButton.setEnabled(false);
        variablesButton.setText(decodeText(""));
        variablesButton.addActionListener(new LoadTestPanel_variablesButton_actionAdapter(this));
        spinLabel.setText(decodeText(""));
        nameField.setEnabled(false);
        editorScroll.setEnabled(false);
        editorScroll.setOpaque(false);
        // The settings panel sits in row 0 and stretches only horizontally. In its grid, row 0
        // holds spinLabel and nameField spanning columns 1 to 3; row 1 holds nameLabel and
        // threadSpin; row 2 holds threadsLabel, loopSpin, modeLabel and modeCombo; spacerLabel in
        // column 4 absorbs spare width.
        this.add(settingsPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
        settingsPanel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        settingsPanel.add(threadsLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 0, 0, 4), 0, 0));
        settingsPanel.add(threadSpin, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        settingsPanel.add(loopSpin, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        settingsPanel.add(modeCombo, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        settingsPanel.add(modeLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 2, 0, 8), 0, 0));
        settingsPanel.add(spacerLabel, new GridBagConstraints(4, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // The lower panel takes all remaining space (weights 1.0 both ways). Inside it,
        // buttonPanel is row 0, scriptLabel row 1 and the editor row 2, the only part that grows
        // vertically; in buttonPanel, open, save and variables fill columns 0 to 2 and gapLabel in
        // column 4 absorbs spare width.
        this.add(lowerPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 4, 4, 4), 0, 0));
        lowerPanel.add(scriptLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 0, 2, 0), 0, 0));
        lowerPanel.add(buttonPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(openButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0));
        buttonPanel.add(saveButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0));
        lowerPanel.add(editorScroll, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(gapLabel, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(variablesButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0));
        settingsPanel.add(spinLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        settingsPanel.add(nameField, new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Called after initComponents, so the setText calls made while building the layout happen
     * before these listeners exist.
     */
    protected void addListeners() {
        loopSpin.getDocument().addDocumentListener(this);
        threadSpin.getDocument().addDocumentListener(this);
        scriptEditor.addChangeListener(this);
        nameField.getDocument().addDocumentListener(this);
    }

    void setChangeListener(ActionListener al) {
        changeListener = al;
    }

    /**
     * Passes a null event, so a receiving listener cannot read a source or command from it.
     */
    protected void fireChange() {
        if (changeListener != null)
            changeListener.actionPerformed(null);

    }

    public void insertUpdate(DocumentEvent e) {
        fireChange();
    }

    public void removeUpdate(DocumentEvent e) {
        fireChange();
    }

    public void changedUpdate(DocumentEvent e) {
        fireChange();
    }

    /**
     * Enables or disables every editing control together; the editor scroll is made opaque exactly
     * when the controls are disabled, and invalidate plus repaint refresh the changed look.
     */
    public void setAllEnabled(boolean b) {
        nameField.setEnabled(b);
        loopSpin.setEnabled(b);
        modeCombo.setEnabled(b);
        threadSpin.setEnabled(b);
        scriptEditor.setEditable(b);
        scriptEditor.getComponent().setEnabled(b);
        editorScroll.setOpaque(!b);
        openButton.setEnabled(b);
        saveButton.setEnabled(b);
        variablesButton.setEnabled(b);
        invalidate();
        repaint();
    }

    public void populate(LoadTestScript script, boolean locked) {
        // EntryEditorDialog.flagBits decides how the lock is read: with 0, a non-null script is
        // editable when locked is false; otherwise it is editable when locked is true. A null
        // script always leaves the controls disabled. Example: a script with locked false gives
        // active true when flagBits is 0 and false when it is 1.
        int ifxStudio = EntryEditorDialog.flagBits;
        boolean active;
        if (script != null) {
            active = locked;
            if (ifxStudio == 0)
                active = !active;
        } else
            active = false;

        boolean activeEdit = active;
        nameField.setEnabled(activeEdit);
        openButton.setEnabled(activeEdit);
        saveButton.setEnabled(activeEdit);
        threadSpin.setEnabled(activeEdit);
        loopSpin.setEnabled(activeEdit);
        modeCombo.setEnabled(activeEdit);
        variablesButton.setEnabled(activeEdit);
        scriptEditor.setEditable(activeEdit);
        scriptEditor.getComponent().setEnabled(activeEdit);
        // With flagBits 0 the scroll is opaque when editing is off, the same as setAllEnabled;
        // otherwise opacity follows activeEdit directly.
        boolean ifxSetting = activeEdit;
        if (ifxStudio == 0)
            ifxSetting = !ifxSetting;

        editorScroll.setOpaque(ifxSetting);
        // With flagBits 0 and a script, the fields are filled and the method returns before any
        // clearing. With flagBits 0 and no script, the fields are emptied, the combo is reset to
        // index 0 and the editor is cleared. With any other flagBits, only the editor is cleared
        // and the other fields keep their previous values.
        if (ifxStudio == 0) {
            if (script != null) {
                nameField.setText(script.getName());
                threadSpin.setValue(script.getLevel());
                loopSpin.setValue(script.getCount());
                boolean selected = script.getFlag();
                if (ifxStudio == 0)
                    if (selected)
                        selected = true;

                // A true flag selects index 1 and false selects index 0, which is the reverse of
                // the mapping in applySettings.
                modeCombo.setSelectedIndex(selected ? 1 : 0);
                scriptEditor.setText(script.getText());
                // After the text is replaced, the caret is moved to position 0.
                scriptEditor.setCaretPosition(0);
                if (ifxStudio == 0)
                    return;
            }
            nameField.setText("");
            threadSpin.setText("");
            loopSpin.setText("");
            modeCombo.setSelectedIndex(0);
        }
        scriptEditor.setText("");
    }

    public void editorChanged(TextEditorEvent e) {
        fireChange();
    }

    public TextEditor getScriptEditor() {
        return scriptEditor;
    }

    /**
     * Writes every control into the given script, which must not be null because it is used at
     * once. The spinner values are cast to int, and mode index 1 becomes a true flag.
     */
    public void applySettings(LoadTestScript script) {
        script.setName(nameField.getText());
        script.setLevel((int) threadSpin.getValue());
        script.setCount((int) loopSpin.getValue());
        script.setFlag(modeCombo.getSelectedIndex() == 1);
        script.setText(scriptEditor.getText());
    }

    /**
     * Reacts only to events whose source is modeCombo.
     */
    void onModeChanged(ActionEvent e) {
        if (e.getSource() == modeCombo)
            fireChange();

    }

    /**
     * The file comes from LoadTestModule.browseScriptOpen; null means nothing was chosen and
     * nothing changes. If the read fails, a dialog shows the path and the exception message, and
     * the editor keeps its old text.
     */
    void onOpenScript(ActionEvent e) {
        File openScript = LoadTestModule.browseScriptOpen();
        if (openScript != null)
            try {
                String text = ServerStudioUtils.readString(openScript);
                scriptEditor.setText(text);
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this,
                        new StringBuffer().append(decodeText("")).append(openScript.getAbsolutePath())
                                .append(decodeText("")).append(ex.getMessage()).toString());
            }
    }

    /**
     * The target comes from LoadTestModule.browseScriptSave; null skips saving. PrintStream does
     * not throw IOException from print, so the catch mainly sees errors from opening the file or
     * closing fos; the message dialog shows the path and the error text.
     */
    void onSaveScript(ActionEvent e) {
        File saveScript = LoadTestModule.browseScriptSave();
        if (saveScript != null) {
            try {
                FileOutputStream fos = new FileOutputStream(saveScript);
                PrintStream ps = new PrintStream(fos);
                ps.print(scriptEditor.getText());
                ps.close();
                fos.close();
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this,
                        new StringBuffer().append(decodeText("")).append(saveScript.getAbsolutePath())
                                .append(decodeText("")).append(ex.getMessage()).toString());
            }
        }
    }

    /**
     * Builds a temporary script from the current controls and hands its blocks to
     * EntryEditorDialog in the current frame. Only when the dialog returns true are the blocks
     * replaced, the editor text rebuilt from the script and a change fired; on false the editor is
     * left as it was.
     */
    void onEditVariables(ActionEvent e) {
        LoadTestScript script = new LoadTestScript();
        applySettings(script);
        Vector entries = script.getBlocks();
        if (EntryEditorDialog.editEntries(entries, StudioApplication.getCurrentFrame())) {
            script.replaceBlocks(entries);
            scriptEditor.setText(script.getText());
            fireChange();
        }
    }

    // XORs each character with a five-value rotating key
    private static String decodeText(String text) {
        char[] chars = text.toCharArray();
        int len = chars.length;
        int i = 0;
        while (i < len) {
            int intKey;
            switch (i % 5) {
                case 0:
                    intKey = 18;
                    break;
                case 1:
                    intKey = 82;
                    break;
                case 2:
                    intKey = 86;
                    break;
                case 3:
                    intKey = 43;
                    break;
                default:
                    intKey = 46;
            }
            // Same XOR scheme with this file's own keys; for example index 8 gives 8 % 5 = 3 and
            // key 43, and applying it twice returns the input.
            chars[i] = (char) (chars[i] ^ intKey);
            i++;
        }
        return new String(chars);
    }
}
