/*
 * Builds a two-column form for the active parameter group, with a label and a text field for each
 * item, and on apply writes each field's text back to its item through setValue. fields runs
 * parallel to the group's items, so the group should keep the same items between activation and
 * apply.
 */
package com.alvino.ifxstudio.fonts;

import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.ParameterGroup;
import com.alvino.ifxstudio.api.config.ParameterGroupEditor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the folders of the folder options: one text field a folder.
 */
public class FolderOptionsEditor implements ParameterGroupEditor {

    private final JPanel panel = new JPanel(new GridBagLayout());
    private JTextField[] fields;

    public JComponent component() {
        return panel;
    }

    public void groupActivated(ParameterGroup group) {
        ConfigurationParameter[] items = group.getItems();
        panel.removeAll();
        // The fields are recreated on each activation after removeAll, so stale labels and fields
        // never stay in the form.
        fields = new JTextField[items.length];
        for (int i = 0; i < items.length; i++) {
            fields[i] = new JTextField(items[i].convertToString());
            // The label goes in column 0 with no extra width. The field in column 1 gets weight
            // 1.0 and fills horizontally, so it takes any space the panel gains.
            panel.add(new JLabel(items[i].getName()), new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
            panel.add(fields[i], new GridBagConstraints(1, i, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
        }
        panel.revalidate();
    }

    public void groupDeactivated(ParameterGroup group) {
    }

    public void applyChanges(ParameterGroup group) {
        ConfigurationParameter[] items = group.getItems();
        for (int i = 0; fields != null && i < items.length; i++) {
            // Each item is set in its own try, so a text that its parameter rejects is reported
            // and the remaining items are still written.
            try {
                items[i].setValue(fields[i].getText());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelChanges(ParameterGroup group) {
        // Refilling the fields from convertToString drops edits that were never applied.
        groupActivated(group);
    }
}
