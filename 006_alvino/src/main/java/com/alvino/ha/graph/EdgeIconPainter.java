package com.alvino.ha.graph;

import com.alvino.ha.model.Link;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.monitor.IconLoader2;
import com.alvino.newgraph.core.Edge;
import com.alvino.newgraph.core.EdgeView;

import java.awt.Graphics;
import java.awt.Point;
import java.util.List;

import javax.swing.Icon;

/**
 * Default EdgeIconPainter used to draw line 
 */
public class EdgeIconPainter extends EdgeView {
	/**
	 * The default icon drawn on an edge 
	 */
	public static final Icon defaultIcon=IconLoader2.getIcon(decode(""));

	/**
	 * The alternate icon drawn on an edge of type 2 
	 */
	public static final Icon alternateIcon=IconLoader.getIcon(decode(""));

	/**
	 * Paint the model edge 
	 * @param g The graphics context onto which to draw the line 
	 * @param edge The edge line being drawn onto the component
	 */
	public void paintEdge( Graphics g, Edge edge ) {
		// Draw the basic line
		super.paintEdge(g,edge);

		// Find the last segment of the edge
		List points=edge.getPoints();
		if (points.size()<=1) return;
		Point p1=(Point)points.get(points.size()-1),
			  p2=(Point)points.get(points.size()-2);
		if (!(edge instanceof ModelEdge)) return;

		// Retrieve the model and paint the icon at the centre of the edge
		Link model=((ModelEdge)edge).getModel();
		int type=2; if (model!=null) type=model.getType();
		Icon icon=defaultIcon;
		if (type==2) icon=alternateIcon;
		icon.paintIcon(null,g,(p1.x+p2.x)/2-icon.getIconWidth()/2,(p1.y+p2.y)/2-icon.getIconHeight()/2);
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
				case 0: key=112; break;
				case 1: key=17; break;
				case 2: key=59; break;
				case 3: key=24; break;
				default: key=31; break;
			}
			chars[index]=(char)(chars[index]^key);
		}
		return new String(chars).intern();
	}
}
