/*
 * Renders a table cell with the default text, then adds an icon showing whether the row's
 * LoadTestScript is enabled. It fetches the script through the model's column -1 and picks one of
 * two icons that are loaded once per renderer.
 */
package com.alvino.loadtest;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class StatusIconRenderer extends DefaultTableCellRenderer {

    Icon inactiveIcon = IconLoader.loadIcon(decryptString(""));
    Icon activeIcon = IconLoader.loadIcon(decryptString(""));

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The renderer component is reused across cells, so when no script is found the icon set
        // for the previous cell stays in place.
        LoadTestScript script = (LoadTestScript)table.getValueAt(row, -1);
        if(script != null)
            setIcon(script.getEnabled() ? activeIcon : inactiveIcon);
        return this;
    }

    private static String decryptString(String s) {
        char ac[] = s.toCharArray();
        int j = ac.length;
        int i = 0;
        while (i < j) {
			// Each character is XORed with a key chosen by its index modulo 5.
			ac[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? '\032' :
				'A' : 'R' : '@' : '\b';
			i++;
        }
        return new String(ac);
    }
}
