/*
 * On a double click, puts a label built from a fixed text into a combo box editor and then fires
 * the target's action. The text is built once, when the class loads, and shared by every instance.
 */
package com.alvino.qbuild.gui;

import com.alvino.qbuild.model.Label;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.plaf.basic.BasicComboBoxEditor;

class ComboItemClickListener extends MouseAdapter {
    private final ActionTarget actionTarget;
    private final BasicComboBoxEditor editor;
    private static String labelText;

    static {
        // decodes the obfuscated string constant
        char[] chars = "".toCharArray();
        int index = 0;
        // Each character is XORed with one of five keys picked by its index modulo 5; for example,
        // index 7 gives 7 % 5 = 2 and so uses key 9, and the cycle repeats every five characters.
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        labelText = new String(chars).intern();
    }

    ComboItemClickListener(ActionTarget treePanel, BasicComboBoxEditor editor) {
        this.actionTarget = treePanel;
        this.editor = editor;
    }

    public void mouseClicked(MouseEvent event) {
        // Exactly two clicks are needed; with Config.flag 0 the click must also come from button
        // 1, and with any other flag value any button counts.
        if (event.getClickCount() == 2 && (Config.flag != 0 || event.getButton() == 1)) {
            Label label = new Label(labelText);
            editor.setItem(label);
            // The editor item is set first so the target sees the new label; the target receives a
            // null event, so its handler cannot read a source or command from it.
            actionTarget.actionPerformed(null);
        }
    }
}
