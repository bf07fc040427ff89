/*
 * Swing action whose handler asks BuildFlags to show page 4 each time it fires.
 */
package app.strings;

import ags.config.BuildFlags;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ConfigLevel4Action extends AbstractAction
{
    ConfigLevel4Action()
    {
    }

    public void actionPerformed(ActionEvent e)
    {
        BuildFlags.showPage(4);
    }
}
