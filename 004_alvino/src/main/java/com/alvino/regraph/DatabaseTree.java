package com.alvino.regraph;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.reference.ReferenceAnalyzer;
import com.alvino.ifxstudio.api.reference.ReferenceGraph;
import com.alvino.ifxstudio.api.reference.ReferenceGraphDelta;
import com.alvino.ifxstudio.api.reference.ReferenceObject;
import com.alvino.ifxstudio.api.reference.ReferenceProviderRegistry;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.options.GeneralOptions;
import com.alvino.ifxstudio.tree.StudioTreeCellRenderer;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The document of the reference graph: a tree of the graph's objects beside
 * its diagram, either loaded from a diagram file or built for the node it was
 * opened on and rebuilt in the background.
 */
public class DatabaseTree extends PanelDocument {

    static boolean controlFlag;

    JTree treeComponent = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
    private final DiagramView view = new DiagramView(this);
    private StudioNode node;
    private int mode;
    private ReferenceAnalyzer analyzer;
    private ReferenceGraph graph;
    private ReferenceGraphDelta delta;
    private WorkerThread worker;
    private Settings settings;

    /**
     * what the graph is built of, and how deep (-1 for the default depth)
     */
    static class Settings {
        int depth;
        boolean useTreeSelection;
        private final DatabaseObject[] objects;

        Settings(DatabaseObject[] objects, int depth) {
            this.objects = objects;
            this.depth = depth;
        }

        DatabaseObject[] getObjects() {
            return objects;
        }
    }

    public DatabaseTree() {
        setLayout(new BorderLayout());
        treeComponent.setRootVisible(false);
        treeComponent.setCellRenderer(new StudioTreeCellRenderer());
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(treeComponent),
                new JScrollPane(view)), BorderLayout.CENTER);
    }

    /**
     * builds the reference graph of the object node, as deep as the options say
     */
    public void loadObject(StudioNode node, int mode) throws Exception {
        this.node = node;
        this.mode = mode;
        DatabaseObject object = (DatabaseObject) node;
        settings = new Settings(new DatabaseObject[] {object}, -1);
        analyzer = ReferenceProviderRegistry.createAnalyzer(object.getAccessor(), null);
        graph = analyzer.buildGraph(settings.getObjects(), ReferenceAnalyzer.GRAPH_TYPE_EVERYTHING,
                resolveDepth(this, settings.depth), 0);
        showGraph(this);
    }

    public StudioNode getNode() {
        return node;
    }

    DiagramView getView() {
        return view;
    }

    /**
     * rebuilds the graph in the background, unless a rebuild is running
     */
    void refreshGraph() {
        if (worker == null && analyzer != null) {
            worker = new RebuildThread(this, analyzer, graph);
            worker.start();
        }
    }

    /**
     * shows the graph in the diagram and its objects in the tree
     */
    static void showGraph(DatabaseTree tree) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        ReferenceObject[] objects = tree.graph == null ? new ReferenceObject[0] : tree.graph.getAllObjects();
        for (int i = 0; i < objects.length; i++) {
            DatabaseObject object = objects[i].getObject();
            root.add(new DefaultMutableTreeNode(
                    new DatabaseObjectNode(tree, object, object.getIcon(0), object.getName())));
        }
        getTreeModel(tree).setRoot(root);
        SwingUtilities.invokeLater(new ExpandTreePathTask(tree, root));
        tree.view.setGraph(tree.graph);
    }

    static DefaultTreeModel getTreeModel(DatabaseTree tree) {
        return (DefaultTreeModel) tree.treeComponent.getModel();
    }

    static TreePath[] getTreeSelection(DatabaseTree tree, boolean all) {
        return tree.treeComponent.getSelectionPaths();
    }

    static ReferenceGraph getGraph(DatabaseTree tree) {
        return tree.graph;
    }

    static void setGraph(DatabaseTree tree, ReferenceGraph graph) {
        tree.graph = graph;
    }

    static void setDelta(DatabaseTree tree, ReferenceGraphDelta delta) {
        tree.delta = delta;
    }

    static void setWorker(DatabaseTree tree, WorkerThread worker) {
        tree.worker = worker;
    }

    static Settings getSettings(DatabaseTree tree) {
        return tree.settings;
    }

    static int getMode(DatabaseTree tree) {
        return tree.mode;
    }

    static int getDefaultDepth(DatabaseTree tree) {
        return GeneralOptions.propertyDependLevel.intValue();
    }

    static int resolveDepth(DatabaseTree tree, int depth) {
        return depth < 0 ? getDefaultDepth(tree) : depth;
    }

    static StudioNode getNodeOf(DatabaseTree tree) {
        return tree.getNode();
    }

    /**
     * loads the diagram file into the view while a modal window shows the progress
     */
    static void openDocument(DatabaseTree tree, String path) {
        EditorWindow window = new EditorWindow(StudioApplication.getCurrentFrame(),
                StudioApplication.getTitle(), "");
        DiagramView.setLoading(tree.view, true);
        new Thread(new DeferredDialogTask(tree.view, path, tree, window)).start();
        window.setVisible(true);
    }
}
