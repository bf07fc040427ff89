package app.strings;

/**
 * Notes that the module changes take effect when the studio starts again.
 */
class StudioRestart
{
    static boolean scheduled;

    static void schedule()
    {
        scheduled = true;
    }
}
