package com.alvino.regraph;

import com.alvino.ifxstudio.api.reference.ReferenceGraph;
import com.alvino.ifxstudio.api.reference.ReferenceLink;
import com.alvino.ifxstudio.api.reference.ReferenceObject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * A component containing a NodeComponent for each object of a reference graph and a
 * LinkComponent for each link between the objects.
 *
 */
public class ReferenceGraphPanel extends JComponent
{

  /**
 * Specifies the number of columns in each row.
 *
 */
  int columnsPerRow = 4;

  /**
 * Specifies the width of each cell containing a NodeComponent.
 *
 */
  int nodeWidth = 96;
  /**
 * Specifies the height of each cell containing a NodeComponent.
 *
 */
  int nodeHeight = 64;
  /**
 * Specifies the margin around each NodeComponent.
 *
 */
  int nodeMargin = 24;
  /**
 * Specifies the horizontal spacing between the grid lines of the background grid.
 *
 */
  int gridSpacingX = 40;
  /**
 * Specifies the vertical spacing between the grid lines of the background grid.
 *
 */
  int gridSpacingY = 40;

  /**
 * Specifies the text color.
 *
 */
  Color textColor = new Color(0x40, 0x40, 0x40);
  Color backgroundColor = new Color(0xFF, 0xFF, 0xFF);
  /**
 * Color retrieved from the UIManager.
 *
 */
  Color selectionColor = UIManager.getColor(strings[0]);
  Color linkColor = new Color(0x00, 0x00, 0xFF);

  /**
 * Specifies the preferred size of this panel.
 *
 */
  Dimension preferredSize = new Dimension( 800, 600 );

  /**
 * Holds the reference graph currently being displayed.
 *
 */
  ReferenceGraph graph;

  boolean locked;

  private RenderingHints plainHints;
  private RenderingHints antialiasHints;

  private NodeComponent[] nodeComponents;
  private LinkComponent[] linkComponents;

  //stores the key to the position property
  private static String positionKey = fromXorChars(toXorChars(""));
  //stores the key to the count property
  private static String countKey = fromXorChars(toXorChars(""));
  //stores the key to view property of the reference object
  private static String viewKey = fromXorChars(toXorChars(""));

  /**
   * Construct an empty panel.
   */
  public ReferenceGraphPanel()
  {
    this.setLayout(null);

    try {
      initComponents();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

  }


  /**
 * Sets the locked flag and invalidates the panel if it is visible.
 *
 */
  public void setLocked(boolean flag){

    locked = flag;
    if(isVisible()){this.invalidate();}

   }


  private void applyInterpolationHints(Graphics g)
  {

    if (g instanceof Graphics2D)
    {
      Graphics2D g2 = (Graphics2D)g;

      if (plainHints == null)
      {
        Map<RenderingHints.Key, Object> map = new HashMap<RenderingHints.Key, Object>();

        map.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        map.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);

        this.plainHints = new RenderingHints(map);
      }

      try
      {
        g2.setRenderingHints(this.plainHints);
      }
      catch (Throwable e) {}

    }

  }



  private void applyAntialiasHints(Graphics g, boolean flag)
  {
    if (g instanceof Graphics2D)
    {
      Graphics2D g2 = (Graphics2D)g;

      if (this.antialiasHints == null)
      {
        Map<RenderingHints.Key, Object> map = new HashMap<RenderingHints.Key, Object>();

        map.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        map.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        map.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);

        this.antialiasHints = new RenderingHints(map);
      }

      try
      {
        if (flag)
          g2.setRenderingHints(this.antialiasHints);
        else
          g2.setRenderingHints(new HashMap<RenderingHints.Key, Object>());
      }
      catch (Throwable e) {}

    }

  }

  private void drawGrid(Graphics g)
  {
    Color c = new Color(128, 128, 160);
    int w = this.getWidth();
    int h = this.getHeight();

    g.setColor(c);

    for (int x = this.gridSpacingX; x < w; x += this.gridSpacingX)
    {
      for (int y = 0; y < h; y+=2)
      {
        g.fillRect(x, y, 1, 1);
      }
    }

    for (int y = this.gridSpacingY; y < h; y += this.gridSpacingY)
    {
      for (int x = 0; x < w; x+=2)
      {
        g.fillRect(x, y, 1, 1);
      }
    }

  }

  /**
 * Paint the panel.
 *
 */
  public void paint(Graphics graphicsIn){

    this.applyInterpolationHints(graphicsIn);

    this.drawGrid(graphicsIn);

    graphicsIn.setColor(this.textColor);
    graphicsIn.drawString(strings[1], 5, 15);

    if (this.graph != null)
    {
      super.paint(graphicsIn);
    }

  }

  /**
 * Returns the preferred size.
 *
 */
  public Dimension getPreferredSize(){

    return this.preferredSize;
  }


  public synchronized void setGraph(ReferenceGraph graphIn)
  {
    this.graph = graphIn;

    if (this.nodeComponents != null)
    {
      for (int a=0, b=this.nodeComponents.length; a<b; a++)
      {
        this.remove(this.nodeComponents[a]);
      }
      this.nodeComponents = null;
    }

    if (this.linkComponents != null)
    {
      for (int a=0, b=this.linkComponents.length; a<b; a++)
      {
        this.remove(this.linkComponents[a]);
      }
      this.linkComponents = null;
    }


    ReferenceObject[] ro = this.graph.getAllObjects();
    this.nodeComponents = new NodeComponent[ro.length];

    int column = 0;
    int row = 0;
    for (int a = 0, count=ro.length; a<count; a++)
    {
      ReferenceObject obj = ro[a];
      obj.getObject();

      int x = this.nodeMargin + (column*(this.nodeWidth+this.nodeMargin));
      int y = this.nodeMargin + (row*(this.nodeHeight+this.nodeMargin));

      Point pt = new Point(x, y);
      obj.setProperty(positionKey, pt);

      obj.setProperty(countKey, new Integer(0));

      NodeComponent node = new NodeComponent();
      node.setReferenceObject(obj);

      node.setBounds(x, y, this.nodeWidth, this.nodeHeight);


      this.add(node, null);

      column++;
      if (column%this.columnsPerRow==0)
      {
        row++;
        column=0;
      }

      this.nodeComponents[a] = node;

      obj.setProperty(viewKey, node);
    }

    ReferenceLink[] links = this.graph.getLinks();
    this.linkComponents = new LinkComponent[links.length];

    int a = 0, b = links.length;
    for (; a < b; a++)
    {
      ReferenceLink link = links[a];

      ReferenceObject source = link.getSource();
      ReferenceObject target = link.getTarget();

      NodeComponent sourceComp = (NodeComponent)source.getProperty(viewKey);
      NodeComponent targetComp = (NodeComponent)target.getProperty(viewKey);

      LinkComponent linkView = new LinkComponent(link, sourceComp, targetComp);
      this.add(linkView, null);

      this.linkComponents[a] = linkView;
    }

    if (isVisible()){this.invalidate();}

  }

  private void initComponents() throws Exception
  {

  }

  // reverses the XOR masking of the string constants
  private static char[] toXorChars(String input)
  {
    char[] strChars = input.toCharArray();

    if (strChars.length == 1)
    {
      strChars[0] ^= 0x1f;
    }

    return strChars;
  }

  private static String fromXorChars(char[] input)
  {
    char[] strChars = input;


    for (int a=0,b = strChars.length; a<b; a++)
    {
    	int keyChar = 0 ;
    	switch(a%5){
    		case 0: keyChar = 0x11;
    				break;
    		case 1: keyChar = 0x52;
    				break;
    		case 2: keyChar = 0x72;
    				break;
    		case 3: keyChar = 0x69;
    				break;
    		default: keyChar = 0x1f;
    				break;
    	}
      strChars[a] ^= (char)keyChar;
    }

    return String.valueOf(strChars).intern();
  }


  private static String[] strings =
  new String[] {
          fromXorChars(toXorChars("")),
                fromXorChars(toXorChars("")),
  };

}
