/*
 * Shows a GraphModel as a Swing panel. Each node becomes a child component, built through a
 * ViewRegistry when the model reports nodeAdded; paint then draws the edges and the selection
 * highlight over those children. Mouse presses hit-test the model to change the selection or to
 * open a popup menu from an ElementProvider, and moveNode and resizeNode apply a delta to every
 * selected node. Most methods read the static mode first and take their multi-step path only when
 * it is 0. replaceModel reloads the graph through a DatabaseGraphLoader into the current model.
 */
package com.alvino.newgraph;

import com.alvino.dbtree.ModelInfo;
import com.alvino.ha.graph.ModelNode;
import com.alvino.ha.ifxmodel.IfxServerModel;
import com.alvino.ha.model.DataSet;
import com.alvino.ha.util.DatabaseGraphLoader;
import com.alvino.monitor.MonitorState;
import com.alvino.newgraph.core.Edge;
import com.alvino.newgraph.core.GraphItem;
import com.alvino.newgraph.core.GraphNode;
import com.alvino.newgraph.core.NodeController;
import com.alvino.newgraph.ui.GraphRenderer;
import com.alvino.newgraph.util.GraphUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.Timer;

/**
 * The constructor registers the panel as its own mouse listener, so the mouse methods below
 * receive the panel's events as well as the events forwarded from node views.
 */
public class GraphPanel extends JPanel implements GraphListener, NodeController{//Graph is Displayed here

	protected GraphModel graph;    //Data model.

	private ViewRegistry viewFactory;

	/**
	 * Holds the selected items; paint highlights them, and moveNode and resizeNode act on them.
	 */
	private BoundedList stateModel;

	private GraphRenderer painter;

	/**
	 * Changed only through the static setMultiSelect; toggleSelection reads it to decide whether
	 * to add to the selection or replace it.
	 */
	private boolean multiSelect;

	private ElementProvider menuProvider;

	private Timer timer;

	/**
	 * Raw list of Visitor objects, each passed this panel by notifyListeners.
	 */
	private List listeners;

	/**
	 * Must be set through setSource before replaceModel runs, because replaceModel dereferences it
	 * before its try block.
	 */
	private ModelInfo source;

        /**
         * Static, so every panel shares one value; methods copy it into a local at entry.
         */
        public static int mode;

        public static int flowState;

	/**
	 * The order matters: the view registry, selection list and painter must exist before
	 * initialize, because initialize triggers refresh, and repaint leads to paint reading the
	 * painter and the selection.
	 */
	public GraphPanel() {
		int t = mode;
		graph = new GraphModel();
                viewFactory = new ViewRegistry();
                listeners = new ArrayList();

		setBackground(Color.white);

		setFocusable(true);

		// With no layout manager, node views keep the bounds set by moveNode and resizeNode, and
		// getPreferredSize derives the size from those bounds.
		setLayout(null);

		setStateModel(new BoundedList(BoundedList.SIZE_0));
		
		setPainter(new GraphRenderer());
		
		initialize();

		addMouseListener(this);

		addKeyListener(new ControlKeyListener(this));
		// The mode read at entry decides whether MonitorState.counter is incremented once setup is
		// complete.
		if(t != 0) {
			MonitorState.counter++;
		}
	}

	/**
	 * The model created here replaces the one from the constructor, and it is the one that has
	 * this panel as its listener, so its node events create and remove child views.
	 */
	private void initialize(){
		GraphModel model = new GraphModel();
                model.addListener(this);
		setGraph(model);
                modelChanged(graph);
	}

	public void paint(Graphics g) {
		if(mode == 0) {
			if(g instanceof Graphics2D) {
				Graphics2D g2 = (Graphics2D)g;
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			}
		} else {
			Graphics2D g2 =  (Graphics2D)g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
		}

		// super.paint draws the background and the child node views first, so edges and highlights
		// are painted on top of the nodes.
		super.paint(g);

		painter.drawLinks(graph.getEdges(), g);

		painter.highlightNodes(getStateModel().getItems(), g);
	}

	public GraphModel getGraph() {
		return graph;
	}

	public void setGraph(GraphModel graph) {
		this.graph = graph;
	}

	public void modelChanged(GraphModel model) {
		refresh();
	}

	/**
	 * Edges are not components; paint draws them from graph.getEdges, so an added or removed edge
	 * needs no child change.
	 */
	public void edgeAdded(Edge edge) {
	}

	public void edgeRemoved(Edge edge) {
	}

	/**
	 * Setting the controller gives the new view this panel as its NodeController.
	 */
	public void nodeAdded(GraphItem node) {
		GraphNode nodeView = getViewFactory().createNodeView(node);

		add(nodeView);

		nodeView.setController(this);
	}

	public void nodeRemoved(GraphItem node) {
		// The view is found through the registry entry made for this item in nodeAdded.
		remove((Component)getViewFactory().lookup(node));
	}

	public ViewRegistry getViewFactory() {
		return viewFactory;
	}

	public void setViewFactory(ViewRegistry viewFactory) {
		this.viewFactory = viewFactory;
	}

	/**
	 * x and y are offsets, not a position. When the given node is selected, every GraphNode in the
	 * selection moves by them; for example, selected nodes at (10,20) and (50,60) with offset
	 * (5,-3) end at (15,17) and (55,57). Selected items that are not GraphNodes are skipped.
	 */
	public void moveNode(com.alvino.newgraph.core.GraphNode node, int x, int y){
            int t = mode;
            List list = getStateModel().getItems();
            if(t == 0) {
                if(list.contains(node)) {
                    int i = 0;
                    while(i < list.size()) {
                        Object object = list.get(i);
                        if(t != 0)return;
                        if(t == 0) {
                            if(object instanceof GraphNode) {
                                GraphNode gnode = (GraphNode)object;

                                Point p = gnode.getLocation();
                                int new_x = p.x + x;
                                int new_y = p.y + y;
                                System.out.println(strings[1] + new_x + strings[0] + new_y);
                                gnode.setLocation(new_x, new_y);
                                gnode.validate();
                            }
                            i++;
                        }
                    }
                }
                // Runs in mode 0 even when the node was not selected and nothing moved.
                refresh();
            }
	}

	/**
	 * width and height are added to each selected GraphNode's current size, and its position is
	 * kept: a 100x40 node with (10,-5) becomes 110x35.
	 */
	public void resizeNode(com.alvino.newgraph.core.GraphNode node, int width, int height){
                int t = mode;
		List list = getStateModel().getItems();
                if(t == 0) {
                    if(list.contains(node)) {
                        int i = 0;
                        while(i < list.size()) {
                            Object object = list.get(i);
                            if(t != 0)return;
                            if(t == 0) {
                                if(object instanceof GraphNode) {
                                    GraphNode gitem = (GraphNode)object;

                                    Rectangle boundsRect = gitem.getBounds();
                                    Rectangle newRect = new Rectangle(boundsRect.x, boundsRect.y, boundsRect.width + width, boundsRect.height + height);
                                    gitem.setBounds(newRect);
                                    refresh();
                                    gitem.validate();
                                }
                                i++;
                            }
                        }
                    }
                    repaint();
                }
        }

	/**
	 * An element that is already selected stays selected. A new one is added when multiSelect is
	 * on, and otherwise becomes the only selection. With a nonzero mode nothing changes, but the
	 * repaint still runs.
	 */
	public void toggleSelection(Object element) {
                int t = mode;
		if(t == 0) {
                    if(!getStateModel().contains(element)) {
                        if (multiSelect) {
                            getStateModel().add(element);
                        } else {
                            getStateModel().replaceWith(element);
                        }
                    }
                }
            repaint();
	}

	public void setStateModel(BoundedList stateModel) {
		this.stateModel = stateModel;
	}

	public BoundedList getStateModel() {
		return stateModel;
	}

	public GraphRenderer getPainter() {
		return painter;
	}

	public void setPainter(GraphRenderer painter) {
		this.painter = painter;
	}

	/**
	 * The edges go through GraphUtils.fireUpdate before the repaint, so that step has run by the
	 * time paint draws links.
	 */
	public void refresh(){
		GraphUtils.fireUpdate(graph.getEdges());
		repaint();
	}

	/**
	 * Only clicks whose source is a node view are handled. In mode 0 they go to every mouse
	 * listener except this panel, so the call does not re-enter this method. With a nonzero mode
	 * only the first listener receives the click.
	 */
	public void mouseClicked(MouseEvent e) {
            int i = 0;
            int t = mode;
            if(e.getSource() instanceof GraphNode) {
                MouseListener[] listeners = getMouseListeners();
                while(i < listeners.length) {
                    MouseListener list = listeners[i];
                    if(t != 0) {
                        list.mouseClicked(e);
                    }
                    if(t == 0) {
                        if (list != this) {
                            list = listeners[i];
                            list.mouseClicked(e);
                        }
                    }
                    i++;
                    if(t != 0) {
                        break;
                    }
                }
            }
	}

	/**
	 * A press from a node view is first forwarded to the other mouse listeners. The hit test then
	 * uses the press point against the model's nodes and edges.
	 */
	public void mousePressed(MouseEvent e) {
            int t = mode;
            int x = e.getSource() instanceof GraphNode ? 1 : 0;
            if(t == 0) {
                if(x != 0) {
                    MouseListener[] listeners = getMouseListeners();
                    int i = 0;
                    while(i < listeners.length) {
                        MouseListener list = listeners[i];
                        if (list != this) {
                            list = listeners[i];
                            list.mousePressed(e);
                        }
                        i++;
                    }
                }
                x = e.getX();
            }
            Object item = GraphUtils.hitTest(x, e.getY(), graph.getNodes(), graph.getEdges());
            // Button 1 either selects the hit item, or clears the selection when nothing was hit;
            // in mode 0 both cases return before any menu is built.
            if(t != 0 || e.getButton() == 1) {
                if(t != 0 || item != null) {
                    toggleSelection(item);
                    if(t == 0) {
                        return;
                    }
                }
                getStateModel().clear();

                repaint();

                if(t == 0) {
                    return;
                }
            }

		ElementProvider provider = menuProvider;

		if(t == 0 && provider == null) {
			return;
		}

		Object[] objects;
		// A hit item gets an item-specific menu from createNodesFor; a press on empty space gets
		// the general menu from createNodes.
		if(t == 0 ? item != null : provider != null) {
                        objects = menuProvider.createNodesFor(item, this);
                        if(t != 0) {
                            objects = menuProvider.createNodes(this);
                        }
		} else {
			objects = menuProvider.createNodes(this);
		}

		JPopupMenu popup = new JPopupMenu();

		// count is the array length, so in mode 0 the popup is shown whenever the provider returns
		// a non-empty array. Entries that are neither JMenuItem nor JSeparator are left out.
		int count = objects.length;
		for (int v = 0; v < objects.length; v++) {
                    Object item2 = objects[v];
                    if(t != 0) {
                        count = item2 instanceof JMenuItem ? 1 : 0;
                        break;
                    }

                    if (item2 instanceof JMenuItem) {
                        JMenuItem menuItem = (JMenuItem)item2;

                        popup.add(menuItem);
                    } else if (item2 instanceof JSeparator) {

                        popup.addSeparator();
                    }
                }

		if(count > 0) {
			popup.show(this, e.getX(), e.getY());
		}
	}

	public void mouseReleased(MouseEvent e) {

	}

	public void mouseEntered(MouseEvent e) {

	}

	public void mouseExited(MouseEvent e) {

	}

	public void setSource(ModelInfo source){
		this.source = source;
	}

        public com.alvino.newgraph.ElementProvider getMenuProvider() {
            return menuProvider;
        }

        public void setMenuProvider(ElementProvider menuProvider) {
            this.menuProvider = menuProvider;
        }

        public void startAnimation() {
            // Each call starts a new thread running a GraphRefresher on this panel.
            Runnable runnable = new GraphRefresher(this);

            new Thread(runnable).start();
        }

        /**
         * delay is in milliseconds, as javax.swing.Timer expects. In mode 0 the old timer is
         * stopped before it is replaced, so only one PanelActionListener timer of this panel keeps
         * firing.
         */
        public void startTimer(int delay) {
            int t = mode;
            // A negative delay only stops the running timer.
            if(delay < 0 && t == 0) {
                if (timer != null) {
                    timer.stop();
                }
                return;
            }
            if(t == 0) {
                if (timer != null) {
                    timer.stop();
                }
                timer = new Timer(delay, new PanelActionListener(this));
            }
            timer.start();
        }

        public Dimension getPreferredSize() {
            // Starting from an empty rectangle at the origin makes the union reach back to (0,0).
            // Children at (20,30,100,50) and (200,10,80,40) give a union of (0,0,280,80), so the
            // result is 290x90, including the 10-pixel margin.
            Rectangle r = new Rectangle(0, 0, 0, 0);

            for(int v = 0; v < getComponentCount(); v++) {
                r = r.union(getComponent(v).getBounds());
                    if(mode != 0)return new Dimension(r.width + 10, r.height + 10);
                }

            return new Dimension(r.width + 10, r.height + 10);
        }

	public void addListener(Visitor visitor){
		listeners.add(visitor);
	}

	public void removeListener(Visitor visitor){
		listeners.remove(visitor);
	}

	/**
	 * Visitors are called in the order they were added; with a nonzero mode only the first one is
	 * called.
	 */
	public void notifyListeners(){
                int t = mode;
		for(int v=0;v<listeners.size();v++){
			((Visitor)listeners.get(v)).visit(this);
                    if(t != 0)return;
                }
	}

	/**
	 * This goes to the JComponent version directly, because this class overrides
	 * scrollRectToVisible to do nothing; the full flag is ignored.
	 */
	public void scrollTo(Rectangle view, boolean full){
		super.scrollRectToVisible(view);
	}

	/**
	 * Scroll requests that reach the panel, including those that JComponent passes up from child
	 * node views, are dropped, so only scrollTo scrolls.
	 */
	public void scrollRectToVisible(Rectangle aRect) {
	}

	/**
	 * The loader builds a temporary GraphPanel. Its nodes and edges are copied into this panel's
	 * model, after which the temporary panel is emptied. If any step throws, the stack trace is
	 * printed and newModel.update still runs.
	 */
	public void replaceModel(IfxServerModel newModel, IfxServerModel old) {
		int t = mode;
                GraphItem oldNode;
                GraphItem newNode;
                removeAll();
		source.setModel(newModel);
		try{
			DatabaseGraphLoader loader = new DatabaseGraphLoader();
			loader.linkDependencies(source);
			getGraph().clear();

			GraphPanel g = loader.buildGraph(source.getModel());

			GraphModel loadedGraph = g.getGraph();
			GraphModel currentGraph = getGraph();

			for(int v=0;v<loadedGraph.nodeCount();v++){
				currentGraph.addNode(loadedGraph.getNode(v));
				if(t != 0) {
					break;
                }
			}

			for(int v=0;v<loadedGraph.edgeCount();v++){
				currentGraph.addEdge(loadedGraph.getEdge(v));
				if(t != 0) {
					break;
                }
			}

			g.removeAll();
			g.getGraph().clear();

			oldNode = findNode(old.getName());
			newNode = findNode(newModel.getName());
                        if(t == 0) {
                            // Swap the positions of the old and the new node.
                            if(oldNode != null && newNode != null) {

                                    int x = (int)oldNode.getBounds().getX();
                                    int y = (int)oldNode.getBounds().getY();
                                    int x2 = (int)newNode.getBounds().getX();
                                    int y2 = (int)newNode.getBounds().getY();

                                    newNode.setBounds(new Rectangle(x, y, newNode.getBounds().width, newNode.getBounds().height));
                                    oldNode.setBounds(new Rectangle(x2, y2, oldNode.getBounds().width, oldNode.getBounds().height));

                            }
                            refresh();
                        }
		}catch(Exception e){
			e.printStackTrace();
		}
		newModel.update();
	}

	/**
	 * A linear scan that casts every node to ModelNode and returns the first one whose model name
	 * equals the given name, or null if there is none. With a nonzero mode it returns null without
	 * comparing.
	 */
	private GraphItem findNode(String name){
            int t = mode;
            int i = 0;
            while(i < graph.nodeCount()) {
                ModelNode n = (ModelNode)graph.getNode(i);
                if(t == 0) {
                    String s = n.getModel().getName();
                    if (s.equals(name)) {
                        return n;
                    }
                    i++;
                }
                if(t != 0) {
                    return null;
                }
            }
            return null;
        }

	/**
	 * Static and package-private, and it returns the value it set.
	 */
	static boolean setMultiSelect(GraphPanel panel, boolean multiSelect) {
		panel.multiSelect = multiSelect;
		return multiSelect;
	}

        /**
         * A two-entry table filled once by the static block below; moveNode prints entry 1 before
         * the new x and entry 0 before the new y.
         */
        private static String[] strings;
        // Decodes the XOR-encoded string table.
        static {
            String[] decoded = new String[2];
            char[] chars = "".toCharArray();
            for(int i = 0; i < chars.length; i++) chars[i] ^= (i % 5 == 0) ? 58 : (i % 5 == 1) ? 47 : (i % 5 == 2) ? 1 : (i % 5 == 3) ? 9 : 22;
            decoded[0] = new String(chars).intern();
            chars = "".toCharArray();
            for(int i = 0; i < chars.length; i++) chars[i] ^= (i % 5 == 0) ? 58 : (i % 5 == 1) ? 47 : (i % 5 == 2) ? 1 : (i % 5 == 3) ? 9 : 22;
            decoded[1] = new String(chars).intern();
    
            strings = decoded;
}
}
