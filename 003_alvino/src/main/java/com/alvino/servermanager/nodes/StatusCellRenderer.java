/*
 * Renders the status column of ScriptExportDialog as the base renderer's text plus an icon. With
 * SessionNode.disabled false, a value equal to the dialog's success status gets the enabled icon
 * and one equal to the failure status gets the disabled icon, while any other value gets no icon.
 * Both icons are looked up by name at construction from a two-entry string table that the static
 * initializer fills.
 */
package com.alvino.servermanager.nodes;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class StatusCellRenderer
        extends
            DefaultTableCellRenderer {
    Icon enabledIcon;
    Icon disabledIcon;
    private final ScriptExportDialog callee;
    static {
        // strings has no initializer of its own, so this assignment is what the constructor's icon
        // lookups depend on.
        String decoded[] = new String[2];
        decoded[0] = unscramble("".toCharArray());
        decoded[1] = unscramble("".toCharArray());
        strings = decoded;
    }

    StatusCellRenderer(ScriptExportDialog caller) {
        super();

        callee = caller;
        // Each renderer resolves its own icons, using entry 1 for enabled and entry 0 for
        // disabled.
        this.enabledIcon = com.alvino.ifxstudio.util.IconLoader.getIcon(strings[1]);
        this.disabledIcon = com.alvino.ifxstudio.util.IconLoader.getIcon(strings[0]);
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        boolean show_disabled = com.alvino.servermanager.nodes.SessionNode.disabled;
        // Text, colors and border come from the base renderer; only the icon is decided below.
        JLabel component = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        try {
            // equals is called on the status constant, so a null cell value compares false.
            boolean check = com.alvino.servermanager.nodes.ScriptExportDialog.successStatus.equals(value);
            if (!show_disabled) {
                if (check) {
                    component.setIcon(enabledIcon);
                    if (!show_disabled) {
                        return component;
                    }
                }
                check = com.alvino.servermanager.nodes.ScriptExportDialog.failureStatus.equals(value);
            }
            if (check) {
                component.setIcon(disabledIcon);
                if (!show_disabled) {
                    return component;
                }
            }
            // Clears the icon for non-matching values, because the base renderer reuses one label
            // for every cell and it would otherwise keep the previous cell's icon.
            component.setIcon(null);
        } catch (Exception ex) {
            // Any exception during the checks leaves the disabled icon shown.
            component.setIcon(disabledIcon);
        }
        return component;
    }

    // Decodes a string literal by XOR-ing every character with a five-value key cycle
    private static String unscramble(char buffer[]) {
        int i = 0;
        while (i < buffer.length) {
            // Remainders 0 to 4 use the characters '|', '_', '7', 'x' and '5' as keys, so position
            // 6 uses '_'.
            buffer[i] = (char) (buffer[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? '5' : 'x' : '7' : '_' : '|'));
            i++;
        }

        return (new String(buffer)).intern();
    }

    private static String strings[];

}
