/*
 * Connects a button to OnlineUpdater: every action event is passed unchanged to
 * jButtonSkip_actionPerformed of the updater given at construction.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OnlineUpdaterSkipListener
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        updater.jButtonSkip_actionPerformed(e);
    }

    private final OnlineUpdater updater;

     OnlineUpdaterSkipListener(OnlineUpdater onlineUpdater) {
         updater = onlineUpdater;
    }
}
