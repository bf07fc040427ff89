/*
 * Password field whose background colour follows its enabled state. The colour is looked up in
 * UIManager on each setEnabled call.
 */
package app.strings;

import javax.swing.JPasswordField;
import javax.swing.UIManager;

class PlainThemedPasswordField extends JPasswordField {

	public void setEnabled(boolean b)
	{
		boolean z = ApplicationContext.debugMode;

		// The background colour is taken from UIManager according to the state.
		if (!z)
		{
			// The superclass state is updated before the colour is set. An enabled field returns
			// right after its own colour lookup, and a disabled one falls through to the lookup
			// below.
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
		// Keys repeat every five characters by index % 5. Index 3 uses 119, and index 5 wraps back
		// to 92.
		char[] chars = s.toCharArray();
		int i = 0;

		while (i < chars.length) {
			int key;

			switch (i % 5)
			{
			case 0:
				key = 92;
				break;
			case 1:
				key = 62;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 119;
				break;
			default:
				key = 70;
				break;
			}

			chars[i] = (char)(chars[i] ^ key);
			i++;
		}

		return new String(chars);
	}
}
