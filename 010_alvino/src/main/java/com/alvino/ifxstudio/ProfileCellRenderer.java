/*
 * Renders list entries by first letting a shared DefaultListCellRenderer build the label and then
 * adjusting that label. When the owning controller enables custom labels, LoginProfile entries may
 * show a display name taken from a runtime property. Unselected rows take colors looked up in
 * UIManager, and every row gets the same icon. The icon name, color keys and property key all come
 * from the static strings table, which is filled once at class load before any constructor or
 * render call can use it.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.util.IconLoader;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

final class ProfileCellRenderer implements ListCellRenderer {
    /**
     * Filled once by the static initializer. Index 0 names the icon, 1 and 2 are UIManager color
     * keys, and 3 is the runtime property key read from each profile.
     */
    private static String[] strings;
    /**
     * One shared instance builds the base label for every cell, so each call reuses and overwrites
     * the same JLabel.
     */
    protected DefaultListCellRenderer defaultRenderer;
    protected ImageIcon icon;
    /**
     * Consulted on every render, so a change to its custom label setting takes effect at the next
     * repaint.
     */
    private final ActionController2 owner;

    // XOR-decodes the obfuscated string constants with a five-character key
    static {
        String[] strArr = new String[4];
        {
            // Each of the four entries runs the same loop: the character at index i is combined
            // with key character i % 5, so the key repeats every five characters. For example,
            // index 7 uses the third key character.
            char[] chars = "".toCharArray();
            int length = chars.length;
            int i = 0;
            while (i < length) {
                char c;
                switch (i % 5) {
                    case 0:
                        c = '|';
                        break;
                    case 1:
                        c = 'f';
                        break;
                    case 2:
                        c = 'S';
                        break;
                    case 3:
                        c = 'P';
                        break;
                    default:
                        c = '<';
                        break;
                }
                // Overwrites the array in place. XOR with the same key character twice gives back
                // the original character.
                chars[i] = (char) (c ^ chars[i]);
                i++;
            }
            // Interned so that equal results share one String instance.
            strArr[0] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            int length = chars.length;
            int i = 0;
            while (i < length) {
                char c;
                switch (i % 5) {
                    case 0:
                        c = '|';
                        break;
                    case 1:
                        c = 'f';
                        break;
                    case 2:
                        c = 'S';
                        break;
                    case 3:
                        c = 'P';
                        break;
                    default:
                        c = '<';
                        break;
                }
                chars[i] = (char) (c ^ chars[i]);
                i++;
            }
            strArr[1] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            int length = chars.length;
            int i = 0;
            while (i < length) {
                char c;
                switch (i % 5) {
                    case 0:
                        c = '|';
                        break;
                    case 1:
                        c = 'f';
                        break;
                    case 2:
                        c = 'S';
                        break;
                    case 3:
                        c = 'P';
                        break;
                    default:
                        c = '<';
                        break;
                }
                chars[i] = (char) (c ^ chars[i]);
                i++;
            }
            strArr[2] = new String(chars).intern();
        }
        {
            char[] chars = "".toCharArray();
            int length = chars.length;
            int i = 0;
            while (i < length) {
                char c;
                switch (i % 5) {
                    case 0:
                        c = '|';
                        break;
                    case 1:
                        c = 'f';
                        break;
                    case 2:
                        c = 'S';
                        break;
                    case 3:
                        c = 'P';
                        break;
                    default:
                        c = '<';
                        break;
                }
                chars[i] = (char) (c ^ chars[i]);
                i++;
            }
            strArr[3] = new String(chars).intern();
        }
        strings = strArr;
    }

    ProfileCellRenderer(ActionController2 owner) {
        this.owner = owner;
        this.defaultRenderer = new DefaultListCellRenderer();
        // Loads the icon once per renderer; getListCellRendererComponent attaches this same
        // instance to every cell.
        this.icon = IconLoader.getIcon(strings[0]);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The cast relies on DefaultListCellRenderer returning itself, which is a JLabel. At this
        // point its text is the value's default string form and its colors already reflect the
        // selection state.
        JLabel label = (JLabel) this.defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (this.owner.isCustomLabelEnabled()) {
            if ((value instanceof LoginProfile)) {
                // The property must be a String or null, because the cast throws
                // ClassCastException otherwise. A null value leaves the default text in place.
                String displayName = (String) ((LoginProfile) value).getRuntimeProperty(strings[3]);
                if (displayName != null) {
                    label.setText(displayName);
                }
            }
        }
        // Selected cells keep the selection colors set by the default renderer. Only unselected
        // cells get the UIManager colors, and the default renderer sets the colors afresh on its
        // next call.
        if (!isSelected) {
            label.setBackground(UIManager.getColor(strings[1]));
            label.setForeground(UIManager.getColor(strings[2]));
        }
        label.setIcon(this.icon);
        return label;
    }
}
