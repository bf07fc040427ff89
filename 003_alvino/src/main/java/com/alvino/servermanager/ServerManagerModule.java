/*
 * A studio module that, once loaded, listens to the application, hooks into every explorer, and
 * registers node, login-dialog, library and multi-object extensions. Each new workspace gets the
 * module's tool actions in one of its top menus, plus an optional submenu built from the server
 * types and the registered reports. As an explorer extension it appends a ServerNode to the
 * children of any server node that has an accessor. The toolbar and report entries open a
 * ServerManagerPanel or a ServerDataDocument only after checkLicense passes.
 */
package com.alvino.servermanager;

import com.alvino.extcalculator.CalculatorExtension;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.ExplorerExtension;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.module.ModuleException;
import com.alvino.ifxstudio.api.module.StudioModule;
import com.alvino.ifxstudio.api.workspace.ApplicationListener;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioApplicationEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplicationException;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.servermanager.ids11.optimize.ext.OptimizeNodeExtension;
import com.alvino.servermanager.nodes.ConnectionObjectNode;
import com.alvino.servermanager.nodes.MultiSessionNode;
import com.alvino.servermanager.nodes.ServerNode;
import com.alvino.servermanager.utils.ObjectDefinition;
import com.alvino.servermanager.utils.ServerTypeRegistry;
import com.alvino.shellop.DatabaseNodeExtension;
import com.alvino.shellop.TtyLoginExtension;
import com.alvino.tablereorg.ReorgDocument;
import com.alvino.tablereorg.ReorgLauncher;
import com.alvino.tablereorg.TableReorgNodeExtension;
import com.alvino.sqlexplorer.report.Report;
import com.alvino.sqlexplorer.report.ReportRegistry;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

/**
 * The server manager module: puts its tools into the menus of each workspace,
 * its node below each connected server of the explorer,
 * and registers its node, login and library extensions.
 */
public class ServerManagerModule implements StudioModule, ApplicationListener, ExplorerExtension {

    /**
     * Set by every construction, so the last module built wins. checkLicense returns false while
     * this is null, since the resulting exception is caught.
     */
    public static ServerManagerModule instance;

    static int controlFlag = 0;

    /**
     * By index: the menu title, the reports submenu title, the toolbar action's name and icon, and
     * the two property keys read by checkLicense.
     */
    private static String[] strings = {"", "", "", "", "", ""};

    /**
     * Each action is made once per module, and the same objects are added to the menu of every
     * workspace.
     */
    Action shellAction = new ServerManagerModule$2(this);
    Action toolbarAction = new ServerManagerModule$3(this, strings[2], IconLoader2.loadIcon(strings[3]));
    Action reorgAction = new ServerManagerModule$4(this);
    Action indexReorgAction = new ServerManagerModule$5(this);
    Action statisticsAction = new ServerManagerModule$7(this);
    Action explorerAction = new ServerManagerModule$8(this);
    Action calculatorAction = new ServerManagerModule$10(this);
    Action openReorgAction = new ServerManagerModule$13(this);

    public ServerManagerModule() {
        instance = this;
    }

    /**
     * Returns true once every registration has run. The listener is added first, so workspaces
     * created afterwards get the menus.
     */
    public boolean loaded() throws ModuleException {
        StudioApplication.getApplication().addApplicationListener(this);
        ExtensionManager.addExplorerExtension(this);
        ExtensionManager.addNodeExtension(new DatabaseNodeExtension());
        ExtensionManager.addNodeExtension(new OptimizeNodeExtension());
        ExtensionManager.addNodeExtension(new TableReorgNodeExtension());
        ExtensionManager.addNodeExtension(new ReorgLauncher());
        ExtensionManager.addLoginDialogExtension(new TtyLoginExtension());
        ExtensionManager.registerLibrary(new TableStatsLibrary());
        ExtensionManager.registerLibrary(new CalculatorExtension());
        ActionPool.addMultiObjectActionProcessor(new MultiSessionNode());
        return true;
    }

    public boolean setEnabled(boolean enable) throws ModuleException {
        return true;
    }

    public void workspaceCreated(StudioWorkspace workspace) {
        // A workspace that lacks this top menu gets nothing.
        JMenu menu = workspace.getTopMenuItem(strings[0]);
        if (menu == null) {
            return;
        }
        menu.add(toolbarAction);
        menu.add(shellAction);
        menu.add(reorgAction);
        menu.add(indexReorgAction);
        menu.add(openReorgAction);
        menu.add(statisticsAction);
        menu.add(explorerAction);
        menu.add(calculatorAction);
        ObjectDefinition[] types = ServerTypeRegistry.getTypes();
        List registered = ReportRegistry.getInstance().getReports();
        // && binds tighter than ||, so a null or empty types array still allows a submenu of
        // registry reports. With neither types nor reports, no submenu is added.
        if (types != null && types.length > 0 || registered.size() > 0) {
            JMenu reports = new JMenu(strings[1]);
            for (int i = 0; types != null && i < types.length; i++) {
                // Server types come first, then registered reports, each list in the order the
                // registry returns it.
                reports.add(new ServerManagerModule$11(this, types[i]));
            }
            for (int i = 0; i < registered.size(); i++) {
                Report report = (Report) registered.get(i);
                reports.add(new ServerManagerModule$12(this, report.getTitle(), report));
            }
            menu.add(reports);
        }
    }

    public void workspaceClosing(StudioWorkspace workspace) {
    }

    public void applicationEventPerformed(StudioApplicationEvent event) throws StudioApplicationException {
    }

    public boolean matchExplorer(StudioExplorer explorer) {
        return true;
    }

    public boolean matchNode(StudioNode node) {
        // Only database objects of the server type get their children overridden.
        return node instanceof DatabaseObject && ((DatabaseObject) node).getType() == DatabaseObject.SERVER;
    }

    public StudioNode overrideNode(StudioNode node) {
        return node;
    }

    /** A connected server lists the server manager's node after its databases. */
    public StudioNode[] overrideChildren(StudioNode node, StudioNode[] children) {
        // matchNode guarantees a DatabaseObject here. Without an accessor or without children, the
        // list is returned unchanged.
        DatabaseAccessor accessor = ((DatabaseObject) node).getAccessor();
        if (children == null || accessor == null) {
            return children;
        }
        // Example: three databases give a four-element array with the ServerNode at index 3.
        StudioNode[] all = new StudioNode[children.length + 1];
        System.arraycopy(children, 0, all, 0, children.length);
        all[children.length] = new ServerNode(accessor);
        return all;
    }

    public String getDescription() {
        return strings[0];
    }

    /**
     * Returns true if the server manager may be used.
     */
    static boolean checkLicense() {
        // Any exception along the way, such as a missing property, a failed cast or a null action,
        // makes the result false; true comes only when every step completes.
        try {
            ((Map) StudioApplication.getProperty(strings[4])).put(instance, null);
            StudioAction action = (StudioAction) StudioApplication.getProperty(strings[5] + instance.toString());
            action.getCode();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens a saved reorganisation in a new reorg document; without a file one is chosen.
     */
    static void openReorgFile(File file) {
        StudioWorkspace workspace = StudioApplication.getCurrentWorkspace();
        if (workspace == null) {
            return;
        }
        // A null file lets the user choose one; cancelling the chooser returns without opening
        // anything.
        if (file == null) {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showOpenDialog(StudioApplication.getCurrentFrame()) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            file = chooser.getSelectedFile();
        }
        try {
            // Connects through the connection manager with null arguments. Any failure here or
            // while loading shows its message in an error dialog.
            DatabaseAccessor accessor = ConnectionManager.connect(null, null).createAccessor();
            ReorgDocument document = new ReorgDocument(accessor);
            workspace.addDocument(document);
            document.initialize();
            document.loadFile(file);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), e.getMessage(),
                    StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Opens the server manager for the node selected in the explorer.
     */
    void performToolbarAction() {
        StudioWorkspace workspace = StudioApplication.getCurrentWorkspace();
        // With no workspace or a false checkLicense the method returns silently, showing no
        // message.
        if (workspace == null || !checkLicense()) {
            return;
        }
        ServerManagerPanel panel = new ServerManagerPanel();
        // The node selected in the active explorer is loaded before the panel is added to the
        // workspace.
        panel.loadObject(workspace.getActiveExplorer().getSelectedNode(), 0);
        workspace.addDocument(panel);
    }

    /**
     * Shows the server data of a definition; without an accessor one is connected.
     */
    void showReport(ObjectDefinition definition, DatabaseAccessor accessor) {
        StudioWorkspace workspace = StudioApplication.getCurrentWorkspace();
        if (workspace == null || !checkLicense()) {
            return;
        }
        try {
            if (accessor == null) {
                // A null accessor opens a new connection; an accessor that is passed in is reused.
                accessor = ConnectionManager.connect(null, null).createAccessor();
            }
            ServerDataDocument document = new ServerDataDocument();
            // The definition and the accessor reach the document wrapped together in a
            // ConnectionObjectNode.
            document.loadObject(new ConnectionObjectNode(accessor, definition), 0);
            workspace.addDocument(document);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), e.getMessage(),
                    StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }
}
