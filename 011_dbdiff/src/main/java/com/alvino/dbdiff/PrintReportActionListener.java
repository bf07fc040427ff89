/*
 * Action listener that forwards every action event it receives to printReport on the DbDiffDialog
 * given at construction.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintReportActionListener implements ActionListener
{
    DbDiffDialog target;

    PrintReportActionListener(DbDiffDialog host)
                             {
        target = host;
    }

    public void actionPerformed(ActionEvent event)  {
        target.printReport(event);
    }
}
