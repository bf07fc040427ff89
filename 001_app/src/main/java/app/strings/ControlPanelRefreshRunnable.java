package app.strings;

/**
 * Runs a step of the owner later on the event thread.
 */
class ControlPanelRefreshRunnable implements Runnable
{
    private final ModuleTab owner;

    ControlPanelRefreshRunnable(ModuleTab owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        owner.showLockedNotice();
    }
}
