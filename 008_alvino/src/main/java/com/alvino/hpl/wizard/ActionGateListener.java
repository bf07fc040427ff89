/*
 * Handles an action from the owning form page only when the type combo holds one of two decoded
 * values, and otherwise does nothing. On a match there are three outcomes. While the wizard is
 * updating, the page is only refreshed. For an extended owner in an enabled wizard, the user is
 * asked first, and only a YES answer saves. In every other case the page saves and then refreshes.
 * All page state is reached through static accessors on FormWizardPage.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ActionGateListener implements ActionListener {

    private final FormWizardPage owner;

    ActionGateListener(FormWizardPage owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (decodeString("").equals(FormWizardPage.getTypeCombo(owner).getSelectedItem())
                || decodeString("").equals(FormWizardPage.getTypeCombo(owner).getSelectedItem())) {
            // The updating flag is checked first, so no save and no dialog happen during an
            // update.
            if (FormWizardPage.getWizard(owner).updating) {
                FormWizardPage.runRefreshData(owner);
            } else if (FormWizardPage.isExtendedOf(owner) && FormWizardPage.getWizard(owner).isEnabled()) {
                // The dialog is given the database object of the model's first reference; YES
                // saves and refreshes, and any other return value only refreshes.
                boolean yes = SelectorDialogs.confirmOption(FormWizardPage.getModelOf(owner).getFirstRef().getDatabaseObject()) == JOptionPane.YES_OPTION;
                if (yes) FormWizardPage.runSaveAndRefresh(owner);
                else FormWizardPage.runRefreshData(owner);
            } else
                FormWizardPage.runSaveAndRefresh(owner);
        }
    }

    // XORs each char with a repeating five-value key
    private static String decodeString(String encoded) {
    	// Zero-length input comes back as is, so the loop below only ever runs on a non-empty
    	// array.
    	if (encoded.length() == 0) return encoded;
        char[] ptr = encoded.toCharArray();
        int n = ptr.length;
        int k = 0;
        int state;
        // With one char the first XOR runs at once; with more, the outer loop first checks for the
        // end, then clears state and handles char 0.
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
                // The key slot follows the char position: position 7 gives 7 % 5 = 2, mask 45, and
                // position 10 wraps back to mask 87.
                switch (k % 5) {
                    case 0:
                        mask = 87;
                        break;
                    case 1:
                        mask = 5;
                        break;
                    case 2:
                        mask = 45;
                        break;
                    case 3:
                        mask = 30;
                        break;
                    default:
                        mask = 43;
                        break;
                }
                buf[p] = (char) (c ^ mask);
                k++;
                // The array is non-empty here, so this exits after one char and returns to the end
                // check; each char is XORed once.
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
