package com.alvino.servermanager.nodes;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.servermanager.IconLoader2;
import com.alvino.servermanager.ResourceUtil;
import com.alvino.servermanager.utils.ObjectDefinition;

import javax.swing.Icon;

public class ConnectionObjectNode extends BasicDatabaseObject  {
    ObjectDefinition info = null;

    static Icon folderIcon=IconLoader2.loadIcon( decryptString( decryptChars( "" ) ));

	static Icon selectedFolderIcon=IconLoader2.loadIcon( decryptString( decryptChars( "" ) ));

	/**
	 * Create a new ConnectionObjectNode node.
	 *
	 *@param documentAccessor  Accessor for extra information
	 *@param a_info document information
	 */
	public ConnectionObjectNode( DatabaseAccessor documentAccessor, ObjectDefinition a_info) {
		super( documentAccessor,"",a_info.getName());
        info = a_info;
        putProperty( messages[5], messages[7] + accessor.getSession().getServerName() + messages[4] + accessor.getSession().getLoginParameters().getParameterValue( messages[3] ));
        putProperty( messages[6], messages[2] + documentAccessor.getSession().getServerName());
	}

	/**
	 * Return the full name of this object.
	 *
	 *@return    full name.
	 */
	public String getSpecification() {
		return messages[0] + name;
	}

	/**
	 * Return the name to displayed in the tree.
	 *
	 *@return    name to displayed in the tree.
	 */
	public String getCaption() {
		return name;
	}

    public String getTypeDescription() {
        return info.getTypeDescription();
    }

	public Icon getIcon( int state ) {
		return  state == 2  ?  selectedFolderIcon : folderIcon;
	}

    /**
     * @return Returns the info.
     */
    public ObjectDefinition getDefinition() {
        return info;
    }

    public boolean isActionSupported( int action ){
    	int supported = action;
    	if ( !SessionNode.disabled ) {
    		switch ( supported ) {
    			case ActionPool.OBJECT_REFRESH:
    			case ActionPool.OBJECT_PROPERTIES:
    			return true;
    			default:
    			supported = 0;
    		}
    	}
    	return ( supported & 1 ) != 0;
    }

    public Class getDocumentClass( int action ) {
    	if ( action == ActionPool.OBJECT_PROPERTIES ){
    		return  SessionNode.disabled ? documentClass : documentClass != null ? documentClass : ( documentClass = classForName( messages[1] ) );
    	}
    	return null;
    }

static Class documentClass ;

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
		chars[0] = (char) (chars[0] ^ 88);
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
					key = 97;
					break;
				case 1:
					key = 60;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 35;
					break;
				default:
					key = 88;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

private static String[] messages = { decryptString( decryptChars( "" ) ), decryptString( decryptChars( "" ) ), decryptString( decryptChars( "" ) ), decryptString( decryptChars( "" ) ), decryptString( decryptChars( "" ) ), decryptString( decryptChars( "" ) ), decryptString( decryptChars( "" ) ), decryptString( decryptChars( "" ) ) };

}
