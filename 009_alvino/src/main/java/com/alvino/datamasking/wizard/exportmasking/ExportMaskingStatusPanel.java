/*
 * A wizard page built on ColumnMaskingPage that places a bold status label at the top of its
 * column panel. Each call to setDataPage lets the superclass handle the new item and then rebuilds
 * the label. The label text comes from the job list's selected position and row count, plus a
 * value read from the item's primary node, with File values reduced to their name. Validation runs
 * no checks and only disables the wizard's button.
 */
package com.alvino.datamasking.wizard.exportmasking;

import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.wizard.JobList;
import com.alvino.datamasking.MaskingDataPageContext;
import com.alvino.datamasking.wizard.ColumnMaskingPage;
import com.alvino.datamasking.wizard.MaskingDataConfig;
import com.alvino.datamasking.wizard.panels.WizardException;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;

import javax.swing.JLabel;

public class ExportMaskingStatusPanel extends ColumnMaskingPage {

    JLabel statusLabel2 = new JLabel();

    public ExportMaskingStatusPanel(MaskingDataPageContext context) {
        super(context);
        statusLabel2.setFont(statusLabel2.getFont().deriveFont(Font.BOLD));
        statusLabel2.setText(decodeText(""));
        // The label spans five grid columns in row 0 of columnPanel, above whatever the superclass
        // lays out there.
        columnPanel.add(statusLabel2, new GridBagConstraints(0, 0, 5, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 10, 5), 2, 0));
    }

    /**
     * The text is a decoded prefix, the 1-based selected index, a decoded separator and the total
     * row count; selecting the third of ten rows gives 3 and 10. The label is only rewritten when
     * flowState is 0, and the node detail is only appended when a primary node exists.
     */
    private void updateStatusLabel() {
        int holdi7 = com.alvino.datamasking.wizard.exportmasking.ExportMaskingWizard.flowState;
        JobList headerPanel = getListHeader2();

        int currentIndex = headerPanel.getSelectedViewIndex();
        StringBuffer buffer = new StringBuffer(decodeText("") + (currentIndex + 1) + decodeText("") + headerPanel.getRowCount() + "");
        DataItem configItem = getDataPage();
        if(holdi7 == 0) {
            if(configItem.getPrimaryNode() != null) {
                Object description = configItem.getPrimaryNode().getValue(decodeText(""));
                buffer.append(decodeText(""));
                // A File value contributes only its last path element through getName. Any other
                // value is appended through its string form.
                if(description instanceof File) {
                    File descriptionFile = (File) description;
                    buffer.append(descriptionFile.getName());
                } else {
                    buffer.append(description);
                }
            }
            statusLabel2.setText(buffer.toString());
        }
    }

    public void setDataPage(DataItem configuration) {
        // The superclass call runs first, so the label is rebuilt after the new configuration has
        // been passed up.
        super.setDataPage(configuration);
        updateStatusLabel();
    }

    /**
     * All three arguments are ignored and no WizardException is thrown here; the wizard's button
     * is simply disabled.
     */
    protected void validateSelectedValues(DataItem[] dataPages, DataItem dataPage, MaskingDataConfig config) throws WizardException {
        getWizard().getButton().setEnabled(false);
    }

    /**
     * Uses the same five-position XOR as the sibling classes but with its own key values; for
     * example, position 4 uses 42.
     */
    private static String decodeText(String value) {
        char[] returnValue = value.toCharArray();
        int numLoops = returnValue.length;
        int keyIter = 0;
        while(keyIter < numLoops) {
            int xorPos = keyIter % 5;
            returnValue[keyIter] = (char) (returnValue[keyIter] ^ (xorPos == 0 ? 122 : xorPos == 1 ? 50 : xorPos == 2 ? 77 : xorPos == 3 ? 118 : 42));
            keyIter++;
        }
        return new String(returnValue);
    }
}
