/*
 * Fills the results panel's detail area with the text of every selected result row. Selected view
 * rows are mapped through the table's TableSorter to model indices. Each row's text is fetched
 * from the results model and concatenated, and the caret is then moved to the top.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.util.TableSorter;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionDetailListener implements ListSelectionListener
{
    private final ResultsPanel panel;

    SelectionDetailListener(ResultsPanel panel)
    {
        this.panel = panel;
    }

    public void valueChanged(ListSelectionEvent lse)
    {
        int [] selects = ResultsPanel.getResultsTable(panel).getSelectedRows();
        // The table's model must be a TableSorter. Sorted view rows differ from model rows, so the
        // selected indices are converted before the model is queried.
        TableSorter sorter = (TableSorter)ResultsPanel.getResultsTable(panel).getModel();
        int [] indices = sorter.modelIndex(selects);

        StringBuffer details = new StringBuffer();
                
        for(int t=0;t<indices.length;t++)
        {
            String detail = ResultsPanel.getResultsModel(panel).getRowText(indices[t]);
            // Only the first entry loses a leading newline, so the text starts flush while later
            // entries stay separated; for example, "\nA" and "\nB" give "A\nB".
            if (detail.startsWith("\n") && t == 0)
            {
                detail = detail.substring(1);
            }
            details.append(detail);
        }

        ResultsPanel.getDetailArea(panel).setText(details.toString());
        // Moving the caret to 0 scrolls the area back to the start of the text.
        ResultsPanel.getDetailArea(panel).setCaretPosition(0);
    }
}
