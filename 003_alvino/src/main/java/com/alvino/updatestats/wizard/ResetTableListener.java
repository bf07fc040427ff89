/*
 * Resets the OptionsPage table data, then tells the table that its whole model changed so it
 * redraws every row.
 */
package com.alvino.updatestats.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.TableModelEvent;

class ResetTableListener implements ActionListener {

    private final OptionsPage page;

    ResetTableListener(OptionsPage page) {
        this.page = page;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OptionsPage.getTableData(page).reset();
        // A TableModelEvent built from only the model marks all rows as changed, so every row is
        // repainted after the reset.
        OptionsPage.getTable(page).
                tableChanged(new TableModelEvent(
                    OptionsPage.getTable(page).getModel()));
    }
}
