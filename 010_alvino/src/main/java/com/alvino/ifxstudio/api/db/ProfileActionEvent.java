package com.alvino.ifxstudio.api.db;

/**
 * Tells the {@link ProfileManagerListener}s what happened to the login
 * profiles or their groups. The action codes: 1011 profile added, 1012
 * profile removed, 1013 group deleted, 1014 group added, 1015 and 1018
 * profile modified, 1016 profiles imported, 1019 group renamed.
 */
public class ProfileActionEvent
{
	private int actionCode;

	private LoginProfile[] profiles;

	private String profileGroup;

	private String newProfileGroup;

	public ProfileActionEvent(int actionCode, LoginProfile profile)
	{
		this(actionCode, new LoginProfile[] { profile });
	}

	public ProfileActionEvent(int actionCode, LoginProfile[] profiles)
	{
		this.actionCode = actionCode;
		this.profiles = profiles;
	}

	/**
	 * A modified profile: the profile as it was and as it is now.
	 */
	public ProfileActionEvent(int actionCode, LoginProfile original, LoginProfile modified)
	{
		this(actionCode, new LoginProfile[] { original, modified });
	}

	/**
	 * A group renamed from the old name to the new one, or added.
	 */
	public ProfileActionEvent(int actionCode, String profileGroup, String newProfileGroup)
	{
		this.actionCode = actionCode;
		this.profileGroup = profileGroup;
		this.newProfileGroup = newProfileGroup;
	}

	/**
	 * A group deleted, with the profiles it held.
	 */
	public ProfileActionEvent(int actionCode, String profileGroup, LoginProfile[] profiles)
	{
		this.actionCode = actionCode;
		this.profileGroup = profileGroup;
		this.profiles = profiles;
	}

	public int getActionCode()
	{
		return actionCode;
	}

	public LoginProfile[] getLoginProfiles()
	{
		return profiles;
	}

	public LoginProfile getLoginProfile()
	{
		return profiles != null && profiles.length > 0 ? profiles[0] : null;
	}

	public LoginProfile getOriginalLoginProfile()
	{
		return getLoginProfile();
	}

	public LoginProfile getModifiedLoginProfile()
	{
		return profiles != null && profiles.length > 1 ? profiles[1] : null;
	}

	public String getProfileGroup()
	{
		return profileGroup;
	}

	public String getNewProfileGroup()
	{
		return newProfileGroup;
	}
}
