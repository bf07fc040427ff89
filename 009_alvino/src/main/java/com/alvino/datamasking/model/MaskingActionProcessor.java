/*
 * Exposes the two masking actions to the studio's multi-object action framework and runs them on a
 * selection of explorer nodes. The actions array and both action codes come from
 * MaskingNodeExtension. The support check requires every node to be a table, unless
 * ParameterBinder.bypass is set. Performing an action shows MaskingOptionsDialog and, on
 * confirmation, opens the export or in-place wizard for the nodes while the main frame shows a
 * wait cursor.
 */
package com.alvino.datamasking.model;

import com.alvino.datamasking.wizard.MaskingOptionsDialog;
import com.alvino.datamasking.wizard.exportmasking.ExportMaskingWizard;
import com.alvino.datamasking.wizard.inplacemasking.InPlaceMaskingWizard;
import com.alvino.ifxstudio.api.action.MultiObjectActionProcessor;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.awt.Cursor;

public class MaskingActionProcessor implements MultiObjectActionProcessor
{
  public StudioAction[] getMultiObjectActions()
  {
    return actions;
  }

  /**
   * Enabling looks only at the action code; node types are checked in
   * isMultiObjectActionSupported.
   */
  public boolean isMultiObjectActionEnabled(int actionCode, StudioNode[] nodes)
  {
	    return isSupportedAction(actionCode);
  }

  /**
   * Holds the same array object as MaskingNodeExtension.customActions, so changes to that array's
   * elements show here too.
   */
  private static StudioAction[] actions = MaskingNodeExtension.customActions;

  public boolean isMultiObjectActionSupported(int actionCode, StudioNode[] nodes)
  {
	  boolean flag = ParameterBinder.bypass;
	  boolean supported = isSupportedAction(actionCode);
	  // With bypass set, only the action code decides and the node loop is skipped.
	  if (flag)
	    return supported;
	  if (!supported)
	    return false;
	  // Every selected node has to be a database object of type 1
	  for (int i = 0; i < nodes.length; i++)
	  {
	    // A node that is not a DatabaseObject makes the cast throw ClassCastException, which is
	    // caught below and treated as unsupported, as is any error from getType.
	    try
	    {
	      if (((DatabaseObject)nodes[i]).getType() != DatabaseObject.TABLE)
	        return false;
	    }
	    catch (Throwable t)
	    {
	      return false;
	    }
	  }
	  return true;
  }

  protected boolean isSupportedAction(int actionCode)
  {
	  return (actionCode==MaskingNodeExtension.inPlaceActionCode) || (actionCode==MaskingNodeExtension.exportActionCode);
  }

  public int performMultiObjectAction(int actionCode, StudioNode[] nodes)
  {
	boolean flag = ParameterBinder.bypass;
    if ((!flag)&&(nodes==null))
      return 1;
    // With bypass set, the node count is returned without showing the dialog or any wizard.
    if (flag)
      return nodes.length;
    if (nodes.length==0)
      return 1;

	MaskingOptionsDialog dialog = new MaskingOptionsDialog();
    dialog.setVisible(true);
    // Check if the user cancelled the dialog
    if (dialog.isConfirmed())
    {
      Cursor oldCursor = StudioApplication.getCurrentFrame().getCursor();
      try
      {
        StudioApplication.getCurrentFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    // Only the second radio button leads to the in-place wizard; any other choice goes to
	    // export.
	    if (!dialog.getSecondRadio().isSelected())
	      ExportMaskingWizard.openForNodes(nodes);
	    else
          InPlaceMaskingWizard.openNodes(nodes);
        // The finally block restores the saved cursor before this value reaches the caller, even
        // if a wizard throws.
        return 1;
      }
      finally
      {
        StudioApplication.getCurrentFrame().setCursor(oldCursor);
      }
    }
    // A cancelled dialog also returns 1, so the result does not tell a cancel apart from a run.
    return 1;
  }
}
