package com.alvino.servermanager.nodes;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.servermanager.IconLoader2;
import com.alvino.servermanager.utils.NodeUtils;

import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.Icon;

/**
 * Database tree node for a storage container.
 */
public class ContainerNode extends BasicDatabaseObject implements Comparable {
	//Icons
	static Icon activeIcon;
	static Icon activeSelectedIcon;
	static Icon inactiveIcon;
	static Icon inactiveSelectedIcon;

	public static final String typeProperty;
	public static final Object freeSpaceProperty;
	public static final Object usedSpaceProperty;
	public static final Object totalSpaceProperty;
	public static final Object activeProperty;
	public static final Object extraProperty;

	// Flag showing the node is selected
	boolean selected;

	// Cached class of the primary document
	static Class primaryDocumentClass;

	// Cached class of the secondary document
	static Class secondaryDocumentClass;

	/**
	 * Create a new ContainerNode with attached accessor object and specification.
	 *
	 *@param a_accessor  Accessor which tells where to get extra information for all container.
	 *@param a_spec      Spec of tree entry.
	 */
	public ContainerNode(DatabaseAccessor a_accessor, String a_spec) {
		super(a_accessor, "", a_spec);

		// Add instance proporties
		putProperty(messages[13], a_spec +  messages[15] + a_accessor.getSession().getServerName());
		putProperty(messages[12], messages[14] + accessor.getSession().getServerName() + messages[11] + accessor.getSession().getLoginParameters().getParameterValue( messages[16] ));
	}

	public Icon getIcon( int state ) {
		boolean isActive = isActive();
		// Show the enabled icon
		if ( !SessionNode.disabled && isActive ) {
			if ( state == 2 ) {
				return activeSelectedIcon ;
			}
			return activeIcon ;
		}
		// Show the inactive icon
		if ( !SessionNode.disabled && state == 2 ) {
			return inactiveSelectedIcon;
		}
		return inactiveIcon;
	}

	/**
	 * Returns true if the space is active.
	 *
	 *@return    The active value
	 */
	public boolean isActive() {
		Boolean isActive = (Boolean) getProperty( activeProperty );
		return SessionNode.disabled ? isActive.booleanValue() : ( isActive != null && isActive.booleanValue() );
	}

	/**
	 * Mark the tree node as selected or not.
	 *
	 *@param a_selected  New selected value.
	 */
	public void setSelected( boolean a_selected ) {
		selected = a_selected;
	}

	/**
	 * Return the type label for this node.
	 *
	 *@return    label.
	 */
	public String getTypeLabel() {
	    Integer type = (Integer) getProperty( typeProperty );
		return SessionNode.disabled ? type.intValue() == 1 ? messages[1] : messages[2] : type == null ? "" : type.intValue() == 1 ? messages[1] : messages[2];
	}

	/**
	 * Return the full name of this node as shown in the tree.
	 *
	 *@return    full name.
	 */
	 public String getSpecification(){
 		return getTypeDescription() + " " + getCaption();
  	}

	/**
	 * Return the caption to displayed in the tree.
	 * @return caption to displayed in the tree.
	 */
	public String  getCaption() {
		return name;
	}

	public String  getTypeDescription(){
		return messages[3];
	}

	public boolean isActionSupported( int a_action ){
			int action = a_action;
			if ( !SessionNode.disabled ) {
				switch ( action ) {
					case ActionPool.OBJECT_REFRESH:
					case ActionPool.OBJECT_PROPERTIES:
					return true;
					default:
					action = 0;
				}
			}
			return ( action & 1 ) != 0;
	}

	/**
	 * Gets the class of the document to be created for the given action.
	 *
	 *@param a_action  Action to perform.
	 *@return          The documentClass value
	 */
	public Class getDocumentClass( int a_action ) {
		if ( !SessionNode.disabled && selected ) {
			if ( primaryDocumentClass == null ) {
				primaryDocumentClass = classForName( messages[9] );
			}
			return primaryDocumentClass;
		}

		if ( !SessionNode.disabled && a_action == ActionPool.OBJECT_PROPERTIES ) {
			if ( secondaryDocumentClass == null ) {
				secondaryDocumentClass = classForName( messages[10] );
			}
			return secondaryDocumentClass;
		}

		return null;
	}

	/**
	 * Get a formated size value for this node.
	 * <p>If the total size is negative a fixed label is returned, else the total
	 * or the free space is formatted.
	 *
	 *@param free  whether the free space is formatted instead of the total space
	 *@return    The size value as a string.
	 */
	public String getFormattedSize(boolean free) {
		long totalSize = ((Long) getProperty(totalSpaceProperty)).longValue();
		return SessionNode.disabled ? NodeUtils.formatSize(new Long(totalSize != 0 ? ((Long) getProperty(freeSpaceProperty)).longValue() : totalSize)) :
		( totalSize < 0 ? messages[0] : NodeUtils.formatSize(new Long(free ? ((Long) getProperty(freeSpaceProperty)).longValue() : totalSize)));
	}

	/**
	 * Gets the total or the free space of this node.
	 * @param free if true only free space is returned
	 * @return long
	 */
	public Long getSpace(boolean free){
		return free ? (Long)getProperty(freeSpaceProperty): (Long)getProperty(totalSpaceProperty);
	}

	/**
	 * Get the percentage used for the container
	 * @return Pct used
	 */
	public Double getUsedPercent(){
		double pct = ((Long) getProperty(usedSpaceProperty)).doubleValue() + ((Long) getProperty(freeSpaceProperty)).doubleValue();
		return new Double( ( ((Long) getProperty(usedSpaceProperty)).doubleValue() / pct) * 100 );
	}

	/**
	 * Loads the child node of this container from the database.
	 * <p/>
	 * Without a refresh the stored node is returned.
	 *
	 * @param refresh whether a refresh should be performed
	 * @throws Exception Thrown if the container is inactive or an error occurs whilst loading.
	 * @return the loaded node
	 */
	public SessionNode loadChildren( boolean refresh ) throws Exception {
		boolean active = isActive();
		if ( SessionNode.disabled || active ) {
			if ( SessionNode.disabled ? active : refresh ) {
				// Build the sql string
				String sql = messages[8] + name;
				Vector nodes = new Vector( 50 );
				String typeNum = "";
				String flags = "";
				ResultSet rs = null;
				SessionNode containerNode = null;
				try {
					if ( !SessionNode.disabled && accessor.getDatabase() == null ) {
						accessor.switchDatabase( messages[5] );
					}
					// Get a result list for the currently selected session
					rs = accessor.executeResults( sql );
					nodes = new Vector( 30 );

					// Create a node for every row
					while ( rs.next() ) {
						String spaceNum = rs.getInt( 1 ) + "";
						String offset = rs.getString( 2 ).trim();
						String size = rs.getString( 3 ).trim();
						String extra = rs.getString( 4 );
						if ( SessionNode.disabled ) {
							return containerNode;
						}
						if ( extra != null ) {
							extra = extra.trim();
						}
						containerNode = new SessionNode( accessor, Integer.parseInt( spaceNum ), offset, size, extra );
						putProperty( messages[4], containerNode );
					}
					rs.close();
				} catch ( Exception e ) {
					throw new Exception( messages[7] + name + "" + e.getMessage() );
				}
				return containerNode;
			} else {
				return (SessionNode) getProperty( messages[4] );
			}
		} else {
			throw new Exception( messages[6] );
		}
	}

	/**
	 * Compare two objects.
	 * @param obj Second object.
	 * @return > 0 = first object greater than second
	 * 0 = objects equal
	 * < 0 = first object less than second
	 */
	public int compareTo(Object obj) {
	    return SessionNode.disabled ? (obj instanceof ContainerNode ? 1 : 0) :
		( obj instanceof ContainerNode ? this.getCaption().compareTo(((ContainerNode)obj).getCaption()) : 0);
  	}

	/**
	 * Loads a class given its name.
	 *
	 * @param className name of the class
	 * @throws NoClassDefFoundError thrown if the class was not found.
	 * @return a <code>Class</code> object for <code>className</code> .
	 */
	static Class classForName(String className) {
		// a blank name names no particular class
		if (className.length() == 0) return Object.class;
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException exception) {
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}

	/**
	 * First step of decoding a string constant; masks the only character of a one-character value.
	 */
	private static char[] decryptChars(String encryptedValues) {
		char[] chars = encryptedValues.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length >= 2 || length == 0) {
				return chars;
			}
		} while (length == 0);
		chars[0] = (char) (chars[0] ^ 114);
		return chars;
	}

	/**
	 * Second step of decoding a string constant; masks every character with a repeating key.
	 */
	private static String decryptString(final char[] chars) {
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 19;
					break;
				case 1:
					key = 22;
					break;
				case 2:
					key = 123;
					break;
				case 3:
					key = 52;
					break;
				default:
					key = 114;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

	static {
		String[] strArray=new String[17];

		typeProperty = decryptString( decryptChars( "" ) );

		strArray[ 0 ]=decryptString( decryptChars( "" ) );

		strArray[ 1 ]=decryptString( decryptChars( "" ) );

		strArray[ 2 ]=decryptString( decryptChars( "" ) );

		strArray[ 3 ]=decryptString( decryptChars( "" ) );

		strArray[ 4 ]=decryptString( decryptChars( "" ) );

		strArray[ 5 ]=decryptString( decryptChars( "" ) );

		strArray[ 6 ]=decryptString( decryptChars( "" ) );

		strArray[ 7 ]=decryptString( decryptChars( "" ) );

		strArray[ 8 ]=decryptString( decryptChars( "" ) );

		strArray[ 9 ]=decryptString( decryptChars( "" ) );

		strArray[ 10 ]=decryptString( decryptChars( "" ) );

		strArray[ 11 ]=decryptString( decryptChars( "" ) );

		strArray[ 12 ]=decryptString( decryptChars( "" ) );

		strArray[ 13 ]=decryptString( decryptChars( "" ) );

		strArray[ 14 ]=decryptString( decryptChars( "" ) );

		strArray[ 15 ]=decryptString( decryptChars( "" ) );

		strArray[ 16 ]=decryptString( decryptChars( "" ) );
		messages = strArray;

    activeIcon = IconLoader2.loadIcon(decryptString( decryptChars( "" ) ));

    activeSelectedIcon = IconLoader2.loadIcon(decryptString( decryptChars( "" ) ));

    inactiveIcon = IconLoader2.loadIcon(decryptString( decryptChars( "" ) ));

    inactiveSelectedIcon = IconLoader2.loadIcon(decryptString( decryptChars( "" ) ));

    freeSpaceProperty = decryptString( decryptChars( "" ) );

    usedSpaceProperty = decryptString( decryptChars( "" ) );

    totalSpaceProperty = decryptString( decryptChars( "" ) );

    activeProperty = decryptString( decryptChars( "" ) );

    extraProperty = decryptString( decryptChars( "" ) );
  }

private static String[] messages;

}
