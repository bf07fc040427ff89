/*
 * Abstract base for explorer tree nodes that sit under a DatabaseContext and take their accessor
 * from it. Children live in a Vector that is filled lazily by the subclass's loadChildren and
 * rebuilt on demand; refresh and the OBJECT_REFRESH custom action both lead to a rebuild. Refresh
 * and properties actions are supported and enabled on top of the base class. The document class is
 * resolved once and cached in a static field shared by all subclasses.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.util.Comparator;
import java.util.Vector;

abstract class DatabaseNode extends BasicDatabaseObject {

	public static final int TYPE_CODE = 41002;
	DatabaseContext parent;
	Vector children;
	int nodeType;

	static final Comparator defaultComparator = new NameComparator();
	/**
	 * Holds only the name comparator and is published under a property by registerProperties.
	 */
	private static Comparator[] comparators = {defaultComparator};
	static Class documentClass;

	protected abstract void loadChildren(boolean flag);

	DatabaseNode(DatabaseContext parent, int nodeCode, String name) {
		// The parent's accessor is passed to super once here, but getAccessor asks the parent each
		// time, so it follows later changes to the parent.
		super(parent.getAccessor(), "", name);

		this.parent = parent;
		nodeType = nodeCode;
	}

	protected void registerProperties() {
		putProperty(decodeName(""), comparators);
	}

	public DatabaseAccessor getAccessor() {
		return parent.getAccessor();
	}

	int getNodeType() {
		return nodeType;
	}

	public String getTypeDescription() {
		return decodeName("");
	}

	/**
	 * Normally only leaf nodes do not allow children.
	 */
	public boolean allowsChildren() {
		return true;
	}

	/**
	 * Gets nodes Children
	 * @param reload Set to <code>true</code> if children are to be re-created.
	 */
	public StudioNode[] getChildren(boolean reload) {
		// The list is built on the first call or when reload is true. A fresh empty Vector is
		// assigned before loadChildren runs, so loadChildren fills a new list rather than
		// appending to the old one.
		if ((children == null) || (reload == true)) {
			//Create new children
			children = new Vector();
			loadChildren(reload);
		}

		return (StudioNode[]) children.toArray(new StudioNode[children.size()]);
	}

	public Class getDocumentClass(int type) {
		// The first call resolves and caches the class in the static field, and later calls reuse
		// it. The type argument is ignored.
		return (documentClass == null) ? documentClass = forName(decodeName("")) : documentClass;
	}

	public boolean isActionSupported(int actionCode) {
		switch (actionCode) {
			case ActionPool.OBJECT_REFRESH:
			case ActionPool.OBJECT_PROPERTIES:
				return true;
			default:
				return super.isActionSupported(actionCode);

		}
	}

	public boolean isActionEnabled(int actionCode) {
		switch (actionCode) {
			case ActionPool.OBJECT_REFRESH:
			case ActionPool.OBJECT_PROPERTIES:
				return true;
			default:
				return super.isActionEnabled(actionCode);
		}
	}

	public StudioNode[] refresh(StudioNode[] selectedNodes, int refreshCode) {
		return getChildren(true);
	}

	public int performCustomAction(CustomActionEvent event) {
		// OBJECT_REFRESH asks the explorer to refresh this tree node and returns 1; every other
		// code goes to the base class.
		if (event.getActionCode() == ActionPool.OBJECT_REFRESH) {
			event.getExplorer().refreshTree(event.getTreeNode(), 0);
			return 1;
		}

		return super.performCustomAction(event);
	}

	static Class forName(String name) {
		// a blank name names no particular class
		if (name.length() == 0) return Object.class;
		// The checked ClassNotFoundException is rethrown as NoClassDefFoundError, so callers need
		// no throws clause.
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	// Reverses the XOR-based string obfuscation with a five-value rotating key.
	private static String decodeName(String encoded) {
		// The while loop checks before its first pass, so empty input returns unchanged without a
		// separate guard.
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
				case 0: key = 124; break;
				case 1: key = 109; break;
				case 2: key = 45; break;
				case 3: key = 17; break;
				default: key = 43; break;
			}
			chars[index] ^= key;
			index++;
		}
		return new String(chars);
	}

}
