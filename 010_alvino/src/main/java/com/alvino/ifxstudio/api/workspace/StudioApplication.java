/*
 * Provides the shared, static application services behind the studio's workspaces: JavaHelp
 * loading and display, a global property table, application listeners, startup checks and the
 * shutdown sequence. A concrete subclass supplies workspace management and stores itself in
 * serverStudioApplication, which performDocumentAction and fireStudioApplicationEvent read. Help
 * is set up by setMainHelpFile or addHelpSet, which fill mainHelpSet; the broker is then created
 * on first use by getHelpBroker, and every display path goes through it or falls back to an error
 * dialog. Shutdown runs once: it saves configuration, connections and usage data, then either
 * hands off to a ShutDownRunner or runs the registered shutdown processes on a new thread before
 * exiting. All user-visible text comes from the static string table, which the two private helpers
 * at the end build during class initialization.
 */
package com.alvino.ifxstudio.api.workspace;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.AppPaths;
import com.alvino.ifxstudio.ShutDownRunner;
import com.alvino.ifxstudio.UsageStore;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.util.CrashGuard;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

public abstract class StudioApplication
{
    /**
     * Style codes accepted by tileWorkspaces; the subclass decides how each is laid out.
     */
    public static final int TILE_VERTICALLY = 1;

    public static final int TILE_HORIZONTALLY = 2;

    public static final int TILE_CASCADE = 3;

    /**
     * Text table used throughout the class; each entry goes through unmask and then decode. Static
     * fields initialize in the order they appear in the source, so this table must stay above
     * every field that calls getTitle or reads an entry.
     */
    private static String[] encodedStrings = new String[]
    {
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask(""))
    };

    private static final PrintStream console = System.out;

    protected static boolean printingSupported = false;

    /**
     * Holds ApplicationListener registrations in EventListenerList's paired class/listener layout,
     * which fireStudioApplicationEvent walks.
     */
    public EventListenerList listeners = new EventListenerList();

    /**
     * Run after all processes in shutDownProcesses; setting it again replaces the earlier one.
     */
    private static ApplicationShutDownProcess lastShutDownProcess = null;
    private static Vector shutDownProcesses = new Vector();
    protected static StudioWorkspace currentWorkspace;
    private static String helpFilePath = "";
    /**
     * Set by the first shutdown call so that any later call returns at once.
     */
    private static boolean shutDownStarted = false;
    /**
     * Built during class initialization from table entries and getTitle, which is why it must come
     * after encodedStrings; getFooter picks it on Windows.
     */
    private static final String windowsFooter = decode(unmask("")) + getTitle()
            + decode(unmask("")) + getTitle() + decode(unmask("")) + getTitle()
            + decode(unmask("")) + getTitle() + decode(unmask(""))
            + getTitle() + decode(unmask("")) + getTitle() + "";
    private static final String defaultFooter = decode(unmask("")) + getTitle()
            + decode(unmask("")) + "";

    protected static HelpSet mainHelpSet = null;
    protected static HelpBroker mainHelpBroker = null;

    /**
     * Hashtable rejects null values, which is why setProperty removes the key instead of storing
     * null.
     */
    private static Hashtable properties = new Hashtable(1);

    /**
     * Handed to ShutDownRunner.execute; the runner decides how it uses it.
     */
    private static Object shutDownLock = new Object();

    /**
     * The raw name is stored first so it stays the path if resolving it against the configuration
     * state or folder throws. On success the file is looked up in a subfolder named after the
     * build, under a configured folder. The loaded set replaces any earlier main help set,
     * including sets merged by addHelpSet.
     */
    protected static void setMainHelpFile(String helpFile)
    {
        helpFilePath = helpFile;
        try
        {
            String jCoreBuild = ConfigurationManager.getConfigState().getJCoreBuild();
            File cfgFolder = new File(Folders.get(encodedStrings[41]), jCoreBuild);
            helpFilePath = new File(cfgFolder, helpFile).getAbsolutePath();
        } catch (Exception e)
        {

        }
        mainHelpSet = loadHelpSet(helpFilePath);
    }

    public static HelpBroker getHelpBroker()
    {
        // The broker is created lazily, once, and only after a help set has loaded; it stays null
        // while no help set is available.
        if (mainHelpBroker == null && mainHelpSet != null)
        {
            mainHelpBroker = mainHelpSet.createHelpBroker();
        }
        return mainHelpBroker;
    }

    public static void allowPrinting()
    {
        printingSupported = true;
    }

    /**
     * Forwards one action code to every document of every workspace of the registered application,
     * so serverStudioApplication must be set first. A failure in one document is printed and the
     * loop goes on with the next, so one faulty document cannot block the rest.
     */
    public static void performDocumentAction(int actionId)
    {
        StudioWorkspace[] workspaces = serverStudioApplication.getWorkspaces();

        for (StudioWorkspace workspace : workspaces)
        {
            StudioDocument[] documents = workspace.getDocuments();

            if (documents != null)
            {
                for (StudioDocument document : documents)
                {
                    try
                    {
                        document.performAction(actionId);
                    } catch (Throwable e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * A null value means delete; for example setProperty("k", null) removes "k", and a later
     * getProperty("k") returns null.
     */
    public static void setProperty(String key, Object value)
    {
        if (value == null)
        {
            properties.remove(key);
        } else
        {
            properties.put(key, value);
        }
    }

    /**
     * Absent keys return null, so callers cannot tell a missing key from one that was removed.
     */
    public static Object getProperty(String key)
    {
        if (properties.containsKey(key))
        {
            return properties.get(key);
        } else
        {
            return null;
        }
    }

    public static boolean isPrintingSupported()
    {
        return printingSupported;
    }

    /**
     * The first loaded set becomes the main set; later sets are merged into it. A set that fails
     * to load (null) is skipped, unless no main set exists yet, in which case mainHelpSet simply
     * stays null.
     */
    public static void addHelpSet(String fileName)
    {
        HelpSet addHelpSet = loadHelpSet(fileName);

        if (mainHelpSet == null)
        {
            mainHelpSet = addHelpSet;
        } else if (addHelpSet != null)
        {
            mainHelpSet.add(addHelpSet);
        }
    }

    public static void showHelp(String topicId)
    {
        showHelp(null, topicId);
    }

    /**
     * Shows the topic through the broker by sending a synthetic action event from the component,
     * which CSH uses to find the help ID. A null component is replaced by the current workspace
     * frame, which may itself be null. If no help set has loaded, an error dialog is shown.
     */
    public static void showHelp(Component comp, String topicId)
    {
        if (getHelpBroker() != null)
        {
            // The topic is set on the broker and also tagged on the component, so the display
            // works whichever of the two the CSH listener reads.
            mainHelpBroker.setCurrentID(topicId);

            ActionListener listener = new CSH.DisplayHelpFromSource(mainHelpBroker);
            if (comp == null)
            {
                comp = getCurrentFrame();
            }

            try
            {
                CSH.setHelpIDString(comp, topicId);
                listener.actionPerformed(new ActionEvent(comp, ActionEvent.ACTION_PERFORMED, encodedStrings[0]));
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else
        {
            showHelpUnavailableMessage();
        }
    }

    /**
     * The component must be a Swing JComponent or an AWT MenuItem; anything else fails the
     * MenuItem cast with a ClassCastException.
     */
    public static void assignHelpTopicID(Object component, String helpTopicID)
    {
        if (component instanceof JComponent)
        {
            CSH.setHelpIDString((JComponent) component, helpTopicID);
        } else
        {
            CSH.setHelpIDString((MenuItem) component, helpTopicID);
        }
    }

    /**
     * Returns a listener that shows help for the event's source while the current workspace's
     * status bar shows a message. If no help set is available when this is called, the listener
     * only shows the help-unavailable dialog; the check is made here, not on each click.
     */
    public static ActionListener createHelpEventListener()
    {
        if (getHelpBroker() != null)
        {
            return new ActionListener()
            {
                private final String statusText;

                {
                    // decoded with its own key, without the first-character unmasking
                    char[] chars = "".toCharArray();
                    int i = 0;
                    while (i < chars.length)
                    {
                        switch (i % 5)
                        {
                            case 0:
                                chars[i] = (char) (chars[i] ^ 41);
                                break;
                            case 1:
                                chars[i] = (char) (chars[i] ^ 40);
                                break;
                            case 2:
                                chars[i] = (char) (chars[i] ^ 90);
                                break;
                            case 3:
                                chars[i] = (char) (chars[i] ^ 101);
                                break;
                            default:
                                chars[i] = (char) (chars[i] ^ 1);
                                break;
                        }
                        i++;
                    }
                    statusText = new String(chars).intern();
                }

                public void actionPerformed(ActionEvent e)
                {
                    ActionListener listener = new CSH.DisplayHelpFromSource(mainHelpBroker);

                    // The status text is pushed before the help display and popped after it. The
                    // display exception is caught in between, so the pop still runs and the status
                    // stack stays balanced.
                    if (currentWorkspace != null)
                    {
                        currentWorkspace.pushStatusText(statusText, true);
                    }

                    try
                    {
                        listener.actionPerformed(e);
                    } catch (Exception es)
                    {
                        es.printStackTrace();
                    }

                    if (currentWorkspace != null)
                    {
                        currentWorkspace.popStatusText();
                    }
                }
            };
        }

        return new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showHelpUnavailableMessage();
            }
        };
    }

    /**
     * Binds the help key on the given component to the main help set; does nothing if no help set
     * has loaded.
     */
    public static void enableContextSensitiveHelp(Component comp)
    {
        if (getHelpBroker() != null)
        {
            mainHelpBroker.enableHelpKey(comp, encodedStrings[2], mainHelpSet);
        }
    }

    /**
     * Uses the current workspace frame as the dialog parent when one exists, otherwise a frameless
     * dialog.
     */
    private static void showHelpUnavailableMessage()
    {
        JFrame frame = null;

        if (currentWorkspace != null)
        {
            frame = currentWorkspace.getFrame();
        }

        JOptionPane.showMessageDialog(frame, encodedStrings[54],
                getTitle(), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Resolves a help file name to a HelpSet or returns null. A required extension is added unless
     * already present. Relative names are placed in a help folder under a configured folder, and
     * only the file name part is kept. The extension is then stripped to get the base name that
     * HelpSet.findHelpSet searches for through a class loader over the file's URL. Every failure,
     * including a missing resource, is printed to standard error and yields null.
     */
    private static HelpSet loadHelpSet(String fileName)
    {
        File helpFile = null;

        if (fileName.toLowerCase().endsWith(encodedStrings[18]))
        {
            helpFile = new File(fileName);
        } else
        {
            helpFile = new File(fileName + encodedStrings[18]);
        }

        if (!helpFile.isAbsolute())
        {
            File helpDir = new File(Folders.get(encodedStrings[13]), encodedStrings[0]);

            helpFile = new File(helpDir, helpFile.getName());
        }

        String originalFileName = helpFile.getAbsolutePath();

        String simpleFileName = helpFile.getName();
        // Only a dot after the first character counts, so a name starting with a dot keeps its
        // full text.
        int lastIndex = simpleFileName.lastIndexOf('.');

        if (lastIndex > 0)
        {
            simpleFileName = simpleFileName.substring(0, lastIndex);
        }

        HelpSet result = null;
        try
        {
            URL url = helpFile.toURL();
            URLClassLoader classLoader = new URLClassLoader(new URL[]
            { url });
            url = HelpSet.findHelpSet(classLoader, simpleFileName + encodedStrings[19]);

            // A null URL is turned into an exception so it reaches the same error message as other
            // load failures.
            if (url == null)
            {
                throw new Exception();
            }

            result = new HelpSet(StudioApplication.class.getClassLoader(), url);
        } catch (Exception e)
        {
            System.err.println(encodedStrings[16]
                    + originalFileName + "" + simpleFileName + encodedStrings[20]);
        } catch (ExceptionInInitializerError eiie)
        {
            System.err.println(encodedStrings[21] + fileName);
            eiie.getException().printStackTrace();
        }

        return result;
    }

    /**
     * The single application instance, assigned by the subclass; the static helpers that reach
     * workspaces depend on it.
     */
    protected static StudioApplication serverStudioApplication = null;

    public static StudioApplication getApplication()
    {
        return serverStudioApplication;
    }

    public abstract StudioWorkspace[] getWorkspaces();

    public abstract void close();

    public abstract StudioWorkspace createNewWorkspace();

    public abstract void tileWorkspaces(int style);

    public abstract void removeWorkspace(StudioWorkspace app);

    public void addApplicationListener(ApplicationListener listener)
    {
        listeners.add(ApplicationListener.class, listener);
    }

    public void removeApplicationListener(ApplicationListener listener)
    {
        listeners.remove(ApplicationListener.class, listener);
    }

    /**
     * Processes run in the order they were registered, during shutdown, before
     * lastShutDownProcess.
     */
    public void registerShutDownProcess(ApplicationShutDownProcess process)
    {
        shutDownProcesses.add(process);
    }

    public void setLastShutDownProcess(ApplicationShutDownProcess process)
    {
        lastShutDownProcess = process;
    }

    /**
     * Runs on the thread started by shutdown. An exception from any process skips the remaining
     * processes, including the last one, and the JVM still exits with status 0.
     */
    private static void runShutDownProcesses()
    {
        try
        {
            ApplicationShutDownProcess process;

            for (int i = 0; i < shutDownProcesses.size(); i++)
            {
                process = (ApplicationShutDownProcess) shutDownProcesses.elementAt(i);
                process.processShutDown();
            }

            if (lastShutDownProcess != null)
            {
                lastShutDownProcess.processShutDown();
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        System.exit(0);
    }

    public static void setCurrentWorkspace(StudioWorkspace workspace)
    {
        currentWorkspace = workspace;
    }

    public static StudioWorkspace getCurrentWorkspace()
    {
        return currentWorkspace;
    }

    /**
     * Returns null when no workspace is current; callers such as showHelp and the startup dialogs
     * accept a null parent.
     */
    public static JFrame getCurrentFrame()
    {
        StudioWorkspace currentWorkspace = getCurrentWorkspace();

        if (currentWorkspace == null)
        {
            return null;
        }

        return currentWorkspace.getFrame();
    }

    private static String getFooter()
    {
        if (ServerStudioUtils.isWindows())
        {
            return windowsFooter;
        }

        return defaultFooter;
    }

    /**
     * Runs at most once, guarded by shutDownStarted. Saving configuration, closing connections and
     * saving usage data are each caught separately, so a failure in one does not stop the others.
     * If paths are given or the home folder exists, control passes to a ShutDownRunner and the
     * method returns; otherwise the registered processes run on a new thread, or the JVM exits at
     * once if none are registered.
     */
    public static void shutdown(String[] additionalPaths)
    {
        if (shutDownStarted)
        {
            return;
        }

        shutDownStarted = true;

        try
        {
            ConfigurationManager.saveAllParameters();
        } catch (Exception ex)
        {
        	ex.printStackTrace();
        }

        try
        {
            ConnectionManager.shutdown();
        } catch (Exception e)
        {
        	e.printStackTrace();
        }

        try
        {
            UsageStore.save();
        } catch (Exception e)
        {
        	e.printStackTrace();
        }

        try
        {
            File homeFolder = new File(AppPaths.getHomePath());
            // Null paths with an existing home folder fall back to AppPaths.getPaths. Explicit
            // paths take this branch even when the home folder is missing.
            if (additionalPaths != null || homeFolder.exists())
            {
                if (additionalPaths == null)
                {
                    additionalPaths = AppPaths.getPaths();
                }
                try
                {
                    System.out.println(encodedStrings[43] + getTitle()
                            + encodedStrings[42]);

                    ShutDownRunner runner = new ShutDownRunner(
                            additionalPaths);
                    boolean close = false;

                    // A visible frame is hidden rather than closed; close is true only when no
                    // frame exists. The runner is told which case applies.
                    if (getCurrentFrame() != null)
                    {
                        getCurrentFrame().setVisible(false);
                    } else
                    {
                        close = true;
                    }

                    runner.execute(shutDownLock, close);
                    return;
                } catch (Exception e)
                {
                	// Any failure while starting the runner ends the JVM with status -1, so the
                	// process-thread path below is not reached.
                	System.exit(-1);
                }
            }
        } catch (Exception ex)
        {
        	ex.printStackTrace();
        }

        Thread shutDownThread = new Thread(new Runnable()
        {
            public void run()
            {
                runShutDownProcesses();
            }
        });

        // The thread is created even when unused; with nothing registered, the JVM exits at once
        // with status 0.
        if (shutDownProcesses.size() == 0 && lastShutDownProcess == null)
        {
            System.exit(0);
        } else
        {
            shutDownThread.start();
        }
    }

    public static String getTitle()
    {
        return encodedStrings[15];
    }

    /**
     * Notifies the listeners of the registered application instance, not those of the receiver, so
     * listeners added to another instance are never called. The list is walked backwards in
     * class/listener pairs, newest registration first. Any Throwable from a listener is discarded
     * so the remaining listeners still run, and the declared exception is never thrown here.
     */
    public void fireStudioApplicationEvent(StudioApplicationEvent evt)
            throws StudioApplicationException
    {
        Object[] listeners;
        StudioApplication clickedApp = serverStudioApplication;

        listeners = clickedApp.listeners.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == ApplicationListener.class)
            {
                ApplicationListener listener = (ApplicationListener) listeners[i + 1];
                try
                {
                	listener.applicationEventPerformed(evt);
                }
                catch (Throwable t)
                {
                	
                }
            }
        }
    }

    /**
     * Shows a modal startup message, moving itself onto the event dispatch thread with
     * invokeAndWait when called from elsewhere. A marker file turns the message into a warning
     * that can be suppressed: if the file exists nothing is shown, and if the user ticks the
     * checkbox the file is created, so later calls with the same marker stay silent. Without a
     * marker the message is an error with no checkbox.
     */
    private static void showStartupError(final String errorMessage, final File markerFileName)
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            try
            {
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        showStartupError(errorMessage, markerFileName);
                    }
                });
            } catch (InterruptedException e)
            {
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return;
        }

        JButton okButton = new JButton(encodedStrings[49]);
        Object[] options =
        { okButton };
        JCheckBox noWarnOption = null;
        Object[] components =
        { null };
        JLabel label = new JLabel();

        // Newlines in the message are replaced with a table entry before the text goes into the
        // fixed-size label.
        label.setText(encodedStrings[50] + errorMessage.replaceAll("\n", encodedStrings[53]) + encodedStrings[48]);
        label.setPreferredSize(new Dimension(350, 200));

        if (markerFileName != null && markerFileName.exists())
        {
            return;
        } else if (markerFileName != null)
        {
            noWarnOption = new JCheckBox(encodedStrings[52]);
            components = new Object[]
            { label, noWarnOption };
        } else
        {
            components = new Object[]
            { label };
        }

        final JDialog dialog = new JOptionPane(components,
                markerFileName != null ? JOptionPane.WARNING_MESSAGE
                        : JOptionPane.ERROR_MESSAGE,
                JOptionPane.DEFAULT_OPTION,
                IconLoader.getIcon(encodedStrings[51]),
                options, options[0]).createDialog(null, getTitle());

        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dialog.dispose();
            }
        });

        // The dialog from JOptionPane.createDialog is modal, so this blocks until the OK button
        // disposes it; the checkbox is read only after that.
        dialog.setVisible(true);

        if (noWarnOption != null && noWarnOption.isSelected() && markerFileName != null)
        {
            try
            {
                markerFileName.createNewFile();
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Compares the integer from ServerStudioUtils.getJavaVersion against 1500, 1600 and 1900, and
     * shows the matching startup message. The required version shown comes from a system property,
     * with a table default. On Windows with major version 8 or above there are two warning tiers,
     * each with its own download link and a suppression marker. Elsewhere only the lowest tier is
     * shown, without a marker, so it cannot be suppressed. Any exception is printed and startup
     * continues.
     */
    protected static void checkJavaVersion()
    {
        try
        {
            String requiredVersion = System.getProperty(encodedStrings[40]);

            if (requiredVersion == null)
            {
                requiredVersion = encodedStrings[28];
            }

            int currentVersion = ServerStudioUtils.getJavaVersion();
            String currentVersionText = System.getProperty(encodedStrings[38]);

            String eol = "\n";

            File infoFile = Folders.derive(encodedStrings[23], encodedStrings[30]);

            // An earlier info file is deleted at the start of every check.
            if (infoFile.exists())
            {
                infoFile.delete();
            }

            String jdownloadURLWin18 = encodedStrings[22];

            if (ServerStudioUtils.isWindows() && getMajorVersion() >= 8)
            {
                jdownloadURLWin18 = encodedStrings[35];
                if (currentVersion < 1500)
                {
                    showStartupError(encodedStrings[27] + getTitle() + encodedStrings[36] + currentVersionText
                            + encodedStrings[26] + requiredVersion + encodedStrings[33] + encodedStrings[29]
                            + getTitle() + encodedStrings[25] + currentVersionText + encodedStrings[26]
                            + requiredVersion + encodedStrings[31] + jdownloadURLWin18 + eol +
                            getFooter(), Folders.derive(encodedStrings[23], encodedStrings[24]));
                } else if (currentVersion < 1600)
                {
                    showStartupError(encodedStrings[27] + getTitle() + encodedStrings[34] + requiredVersion
                            + encodedStrings[39] + encodedStrings[32] + jdownloadURLWin18 + eol + getFooter(),
                            Folders.derive(encodedStrings[23], encodedStrings[24]));
                } else
                {
                    // we have at least 1.6.0, detect if 1.9.0 and show notification
                    if (currentVersion >= 1900 && getMajorVersion() >= 9)
                    {
                        showJVMWarningFor1_9(jdownloadURLWin18);
                    }
                }
            } else
            {
                if (currentVersion < 1500)
                {
                    showStartupError(encodedStrings[27] + getTitle() + encodedStrings[36] + currentVersionText
                            + encodedStrings[26] + requiredVersion + encodedStrings[33] + encodedStrings[29]
                            + getTitle() + encodedStrings[25] + currentVersionText + encodedStrings[26]
                            + requiredVersion + encodedStrings[37] + eol +
                            getFooter(), null);
                } else
                {
                    // we have at least 1.5.0, detect if 1.9.0 and show notification
                    if (currentVersion >= 1900 && getMajorVersion() >= 9)
                    {
                        showJVMWarningFor1_9(jdownloadURLWin18);
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Uses its own marker file, separate from the version warnings, so dismissing this notice does
     * not silence them.
     */
    protected static void showJVMWarningFor1_9(String jdownloadURLWin18)
    {
        String eol = "\n";
        String str1 = encodedStrings[45] + getTitle() + encodedStrings[47];

        str1 = str1 + jdownloadURLWin18;
        showStartupError(str1 + eol + getFooter(), Folders.derive(encodedStrings[23], encodedStrings[46]));
    }

    /**
     * The warning is shown only if CrashGuard's marker file exists. The file is deleted after the
     * dialog closes, so each recorded crash warns once.
     */
    protected static void checkFileChooserCrash()
    {
        File crashFile = CrashGuard.resolveFileName(encodedStrings[4]);

        if (crashFile.exists())
        {
            showFileChooserCrashWarning();

            crashFile.delete();
        }
    }

    /**
     * Like showStartupError, reruns itself on the event dispatch thread and returns at once on
     * other threads. The message includes the absolute distribution and configuration folder
     * paths.
     */
    static void showFileChooserCrashWarning()
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            try
            {
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        showFileChooserCrashWarning();
                    }
                });
            } catch (InterruptedException e)
            {
            } catch (Throwable t)
            {
                t.printStackTrace();
            }

            return;
        }

        String distributionFolder = Folders.getAbsolutePath(encodedStrings[6]);
        String configFolder = Folders.getAbsolutePath(encodedStrings[13]);
        String message = getTitle()
                + encodedStrings[12] + encodedStrings[11]
                + encodedStrings[7] + encodedStrings[5]
                + encodedStrings[9] + encodedStrings[10]
                + encodedStrings[14] + distributionFolder + "\n"
                + encodedStrings[8] + configFolder + "";

        String title = getTitle();

        NarrowOptionPane.showMessageDialog(getCurrentFrame(), message, title,
                JOptionPane.WARNING_MESSAGE);
    }

    public static String getReleaseName()
    {
        return encodedStrings[1];
    }

    /**
     * A leading '$' gives 9. Otherwise the text before the first dot is parsed; for "10.2", pos is
     * 2 and the result is 10. A leading dot gives 7. With no dot, indexOf returns -1, the
     * substring call throws, and the catch returns 7; non-numeric text also gives 7.
     */
    public static int getMajorVersion()
    {
        String version = encodedStrings[1];

        // a blank version gives the default below
        if (version.length() > 0 && version.charAt(0) == '$')
        {
            return 9;
        }

        int pos = version.indexOf('.');

        if (pos != 0)
        {
            try
            {
                return Integer.parseInt(version.substring(0, pos));
            } catch (Exception ex)
            {
                return 7;
            }
        }

        return 7;
    }

    /**
     * Reads the digits right after the first dot; for "10.25b", start is 2 and the scan stops at
     * 'b', giving 25. A leading '$', a leading dot or any parse failure gives 0.
     */
    public static int getMinorVersion()
    {
        String version = encodedStrings[1];

        if (version.charAt(0) == '$')
        {
            return 0;
        }

        int start = version.indexOf('.');

        if (start != 0)
        {
            try
            {
                int i = start + 1;

                while (Character.isDigit(version.charAt(i)))
                {
                    i++;
                }

                return Integer.parseInt(version.substring(start + 1, i));
            } catch (Exception ex)
            {
                return 0;
            }
        }

        return 0;
    }

    /**
     * Returns the configuration ID as a number, or 0 when it is missing or not an integer.
     */
    public static int getBuildNumber()
    {
        String buildNumber = ConfigurationManager.getConfigState().getID();

        try
        {
            return Integer.parseInt(buildNumber);
        } catch (Exception e)
        {
            return 0;
        }
    }

    public static String getSupportEmail()
    {
        return encodedStrings[55];
    }

    public static String getWebsite()
    {
        return encodedStrings[44];
    }

    // first decoding step: only single-character strings have their character masked
    private static char[] unmask(String text)
    {
        char[] chars = text.toCharArray();
        int length;

        if (chars.length == 0)
        {
            return chars;
        }

        do
        {
            length = chars.length;

            if (length >= 2)
            {
                return chars;
            }
        } while (length == 0);

        chars[0] ^= 127;

        return chars;
    }

    // second decoding step: XOR with a repeating five-character key
    private static String decode(char[] chars)
    {
        int i = 0;

        while (i < chars.length)
        {
            switch (i % 5)
            {
                case 0:
                    chars[i] = (char) (chars[i] ^ 'B');
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ '>');
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 'k');
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ 'l');
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ 127);
                    break;
            }
            i++;
        }

        return new String(chars).intern();
    }
}
