/*
 * Builds a column of check boxes, one for each boolean parameter of the active group, and writes
 * their ticks back on apply. boxes runs parallel to the group's items, with null wherever an item
 * is not a BooleanParameter.
 */
package com.alvino.ifxstudio.fonts;

import com.alvino.ifxstudio.api.config.BooleanParameter;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.ParameterGroup;
import com.alvino.ifxstudio.api.config.ParameterGroupEditor;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Edits the switches of the explorer options: one check box a switch.
 */
public class ColorRegistry implements ParameterGroupEditor {

    /**
     * A GridLayout with 0 rows and 1 column stacks any number of boxes vertically.
     */
    private final JPanel panel = new JPanel(new GridLayout(0, 1));
    private JCheckBox[] boxes;

    public JComponent component() {
        return panel;
    }

    public void groupActivated(ParameterGroup group) {
        ConfigurationParameter[] items = group.getItems();
        // Removes the boxes of an earlier activation so they don't pile up in the panel.
        panel.removeAll();
        boxes = new JCheckBox[items.length];
        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof BooleanParameter) {
                boxes[i] = new JCheckBox(items[i].getName(), ((BooleanParameter) items[i]).boolValue());
                panel.add(boxes[i]);
            }
        }
        panel.revalidate();
    }

    public void groupDeactivated(ParameterGroup group) {
    }

    public void applyChanges(ParameterGroup group) {
        ConfigurationParameter[] items = group.getItems();
        // Before any activation boxes is null and nothing is written. Null entries mark
        // non-boolean items and are skipped, so the cast below only meets items that got a box.
        for (int i = 0; boxes != null && i < items.length; i++) {
            if (boxes[i] != null) {
                ((BooleanParameter) items[i]).setValue(boxes[i].isSelected());
            }
        }
    }

    public void cancelChanges(ParameterGroup group) {
        // Rebuilding from the group's stored values discards ticks that were never applied.
        groupActivated(group);
    }
}
