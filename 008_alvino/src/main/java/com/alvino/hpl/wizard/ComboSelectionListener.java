/*
 * Reacts to a choice in a ColumnSelectionPage's column-name combo by updating the page's current
 * ConfigRow. Picking a Record locks the combo against typing and stores a new TableDefinition that
 * points at that record under aliased keys. Any other non-null choice is treated as typed text: it
 * stores an alias and relabels the source record of the row's existing table definition. The
 * page's editors are always applied before either branch runs, and its control state and view are
 * always refreshed afterwards.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.dbtools.ConfigRow;
import com.alvino.hpl.model.Record;
import com.alvino.hpl.model.TableDefinition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSelectionListener implements ActionListener {

    private final ColumnSelectionPage owner;

    ComboSelectionListener(final ColumnSelectionPage owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        Object value = this.owner.columnNameCombo.getSelectedItem();
        ConfigRow row = ColumnSelectionPage.currentRowOf(this.owner);
        ColumnSelectionPage.applyEditorsOf(this.owner);
        // A null selection matches neither branch, so the row is left as it is and only the shared
        // refresh runs.
        if (value instanceof Record) {
            this.owner.columnNameCombo.setEditable(false);
            Record record = (Record) value;
            TableDefinition td = new TableDefinition();
            td.setName(unscramble(""));
            td.setSourceRef(record);
            row.putAlias(unscramble(""), unscramble(""));
            row.putAliasedValue(unscramble(""), td);
        } else {
            if (value != null) {
                row.putAlias(unscramble(""), unscramble(""));
                TableDefinition td = row.getTableDefinition();
                // Relabelling needs both a table definition and its source record; without them
                // only the alias is stored.
                if (td != null && td.getSourceRef() != null) {
                    // Assumes every non-Record combo item is a String; any other type would throw
                    // ClassCastException here.
                    td.getSourceRef().setLabel((String) value);
                }
            }
        }
        ColumnSelectionPage.updateControlStateOf(this.owner);
        ColumnSelectionPage.refreshViewOf(this.owner);
    }

    // XOR-decodes the text with a five-step key; the first character is always touched
    private static String unscramble(final String text) {
        char[] chars = text.toCharArray();
        int len = chars.length;
        int i = 0;
        while (i < len) {
            // The key is picked by position modulo 5, so positions 0, 5 and 10 use 0x7f and
            // position 6 uses 0x29; applying the same XOR twice restores the text.
            switch (i % 5) {
            case 0:
                chars[i] ^= 0x7f;
                break;
            case 1:
                chars[i] ^= 0x29;
                break;
            case 2:
                chars[i] ^= 0x13;
                break;
            case 3:
                chars[i] ^= 0x38;
                break;
            case 4:
                chars[i] ^= 0x63;
                break;
            }
            i++;
        }
        return new String(chars);
    }

}
