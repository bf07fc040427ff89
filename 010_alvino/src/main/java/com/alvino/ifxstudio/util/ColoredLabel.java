package com.alvino.ifxstudio.util;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * A label that carries the color of the login profile it stands for.
 */
public class ColoredLabel extends JLabel {

    private Color loginColor;

    public void setLoginColor(Color color) {
        loginColor = color;
    }

    public Color getLoginColor() {
        return loginColor;
    }
}
