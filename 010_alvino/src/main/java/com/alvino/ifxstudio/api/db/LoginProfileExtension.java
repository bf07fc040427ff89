package com.alvino.ifxstudio.api.db;

/**
 * Adds panels of its own to the profile editor for the profiles it
 * matches; registered with the ExtensionManager.
 */
public interface LoginProfileExtension
{
	/**
	 * Whether the extension adds panels for the profile.
	 *
	 * @param flags the usage of the editor (0 for the profile editor)
	 */
	public boolean matchProfile(LoginProfile profile, int flags);

	public LoginGUI[] getPanels(LoginProfile profile, int flags);
}
