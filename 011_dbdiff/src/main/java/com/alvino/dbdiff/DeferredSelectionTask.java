/*
 * Runnable that updates a controller's list selection and, in mode 0, refreshes its view first.
 */
package com.alvino.dbdiff;

 class DeferredSelectionTask implements Runnable
{
    private final DialogController panel ;

    DeferredSelectionTask (DialogController panel)
    {
        this.panel = panel ;
    }

    public void run()
    {
        final int selIndex = panel.list.getSelectedIndex() ;

        if (DatabaseDiffPanel.mode == 0)
        {
            // In mode 0, an index below 1 stops the task before both the refresh and the selection
            // update. That covers no selection (-1) and the first row (0).
            if (selIndex < 1) return ;
            panel.refreshView () ;
        }

        DialogController.updateSelection (panel);
    }

}
