package app.strings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OnlineUpdater$1 implements ActionListener
{

    public void actionPerformed(ActionEvent e)
    {
        updater.jButton1_actionPerformed(e);
    }

    private final OnlineUpdater updater;

     OnlineUpdater$1(OnlineUpdater onlineUpdater) {
         updater = onlineUpdater;
    }
}
