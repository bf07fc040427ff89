package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.action.StudioActionContainer;
import com.alvino.ifxstudio.util.ToolButton;

/**
 * A button of an {@link ActionToolBar}: shows the icon and tool tip of its action and hands the
 * action to the listeners that ask the button for it.
 */
class ActionButton extends ToolButton implements StudioActionContainer
{
  private final StudioAction action;

  ActionButton(ActionToolBar toolBar, StudioAction action)
  {
    this.action = action;
    setIcon(action.getIcon());
    setToolTipText(action.getToolTipText());
  }

  public StudioAction getStudioAction()
  {
    return action;
  }
}
