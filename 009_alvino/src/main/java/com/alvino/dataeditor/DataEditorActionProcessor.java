/*
 * Decides whether two studio actions apply to a selection of explorer nodes and opens the data
 * manager wizard for them. One shared instance is reached through INSTANCE because the constructor
 * is private. Support depends on the action code and on each node's database type, while
 * enablement depends on the code alone.
 */
package com.alvino.dataeditor;

import com.alvino.datamanager.wizard.DataManagerWindow;
import com.alvino.ifxstudio.api.action.MultiObjectActionProcessor;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;

public class DataEditorActionProcessor implements MultiObjectActionProcessor {

  private DataEditorActionProcessor() {
  }
  private static StudioAction firstAction, secondAction;
  private static StudioAction[] actions;

  static {
    firstAction = DatabaseNodeExtension.EDIT_ACTION;
    secondAction = DatabaseNodeExtension.VIEW_ACTION;
    // The second action is placed first in the returned array.
    actions = new StudioAction[] { secondAction, firstAction };
  }

  public StudioAction[] getMultiObjectActions() {
    return actions;
  }


  // Supported only when every node is a database object of type 1, 4 or 12
  public boolean isMultiObjectActionSupported(int studioActionCode, StudioNode studioObject[]) {
    if(studioActionCode != firstAction.getCode() && studioActionCode != secondAction.getCode())
      return false;
    boolean aflag = true;
    // An empty node array skips this loop and yields true; a null array throws
    // NullPointerException here, outside the try.
    for(int i = 0, j = studioObject.length; i < j; i++) {
      try {
        switch(((DatabaseObject) studioObject[i]).getType()) {
          case DatabaseObject.TABLE:
          case DatabaseObject.VIEW:
          case DatabaseObject.SYNONYM:
            break;
          default:
            return false;
        }
      } catch(Throwable throwable) {
        return false;
      }
    }
    return aflag;
  }

  public boolean isMultiObjectActionEnabled(int studioActionCode, StudioNode studioNodes[]) {
    return studioActionCode == firstAction.getCode() || studioActionCode == secondAction.getCode();
  }


  public int performMultiObjectAction(int studioActionCode, StudioNode studioNodes[]) {
    // The first action opens the wizard in mode 2 and the second in mode 1; any other code opens
    // nothing, and 1 is returned in every case.
    if(studioActionCode == firstAction.getCode())
      DataManagerWindow.openWizardForNodes(2, studioNodes);
    else
      if(studioActionCode == secondAction.getCode())
        DataManagerWindow.openWizardForNodes(1, studioNodes);
    return 1;
  }

  static final MultiObjectActionProcessor INSTANCE = new DataEditorActionProcessor();
}
