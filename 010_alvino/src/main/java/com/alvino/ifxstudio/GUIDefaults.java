package com.alvino.ifxstudio;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Sizes the studio's fields, rows, icons and dialogs after the system font:
 * with a large system font ("large fonts") everything grows by the same factor.
 */
public class GUIDefaults
{
	/** The font size the studio's layouts were drawn for. */
	public static final int DEFAULT_FONT_SIZE = 12;

	/** The field height at the default font size. */
	public static final int DEFAULT_FIELD_HEIGHT = 21;

	/** Class name of the look and feel in use when the studio started. */
	public static String currentLF;

	private static final HashMap scaledIcons = new HashMap();

	/** A blank, transparent 16 x 16 image, drawn where an icon's image is missing. */
	public static final ImageIcon BLANK_ICON = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));

	static
	{
		LookAndFeel lf = UIManager.getLookAndFeel();
		currentLF = lf != null ? lf.getClass().getName() : null;
	}

	private static Font getSystemFont()
	{
		Font font = UIManager.getFont("Label.font");
		return font != null ? font : new Font("Dialog", Font.PLAIN, DEFAULT_FONT_SIZE);
	}

	public static int getSystemFontSize()
	{
		return getSystemFont().getSize();
	}

	public static String getSystemFontFamily()
	{
		return getSystemFont().getFamily();
	}

	/**
	 * The system font size relative to the default one; 1 for normal fonts.
	 */
	public static float getFontScaleFactor()
	{
		return Math.max(1f, (float) getSystemFontSize() / DEFAULT_FONT_SIZE);
	}

	public static boolean isWindowsLargeFont()
	{
		return getFontScaleFactor() > 1f;
	}

	public static float getIconScaleFactor()
	{
		// icons grow in whole steps only, else they blur
		return (float) Math.floor(getFontScaleFactor() + 0.25f);
	}

	public static int getFieldHeight()
	{
		return Math.round(DEFAULT_FIELD_HEIGHT * getFontScaleFactor());
	}

	/**
	 * Returns the row height for a table drawn for the given height.
	 */
	public static int getTableRowHeight(int defaultHeight)
	{
		return Math.round(defaultHeight * getFontScaleFactor());
	}

	public static Dimension getToolbarButtonDimension()
	{
		int size = Math.round(24 * getIconScaleFactor());
		return new Dimension(size, size);
	}

	/**
	 * Returns the icon grown by the icon scale factor; the scaled icons are
	 * kept by name. An icon whose image did not load gives the blank icon.
	 */
	public static Icon getScaledIcon(ImageIcon icon, String name)
	{
		if (icon != null && icon.getIconWidth() <= 0)
		{
			return BLANK_ICON;
		}
		float scale = getIconScaleFactor();
		if (scale <= 1f || icon == null)
		{
			return icon;
		}
		synchronized (scaledIcons)
		{
			ImageIcon scaled = (ImageIcon) scaledIcons.get(name);
			if (scaled == null)
			{
				scaled = new ImageIcon(icon.getImage().getScaledInstance(Math.round(icon.getIconWidth() * scale),
						Math.round(icon.getIconHeight() * scale), Image.SCALE_SMOOTH));
				scaledIcons.put(name, scaled);
			}
			return scaled;
		}
	}

	/**
	 * Returns the first family of the comma separated list that the system
	 * has, or an empty text when it has none; style is the font style the
	 * family is meant for.
	 */
	public static String findBestFontForSystem(String families, int style)
	{
		String[] installed = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		Arrays.sort(installed, String.CASE_INSENSITIVE_ORDER);
		StringTokenizer tokens = new StringTokenizer(families, ",;");
		while (tokens.hasMoreTokens())
		{
			String family = tokens.nextToken().trim();
			if (family.length() > 0 && Arrays.binarySearch(installed, family, String.CASE_INSENSITIVE_ORDER) >= 0)
			{
				return family;
			}
		}
		return "";
	}

	/**
	 * Returns the size of a dialog drawn at the given size for the default
	 * font: grown by the font scale factor, and wide enough for its title.
	 */
	public static Dimension calculateDialogBoxSize(String title, int width, int height)
	{
		float scale = getFontScaleFactor();
		int w = Math.round(width * scale);
		int h = Math.round(height * scale);
		if (title != null)
		{
			Font font = UIManager.getFont("InternalFrame.titleFont");
			FontMetrics metrics = new JLabel().getFontMetrics(font != null ? font : getSystemFont());
			// room for the icon and the window buttons beside the title
			w = Math.max(w, metrics.stringWidth(title) + 120);
		}
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		return new Dimension(Math.min(w, screen.width), Math.min(h, screen.height));
	}
}
