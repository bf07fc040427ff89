package app.strings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

class PanelBorder implements Border
{
	final static public int STYLE_EMPTY = 1;
    final static public int STYLE_ETCHED = 2;

	Insets insets;

	/** Inner border which still will be used for rendering with insets change.	   */
	Border innerBorder;

	/**
	   This constructor creates a PanelBorder with the given insets and an etched or empty inner border.
	   @param insets The space insets of the border.
	   @param style A style of the lining line border.
	 */
	public PanelBorder(Insets insets, int style) {
        boolean debug = ApplicationContext.debugMode;

		if (!debug)
		{
			this.insets = insets;
			if (style == STYLE_ETCHED)
			{
				innerBorder = BorderFactory.createEtchedBorder(
					Color.white, new Color(142, 142, 142));
	            if (!debug)
	                return;
	        }
		}

        innerBorder = BorderFactory.createEmptyBorder();
	}

	/**
	   This constructor creates a PanelBorder with the given inner border and insets.
	   @param border A border to put around the panel
	   @param ins The space insets of the border.
	 */
	public PanelBorder(Border border, Insets ins)
	{
		insets = ins;
		innerBorder = border;
	}

	/**
	   This constructor creates standard PanelBorder with etched lining and space insets.
	 */
	public PanelBorder()
	{
		insets = new Insets(5, 5, 5, 5);

		innerBorder = BorderFactory.createEtchedBorder(
			Color.white, new Color(142, 142, 142));


	}
	/**
	   This constructor creates standard PanelBorder with space insets and an etched or empty lining.
	   @param style A style of the lining line border.
	 */
	public PanelBorder(int style)
	{boolean debug = ApplicationContext.debugMode;

		if (!debug)
		{
			insets = new Insets(5, 5, 5, 5);
			if (style == STYLE_ETCHED)
			{
				innerBorder = BorderFactory.createEtchedBorder(
					Color.white, new Color(142, 142, 142));
	            if (!debug) return;
	        }
		}

        innerBorder = BorderFactory.createEmptyBorder();
	}

	/**
	   This method returns the border insets.
	 */
	public Insets getBorderInsets(Component c)
	{
		return insets;
	}

	/**
	 * Returns whether the inner border is opaque.
	 */
	public boolean isBorderOpaque()
	{
		return innerBorder.isBorderOpaque();
	}

	/**
	   This method is used for actual paint of this border
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
		int height)
	{
		innerBorder.paintBorder(c, g, x, y, width, height);
		return;
	}
}
