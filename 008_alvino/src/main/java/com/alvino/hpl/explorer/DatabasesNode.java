/*
 * Top explorer node that lists one DatabaseNode2 for each Batch state held by the context's model
 * repository, and offers refresh. Children are built only when the context has a connection. A
 * refresh load first re-reads the states from that connection, while a plain load reuses the list
 * the repository already holds.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.api.explorer.CustomActionEvent;

import java.sql.Connection;
import java.util.Vector;

import javax.swing.Icon;

import com.alvino.hpl.model.Batch;
import com.alvino.ifxstudio.api.action.ActionPool;

public class DatabasesNode extends DatabaseNode {

	static Icon closedIcon = ModuleIconLoader.getIcon(decode(""));
	static Icon openIcon = ModuleIconLoader.getIcon(decode(""));

public DatabasesNode(DatabaseContext parent) {
	super (parent,2,decode(""));
}
protected void loadChildren(boolean refresh) {
	// With no connection the node gets no children and no error is shown.
	Connection db = parent.getConnection();
	if (db == null ) return;
	try {

		if (refresh){
			// Only a refresh reads the states from the database; otherwise the list from an
			// earlier load is reused.
			parent.loadModel().loadStates(db);
           	}
		Vector items = parent.loadModel().getStates();
        int count = items.size();
		// Each element is cast to Batch; if an exception stops the loop, the nodes already added
		// stay, because the catch only prints the trace.
		for (int i = 0; i < count; i++) {
			DatabaseNode2 node = new DatabaseNode2(parent,(Batch)items.get(i));
            children.add(node);
		}
	} catch (Exception exc) {
        exc.printStackTrace();

	}

}
public String getTypeDescription(){
	return decode(""); 
}
public Icon getIcon(int expState)
{
	if (expState == 2) return openIcon;
	return closedIcon;
}
public boolean isActionEnabled(int action){	
	switch(action){
		case (ActionPool.OBJECT_REFRESH):
			return true;
		default: return super.isActionEnabled(action);
	}
}

public boolean isActionSupported(int action){	
	switch(action){
		case (ActionPool.OBJECT_REFRESH):
			return true;
		default: return super.isActionSupported(action);
	}
}

public int performCustomAction(CustomActionEvent event){
	   
	  if(event.getActionCode() == ActionPool.OBJECT_REFRESH)
     {
        	// Passes the event's tree node and 0 to the explorer's refreshTree and returns 1 as
        	// handled.
        	event.getExplorer().refreshTree(event.getTreeNode(),0);
            return 1;
      }
	  else {
		return super.performCustomAction(event);
	}
}

// XOR-decodes an obfuscated string literal using a repeating five-value key
private static String decode(String s){char[] chars=s.toCharArray();int len=chars.length,i=0,key;
	while (i<len) {switch(i%5){case 0:key=7;break;case 1:key=124;break;case 2:key=16;break;case 3:key=22;break;default:key=109;}
chars[i]=(char)(chars[i]^key);i++;}return new String(chars);}
}
