package com.alvino.versioncontrol;

import com.alvino.ifxstudio.api.config.AbstractParameterGroup;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.StringParameter;

/**
 * The settings of version control: the folder of the local repository; empty for the default one.
 */
public class VersionControlSettings extends AbstractParameterGroup {

	public static final StringParameter repositoryFolder = new StringParameter("", "", "", "");

	public String getName() {
		return "";
	}

	public ConfigurationParameter[] getItems() {
		return new ConfigurationParameter[] { repositoryFolder };
	}
}
