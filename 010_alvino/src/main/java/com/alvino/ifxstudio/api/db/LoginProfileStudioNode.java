package com.alvino.ifxstudio.api.db;

import com.alvino.ifxstudio.api.explorer.StudioNode;

/**
 * The explorer node that stands for a login profile; its driver makes it
 * ({@link DatabaseDriver#getStudioNode}).
 */
public interface LoginProfileStudioNode extends StudioNode
{
	public LoginProfile getLoginProfile();
}
