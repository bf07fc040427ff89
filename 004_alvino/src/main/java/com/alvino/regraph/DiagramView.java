/*
 * Swing view of a reference graph built on JGraph. setGraph or loadNamed replaces the shown cells,
 * and insertNamed adds more. addGraph turns each object into a NodeShape placed in a grid, and
 * each link into an EdgeShape between their ports. The shapes list keeps the order of insertion
 * and is shared with CellNavigator and, through getShapes, with the package. Edits to the model
 * are recorded by the undo manager, which setGraph empties. Menu actions reach the StudioDocument
 * through performAction, and selections reach the listeners through fireSelectionEvent.
 */
package com.alvino.regraph;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.reference.ReferenceAnalyzer;
import com.alvino.ifxstudio.api.reference.ReferenceGraph;
import com.alvino.ifxstudio.api.reference.ReferenceLink;
import com.alvino.ifxstudio.api.reference.ReferenceObject;
import com.alvino.ifxstudio.api.reference.ReferenceProviderRegistry;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioMenuItem;
import com.alvino.regraph.event.SelectionEvent;
import com.alvino.regraph.event.SelectionListener;
import com.alvino.regraph.shapes.EdgeShape;
import com.alvino.regraph.shapes.NodeShape;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphUndoManager;

/**
 * The diagram of a reference graph: a node shape for each object, placed in a
 * column by its level, and an edge shape for each link.
 */
public class DiagramView extends JGraph {

    public static boolean flowFlag;

    private final StudioDocument document;
    /**
     * Set by setGraph, and by insertNamed only while it is null. saveDiagram and refreshDiagram
     * use only this graph, so shapes added later by insertNamed are neither written nor rebuilt
     * from it.
     */
    private ReferenceGraph graph;
    /**
     * Every node and edge shape in the order added, with a graph's nodes before its edges.
     * CellNavigator indexes into this list.
     */
    private final List shapes = new ArrayList();
    private final CellNavigator cellNavigator = new CellNavigator();
    /**
     * A Vector allows duplicates, so a listener added twice is called twice.
     */
    private final Vector selectionListeners = new Vector();
    private final GraphUndoManager undoManager = new GraphUndoManager();

    public DiagramView(StudioDocument document) {
        super(new DefaultGraphModel());
        this.document = document;
        // Shapes cannot be edited in place.
        setEditable(false);
        // Listens on the model so that moves and other edits can be taken back through undo and
        // apply.
        getModel().addUndoableEditListener(undoManager);
        // Registration makes Swing ask getToolTipText at each mouse position. Without it, no
        // tooltips appear.
        ToolTipManager.sharedInstance().registerComponent(this);
        addGraphSelectionListener(new SelectionChangeListener(this));
        JPopupMenu popupMenu = new JPopupMenu();
        popupMenu.add(new ScrollToNextAction(this, ""));
        popupMenu.add(new ScrollToPreviousAction(this, ""));
        popupMenu.add(new RefreshAction(this, ""));
        popupMenu.add(new ViewRefreshAction(this, ""));
        popupMenu.add(new ViewCommandAction(this, ""));
        popupMenu.add(new ControllerUndoAction(this));
        popupMenu.add(new ControllerAction(this));
        // This item carries the studio's refresh action. Its clicks go through
        // DiagramActionListener to performAction, and so to the document.
        StudioMenuItem rebuildItem = new StudioMenuItem(ActionPool.objectRefresh);
        rebuildItem.addActionListener(new DiagramActionListener(this));
        popupMenu.add(rebuildItem);
        setComponentPopupMenu(popupMenu);
    }

    public void addSelectionListener(SelectionListener l) {
        selectionListeners.add(l);
    }

    public ReferenceGraph getGraph() {
        return graph;
    }

    /**
     * shows the graph, replacing what the diagram showed
     */
    public void setGraph(ReferenceGraph g) {
        // Removes every root cell and, through the two flags, their descendants and connected
        // edges.
        getGraphLayoutCache().remove(getRoots(), true, true);
        shapes.clear();
        graph = g;
        // A null graph leaves the diagram empty.
        if (g != null) {
            addGraph(g);
        }
        // Done last, so the removal and insertion just made cannot be undone.
        undoManager.discardAllEdits();
    }

    /**
     * Adds cells without removing any. Objects get a column by level and a row by order of
     * appearance within that level. For example, the third object met at level 2 gets row 2: its
     * box is at x 20+200*2 = 420, y 20+60*2 = 140, and is 150 wide and 30 high.
     */
    private void addGraph(ReferenceGraph g) {
        Map shapeOf = new HashMap();
        Map rowsOfLevel = new HashMap();
        ReferenceObject[] objects = g.getAllObjects();
        List cells = new ArrayList();
        for (int i = 0; i < objects.length; i++) {
            NodeShape node = new NodeShape(objects[i].getObject());
            Integer level = new Integer(objects[i].getLevel());
            Integer row = (Integer) rowsOfLevel.get(level);
            // The first object of a level gets row 0, and each later one gets the next row.
            row = new Integer(row == null ? 0 : row.intValue() + 1);
            rowsOfLevel.put(level, row);
            GraphConstants.setBounds(node.getAttributes(), new Rectangle2D.Double(
                    20 + 200 * objects[i].getLevel(), 20 + 60 * row.intValue(), 150, 30));
            GraphConstants.setOpaque(node.getAttributes(), true);
            GraphConstants.setBorderColor(node.getAttributes(), getForeground());
            shapeOf.put(objects[i], node);
            shapes.add(node);
            cells.add(node);
        }
        ReferenceLink[] links = g.getLinks();
        for (int i = 0; i < links.length; i++) {
            NodeShape source = (NodeShape) shapeOf.get(links[i].getSource());
            NodeShape target = (NodeShape) shapeOf.get(links[i].getTarget());
            // Links whose ends are not among this graph's objects get no edge.
            if (source == null || target == null) {
                continue;
            }
            EdgeShape edge = new EdgeShape(links[i]);
            // Edges attach to each node's first child, the port that NodeShape adds when it is
            // built.
            edge.setSource(source.getChildAt(0));
            edge.setTarget(target.getChildAt(0));
            GraphConstants.setLineEnd(edge.getAttributes(), GraphConstants.ARROW_CLASSIC);
            shapes.add(edge);
            cells.add(edge);
        }
        // All nodes and edges go into the layout cache in one insert.
        getGraphLayoutCache().insert(cells.toArray());
    }

    /**
     * shows the graph saved in the file
     */
    public void loadNamed(String path) {
        // readGraph runs first, so a file that cannot be read throws and the shown diagram stays
        // as it was.
        setGraph(readGraph(path));
    }

    /**
     * adds the graph saved in the file to the diagram
     */
    public void insertNamed(String path) {
        ReferenceGraph g = readGraph(path);
        // When a graph is already held, the file's objects are drawn but graph is not changed. The
        // new shapes are placed by the same grid starting at 20,20, so they can overlap existing
        // ones.
        if (graph == null) {
            graph = g;
        }
        addGraph(g);
    }

    private static ReferenceGraph readGraph(String path) {
        try {
            // The analyzer is created with both arguments null, only to read the saved graph.
            ReferenceAnalyzer analyzer = ReferenceProviderRegistry.createAnalyzer(null, null);
            InputStream in = new FileInputStream(path);
            try {
                return analyzer.readGraph(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure, such as a missing file or an unreadable graph, becomes an
            // IllegalStateException carrying only the original message.
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * writes the graph of the diagram to the file
     */
    public void saveDiagram(String path) {
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                graph.writeGraph(out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Write failures are not thrown; they are shown in an error dialog over the current
            // frame.
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), e.getMessage(),
                    StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * asks for a file and writes the graph of the diagram into it
     */
    public void export() {
        new SaveDiagramListener(this).actionPerformed(null);
    }

    /**
     * hands the action chosen on the diagram to its document
     */
    public void performAction(StudioAction action) {
        // Without a document the action is dropped. Otherwise only its code is passed on.
        if (document != null) {
            document.performAction(action.getCode());
        }
    }

    public void refresh() {
        // Rebuilds the views from the model and keeps the shapes where they are. refreshDiagram
        // instead rebuilds the shapes from graph, resets their positions and clears undo.
        getGraphLayoutCache().reload();
        repaint();
    }

    public void refreshDiagram() {
        setGraph(graph);
    }

    /**
     * opens the object of the selected shape, as the tree opens its selected object
     */
    public void runCommand() {
        Object cell = getSelectionCell();
        // Only a selected node shape opens anything. An edge, no selection, or a missing document
        // or workspace does nothing.
        if (cell instanceof NodeShape && document != null && document.getWorkspace() != null) {
            document.getWorkspace().performObjectAction(((NodeShape) cell).getObject(), ActionPool.objectOpen);
        }
    }

    /**
     * the name of the object under the mouse
     */
    public String getToolTipText(MouseEvent e) {
        Object cell = getFirstCellForLocation(e.getX(), e.getY());
        // Returning null for edges and empty space shows no tooltip there.
        return cell instanceof NodeShape ? ((NodeShape) cell).getObject().getName() : null;
    }

    public JToolTip createToolTip() {
        JToolTip tip = new GraphTooltip(this);
        tip.setComponent(this);
        return tip;
    }

    /**
     * smooths the tooltip's text where the diagram is drawn smoothed
     */
    void paintTooltip(Graphics g) {
        if (isAntiAliased()) {
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        }
    }

    /**
     * takes back the last change of the diagram, such as a shape moved
     */
    static void undo(DiagramView view) {
        // Checked first, because Swing's UndoManager throws when there is nothing to undo.
        if (view.undoManager.canUndo()) {
            view.undoManager.undo();
        }
    }

    /**
     * applies again the last change taken back
     */
    static void apply(DiagramView view) {
        if (view.undoManager.canRedo()) {
            view.undoManager.redo();
        }
    }

    static void setLoading(DiagramView view, boolean flag) {
        // Disables the view while flag is true and enables it again when flag is false.
        view.setEnabled(!flag);
    }

    static List getShapes(DiagramView view) {
        return view.shapes;
    }

    static CellNavigator getCellNavigator(DiagramView view) {
        return view.cellNavigator;
    }

    static void fireSelectionEvent(DiagramView view, SelectionEvent e) {
        // Listeners are called on the calling thread in the order they were added.
        for (int i = 0; i < view.selectionListeners.size(); i++) {
            ((SelectionListener) view.selectionListeners.get(i)).showSelection(e);
        }
    }

    /**
     * steps through the shapes of the diagram, round from the last to the first
     */
    class CellNavigator {
        /**
         * Starts at -1 before the first step, so next() starts at index 0 and previous() at the
         * last shape.
         */
        private int position = -1;

        Object next() {
            if (shapes.isEmpty()) {
                return null;
            }
            // Wraps to the start: with three shapes, next() gives 0, 1, 2, 0.
            position = (position + 1) % shapes.size();
            return shapes.get(position);
        }

        Object previous() {
            if (shapes.isEmpty()) {
                return null;
            }
            // Position 0 or -1 wraps to the last index: with three shapes, previous() from 0 gives
            // 2, then 1.
            position = (position <= 0 ? shapes.size() : position) - 1;
            return shapes.get(position);
        }
    }
}
