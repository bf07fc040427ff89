package com.alvino.regraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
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

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The reference graph documents, opened through what the graph module registers at the start.
 */
public class GraphDocumentTest {

    private ReferenceGraph graph;
    private StudioWorkspace workspace;

    /** answers the named getters and false for the rest */
    private static Object fake(Class type, final Object[] answers) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                for (int i = 0; i < answers.length; i += 2) {
                    if (m.getName().equals(answers[i])) {
                        return answers[i + 1];
                    }
                }
                return m.getReturnType() == boolean.class ? Boolean.FALSE
                        : m.getReturnType() == int.class ? new Integer(0) : null;
            }
        });
    }

    @Before
    public void startWithAnalyzer() throws Exception {
        StudioLauncher.main(new String[0]);
        workspace = StudioApplication.getCurrentWorkspace();
        ReferenceObject a = (ReferenceObject) fake(ReferenceObject.class, new Object[] {"getObject", new Database()});
        ReferenceObject b = (ReferenceObject) fake(ReferenceObject.class, new Object[] {"getObject", new Database()});
        ReferenceLink link = (ReferenceLink) fake(ReferenceLink.class, new Object[] {"getSource", a, "getTarget", b});
        graph = (ReferenceGraph) fake(ReferenceGraph.class, new Object[] {
                "getAllObjects", new ReferenceObject[] {a, b}, "getLinks", new ReferenceLink[] {link}});
        final ReferenceAnalyzer analyzer = (ReferenceAnalyzer) fake(ReferenceAnalyzer.class,
                new Object[] {"buildGraph", graph, "readGraph", graph});
        // in place of the analyzer the references module registers at the start (its id is blank)
        ReferenceProviderRegistry.registerAnalyzer("", new ReferenceAnalyzerFactory() {
            public ReferenceAnalyzer createAnalyzer(DatabaseAccessor accessor) {
                return analyzer;
            }
        });
    }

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

    @Test
    public void databasePropertiesActionOpensItsReferenceGraph() throws Exception {
        NodeExtension[] extensions = ExtensionManager.getNodeExtensions();
        DatabaseNodeExtension extension = null;
        for (int i = 0; i < extensions.length; i++) {
            if (extensions[i] instanceof DatabaseNodeExtension) {
                extension = (DatabaseNodeExtension) extensions[i];
            }
        }
        Database database = new Database();
        assertTrue(extension.matchNode(database));
        CustomActionEvent event = new CustomActionEvent(workspace, null, extension.getCustomActions(database)[0]);

        assertEquals(1, extension.performCustomAction(database, event));

        DatabaseTree document = awaitDocument();
        assertSame(database, document.getNode());
        assertSame(graph, document.getView().getGraph());
        assertEquals(3, DiagramView.getShapes(document.getView()).size());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertEquals(2, document.treeComponent.getRowCount());
    }

    @Test
    public void diagramFileOpensInNewDocument() throws Exception {
        FileOpenerExtension[] openers = ExtensionManager.getFileOpenerExtension();
        final File file = File.createTempFile("diagram", ".graph");
        file.deleteOnExit();
        for (int i = 0; i < openers.length; i++) {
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
        assertSame(graph, document.getView().getGraph());
        assertTrue(document.getView().isEnabled());
    }

    @After
    public void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                StudioWorkspace[] workspaces = StudioApplication.getApplication().getWorkspaces();
                for (int i = 0; i < workspaces.length; i++) {
                    StudioApplication.getApplication().removeWorkspace(workspaces[i]);
                    workspaces[i].getFrame().dispose();
                }
            }
        });
    }

    /** A database of the explorer, without a server behind it. */
    static class Database extends DatabaseObject {
        public int getType() { return DATABASE; }
        public String getName() { return "db"; }
        public int getID() { return 1; }
        public String getOwner() { return "informix"; }
        public String getDatabase() { return "db"; }
        public String getTypeDescription() { return ""; }
        public DatabaseAccessor getAccessor() { return null; }
        public String getSyntax(int syntaxType, int flags) { return ""; }
        public void setFlags(int flags) { }
        public int getFlags() { return 0; }
        public StudioNodeFilter getFilter() { return null; }
        public void setFilter(StudioNodeFilter filter) { }
        public boolean isFilterSet() { return false; }
        public String getSpecification() { return "db"; }
        public String getCaption() { return "db"; }
    }
}
