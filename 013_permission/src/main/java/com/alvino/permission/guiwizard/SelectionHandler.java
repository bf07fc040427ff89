/*
 * Refreshes the page's details editor whenever the table selection changes. It shows the
 * descriptions of all selected rows, joined in selection order.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.util.TableSorter;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionHandler implements ListSelectionListener {

    /** The parent panel */
    private final ItemTablePage panel;

    /**
     * Instantiates a new
     * <code>SelectionHandler</code> for the specified
     * <code>panel</code>
     *
     * @param panel the parent panel
     */
    SelectionHandler(ItemTablePage panel) {
        this.panel = panel;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Retrieve selected rows
        int[] rows = ItemTablePage.getTable(panel).getSelectedRows();
        // Selected indexes are view positions in the sorted table; modelIndex turns them into
        // model rows so the descriptions match the rows the user clicked.
        rows = ((TableSorter) ItemTablePage.getTable(panel).getModel()).modelIndex(rows);

        String text;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0, len = rows.length; i < len; i++) {
        	text = ItemTablePage.getTableModel(panel).getDescription(rows[i]);
                    
            // Remove leading newline
            if (text.startsWith("\n") && i == 0) {
                // Only the first block loses its leading newline; later blocks keep theirs as
                // separators.
                text = text.substring(1);
            }

            buffer.append(text);

        }

        ItemTablePage.getDetailsEditor(panel)
                     .setText(buffer.toString());
        // Moves the caret to the start so long text is shown from the top.
        ItemTablePage.getDetailsEditor(panel)
                     .setCaretPosition(0);
    }
}
