package com.alvino.ifxstudio.util;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

/**
 * The arrows of a spinner field: a spinner whose value counts the steps
 * clicked since it was last set.
 */
public class SpinnerProxy {

    private final JSpinner spinner = new JSpinner(new SpinnerNumberModel(new Integer(0), null, null, new Integer(1)));

    public JComponent getComponent() {
        return spinner;
    }

    public void setEditor(JComponent editor) {
        spinner.setEditor(editor);
    }

    public void addChangeListener(ChangeListener listener) {
        spinner.addChangeListener(listener);
    }

    public int getValue() {
        return ((Number) spinner.getValue()).intValue();
    }

    public void setValue(int value) {
        spinner.setValue(new Integer(value));
    }
}
