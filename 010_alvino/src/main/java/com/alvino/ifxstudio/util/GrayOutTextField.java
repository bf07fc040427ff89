package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.GUIDefaults;

import java.awt.Dimension;

import javax.swing.JTextField;

/**
 * A extension of JTextField that sets the field height for windows large font.
 */
public class GrayOutTextField extends JTextField {

    int fieldHeight = 21;

    public GrayOutTextField() {
        // only set the field height when windows large font is in use
        if (GUIDefaults.isWindowsLargeFont()) {
            fieldHeight = GUIDefaults.getFieldHeight();
        }
    }

    public GrayOutTextField(String text) {
        super(text);
    }

    public GrayOutTextField(int cols) {
        super(cols);
    }

    private void refreshAppearance() {
    }

    public void setEditable(boolean b) {
        super.setEditable(b);
        refreshAppearance();
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        refreshAppearance();
    }

    public void updateUI() {
        super.updateUI();
        refreshAppearance();
    }

    public void setMinimumSize(Dimension d) {
        if (fieldHeight > 21) {
            d.setSize(d.width, fieldHeight);
        }
        super.setMinimumSize(d);
    }

    public void setPreferredSize(Dimension d) {
        if (fieldHeight > 21) {
            d.setSize(d.width, fieldHeight);
        }
        super.setPreferredSize(d);
    }
}
