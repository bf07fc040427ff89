package com.alvino.ifxstudio.login.panel;

/**
 * Switch of the original build that selects the plain code path of the
 * profile panel (false).
 */
class PanelState
{
	static boolean flag = false;
}
