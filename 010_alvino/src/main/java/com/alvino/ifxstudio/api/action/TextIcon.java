/*
 * Holds a text label and an icon together in two public, mutable fields.
 */
package com.alvino.ifxstudio.api.action;

import javax.swing.Icon;

public class TextIcon {
    public String text;
    public Icon icon;


    public TextIcon(String text, Icon icon) {
        this.text = text;
        this.icon = icon;
    }
}
