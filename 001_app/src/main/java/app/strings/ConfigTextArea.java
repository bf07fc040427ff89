/*
 * Provides a read-only, word-wrapping text area that cannot take keyboard focus and takes its font
 * and background from UIManager. The constructor sets these properties, and updateUI applies the
 * font and colour again after each look-and-feel change so the styling is kept.
 */
package app.strings;

import java.awt.Font;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class ConfigTextArea extends JTextArea {

	public ConfigTextArea()
	{
		try
		{
			setEditable(false);

			setLineWrap(true);

			setWrapStyleWord(true);

			applyFont();
		}
		catch(Exception ex)
		{
		}
	}

	public boolean isFocusTraversable()
	{
		return false;
	}

	private void applyFont()
	{
		try
		{
			Font font = UIManager.getFont(decode(""));

			// Style 0 is plain, and the size is one point below the UIManager font, so a 12.0 font
			// becomes 11.0.
			Font scaledFont = font.deriveFont(0,font.getSize2D() - 1);

			setBackground(UIManager.getColor(decode("")));

			super.setFont(scaledFont);
		}
		catch(Exception ex)
		{
		}
	}

	public void updateUI()
	{
		super.updateUI();

		// super.updateUI reinstalls the look-and-feel defaults, so the custom font and background
		// must be set after it.
		applyFont();
	}

	// Decodes an encoded string constant.
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		int i = 0;

		while (i < chars.length) {
			int key;

			switch (i % 5)
			{
			case 0:
				key = 24;
				break;
			case 1:
				key = 76;
				break;
			case 2:
				key = 20;
				break;
			case 3:
				key = 21;
				break;
			default:
				key = 45;
				break;
			}

			chars[i] = (char)(chars[i] ^ key);
			i++;
		}

		return new String(chars);
	}
}
