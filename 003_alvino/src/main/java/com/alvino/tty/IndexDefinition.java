package com.alvino.tty;

import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.shell.SessionManager;
import com.alvino.shellop.DataChannel;

import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

/**
 * The login of a shell document: keeps the login it is given, hands it to the
 * secure shell that asks for it, and types the user and password ahead into a
 * telnet session when it goes on line, once each time it is made ready.
 */
public class IndexDefinition implements ShellListener {

    private final TerminalHost host;
    private final Vector channels = new Vector();
    private LoginProfile profile;
    private String user;
    private String password;
    private boolean ready;

    public IndexDefinition(TerminalHost host, String id) {
        this.host = host;
    }

    /** A channel of the session that the login may be typed into. */
    public void attach(DataChannel channel) {
        channels.addElement(channel);
    }

    public void initialize() {
        ready = true;
    }

    /** The login of the next connection, to the host at the address. */
    public void login(String user, String password, LoginProfile profile, Properties properties, String address) {
        this.user = user;
        this.password = password;
        this.profile = profile;
    }

    LoginProfile getProfile() {
        return profile;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /** The terminal has its size: the views tell it on. */
    public void refreshSize() {
        host.notify(TerminalEvents.EVENT_REFRESH, null);
    }

    public void shutdown() {
        ready = false;
        user = null;
        password = null;
        channels.removeAllElements();
    }

    public void onEvent(int eventId, Object param) {
        if (eventId != 103 || !ready || user == null || user.length() == 0) {
            return;
        }
        for (int i = channels.size() - 1; i >= 0; i--) {
            if (channels.elementAt(i) instanceof SessionManager) {
                ready = false;
                try {
                    typeLine((DataChannel) channels.elementAt(i), user);
                    if (password != null && password.length() > 0) {
                        typeLine((DataChannel) channels.elementAt(i), password);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    private static void typeLine(DataChannel channel, String text) throws IOException {
        channel.write((text + '\r').getBytes());
    }
}
