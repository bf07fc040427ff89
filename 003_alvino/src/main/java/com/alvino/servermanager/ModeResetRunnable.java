/*
 * When run, clears the owning ModePanel's active flag and then its pending flag, using ModePanel's
 * static setters.
 */
package com.alvino.servermanager;

class ModeResetRunnable
    implements Runnable
{
    public void run()
    {
        ModePanel.setModeActive(owner, false);
        ModePanel.setModePending(owner, false);
    }

    ModeResetRunnable(ModePanel modePanel)
    {
        owner = modePanel;
    }

    private final ModePanel owner;
}
