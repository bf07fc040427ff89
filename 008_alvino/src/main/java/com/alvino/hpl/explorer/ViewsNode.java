/*
 * Group node under one Batch that lists a ModelExplorerNode for each TableDefinition in the
 * repository whose third id equals the Batch state, and it declares a five-column property table.
 * A refresh first reloads the repository items through the context connection. Its one custom
 * action opens a dialog for a new, empty TableDefinition.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.sql.SQLException;

import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellRenderer;

import com.alvino.hpl.editor.Dialogs;
import com.alvino.hpl.model.Batch;
import com.alvino.hpl.model.ModelRepository;
import com.alvino.hpl.model.TableDefinition;

public class ViewsNode extends DatabaseNode {

	static Icon closedIcon = ModuleIconLoader.getIcon(decode(""));
	static Icon openIcon = ModuleIconLoader.getIcon(decode(""));

	private Batch model;

	static String[] propertyNames = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };

	static String[] propertyLabels = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * Five renderers match the five names and labels; only the first column gets a
	 * StatusCellRenderer, built with ModelExplorerNode.defaultIcon.
	 */
	private TableCellRenderer[] cellRenderers = new TableCellRenderer[] { new StatusCellRenderer(ModelExplorerNode.defaultIcon), null, null, null, null };

	/**
	 * The single action uses code 41002, and performCustomAction checks for the same literal.
	 */
	static StudioAction[] customActions = new StudioAction[] {  
		new StudioAction(41002,decode(""),decode(""),null,ModelExplorerNode.defaultIcon,(KeyStroke)null),
	};

public ViewsNode(DatabaseContext parent,Batch model) {
	super (parent,16,decode(""));
	this.model = model;
	// Unlike TablesNode, this node does not call registerProperties and puts no hidden-columns
	// property.
	putProperty(decode(""),propertyNames);
	putProperty(decode(""),propertyLabels);
	putProperty(decode(""),cellRenderers);
}

protected void loadChildren(boolean refresh) 
{
	try {
				ModelRepository repository = parent.loadModel();
				if (refresh){
					// If the reload fails, the trace is printed and the loop goes on with the
					// items the repository already holds.
					try{
						repository.loadItems(parent.getConnection());
					}catch(SQLException exc){
						exc.printStackTrace();
					}
				}
				TableDefinition[] items = repository.getItems();
				int count = items.length;
				for (int i = 0; i < count; i++) 
				{
					TableDefinition item = items[i];
	        		// With Batch state 3, only definitions whose getId3() returns 3 become
	        		// children, and every other definition is skipped.
	        		if(item.getId3() == model.getState())
					children.add(new ModelExplorerNode(parent,model,items[i]));
				}
	} 
	catch (Exception exc) 
	{
			exc.printStackTrace();
	}
}
public Icon getIcon(int expState)
{
	if (expState == 2) return openIcon;
	return closedIcon;
}
public int performCustomAction(CustomActionEvent event)
	{					   
	  if(event.getActionCode() == 41002)
	  {
		// The dialog receives a newly created TableDefinition; any exception is printed, and the
		// action still returns 1.
		try { Dialogs.showMessage(StudioApplication.getCurrentFrame(),parent, new TableDefinition()); }catch(Exception exc){exc.printStackTrace();}
		return 1;
	  }
      else {
		return super.performCustomAction (event);
	  }
}

public StudioAction[] getCustomActions()
{
	return customActions;

}
// XOR-decodes an obfuscated string literal using a repeating five-value key
private static String decode(String s){char[] chars=s.toCharArray();int len=chars.length,i=0,key;
	// The key index is the position mod 5, so index 5 uses the first value again.
	while (i<len) {switch(i%5){case 0:key=11;break;case 1:key=67;break;case 2:key=72;break;case 3:key=60;break;default:key=70;}
chars[i]=(char)(chars[i]^key);i++;}return new String(chars);}
}
