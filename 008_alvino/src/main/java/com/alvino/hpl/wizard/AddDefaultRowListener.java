/*
 * Appends a new TrackedRow to the model task's details and then refreshes the page. The row is
 * seeded with the label of the first item of the table definition's source record. Any cell edit
 * in progress in the column table is stopped before the list changes.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.dbtools.ConfigRow;
import com.alvino.hpl.model.Record;
import com.alvino.hpl.model.TrackedRow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Adds a row defaulting to the first source item
class AddDefaultRowListener implements ActionListener {

    private final FormWizardPage owner;

    AddDefaultRowListener(FormWizardPage owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        ConfigRow cfg = FormWizardPage.getModelOf(owner);
        FormWizardPage.getHelper(owner).stopEditing(FormWizardPage.getColumnTable(owner));
        Record src = cfg.getTableDefinition().getSourceRef();
        // With an empty source record no row is added, but the refresh below still runs.
        if (src.itemCount() > 0)
            FormWizardPage.getModelOf(owner).getTask().getDetails().add(new TrackedRow(0, src.getItem(0).getLabel(), decodeString(""), ""));
        FormWizardPage.runRefreshData(owner);
    }

    // XORs each char with a repeating five-value key
    private static String decodeString(String encoded) {
    	// Zero-length input returns here untouched, before any key slot is used.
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
                // Position 3 gives 3 % 5 = 3, mask 116; position 5 wraps to slot 0, mask 120.
                switch (k % 5) {
                    case 0:
                        mask = 120;
                        break;
                    case 1:
                        mask = 72;
                        break;
                    case 2:
                        mask = 81;
                        break;
                    case 3:
                        mask = 116;
                        break;
                    default:
                        mask = 125;
                        break;
                }
                // Each char is XORed in place in the copied array, so the input String itself is
                // never altered.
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
