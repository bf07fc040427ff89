package com.alvino.permission.guiwizard;

import javax.swing.event.TableModelEvent;

class TableRefresher implements Runnable
{
    private final SqlScriptRunner runner;

    TableRefresher(SqlScriptRunner runner)
    {
        this.runner = runner;
    }

    
    public void run()
    {
        // Notify the results table of the new rows and select the first one
        ResultsPanel.getResultsTable(SqlScriptRunner.getOwner(runner)).
                tableChanged(new TableModelEvent(SqlScriptRunner.getOwner(runner).tableModel));
            ResultsPanel.getResultsTable(SqlScriptRunner.getOwner(runner)).getSelectionModel().setSelectionInterval(0, 0);
    }
}
