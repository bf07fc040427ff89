/*
 * Exposes the data editor's open action as a multi-object action that opens the data wizard for
 * the selected nodes. The action is supported only when every node is a table, view or synonym,
 * and it is enabled whenever the code matches.
 */
package com.alvino.testdatagen;

import com.alvino.dataeditor.DataEditorNodeExtension;
import com.alvino.ifxstudio.api.action.MultiObjectActionProcessor;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.testdatagen.wizard.DataWizardDocument;

public class TestDataActionProcessor
    implements MultiObjectActionProcessor
{
	private static StudioAction generateAction = DataEditorNodeExtension.openDataEditorAction;

	private static StudioAction[] actions =
	{
		generateAction
	};

	public StudioAction[] getMultiObjectActions() 
	{
		return actions;
	}
    
	public boolean isMultiObjectActionSupported(int action, StudioNode[] nodes) 
	{
		if (action == generateAction.getCode())
		{
			for (int i=0, cnt =nodes.length;i<cnt;i++)
			{
				try
				{
					// only these object types are supported
					switch (((DatabaseObject)nodes[i]).getType())
					{
					case DatabaseObject.TABLE:
					case DatabaseObject.VIEW:
					case DatabaseObject.SYNONYM:
						continue;
					default:
						return false;
					}
				}
				catch (Throwable t)
				{
					// A node that is not a DatabaseObject fails the cast and lands here, which
					// rejects the whole selection.
					return false;
				}
			}
			// Also reached for an empty selection.
			return true;
		}

		return false;
	}

	public boolean isMultiObjectActionEnabled(int action, StudioNode[] nodes) 
	{
		return action == generateAction.getCode();
	}

	public int performMultiObjectAction(int action, StudioNode[] nodes) 
    {
		if (action == generateAction.getCode())
		{
			DataWizardDocument.openNodes(nodes);
		}

		// Returns 1 whether or not the action matched.
		return 1;
    }
}
