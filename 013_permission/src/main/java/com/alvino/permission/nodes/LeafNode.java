/*
 * Childless explorer node of type 0 that supports and enables only action 132. Its two icons are
 * loaded for each instance when it is created; getIcon() passes 0, which selects altIcon, and kind
 * 2 selects icon. The one-argument constructor supplies an empty code and a fixed name.
 */
package com.alvino.permission.nodes;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.permission.ModuleIconLoader;

import javax.swing.Icon;

public class LeafNode 
extends ExplorerNode {
	/**
	 * Instance fields, so every LeafNode loads both icons again when it is created.
	 */
	private Icon icon = ModuleIconLoader.loadIcon(decodeString(""));
	private Icon altIcon = ModuleIconLoader.loadIcon(decodeString(""));

	public LeafNode(DatabaseAccessor accessor, String code, String name){
	    super(accessor, code, name);
	}
	
	public LeafNode(DatabaseAccessor accessor){
		this(accessor, "",decodeString(""));
	}

	public String getTypeDescription(){
		String local = "";
		return decodeString(local);
	}
	public int getType(){
		return 0;
	}
	public String getKind(){
		String local = "";
		return decodeString(local);
	}

	public Icon getIcon(){
		return getIcon(0);
	}

	public Icon getIcon(int kind){
		// Opposite of DatabaseNode: kind 2 gives icon, and every other kind gives altIcon.
		return kind==2 ?icon:altIcon;
	}

	public String getSpecification() {
		String local = "";
		return decodeString(local);
	}

	public boolean allowsChildren(){
		return false;
	}

    private static Class documentClass;
	public Class getDocumentClass(int action){
	  // Cached in a static field on the first call, so the action argument never changes the
	  // result.
	  return documentClass!=null?documentClass:(documentClass=loadClass(decodeString("")));
	}
	public boolean isActionSupported(int action){
		switch(action){
		  case 132:
		    return true;
		  default:
		    return false;
		  }
	  }
	  
	  /**
	   * Enabled exactly where supported: only action 132.
	   */
	  public boolean isActionEnabled(int action){
		switch(action){
		  case 132:
		    return true;
		  default:
		    return false;
		  }
	  }
	
	/**
	 * Blank names map to Object; an unresolvable name becomes a NoClassDefFoundError carrying the
	 * original message.
	 */
	static Class loadClass(String name) {
		// a blank name names no particular class
		if (name.length() == 0) return Object.class;
	    try {
	      return Class.forName(name);
	    } catch (ClassNotFoundException ex) {
	      throw new NoClassDefFoundError(ex.getMessage());
	    }
	}
private static String decodeString(String xyz){ 
 
 char chars[]=xyz.toCharArray();
 int q=chars.length;
 int i=0;
 // each character is XORed with a key that repeats every five positions
 while (i<q) {
  int key;
  switch (i%5) {
   case 0: key=4; break;
   case 1: key=42; break;
   case 2: key=93; break;
   case 3: key=30; break;
   default: key=18; break;
  }
  chars[i]=(char)(chars[i]^key);
  i++;
 }
 return new String(chars);
 }
}
