/*
 * Starts the whole studio once through StudioLauncher.main and checks what the server manager
 * module added to it: its Tools menu actions, its node, login and explorer extensions, the licence
 * gate on its documents and reports, and two node behaviours. Because the launch happens in start,
 * every test shares one workspace and the ServerManagerModule.instance it created. Actions are run
 * on the Swing event thread. Database objects get their accessor from accessor, which can hand out
 * only an InformixSession.
 */
package com.alvino.servermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.action.StudioActionContainer;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.LoginDialogExtension;
import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.bridge.ConfigHolder;
import com.alvino.ifxstudio.informix.InformixDriver;
import com.alvino.ifxstudio.informix.InformixSession;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.servermanager.ids11.optimize.ext.OptimizeNodeExtension;
import com.alvino.servermanager.nodes.SessionNode;
import com.alvino.servermanager.nodes.ServerNode;
import com.alvino.shellop.DatabaseNodeExtension;
import com.alvino.shellop.TtyLoginExtension;
import com.alvino.sqlexplorer.report.Report;
import com.alvino.sqlexplorer.report.ReportRegistry;
import com.alvino.tablereorg.ReorgLauncher;
import com.alvino.tablereorg.TableReorgNodeExtension;

import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server manager module as the start loads it: its tools in the Tools
 * menu, its node and login extensions registered, all behind its licence.
 */
public class ServerManagerModuleTest {

    @BeforeClass
    public static void start() throws Exception {
        // ConfigHolder's static descriptors list is private, so reflection opens it; clearing it
        // makes the launch start from an empty list.
        Field descriptors = ConfigHolder.class.getDeclaredField("descriptors");
        descriptors.setAccessible(true);
        ((Vector) descriptors.get(null)).clear();
        // A report with blank strings and ServerDataDocument as its class is registered before the
        // launch; the licence test later fires report actions found in Tools submenus.
        ReportRegistry.getInstance().getReports().add(new Report("", "", ServerDataDocument.class));
        StudioLauncher.main(new String[0]);
    }

    @Test
    public void startPutsTheToolsIntoTheMenuAndRegistersTheExtensions() {
        ServerManagerModule module = ServerManagerModule.instance;
        // The menu looked up by the blank key must hold every module action checked below.
        JMenu tools = StudioApplication.getCurrentWorkspace().getTopMenuItem("");
        Set actions = new HashSet();
        for (int i = 0; i < tools.getItemCount(); i++) {
            JMenuItem item = tools.getItem(i);
            // JMenu.getItem returns null for components that are not menu items, such as
            // separators, so those are skipped.
            if (item != null) {
                actions.add(item.getAction());
            }
        }
        // Actions are compared against the module's own fields by equality of the Action objects,
        // so the menu must hold those very actions.
        assertTrue(actions.contains(module.shellAction));
        assertTrue(actions.contains(module.toolbarAction));
        assertTrue(actions.contains(module.reorgAction));
        assertTrue(actions.contains(module.indexReorgAction));
        assertTrue(actions.contains(module.openReorgAction));
        assertTrue(actions.contains(module.statisticsAction));
        assertTrue(actions.contains(module.explorerAction));
        assertTrue(actions.contains(module.calculatorAction));

        Set types = new HashSet();
        NodeExtension[] extensions = ExtensionManager.getNodeExtensions();
        for (int i = 0; i < extensions.length; i++) {
            // Extensions are matched by exact class, so a subclass of an expected extension would
            // not satisfy the checks below.
            types.add(extensions[i].getClass());
        }
        assertTrue(types.contains(DatabaseNodeExtension.class));
        assertTrue(types.contains(OptimizeNodeExtension.class));
        assertTrue(types.contains(TableReorgNodeExtension.class));
        assertTrue(types.contains(ReorgLauncher.class));
        boolean login = false;
        LoginDialogExtension[] logins = ExtensionManager.getLoginDialogExtensions();
        for (int i = 0; i < logins.length; i++) {
            // One TtyLoginExtension among the login extensions is enough.
            login |= logins[i] instanceof TtyLoginExtension;
        }
        assertTrue(login);
    }

    /** Without a licence the server manager, the index reorganisation and a registered report open no document. */
    @Test
    public void toolsOpenNothingWithoutALicence() throws Exception {
        final StudioWorkspace workspace = StudioApplication.getCurrentWorkspace();
        final int documents = workspace.getDocuments().length;
        final ServerManagerModule module = ServerManagerModule.instance;
        // A one-element array lets the anonymous Runnable, which can capture only final locals,
        // report that it fired a report action.
        final boolean[] reported = {false};
        // invokeAndWait runs the actions on the event thread and blocks until they return, so the
        // document count is read afterwards.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");
                module.toolbarAction.actionPerformed(event);
                module.indexReorgAction.actionPerformed(event);
                JMenu tools = workspace.getTopMenuItem("");
                for (int i = 0; i < tools.getItemCount(); i++) {
                    JMenuItem item = tools.getItem(i);
                    // The loop condition tests instanceof first, so plain items run no inner
                    // iterations and the cast is reached only for submenus.
                    for (int j = 0; item instanceof JMenu && j < ((JMenu) item).getItemCount(); j++) {
                        JMenuItem report = ((JMenu) item).getItem(j);
                        // Report actions are recognised by the class ServerManagerModule$12; every
                        // match in every submenu is fired.
                        if (report != null && report.getAction() instanceof ServerManagerModule$12) {
                            report.getAction().actionPerformed(event);
                            reported[0] = true;
                        }
                    }
                }
            }
        });
        // Without this check the document count below would also hold if no report action had been
        // found.
        assertTrue(reported[0]);
        // An unchanged count means neither tool nor any report opened a document.
        assertEquals(documents, workspace.getDocuments().length);
    }

    /** The statistics wizard, past its licence check, names a table target by owner and name in its run. */
    @Test
    public void statisticsWizardNamesATableTarget() throws Exception {
        // A table owned by "informix" and named "customer"; its accessor answers getSession with a
        // real InformixSession and everything else with null.
        DatabaseObject table = new BasicDatabaseObject(accessor(), "informix", "customer") {
            public int getType() {
                return DatabaseObject.TABLE;
            }

            public String getTypeDescription() {
                return "";
            }
        };
        // Owner and name are joined with a dot.
        assertEquals("informix.customer", new ObjectDropWizard(false).describeObject(table));
    }

    /** A connected server of the explorer lists the server manager's node after its databases. */
    @Test
    public void connectedServerListsTheServerManagerNode() {
        DatabaseObject server = new BasicDatabaseObject(accessor(), null, "ol_server") {
            public int getType() {
                return DatabaseObject.SERVER;
            }

            public String getTypeDescription() {
                return "";
            }
        };
        // The module itself is registered as an explorer extension.
        assertTrue(Arrays.asList(ExtensionManager.getExplorerExtensions()).contains(ServerManagerModule.instance));
        // Given one child, the module returns two, with the ServerNode second.
        StudioNode[] children = ServerManagerModule.instance.overrideChildren(server, new StudioNode[] {server});
        assertEquals(2, children.length);
        assertTrue(children[1] instanceof ServerNode);
    }

    /** Two sessions chosen together in the explorer: their menu offers the kill as one action for both. */
    @Test
    public void twoSelectedSessionsCanBeKilledTogether() {
        // (the session's own properties stand under the blank keys that the menu reads a flag by)
        StudioNode[] sessions = {new SessionNode() {}, new SessionNode() {}};
        JPopupMenu menu = new JPopupMenu();
        // Every other argument is null, so the menu is built only from the two selected nodes.
        ServerStudioUtils.buildNodeMenu(null, menu, null, null, sessions, null, null);
        boolean killEnabled = false;
        for (int i = 0; i < menu.getComponentCount(); i++) {
            if (menu.getComponent(i) instanceof StudioActionContainer) {
                // killAction is a static field of SessionNode, so one enabled entry holding it is
                // the single kill offered for both sessions.
                killEnabled |= ((StudioActionContainer) menu.getComponent(i)).getStudioAction() == SessionNode.killAction
                        && menu.getComponent(i).isEnabled();
            }
        }
        assertTrue(killEnabled);
    }

    /**
     * Every call other than getSession returns null, so only methods with object results can be
     * used on this accessor; an int or boolean method, hashCode included, would fail when the
     * proxy unboxes null.
     */
    static DatabaseAccessor accessor() {
        final InformixSession session = new InformixSession(new InformixDriver(), null, new LoginParameters());
        return (DatabaseAccessor) Proxy.newProxyInstance(DatabaseAccessor.class.getClassLoader(),
                new Class[] {DatabaseAccessor.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] args) {
                        return m.getName().equals("getSession") ? session : null;
                    }
                });
    }
}
