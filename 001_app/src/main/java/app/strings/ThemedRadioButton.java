/*
 * Radio button whose look is driven by flag fields set from outside the class and applied in
 * updateAppearance, which returns the button itself. The constructor caches two background colours
 * and a default foreground from UIManager and builds a line border. While ApplicationContext.mode
 * is 0, updateAppearance picks the background, foreground and border from the highlighted and
 * bordered flags. In any other mode it only sets the foreground and turns off border painting.
 * setFont discards fonts installed by the look and feel.
 */
package app.strings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.FontUIResource;

class ThemedRadioButton extends JRadioButton
{
	Border lineBorder;
	/**
	 * Read by updateAppearance in mode 0. highlighted chooses activeBackground over
	 * normalBackground, and bordered shows lineBorder.
	 */
	boolean highlighted;
	boolean bordered;
	boolean selected;
	Color activeBackground;
	Color normalBackground;
	Color defaultForeground;

	private final ModuleConfigDialog owner;

	public ThemedRadioButton(ModuleConfigDialog moduleConfigDialog)
	{
		owner = moduleConfigDialog;

		activeBackground = UIManager.getColor(decode(""));
		normalBackground = UIManager.getColor(decode(""));
		defaultForeground = UIManager.getColor(decode(""));

		super.setBackground(normalBackground);

		lineBorder = BorderFactory.createLineBorder(UIManager.getColor(
			decode("")));
	}

	public Component updateAppearance()
	{
		int mode = ApplicationContext.mode;

		// In mode 0 a highlighted button gets activeBackground, and any other button gets
		// normalBackground. Each case also gets its own foreground lookup from UIManager.
		if (mode == 0)
		{
			if (highlighted)
			{
				super.setBackground(activeBackground);
				setForeground(UIManager.getColor(decode("")));

				if (mode != 0)
				{
					super.setBackground(normalBackground);
					setForeground(UIManager.getColor(decode("")));
				}
			}
			else
			{
				super.setBackground(normalBackground);
				setForeground(UIManager.getColor(decode("")));
			}
		}
		else
			setForeground(UIManager.getColor(decode("")));

		// In mode 0 a bordered button gets lineBorder painted and returns. An unbordered button
		// has its border removed. That case and every other mode end with border painting turned
		// off.
		if (mode == 0)
		{
			if (bordered)
			{
				setBorder(lineBorder);
				setBorderPainted(true);

				if (mode == 0)
					return this;
			}

			setBorder(null);
		}

		setBorderPainted(false);

		return this;
	}

	public void setFont(Font value)
	{
		// FontUIResource marks a font installed by the look and feel. Replacing it with null makes
		// the button use its parent's font instead of the theme default.
		if (value instanceof FontUIResource)
			value = null;

		super.setFont(value);
	}	

	// Decodes an encoded string constant.
	private static String decode(String s)
	{
		// Uses the same XOR scheme with the keys 127, 14, 2, 7 and 60, chosen by index % 5. For
		// example, index 9 gives 9 % 5 = 4, so it uses 60.
		char[] chars = s.toCharArray();
		int i = 0;

		while (i < chars.length) {
			int key;

			switch (i % 5)
			{
			case 0:
				key = 127;
				break;
			case 1:
				key = 14;
				break;
			case 2:
				key = 2;
				break;
			case 3:
				key = 7;
				break;
			default:
				key = 60;
				break;
			}

			chars[i] = (char)(chars[i] ^ key);
			i++;
		}

		return new String(chars);
	}
}
