/*
 * Records a reference to a database object by name, owner, database, type code, server, one login
 * parameter value and profile label. These fields are filled either from a live DatabaseObject and
 * its session or from XML attributes. createXML and loadXML use the same attribute keys, so a
 * saved item reads back with the same field values; the parent folder and extra data are not
 * stored. Equality and hashing use every stored field except the label, and compareTo orders items
 * by the difference of their hash codes.
 */
package com.alvino.projectfolders.impl;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.projectfolders.api.ProjectContainer;
import com.alvino.projectfolders.api.ProjectElement;
import com.alvino.projectfolders.api.ProjectEntry;
import com.cyvevel.xml.AxmlNode;

/**
 * Item container representing a connection to a database object on a server.
 * 
 * 
 */
public class ProjectItem implements ProjectEntry, Comparable<Object> {

	/**
	 * XML tag for a project item.
	 */
	public static String NODE_TAG = decryptString(decryptChars(""));

	public static boolean flag;
	
	String name;

	String owner;

	String database;

	String serverName;

	/**
	 * Value of one login parameter of the object's session, looked up in the constructor with the
	 * key lookupKeys[7].
	 */
	String loginValue;

	int type;

	/**
	 * Profile name of the session; it takes no part in equals or hashCode.
	 */
	String label;

	/**
	 * Payload for subclasses; it is neither written to XML nor compared.
	 */
	private Object[] extraData = null;

	/**
	 * Parent container, set by the constructor or setFolder and never written to XML.
	 */
	ProjectElement folder;

	protected static final String SERVER_NAME_KEY = decryptString(decryptChars(""));

	protected static final String OWNER_KEY = decryptString(decryptChars(""));

	protected static final String DATABASE_KEY = decryptString(decryptChars(""));

	public static final String PROFILE_NAME_KEY = decryptString(decryptChars(""));


	protected static final String NAME_KEY = decryptString(decryptChars(""));

	/**
	 * Keys as used by createXML and loadXML: 0 label, 1 server name, 2 login value, 3 type, 4
	 * database, 5 name, 6 owner; 7 is the login parameter name read in the constructor.
	 */
	private static final String[] lookupKeys = new String[] {
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars("")),
		decryptString(decryptChars(""))
	};

	/**
	 * Creates a container with no data.
	 */
	protected ProjectItem() {

	}

	/**
	 * Copies identity fields from the object, and server name, login value and profile name from
	 * its accessor's session, which are dereferenced without checks.
	 */
	public ProjectItem(DatabaseObject item, ProjectContainer parent) {

		this.setType(item.getType());
		this.setName(item.getName());
		this.setOwner(item.getOwner());
		this.setDatabase(item.getDatabase());
		this.setServerName(item.getAccessor().getSession().getServerName());
		this.setLoginValue(item.getAccessor().getSession()
				.getLoginParameters()
				.getParameterValue(lookupKeys[7]));
		this.setLabel(item.getAccessor().getSession().getProfileName());

		this.setFolder(parent);
	}

	/**
	 * Gets the parent container of this item.
	 * 
	 * @return project folder instance
	 * @see #setFolder(ProjectElement)
	 */
	public ProjectElement getFolder() {
		return folder;
	}

	/**
	 * Sets the parent container of this item.
	 * 
	 * @param folder
	 *            folder instance
	 * @see #getFolder()
	 */
	public void setFolder(ProjectElement folder) {
		this.folder = folder;
	}


	@Override
	public AxmlNode createXML(AxmlNode parent) {

		// Adds one child node carrying seven attributes, with type passed as its int value.
		final AxmlNode newNode = parent.addNode(NODE_TAG);

		newNode.setAttribute(lookupKeys[5], this.getName());
		newNode.setAttribute(lookupKeys[6], this.getOwner());
		newNode.setAttribute(lookupKeys[4], this.getDatabase());
		newNode.setAttribute(lookupKeys[3], this.getType());
		newNode.setAttribute(lookupKeys[1], this.getServerName());
		newNode.setAttribute(lookupKeys[2], this.getLoginValue());
		newNode.setAttribute(lookupKeys[0], this.getLabel());

		return newNode;
	}

	@Override
	public void loadXML(final AxmlNode node) {

		this.setName(node.getAttribute(lookupKeys[5]));
		// Type is read as an int, mirroring how createXML writes it; the other attributes are read
		// as strings under the same keys.
		this.setType(node.getAttributeInt(lookupKeys[3]));
		this.setOwner(node.getAttribute(lookupKeys[6]));
		this.setServerName(node
				.getAttribute(lookupKeys[1]));
		this.setLoginValue(node.getAttribute(lookupKeys[2]));
		this.setDatabase(node.getAttribute(lookupKeys[4]));

		this.setLabel(node.getAttribute(lookupKeys[0]));
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Override
	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	@Override
	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getLoginValue() {
		return loginValue;
	}

	public void setLoginValue(String loginValue) {
		this.loginValue = loginValue;
	}
	
	@Override
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}


	/**
	 * Gets the name of the profile this item belongs to.
	 * 
	 * @return profile name
	 * @see #setLabel(String)
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets the name of the login profile this item belongs to.
	 * 
	 * @param label
	 *            profile name
	 * @see #getLabel()
	 */
	protected void setLabel(String label) {
		this.label = label;
	}

	/**
	 * A null argument returns -1, placing this item first. Otherwise the result is the hash code
	 * difference, so equal items compare as 0, and hash codes 40 and 25 give 15, ordering this
	 * item after the other.
	 */
	@Override
	public int compareTo(Object o) {

		if (o == null) {
			return -1;
		}

		return this.hashCode() - o.hashCode();
	}

	@Override
	public int hashCode() {
		// Combines database, login value, name, owner, server name and type with multiplier 31,
		// with null fields adding 0; the label is left out, matching equals.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((database == null) ? 0 : database.hashCode());
		result = prime * result + ((loginValue == null) ? 0 : loginValue.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((owner == null) ? 0 : owner.hashCode());
		result = prime * result + ((serverName == null) ? 0 : serverName.hashCode());
		result = prime * result + type;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, so a subclass instance never equals a plain
		// ProjectItem even with identical fields.
		if (getClass() != obj.getClass())
			return false;
		ProjectItem other = (ProjectItem) obj;
		if (database == null) {
			if (other.database != null)
				return false;
		} else if (!database.equals(other.database))
			return false;
		if (loginValue == null) {
			if (other.loginValue != null)
				return false;
		} else if (!loginValue.equals(other.loginValue))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (owner == null) {
			if (other.owner != null)
				return false;
		} else if (!owner.equals(other.owner))
			return false;
		if (serverName == null) {
			if (other.serverName != null)
				return false;
		} else if (!serverName.equals(other.serverName))
			return false;
		if (type != other.type)
			return false;
		return true;
	}

	/**
	 * Allows for implementations to store miscellaneous data along with the
	 * current project entry object.
	 * 
	 * @return the extraData
	 */
	protected Object[] getExtraData() {
		// The stored array itself is returned, so a caller's changes affect this item.
		return extraData;
	}

	/**
	 * Allows for implementations to set miscellaneous data along with the
	 * current project entry object.
	 * 
	 * @param extraData
	 *            the extraData to set
	 */
	protected void setExtraData(Object[] extraData) {
		this.extraData = extraData;
	}

	/**
	 * Converts the source to a char array, applying an extra XOR only when it has exactly one
	 * character; decryptString then masks that character again at index 0.
	 */
	private static char[] decryptChars(String src) {
		char[] chars = src.toCharArray();
		// single characters get an extra mask
		if (chars.length == 1) {
			chars[0] ^= 0x7c;
		}
		return chars;
	}

	/**
	 * Changes the array in place, choosing the XOR constant by index modulo 5, so index 6 uses the
	 * second constant; the result is interned.
	 */
	private static String decryptString(char[] xored) {
		char[] chars = xored;
		for (int i = 0, len = chars.length; i < len; i++) {
			final int mod = i % 5;
			switch (mod) {
			case 0:
				chars[i] ^= 0x4c;
				break;

			case 1:
				chars[i] ^= 0x29;
				break;

			case 2:
				chars[i] ^= 0x31;
				break;

			case 3:
				chars[i] ^= 0x6e;
				break;

			default:
				chars[i] ^= 0x7c;
				break;
			}
		}
		return new String(chars).intern();
	}
}
