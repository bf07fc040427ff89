/*
 * Wraps another database object so it can be saved to and restored from XML, forwarding icons,
 * actions, type descriptions and document classes to the wrapped object. getSyntax answers two
 * syntax kinds itself: kind 1 with a stored override, and kind 2 with a statement built from the
 * owner, the name and properties. writeXml stores the name, owner, database, id, property map and
 * syntax. The syntax goes either as a text sub node or as an index into a shared mapping. readXml
 * reads these back, may swap in a LazyDatabaseAccessor, and then recreates the wrapped object
 * through InformixObjectFactory.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.informix.InformixObjectFactory;
import com.cyvevel.xml.AxmlNode;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Icon;

/*
 * This class wraps a DatabaseObject and provides support for saving and loading
 * to XML.  When the XML is loaded, the wrapped object is recreated through
 * InformixObjectFactory.  This class supplements and overrides the behavior
 * of the underlying object.
 */
class DatabaseObjectWrapper extends BaseDatabaseObject implements RowFilter {
	/**
	 * Target of the forwarding methods; the accessor-only constructor leaves it null, so readXml
	 * or loadXML must run before any forwarding call.
	 */
	DatabaseObject delegate;
	/**
	 * Set only by writeXml, to the node it most recently created.
	 */
	AxmlNode xmlNode;
	/**
	 * When non-null, getSyntax returns it for kind 1 instead of asking the delegate.
	 */
	String syntaxOverride;
	public static final String EMPTY_STRING2 = "";

	/** standard constructor */
	public DatabaseObjectWrapper(DatabaseObject delegate) {
		super(delegate.getAccessor(), delegate.getOwner(), delegate.getName());
		this.delegate = delegate;
		// Copies the delegate's id so that getID reports the same value without forwarding.
		this.databaseId = delegate.getID();
		putProperty(decode(""), delegate.getProperty(decode("")));
	}

	public DatabaseObjectWrapper(DatabaseAccessor dbc, String owner, String name, String database, int objectID,
			String syntax) {
		super(dbc, owner, name);
		databaseId = objectID;
		// The delegate is synthesized in the accessor's current database, while the database
		// argument is only stored as a property below.
		this.delegate = dbc.synthesizeObject(2, name, owner, dbc.getDatabase());
		syntaxOverride = syntax;
		putProperty(decode(""), database);
	}

	/**
	 * Leaves owner, name and delegate unset; meant to be filled by readXml.
	 */
	DatabaseObjectWrapper(DatabaseAccessor dbc) {
		super(dbc, null, null);
	}

	public int getType() {
		return 2;
	}

	public String getTypeDescription() {
		return delegate.getTypeDescription();
	}

	public Class getDocumentClass(int flags) {
		return delegate.getDocumentClass(flags);
	}

	public String getSyntax(int type, int options) throws SQLException {
		// the syntax given to the constructor takes precedence
		if (type == 1 && syntaxOverride != null) {
			return syntaxOverride;
		}
		// build the name of the object
		if (type == 2) {
			// Bit 2 of options turns qualification off; for example options 3 skips the owner,
			// options 1 does not.
			boolean noqualify = ((options & 2) != 0);
			String name = this.name;
			// qualify the name with the owner if the session asks for it
			if (!noqualify
					&& accessor.getSession().getBooleanProperty(accessor.getDatabase() + decode(""))) {
				name = "" + owner + decode("") + this.name;

			}
			if (accessor.getSession().getBooleanProperty(decode(""))) {
				name += "" + getProperty(decode("")) + "";
			}
			String objectType = (String) getProperty(decode(""));
			if (objectType == null) {
				objectType = decode("");
			}
			return decode("") + objectType + " " + name;
		}
		// Every other kind, and kind 1 without an override, is answered by the delegate.
		return delegate.getSyntax(type, options);
	}

	public Icon getIcon(int context) {
		return delegate.getIcon(context);
	}

	public boolean isActionEnabled(int action) {
		return delegate.isActionEnabled(action);
	}

	public boolean isActionSupported(int action) {
		return delegate.isActionSupported(action);
	}

	public int performCustomAction(CustomActionEvent ev) {
		return delegate.performCustomAction(ev);
	}

	// load the structure, resolving the syntax through the mapping if given
	public void readXml(AxmlNode n, Vector mapping) {
		name = n.getAttribute(decode(""));
		owner = n.getAttribute(decode(""));
		database = n.getAttribute(decode(""));
		databaseId = n.getAttributeInt(decode(""));
		// Entries read from XML are merged into any existing map; the map is created only so the
		// reader has a target.
		if (properties == null) {
			properties = new HashMap();
		}
		ValueXmlCodec.readMapFromXml(n, decode(""), properties);
		// With a mapping, the syntax comes from the indexed attribute if present; otherwise it
		// falls back to the text sub node, so both stored forms can be read.
		if (mapping == null) {
			syntaxOverride = n.getSubNodeText(decode(""));
		} else if (n.hasAttribute(decode(""))) {
			syntaxOverride = ValueXmlCodec.getStringOrEmpty(
					n.getAttributeInt(decode("")), 
					mapping);
		} else {
			syntaxOverride = n.getSubNodeText(decode(""));
		}
		// If the node has no accessor child, the current accessor is kept.
		if (n.getChildByTag(decode("")) != null) {
			LazyDatabaseAccessor ldb = new LazyDatabaseAccessor();
			ldb.loadXML(n.getChildByTag(decode("")));
			accessor = ldb;
		}
		// The delegate is rebuilt only after the name, owner, id and accessor are restored,
		// because the factory uses all of them.
		delegate = InformixObjectFactory.createObject(
				2, accessor, name, owner, databaseId, null);
		delegate.putProperty(decode(""),
				properties.get(decode("")));
	}

	public void loadXML(AxmlNode n) {
		readXml(n, null);
	}

	// save the structure, storing the syntax through the mapping if given
	public AxmlNode writeXml(AxmlNode node, HashMap mapping) {
		AxmlNode n = node.addNode(decode(""));
		n.setAttribute(decode(""), getName());
		// The owner attribute is left out when there is no owner.
		if (getOwner() != null) {
			n.setAttribute(decode(""), getOwner());
		}
		n.setAttribute(decode(""), getDatabase());
		n.setAttribute(decode(""), getID());
		this.xmlNode = n;
		if (properties != null) {
			ValueXmlCodec.writeMapToXml(properties, n.addNode(decode("")));
		}
		try {
			// Kind 1 returns the override if one is set, otherwise the delegate's syntax.
			String syntax = getSyntax(1, 0);
			if (mapping == null) {
				n.addTextSubNode(decode(""), syntax);
			} else {
				// getOrAssignIndex gives the syntax an index in the shared mapping; readXml
				// resolves the index with the matching Vector.
				n.setAttribute(decode(""),
								ValueXmlCodec.getOrAssignIndex(syntax, mapping));
			}
		} catch (SQLException sql) {
			// On failure the syntax is omitted but the node is still returned.
			sql.printStackTrace();
		}
		return n;
	}

	public AxmlNode createXML(AxmlNode node) {
		return writeXml(node, null);
	}

	/** decode an encoded string constant */
	private static String decode(String s) {
		// XORs each character with a key that repeats every five positions, so the output keeps
		// the input's length.
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 63;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 55;
					break;
				default:
					key = 36;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

}
