/*
 * Copies the owning table's selected rows to the system clipboard as text, with cells joined by
 * tabs and rows by newlines, reading each cell through the owner's sorter mapping. All values are
 * gathered into one string first and placed on the clipboard in a single call at the end.
 */
package com.alvino.monitor;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CopySelectedRowsAction extends AbstractAction {
    
    CopySelectedRowsAction(MouseController owner) {
        this.owner = owner;
   }

    public void actionPerformed(ActionEvent event) {
        String copyText = "";
        boolean branchFlag = AppSettings.branchFlag;
        int[]   selectedRowIndexList = this.owner.table.getSelectedRows();
        if (null == MouseController.getPopupPoint(owner)) {
            if(!branchFlag && selectedRowIndexList == null) {
                int row = owner.table.rowAtPoint(MouseController.getPopupPoint(owner));
                selectedRowIndexList = new int[] {row};
            }
        }
        if(!branchFlag && selectedRowIndexList == null)
            return;

        // An empty selection returns before the clipboard is touched.
        if(selectedRowIndexList.length == 0)
            return;
        for(int row = 0; row < selectedRowIndexList.length; row++) {
            // With AppSettings.branchFlag set the loop stops at once, so an empty string is
            // copied.
            if(branchFlag)
                break;
            int rowIndex = selectedRowIndexList[row];
            if(row > 0) {
                copyText = copyText + "\n";
            }          
            int modelIndex = rowIndex;
            for (int column = 0 ; column < this.owner.table.getColumnCount() ; column++) {
                // the index is mapped again for every column
                modelIndex = this.owner.sorter.modelIndex(modelIndex);

                Object valueAt = this.owner.table.getValueAt(modelIndex, column);
                String cellText;
                // Null cells become empty text so later tabs still line up: cells 1 and "a" then 2
                // and null give 1, tab, a, newline, 2, tab.
                if (null == valueAt) {
                    cellText = "";
                }
                else {
                    cellText = valueAt.toString();
                }
                if(column > 0)
                    copyText = copyText + "\t";
                copyText = copyText + cellText;
            }
        }
        
        // Any failure while reaching or writing the clipboard is printed, not passed to the
        // caller.
        try {
            Toolkit toolkit;
            // The owner's own toolkit is preferred, with the default toolkit as fallback.
            if(!branchFlag) {
                if(null != owner.getToolkit())
                    toolkit = owner.getToolkit();
                else toolkit = Toolkit.getDefaultToolkit();
            }else
                toolkit = Toolkit.getDefaultToolkit();
            Clipboard clipboard = 
                    toolkit.getSystemClipboard();

            StringSelection contents = 
                new StringSelection(copyText);
            clipboard.setContents(contents, contents);

        } catch (Exception e) {

            e.printStackTrace();

        }
    }
    private final MouseController owner;
}
