/*
 * Login-dialog extension that offers a remote-terminal login panel for every profile, at a fixed
 * order of 10, with a title built once when the class loads.
 */
package com.alvino.shellop;

import com.alvino.ifxstudio.api.db.LoginDialogExtension;
import com.alvino.ifxstudio.api.db.LoginGUI;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.tty.RemoteLoginPanel;

public class TtyLoginExtension implements LoginDialogExtension {

	LoginGUI loginGui;

	public static final int PREFERRED_ORDER = 10;
	private static String title;

	// Decodes the title string.
	static
	{
		char[] chars = "".toCharArray();
		int i = 0;
		while (i < chars.length)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 47;
					break;
				case 1:
					key = 63;
					break;
				case 2:
					key = 86;
					break;
				case 3:
					key = 25;
					break;
				default:
					key = 35;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		title = new String(chars).intern();
	}

	public static int defaultOrder()
	{
		return PREFERRED_ORDER;
	}

	public int getPreferredOrder() {
		return PREFERRED_ORDER;
	}

	public boolean matchProfile(LoginProfile profile) {
		// Accepts any profile, so this panel is offered whatever the connection details are.
		return true;
	}

	public String getTitle() {
		return title;
	}

	public LoginGUI getComponent() {
		// The panel is created on first request and the same instance is returned on every later
		// call.
		if(loginGui==null) {
			loginGui = new RemoteLoginPanel();
		}

		return loginGui;
	}
}
