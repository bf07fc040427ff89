/*
 * Starts the whole studio once per JVM, registers a driver whose sessions hand out a proxy
 * accessor with no server behind it, and opens reference graph documents through the extensions,
 * file openers and explorer nodes that the studio registers. Before each test a fresh driver,
 * profile, session, accessor and Database node are built. Most tests open a DatabaseTree, poll the
 * workspace until its diagram has shapes, then work its tool bar, tree, popup menu or print
 * preview, mostly inside invokeAndWait on the Swing thread. Tests that read a diagram file swap in
 * a fake analyzer under the empty name. Teardown puts the module's analyzer factory back and
 * closes every open document.
 */
package com.alvino.regraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.ExplorerExtension;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;
import com.alvino.ifxstudio.api.reference.ReferenceAnalyzer;
import com.alvino.ifxstudio.api.reference.ReferenceAnalyzerFactory;
import com.alvino.ifxstudio.api.reference.ReferenceGraph;
import com.alvino.ifxstudio.api.reference.ReferenceLink;
import com.alvino.ifxstudio.api.reference.ReferenceObject;
import com.alvino.ifxstudio.api.reference.ReferenceProviderRegistry;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.FileOpenerExtension;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.informix.InformixDriver;
import com.alvino.ifxstudio.options.GeneralOptions;
import com.alvino.refanalyzer.impl.AnalyzerFactory;
import com.alvino.regraph.nodes.FileNode;
import com.alvino.regraph.nodes.SessionNode;
import com.alvino.regraph.shapes.NodeShape;
import com.alvino.regraph.util.ReferenceDialog;
import com.alvino.ifxstudio.informix.InformixSession;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.SQLException;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.jgraph.graph.GraphConstants;

/**
 * The reference graph documents, opened through what the graph module registers at the start.
 */
public class GraphDocumentTest {

    /** answers the named getters and false for the rest */
    private static Object fake(Class type, final Object[] answers) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                // answers is read as name and value pairs: an even index holds a method name and
                // the next index the value returned for it. Only the name is compared, so
                // overloads share one answer.
                for (int i = 0; i < answers.length; i += 2) {
                    if (m.getName().equals(answers[i])) {
                        return answers[i + 1];
                    }
                }
                // A boolean getter gets a boxed false and an int getter a boxed zero, so those two
                // return types never unbox null; every other return type, void included, gets
                // null.
                return m.getReturnType() == boolean.class ? Boolean.FALSE
                        : m.getReturnType() == int.class ? new Integer(0) : null;
            }
        });
    }

    /**
     * Read again in each setup; the tests search it for opened documents and close its documents
     * at the end.
     */
    private StudioWorkspace workspace;
    /**
     * The explorer node the tests act on; the accessor proxy also returns it from
     * synthesizeObject.
     */
    private Database database;

    /** a server without a connection: its accessor answers no query */
    static class Driver extends InformixDriver {
        /**
         * Set only after construction. The session reads this field each time createAccessor is
         * called, not when the session is made, which matters because setup creates the session
         * before it assigns the proxy.
         */
        DatabaseAccessor accessor;

        /**
         * Both createAccessor overloads return the same field, so the session's default accessor
         * and the accessor for a named database are one proxy.
         */
        public DatabaseSession createSession(LoginParameters params) {
            return new InformixSession(this, null, params) {
                public DatabaseAccessor createAccessor() {
                    return accessor;
                }

                public DatabaseAccessor createAccessor(String name) {
                    return accessor;
                }
            };
        }
    }

    /**
     * Static so it outlives the test instance, because JUnit builds a new instance for each test
     * method.
     */
    private static boolean started;

    @Before
    public void startWithServer() throws Exception {
        // one start a JVM: a second would register the start's own libraries again, after the modules'
        if (!started) {
            StudioLauncher.main(new String[0]);
            started = true;
        }
        workspace = StudioApplication.getCurrentWorkspace();
        final Driver driver = new Driver();
        // A new driver each test, so every session and accessor below comes from this test's
        // setup.
        ConnectionManager.registerDriver(driver);
        // a session logged in with a profile, as the explorer opens it
        LoginProfile profile = new LoginProfile("server", driver.getShortDriverName());
        profile.setParameterValue(LoginParameters.SERVER_NAME, "server");
        ProfileManager.addProfile(profile);
        final DatabaseSession session = driver.createSession(profile);
        // Gives the session the same name "server" as the profile registered just before, tying
        // the two together.
        session.setProperty(DatabaseSession.PROFILE_NAME, "server");
        // getSession returns the session above, getDatabase returns db, synthesizeObject returns
        // the Database node, and the rest default as in fake. The handler reads the database field
        // when it is called, so it sees the node assigned after the proxy is built.
        driver.accessor = (DatabaseAccessor) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {DatabaseAccessor.class}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) throws Exception {
                if (m.getName().equals("getSession")) {
                    return session;
                }
                if (m.getName().equals("getDatabase")) {
                    return "db";
                }
                if (m.getName().equals("synthesizeObject")) {
                    return database;
                }
                // Every method whose name starts with execute fails as an unconnected server
                // would, so no query on this accessor returns rows.
                if (m.getName().startsWith("execute")) {
                    throw new SQLException("no server");
                }
                return m.getReturnType() == boolean.class ? Boolean.FALSE
                        : m.getReturnType() == int.class ? new Integer(0) : null;
            }
        });
        // Built last because it needs the accessor, which in turn answers synthesizeObject with
        // this field.
        database = new Database(driver.accessor);
    }

    /**
     * Polls up to 100 times, 100 ms apart (about ten seconds), for a DatabaseTree whose diagram
     * already holds a shape, so a document that is not yet laid out is passed over. The first
     * match in workspace order is returned; if none appears, an AssertionError fails the test.
     */
    private DatabaseTree awaitDocument() throws Exception {
        for (int i = 0; i < 100; i++) {
            StudioDocument[] documents = workspace.getDocuments();
            for (int j = 0; j < documents.length; j++) {
                if (documents[j] instanceof DatabaseTree
                        && DiagramView.getShapes(((DatabaseTree) documents[j]).getView()).size() > 0) {
                    return (DatabaseTree) documents[j];
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no graph document");
    }

    /** the reference graph of the database, opened by the graph's action on its explorer node */
    private DatabaseTree openGraph() throws Exception {
        // Keeps the last DatabaseNodeExtension found; if there is none, extension stays null and
        // the following matchNode call stops the test with a NullPointerException.
        NodeExtension[] extensions = ExtensionManager.getNodeExtensions();
        DatabaseNodeExtension extension = null;
        for (int i = 0; i < extensions.length; i++) {
            if (extensions[i] instanceof DatabaseNodeExtension) {
                extension = (DatabaseNodeExtension) extensions[i];
            }
        }
        assertTrue(extension.matchNode(database));
        // The event carries the first custom action the extension offers for the database node,
        // which this helper uses as the graph action.
        CustomActionEvent event = new CustomActionEvent(workspace, null, extension.getCustomActions(database)[0]);

        // The action's result is checked here; the document it opens is then found by polling
        // rather than being returned.
        assertEquals(1, extension.performCustomAction(database, event));
        DatabaseTree document = awaitDocument();
        // An empty task run with invokeAndWait returns only after the events queued before it on
        // the Swing thread have run, so work posted while the document opened is done before the
        // caller inspects it.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        return document;
    }

    @Test
    public void databasePropertiesActionOpensItsReferenceGraph() throws Exception {
        DatabaseTree document = openGraph();

        assertSame(database, document.getNode());
        // the references module's analyzer finds no other object where the server answers no query
        assertSame(database, document.getView().getGraph().getAllObjects()[0].getObject());
        // One shape and one tree row: the graph holds only the database itself.
        assertEquals(1, DiagramView.getShapes(document.getView()).size());
        assertEquals(1, document.treeComponent.getRowCount());
    }

    @Test
    public void depthChosenInToolBarRebuildsTheGraph() throws Exception {
        final DatabaseTree document = openGraph();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Chosen on the Swing thread; afterwards both the document's settings and the
                // general option propertyDependLevel read 3.
                DatabaseTree.getDepthSelector(document).getComboBox().setSelectedItem("3");
            }
        });

        assertEquals(3, DatabaseTree.getSettings(document).depth);
        assertEquals(3, GeneralOptions.propertyDependLevel.intValue());
    }

    @Test
    public void objectSelectedInTreeIsSelectedInDiagram() throws Exception {
        final DatabaseTree document = openGraph();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Row 0 is the tree's only row, the database, so its shape should become the
                // diagram's selection.
                document.treeComponent.setSelectionRow(0);
            }
        });

        assertSame(database, ((NodeShape) document.getView().getSelectionCell()).getObject());
    }

    /** clicks the button of the document's tool bar that the listener of that class serves */
    private static void click(DatabaseTree document, Class listener) {
        // The tool bar is the NORTH component of the document's BorderLayout. Each button is
        // matched on its first action listener only, and every button that matches is clicked.
        JToolBar toolBar = (JToolBar) ((BorderLayout) document.getLayout()).getLayoutComponent(BorderLayout.NORTH);
        for (int i = 0; i < toolBar.getComponentCount(); i++) {
            if (toolBar.getComponent(i) instanceof JButton
                    && listener.isInstance(((JButton) toolBar.getComponent(i)).getActionListeners()[0])) {
                ((JButton) toolBar.getComponent(i)).doClick();
            }
        }
    }

    @Test
    public void zoomButtonsScaleTheDiagram() throws Exception {
        final DatabaseTree document = openGraph();
        final double[] scales = new double[3];
        // The clicks and scale readings run in one task on the Swing thread, so each reading sees
        // the effect of the click before it.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                click(document, ZoomInListener.class);
                scales[0] = document.getView().getScale();
                click(document, ZoomOutListener.class);
                click(document, ZoomOutListener.class);
                scales[1] = document.getView().getScale();
                click(document, ActualSizeListener.class);
                scales[2] = document.getView().getScale();
            }
        });

        // If the start scale is s and the step factor is f, then s·f = 1.5 and s/f = 1/1.5, which
        // gives s = 1 and f = 1.5. Actual size then resets to 1.0.
        assertEquals(1.5, scales[0], 1e-9);
        assertEquals(1 / 1.5, scales[1], 1e-9);
        assertEquals(1.0, scales[2], 1e-9);
    }

    /** runs the action of the diagram's menu item that the action of that class serves */
    private static void choose(DiagramView view, Class action) {
        // Expects every component of the popup menu to be a JMenuItem; each item whose action is
        // an instance of the class runs with a null event.
        for (int i = 0; i < view.getComponentPopupMenu().getComponentCount(); i++) {
            Action a = ((JMenuItem) view.getComponentPopupMenu().getComponent(i)).getAction();
            if (action.isInstance(a)) {
                a.actionPerformed(null);
            }
        }
    }

    @Test
    public void printShowsPagesOfDiagramAtActualSize() throws Exception {
        final DatabaseTree document = openGraph();
        // Zoomed first so the test can see print switch the view to actual size and then restore
        // the zoom.
        document.getView().setScale(1.5);
        // invokeLater rather than invokeAndWait, so the test thread does not wait for the print
        // action and can look for the preview window while it is open.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                document.performAction(ActionPool.FILE_PRINT);
            }
        });
        ReferenceDialog preview = null;
        // Checks the visible windows every 100 ms, up to 100 times, until a visible
        // ReferenceDialog is found.
        for (int i = 0; i < 100 && preview == null; i++) {
            Thread.sleep(100);
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (windows[j] instanceof ReferenceDialog && windows[j].isVisible()) {
                    preview = (ReferenceDialog) windows[j];
                }
            }
        }

        assertTrue(preview != null);
        // While the preview is shown, the view is at scale 1.0 and the preview holds one page
        // image.
        assertEquals(1.0, document.getView().getScale(), 1e-9);
        assertEquals(1, countPages(preview));
        final ReferenceDialog shown = preview;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                shown.setVisible(false);
            }
        });
        // After the preview is hidden, waits up to five seconds and stops as soon as the scale
        // reads 1.5 again.
        for (int i = 0; i < 50 && document.getView().getScale() != 1.5; i++) {
            Thread.sleep(100);
        }
        assertEquals(1.5, document.getView().getScale(), 1e-9);
    }

    private static int countPages(java.awt.Container container) {
        // A JLabel with an icon counts as one rendered page; the container itself is counted, and
        // a label's own children are searched too.
        int pages = container instanceof JLabel && ((JLabel) container).getIcon() != null ? 1 : 0;
        for (int i = 0; i < container.getComponentCount(); i++) {
            if (container.getComponent(i) instanceof java.awt.Container) {
                pages += countPages((java.awt.Container) container.getComponent(i));
            }
        }
        return pages;
    }

    @Test
    public void moveOfShapeIsUndoneAndApplied() throws Exception {
        final DatabaseTree document = openGraph();
        final DiagramView view = document.getView();
        // The diagram's first shape, which in this graph is the database's.
        final NodeShape shape = (NodeShape) DiagramView.getShapes(view).get(0);
        final double[] x = new double[3];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                x[0] = view.getCellBounds(shape).getX();
                // A nested map from cell to attribute map is the form GraphLayoutCache.edit takes.
                // The move to x 300 is made directly on the layout cache; undo is then expected to
                // return the shape to its first x, and ControllerAction to apply the move again.
                java.util.Map moved = new java.util.Hashtable();
                GraphConstants.setBounds(moved, new Rectangle2D.Double(300, 300, 150, 30));
                java.util.Map nested = new java.util.Hashtable();
                nested.put(shape, moved);
                view.getGraphLayoutCache().edit(nested);
                choose(view, ControllerUndoAction.class);
                x[1] = view.getCellBounds(shape).getX();
                choose(view, ControllerAction.class);
                x[2] = view.getCellBounds(shape).getX();
            }
        });

        assertEquals(x[0], x[1], 1e-9);
        assertEquals(300, x[2], 1e-9);
    }

    @Test
    public void commandOfDiagramOpensSelectedObject() throws Exception {
        final DatabaseTree document = openGraph();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // With the database's shape selected, ViewCommandAction should hand
                // ActionPool.objectOpen to the node, which records it in performed.
                document.getView().setSelectionCell(DiagramView.getShapes(document.getView()).get(0));
                choose(document.getView(), ViewCommandAction.class);
            }
        });

        assertSame(ActionPool.objectOpen, database.performed);
    }

    /** the explorer's open action on several rows, one of them no database object */
    @Test
    public void openOfSeveralRowsTakesNoOtherNodeForADatabaseObject() {
        // A StudioNode that answers nothing: each call gives null, false or 0.
        StudioNode other = (StudioNode) fake(StudioNode.class, new Object[0]);

        // The handler is expected to return 1 for a Database together with a node that is no
        // database object.
        assertEquals(1, new MultiObjectActionHandler().performMultiObjectAction(DatabaseNodeExtension.ACTION_OPEN,
                new StudioNode[] {database, other}));
    }

    /** in place of the references module's analyzer, which reads no file written with blank tags */
    private void registerFileReader() {
        // The fake graph holds one reference object pointing at the database node and no links.
        // The factory under the empty name returns an analyzer whose readGraph gives that graph,
        // so reading any diagram file yields this one-node graph.
        ReferenceObject a = (ReferenceObject) fake(ReferenceObject.class, new Object[] {"getObject", database});
        final ReferenceGraph graph = (ReferenceGraph) fake(ReferenceGraph.class, new Object[] {
                "getAllObjects", new ReferenceObject[] {a}, "getLinks", new ReferenceLink[0]});
        ReferenceProviderRegistry.registerAnalyzer("", new ReferenceAnalyzerFactory() {
            public ReferenceAnalyzer createAnalyzer(DatabaseAccessor accessor) {
                return (ReferenceAnalyzer) fake(ReferenceAnalyzer.class, new Object[] {"readGraph", graph});
            }
        });
    }

    @Test
    public void diagramFileOpensInNewDocument() throws Exception {
        registerFileReader();
        FileOpenerExtension[] openers = ExtensionManager.getFileOpenerExtension();
        // An empty temporary file removed when the JVM exits; the fake readGraph returns the same
        // graph whatever the file holds.
        final File file = File.createTempFile("diagram", ".graph");
        file.deleteOnExit();
        for (int i = 0; i < openers.length; i++) {
            // Each GraphFileOpener among the registered openers opens the file on the Swing
            // thread.
            if (openers[i] instanceof GraphFileOpener) {
                final FileOpenerExtension opener = openers[i];
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        opener.open(file);
                    }
                });
            }
        }

        DatabaseTree document = awaitDocument();
        assertSame(database, document.getView().getGraph().getAllObjects()[0].getObject());
        for (int i = 0; i < 50 && !document.getView().isEnabled(); i++) {
            Thread.sleep(100); // the view is enabled once the load task is done
        }
        assertTrue(document.getView().isEnabled());
    }

    /** the node of the diagram files that the explorer shows under the database */
    private SessionNode diagramsNode() {
        // Returns the child of the first DiagramExplorerExtension that matches the database and
        // whose overrideChildren, given no children, yields exactly one SessionNode.
        ExplorerExtension[] extensions = ExtensionManager.getExplorerExtensions();
        for (int i = 0; i < extensions.length; i++) {
            if (extensions[i] instanceof DiagramExplorerExtension && extensions[i].matchNode(database)) {
                StudioNode[] children = extensions[i].overrideChildren(database, new StudioNode[0]);
                if (children.length == 1 && children[0] instanceof SessionNode) {
                    return (SessionNode) children[0];
                }
            }
        }
        throw new AssertionError("no node of diagram files");
    }

    @Test
    public void diagramFileKeptForDatabaseOpensFromExplorer() throws Exception {
        registerFileReader();
        File file = File.createTempFile("diagram", ".graph");
        file.deleteOnExit();
        // Records the file under the accessor and database name db in the registry singleton,
        // which the diagrams node then lists as a single FileNode.
        NodeRegistry.getInstance().addFile(database.getAccessor(), "db", file);

        StudioNode[] files = diagramsNode().getChildren(false);
        assertEquals(1, files.length);
        final FileNode node = (FileNode) files[0];
        assertEquals(file, node.getFile());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The file node's first custom action opens its file in a new document.
                node.performCustomAction(new CustomActionEvent(workspace, null, node.getCustomActions()[0]));
            }
        });

        assertSame(database, awaitDocument().getView().getGraph().getAllObjects()[0].getObject());
    }

    @Test
    public void createActionOfDiagramsNodeOpensGraphOfDatabase() throws Exception {
        SessionNode node = diagramsNode();
        // The diagrams node's second custom action creates a graph of the database and returns 1.
        assertEquals(1, node.performCustomAction(new CustomActionEvent(workspace, null, node.getCustomActions()[1])));

        DatabaseTree document = awaitDocument();
        assertSame(database, document.getNode());
        assertSame(database, document.getView().getGraph().getAllObjects()[0].getObject());
    }

    @After
    public void closeDocuments() throws Exception {
        // the references module's analyzer back in place of the one that reads any file
        ReferenceProviderRegistry.registerAnalyzer("", new AnalyzerFactory());
        // Closes, on the Swing thread, each document still open, so awaitDocument in the next test
        // cannot pick up one left over from this test.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                StudioDocument[] open = workspace.getDocuments();
                for (int i = 0; i < open.length; i++) {
                    workspace.closeDocument(open[i]);
                }
            }
        });
    }

    /** A database of the explorer, without a server behind it. */
    static class Database extends DatabaseObject {
        /**
         * Fixed answers of a database named db owned by informix, with no server query behind any
         * of them.
         */
        public int getType() { return DATABASE; }
        public String getName() { return "db"; }
        public int getID() { return 1; }
        public String getOwner() { return "informix"; }
        public String getDatabase() { return "db"; }
        public String getTypeDescription() { return ""; }
        private final DatabaseAccessor accessor;
        Database(DatabaseAccessor accessor) { this.accessor = accessor; }
        public DatabaseAccessor getAccessor() { return accessor; }
        public String getSyntax(int syntaxType, int flags) { return "create database db"; }
        public void setFlags(int flags) { }
        public int getFlags() { return 0; }
        public StudioNodeFilter getFilter() { return null; }
        public void setFilter(StudioNodeFilter filter) { }
        public boolean isFilterSet() { return false; }
        public String getSpecification() { return "db"; }
        public String getCaption() { return "db"; }
        /**
         * The action of the last custom action performed on this node, stored before the
         * superclass handles the event; the command test reads it.
         */
        StudioAction performed;
        public int performCustomAction(CustomActionEvent e) {
            performed = e.getAction();
            return super.performCustomAction(e);
        }
    }
}
