package com.alvino.ha.graph;

import com.alvino.ha.model.DataPoint;
import com.alvino.ha.model.DataSet;
import com.alvino.newgraph.core.GraphItem;
import com.alvino.newgraph.core.GraphNode;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Graph node class used by the graph viewer
 */
public class ModelNode extends GraphItem {
	/*-------------------------- Class Members --------------------------*/
    /// The model data object
    private DataSet model;

    /// The list of edges that connect to this node
    private ArrayList edges=new ArrayList();

    /// The extent of this node
    private Rectangle bounds;


    /// Layout mode flag; any value other than 0 switches off the label spreading
    public static int mode;

	/// Property keys of the node
	private static final String[] keys=new String[] { decode(""), decode("") };

	/*-------------------------- Constructors ---------------------------*/
    /**
     * Create a new ModelNode object
     * @param model The model that the node represents
     */
    public ModelNode( DataSet model ) {
		// Initialize the graph item
		super(model);

		// Save the model for later
		this.model=model;

		// Initialise the node properties
        getProperties().setProperty(keys[1],null);
        getProperties().put(keys[0],null);
    }

	/*-------------------------- Property Access --------------------------*/
    /**
     * Retrieve the model associated with this node
     * @return The DataSet associated with this node
     */
    public DataSet getModel() { return model; }

    /**
     * Retrieve the layout model used in the graph viewer
     * @return The layout model used to draw this node
     */
    public com.alvino.newgraph.core.GraphNode getLayout() {
    	GraphNode lava=this.layout;
    	if (mode==0) {
			// Create the new node view
			if (lava==null)
		        lava=this.layout=new SummaryPanel(this);
    	}
        return lava;
    }

	/*-------------------------- Class Methods --------------------------*/
    /**
     * Add an edge to this node
     * @param edge The edge being added to this node
     */
    public void addEdge( ModelEdge edge ) { edges.add(edge); }

    /**
     * Retrieve the point at which to draw the label for the edge
     * @param edge The edge line to retrieve the label point for
     * @return The location of the label point
     */
    public Point getEdgeLabelPoint( ModelEdge edge ) {
		ArrayList ul=new ArrayList(), ll=new ArrayList();
    	ArrayList ur=new ArrayList(), lr=new ArrayList();
    	ArrayList dl=new ArrayList(), dr=new ArrayList();

		// Find the node at the other end of the edge
		Rectangle bounds=getBounds();
		ModelNode node;
		if ((mode==0)&&(edge.getEndNode()==this))
			node=(ModelNode)edge.getStartNode();
		else
			node=(ModelNode)edge.getEndNode();

		// Any mode other than 0 leaves the label at the origin
		if (mode!=0) return(new Point(0,0));

		// Assemble the nodes at the other end of each connected edge
		ArrayList others=new ArrayList();
		for (int index=0; index<edges.size(); index++) {
			ModelEdge connected=(ModelEdge)edges.get(index);
			Object other=connected.getEndNode();
			if (other==this)
				others.add(connected.getStartNode());
			else
				others.add(other);
		}

		// Place each connected node into the slot around this node
		for (int index=0; index<others.size(); index++) {
			ModelNode other=(ModelNode)others.get(index);
			Rectangle nb=other.getBounds();
			if (nb.getMaxY()<bounds.getMinY()) {
				if (nb.getCenterX()<bounds.getCenterX()) ul.add(other);
				else ur.add(other);
			} else if (nb.getMinY()>bounds.getMaxY()) {
				if (nb.getCenterX()<bounds.getCenterX()) ll.add(other);
				else lr.add(other);
			} else if (nb.getCenterX()<bounds.getCenterX()) dl.add(other);
			else dr.add(other);
		}

		// Sort each list in order
		sortLists(new ArrayList[] { ll, ul, dl, dr, lr, ur });

		// Retrieve the point in the appropriate list
		int x=0; int y=0, xa=0, ya=0;
		Rectangle nb=node.getBounds();
		if (ul.contains(node)) {
			x=(int)bounds.getCenterX(); y=((int)(bounds.getMinY()+nb.getMaxY()))/2;
			xa=-(ul.size()-1-ul.indexOf(node))-1; ya=-ul.indexOf(node);
		} else if (ur.contains(node)) {
			x=(int)bounds.getCenterX(); y=((int)(bounds.getMinY()+nb.getMaxY()))/2;
			xa=ur.indexOf(node); ya=-(ur.size()-1-ur.indexOf(node));
		} else if (ll.contains(node)) {
			x=(int)bounds.getCenterX(); y=((int)(bounds.getMaxY()+nb.getMinY()))/2;
			xa=-(ll.size()-1-ll.indexOf(node))-1; ya=ll.indexOf(node);
		} else if (lr.contains(node)) {
			x=(int)bounds.getCenterX(); y=((int)(bounds.getMaxY()+nb.getMinY()))/2;
			xa=lr.indexOf(node); ya=lr.size()-1-lr.indexOf(node);
		} else if (dl.contains(node)) {
			x=(int)bounds.getCenterX(); y=(int)Math.min(bounds.getMinY(),nb.getMinY());
			xa=-(dl.indexOf(node)+ul.size())-1; ya=-2-(dl.size()-dl.indexOf(node));
		} else if (dr.contains(node)) {
			x=(int)bounds.getCenterX(); y=(int)Math.min(bounds.getMinY(),nb.getMinY());
			xa=(dr.size()-1-dr.indexOf(node))+ur.size(); ya=-2-dr.indexOf(node);
		}

		// Return the computed point
		return(new Point(x+(xa*4),y+(ya*4)));
	}

    /**
     * Sort each of the lists in order
     * @param lists The list of list objects to be sorted
     */
    private void sortLists( ArrayList[] lists ) {
		for (int index=0; index<lists.length; index++) {
			ArrayList list=lists[index]; Object[] objs=list.toArray();
			Arrays.sort(objs,new CenterXComparator(this));
			list.clear(); list.addAll(Arrays.asList(objs));
			if (mode!=0) break;
		}
    }

    /**
     * Retrieve the bounds of this node
     * @return The area of this node
     */
    public Rectangle getBounds() {
		Dimension size=((SummaryPanel)layout).getIconSize();
		return(new Rectangle(getLocation().x,getLocation().y,size.width,size.height));
    }

	/**
	 * Refresh the node contents
	 */
	public void refresh() {
		// Update each data point of the model
    	DataPoint[] points=getModel().getDataPoints();
    	for (int index=0; index<points.length; index++) {
    		points[index].update();
    		if (mode!=0) return;
    	}

		// Let the base item refresh itself
    	super.refresh();
	}

	/**
	 * Decode a string constant
	 * @param text The encoded text
	 * @return The decoded text
	 */
	private static String decode( String text ) {
		char[] chars=text.toCharArray();
		for (int index=0; index<chars.length; index++) {
			int key;
			switch (index%5) {
				case 0: key=13; break;
				case 1: key=25; break;
				case 2: key=55; break;
				case 3: key=63; break;
				default: key=41; break;
			}
			chars[index]=(char)(chars[index]^key);
		}
		return new String(chars).intern();
	}
}
