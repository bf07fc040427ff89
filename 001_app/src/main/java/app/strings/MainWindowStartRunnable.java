package app.strings;

/**
 * Runs a step of the owner later on the event thread.
 */
class MainWindowStartRunnable implements Runnable
{
    private final PairEntryDialog owner;

    MainWindowStartRunnable(PairEntryDialog owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        owner.focusEditor();
    }
}
