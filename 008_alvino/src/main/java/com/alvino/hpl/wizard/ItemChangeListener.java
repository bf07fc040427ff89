/*
 * Reacts to the table-name combo for the current row. A TableDefinition selection locks the combo
 * and stores the definition on the row under decoded alias keys. Typed text instead renames the
 * row's existing table definition. Editors are applied before the change, and the control state
 * and then the view are refreshed after it.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.dbtools.ConfigRow;
import com.alvino.hpl.model.TableDefinition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemChangeListener implements ActionListener {

    private final ColumnSelectionPage panel;

    ItemChangeListener(ColumnSelectionPage panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        Object sel = panel.tableNameCombo.getSelectedItem();

        ConfigRow cfg = ColumnSelectionPage.currentRowOf(panel);
        // Editor values are written to the row before the selection is stored.
        ColumnSelectionPage.applyEditorsOf(panel);
        // A picked TableDefinition replaces the stored definition, while free text only renames
        // it.
        if (sel instanceof TableDefinition) {
            panel.tableNameCombo.setEditable(false);
            TableDefinition td = (TableDefinition) sel;
            cfg.putAlias(decodeString(""), decodeString(""));
            cfg.putAliasedValue(decodeString(""), td);
        } else if (sel != null) {
          // editable combo: free-form name
          cfg.putAlias(decodeString(""), decodeString(""));
          TableDefinition td = cfg.getTableDefinition();
          // Typed text is applied only when the row already has a definition; otherwise it is
          // dropped. The cast relies on an editable combo yielding a String.
          if (td != null)
            td.setName((String) sel);
        }
        // This runs for every selection, including null, always before the view refresh.
        ColumnSelectionPage.updateControlStateOf(panel);
        ColumnSelectionPage.refreshViewOf(panel);
    }

    // XORs each char with a repeating five-value key
    private static String decodeString(String encoded) {
    	// Zero-length input returns here untouched.
    	if (encoded.length() == 0) return encoded;
        char[] ptr = encoded.toCharArray();
        int n = ptr.length;
        int k = 0;
        int state;
        if (n <= 1)
            state = 0;
        else
            state = 1;
        while (true) {
            if (state != 0) {
                if (k >= n)
                    return new String(ptr);
                state = 0;
                continue;
            }
            char[] buf = ptr;
            int p = k;
            while (true) {
                char c = buf[p];
                int mask;
                // Position 8 gives 8 % 5 = 3, mask 114; position 0 uses mask 90.
                switch (k % 5) {
                    case 0:
                        mask = 90;
                        break;
                    case 1:
                        mask = 57;
                        break;
                    case 2:
                        mask = 26;
                        break;
                    case 3:
                        mask = 114;
                        break;
                    default:
                        mask = 65;
                        break;
                }
                buf[p] = (char) (c ^ mask);
                k++;
                if (n != 0) {
                    state = 1;
                    break;
                }
                buf = ptr;
                p = n;
            }
        }
    }
}
