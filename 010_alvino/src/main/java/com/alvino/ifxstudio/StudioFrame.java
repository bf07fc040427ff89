package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.explorer.BasicStudioExplorer;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ApplicationListener;
import com.alvino.ifxstudio.api.workspace.DocumentCloseAbortedException;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.FileOpenerExtension;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioDocumentFinder;
import com.alvino.ifxstudio.api.workspace.StudioToolBar;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.api.workspace.WorkspaceEvent;
import com.alvino.ifxstudio.api.workspace.WorkspaceListener;
import com.alvino.ifxstudio.explorer.group.ExplorerRootNode;
import com.alvino.ifxstudio.util.HistoricalQueue;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The workspace window: the menu bar, the explorer on the left, the document
 * tabs on the right and the status line below.
 */
public class StudioFrame extends JFrame implements StudioWorkspace {

    /** Switches of the original build that select its plain code path (0). */
    public static int controlFlag = 0;
    public static int flowFlag = 0;
    public static int guardFlag = 0;

    /** Workspace event ids: a document was activated, added or closed. */
    static final int DOCUMENT_ACTIVATED = 1;
    static final int DOCUMENT_ADDED = 3;
    static final int DOCUMENT_CLOSED = 6;

    final JFrame window = this;
    final JFrame frame = this;
    final JLabel statusLabel = new JLabel(" ");
    /** The status line blinks while a busy text stands in it. */
    final JComponent blinkComponent = statusLabel;
    int blinkCounter;
    private final Timer blinkTimer = new Timer(500, new BlinkTimerListener(this));
    final JTabbedPane tabbedPane;
    final JTabbedPane tabs;
    final BasicStudioExplorer explorer;
    /** The tool bar of the actions of the active document. */
    final StudioToolBar actionManager = new StudioToolBar();
    /** The properties view of the nodes, shown as a document. */
    final PropertiesManager propertiesManager = new PropertiesManager();
    private final ActionListener customActionSource = new DocumentActionListener(this);
    /** The nodes the properties document showed, the last first. */
    final HistoricalQueue propertyQueue = new HistoricalQueue(10, "", "", "");
    public boolean tabsReordered;

    private final JMenuBar menuBar = new JMenuBar();
    private final JMenu fileMenu = new JMenu("File");
    private final JMenu toolsMenu = new JMenu("Tools");
    private final JMenu windowMenu = new JMenu("Window");
    private final JMenu helpMenu = new JMenu("Help");
    private final JMenu recentMenu = new JMenu("Reopen");
    private final Vector documents = new Vector();
    private final Stack statusTexts = new Stack();
    private final EventListenerList workspaceListeners = new EventListenerList();
    private StudioDocument activeDocument;

    public StudioFrame() {
        super(StudioApplication.getTitle());
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        JMenuItem newWorkspace = new JMenuItem("New Workspace");
        newWorkspace.addActionListener(new NewWorkspaceActionListener(this));
        fileMenu.add(newWorkspace);
        JMenuItem open = new JMenuItem("Open");
        open.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                if (chooser.showOpenDialog(StudioFrame.this) == JFileChooser.APPROVE_OPTION) {
                    openFile(chooser.getSelectedFile());
                }
            }
        });
        fileMenu.add(open);
        recentMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                fillRecentMenu();
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });
        fileMenu.add(recentMenu);
        JMenuItem refresh = new JMenuItem("Refresh");
        refresh.addActionListener(new ExplorerRefreshListener(this));
        fileMenu.add(refresh);
        JMenuItem closeWorkspace = new JMenuItem("Close");
        closeWorkspace.addActionListener(new CloseWindowActionListener(this));
        fileMenu.add(closeWorkspace);
        JMenuItem help = new JMenuItem("Help");
        help.addActionListener(StudioApplication.createHelpEventListener());
        helpMenu.add(help);
        windowMenu.addMenuListener(new MenuListener() {
            public void menuSelected(MenuEvent e) {
                fillWindowMenu();
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuCanceled(MenuEvent e) {
            }
        });
        JMenu lookAndFeelMenu = new JMenu("Look and Feel");
        ButtonGroup lookAndFeels = new ButtonGroup();
        UIManager.LookAndFeelInfo[] installed = UIManager.getInstalledLookAndFeels();
        for (int i = 0; i < installed.length; i++) {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(installed[i].getName());
            item.setActionCommand(installed[i].getClassName());
            item.setSelected(installed[i].getClassName().equals(UIManager.getLookAndFeel().getClass().getName()));
            item.addActionListener(new LookAndFeelSelectionListener(this));
            lookAndFeels.add(item);
            lookAndFeelMenu.add(item);
        }
        fileMenu.add(lookAndFeelMenu);
        menuBar.add(fileMenu);
        menuBar.add(toolsMenu);
        menuBar.add(windowMenu);
        menuBar.add(helpMenu);
        setJMenuBar(menuBar);

        propertiesManager.header.setPinButtonVisible(true);
        propertiesManager.header.addPinButtonActionListener(new PinDocumentListener(this));
        explorer = new BasicStudioExplorer(this);
        explorer.setRoot(new DefaultMutableTreeNode(new ExplorerRootNode()));
        explorer.addExplorerListener(new ExplorerEventHandler(this));
        tabbedPane = ServerStudioUtils.createSSJETabbedPane();
        tabs = tabbedPane;
        tabbedPane.addChangeListener(new StateChangeListener(this));
        JPanel documentArea = new JPanel(new BorderLayout());
        documentArea.add(actionManager, BorderLayout.NORTH);
        documentArea.add(tabbedPane, BorderLayout.CENTER);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, explorer, documentArea);
        split.setDividerLocation(250);
        getContentPane().add(split, BorderLayout.CENTER);
        getContentPane().add(statusLabel, BorderLayout.SOUTH);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                try {
                    onWindowClosing(e);
                    close();
                } catch (DocumentCloseAbortedException ex) {
                    // a document kept the window open
                }
            }

            public void windowActivated(WindowEvent e) {
                StudioApplication.setCurrentWorkspace(StudioFrame.this);
            }
        });
        setSize(new Dimension(1000, 700));
        addFrameListeners();
    }

    /**
     * Joins the window's own listeners: File › New SQL Editor (also on the tool bar),
     * File › Reload (and F5) loads the explorer again, File › Close Document closes the
     * selected document, File › Connection Manager opens the login profiles (on the selected
     * node's one), the tool bar follows the documents, and the properties the studio listens
     * to are followed.
     */
    private void addFrameListeners() {
        JMenuItem reload = new JMenuItem("");
        reload.addActionListener(new ReloadActionListener(this));
        fileMenu.add(reload);
        getRootPane().registerKeyboardAction(new ReloadListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        JMenuItem closeDocument = new JMenuItem("");
        closeDocument.addActionListener(new ProjectCloseListener(this));
        fileMenu.add(closeDocument);
        JMenuItem connectionManager = new JMenuItem("");
        connectionManager.addActionListener(new ConnectionDialogAction(this));
        fileMenu.add(connectionManager);
        ActionListener actionRunner = new ToolbarActionListener(this);
        JMenuItem newEditor = ActionPool.newSQLEditorAction.toMenuItem();
        newEditor.addActionListener(actionRunner);
        menuActions.put(newEditor, ActionPool.newSQLEditorAction);
        fileMenu.insert(newEditor, 1);
        JButton newEditorButton = ActionPool.newSQLEditorAction.toButton();
        newEditorButton.addActionListener(actionRunner);
        toolbarActions.put(newEditorButton, ActionPool.newSQLEditorAction);
        actionManager.add(newEditorButton);
        tabbedPane.addContainerListener(new WorkspaceContainerAdapter(this));
        actionManager.addMouseListener(new ToolbarHoverListener(this));
        addPropertyChangeListener(new PropertyChangeHandler(this));
    }

    /** The frame's own tool bar buttons and menu items, each with its action. */
    private final Hashtable toolbarActions = new Hashtable();
    private final Hashtable menuActions = new Hashtable();

    static Hashtable getToolbarActions(StudioFrame frame) {
        return frame.toolbarActions;
    }

    static Hashtable getMenuActions(StudioFrame frame) {
        return frame.menuActions;
    }

    /**
     * Runs an action of the frame: New SQL Editor opens one on the database of the node
     * selected in the explorer (on none when it is no database object).
     */
    static void runAction(StudioFrame frame, int code) {
        if (code == ActionPool.NEW_SQL_EDITOR) {
            StudioNode node = frame.explorer.getSelectedNode();
            frame.createSQLEditor(node instanceof DatabaseObject ? ((DatabaseObject) node).getAccessor() : null);
        }
    }

    /**
     * Loads the explorer again from its root.
     */
    public void reload() {
        explorer.reset();
    }

    static void reload(StudioFrame frame) {
        frame.reload();
    }

    /**
     * Closes the document of the tab at the index; -1 closes the selected one.
     */
    void closeProject(int index) {
        if (index < 0) {
            index = tabbedPane.getSelectedIndex();
        }
        if (index < 0 || index >= tabbedPane.getTabCount()) {
            return;
        }
        java.awt.Component tab = tabbedPane.getComponentAt(index);
        StudioDocument[] open = getDocuments();
        for (int i = 0; i < open.length; i++) {
            if (open[i].getJComponent() == tab) {
                closeDocument(open[i]);
                return;
            }
        }
    }

    /** A property the studio listens to changed: the window is drawn again in the current look and feel. */
    void handlePropertyChange(PropertyChangeEvent event) {
        SwingUtilities.updateComponentTreeUI(this);
    }

    /** The mouse came over the document tool bar: its buttons follow the state of the active document. */
    void onToolbarHover() {
        actionManager.enableActions(activeDocument);
    }

    /** A document tab was added: the document tool bar is laid out again with its buttons. */
    void onComponentAdded(ContainerEvent event) {
        actionManager.doFullRedraw();
    }

    /** A document tab was removed: the document tool bar is laid out again without its buttons. */
    void onComponentRemoved(ContainerEvent event) {
        actionManager.doFullRedraw();
    }

    public JFrame getFrame() {
        return this;
    }

    /**
     * Lists the workspace windows and the documents of this one; choosing one brings it to the front.
     */
    private void fillWindowMenu() {
        windowMenu.removeAll();
        StudioWorkspace[] workspaces = StudioApplication.getApplication().getWorkspaces();
        for (int i = 0; i < workspaces.length; i++) {
            JMenuItem item = new JMenuItem(workspaces[i].getFrame().getTitle());
            item.setActionCommand(String.valueOf(i));
            item.addActionListener(new WorkspaceSwitchListener(this));
            windowMenu.add(item);
        }
        if (tabbedPane.getTabCount() > 0) {
            windowMenu.addSeparator();
        }
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            JMenuItem item = new JMenuItem(tabbedPane.getTitleAt(i), tabbedPane.getIconAt(i));
            item.setActionCommand(String.valueOf(i));
            item.addActionListener(new TabSelectListener(this));
            windowMenu.add(item);
        }
    }

    /**
     * Returns the top level menu whose text is the name; the modules' blank menu names give the Tools menu.
     */
    public JMenu getTopMenuItem(String name) {
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            JMenu menu = menuBar.getMenu(i);
            if (menu != null && name != null && name.equalsIgnoreCase(menu.getText())) {
                return menu;
            }
        }
        return "".equals(name) ? toolsMenu : null;
    }

    /**
     * True when the look and feel of the class can be used on this platform.
     */
    boolean isSupported(String className) {
        try {
            return ((LookAndFeel) Class.forName(className).newInstance()).isSupportedLookAndFeel();
        } catch (Exception e) {
            return false;
        }
    }

    public StudioExplorer getActiveExplorer() {
        return explorer;
    }

    public StudioExplorer[] getExplorers() {
        return new StudioExplorer[] { explorer };
    }

    public void addDocument(StudioDocument document) {
        if (!documents.contains(document)) {
            documents.add(document);
            document.setWorkspace(this);
            document.addChangeListener(new DocumentChangeListener(this));
            tabbedPane.addTab(document.getTabTitle(), document.getIcon(0), document.getJComponent(),
                    document.getTooltip());
            fireWorkspaceEvent(DOCUMENT_ADDED);
        }
        setActiveDocument(document);
    }

    public void closeDocument(StudioDocument document) {
        try {
            document.documentClosing(false);
        } catch (DocumentCloseAbortedException e) {
            return;
        }
        removeDocument(document);
    }

    private void removeDocument(StudioDocument document) {
        documents.remove(document);
        tabbedPane.remove(document.getJComponent());
        document.documentClosed();
        if (activeDocument == document) {
            resetCurrentDocument();
        }
        fireWorkspaceEvent(DOCUMENT_CLOSED);
    }

    public StudioDocument[] getDocuments() {
        return (StudioDocument[]) documents.toArray(new StudioDocument[documents.size()]);
    }

    public StudioDocument getActiveDocument() {
        return activeDocument;
    }

    public void setActiveDocument(StudioDocument document) {
        int index = tabbedPane.indexOfComponent(document.getJComponent());
        if (index >= 0) {
            tabbedPane.setSelectedIndex(index);
        }
        activeDocument = document;
        actionManager.synchronizeCustomActions(document, customActionSource);
    }

    static ActionListener getCustomActionSource(StudioFrame frame) {
        return frame.customActionSource;
    }

    /**
     * A button of the document tool bar: the active document performs its action.
     */
    void handleDocumentAction(ActionEvent e) {
        if (activeDocument != null) {
            actionManager.performAction(Integer.parseInt(e.getActionCommand()), activeDocument);
        }
    }

    static StudioToolBar getActionHandler(StudioFrame frame) {
        return frame.actionManager;
    }

    /** The node the properties document shows. */
    static StudioNode getSelectedNode(StudioFrame frame) {
        return frame.propertiesManager.getNode();
    }

    /** A node was selected: the document tool bar follows the state of the active document. */
    static void updateNodeState(StudioFrame frame, StudioNode node) {
        frame.actionManager.enableActions(frame.activeDocument);
    }

    /** The properties document shows a node: the status line tells its status. */
    static void updateNodeDetails(StudioFrame frame, StudioNode node) {
        frame.updateStatus(frame.propertiesManager);
    }

    void refreshView() {
        SwingUtilities.invokeLater(new TabRepaintRunnable(this));
    }

    /**
     * The document changed: its tab shows its title, icon and tool tip again.
     */
    static void documentChanged(StudioFrame frame, StudioDocument document) {
        int index = frame.tabbedPane.indexOfComponent(document.getJComponent());
        if (index >= 0) {
            frame.tabbedPane.setTitleAt(index, document.getTabTitle());
            frame.tabbedPane.setIconAt(index, document.getIcon(0));
            frame.tabbedPane.setToolTipTextAt(index, document.getTooltip());
        }
    }

    void updateDocument(StudioDocument document) {
        updateStatus(document);
    }

    public StudioDocument findDocument(StudioDocumentFinder finder) {
        for (int i = 0; i < documents.size(); i++) {
            StudioDocument document = (StudioDocument) documents.elementAt(i);
            if (finder.match(document)) {
                return document;
            }
        }
        return null;
    }

    public void resetCurrentDocument() {
        activeDocument = null;
        actionManager.synchronizeCustomActions(null, customActionSource);
        onStateChanged(null);
    }

    public JTabbedPane getDocumentTabs() {
        return tabbedPane;
    }

    public StudioDocument getPropertiesDocument() {
        return propertiesManager;
    }

    /** The properties view, which pins the node it shows. */
    static PropertiesManager getDocumentManager(StudioFrame frame) {
        return frame.propertiesManager;
    }

    static java.awt.Component getPropertiesComponent(StudioFrame frame) {
        return frame.propertiesManager.getJComponent();
    }

    /**
     * Selects the node in the explorer and shows its properties in the properties document.
     */
    public void invokeObjectProperties(StudioNode node) {
        explorer.objectSelected(node);
        addDocument(propertiesManager);
        try {
            propertiesManager.loadObject(node, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the node's item with the code of the mode; a node without such an item opens
     * the document that it gives for the mode, or else the first matching node extension:
     * the document is made, loads the node and becomes the active one.
     */
    public void invokeObjectEditor(StudioNode node, int mode) {
        if (performNodeAction(node, mode)) {
            return;
        }
        try {
            Class documentClass = node.getDocumentClass(mode);
            NodeExtension[] extensions = ExtensionManager.matchNodeExtensions(explorer, node);
            for (int i = 0; documentClass == null && extensions != null && i < extensions.length; i++) {
                documentClass = extensions[i].getDocumentClass(mode);
            }
            if (documentClass == null) {
                return;
            }
            StudioDocument document = (StudioDocument) documentClass.newInstance();
            document.loadObject(node, mode);
            addDocument(document);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (LinkageError e) {
            // the document class is not found by its name
            e.printStackTrace();
        }
    }

    public void invokeObjectEditor(DatabaseObject object, int mode) {
        invokeObjectEditor((StudioNode) object, mode);
    }

    public void performObjectAction(DatabaseObject object, StudioAction action) {
        object.performCustomAction(new CustomActionEvent(explorer, action));
    }

    /** Runs the node's item with the code; false when the node has none. */
    private boolean performNodeAction(StudioNode node, int code) {
        StudioAction[] actions = node.getCustomActions();
        for (int i = 0; actions != null && i < actions.length; i++) {
            if (actions[i].getCode() == code) {
                node.performCustomAction(new CustomActionEvent(explorer, actions[i]));
                return true;
            }
        }
        return false;
    }

    /**
     * Opens an empty SQL editor on the accessor's database in this workspace.
     */
    public StudioDocument createSQLEditor(DatabaseAccessor accessor) {
        StudioDocument editor = DefaultQueryManager.createDefaultQueryManager(this, accessor, "", "");
        addDocument(editor);
        return editor;
    }

    /**
     * Opens the script file in a SQL editor of this workspace, on the database of the
     * profile when one is given; false when the file cannot be read or the profile not connected.
     */
    public boolean openFile(String path, LoginProfile profile) {
        File file = new File(path);
        String text;
        try {
            text = ServerStudioUtils.readString(file);
        } catch (IOException e) {
            return false;
        }
        DatabaseAccessor accessor = null;
        if (profile != null) {
            DatabaseSession session = ConnectionManager.connect(profile.getProfileName(), null);
            if (session == null) {
                return false;
            }
            accessor = session.createAccessor();
        }
        addDocument(DefaultQueryManager.createDefaultQueryManager(this, accessor, text, file.getName()));
        ServerStudioUtils.getRecentFilesQueue().putOnQueue(path);
        return true;
    }

    /**
     * Lists the recently opened script files; choosing one opens it again.
     */
    void fillRecentMenu() {
        recentMenu.removeAll();
        String[] paths = ServerStudioUtils.getRecentFilesQueue().getArray();
        for (int i = 0; paths != null && i < paths.length; i++) {
            JMenuItem item = new JMenuItem(paths[i]);
            item.addActionListener(new OpenFileAction(this, paths[i]));
            recentMenu.add(item);
        }
    }

    /**
     * Opens the file with the registered file opener that supports it; a file that no
     * opener takes opens as a script in a SQL editor.
     */
    public boolean openFile(File file) {
        FileOpenerExtension opener = ExtensionManager.findFileOpenerExtension(file);
        if (opener != null) {
            return opener.open(file);
        }
        return openFile(file.getAbsolutePath(), null);
    }

    /**
     * The explorer shows the new object; the properties document shows it when it is the selected tab.
     */
    public void newObjectCreated(DatabaseObject object, Object source) {
        explorer.newObjectCreated(object, source);
        SwingUtilities.invokeLater(new ObjectPropertiesTask(this, object));
    }

    public void existingObjectDropped(DatabaseObject object, Object source) {
        explorer.existingObjectDropped(object, source);
    }

    public void multipleObjectsChanged(DatabaseObject[] objects, Object source, int mode) {
        explorer.multipleObjectsChanged(objects, source, mode);
    }

    public void pushStatusText(String text, boolean busy) {
        statusTexts.push(statusLabel.getText());
        setStatusText(text);
        if (busy) {
            blinkTimer.start();
        }
    }

    public void popStatusText() {
        blinkTimer.stop();
        statusLabel.setEnabled(true);
        if (!statusTexts.isEmpty()) {
            setStatusText((String) statusTexts.pop());
        }
    }

    void setStatusText(String text) {
        SwingUtilities.invokeLater(new StatusTextUpdater(this, text));
    }

    public void updateStatus(StudioDocument document) {
        if (document == activeDocument) {
            Object status = document == null ? null : document.getStatus();
            setStatusText(status == null ? " " : status.toString());
        }
    }

    public void addWorkspaceListener(WorkspaceListener l) {
        workspaceListeners.add(WorkspaceListener.class, l);
    }

    public void removeWorkspaceListener(WorkspaceListener l) {
        workspaceListeners.remove(WorkspaceListener.class, l);
    }

    private void fireWorkspaceEvent(int id) {
        WorkspaceEvent e = new WorkspaceEvent(this, id);
        Object[] l = workspaceListeners.getListenerList();
        for (int i = l.length - 2; i >= 0; i -= 2) {
            ((WorkspaceListener) l[i + 1]).eventTriggered(e);
        }
    }

    public void exitApplication(String[] paths) {
        StudioApplication.shutdown(paths);
    }

    /**
     * The selected tab or a document changed: the selected document becomes the active one.
     */
    void onStateChanged(ChangeEvent event) {
        if (event != null && event.getSource() instanceof StudioDocument) {
            updateStatus((StudioDocument) event.getSource());
            tabbedPane.repaint();
            return;
        }
        java.awt.Component selected = tabbedPane.getSelectedComponent();
        for (int i = 0; i < documents.size(); i++) {
            StudioDocument document = (StudioDocument) documents.elementAt(i);
            if (document.getJComponent() == selected) {
                activeDocument = document;
                actionManager.synchronizeCustomActions(document, customActionSource);
                updateStatus(document);
                fireWorkspaceEvent(DOCUMENT_ACTIVATED);
            }
        }
    }

    /**
     * The window is asked to close: the application listeners are told first.
     */
    void onWindowClosing(WindowEvent event) {
        StudioApplication application = StudioApplication.getApplication();
        Object[] l = application.listeners.getListenerList();
        for (int i = l.length - 2; i >= 0; i -= 2) {
            if (l[i] == ApplicationListener.class) {
                ((ApplicationListener) l[i + 1]).workspaceClosing(this);
            }
        }
    }

    void onWindowEvent(WindowEvent event) {
        onWindowClosing(event);
    }

    /**
     * Closes the documents and the window; a document may abort it. The last window ends the program.
     */
    public void close() throws DocumentCloseAbortedException {
        StudioDocument[] open = getDocuments();
        for (int i = 0; i < open.length; i++) {
            open[i].documentClosing(false);
        }
        for (int i = 0; i < open.length; i++) {
            removeDocument(open[i]);
        }
        StudioApplication application = StudioApplication.getApplication();
        application.removeWorkspace(this);
        dispose();
        if (application.getWorkspaces().length == 0) {
            AppPaths.exit();
        }
    }
}
