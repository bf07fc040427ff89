/*
 * Hooks a reference and dependency analyzer into the studio application. loaded() registers the
 * help set, the analyzer library, the parser factory, three explorer node extensions and five
 * configuration parameters, then starts an optional extra module found by class name. Each node
 * extension picks which database nodes get which actions. When an action runs, the extension calls
 * prepareActionContext and then opens a new document or reuses an existing one. Every context
 * check shares one Map read from an application property, keyed by a Module, plus a StudioAction
 * looked up by a property name joined with that Module's toString. Any exception during that
 * lookup stops the action.
 */
package com.alvino.refanalyzer;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.config.BooleanParameter;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.IntegerParameter;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.module.ModuleException;
import com.alvino.ifxstudio.api.module.StudioModule;
import com.alvino.ifxstudio.api.reference.ReferenceProviderRegistry;
import com.alvino.ifxstudio.api.workspace.ApplicationListener;
import com.alvino.ifxstudio.api.workspace.DatabaseObjectSelectorDialog;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.ObjectSelectorOption;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioApplicationEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplicationException;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioDocumentFinder;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.refanalyzer.impl.AnalyzerFactory;
import com.alvino.refanalyzer.impl.RefAnalyzerParserFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Acts as both the studio module and its own application listener, so workspace creation adds the
 * analyzer menu. The constructor publishes the object in the static instance, which CheckLicenseER
 * uses as its context-map key.
 */
public class Module implements StudioModule, ApplicationListener {

    /**
     * Holds the most recently constructed Module. If none exists yet, CheckLicenseER calls
     * toString on null inside its try block, so its checks answer FALSE.
     */
    public static Module instance;

    public Module() {
        instance = this;
    }

    /**
     * The extra module is started inside a catch-all Throwable block. A missing class, a failing
     * constructor or a failing loaded() is printed and never stops this module from loading. This
     * method returns false on every path.
     */
    public boolean loaded() throws ModuleException {
        StudioApplication.getApplication().addApplicationListener(this);
        StudioApplication.addHelpSet(ServerStudioUtils.getStudioModulePath(this) + decodeString(""));

        // Both actions are kept off the toolbar, so they appear only where menus or node
        // extensions offer them.
        invokeAutoSearchAction.setForToolbar(false);
        displayDependenciesAction.setForToolbar(false);

        registerLibrary();
        RefAnalyzerParserFactory.register();

        ExtensionManager.addNodeExtension(dependencyNodeExtender);
        ExtensionManager.addNodeExtension(referenceNodeExtender);
        ExtensionManager.addNodeExtension(referenceSearchNodeExtender);
        ConfigurationManager.addParameter(dependencySplitLocation);
        ConfigurationManager.addParameter(dependencyReuse);
        ConfigurationManager.addParameter(dbSearchReuse);
        ConfigurationManager.addParameter(dbSearchDetails);
        ConfigurationManager.addParameter(dbSearchCheckExternals);

        try {
            ClassLoader loader = getClass().getClassLoader();
            Class clazz;

            // ClassNotFoundException is turned into null, so a missing extra module is a normal
            // case. Other loading errors fall through to the outer Throwable catch.
            try {
                clazz = loader.loadClass(decodeString(""));
            } catch (ClassNotFoundException e) {
                clazz = null;
            }

            if (clazz != null) {
                StudioModule module = (StudioModule) clazz.newInstance();
                module.loaded();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return false;
    }

    /**
     * Does nothing, so the node extensions added in loaded() stay registered.
     */
    public static void removeNodeExtensions() {}

    /**
     * Disabling only detaches the application listener, and enabling changes nothing. Both paths
     * return false.
     */
    public boolean setEnabled(boolean b) throws ModuleException {
        if (!b) {
            StudioApplication.getApplication().removeApplicationListener(this);
        }
        return false;
    }

    /**
     * Runs the shared context check first and returns silently if it throws. It then picks an
     * accessor, trying the selected explorer node, then any open session, then a new connection.
     * The document is added even when all three fail and the accessor is null.
     */
    void invokeSearchWindow() {
        StudioWorkspace workspace = StudioApplication.getCurrentWorkspace();

        // This read is outside the try block. A null map still aborts the method, because the put
        // below throws inside the try.
        Map contextMap = (Map) StudioApplication.getProperty(decodeString(""));

        try {
            // Stores the current session under this module's key, then looks up the action by
            // property name plus toString. If the property is missing, getCode throws a
            // NullPointerException and the method returns.
            contextMap.put(this, ConnectionManager.getAnySession());
            StudioAction action = (StudioAction) StudioApplication.getProperty(decodeString("") + this.toString());
            action.getCode();
        } catch (Exception e) {
            return;
        }

        // After the check passes, the entry is overwritten, so the session stored above does not
        // stay in the shared map.
        contextMap.put(this, decodeString(""));

        DatabaseAccessor acc = null;

        StudioExplorer explorer = workspace.getActiveExplorer();

        if (explorer != null) {
            StudioNode selected = explorer.getSelectedNode();

            // Only a DatabaseObject node supplies an accessor; any other selection falls back to
            // session lookup.
            if (selected instanceof DatabaseObject) {
                DatabaseObject obj = (DatabaseObject) selected;
                acc = obj.getAccessor();
            }
        }
        if (acc == null) {
            DatabaseSession ses = ConnectionManager.getAnySession();
            if (ses == null) {
                // Reached only when no session is open. If this connection also yields null, acc
                // stays null.
                ses = ConnectionManager.connect(null, null);
            }
            if (ses != null) {
                acc = ses.createAccessor();
            }
        }
        DatabaseAccessor accessor = acc;
        ReferenceAnalyzerDocument doc = new ReferenceAnalyzerDocument();

        doc.setAccessor(accessor);
        workspace.addDocument(doc);
    }


    /**
     * Uses the same context check as invokeSearchWindow but always opens a fresh connection
     * instead of reusing a session. It returns if the connection is null, the check fails, or the
     * selector returns no node.
     */
    void invokeDependWindow() {
        StudioWorkspace workspace = StudioApplication.getCurrentWorkspace();

        Map contextMap = (Map) StudioApplication.getProperty(decodeString(""));

        try {
            contextMap.put(this, ConnectionManager.getAnySession());
            StudioAction action = (StudioAction) StudioApplication.getProperty(decodeString("") + this.toString());
            action.getCode();
        } catch (Exception e) {
            return;
        }

        contextMap.put(this, decodeString(""));

        DatabaseSession ses = null;
        DatabaseAccessor accessor = null;

        ses = ConnectionManager.connect(null, null);
        if (ses == null) {
            return;
        }
        accessor = ses.createAccessor();

        // The slots are filled out of order, but the dialog sees them by index. Slots 0 to 4 hold
        // the options made with codes 1, 2, 4, 3 and 12, all bound to the new accessor.
        ObjectSelectorOption[] options = new ObjectSelectorOption[5];

        options[4] = ServerStudioUtils.createObjectSelectorOption(12, accessor);
        options[3] = ServerStudioUtils.createObjectSelectorOption(3, accessor);

        options[0] = ServerStudioUtils.createObjectSelectorOption(1, accessor);
        options[1] = ServerStudioUtils.createObjectSelectorOption(2, accessor);
        options[2] = ServerStudioUtils.createObjectSelectorOption(4, accessor);

        StudioNode node = DatabaseObjectSelectorDialog.invokeSelector(options);

        if (node == null) {
            return;
        }

        // The panel is added to the workspace before loading. If loadObject throws, an empty panel
        // stays open and the stack trace is printed.
        RefAnalyzerPanel doc = new RefAnalyzerPanel();

        workspace.addDocument(doc);

        try {
            // DISPLAY_DEPENDENCIES is the same code DependencyNodeExtender handles, so this panel
            // is loaded the same way as one opened from the explorer.
            doc.loadObject(node, DISPLAY_DEPENDENCIES);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without changes if the workspace has no matching top menu. Otherwise the interactive
     * search item is placed in an existing submenu whose text starts with the given prefix, or in
     * a new submenu inserted at index 4.
     */
    public void workspaceCreated(StudioWorkspace studioWorkspace) {
        JMenu m = studioWorkspace.getTopMenuItem(decodeString(""));
        if (m == null) {
            return;
        }
        JMenuItem item = invokeInteractiveSearchAction.toMenuItem();

        invokeDependSearchAction.toMenuItem().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                invokeDependWindow();
            }
        });

        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                invokeSearchWindow();
            }
        });

        JMenu refAnalyzerMenu = null;
        // JMenu.getItem returns null for entries that are not menu items, such as separators, so
        // those are skipped. The scan stops at the first matching submenu.
        for (int i = 0; i < m.getItemCount(); i++) {
            JMenuItem menuItem = m.getItem(i);

            if (menuItem == null) {
                continue;
            } else if (menuItem instanceof JMenu && ((JMenu) menuItem).getText().startsWith(decodeString(""))) {
                refAnalyzerMenu = (JMenu) menuItem;
                break;
            }
        }

        if (refAnalyzerMenu == null) {
            refAnalyzerMenu = new JMenu(decodeString(""));
            refAnalyzerMenu.setIcon(IconLoader2.loadIcon(decodeString("")));
            m.insert(refAnalyzerMenu, 4);
        }

        // Text and icon are set whether or not the submenu was just created, so an existing
        // submenu gets this item appended. Each new workspace adds one item.
        item.setText(decodeString(""));
        item.setIcon(invokeInteractiveSearchAction.getIcon());
        refAnalyzerMenu.add(item);
    }

    public void workspaceClosing(StudioWorkspace studioWorkspace) {
    }

    public void applicationEventPerformed(StudioApplicationEvent studioApplicationEvent) throws StudioApplicationException {
    }

    /**
     * Codes are drawn from ActionPool once, at class initialization. The node extensions compare
     * incoming action codes against these fields.
     */
    static int DBSEARCH_AUTOMATIC = ActionPool.newCode();
    static int DBSEARCH_INTERACTIVE = ActionPool.newCode();

    static int DISPLAY_DEPENDENCIES = ActionPool.newCode();

    static final String RA_GROUP = "";
    static final String DEPEND_GROUP_REFERENCE = "";
    static Icon dbSearchIcon = IconLoader2.loadIcon(decodeString(""));
    static Icon dboTreeIcon = IconLoader2.loadIcon(decodeString(""));
    /**
     * The two split-location parameters default to 80. dbSearchDetails defaults to true and the
     * other boolean parameters to false.
     */
    static IntegerParameter dependencySplitLocation = new IntegerParameter(0, decodeString(""), decodeString(""), 80);
    static BooleanParameter dependencyReuse = new BooleanParameter(decodeString(""), decodeString(""), decodeString(""), false);
    static BooleanParameter dbSearchReuse = new BooleanParameter(decodeString(""), decodeString(""), decodeString(""), false);
    static BooleanParameter dbSearchDetails = new BooleanParameter(decodeString(""), decodeString(""), decodeString(""), true);
    static IntegerParameter dbSearchSplitLocation = new IntegerParameter(0, decodeString(""), decodeString(""), 80);
    static BooleanParameter dbSearchCheckExternals = new BooleanParameter(decodeString(""), decodeString(""), decodeString(""), false);
    static final String ACTION_GROUP_REFERENCE = "";
    static StudioAction invokeInteractiveSearchAction = new StudioAction(DBSEARCH_INTERACTIVE, decodeString(""), decodeString(""), decodeString(""), dbSearchIcon, (KeyStroke) null);
    static StudioAction invokeDependSearchAction = new StudioAction(DBSEARCH_INTERACTIVE, decodeString(""), decodeString(""), decodeString(""), dbSearchIcon, (KeyStroke) null);
    static StudioAction invokeAutoSearchAction = new StudioAction(DBSEARCH_AUTOMATIC, decodeString(""), decodeString(""), decodeString(""), IconLoader2.loadIcon(decodeString("")), (KeyStroke) null);
    /**
     * Carries DBSEARCH_AUTOMATIC, so ReferenceSearchNodeExtender handles it in the same branch as
     * interactive search.
     */
    static StudioAction referredByAction = new StudioAction(DBSEARCH_AUTOMATIC, decodeString(""), decodeString(""), decodeString(""), dbSearchIcon, (KeyStroke) null);
    static StudioAction displayDependenciesAction = new StudioAction(DISPLAY_DEPENDENCIES, decodeString(""), decodeString(""), decodeString(""), dboTreeIcon, (KeyStroke) null);
    static StudioAction dependenciesGroupAction = new StudioAction(4, decodeString(""), decodeString(""), decodeString(""), dboTreeIcon, (KeyStroke) null);
    /**
     * These arrays are returned directly from getCustomActions, so every caller shares the same
     * array objects.
     */
    private static StudioAction[] defaultActions = new StudioAction[]{dependenciesGroupAction, invokeAutoSearchAction, displayDependenciesAction};
    private static StudioAction[] interactiveSearchActions = new StudioAction[]{invokeInteractiveSearchAction};
    private static StudioAction[] referredByActions = new StudioAction[]{referredByAction};

    /**
     * Serves server, database and database-folder nodes. For either search code it opens a new
     * ReferenceAnalyzerDocument on every request and never reuses an open one.
     */
    class ReferenceNodeExtender implements NodeExtension {
        public boolean matchNode(StudioNode node) {
            if (node instanceof DatabaseObject) {
                DatabaseObject dbo = (DatabaseObject) node;

                // isInformix accepts every object, so the node type alone decides the match. Any
                // other type, or a non-DatabaseObject node, gives false.
                switch (dbo.getType()) {
                    case DatabaseObject.SERVER:
                    case DatabaseObject.DATABASE:
                    case DatabaseObject.FOLDER_DATABASES:
                        return isInformix(dbo);
                }
            }
            return false;
        }

        /**
         * Container nodes get the interactive search list. Any other node, including a
         * non-DatabaseObject, gets defaultActions.
         */
        public StudioAction[] getCustomActions(StudioNode studioNode) {
            if (studioNode instanceof DatabaseObject) {
                DatabaseObject dbo = (DatabaseObject) studioNode;

                switch (dbo.getType()) {
                    case DatabaseObject.SERVER:
                    case DatabaseObject.DATABASE:
                    case DatabaseObject.FOLDER_DATABASES:
                        return interactiveSearchActions;
                }
            }
            return defaultActions;
        }

        public boolean isActionSupported(StudioNode studioNode, int i) {
            return i == DBSEARCH_AUTOMATIC || i == DBSEARCH_INTERACTIVE;
        }

        public boolean isActionEnabled(StudioNode studioNode, int i) {
            // The node must be a DatabaseObject, because the cast comes before any type check. The
            // action is enabled only for the two search codes and only when the node has an
            // accessor.
            DatabaseObject dbo = (DatabaseObject) studioNode;
            return isActionSupported(studioNode, i)
                    && dbo.getAccessor() != null;
        }

        public Icon getIcon(StudioNode studioNode, Icon icon, int i) {
            return icon;
        }

        /**
         * Returns 1 whenever the code is a search code, even if the context check failed or
         * loading threw. Any other code returns 0.
         */
        public int performCustomAction(StudioNode studioNode, CustomActionEvent event) {
            int actionCode = event.getActionCode();
            StudioWorkspace workspace = event.getWorkspace();

            if (actionCode == DBSEARCH_AUTOMATIC || actionCode == DBSEARCH_INTERACTIVE) {
                if (!prepareActionContext(studioNode)) {
                    return 1;
                }

                // The document is added to the workspace before loading, so it stays open even if
                // loadObject throws.
                ReferenceAnalyzerDocument doc = new ReferenceAnalyzerDocument();

                workspace.addDocument(doc);

                try {
                    doc.loadObject(studioNode, actionCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 1;
            }
            return 0;
        }

        public Class getDocumentClass(int i) {
            if (i == DBSEARCH_AUTOMATIC || i == DBSEARCH_INTERACTIVE) {
                // This decodeString call resolves to the inner class's own method, not Module's.
                // The loaded class is cached in the static field shared with
                // ReferenceSearchNodeExtender, so whichever extender asks first fills it.
                return (referenceAnalyzerDocumentClass == null) ? (referenceAnalyzerDocumentClass = loadClassByName(decodeString(""))) : referenceAnalyzerDocumentClass;
            }
            return null;
        }

        // strings are stored XOR-masked with a five-value repeating key
        private String decodeString(String s) {
            // Each character at index i is XORed with the key chosen by i % 5, so indexes 0, 5 and
            // 10 share a key. Length is preserved, and applying the method twice returns the
            // input. Unqualified calls inside this class use this table rather than Module's.
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 41;
                        break;
                    case 1:
                        key = 87;
                        break;
                    case 2:
                        key = 125;
                        break;
                    case 3:
                        key = 25;
                        break;
                    default:
                        key = 45;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars);
        }
    }
    private NodeExtension referenceNodeExtender = new ReferenceNodeExtender();

    class ReferenceDocumentFinder implements StudioDocumentFinder {
        /**
         * Matches only ReferenceAnalyzerDocuments that report read-only; every other document type
         * gives false.
         */
        public boolean match(StudioDocument studioDocument) {
            if (studioDocument instanceof ReferenceAnalyzerDocument) {
                return ((ReferenceAnalyzerDocument) studioDocument).isReadOnly();
            }
            return false;
        }
    }

    /**
     * Serves table, procedure, view and synonym nodes and always offers referredByActions. For
     * either search code it adds a new ReferenceTab, which the assignment shows is a
     * ReferenceAnalyzerDocument, and loads the node into it.
     */
    class ReferenceSearchNodeExtender implements NodeExtension {
        public boolean matchNode(StudioNode node) {
            if (node instanceof DatabaseObject) {
                DatabaseObject dbo = (DatabaseObject) node;

                switch (dbo.getType()) {
                    case DatabaseObject.TABLE:
                    case DatabaseObject.PROCEDURE:
                    case DatabaseObject.VIEW:
                    case DatabaseObject.SYNONYM:
                        return isInformix(dbo);
                }
            }
            return false;
        }

        public StudioAction[] getCustomActions(StudioNode studioNode) {
            return referredByActions;
        }

        public boolean isActionSupported(StudioNode studioNode, int i) {
            return i == DBSEARCH_AUTOMATIC || i == DBSEARCH_INTERACTIVE;
        }

        public boolean isActionEnabled(StudioNode studioNode, int i) {
            // As in ReferenceNodeExtender, the node must be a DatabaseObject, and the action needs
            // both a search code and an accessor.
            DatabaseObject dbo = (DatabaseObject) studioNode;
            return isActionSupported(studioNode, i)
                    && dbo.getAccessor() != null;
        }

        public Icon getIcon(StudioNode studioNode, Icon icon, int i) {
            return icon;
        }

        public int performCustomAction(StudioNode studioNode, CustomActionEvent event) {
            int actionCode = event.getActionCode();

            if (actionCode == DBSEARCH_AUTOMATIC || actionCode == DBSEARCH_INTERACTIVE) {
                if (!prepareActionContext(studioNode)) {
                    return 1;
                }

                // The workspace is fetched only after the context check passes. A failed check
                // still returns 1 without opening anything.
                StudioWorkspace workspace = event.getWorkspace();
                ReferenceAnalyzerDocument doc = new ReferenceTab();

                workspace.addDocument(doc);
                try {
                    doc.loadObject(studioNode, actionCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 1;
            }
            return 0;
        }

        public Class getDocumentClass(int i) {
            if (i == DBSEARCH_AUTOMATIC || i == DBSEARCH_INTERACTIVE) {
                // Fills or reuses the same cached class field as ReferenceNodeExtender, but
                // decodes the name with this class's key table.
                return (referenceAnalyzerDocumentClass == null) ? (referenceAnalyzerDocumentClass = loadClassByName(decodeString(""))) : referenceAnalyzerDocumentClass;
            }
            return null;
        }

        // strings are stored XOR-masked with a five-value repeating key
        private String decodeString(String s) {
            // Same XOR scheme as the other decoders, using this class's five keys by i % 5. Calls
            // inside ReferenceSearchNodeExtender resolve here.
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 87;
                        break;
                    case 1:
                        key = 80;
                        break;
                    case 2:
                        key = 122;
                        break;
                    case 3:
                        key = 72;
                        break;
                    default:
                        key = 76;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars);
        }
    }
    private NodeExtension referenceSearchNodeExtender = new ReferenceSearchNodeExtender();

    class DependencyDocumentFinder implements StudioDocumentFinder {
        /**
         * Accepts only read-only RefAnalyzerPanel documents. DependencyNodeExtender uses this to
         * find a panel to reuse.
         */
        public boolean match(StudioDocument studioDocument) {
            if (studioDocument instanceof RefAnalyzerPanel) {
                return ((RefAnalyzerPanel) studioDocument).isReadOnly();
            }
            return false;
        }
    }

    /**
     * Serves table, procedure, trigger and view nodes with the single dependency action. Unlike
     * the reference extenders, it reuses an open read-only panel when there is one.
     */
    class DependencyNodeExtender implements NodeExtension {
        public boolean matchNode(StudioNode node) {
            if (node instanceof DatabaseObject) {
                DatabaseObject dbo = (DatabaseObject) node;

                switch (dbo.getType()) {
                    case DatabaseObject.TABLE:
                    case DatabaseObject.PROCEDURE:
                    case DatabaseObject.TRIGGER:
                    case DatabaseObject.VIEW:
                        return isInformix(dbo);
                }
            }
            return false;
        }

        public StudioAction[] getCustomActions(StudioNode studioNode) {
            return dependencyActions;
        }

        public boolean isActionSupported(StudioNode studioNode, int i) {
            return i == DISPLAY_DEPENDENCIES;
        }

        public boolean isActionEnabled(StudioNode studioNode, int i) {
            // The cast runs first, so the node must be a DatabaseObject. A DatabaseObjectWrapper
            // is enabled only when not customized, whatever the code. Other nodes need
            // DISPLAY_DEPENDENCIES and an accessor.
            DatabaseObject dbo = (DatabaseObject) studioNode;
            if (studioNode instanceof DatabaseObjectWrapper) {
                return !((DatabaseObjectWrapper) studioNode).isCustomized();
            }
            return i == DISPLAY_DEPENDENCIES && dbo.getAccessor() != null;
        }

        public Icon getIcon(StudioNode studioNode, Icon icon, int i) {
            return icon;
        }

        public int performCustomAction(StudioNode studioNode, CustomActionEvent event) {
            int i = event.getActionCode();

            if (i == DISPLAY_DEPENDENCIES) {
                // On failure it still returns 1, so the action counts as handled even though
                // nothing opens.
                if (!prepareActionContext(studioNode)) {
                    return 1;   // prepareing context failed
                }


                StudioWorkspace workspace = event.getWorkspace();
                StudioDocumentFinder df = new DependencyDocumentFinder();
                // The active document is preferred when the finder matches it; otherwise the
                // workspace is searched. For example, with a text editor active and one read-only
                // panel open, that panel is found, activated and loaded. With none open, doc is
                // null.
                RefAnalyzerPanel doc = (RefAnalyzerPanel) (df.match(workspace.getActiveDocument()) ? workspace.getActiveDocument() : workspace.findDocument(df));

                if (doc != null) {
                    workspace.setActiveDocument(doc);

                    try {
                        doc.loadObject(studioNode, i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // When no reusable panel exists, the workspace's own object editor is invoked
                    // with the node and the dependency code.
                    workspace.invokeObjectEditor(studioNode, i);
                }
                return 1;
            }
            return 0;
        }

        public Class getDocumentClass(int i) {
            if (i == DISPLAY_DEPENDENCIES) {
                // Cached in its own static field, separate from the reference-document cache, and
                // decoded with this class's key table.
                return (refAnalyzerPanelClass == null) ? (refAnalyzerPanelClass = loadClassByName(decodeString(""))) : refAnalyzerPanelClass;
            }
            return null;
        }

        // strings are stored XOR-masked with a five-value repeating key
        private String decodeString(String s) {
            // Same XOR scheme with this class's five keys. It serves only the dependency
            // extender's calls.
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 27;
                        break;
                    case 1:
                        key = 2;
                        break;
                    case 2:
                        key = 95;
                        break;
                    case 3:
                        key = 9;
                        break;
                    default:
                        key = 95;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars);
        }
    }

    /**
     * Static initializers run in text order, and displayDependenciesAction is declared earlier, so
     * this array holds a non-null action. Moving this line above that declaration would store
     * null.
     */
    private static StudioAction[] dependencyActions = new StudioAction[]{displayDependenciesAction};
    /**
     * Instance fields like this are set before the constructor body runs. Each inner extender
     * needs an enclosing Module, so each Module gets its own set.
     */
    private NodeExtension dependencyNodeExtender = new DependencyNodeExtender();
    /**
     * These caches are shared by all Module objects and start null until the first
     * getDocumentClass call for their code.
     */
    static Class referenceAnalyzerDocumentClass = null;
    static Class refAnalyzerPanelClass;

    /**
     * Returns true for any object, including null, so the matchNode methods filter by type only.
     */
    static boolean isInformix(DatabaseObject dbo) {
        return true;
    }

    /**
     * Stores the node's accessor (or the node itself if it is not a DatabaseObject) under this
     * module's key, then runs the action lookup. It returns false if getCode throws, and otherwise
     * overwrites the entry and returns true.
     */
    private final boolean prepareActionContext(StudioNode studioNode) {
        // Read outside any try block, so a missing map property throws from the put below straight
        // to the performCustomAction caller.
        Map contextMap = (Map) StudioApplication.getProperty(decodeString(""));

        if (studioNode instanceof DatabaseObject) {
            contextMap.put(this, ((DatabaseObject) studioNode).getAccessor());
        } else {
            contextMap.put(this, studioNode);
        }


        StudioAction action = (StudioAction) StudioApplication.getProperty(decodeString("") + this.toString());
        int actionCode;

        try {
            // A missing property leaves action null, so getCode throws NullPointerException, which
            // is caught and turned into false.
            actionCode = action.getCode();
        } catch (Exception e) {
            return false;
        }

        contextMap.put(this, decodeString(""));

        return true;
    }

    /**
     * Registers the analyzer factory and two fixed libraries, then looks up one more library by
     * ID. If that ID is unknown, it builds the library by class name and registers it. A failed
     * build is printed and null is returned.
     */
    public static Object registerLibrary() {
        ReferenceProviderRegistry.registerAnalyzer(decodeString(""), new AnalyzerFactory());

        ExtensionManager.registerLibrary(new ReferenceLibrary());
        ExtensionManager.registerLibrary(new CheckLicenseER());
        ExtensionLibrary library = ExtensionManager.getLibrary(decodeString(""));

        if (library == null) {
            try {
                // Reflective creation needs a public no-argument constructor. A class that is not
                // an ExtensionLibrary fails the cast, and that exception is caught here too.
                library = (ExtensionLibrary) Class.forName(decodeString("")).newInstance();
                ExtensionManager.registerLibrary(library);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return library;
    }

    /**
     * For method codes 11 and 12, invokeMethod runs the context check keyed by the static
     * instance. It returns TRUE if nothing throws, FALSE on any exception, and null for every
     * other code.
     */
    static class CheckLicenseER implements ExtensionLibrary {
        /**
         * Initialized per object by this nested class's static decodeString, which shadows
         * Module's, so it uses the nested key table.
         */
        final String LIBRARY_ID = decodeString("");

        public String getLibraryID() {
            return decodeString("");
        }

        public Object invokeMethod(int i, Object[] objects, Object object) {
            if (i == 11) {
                StudioApplication.getCurrentWorkspace();
                Map contextMap = (Map) StudioApplication.getProperty(decodeString(""));

                try {
                    // The entry value is null, so a map that rejects null values throws here, and
                    // the check answers FALSE.
                    contextMap.put(instance, null);
                    StudioAction action = (StudioAction) StudioApplication.getProperty(decodeString("") + instance.toString());
                    action.getCode();
                } catch (Exception e) {
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            } else if (i == 12) {
                StudioApplication.getCurrentWorkspace();
                Map contextMap = (Map) StudioApplication.getProperty(decodeString(""));

                try {
                    // Code 12 differs from 11 only by this read, whose result is discarded. It
                    // still throws for a null map, giving FALSE.
                    contextMap.get(instance);
                    contextMap.put(instance, null);

                    StudioAction action = (StudioAction) StudioApplication.getProperty(decodeString("") + instance.toString());
                    action.getCode();
                } catch (Exception e) {
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            } else {
                return null;
            }
        }

        // strings are stored XOR-masked with a five-value repeating key
        private static String decodeString(String s) {
            // Same XOR scheme, using this nested class's five keys by i % 5. Being static, it can
            // run during field initialization.
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 91;
                        break;
                    case 1:
                        key = 30;
                        break;
                    case 2:
                        key = 12;
                        break;
                    case 3:
                        key = 2;
                        break;
                    default:
                        key = 14;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars);
        }
    }

    /**
     * A non-blank name is loaded and initialized with Class.forName. A missing class becomes
     * NoClassDefFoundError, an Error the callers' catch(Exception) blocks do not catch. A null
     * name throws NullPointerException.
     */
    static Class loadClassByName(String className) {
        // a blank name names no particular class
        if (className.length() == 0) return Object.class;
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // strings are stored XOR-masked with a five-value repeating key
    private static String decodeString(String s) {
        // Module's own table: each character is XORed with the key for i % 5, keeping the length.
        // Static initializers and Module methods use it, while each inner class that defines its
        // own decodeString uses that one.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
