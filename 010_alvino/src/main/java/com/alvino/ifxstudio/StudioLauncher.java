/*
 * Starts the studio and manages its workspace windows. main prepares folders, prints a banner and
 * registers and reads the option groups, then runs launch on the Swing event thread, which shows a
 * splash, applies the look and feel, registers the driver and extensions, opens the first
 * workspace, loads modules and finally shows the window. Every opened workspace frame is kept in
 * the static sessions list, which getWorkspaces, removeWorkspace, close and tileWorkspaces work
 * from. Options must be read before launch, since launch reads the look-and-feel setting.
 */
package com.alvino.ifxstudio;

import ags.config.BuildFlags;
import ags.studio.config.reminders.ReminderLibrary;
import app.strings.NetUpdateLibrary;
import app.strings.ModuleConfigDialog;
import app.strings.ModuleTab;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.ParameterGroup;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.workspace.ApplicationListener;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.bridge.ConfigHolder;
import com.alvino.ifxstudio.informix.I95Driver;
import com.alvino.ifxstudio.informix.InformixTableProperties;
import com.alvino.ifxstudio.options.ExplorerOptions;
import com.alvino.ifxstudio.options.FolderOptions;
import com.alvino.ifxstudio.options.GeneralOptions;
import com.alvino.ifxstudio.options.QueryManagerOptions;
import com.alvino.ifxstudio.options.RegionalSettingOptions;
import com.alvino.ifxstudio.util.StudioFileOpener;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class StudioLauncher extends StudioApplication {

    /**
     * Workspace frames in opening order; when the current one is removed, the last one left
     * becomes current.
     */
    static Vector sessions;
    /**
     * The first workspace opened by launch; removeWorkspace swaps in the current workspace if this
     * one is removed.
     */
    static StudioWorkspace workspace;
    /**
     * Set only after modules are loaded and the explorer reset, just before the first window is
     * shown.
     */
    public static boolean initialized;
    boolean packFrame = false;
    private static String[] strings;

    static {
        strings = new String[]{fromXorChars("".toCharArray()), fromXorChars("".toCharArray())};
        sessions = new Vector<>(1);
    }

    /**
     * main calls this before readOptions, so the configuration manager is initialized before any
     * option group is added; the second line ends with the license root path.
     */
    static void printBanner() {
        System.out.println(strings[0]);
        System.out.println((new StringBuffer()).append(strings[1]).append(ClientLicenseManager.getRootPath()).toString());
        ConfigurationManager.initialize();
    }

    /**
     * invokeAndWait runs launch on the Swing event thread and blocks main until it returns; an
     * exception thrown there reaches main wrapped in an InvocationTargetException.
     */
    public static void main(String[] args) throws Exception {
        Folders.clientBoot(args);
        printBanner();
        readOptions();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                launch();
            }
        });
    }

    /**
     * Registers the studio's option groups with the configuration and reads their values.
     */
    static void readOptions() {
        ParameterGroup[] groups = { new GeneralOptions(), new ExplorerOptions(), new FolderOptions(),
                new QueryManagerOptions(), new RegionalSettingOptions() };
        for (int i = 0; i < groups.length; i++) {
            // Each group is added and then reread at once, so its values are current when launch
            // reads them.
            ConfigurationManager.addParameterGroup(groups[i]);
            ConfigurationManager.rereadGroup(groups[i]);
        }
    }

    /**
     * Creates the application and its first workspace, loads the modules,
     * tells the application listeners of the workspace and shows it.
     */
    public static StudioLauncher launch() {
        splash = SplashWindow.createAndShow();
        StudioLauncher application = new StudioLauncher();
        String lookAndFeel = GeneralOptions.lookAndFeel.getString();
        // A null or empty setting keeps the default look and feel; a failing one is printed and
        // startup carries on.
        if (lookAndFeel != null && lookAndFeel.length() > 0) {
            try {
                UIManager.setLookAndFeel(lookAndFeel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ConnectionManager.registerDriver(new I95Driver());
        ConnectionManager.setupProfiles();
        ExtensionManager.addFileOpenerExtension(new StudioFileOpener());
        ExtensionManager.addPropertyPanelExtension(new InformixTableProperties());
        // Opened after the driver and extensions are registered and before the modules load; the
        // window is not yet visible.
        workspace = application.openWorkspace();
        ReminderLibrary.initialize();
        NetUpdateLibrary.register();
        BuildFlags.register();
        ModuleConfigDialog.installListener();
        ModuleConfigDialog.registerTab(new ModuleTab());
        ConfigHolder.loadModules();
        // the root's children again, with those the modules' explorer extensions add
        workspace.getActiveExplorer().reset();
        initialized = true;
        application.showWorkspace(workspace);
        splash.close();
        return application;
    }

    /** The window shown while the studio starts. */
    static SplashWindow splash;

    StudioLauncher() {
        serverStudioApplication = this;
    }

    private StudioWorkspace openWorkspace() {
        StudioFrame frame = new StudioFrame();
        if (packFrame) {
            frame.pack();
        } else {
            frame.validate();
        }
        sessions.add(frame);
        setCurrentWorkspace(frame);
        return frame;
    }

    private void showWorkspace(StudioWorkspace ws) {
        // getListenerList returns alternating class and listener entries, so the loop steps back
        // two at a time from the end, notifying ApplicationListener entries only, last added
        // first; a failing listener is printed and the rest are still notified.
        Object[] l = listeners.getListenerList();
        for (int i = l.length - 2; i >= 0; i -= 2) {
            if (l[i] == ApplicationListener.class) {
                try {
                    ((ApplicationListener) l[i + 1]).workspaceCreated(ws);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        ws.getFrame().setLocationRelativeTo(null);
        ws.getFrame().setVisible(true);
    }

    public StudioWorkspace[] getWorkspaces() {
        // Returns a copy, so callers may close or remove workspaces while walking it.
        return (StudioWorkspace[]) sessions.toArray(new StudioWorkspace[sessions.size()]);
    }

    public StudioWorkspace createNewWorkspace() {
        StudioWorkspace ws = openWorkspace();
        showWorkspace(ws);
        return ws;
    }

    public void removeWorkspace(StudioWorkspace ws) {
        sessions.remove(ws);
        if (getCurrentWorkspace() == ws) {
            // The most recently opened remaining workspace becomes current, or none if the list is
            // empty; e.g. with A, B and C open and C current, removing C makes B current.
            setCurrentWorkspace(sessions.isEmpty() ? null : (StudioWorkspace) sessions.lastElement());
        }
        if (workspace == ws) {
            workspace = getCurrentWorkspace();
        }
    }

    /**
     * Closes every workspace window; the last one ends the program.
     */
    public void close() {
        StudioWorkspace[] all = getWorkspaces();
        // Closes the newest first; the first exception ends the loop and leaves the older windows
        // open.
        for (int i = all.length - 1; i >= 0; i--) {
            try {
                ((StudioFrame) all[i]).close();
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Arranges the workspace windows over the screen side by side, one above the other, or cascaded.
     */
    public void tileWorkspaces(int style) {
        StudioWorkspace[] all = getWorkspaces();
        // With no windows there is nothing to arrange, which also keeps the divisions below from
        // dividing by zero.
        if (all.length == 0) {
            return;
        }
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        for (int i = 0; i < all.length; i++) {
            JFrame frame = all[i].getFrame();
            frame.setExtendedState(Frame.NORMAL);
            if (style == TILE_VERTICALLY) {
                // Each window gets an equal share of the width, e.g. three windows on 1920 pixels
                // get 640 each, at x 0, 640 and 1280; any remainder of the division stays unused.
                int w = screen.width / all.length;
                frame.setBounds(i * w, 0, w, screen.height);
            } else if (style == TILE_HORIZONTALLY) {
                int h = screen.height / all.length;
                frame.setBounds(0, i * h, screen.width, h);
            } else {
                // Any other style cascades: each window sits 30 pixels further along and takes
                // three quarters of the screen, e.g. 1440×810 on 1920×1080, raised in turn so the
                // last ends on top.
                frame.setBounds(i * 30, i * 30, screen.width * 3 / 4, screen.height * 3 / 4);
                frame.toFront();
            }
        }
    }

    // Each character is XORed with a five-value rolling key
    private static String fromXorChars(char[] chars) {
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 116;
                    break;
            }

            chars[index] = (char) (chars[index] ^ key);
            index++;
        }

        return new String(chars).intern();
    }
}
