package app.strings;

/**
 * Runs a step of the owner later on the event thread.
 */
class ControlPanelResetRunnable implements Runnable
{
    private final ModuleTab owner;

    ControlPanelResetRunnable(ModuleTab owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        owner.reloadModules();
    }
}
