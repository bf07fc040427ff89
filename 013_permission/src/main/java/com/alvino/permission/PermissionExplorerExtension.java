/*
 * Plugs into the studio explorer to add a permission subtree under database objects of type 11.
 * matchExplorer and matchNode decide whether the extension applies. overrideChildren appends a
 * PermissionRootNode, built on the parent's accessor, after the existing children, and other nodes
 * pass through unchanged.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.ExplorerExtension;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import com.alvino.permission.nodes.PermissionRootNode;

public class PermissionExplorerExtension implements ExplorerExtension {

	public PermissionExplorerExtension() {
	}

	@Override
	public String getDescription() {
		return "";
	}

	public boolean matchExplorer(StudioExplorer explorer) {
		final Boolean ssd = (Boolean) explorer.getProperty(_ts(""));
		// A missing property counts as a match; otherwise the extension applies only when the
		// property is false.
		return ssd == null ? true : !ssd.booleanValue();
	}

	public boolean matchNode(StudioNode node) {
		if (node instanceof DatabaseObject) {
			switch (((DatabaseObject) node).getType()) {
			case 11:
				return true;
			default:
				return false;
			}
		}
		return false;
	}

	public StudioNode[] overrideChildren(StudioNode parent, StudioNode[] nodes) {
		if (!(parent instanceof DatabaseObject))
			return nodes;

		final DatabaseObject dbobject = (DatabaseObject) parent;

		if (11 != dbobject.getType() )
			return nodes;

		// A null child array is treated as empty, so a type-11 parent with no children gets an
		// array holding only the new root node; with 3 children the result has 4, with the
		// permission root last.
		final int cnt = 1 + (nodes != null ? nodes.length : 0);
		final StudioNode[] newNodes = new StudioNode[cnt];

		if (nodes != null) {
			System.arraycopy(nodes, 0, newNodes, 0, nodes.length);
		}

		newNodes[cnt - 1] = new PermissionRootNode(dbobject.getAccessor());

		return newNodes;
	}

	public StudioNode overrideNode(StudioNode node) {
		return node;
	}
	
	// XOR-decodes an obfuscated literal
	private static String _ts( String s )
	{
		final char[] chars = s.toCharArray();
		final int len = chars.length;

		int i = 0;
		while (i < len)
		{
			chars[i] ^= (i % 5) == 0 ? 93
					: (i % 5) == 1 ? 102
					: (i % 5) == 2 ? 123
					: (i % 5) == 3 ? 71
					: 29;
			i++;
		}

		return new String(chars);
	}

}
