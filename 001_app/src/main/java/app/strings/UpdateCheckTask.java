package app.strings;

import java.util.TimerTask;

/**
 * Timer task of the online update: looks for updates when it runs.
 */
class UpdateCheckTask extends TimerTask {

    public void run() {
        NetUpdateLibrary.checkForUpdates();
    }
}
