package com.alvino.ifxstudio.api.action;

import com.alvino.ifxstudio.api.explorer.StudioNode;

/**
 * Provides actions that work on several selected explorer nodes at once;
 * registered with {@link ActionPool#addMultiObjectActionProcessor}.
 */
public interface MultiObjectActionProcessor
{
	public StudioAction[] getMultiObjectActions();

	public boolean isMultiObjectActionSupported(int actionCode, StudioNode[] nodes);

	public boolean isMultiObjectActionEnabled(int actionCode, StudioNode[] nodes);

	/**
	 * Performs the action and returns its result code, as
	 * {@link com.alvino.ifxstudio.api.explorer.StudioNode#performCustomAction} does.
	 */
	public int performMultiObjectAction(int actionCode, StudioNode[] nodes);
}
