/*
 * Swing document that places a tree of a reference graph's objects beside its diagram in a split
 * pane, with a depth selector and buttons above. loadObject builds the graph for one node, in the
 * caller's thread, at the default depth, and showGraph then fills both sides. refreshGraph starts
 * a RebuildThread, and the static setters let other classes replace the worker, graph and delta.
 * Selecting rows in the tree selects the matching shapes in the diagram, and save and print
 * preview work on the diagram view.
 */
package com.alvino.regraph;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.action.StudioActionContainer;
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
import com.alvino.ifxstudio.api.workspace.StudioMenuItem;
import com.alvino.ifxstudio.tree.StudioTreeCellRenderer;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.regraph.shapes.NodeShape;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The document of the reference graph: a tree of the graph's objects beside
 * its diagram, either loaded from a diagram file or built for the node it was
 * opened on and rebuilt in the background.
 */
public class DatabaseTree extends PanelDocument {

    /**
     * Shared by every document, not held per instance. While it is true,
     * DeferredInsertDialogRunnable skips the document's status sync after inserting. It defaults
     * to false.
     */
    static boolean controlFlag;

    /**
     * Starts with an empty root. showGraph replaces the root on each display, and the selection
     * code casts every row to DefaultMutableTreeNode.
     */
    JTree treeComponent = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
    /**
     * Created when the field initializers run, before the constructor body, so every listener made
     * there can already reach it.
     */
    private final DiagramView view = new DiagramView(this);
    private StudioNode node;
    /**
     * Stored by loadObject and read only through getMode; nothing here interprets it.
     */
    private int mode;
    /**
     * Null until loadObject; while it is null, refreshGraph starts no rebuild.
     */
    private ReferenceAnalyzer analyzer;
    /**
     * Null until a graph is built. While it is null, save, print and refresh are disabled and
     * showGraph shows an empty tree.
     */
    private ReferenceGraph graph;
    private ReferenceGraphDelta delta;
    /**
     * Non-null while a rebuild is running. Only setWorker can clear it again, and refreshGraph
     * starts a new rebuild only while it is null.
     */
    private WorkerThread worker;
    private Settings settings;
    private final DepthSelector depthSelector = new DepthSelector();
    private final JMenu documentMenu = new JMenu("");
    /**
     * One menu reused for every popup; it is handed to ServerStudioUtils.buildNodeMenu before each
     * showing.
     */
    private final JPopupMenu treePopup = new JPopupMenu();

    /** the actions of the document's menu */
    static final StudioAction[] documentActions = {ActionPool.fileSave, ActionPool.filePrint, ActionPool.objectRefresh};

    /** the actions on an object of the tree */
    static final StudioAction[] nodeActions = {ActionPool.objectOpen, ActionPool.objectProperties};

    /**
     * the depth of the graph, chosen in the tool bar: blank for the default
     * depth, or a number of levels
     */
    static class DepthSelector extends JPanel {
        private final JComboBox comboBox = new JComboBox();

        DepthSelector() {
            comboBox.addItem("");
            // The items are the blank entry followed by the strings 1 to 9, ten in all, with the
            // blank entry at index 0.
            for (int i = 1; i < 10; i++) {
                comboBox.addItem(String.valueOf(i));
            }
            add(comboBox);
        }

        JComboBox getComboBox() {
            return comboBox;
        }
    }

    /**
     * what the graph is built of, and how deep (-1 for the default depth)
     */
    static class Settings {
        /**
         * -1 means the default: resolveDepth turns it into the propertyDependLevel option, while 0
         * or more is used as given.
         */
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
        // The root is hidden, so each graph object shows as a top-level row.
        treeComponent.setRootVisible(false);
        treeComponent.setCellRenderer(new StudioTreeCellRenderer());
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(treeComponent),
                new JScrollPane(view)), BorderLayout.CENTER);
        // The combo box gets two listeners, so every change of depth notifies both of them.
        depthSelector.getComboBox().addActionListener(new DepthSelectionListener(this));
        depthSelector.getComboBox().addActionListener(new PropertyDependLevelListener(this));
        JToolBar toolBar = new JToolBar();
        toolBar.add(depthSelector);
        // Buttons appear left to right in the order they are added, after the depth selector, and
        // all have blank labels.
        addButton(toolBar, new RefreshGraphListener(this));
        addButton(toolBar, new RelayoutListener(this));
        addButton(toolBar, new RedrawListener(this));
        addButton(toolBar, new ActualSizeListener(this));
        addButton(toolBar, new SaveActionDelegate(this));
        addButton(toolBar, new ExportActionDelegate(this));
        addButton(toolBar, new OpenObjectListener(this));
        addButton(toolBar, new ZoomInListener(this));
        addButton(toolBar, new ZoomOutListener(this));
        addButton(toolBar, new ZoomToFitListener(this));
        add(toolBar, BorderLayout.NORTH);
        // Each of the three menu items gets its own DocumentMenuListener.
        for (int i = 0; i < documentActions.length; i++) {
            StudioMenuItem item = new StudioMenuItem(documentActions[i]);
            item.addActionListener(new DocumentMenuListener(this));
            documentMenu.add(item);
        }
        treeComponent.addTreeSelectionListener(new TreeSelectionDelegate(this));
        // Both press and release are handled because the popup trigger comes on press on some
        // platforms and on release on others; showTreePopup ignores whichever event is not the
        // trigger.
        treeComponent.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showTreePopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                showTreePopup(e);
            }
        });
        addAncestorListener(new AncestorListenerAdapter(this));
    }

    private static void addButton(JToolBar toolBar, ActionListener listener) {
        JButton button = new JButton("");
        button.addActionListener(listener);
        toolBar.add(button);
    }

    /**
     * builds the reference graph of the object node, as deep as the options say
     */
    public void loadObject(StudioNode node, int mode) throws Exception {
        // The node and mode are stored before the cast below, so they stay set even if the node is
        // not a DatabaseObject and the cast throws.
        this.node = node;
        this.mode = mode;
        DatabaseObject object = (DatabaseObject) node;
        // Depth -1 stands for the default, and resolveDepth reads the option each time it is
        // called.
        settings = new Settings(new DatabaseObject[] {object}, -1);
        analyzer = ReferenceProviderRegistry.createAnalyzer(object.getAccessor(), null);
        // With the option at 3, resolveDepth(this, -1) gives 3, and the graph is built with
        // GRAPH_TYPE_EVERYTHING three levels deep before this call returns.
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
        // Guards against overlapping rebuilds: a call while one is running is ignored, and nothing
        // starts before loadObject, while there is no analyzer.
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
        // With no graph yet, the tree gets an empty root and the view receives null.
        ReferenceObject[] objects = tree.graph == null ? new ReferenceObject[0] : tree.graph.getAllObjects();
        for (int i = 0; i < objects.length; i++) {
            DatabaseObject object = objects[i].getObject();
            // Each graph object becomes one top-level row holding a DatabaseObjectNode with the
            // object's icon at index 0 and its name, in the order getAllObjects returns them.
            root.add(new DefaultMutableTreeNode(
                    new DatabaseObjectNode(tree, object, object.getIcon(0), object.getName())));
        }
        getTreeModel(tree).setRoot(root);
        // ExpandTreePathTask runs later on the event thread, after the current event has finished,
        // rather than straight after setRoot.
        SwingUtilities.invokeLater(new ExpandTreePathTask(tree, root));
        tree.view.setGraph(tree.graph);
    }

    static DefaultTreeModel getTreeModel(DatabaseTree tree) {
        // The cast relies on the DefaultTreeModel installed where treeComponent is declared.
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
        // Reads the global option on each call, so all documents share one default.
        return GeneralOptions.propertyDependLevel.intValue();
    }

    static int resolveDepth(DatabaseTree tree, int depth) {
        // With the option at 5, -1 gives 5; 0 gives 0 and 4 gives 4.
        return depth < 0 ? getDefaultDepth(tree) : depth;
    }

    static StudioNode getNodeOf(DatabaseTree tree) {
        return tree.getNode();
    }

    public boolean hasTopLevelMenu() {
        return true;
    }

    public JMenu getTopLevelMenu() {
        return documentMenu;
    }

    public boolean isActionSupported(int actionType) {
        return actionType == ActionPool.FILE_SAVE || actionType == ActionPool.FILE_PRINT
                || actionType == ActionPool.OBJECT_REFRESH;
    }

    public boolean isActionEnabled(int actionType) {
        // Every supported action stays disabled until a graph exists, and a graph set back to null
        // disables them again.
        return isActionSupported(actionType) && graph != null;
    }

    /**
     * saves the diagram, shows its print preview, or rebuilds the graph
     */
    public int performAction(int actionType) {
        // Returns 0 for an unsupported action or when there is no graph, and 1 once an action has
        // run.
        if (!isActionEnabled(actionType)) {
            return 0;
        }
        if (actionType == ActionPool.FILE_SAVE) {
            save(this);
        } else if (actionType == ActionPool.FILE_PRINT) {
            printPreview(this);
        } else {
            // Only OBJECT_REFRESH can reach here, because the enabled check admits only the three
            // supported types.
            refreshGraph();
        }
        return 1;
    }

    /**
     * performs the action that the menu item holds
     */
    void handleAction(ActionEvent e) {
        try {
            // The action code of the source's studio action picks the branch in performAction.
            performAction(((StudioActionContainer) e.getSource()).getStudioAction().getCode());
        } catch (ClassCastException ex) {
            // the event source holds no studio action
        }
    }

    /**
     * the objects of the selected tree rows
     */
    DatabaseObject[] getSelectedObjects() {
        TreePath[] paths = getTreeSelection(this, false);
        Vector objects = new Vector();
        // getSelectionPaths returns null when nothing is selected; the loop guard turns that into
        // an empty result.
        for (int i = 0; paths != null && i < paths.length; i++) {
            Object node = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
            // Rows whose user object is not a DatabaseObjectNode are skipped.
            if (node instanceof DatabaseObjectNode) {
                objects.add(((DatabaseObjectNode) node).getDatabaseObject());
            }
        }
        return (DatabaseObject[]) objects.toArray(new DatabaseObject[objects.size()]);
    }

    /**
     * performs the action chosen in the tree's menu on the selected object
     */
    void executeAction(StudioAction action) {
        DatabaseObject[] objects = getSelectedObjects();
        // Only the first selected object gets the action, however many rows are selected. With no
        // selection or no workspace, nothing happens.
        if (objects.length > 0 && getWorkspace() != null) {
            getWorkspace().performObjectAction(objects[0], action);
        }
    }

    void showTreePopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        TreePath path = treeComponent.getPathForLocation(e.getX(), e.getY());
        // A popup click on a row selects that row first, so executeAction, which reads the
        // selection, acts on the row the menu was opened for. A click off any row shows no menu.
        if (path != null) {
            treeComponent.setSelectionPath(path);
        }
        Object node = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        if (node instanceof DatabaseObjectNode) {
            ServerStudioUtils.buildNodeMenu(null, treePopup, nodeActions,
                    ((DatabaseObjectNode) node).getDatabaseObject(), new StudioActionListener(this));
            treePopup.show(treeComponent, e.getX(), e.getY());
        }
    }

    /**
     * selects in the diagram the shapes of the objects selected in the tree
     */
    void treeSelectionChanged(TreeSelectionEvent e) {
        DatabaseObject[] objects = getSelectedObjects();
        List shapes = DiagramView.getShapes(view);
        Vector cells = new Vector();
        for (int i = 0; i < shapes.size(); i++) {
            for (int j = 0; j < objects.length; j++) {
                // Shapes match by identity (==), so a shape is selected only when it holds the
                // very DatabaseObject instance of the tree row, not just an equal one.
                if (shapes.get(i) instanceof NodeShape && ((NodeShape) shapes.get(i)).getObject() == objects[j]) {
                    cells.add(shapes.get(i));
                }
            }
        }
        // Always set, so a tree selection with no matching shapes, or an empty one, clears the
        // diagram's selection.
        view.setSelectionCells(cells.toArray());
        if (cells.size() > 0) {
            // Only the first matching shape is scrolled into view.
            view.scrollCellToVisible(cells.get(0));
        }
    }

    void listSelectionChanged(ListSelectionEvent e) {
        // Reuses the tree's selection sync and passes no event.
        treeSelectionChanged(null);
    }

    void handleAncestorAdded(AncestorEvent e) {
        treeComponent.requestFocusInWindow();
    }

    /**
     * rebuilds the graph
     */
    void onRefreshGraph(ActionEvent e) {
        refreshGraph();
    }

    /**
     * lays the diagram out anew from the graph
     */
    static void relayout(DatabaseTree tree) {
        tree.view.refreshDiagram();
    }

    /**
     * redraws the diagram as it stands
     */
    void redraw(ActionEvent e) {
        view.refresh();
    }

    /**
     * shows the whole diagram at its actual size
     */
    void actualSize(ActionEvent e) {
        view.setScale(1.0);
    }

    /** zooms in */
    void zoomIn(ActionEvent e) {
        // Each step multiplies the scale by 1.5, so 1.0 becomes 1.5 and then 2.25. zoomOut divides
        // by the same factor, so one step in and one step out return to the starting scale, up to
        // rounding.
        view.setScale(view.getScale() * 1.5);
    }

    /** zooms out */
    void zoomOut(ActionEvent e) {
        view.setScale(view.getScale() / 1.5);
    }

    /** fits the diagram into its window */
    void zoomToFit(ActionEvent e) {
        java.awt.Rectangle visible = view.getVisibleRect();
        java.awt.geom.Rectangle2D bounds = view.getCellBounds(view.getRoots());
        if (bounds != null && bounds.getWidth() > 0 && bounds.getHeight() > 0) {
            // Fits the far corner of the shapes, measured from the origin, into the visible area,
            // using the smaller ratio so that both directions fit. At scale 1.0, with a 600×400
            // view and shapes reaching 1200×400, the ratios are 0.5 and 1.0, so the scale becomes
            // 0.5. Empty or flat bounds leave the scale unchanged.
            view.setScale(view.getScale() * Math.min(visible.getWidth() / bounds.getMaxX(),
                    visible.getHeight() / bounds.getMaxY()));
        }
    }

    /**
     * opens the object selected in the tree
     */
    static void runDefaultAction(DatabaseTree tree) {
        // Opens only the first selected object, and does nothing when the selection is empty.
        tree.executeAction(ActionPool.objectOpen);
    }

    /**
     * asks for a file and saves the diagram into it
     */
    static void save(DatabaseTree tree) {
        new SaveFileAction(tree.view).actionPerformed(null);
    }

    static DiagramView getExporter(DatabaseTree tree) {
        return tree.view;
    }

    static DepthSelector getDepthSelector(DatabaseTree tree) {
        return tree.depthSelector;
    }

    /**
     * loads the diagram file into the view while a modal window shows the progress
     */
    static void openDocument(DatabaseTree tree, String path) {
        EditorWindow window = new EditorWindow(StudioApplication.getCurrentFrame(),
                StudioApplication.getTitle(), "");
        // The view is marked as loading before the loader thread starts.
        DiagramView.setLoading(tree.view, true);
        new Thread(new DeferredDialogTask(tree.view, path, tree, window)).start();
        // The thread is started first because setVisible(true) on a modal window blocks until the
        // window is hidden, so the loading runs while this call waits.
        window.setVisible(true);
    }

    /**
     * shows the pages of the diagram at its actual size, while a modal window
     * shows the progress
     */
    static void printPreview(DatabaseTree tree) {
        EditorWindow window = new EditorWindow(StudioApplication.getCurrentFrame(),
                StudioApplication.getTitle(), "");
        // Follows the openDocument pattern: the render runs on its own thread while the modal
        // window blocks here. A fresh PrintListener is passed along for the pages.
        new Thread(new ScaledRenderTask(tree.view, new PrintListener(), window)).start();
        window.setVisible(true);
    }

    /**
     * prints the pages that the print preview hands on
     */
    static class PrintListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            PrinterJob job = PrinterJob.getPrinterJob();
            // The event's source must be a Pageable, and its pages become the job's. The job
            // prints only if the user confirms the print dialog, and a printer failure shows its
            // message in an error box instead of propagating.
            job.setPageable((Pageable) e.getSource());
            try {
                if (job.printDialog()) {
                    job.print();
                }
            } catch (PrinterException ex) {
                JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), ex.getMessage(),
                        StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
