package com.alvino.tty;

/**
 * Passes the document's events and settings on to its telnet session view.
 */
class ChannelHandler implements ShellListener, SettingsListener {

    private final SessionChannel owner;

    ChannelHandler(SessionChannel owner) {
        this.owner = owner;
    }

    public void onEvent(int eventId, Object param) {
        owner.onEvent(eventId, param);
    }

    public void onRequest(SettingsProperties settings) {
        owner.onRequest(settings);
    }
}
