/*
 * Swing editor for a parameter group that shows a check box and a text field and works only on the
 * group's first item. groupActivated reads that item: a value that parses to a positive integer
 * ticks the box and shows the value, and anything else unticks it and shows a fixed text.
 * applyChanges, also run by groupDeactivated, writes back an empty string when the box is off and
 * the field text otherwise. If setValue throws, it falls back to the item's default.
 * onCheckToggled enables the field only while the box is ticked.
 */
package com.alvino.dataeditor;

import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.ParameterGroup;
import com.alvino.ifxstudio.api.config.ParameterGroupEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ParameterTextPanel extends JPanel implements ParameterGroupEditor {

    /**
     * Any exception from jbInit is printed, and the panel keeps whatever layout was built before
     * the failure.
     */
    public ParameterTextPanel() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    TitledBorder borderTitle;
    JPanel contentPanel = new JPanel();
    BorderLayout borderLayout = new BorderLayout();
    GridBagLayout contentLayout = new GridBagLayout();
    JPanel inputPanel = new JPanel();
    JTextField valueField = new JTextField();
    JCheckBox enabledCheckBox = new JCheckBox();
    GridBagLayout inputLayout = new GridBagLayout();

    /**
     * The input panel fills the content panel horizontally, anchored top-left. The box sits in
     * grid column 0 and the field in column 1, each with 5-pixel top and bottom insets.
     */
    private void jbInit() throws Exception {
        borderTitle = new TitledBorder("");
        setLayout(borderLayout);
        contentPanel.setLayout(contentLayout);
        valueField.setMinimumSize(new Dimension(50, 20));
        valueField.setPreferredSize(new Dimension(50, 20));
        valueField.setText(decodeText(""));
        enabledCheckBox.setText(decodeText(""));
        enabledCheckBox.addActionListener(new EditorActionListener(this));
        // setSelected does not fire an ActionEvent, so this call leaves the field's enabled state
        // unchanged.
        enabledCheckBox.setSelected(true);
        inputPanel.setBorder(BorderFactory.createEtchedBorder());
        inputPanel.setLayout(inputLayout);
        add(contentPanel, decodeText(""));
        contentPanel.add(inputPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        inputPanel.add(enabledCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        inputPanel.add(valueField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
    }

    @Override
    public JComponent component() {
        return this;
    }

    @Override
    public void groupActivated(ParameterGroup group) {
        ConfigurationParameter[] parameters = group.getItems();
        int pageCount = 0;
        try {
            // An empty group (index error) or a non-numeric value is caught and leaves pageCount
            // at 0. For example "3" ticks the box, while "0", "-1" or "abc" untick it.
            pageCount = Integer.parseInt(parameters[0].convertToString());
        } catch (Exception e) {
            //errors cause pageCount to default to 0
            e.printStackTrace();
        }
        if (pageCount > 0) {
            enabledCheckBox.setSelected(true);
            valueField.setText(parameters[0].convertToString());
        } else {
            enabledCheckBox.setSelected(false);
            valueField.setText(decodeText(""));
        }
    }

    @Override
    public void groupDeactivated(ParameterGroup group) {
        // Leaving the group commits the current box and field state, so switching groups saves
        // edits without a separate apply.
        applyChanges(group);
    }

    @Override
    public void applyChanges(ParameterGroup group) {
        ConfigurationParameter[] parameters = group.getItems();
        try {
            // the parameter is cleared when the check box is off
            if (!enabledCheckBox.isSelected()) {
                parameters[0].setValue("");
            } else {
                parameters[0].setValue(valueField.getText());
            }
        } catch (Exception e) {
            // Errors from the fallback itself are swallowed, leaving the item as it was.
            try {
                // fall back to the default value
                parameters[0].setValue(parameters[0].defaultValue());
            } catch (Exception e2) {
            }
        }
    }

    @Override
    public void cancelChanges(ParameterGroup configurationGroup) {
        // not available
    }

    void onCheckToggled(ActionEvent e) {
        if (enabledCheckBox.isSelected()) {
            valueField.setEnabled(true);
        } else {
            valueField.setEnabled(false);
        }
    }

    /**
     * XORs each character with one of five fixed values chosen by index modulo 5; applying it
     * twice restores the input.
     */
    private static String decodeText(String text) {
        char[] data = text.toCharArray();
        final int length = data.length;
        for (int i = 0; i < length; ++i) {
            switch (i % 5) {
                case 0: {
                    data[i] ^= 0x60;
                    break;
                }
                case 1: {
                    data[i] ^= 0x51;
                    break;
                }
                case 2: {
                    data[i] ^= 0x4f;
                    break;
                }
                case 3: {
                    data[i] ^= 0x26;
                    break;
                }
                default: {
                    data[i] ^= 0x31;
                    break;
                }
            }
        }
        return(new String(data));
    }

}
