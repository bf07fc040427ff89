/*
 * Turns counts into status text on a StatusPanel. Each setter builds a MessageFormat from a
 * decoded pattern, passes the counts to it as Integer arguments and hands the result to setStatus,
 * or calls showWaiting when there is nothing to report. Which pattern is used depends on the
 * counts and on ExportMaskingWizard.flowState, which is read fresh at each call.
 */
package com.alvino.datamasking.wizard.exportmasking;

import com.alvino.datamasking.wizard.StatusPanel;

import java.text.MessageFormat;

public class ExportMaskingMessages extends StatusPanel {



    protected final static String errorPrefix = "";
    protected final static String errorText = "";
    protected final static String errorSuffix = "";

    /**
     * With flowState 0, a zero count shows the waiting state instead of a message. Every other
     * case formats the count as the pattern's only argument.
     */
    public void setCount(int count) {
        int holdi7 = ExportMaskingWizard.flowState;
        MessageFormat format = new MessageFormat(decodeText(""));
        if(holdi7 == 0 && count == 0) {
            showWaiting();
            return;
        }
        setStatus(format.format(new Object[]{new Integer(count)}), false, false);
    }

    public void showCountPair(int subRecords, int columns) {
        int holdi7 = ExportMaskingWizard.flowState;
        MessageFormat format = new MessageFormat(decodeText(""));
        // alternate path taken when the wizard phase flag is set
        if(holdi7 != 0) {
            if(subRecords != 0 && columns != 0) {
                setStatus(new MessageFormat(decodeText("")).format(new Object[]{new Integer(columns)}), false, false);
            }
            return;
        }

        if(subRecords == 0 && columns == 0) {
            showWaiting();
            return;
        }

        // When both counts are nonzero, columns is argument 0 and subRecords is argument 1, so the
        // call (7, 3) passes {3, 7}.
        if(subRecords != 0 && columns != 0) {
            setStatus(format.format(new Object[]{new Integer(columns), new Integer(subRecords)}), false, false);
            return;
        }

        // Exactly one count is nonzero at this point, and each case uses its own one-argument
        // pattern.
        if(subRecords != 0) {
            format = new MessageFormat(decodeText(""));
            setStatus(format.format(new Object[]{new Integer(subRecords)}), false, false);
            return;
        }

        if(columns != 0) {
            format = new MessageFormat(decodeText(""));
            setStatus(format.format(new Object[]{new Integer(columns)}), false, false);
        }
    }

    /**
     * XORs each character with a five-entry key picked by position modulo 5; for example, index 7
     * uses 7 % 5 = 2, which gives key 80. Applying it twice returns the input.
     */
    private static String decodeText(String value) {
        char[] returnValue = value.toCharArray();
        int numLoops = returnValue.length;
        int keyIter = 0;
        while(keyIter < numLoops) {
            int xorPos = keyIter % 5;
            returnValue[keyIter] = (char) (returnValue[keyIter] ^ (xorPos == 0 ? 51 : xorPos == 1 ? 117 : xorPos == 2 ? 80 : xorPos == 3 ? 29 : 63));
            keyIter++;
        }
        return new String(returnValue);
    }
}
