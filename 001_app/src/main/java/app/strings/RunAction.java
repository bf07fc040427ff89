/*
 * Swing action that builds a new ModuleConfigDialog on every invocation and opens it.
 */
package app.strings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunAction extends AbstractAction
{
    RunAction()
    {
    }

    public void actionPerformed(ActionEvent e)
    {
        (new ModuleConfigDialog()).openDialog();
    }
}
