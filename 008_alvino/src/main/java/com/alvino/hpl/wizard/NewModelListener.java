/*
 * Lets the user choose a key record from the current row's model and makes it the source record of
 * the row's table definition, then refreshes the view. The definition is fetched through getValue
 * with a decoded key. Nothing changes when the chooser returns null.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.dbtools.ConfigRow;
import com.alvino.hpl.model.Record;
import com.alvino.hpl.model.TableDefinition;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

// Key chooser button: sets the chosen record as the table's source
class NewModelListener implements ActionListener {

    private final ColumnSelectionPage panel;

    NewModelListener(ColumnSelectionPage panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        ConfigRow cfg = ColumnSelectionPage.currentRowOf(panel);
        // The panel's window ancestor is cast to Frame, so it must be one.
        Record chosen = panel.tableEditorHelper.chooseKey(
                (Frame) SwingUtilities.getWindowAncestor(panel),
                cfg.getModel());
        if (chosen != null) {
            // The stored value must be a TableDefinition; any other type throws
            // ClassCastException, and a null lookup fails at setSourceRef below.
            TableDefinition td = (TableDefinition) cfg.getValue((Object) decodeString(""));
            // The definition object itself is modified, so any other holder of the same object
            // sees the new source.
            td.setSourceRef(chosen);
            ColumnSelectionPage.refreshViewOf(panel);
        }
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
                // Position 2 gives mask 88; position 9 gives 9 % 5 = 4, the default mask 65.
                switch (k % 5) {
                    case 0:
                        mask = 66;
                        break;
                    case 1:
                        mask = 83;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 25;
                        break;
                    default:
                        mask = 65;
                        break;
                }
                // The index p always equals k at this point, so each char uses the key slot of its
                // own position.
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
