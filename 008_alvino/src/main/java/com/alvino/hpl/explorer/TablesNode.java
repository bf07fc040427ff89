/*
 * Group node under one Batch that lists a TableExplorerNode for each stored entry of that Batch
 * and declares a seven-column property table for those children. Every load re-reads the entries
 * through the context connection and refreshes each entry's page before wrapping it in a node. The
 * two open actions build one wizard context per child and pass them all to ConnectionWizard.
 * Create and drop each start a new wizard, in mode 2 and mode 1.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellRenderer;

import com.alvino.ifxstudio.dbtools.ConfigRow;
import com.alvino.hpl.model.Batch;
import com.alvino.hpl.model.StoredItem;
import com.alvino.hpl.wizard.ConnectionWizard;
import com.alvino.ifxstudio.api.action.ActionPool;

public class TablesNode extends DatabaseNode {

	static Icon closedIcon = ModuleIconLoader.getIcon(decode(""));
	static Icon openIcon = ModuleIconLoader.getIcon(decode(""));

	/**
	 * Names, labels and renderers line up by index with seven entries each; only the first column
	 * gets a StatusCellRenderer, and the others are null.
	 */
	static String[] propertyNames = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	static String[] propertyLabels = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	private TableCellRenderer[] cellRenderers = new TableCellRenderer[] { new StatusCellRenderer(), null, null, null, null, null, null };

	/**
	 * Empty, so no column index is listed as hidden.
	 */
	private int[] hiddenColumns = new int[] {};

	public static final int ACTION_CREATE = 494502;

	public static final int ACTION_DROP = 494503;
	
	public static final int ACTION_OPEN = 494500;

	static Icon dropIcon = ModuleIconLoader.getIcon(decode(""));
	static Icon createIcon = ModuleIconLoader.getIcon(decode(""));
	public static Icon openActionIcon = IconLoader.getIcon(decode(""));
	/**
	 * Array order is the order in which the three custom actions are offered; the icons they use
	 * are declared above, so they are set first.
	 */
	static StudioAction[] customActions = new StudioAction[] {  
		new StudioAction(ACTION_OPEN,decode(""),decode(""),null,openActionIcon,(KeyStroke)null),
		new StudioAction(ACTION_CREATE,decode(""),decode(""),decode(""),createIcon,(KeyStroke)null),
		new StudioAction(ACTION_DROP,decode(""),decode(""),decode(""),dropIcon,(KeyStroke)null),
	};

	Batch model;

	public TablesNode(DatabaseContext parent,Batch model) {
	super (parent,1, decode(""));
	// Properties are registered before the four property values are put on the node.
	registerProperties();
	putProperty(decode(""),propertyNames);
	putProperty(decode(""),propertyLabels);
	putProperty(decode(""),cellRenderers);
	putProperty(decode(""),hiddenColumns);
	this.model = model;
	
}
protected void loadChildren(boolean refresh) {
	// With no connection there are no children; the refresh flag is never read, so every load goes
	// to the database.
	Connection db = parent.getConnection();
	if (db == null ){
		return;
	}
	try {

		model.loadEntries(db);
		Vector items = model.getEntries();
        int count = items.size();
		for (int i = 0; i < count; i++) {
			StoredItem item =(StoredItem)items.get(i);
			// Each entry's page is refreshed through the context model before its node is created;
			// an exception stops the loop, keeps the nodes already added and only prints the
			// trace.
			parent.getModel().refreshPage(db,item);
			TableExplorerNode node = new TableExplorerNode(parent,model,item);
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
		case (ActionPool.OBJECT_OPEN):
		case (ACTION_OPEN):
		case (ACTION_CREATE):
		case (ACTION_DROP):
			return true;
		default: return super.isActionEnabled(action);
	}
}

public boolean isActionSupported(int action){	
	switch(action){
		case (ActionPool.OBJECT_REFRESH):
		case (ACTION_OPEN):
		case (ActionPool.OBJECT_OPEN):
			return true;
		default: return super.isActionSupported(action);
	}
}

public int performCustomAction(CustomActionEvent event){
	    if(event.getActionCode() == ACTION_OPEN){
            	try {
                	Vector ctx = new Vector();
                	TableExplorerNode node = null;
                	// Reads this node's own children; an empty or null result returns 1 without a
                	// dialog.
                	StudioNode[] items = getChildren(false);
                	if (items == null || items.length == 0) {
                    	return 1;
                	}

					for (int i = 0; i < items.length; i++) {
						node = (TableExplorerNode)items[i];
						ConfigRow vars = null;
						if (node.model.isChecked()){
							vars = TableExplorerNode.createWizardContext(parent,node.model,true,false,true);
						}
						else{
							vars = TableExplorerNode.createWizardContextForEdit(parent,node.model,true,false,true);
						}
						vars.setDirty(false);
						ctx.add(vars);
					}
					
					// The last child's model kind picks mode 1 or 2 for every context, with the
					// same true, false flags as DatabaseNode2's connect.
					ConnectionWizard.openForModels(node.model.isKindOne()?1:2,(ConfigRow[])ctx.toArray(new ConfigRow[0]),true,false);
        }
        catch (SQLException ex){
				ex.printStackTrace();
				NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(),
                            				decode("") + ex.getMessage()); //$NON-NLS-1$
		  }
		  return 1;

	    }
	    else  if(event.getActionCode() == ACTION_CREATE){
				// Create opens a new wizard in mode 2 and drop one in mode 1; neither reads the
				// children or the connection.
				ConnectionWizard.openNew(2);
				return 1;  	  
	  }
	  else  if(event.getActionCode() == ACTION_DROP){
				ConnectionWizard.openNew(1);
				return 1;  	  
        }
	  else if(event.getActionCode() == ActionPool.OBJECT_OPEN)
        {
            try {
                	Vector ctx = new Vector();
                	TableExplorerNode node = null;
                	StudioNode[] items = getChildren(false);
                	// Here an empty list shows an error dialog, the reverse of ACTION_OPEN's
                	// silent return.
                	if (items == null || items.length == 0) {
                    	NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(),
                            				decode(""));
                    	return 1;
                	}

					for (int i = 0; i < items.length; i++) {
						node = (TableExplorerNode)items[i];
						ConfigRow vars = null;
						if (node.model.isChecked()){
							vars = TableExplorerNode.createWizardContext(parent,node.model,true,false,true);
						}
						else{
							vars = TableExplorerNode.createWizardContextForEdit(parent,node.model,true,false,true);
						}
						vars.setDirty(false);
						ctx.add(vars);
					}
					
					ConnectionWizard.openForModels(node.model.isKindOne()?1:2,(ConfigRow[])ctx.toArray(new ConfigRow[0]),false,true);
        }
        catch (Exception ex){
				// Any Exception, including a ClassCastException from a child that is not a
				// TableExplorerNode, is printed and shown with its message.
				ex.printStackTrace();
				NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(),
                            				decode("") + ex.getMessage()); //$NON-NLS-1$
		  }

		  return 1;
        }
	 else  if(event.getActionCode() == ActionPool.OBJECT_REFRESH)
     {
        	// Passes the event's tree node and 0 to the explorer's refreshTree and returns 1.
        	event.getExplorer().refreshTree(event.getTreeNode(),0);
            return 1;
      }
	  else {
		return super.performCustomAction(event);
	}
}

public StudioAction[] getCustomActions(){
	return customActions;
}
// XOR-decodes an obfuscated string literal using a repeating five-value key
private static String decode(String s){char[] chars=s.toCharArray();int len=chars.length,i=0,key;
	// The key index is the position mod 5, and XOR with the same key restores the input.
	while (i<len) {switch(i%5){case 0:key=105;break;case 1:key=72;break;case 2:key=35;break;case 3:key=13;break;default:key=27;}
chars[i]=(char)(chars[i]^key);i++;}return new String(chars);}
}
