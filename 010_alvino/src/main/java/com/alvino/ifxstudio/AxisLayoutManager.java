package com.alvino.ifxstudio;

import java.awt.AWTError;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.PrintStream;
import java.io.Serializable;

import javax.swing.SizeRequirements;

/**
 * AxisLayoutManager lays out the components of a single container
 * along either the x or the y axis, tiling them along the chosen
 * axis and aligning them along the other one.
 */


public class AxisLayoutManager implements LayoutManager2, Serializable {

    private transient PrintStream debugOutput;

    /** The container that uses this layout manager. */
    private Container container;

    /** The axis to layout along. (x or y) */
    private int axis;

    /**
     * Specifies that components should be laid out left to right.
     */
    public static final int X_AXIS = 0;

    /**
     * Specifies that components should be laid out top to bottom.
     */
    public static final int Y_AXIS = 1;

    private transient SizeRequirements[]
        xRequirements, yRequirements;

    private transient SizeRequirements
        xTotalRequirement, yTotalRequirement;

    static private String[] messages;
    
    /**
     * Creates a layout manager that will lay out components along
     * the given axis.
     *
     * @param target   the container that needs to be laid out
     * @param axis  the axis to lay out components along.  Can be one
     *              of:
     * <ul>
     * <li><code>X_AXIS</code> - components are laid out left to
     *   right
     * <li><code>Y_AXIS</code> - components are laid out top
     *   to bottom
     * </ul>
     *
     * @exception AWTError if the value of <code>axis</code> is invalid
     */
    public AxisLayoutManager(Container target, int axis) {
        if(axis != X_AXIS && axis != Y_AXIS) {
            throw new AWTError(messages[0]);
        }
        this.axis = axis;
        this.container = target;
    }

    /**
     * Creates a layout manager that will lay out components along
     * the given axis and print the size requirements of each
     * component to the given stream after every layout.
     *
     * @param target   the container that needs to be laid out
     * @param axis  the axis to lay out components along
     * @param debugStream  the stream receiving the debug output
     *
     * @exception AWTError if the value of <code>axis</code> is invalid
     */
    AxisLayoutManager(Container target, int axis,
                           PrintStream debugStream) {
        this(target, axis);
        debugOutput = debugStream;
    }

    /**
     * Indicates that the layout has been invalidated and drops the
     * cached size requirements.
     *
     * @param target  is the container that invalidated the layout.
     */
    public void invalidateLayout(Container target) {
        checkContainer(target);
        xRequirements = null;
        yRequirements = null;
        xTotalRequirement = null;
        yTotalRequirement = null;
    }

    /**
     * Not used by this class.
     *
     * @param name Name of the parameter to set.
     * @param comp Component to add.
     */
    public void addLayoutComponent(String name, Component comp){}
    
    /**
     * Not used by this class.
     * 
     * @param comp Component to remove.
     */
    public void removeLayoutComponent(Component comp){}

    /**
     * Not used by this class.
     *
     * @param comp The component to add.
     * @param constraints Constraints for the layout manager.
     */
    public void addLayoutComponent(Component comp, Object constraints){}


    /**
     * Returns the total minimum size of the components plus the
     * container's insets.
     *
     * @param target  is the container that needs to be laid out
     * @return a dimension that represents the minimum size
     */
    public Dimension minimumLayoutSize(Container target) {
        checkContainer(target);
        computeRequirements();
        Dimension dim = new Dimension(xTotalRequirement.minimum,
                                      yTotalRequirement.minimum);
        Insets insets = target.getInsets();
        dim.width = (int)Math.min((long)dim.width + (long)insets.left + (long)insets.right, Integer.MAX_VALUE);
        dim.height = (int)Math.min((long)dim.height + (long)insets.top + (long)insets.bottom, Integer.MAX_VALUE);
        return dim;
    }

    /**
     * Returns the total preferred size of the components plus the
     * container's insets.
     *
     * @param target  is the container that needs to be laid out
     * @return a dimension that represents the preferred size
     */
    public Dimension preferredLayoutSize(Container target) {
        checkContainer(target);
        computeRequirements();
        Dimension dim = new Dimension(xTotalRequirement.preferred,
                                      yTotalRequirement.preferred);
        Insets insets = target.getInsets();
        dim.width = (int)Math.min((long)dim.width + (long)insets.left + (long)insets.right, Integer.MAX_VALUE);
        dim.height = (int)Math.min((long)dim.height + (long)insets.top + (long)insets.bottom, Integer.MAX_VALUE);
        return dim;
    }

    /**
     * Returns the total maximum size of the components plus the
     * container's insets.
     *
     * @param target  is the container that needs to be laid out
     * @return a dimension that represents the maximum size
     */
    public Dimension maximumLayoutSize(Container target) {
        checkContainer(target);
        computeRequirements();
        Dimension dim = new Dimension(xTotalRequirement.maximum,
                                      yTotalRequirement.maximum);
        Insets insets = target.getInsets();
        dim.width = (int)Math.min((long)dim.width + (long)insets.left + (long)insets.right, Integer.MAX_VALUE);
        dim.height = (int)Math.min((long)dim.height + (long)insets.top + (long)insets.bottom, Integer.MAX_VALUE);
        return dim;
    }

    /**
     * Returns the alignment along the x axis, taken from the total
     * x axis requirements of the target container's children.
     *
     * @param target the container being serviced by this layout.
     * @return the alignment >= 0.0f && <= 1.0f
     */
    public float getLayoutAlignmentX(Container target) {
        checkContainer(target);
        computeRequirements();
        return xTotalRequirement.alignment;
    }

    /**
     * Returns the alignment along the y axis, taken from the total
     * y axis requirements of the target container's children.
     *
     * @param target the container being serviced by this layout.
     *
     * @return the alignment >= 0.0f && <= 1.0f
     */
    public float getLayoutAlignmentY(Container target) {
        checkContainer(target);
        computeRequirements();
        return yTotalRequirement.alignment;
    }


    /**
     * Called by a container to have the layout manager lay
     * out the components in the given container.
     *
     * @param target the container being laid out.
     * @see Container
     */
    public void layoutContainer(Container target) {
        checkContainer(target);
        computeRequirements();

        int nChildren = target.getComponentCount();
        int[] xOffsets = new int[nChildren];
        int[] xSpans = new int[nChildren];
        int[] yOffsets = new int[nChildren];
        int[] ySpans = new int[nChildren];

        // Resync our sizeRequires with the actual targets, if out
        // of sync we'll just recalculate.
        if (yRequirements.length != nChildren ||
            xRequirements.length != nChildren) {
            xRequirements = null;
            yRequirements = null;
            computeRequirements();
        }

        Dimension alloc = target.getSize();
        Insets in = target.getInsets();
        alloc.width -= in.left + in.right;
        alloc.height -= in.top + in.bottom;

        // determine the child placements
        if (axis == X_AXIS) {
            SizeRequirements.calculateTiledPositions(alloc.width,
                                                     xTotalRequirement,
                                                     xRequirements,
                                                     xOffsets, xSpans);
            SizeRequirements.calculateAlignedPositions(alloc.height,
                                                       yTotalRequirement,
                                                       yRequirements,
                                                       yOffsets, ySpans);

        } else {
            SizeRequirements.calculateAlignedPositions(alloc.width,
                                                       xTotalRequirement,
                                                       xRequirements,
                                                       xOffsets, xSpans);
            SizeRequirements.calculateTiledPositions(alloc.height,
                                                     yTotalRequirement,
                                                     yRequirements,
                                                     yOffsets, ySpans);
        }

        // flush changes to the container
        for (int i = 0; i < nChildren; i++) {
            Component c = target.getComponent(i);
            c.setBounds((int)Math.min((long)in.left + (long)xOffsets[i],
                                      Integer.MAX_VALUE),
                        (int)Math.min((long)in.top + (long)yOffsets[i],
                                      Integer.MAX_VALUE),
                        xSpans[i], ySpans[i]);
        }

        if (debugOutput != null) {
            for(int i = 0; i < nChildren; i++) {
                Component c = target.getComponent(i);
                debugOutput.println(c.toString());
                debugOutput.println(messages[2] + xRequirements[i]);
                debugOutput.println(messages[1] + yRequirements[i]);
            }
        }
    }

    /**
     * Throws an AWTError if the container given does not share this
     * layout manager.
     *
     * @param target  is the container to be tested
     * @exception AWTError  if the check fails
     */
    void checkContainer(Container target) {
        if (this.container != target) {
            throw new AWTError(messages[3]);
        }
    }

    /**
     * Determines the size requirements to use.  If the size
     * requirements are already computed, this does nothing.
     */
    void computeRequirements() {
        if ((xRequirements != null) && (yRequirements != null)) {
            return;
        }
        int n = container.getComponentCount();
        xRequirements = new SizeRequirements[n];
        yRequirements = new SizeRequirements[n];
        for (int i = 0; i < n; i++) {
            Component c = container.getComponent(i);
            if (!c.isVisible()) {
                xRequirements[i] = new SizeRequirements(0,0,0,
                                                        c.getAlignmentX());
                yRequirements[i] = new SizeRequirements(0,0,0,
                                                        c.getAlignmentY());
                continue;
            }
            Dimension min = c.getMinimumSize();
            Dimension typ = c.getPreferredSize();
            Dimension max = c.getMaximumSize();
            xRequirements[i] = new SizeRequirements(min.width,typ.width,
                                                    max.width,
                                                    c.getAlignmentX());
            yRequirements[i] = new SizeRequirements(min.height,typ.height,
                                                    max.height,
                                                    c.getAlignmentY());
        }
        if (axis == X_AXIS) {
            xTotalRequirement = SizeRequirements.getTiledSizeRequirements(xRequirements);
            yTotalRequirement = SizeRequirements.getAlignedSizeRequirements(yRequirements);
        } else {
            xTotalRequirement = SizeRequirements.getAlignedSizeRequirements(xRequirements);
            yTotalRequirement = SizeRequirements.getTiledSizeRequirements(yRequirements);
        }
    }
    
    static {
        final String[] array = new String[4];
        array[0] = decode("");
        array[1] = decode("");
        array[2] = decode("");
        array[3] = decode("");
        messages = array;
    }

    /**
     * Reverses the XOR masking applied to the message literals.
     */
    private static String decode(String text) {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: {
                    mask = 51;
                    break;
                }
                case 1: {
                    mask = 98;
                    break;
                }
                case 2: {
                    mask = 95;
                    break;
                }
                case 3: {
                    mask = 45;
                    break;
                }
                default: {
                    mask = 117;
                    break;
                }
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
