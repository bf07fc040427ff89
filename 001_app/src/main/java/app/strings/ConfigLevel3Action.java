/*
 * Swing action whose handler asks BuildFlags to show page 3 each time it fires.
 */
package app.strings;

import ags.config.BuildFlags;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ConfigLevel3Action extends AbstractAction
{
    ConfigLevel3Action()
    {
    }

    public void actionPerformed(ActionEvent e)
    {
        BuildFlags.showPage(3);
    }
}
