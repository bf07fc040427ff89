package com.alvino.tty;

/**
 * A listener of a shell document that takes the document's settings.
 */
public interface SettingsListener extends Listener {

    void onRequest(SettingsProperties settings);
}
