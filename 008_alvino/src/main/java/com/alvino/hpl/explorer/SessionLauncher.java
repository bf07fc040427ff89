/*
 * Opens a terminal session to a host through an extension library. openSession looks up the
 * library, calls its method 2 with the context's login profile to get a HostSession, and wraps
 * that session in a HostSessionTerminal. Hosts that are not NT first get session control code
 * 41020 with value 32. openSession returns null when the library is absent or yields no session.
 */
package com.alvino.hpl.explorer;

import com.alvino.hpl.runtime.ScriptProvider;
import com.alvino.hpl.runtime.ScriptSession;
import com.alvino.hpl.runtime.TextResolver;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.host.HostSession;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;

import java.io.IOException;

public class SessionLauncher implements ScriptProvider {
	public static final String libraryName = "";
	
	public String getKey() {
		return decodeString("");
	}

	public ScriptSession createSession(TextResolver resolver, int flags) throws IOException {
		ExtensionManager.getLibrary(decodeString(""));
		return null;
	}

	public static ScriptSession openSession(DatabaseContext context) throws Exception {
		// A missing library returns null rather than throwing an exception.
		ExtensionLibrary extensionLibrary = ExtensionManager.getLibrary(decodeString(""));

		if (extensionLibrary == null) return null;

		LoginProfile profile = context.getSession().getProfile();
		// The result is cast directly, so a value of another type throws ClassCastException to the
		// caller.
		HostSession hostSession = (HostSession)extensionLibrary.invokeMethod(2, new Object[] {profile}, null); //$NON-NLS-1$

		if (hostSession != null) {
			// Extra session control is applied only to non-NT hosts.
			if (!hostSession.isNT()) hostSession.sessionControl(41020, new Integer(32));

			// Only a non-null host session is wrapped; a null one falls through to return null.
			return new HostSessionTerminal(hostSession);
		}

		return null;
	}

	// XOR-decodes an embedded string.
	private static String decodeString(String clue) {
		char[] data = clue.toCharArray();
		int n = data.length;
		int i = 0;

		while (i < n) {
			int key;
			switch (i % 5) {
				// Keys repeat every five characters. For example, index 5 wraps back to 62.
				case 0: key = 62; break;
				case 1: key = 59; break;
				case 2: key = 93; break;
				case 3: key = 94; break;
				default: key = 116; break;
			}
			data[i] = (char)(data[i] ^ key);
			i++;
		}

		return new String(data);
	}

}
