package com.alvino.permission;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PropertyPanelExtension;
import com.alvino.ifxstudio.api.workspace.StudioObjectFactory;

/**
 * PermissionPanelExtension.java
 *
 * Property panel extension supplying the permission document for database objects.
 *
 */
class PermissionPanelExtension implements PropertyPanelExtension {


	private static Class[] documentClasses = {loadClass(decodeString(""))};

	public boolean matchNode(StudioNode node){
		DatabaseObject tableObj = null;

		try{
			tableObj = (DatabaseObject) node;
		}catch(Exception e){
			return false;
		}

		switch(tableObj.getType()){
			case 2: // fall in
			case 12: return true;
		}

		return false;
	}

	/**
	* Returns the Default Document Class for this object
	*
	*@return	Document class
	*/
	public Class getDefaultDocument(StudioNode node){
		DatabaseObject tableObj = null;

		try{
			tableObj = (DatabaseObject) node;
		}catch(Exception e){
			return null;
		}

		switch(tableObj.getType()){
			case 2: // fall in
			case 4:
			case 12:
				int docType = 701;
				return StudioObjectFactory.getDocumentClass(docType);
		}
		return null;
	}

	/**
	* Returns a list of supported document classes for this node
	*
	*@return	Document classes
	*/
	public Class[] getDocumentClasses(StudioNode node){
		return documentClasses;
	}

	public int getContainerType(){ return 0; }


	/**
	* Loads the class (helper method).
	*
	*@param	name	Name of the class to load
	*@return	The Class (if found)
	*/
	static Class loadClass(String name){
		// a blank name names no particular class
		if (name.length() == 0) return Object.class;
        try{
       		return Class.forName(name);
       	}catch(ClassNotFoundException ex){
       		throw new NoClassDefFoundError(ex.getMessage());
       	}
    }
    
    // XOR-decodes a string constant.
    private static String  decodeString(String v) {
		
		char k[] = v.toCharArray();
		int c = k.length;
		int i = 0;
		while (i < c){
			int key;
			switch(i % 5){
				case 0: key = 36; break;
				case 1: key = 105; break;
				case 2: key = 27; break;
				case 3: key = 123; break;
				default: key = 65; break;
			}
			k[i] = (char)(k[i] ^ key);
			i++;
		}
		   
		return new String(k);
		
		}
}
