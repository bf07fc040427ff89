/*
 * Reloads the OptionsPage table data, then tells the table that its whole model changed so it
 * redraws every row.
 */
package com.alvino.updatestats.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.TableModelEvent;

class RefreshTableListener implements ActionListener {

    private final OptionsPage page;

    RefreshTableListener(OptionsPage page) {
        this.page = page;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OptionsPage.getTableData(page).refresh();
        // A TableModelEvent built from only the model marks all rows as changed, so the table
        // drops its cached view.
        OptionsPage.getTable(page).
                tableChanged(new TableModelEvent(
                    OptionsPage.getTable(page).getModel()));
    }
}
