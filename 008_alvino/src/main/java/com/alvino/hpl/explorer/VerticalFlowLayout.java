package com.alvino.hpl.explorer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.io.Serializable;

/**
 * This class implements a vertical flow layout where components
 * are laid out top to bottom, centered in their column. If the
 * components don't fit in the given area, a new column is created to
 * the right. The last component can be made to fill
 * the remainder of the height of the column. Also, components can be made
 * to fill the entire width of the column.
 */


class VerticalFlowLayout extends FlowLayout implements Serializable
{
    //
    // NOTE: FlowLayout contains constants defining alignment:
    // FlowLayout.LEFT
    // FlowLayout.CENTER
    // FlowLayout.RIGHT
    // FlowLayout.LEADING
    // FlowLayout.TRAILING

    /** Align rows to top of container */
    public final static int TOP = 0;
    
    /** Align rows vertically centered in container */
    public final static int MIDDLE = 1;
  
    /** Align rows to bottom of container */
    public final static int BOTTOM = 2;

    int hgap;
    int vgap;

    boolean fillWidth;
    boolean fillLast;

    public VerticalFlowLayout()
    {
        this( TOP, 5, 5, true, false );
    }

    public VerticalFlowLayout( boolean f, boolean l )
    {
        this( TOP, 5, 5, f, l );
    }

    public VerticalFlowLayout( int align )
    {
        this( align, 5, 5, true, false );
    }

    public VerticalFlowLayout( int align, boolean f, boolean l )
    {
        this( align, 5, 5, f, l );
    }

    public VerticalFlowLayout( int align, int hg, int vg, boolean f, boolean l )
    {
        setAlignment( align );
        hgap = hg;
        vgap = vg;
        fillWidth = f;
        fillLast = l;
    }

    public int getHgap()
    {
        return hgap;
    }

    public void setHgap( int hg )
    {
        super.setHgap( hg );
        hgap = hg;
    }

    public int getVgap()
    {
        return vgap;
    }

    public void setVgap( int vg )
    {
        super.setVgap( vg );
        vgap = vg;
    }

    /**
     * Returns the preferred dimensions for this layout given the components
     * in the specified target container.
     * @param target the container that needs to be laid out
     * @return the preferred dimensions to lay out the subcomponents of the specified container
     * @see Container
     * @see #minimumLayoutSize
     * @see java.awt.Container#getPreferredSize
     */
    public Dimension preferredLayoutSize( Container target )
    {
        Dimension dim = new Dimension( 0, 0 );

        for ( int i = 0; i < target.getComponentCount(); i++ )
        {
            Component m = target.getComponent( i );

            if ( !m.isVisible() )
            {
                continue;
            }

            Dimension d = m.getPreferredSize();

            dim.width = Math.max( dim.width, d.width );

            if ( i > 0 )
            {
                dim.height += vgap;
            }

            dim.height += d.height;
        }

        Insets insets = target.getInsets();

        dim.width += insets.left + insets.right + hgap * 2;
        dim.height += insets.top + insets.bottom + vgap * 2;

        return dim;
    }

    /**
     * Returns the minimum dimensions needed to layout the
     * components contained in the specified target container. 
     * @param target the container that needs to be laid out
     * @return the minimum dimensions to lay out the subcomponents of the specified container
     * @see #preferredLayoutSize
     * @see java.awt.Container
     * @see java.awt.Container#doLayout
     */

    public Dimension minimumLayoutSize( Container target )
    {

        Dimension dim = new Dimension( 0, 0 );

        for ( int i = 0; i < target.getComponentCount(); i++ )
        {
            Component m = target.getComponent( i );

            if ( !m.isVisible() )
            {
                continue;
            }

            Dimension d = m.getMinimumSize();

            dim.width = Math.max( dim.width, d.width );

            if ( i > 0 )
            {
                dim.height += vgap;
            }

            dim.height += d.height;
        }

        Insets insets = target.getInsets();

        dim.width += insets.left + insets.right + hgap * 2;
        dim.height += insets.top + insets.bottom + vgap * 2;
        return dim;
    }   

    public void setFillLast( boolean f )
    {
        fillLast = f;
    }

    public boolean getFillLast()
    {
        return fillLast;
    }

    public void setFillWidth( boolean f )
    {
        fillWidth = f;
    }

    public boolean getFillWidth()
    {
        return fillWidth;
    }

    private void layoutRow( Container target, int x, int y, int width, int diff, int start, int end )
    {
        int align = getAlignment();

        target.getInsets();
        if ( align == MIDDLE )
        {
            y += diff / 2;
        }
        if ( align == BOTTOM )
        {
            y += diff;
        }
        for ( int i = start; i < end; i++ )
        {
            Component c = target.getComponent( i );
            Dimension d = c.getSize();

            if ( !c.isVisible() )
            {
                continue;
            }

            c.setLocation( x + ( width - d.width ) / 2, y );
            y += vgap + d.height;
        }
    }

    /**
     * Lays out the container. This method lets each component take
     * its preferred size by reshaping the components in the
     * target container in order to satisfy the constraints of
     * the <code>VerticalFlowLayout</code> object.
     * @param target the specified component being laid out
     * @see java.awt.Container
     * @see java.awt.Container#doLayout
     */
    public void layoutContainer( Container target )
    {
        Insets insets = target.getInsets();
        int maxheight = target.getSize().height - ( insets.top + insets.bottom + vgap * 2 );
        int maxwidth = target.getSize().width - ( insets.left + insets.right + hgap * 2 );
        int nmembers = target.getComponentCount();
        int x = insets.left + hgap, y = 0;
        int colw = 0, start = 0;

        for ( int i = 0; i < nmembers; i++ )
        {
            Component c = target.getComponent( i );
            if ( c.isVisible() )
            {
                Dimension d = c.getPreferredSize();
                // reset the height of the last component to fill to the end
                if ( ( fillLast ) && ( i == ( nmembers - 1 ) ) )
                {
                    int rest = maxheight - y;
                    d.height = Math.max( rest, c.getPreferredSize().height );
                }
                if ( fillWidth )
                {
                    c.setSize( maxwidth, d.height );
                    d.width = maxwidth; // for below
                }
                else
                {
                    c.setSize( d.width, d.height );
                }
                
                if ( y + d.height > maxheight )
                { // won't be room in the current column,
                    // so create a new one.
                    int rh = maxheight - y;  // remaining height to fill
                    // layout the old row
                    layoutRow( target, x, insets.top + vgap, colw, rh, start, i );
                    y = d.height;
                    x += hgap + colw;
                    colw = d.width;
                    start = i;
                }
                else
                {
                    if ( y > 0 )
                    {
                        y += vgap;
                    }
                    y += d.height;
                    colw = Math.max( colw, d.width );
                }
            }
        }
        // layout the last row in the container
        int h = maxheight - y;
        layoutRow( target, x, insets.top + vgap, colw, h, start, nmembers );
    }
}
