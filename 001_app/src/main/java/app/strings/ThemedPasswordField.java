/*
 * Password field that keeps a BuildFlags reference and sets its background from UIManager on each
 * setEnabled call. It uses one lookup when the field is enabled and a different lookup otherwise.
 */
package app.strings;

import javax.swing.JPasswordField;
import javax.swing.UIManager;

class ThemedPasswordField extends JPasswordField
{
	private final BuildFlags owner;

	ThemedPasswordField(BuildFlags buildFlags)
	{
		owner = buildFlags;
	}

	public void setEnabled(boolean b)
	{
		boolean z = ApplicationContext.debugMode;

		// The background colour is taken from UIManager according to the state.
		if (!z)
		{
			// super.setEnabled runs first so the component state is current before the colour
			// changes. An enabled field returns right after its colour is set.
			super.setEnabled(b);

			if (b)
			{
				setBackground(UIManager.getColor(decode("")));

				if (!z)
					return;
			}
		}

		setBackground(UIManager.getColor(decode("")));
	}

	// Decodes an encoded string constant.
	private static String decode(String s)
	{
		// The key repeats every five characters. Index 0 and index 5 both use 15, and index 4 uses
		// 10.
		char[] chars = s.toCharArray();
		int i = 0;

		while (i < chars.length) {
			int key;

			switch (i % 5)
			{
			case 0:
				key = 15;
				break;
			case 1:
				key = 109;
				break;
			case 2:
				key = 21;
				break;
			case 3:
				key = 22;
				break;
			default:
				key = 10;
				break;
			}

			chars[i] = (char)(chars[i] ^ key);
			i++;
		}

		return new String(chars);
	}
}
