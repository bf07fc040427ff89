/*
 * Hands each window-closing event to confirmClose on the ModuleConfigDialog given to its
 * constructor.
 */
package app.strings;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter
{

    WindowCloseListener(ModuleConfigDialog dialog)
    {
        owner = dialog;
    }

    public void windowClosing(WindowEvent we)
    {
        owner.confirmClose(we);
    }

    private final ModuleConfigDialog owner;
}
