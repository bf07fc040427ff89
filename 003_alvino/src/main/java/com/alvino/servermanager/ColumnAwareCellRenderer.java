/*
 * Picks a renderer for each table cell. Columns whose header matches one of two fixed names,
 * ignoring case, get the string or date renderer. Other cells holding a Double get the number
 * delegate, and everything else falls back to the inherited database-object rendering. The name
 * checks run before the type check, so a Double in a matched column still goes to the string or
 * date renderer.
 */
package com.alvino.servermanager;

import java.awt.Component;

import javax.swing.JTable;

class ColumnAwareCellRenderer extends DatabaseObjectCellRenderer {
    CellRendererDelegate numberRenderer = new CellRendererDelegate();
    StringCellRenderer stringRenderer = new StringCellRenderer();
    private DateCellRenderer dateRenderer = new DateCellRenderer();

    /**
     * Entry 0 selects the date renderer and entry 1 the string renderer; both are computed once,
     * when the class loads.
     */
    private static final String [] columnNames = new String[] {decode(""), decode("")};

    @Override
    public Component getTableCellRendererComponent(JTable jTable, Object object, boolean selected, boolean hasFocus, int row, int column) {
        // The header is read from the table for each cell, and entry 1 is tested before entry 0,
        // so if both names matched, the string renderer would win.
        if (columnNames[1].equalsIgnoreCase(jTable.getColumnName(column))) {
            return stringRenderer.getTableCellRendererComponent(jTable, object, selected, hasFocus, row, column);
        } else if (columnNames[0].equalsIgnoreCase(jTable.getColumnName(column))) {
            return dateRenderer.getTableCellRendererComponent(jTable, object, selected, hasFocus, row, column);
        } else if (object instanceof Double) {
            return numberRenderer.getTableCellRendererComponent(jTable, object, selected, hasFocus, row, column);
        } else {
            return super.getTableCellRendererComponent(jTable, object, selected, hasFocus, row, column);
        }
    }

    // Decodes an obfuscated string constant.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters by position; index 7, for example, uses 7 % 5
            // = 2 and so key 121.
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 60;
                    break;
            }
            // XOR is its own inverse, so applying the same key again gives back the input
            // character.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
