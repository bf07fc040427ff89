package com.alvino.regraph.util;

import com.alvino.ifxstudio.api.reference.ReferenceAnalyzer;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The settings of a reference graph to be built: how many levels are analyzed
 * and in which direction the references are followed.
 */
public class SettingsPanel extends JPanel {

    JSpinner depthSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 99, 1));
    JComboBox typeCombo = new JComboBox(new Integer[] {
            new Integer(ReferenceAnalyzer.GRAPH_TYPE_EVERYTHING),
            new Integer(ReferenceAnalyzer.GRAPH_TYPE_OUTGOING),
            new Integer(ReferenceAnalyzer.GRAPH_TYPE_INCOMING)});

    public SettingsPanel() {
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(depthSpinner);
        add(typeCombo);
    }

    /**
     * @return the number of levels to be analyzed
     */
    public int getDepth() {
        return ((Number) depthSpinner.getValue()).intValue();
    }

    /**
     * @return one of the ReferenceAnalyzer.GRAPH_TYPE_XXX constants
     */
    public int getFilterType() {
        return ((Integer) typeCombo.getSelectedItem()).intValue();
    }
}
