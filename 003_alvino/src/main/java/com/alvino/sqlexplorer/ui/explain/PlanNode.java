package com.alvino.sqlexplorer.ui.explain;

import com.alvino.sqlexplorer.ui.explain.model.PlanOperation;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphModel;

/**
 * Execution plan tree node.
 * 
 */
public class PlanNode extends DefaultGraphCell {

	private static String[] labelParts = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	private Icon icon;
	private String title;
	private String subtitle;

	private Color borderColor;
	private Color backgroundColor;
	private PlanOperation operation;

	public PlanNode(PlanOperation operation) {
		super(buildLabel(operation));

		this.operation = operation;

		// Add a single port to the node, used by the edges.
		DefaultPort port = new DefaultPort(this);
		add(port);
		port.setParent(this);

		GraphConstants.setEditable(getAttributes(), false);
		GraphConstants.setOpaque(getAttributes(), true);

		// Set auto size. It resizes the cell when the object changes.
		GraphConstants.setAutoSize(getAttributes(), true);

		// Temporary bounds; the layout replaces them.
		GraphConstants.setBounds(getAttributes(), new Rectangle(10, 10, 400, 300));

		GraphConstants.setInset(getAttributes(), 5);
		backgroundColor = new Color(250,250,215);
		GraphConstants.setBackground(getAttributes(), backgroundColor);

		borderColor = Color.darkGray;
		GraphConstants.setForeground(getAttributes(), borderColor);
		GraphConstants.setSelectable(getAttributes(), false);

		GraphConstants.setBorder(getAttributes(), BorderFactory.createLineBorder(borderColor));
	}

	    /**
	     * Creates a label for execution plan node.
	     * @param operation Operation to create execution plan node for.
	     * @return Information label.
	     */
	    private static String buildLabel(PlanOperation operation) {
	        StringBuffer buf = new StringBuffer();
	        buf.append(labelParts[3]);
	        buf.append(operation.getName());
	        buf.append(labelParts[4]);
	        buf.append(labelParts[2]);
	        for (Iterator it = operation.getProperties().iterator(); it.hasNext(); ) {
	            Map.Entry entry = (Map.Entry) it.next();
	            buf.append(entry.getKey().toString() + labelParts[1] + entry.getValue());
	            if (it.hasNext()) {
	                buf.append(labelParts[0]);
	            }
	        }
	        return buf.toString();
	    }

	    /**
	     * Returns incoming edges ordered by position.
	     * 
	     * @param model Plan model.
	     * @return Ordered list of incoming edges.
	     */
	    public Object[] getSortedIncomingEdges(GraphModel model) {
	        Object[] edges = DefaultGraphModel.getIncomingEdges(model, this);
	        Arrays.sort(
	        		edges,
	        		new TableOps(this, model));
	        return edges;
	    }

	    /**
	     * Computes tree depth at this node.
	     * 
	     * @param model Plan model.
	     * @return Tree depth.
	     */
	    private int computeDepth(GraphModel model) {
	        int result = 0;
	        Object[] edges = DefaultGraphModel.getIncomingEdges(model, this);
	        for (int i = 0; i < edges.length; i++) {
	            result = Math.max(result,
	                    ((PlanEdge)edges[i]).getSourceNode().computeDepth(model));
	        }
	        result++;
	        return result;
	    }

	    /**
	     * Computes tree depth at given node.
	     * 
	     * @param node Node.
	     * @param model Plan model.
	     * @return Tree depth.
	     */
	    static int depthOf(PlanNode node, GraphModel model) {
	        return node.computeDepth(model);
	    }

	    // XOR with a five-value key repeating over the character positions
	    private static String decode(String encoded) {
	        char[] chars = encoded.toCharArray();
	        for (int i = 0; i < chars.length; i++) {
	            int key;
	            switch (i % 5) {
	                case 0:
	                    key = 103;
	                    break;
	                case 1:
	                    key = 59;
	                    break;
	                case 2:
	                    key = 116;
	                    break;
	                case 3:
	                    key = 123;
	                    break;
	                default:
	                    key = 97;
	                    break;
	            }
	            chars[i] = (char) (chars[i] ^ key);
	        }
	        return new String(chars).intern();
	    }

}
