/*
 * Connects a button to OnlineUpdater: every action event is passed unchanged to
 * closeButton_actionPerformed of the updater given at construction.
 */
package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OnlineUpdaterCloseListener implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        updater.closeButton_actionPerformed(e);
    }

    private final OnlineUpdater updater;

     OnlineUpdaterCloseListener(OnlineUpdater onlineUpdater) {
         updater = onlineUpdater;
    }
}
