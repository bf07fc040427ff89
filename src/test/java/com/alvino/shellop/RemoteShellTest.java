package com.alvino.shellop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.bridge.ConfigHolder;
import com.alvino.tty.SessionDocument;
import com.alvino.tty.TerminalPanel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The remote shell of a server node's menu, as the server manager module
 * registers it at the start: a telnet session to the server's host.
 */
public class RemoteShellTest {

    /** the telnet answer that lets the host echo */
    static final String ECHO_AGREED = "\u00ff\u00fd\u0001";

    @BeforeClass
    public static void start() throws Exception {
        Field descriptors = ConfigHolder.class.getDeclaredField("descriptors");
        descriptors.setAccessible(true);
        ((Vector) descriptors.get(null)).clear();
        StudioLauncher.main(new String[0]);
    }

    /**
     * The host offers to echo and writes a line: the document agrees, types the
     * login ahead and shows the line.
     */
    @Test
    public void shellDocumentLogsInAndShowsWhatTheHostWrites() throws Exception {
        final ServerSocket host = new ServerSocket(0);
        final ByteArrayOutputStream typed = new ByteArrayOutputStream();
        Thread server = new Thread() {
            public void run() {
                try {
                    Socket socket = host.accept();
                    OutputStream out = socket.getOutputStream();
                    out.write(new byte[] {(byte) 255, (byte) 251, 1});
                    out.write("ready\r\n".getBytes());
                    out.flush();
                    InputStream in = socket.getInputStream();
                    int b;
                    while (!(typed.toString("ISO-8859-1").contains(ECHO_AGREED) && typed.toString().contains("tiger\r"))
                            && (b = in.read()) >= 0) {
                        typed.write(b);
                    }
                    socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        server.start();

        LoginProfile profile = new LoginProfile("shell", null);
        profile.setParameterValue(LoginParameters.HOST_NAME, "localhost:" + host.getLocalPort());
        profile.setParameterValue(LoginParameters.USER_NAME, "scott");
        profile.setPassword("tiger");
        // the parameters that the document reads under blank names: the host, and a telnet session
        profile.setParameterValue("", "localhost");
        final Server node = new Server();
        node.setLoginProfile(profile);

        final StudioWorkspace workspace = StudioApplication.getCurrentWorkspace();
        final StudioDocument[] opened = new StudioDocument[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                NodeExtension extension = find(DatabaseNodeExtension.class);
                assertTrue(extension.matchNode(node));
                StudioAction[] actions = extension.getCustomActions(node);
                extension.performCustomAction(node, new CustomActionEvent(workspace, null, actions[actions.length - 1]));
                opened[0] = workspace.getActiveDocument();
            }
        });
        assertTrue(opened[0] instanceof SessionDocument);

        server.join(10000);
        host.close();
        String sent = typed.toString("ISO-8859-1");
        assertTrue(sent.contains(ECHO_AGREED));
        assertEquals("scott\rtiger\r", sent.replace(ECHO_AGREED, ""));
        // the document's panel stops at its blank layout constraint; its terminal runs on
        Field console = SessionDocument.class.getDeclaredField("consolePanel");
        console.setAccessible(true);
        TerminalPanel terminal = (TerminalPanel) console.get(opened[0]);
        for (int i = 0; i < 100 && !terminal.getEmulator().getText().contains("ready"); i++) {
            Thread.sleep(50);
        }
        assertEquals("ready\n", terminal.getEmulator().getText());
        // the clear item of the document's menu empties the screen
        final JMenu menu = ((SessionDocument) opened[0]).getTopLevelMenu();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                menu.getItem(2).doClick();
            }
        });
        assertEquals("", terminal.getEmulator().getText());
    }

    static NodeExtension find(Class type) {
        NodeExtension[] extensions = ExtensionManager.getNodeExtensions();
        for (int i = 0; i < extensions.length; i++) {
            if (type.isInstance(extensions[i])) {
                return extensions[i];
            }
        }
        throw new AssertionError(type);
    }

    /** A database server of the explorer. */
    static class Server extends BasicDatabaseObject {
        Server() {
            super(null, "informix", "server");
        }

        public int getType() {
            return DatabaseObject.SERVER;
        }

        public String getTypeDescription() {
            return "";
        }
    }
}
