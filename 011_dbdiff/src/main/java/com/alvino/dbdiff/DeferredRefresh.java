/*
 * Runnable queued on the Swing event thread that calls DatabaseDiffPanel.setDetailUpdating with
 * false for the panel behind a ForwardingResultListener.
 */
package com.alvino.dbdiff;

class DeferredRefresh implements Runnable
{
    private final ForwardingResultListener target;

    DeferredRefresh(ForwardingResultListener target)
    {
        this.target = target;
    }

    public void run()
    {
        DatabaseDiffPanel.setDetailUpdating(ForwardingResultListener.getController(this.target), false);

    }

}
