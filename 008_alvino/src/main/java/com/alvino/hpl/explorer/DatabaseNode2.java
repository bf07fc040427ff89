/*
 * Shows one Batch as an explorer node whose children are five group nodes, all built over the same
 * context and Batch. Dropping deletes the Batch through the parent's connection and then refreshes
 * the explorers. Connect and open both build a wizard context for every child of the tables group
 * and pass them together to ConnectionWizard. The tables group is kept in a field so these actions
 * can reach its children, and childNodes loads this node's children first while that field is
 * still unset.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.sql.SQLException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import com.alvino.ifxstudio.dbtools.ConfigRow;
import com.alvino.hpl.model.Batch;
import com.alvino.hpl.wizard.ConnectionWizard;
import com.alvino.ifxstudio.api.action.ActionPool;

public class DatabaseNode2 extends DatabaseNode 
{
	/**
	 * Handled only by this node; it has the same value, 494500, as TablesNode.ACTION_OPEN.
	 */
	public static final int ACTION_CONNECT = 494500;
	
	static Icon closedIcon = ModuleIconLoader.getIcon(decode(""));
	static Icon openIcon = ModuleIconLoader.getIcon(decode(""));
	public static Icon rootIcon = IconLoader.getIcon(decode(""));
	
	/**
	 * The single custom action uses rootIcon, which is declared above, so static initialisation
	 * sets it before this array is built.
	 */
	static StudioAction[] customActions = new StudioAction[] {  
		new StudioAction(ACTION_CONNECT,decode(""),decode(""),null,rootIcon,(KeyStroke)null),
	};
	
	Batch model;
	/**
	 * Stays null until loadChildren runs; childNodes checks it to decide whether to load children
	 * first.
	 */
	TablesNode tablesNode;

DatabaseNode2(DatabaseContext parent,Batch model)
{
	super (parent,0,model.getLabel());
	putProperty(decode(""),Boolean.TRUE);
	
	this.model = model;

}

/**
 * Builds the five fixed group nodes without reading the database and ignores the refresh flag; the
 * tables group is also kept in tablesNode for the wizard actions.
 */
protected void loadChildren(boolean refesh)
{
					tablesNode = new TablesNode(parent,model);
                   	children.add(tablesNode);
					children.add(new DatabaseGroupNode(parent,model));
					children.add(new ObjectListNode(parent,model));
					children.add(new ViewsNode(parent,model));
					children.add(new ItemGroupNode(parent,model));
}
public Icon getIcon(int expState){
	// Expansion state 2 selects the open icon, and any other value shows the closed one.
	if (expState == 2) return openIcon;
	return closedIcon;
}

public StudioAction[] getCustomActions(){	
	return customActions;
}

public boolean isActionSupported(int action){	
	switch(action){
		case (ActionPool.OBJECT_DROP):
		case (ActionPool.OBJECT_OPEN):
		case (ACTION_CONNECT):
			return true;
		default: return super.isActionSupported(action);
	}
}

public boolean isActionEnabled(int action){	
	switch(action){
		case (ActionPool.OBJECT_DROP):
			// Drop is enabled only when the Batch state is non-zero, so a Batch in state 0 cannot
			// be dropped.
			return model.getState() != 0;
		case (ActionPool.OBJECT_OPEN):
		case (ACTION_CONNECT):
			return true;
		default: return super.isActionEnabled(action);
	}
}

public int performCustomAction(CustomActionEvent event){
	   
	    if(event.getActionCode() == ActionPool.OBJECT_DROP){
		try{
			// The refresh sits inside the same try, so it runs only if the delete succeeds; on
			// SQLException the trace is printed and the action still returns 1.
			model.delete(parent.getConnection());			
			ExplorerTreeUtil.refreshExplorers(parent,-1);
		}
		catch(SQLException exc){
			exc.printStackTrace();
		}
		return 1;
	  }
	    else if(event.getActionCode() == ACTION_CONNECT){

            	try {
                	Vector ctx = new Vector();
                	TableExplorerNode node = null;
                	StudioNode[] items = childNodes();
                	if (items == null || items.length == 0) {
                    	NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(),
                            				decode(""));
                    	return 1;
                	}
					// Every child of the tables group is cast to TableExplorerNode; checked models
					// get a new wizard context and unchecked ones an edit context, both with the
					// flags true, false, true.
					for (int i = 0; i < items.length; i++) {
						node = (TableExplorerNode)items[i];
						ConfigRow vars = null;
						if (node.model.isChecked()){
							vars = TableExplorerNode.createWizardContext(parent,node.model,true,false,true);
						}
						else{
							vars = TableExplorerNode.createWizardContextForEdit(parent,node.model,true,false,true);
						}
						// Each context is marked not dirty before it is handed to the wizard.
						vars.setDirty(false);
						ctx.add(vars);
					}
					
					// After the loop node holds the last child, so the last model's kind alone
					// picks mode 1 or 2; connect passes true, false where OBJECT_OPEN passes
					// false, true.
					ConnectionWizard.openForModels(node.model.isKindOne()?1:2,(ConfigRow[])ctx.toArray(new ConfigRow[0]),true,false);
        		
        }
        catch (SQLException ex){
				ex.printStackTrace();
				NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(),
                            				decode("") + ex.getMessage()); //$NON-NLS-1$
		  }
		  return 1;

	  }
	  else if(event.getActionCode() == ActionPool.OBJECT_OPEN)
        {
        	try {
                	Vector ctx = new Vector();
                	TableExplorerNode node = null;
                	StudioNode[] items = childNodes();
                	// Unlike connect, an empty tables group returns 1 here without showing a
                	// dialog.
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
					
					ConnectionWizard.openForModels(node.model.isKindOne()?1:2,(ConfigRow[])ctx.toArray(new ConfigRow[0]),false,true);
        }
        catch (Exception ex){
				// This catches any Exception, wider than connect's SQLException, so a failed cast
				// also ends in the error dialog.
				ex.printStackTrace();
				NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(),
                            				decode("") + ex.getMessage()); //$NON-NLS-1$
		  }

		  return 1;
        }
	  else {
		return super.performCustomAction(event);
	  }
}

/**
 * Returns the children of the tables group, not of this node; getChildren(false) is called first
 * so that loadChildren, the only place tablesNode is assigned, can set it.
 */
private StudioNode[] childNodes()
{
	if (tablesNode == null){
		getChildren(false);
	}

	return tablesNode.getChildren(false);
}

// XOR-decodes an obfuscated string literal using a repeating five-value key
private static String decode(String s){char[] chars=s.toCharArray();int len=chars.length,i=0,key;
	// The key index is the position mod 5, so index 7 uses the third value; XOR with the same key
	// restores the input, and only the copied char array is changed.
	while (i<len) {switch(i%5){case 0:key=59;break;case 1:key=69;break;case 2:key=119;break;case 3:key=93;break;default:key=53;}
chars[i]=(char)(chars[i]^key);i++;}return new String(chars);}
}
