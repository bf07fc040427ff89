package com.alvino.projectfolders.gui;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.config.StringParameter;

/**
 * Where the project folders are saved: a file in the user's data folder.
 */
public class ProjectFolderSettings {
	private static final String SECTION = ProjectFolderSettings.class.getName();
	public static final StringParameter SETTINGS_DIRECTORY = new StringParameter(1, SECTION, String.valueOf(1),
			Folders.get(Folders.USERDATA_ROOT).getAbsolutePath());
	public static final StringParameter SETTINGS_FILE_NAME = new StringParameter(2, SECTION, String.valueOf(2),
			"projectfolders.xml");
}
