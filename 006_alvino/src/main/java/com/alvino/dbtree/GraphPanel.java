/*
 * Displays the graph of a connection's model in a vertical split, with an inspector under the
 * graph and a header above both. loadObject finds the nearest ConnectionNode up the owner chain
 * that carries ModelInfo and loads its graph from the database if it is not yet selected. It then
 * builds a GraphView from the model and registers this panel as selection, graph, mouse and model
 * listener. A selection change shows the first selected item in the InspectorPanel and moves the
 * divider; a double-click on a single SummaryPanel passes its element name to ExtensionBridge. The
 * fields graph, node and currentInfo carry state between these callbacks, so loadObject must run
 * before any of them.
 */
package com.alvino.dbtree;

import com.alvino.ha.fake.GraphBuilder;
import com.alvino.ha.graph.InspectorHandler;
import com.alvino.ha.graph.NodeData;
import com.alvino.ha.graph.SummaryPanel;
import com.alvino.ha.ifxmodel.IfxModel;
import com.alvino.ha.ifxmodel.ModelListener;
import com.alvino.ha.model.ModelElement;
import com.alvino.ha.util.DatabaseGraphLoader;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.PropertiesHeader;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.monitor.IconLoader2;
import com.alvino.newgraph.GraphListener;
import com.alvino.newgraph.GraphSelection;
import com.alvino.newgraph.GraphView;
import com.alvino.newgraph.SelectionListener;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class GraphPanel extends PanelDocument implements SelectionListener, GraphListener, MouseListener,
        ModelListener {
    private PropertiesHeader header;
    public final static Icon icon = IconLoader2.loadIcon(decodeString(decodeChars("")));

    private GraphView graph;
    private InspectorPanel inspector;
    private JPanel container;
    private StudioNode node;
    private JSplitPane splitPane;

    /**
     * Divider position in pixels, used after a load and whenever the selection becomes empty;
     * listChanged uses the fraction 0.7 instead while an item is shown.
     */
    private final static int DEFAULT_DIVIDER = 1400;

    /**
     * ModelInfo of the graph on screen; updateStatus reads its model to build the header's small
     * text.
     */
    private ModelInfo currentInfo;

    public GraphPanel() {
        this.header = new PropertiesHeader();
        this.inspector = new InspectorPanel();
        this.splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        this.initLayout();
    }

    /**
     * The header goes into container with texts[0] as its BorderLayout constraint, and the empty
     * top JPanel holds the place until loadObject puts the graph's scroll pane there.
     */
    private void initLayout() {
        this.setLayout(new BorderLayout());
        this.container = new JPanel(new BorderLayout());
        this.add(this.container);

        this.container.add(this.splitPane);
        this.container.add(this.header, texts[0]);

        this.splitPane.setTopComponent(new JPanel());
        this.splitPane.setBottomComponent(this.inspector);

        this.invalidate();
    }

    /**
     * Unless InspectorPanel.active is set, reloading the same node is skipped. Otherwise the old
     * graph loses its selection and mouse listeners and its selection is cleared before this.node
     * is replaced, so the discarded view stops calling back here.
     */
    public void loadObject(StudioNode node, int type) throws Exception {
        boolean active = InspectorPanel.active;
        if (!active && this.node == node)
            return;

        ConnectionNode conn = (ConnectionNode) (active ? this.node : node);
        if (!active) {
            if (this.graph != null) {
                this.graph.getSelection().removeSelectionListener(this);
                this.graph.removeMouseListener(this);
                this.graph.setSelectedIndex(-1);
            }
            this.node = node;
        }

        // The model is searched for starting from this.node, and if no ConnectionNode up the owner
        // chain carries ModelInfo, nothing is shown.
        ConnectionNode graphNode = this.findGraphNode(this.node);
        if (!active && graphNode == null)
            return;

        ModelInfo info = graphNode.getModelInfo();

        // Loading comes before getModel so that the graph is built from loaded data; a failed load
        // only shows a dialog, and the method goes on.
        this.ensureLoaded(info);
        this.currentInfo = info;

        graphNode.refresh();

        IfxModel ifxModel = info.getModel();
        // Registered as a ModelListener; updateStatus rebuilds the header's small text from
        // currentInfo.
        ifxModel.addModelListener(this);
        // Each load builds a new GraphView from a one-element array holding the model, and the
        // ModelInfo is attached as its user object.
        this.graph = new GraphBuilder().build(new ModelElement[] { ifxModel });
        this.graph.setUserObject(info);

        JScrollPane scroll = new JScrollPane(graph);

        this.splitPane.setTopComponent(scroll);

        // Details of graph items are routed through InspectorHandler into the shared
        // InspectorPanel.
        this.graph.setItemHandler(new InspectorHandler(this.inspector));

        this.header.setIcon(icon);
        this.header.setBigText(info.getName());
        this.header.setSmallText(texts[1] + info.getModel().getName());

        // These listeners are attached only after the handler and the user object are set, so
        // listChanged, visit and mouseClicked always find a fully set-up graph.
        this.graph.getSelection().addSelectionListener(this);
        this.graph.addGraphListener(this);
        this.graph.addMouseListener(this);

        this.splitPane.setDividerLocation(DEFAULT_DIVIDER);

        this.validate();
    }

    /**
     * Runs DatabaseGraphLoader only when info is not yet selected. Any exception is reported in a
     * dialog over the current frame with texts[2] and is not rethrown.
     */
    private void ensureLoaded(ModelInfo info) {
        if (!info.isSelected())
            try {
                DatabaseGraphLoader loader = new DatabaseGraphLoader();
                loader.load(info);
            } catch (Exception x) {
                NarrowOptionPane.showMessageDialog(StudioApplication
                        .getCurrentFrame(), texts[2]);
            }
    }

    /**
     * Walks the owner chain from node, and the first ConnectionNode with ModelInfo wins; a node
     * that is not a ConnectionNode, or the end of the chain, gives null. With
     * InspectorPanel.active set, only the starting node is checked.
     */
    private ConnectionNode findGraphNode(StudioNode node) {
        boolean active = InspectorPanel.active;
        while (node != null) {
            if (!active && !(node instanceof ConnectionNode))
                return null;
            ConnectionNode conn = (ConnectionNode) node;
            if (conn.getModelInfo() != null)
                return conn;
            node = conn.getOwner();
            if (active)
                break;
        }
        return null;
    }

    /**
     * Scans the children in getChildren order and returns the model of the first ConnectionNode
     * whose kind is 1; it returns null if there is none or if InspectorPanel.active is set.
     */
    private ModelElement findFirstModel(ConnectionNode parent) {
        StudioNode children[] = parent.getChildren(true);
        for (int i = 0; i < children.length; i++) {
            if (InspectorPanel.active)
                break;
            StudioNode node = children[i];
            if (node instanceof ConnectionNode) {
                ModelElement ifxModel = ((ConnectionNode) node).getModel();
                if (ifxModel != null && ifxModel.getKind() == 1)
                    return ifxModel;
            }
        }
        return null;
    }

    public StudioNode getNode() {
        return this.node;
    }

    /**
     * With a non-empty selection, the first item goes to the inspector, the divider moves to 70%
     * of the split, and a SummaryPanel item is scrolled into view. An empty selection clears the
     * inspector and restores DEFAULT_DIVIDER.
     */
    public void listChanged(GraphSelection sl) {
        List list = sl.getSelectedItems();
        if (!InspectorPanel.active) {
            if (list.size() > 0) {
                Object item = list.get(0);
                this.inspector.showItem(item);

                // validate lays the panel out again so that the new divider position and the
                // inspector's contents appear at once.
                this.splitPane.setDividerLocation(0.7);
                this.validate();

                if (item instanceof SummaryPanel) {
                    SummaryPanel summaryPanel = (SummaryPanel) item;
                    this.graph.scrollToBounds(summaryPanel.getBounds(), true);
                }
                return;
            }
            this.inspector.showItem((Object) null);
        }
        this.splitPane.setDividerLocation(DEFAULT_DIVIDER);
    }

    /**
     * Passes the inspector's current item back to it so that its display is rebuilt.
     */
    public void visit(GraphView graph) {
        this.inspector.showItem(this.inspector.getItem());
    }

    public void mouseClicked(final MouseEvent e) {
        boolean active = InspectorPanel.active;
        Object item = null;
        // Acts only on a double click while exactly one item is selected; that item's user object
        // is a NodeData whose element name becomes the id for operation 1.
        if (e.getClickCount() == 2 && (active || graph.getSelection().getSelectedItems().size() == 1)) {
            item = this.graph.getSelection().getSelectedItems().get(0);
            if (active || item instanceof SummaryPanel) {
                SummaryPanel summaryPanel = (SummaryPanel) item;
                NodeData node = (NodeData) summaryPanel
                        .getUserObject();
                try {
                    ExtensionBridge.invokeOperation1(
                            node
                                    .getElement()
                                    .getName());
                } catch (Exception x) {
                    // Failures in the extension are only printed to standard error, so the mouse
                    // handler returns normally.
                    x.printStackTrace();
                }
            }
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Ignores its argument and reads currentInfo's model: when there is one, the small text is
     * texts[1] followed by the model's name, and when there is none it is texts[3].
     */
    public void updateStatus(ModelElement ifxModel) {
        ModelElement model = currentInfo.getModel();
        if (InspectorPanel.active || model != null)
            this.header.setSmallText(texts[1] + model.getName());
        else
            this.header.setSmallText(texts[3]);
    }

    //-----------------
    // Decryption code
    //-----------------
    private static char[] decodeChars(String s) {
        // A one-character input is XORed with 0x01; input of any other length is returned as
        // given.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x01;
        }
        return chars;
    }

    private static String decodeString(char[] src) {
        // Each char is XORed in place with keys[i % 5]; index 7, for example, uses keys[2], which
        // is 0x05.
        char[] chars = src;
        int[] keys = { 0x50, 0x38, 0x05, 0x78, 0x01 };
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= keys[i % keys.length];
        }
        return new String(chars).intern();
    }

    /**
     * Index 0 is the header's layout constraint, 1 the prefix before the model name, 2 the message
     * for a failed load and 3 the text shown when there is no model.
     */
    private static String[] texts = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), };
}
