/*
 * Lays out a check box, a spin field and a label in one row and keeps them in step with a
 * WizardModel's limit settings. The controls are filled from the model when the panel is built,
 * and saveToModel writes their values back.
 */
package com.alvino.updatestats.wizard;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.util.SpinEditField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class SpinOptionPanel extends JPanel {
    private WizardModel model;
    private SpinEditField spinField;
    private JCheckBox enabledBox;

    SpinOptionPanel(WizardModel model) {
        this.model = model;
        // loadFromModel uses the controls that buildLayout creates, so it must come after
        // buildLayout.
        buildLayout();
        loadFromModel();
    }

    private void loadFromModel() {
        enabledBox.setSelected(model.isLimitEnabled());
        spinField.setValue(model.getLimit());
    }

    private void buildLayout() {
        setLayout(new GridBagLayout());
        
        enabledBox = new JCheckBox(labels[0]);
        add(enabledBox,
            new GridBagConstraints(1, 0, 1, 1, 0.0d, 0.0d,
            17, 0, new Insets(5, 5, 5, 5), 0, 0));

        spinField = new SpinEditField();
        add(spinField,
            new GridBagConstraints(2, 0, 1, 1, 0.0d, 0.0d,
            17, 0, new Insets(5, 5, 5, 5), 0, 0));
        
        add(new JLabel(labels[1]),
            new GridBagConstraints(3, 0, 1, 1, 0.0d, 0.0d,
            17, 0, new Insets(5, 5, 5, 5), 0, 0));
        
        // The spin field's width follows the font scale, so a scale of 1.5 gives 120 pixels at the
        // standard field height. Setting the minimum size as well keeps the layout from shrinking
        // the field below that width.
        int height = GUIDefaults.getFieldHeight();
        float scale = GUIDefaults.getFontScaleFactor();
        spinField.setPreferredSize(
            new Dimension((int) (80F * scale), height));
        spinField.setMinimumSize(
            new Dimension((int) (80F * scale), height));
    }

    public void saveToModel() throws Exception {
        // parseInt throws on empty or non-numeric text, and on such input neither the limit nor
        // the enabled flag is saved, because the limit is written first.
        model.setLimit(Integer.parseInt(spinField.getText().trim()));
        model.setLimitEnabled(enabledBox.isSelected());
    }

    private static final String[] labels = {"", ""};
}
