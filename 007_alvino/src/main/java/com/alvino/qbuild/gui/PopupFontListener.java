/*
 * When a popup menu is about to appear, records it on the editor panel and, if Windows large fonts
 * are in use, gives the panel's font target a named plain font one point larger than the system
 * font size. The hide and cancel callbacks do nothing.
 */
package com.alvino.qbuild.gui;

import com.alvino.ifxstudio.GUIDefaults;

import java.awt.Font;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupFontListener implements PopupMenuListener {
    private final EditorPanel owner;
    /**
     * The font name is built once at class load by XORing each character with one of five keys
     * picked by index modulo 5.
     */
    private static String fontName;

    static {
        // decodes the obfuscated string constant
        char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        fontName = new String(chars).intern();
    }

    PopupFontListener(EditorPanel owner) {
        this.owner = owner;
    }

    /**
     * With ObjectCell.flag 0, the instanceof test only decides whether the menu is recorded, and
     * GUIDefaults.isWindowsLargeFont() then decides the font. With any other flag value, the
     * instanceof result alone decides it.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
        boolean largeFont = event.getSource() instanceof JPopupMenu;
        if (ObjectCell.flag == 0) {
            if (largeFont) {
                EditorPanel.setPopupMenu(this.owner, (JPopupMenu) event.getSource());
            }
            largeFont = GUIDefaults.isWindowsLargeFont();
        }
        if (largeFont) {
            // Style 0 is Font.PLAIN; for example, a system font size of 12 gives a 13-point font.
            EditorPanel.getFontTarget(this.owner).setFont(new Font(fontName, 0, GUIDefaults.getSystemFontSize() + 1));
        }
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
    }

    public void popupMenuCanceled(PopupMenuEvent event) {
    }
}
