/*
 * Calls startLoading on its ModuleConfigDialog each time the window is activated, not only the
 * first time.
 */
package app.strings;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowOpenListener extends WindowAdapter
{

    WindowOpenListener(ModuleConfigDialog dialog)
    {
        owner = dialog;
    }

    public void windowActivated(WindowEvent we)
    {
        owner.startLoading();
    }

    private final ModuleConfigDialog owner;
}
