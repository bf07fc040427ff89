package com.alvino.tty;

/**
 * Hands the settings of a shell document to each listener that takes them.
 */
public class IndexKey implements TerminalEvents {

    private final SettingsProperties settings;

    public IndexKey(SettingsProperties settings) {
        this.settings = settings;
    }

    public Object handle(Listener listener) {
        if (listener instanceof SettingsListener) {
            ((SettingsListener) listener).onRequest(settings);
        }
        return null;
    }
}
