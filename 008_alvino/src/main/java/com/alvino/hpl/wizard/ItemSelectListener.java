/*
 * Handles a change of the type combo for the current row. Layout work happens only when the row
 * holds a table definition with a source record. There, one type is refused with an error dialog
 * and the previous type is restored. Two others re-lay out the definition's items against the
 * row's targets and record the new type in savedType. Afterwards the control state is updated, the
 * row item's kind id is set from the combo, and the view is refreshed.
 */
package com.alvino.hpl.wizard;

import com.alvino.hpl.model.TableDefinition;
import com.alvino.hpl.util.TableLayouts;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.dbtools.ConfigRow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

// Type combo changed
class ItemSelectListener implements ActionListener {

    private final ColumnSelectionPage panel;

    ItemSelectListener(ColumnSelectionPage panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        ConfigRow cfg = ColumnSelectionPage.currentRowOf(panel);
        // The definition is looked up by a decoded alias key; a null result skips all
        // type-specific work.
        TableDefinition td = (TableDefinition) cfg.getAliasedValue((Object) decodeString(""));
        // Without a source record no layout runs, but the kind id below is still set.
        if (td != null && td.getSourceRef() != null) {
            if (decodeString("").equals(panel.typeCombo.getSelectedItem())) {
                JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                        decodeString(""),
                        StudioApplication.getTitle(),
                        JOptionPane.ERROR_MESSAGE);
                // A null savedType leaves the refused choice selected. Execution then continues,
                // so the kind id below comes from whatever the combo holds afterwards.
                if (panel.savedType != null) panel.typeCombo.setSelectedItem(panel.savedType);
            } else if (decodeString("").equals(panel.typeCombo.getSelectedItem())) {
                // Item lengths and offsets are assigned from the current row's targets.
                TableLayouts.assignLengthsWithOffsets(td, ColumnSelectionPage.currentRowOf(panel).getTargets());
                panel.savedType = decodeString("");
            } else if (decodeString("").equals(panel.typeCombo.getSelectedItem())) {
                // The flag layout is applied to the same targets.
                TableLayouts.assignFlagLayout(td, ColumnSelectionPage.currentRowOf(panel).getTargets());
                panel.savedType = decodeString("");
            }
        }
        ColumnSelectionPage.updateControlStateOf(panel);
        // This runs on every path, parsing the combo's selected item with
        // StoredItem.parseKindCode.
        ColumnSelectionPage.currentRowOf(panel).getItem().setKindId(com.alvino.hpl.model.StoredItem.parseKindCode(panel.typeCombo.getSelectedItem()));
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
                // Positions 1 and 3 share mask 60; position 4 uses 36, and position 5 wraps to 79.
                switch (k % 5) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 60;
                        break;
                    case 2:
                        mask = 100;
                        break;
                    case 3:
                        mask = 60;
                        break;
                    default:
                        mask = 36;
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
