/*
 * Handles a change in the value combo, after first stopping cell editing in the column table. A
 * Task selection makes the combo non-editable, sets the page model to mode 2 and stores the task
 * on the field model. Any other item sets mode 1 and is appended as text to the field model task's
 * details. Both paths end with a page refresh.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.dbtools.ConfigRow;
import com.alvino.hpl.model.Task;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Value combo selection changed
class ComboEditListener implements ActionListener {

    private final FormWizardPage owner;

    ComboEditListener(FormWizardPage owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        Object selected = FormWizardPage.getValueCombo(owner).getSelectedItem();
        // The field model receives the task or text, while setMode below goes to the page model
        // from getModelOf.
        ConfigRow cfg = FormWizardPage.getFieldModel(owner);
        if (selected instanceof Task) {
            Task task = (Task) selected;
            FormWizardPage.getHelper(owner).stopEditing(FormWizardPage.getColumnTable(owner));
            if (task != null) {
                FormWizardPage.getValueCombo(owner).setEditable(false);
                FormWizardPage.getModelOf(owner).setMode(2);
                cfg.setTask(task);
            }
        } else {
            // In this branch selected is used via toString, so a null selection throws
            // NullPointerException here.
            FormWizardPage.getHelper(owner).stopEditing(FormWizardPage.getColumnTable(owner));
            FormWizardPage.getModelOf(owner).setMode(1);
            // Each pass appends another entry: picking the same text twice adds it twice.
            cfg.getTask().getDetails().add(selected.toString());
            // free-text entries keep the combo editable
            FormWizardPage.getValueCombo(owner).setEditable(!decodeString("").equals(selected));
        }
        // The refresh runs after either branch, so the view reflects the new mode and details.
        FormWizardPage.runRefreshData(owner);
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
                // Position 4 falls to the default, mask 53; position 6 gives 6 % 5 = 1, mask 71.
                switch (k % 5) {
                    case 0:
                        mask = 103;
                        break;
                    case 1:
                        mask = 71;
                        break;
                    case 2:
                        mask = 84;
                        break;
                    case 3:
                        mask = 34;
                        break;
                    default:
                        mask = 53;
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
