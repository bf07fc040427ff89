/*
 * Fits the shared table selection dialog to the test data summary by setting its column headers,
 * hiding its close and cancel buttons, and making Add All the default action.
 */
package com.alvino.testdatagen.wizard;

import com.alvino.datamanager.wizard.TableSelectionDialog;

import java.util.Vector;

public class SummaryDialog extends TableSelectionDialog {

    public SummaryDialog(Vector columns) {
        super(columns);
    }


    protected String[] getColumnHeaders() {
        return new String[]{
            " ",
            com.alvino.testdatagen.wizard.SummaryDialog.decode(""),
            com.alvino.testdatagen.wizard.SummaryDialog.decode("")
        };
    }


    public void hideButtons() {
        getCloseButton().setVisible(false);
        getCancelButton().setVisible(false);
    }


    public void clickDefaultButton() {
        // doClick fires the button's action listeners as a real press would.
        getAddAllButton().doClick();
    }


    // XOR-decodes an obfuscated string literal
    private static String decode(String s) {
        // Each character is XORed with the five-character pattern, which repeats by position
        // (index mod 5), so applying the method twice gives back its input.
        char[] data = s.toCharArray();
        int mod = 5;
        int len = data.length;
        char[] xorPattern = new char[]{'o', '\021', '\004', '0', 't'};
        int i = 0;
        while (i < len) {
            data[i] ^= xorPattern[i % mod];
            ++i;
        }
        return new String(data);
      }
}
