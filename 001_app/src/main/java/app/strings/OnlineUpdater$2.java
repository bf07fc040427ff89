package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OnlineUpdater$2
    implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        updater.jButtonSkip_actionPerformed(e);
    }

    private final OnlineUpdater updater;

     OnlineUpdater$2(OnlineUpdater onlineUpdater) {
         updater = onlineUpdater;
    }
}
