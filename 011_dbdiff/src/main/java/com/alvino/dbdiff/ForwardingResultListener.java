/*
 * Adapts ResultListener callbacks to a DatabaseDiffPanel: each processed row updates the panel's
 * row progress, and completion calls showLoadError.
 */
package com.alvino.dbdiff;

import javax.swing.SwingUtilities;

class ForwardingResultListener implements ResultListener
{
    private final DatabaseDiffPanel owner;

    ForwardingResultListener(DatabaseDiffPanel owner)
    {
        this.owner = owner;
    }

    public void onRowProcessed(DiffRecord record, int index, int total)
    {
        owner.setRowProgress(record, index, total);
        // When total equals the panel's selected index, DeferredRefresh is queued with
        // invokeLater, so setDetailUpdating(false) runs later on the event thread.
        if (total == DatabaseDiffPanel.selectedIndexOf(this.owner))
        {
            SwingUtilities.invokeLater(new DeferredRefresh(this));
        }

    }

    public void onFinished()
    {
        owner.showLoadError();
    }

    /**
     * Static accessor that DeferredRefresh uses to reach the private owner.
     */
    static DatabaseDiffPanel getController(ForwardingResultListener instance)
    {
        return instance.owner;
    }

}
