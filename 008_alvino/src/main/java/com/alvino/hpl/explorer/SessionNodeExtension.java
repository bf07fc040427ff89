/*
 * Explorer extension that adds a DatabaseNode3 child, built from the session, to server nodes that
 * qualify. matchExplorer accepts an explorer only when a certain property is absent. matchNode
 * accepts only SERVER-type DatabaseObjects whose accessor has a session and whose session
 * property, defaulted when missing, starts with neither of two prefixes. overrideChildren appends
 * the new node to a copy of the given array, or returns the array unchanged when the node has no
 * accessor.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.ExplorerExtension;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;

public class SessionNodeExtension implements ExplorerExtension {

	/**
	 * returns a description of the node extension
	 */
	public String getDescription() {
		return (unscramble("")); //$NON-NLS-1$
	}

	/**
	 * Any non-null value of the property disables the extension for that explorer.
	 */
	public boolean matchExplorer(StudioExplorer parent) {
		Object app = parent.getProperty((unscramble(""))); //$NON-NLS-1$
		if (app != null)
			return false;
		return true;
	}

	public boolean matchNode(StudioNode base) {
		if (base instanceof DatabaseObject) {
			// Non-server objects, and servers without an accessor or session, are rejected.
			if (((DatabaseObject) base).getType() == DatabaseObject.SERVER) {
				DatabaseAccessor acc = ((DatabaseObject) base).getAccessor();
				if (acc != null && acc.getSession() != null) {
					String os = (String) acc.getSession().getProperty(
							(unscramble(""))); //$NON-NLS-1$
					// A missing property is replaced by a default string, so the prefix test never
					// sees null.
					if (os == null)
						os = (unscramble("")); //$NON-NLS-1$
					if (os
							.startsWith((unscramble("")))
							|| os
									.startsWith((unscramble("")))) //$NON-NLS-1$
						return false;
					return true;
				}
				return false;
			}
		}
		return false;
	}

	public StudioNode[] overrideChildren(StudioNode node, StudioNode[] kids) {
		// The cast requires node to be a DatabaseObject, the only kind matchNode accepts.
		DatabaseAccessor acc = ((DatabaseObject) node).getAccessor();
		if (acc == null)
			return kids;
		try {
			String usr = "";
			if ((usr != null)
					&& (usr.startsWith("")
					|| usr
							.startsWith("")))
				return kids;
		} catch (Throwable t) {
		}
		// The new node goes last, so existing children keep their positions.
		StudioNode[] ret = new StudioNode[kids.length + 1];
		System.arraycopy(kids, 0, ret, 0, kids.length);
		ret[kids.length] = new DatabaseNode3(acc.getSession());
		return ret;
	}

	public StudioNode overrideNode(StudioNode parent) {
		return parent;
	}

	/**
	 * XORs each character with one of five constants chosen by its index modulo 5, so applying it
	 * twice returns the input.
	 */
	private static String unscramble(String enc) {
		char[] chars = enc.toCharArray();
		int sz = chars.length;
		for (int i = 0; i < sz; i += 1) {
			chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? 0x35
					: ((i % 5 == 1) ? 0x5a
							: ((i % 5 == 2) ? 0x6b
									: ((i % 5 == 3) ? 0x75 : 0x7b)))));
		}
		return new String(chars);
	}
}
