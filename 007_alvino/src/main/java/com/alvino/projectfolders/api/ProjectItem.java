package com.alvino.projectfolders.api;

import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.explorer.StudioNode;

/**
 * An explorer node that shows a project element.
 */
public interface ProjectItem extends StudioNode, CustomProjectListener {
	ProjectElement getProject();

	LoginProfile getLoginProfile();
}
