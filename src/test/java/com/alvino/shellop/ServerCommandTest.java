/*
 * Runs a server command against a port where nothing listens and expects a message dialog to
 * appear. The task is started without being waited on. The test then polls the open windows until
 * one shows an option pane, searching each window's component tree depth-first, and closes that
 * window.
 */
package com.alvino.shellop;

import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.api.db.LoginProfile;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.ServerSocket;

import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * A server command of the server node's menu, run on the server's host over
 * a secure shell behind a wait dialog.
 */
public class ServerCommandTest {

    @Test
    public void commandOnAHostThatCannotBeReachedShowsTheFailure() throws Exception {
        // Binding to port 0 picks a free port, and closing the socket at once leaves that port
        // with no listener, so the connection attempt is refused.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        LoginProfile profile = new LoginProfile("server", null);
        profile.setParameterValue(LoginParameters.HOST_NAME, "localhost:" + port);
        profile.setParameterValue(LoginParameters.USER_NAME, "informix");
        RemoteShellTest.Server node = new RemoteShellTest.Server();
        node.setLoginProfile(profile);

        new FirstDialogTask(new DatabaseNodeExtension(), null, "", "", node, null).start();

        Window failure = null;
        // Up to 200 polls 50 ms apart, about 10 seconds. Within one poll, a later window in the
        // list replaces an earlier match.
        for (int i = 0; i < 200 && failure == null; i++) {
            Thread.sleep(50);
            Window[] windows = Window.getWindows();
            for (int w = 0; w < windows.length; w++) {
                if (windows[w].isShowing() && holdsOptionPane(windows[w])) {
                    failure = windows[w];
                }
            }
        }
        assertTrue(failure != null);
        failure.dispose();
    }

    /**
     * True if the component is a JOptionPane or holds one anywhere beneath it.
     */
    private static boolean holdsOptionPane(Component component) {
        if (component instanceof JOptionPane) {
            return true;
        }
        if (component instanceof Container) {
            Component[] children = ((Container) component).getComponents();
            for (int i = 0; i < children.length; i++) {
                if (holdsOptionPane(children[i])) {
                    return true;
                }
            }
        }
        return false;
    }
}
