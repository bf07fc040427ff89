/*
 * Abstract base for an environment variable: it holds the name, a type code, a localized
 * description and two URL flags, and subclasses supply validate and may override getDefaultValue.
 * A Swing editor from createEditor is filled by putValue and read back by pickValue, which
 * validates the text it returns.
 */
package com.alvino.ifxstudio.informix.env;

import com.alvino.ifxstudio.GUIDefaults;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Base class for system variables.
 */
public abstract class EnvironmentVariable {
    /**
     * Type codes passed to the constructor and returned by getType.
     */
    public static final int BOOLEAN = 1;
    public static final int INTEGER = 2;
    public static final int STRING = 3;
    public static final int CHOICE = 4;
    public static final int OTHER = 5;

    protected String name;
    protected String description;
    protected int type;
    protected boolean urlOnly;
    protected boolean urlAndProps;

    public EnvironmentVariable(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    protected void setDescription(String value) {
        description = value;
    }

    /**
     * Package-private, so only classes in this package can change the flag after construction.
     */
    void setURLOnly(boolean value) {
        urlOnly = value;
    }

    public boolean isURLOnly() {
        return urlOnly;
    }

    void setUrlAndProps(boolean value) {
        urlAndProps = value;
    }

    public boolean isUrlAndProps() {
        return urlAndProps;
    }

    public String getDefaultValue() {
        return null;
    }

    public abstract void validate(String value) throws Exception;

    /**
     * Both widths scale with the font factor, and the cast truncates. For example, a factor of 1.5
     * gives a minimum width of 94 (from 94.5) and a preferred width of 300.
     */
    public JComponent createEditor() {
        JTextField jtf = new JTextField();
        int h = GUIDefaults.getFieldHeight();
        jtf.setMinimumSize(new Dimension((int) (GUIDefaults.getFontScaleFactor() * 63), h));
        jtf.setPreferredSize(new Dimension((int) (GUIDefaults.getFontScaleFactor() * 200), h));
        return jtf;
    }

    /**
     * Empty text returns null without calling validate. Editors that are not text components also
     * return null. An exception from validate propagates to the caller.
     */
    public String pickValue(JComponent editor) throws Exception {
        if (editor instanceof JTextComponent) {
            JTextComponent jtf = (JTextComponent) editor;
            String text = jtf.getText();
            if (text.length() == 0) return null;
            validate(text);
            return text;
        }
        return null;
    }

    public void putValue(JComponent editor, String value) throws Exception {
        if (editor instanceof JTextComponent) {
            JTextComponent jtf = (JTextComponent) editor;
            // Null is written as empty text, which pickValue would read back as null.
            if (value == null) value = "";
            jtf.setText(value);
        }
    }

    /**
     * Prefixes the name with a dollar sign, so a variable named X yields "$X".
     */
    public String getParameterName() {
        return "$" + name;
    }
}
