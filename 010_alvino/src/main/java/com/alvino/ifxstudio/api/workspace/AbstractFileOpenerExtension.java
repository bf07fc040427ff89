/*
 * Base file opener that recognises files by a fixed list of extensions and supplies a description
 * and icons, so a subclass only has to implement open(File).
 */
package com.alvino.ifxstudio.api.workspace;

import com.alvino.ifxstudio.api.db.LoginProfile;

import java.io.File;

import javax.swing.Icon;

public abstract class AbstractFileOpenerExtension implements
		FileOpenerExtension {
	Icon smallIcon;
	Icon largeIcon;
	String description;
	String fileExtensions[];

	public AbstractFileOpenerExtension(Icon smallIcon, Icon largeIcon,
			String description, String fileExtensions[]) {
		this.smallIcon = smallIcon;
		this.largeIcon = largeIcon;
		this.description = description;
		this.fileExtensions = fileExtensions;
	}

	/**
	 * Takes the text after the last dot of the absolute path and compares it with each listed
	 * extension, ignoring case. For example, "/tmp/q.SQL" matches {"sql"}, while "/tmp/q." and a
	 * path with no dot give false. A null list matches nothing.
	 */
	public boolean isSupported(File f) {
		if (fileExtensions == null)
			return false;
		String extension = f.getAbsolutePath();
		int p = extension.lastIndexOf(".");
		if (p <= -1 || (p + 1) >= extension.length())
			return false;
		extension = extension.substring(p + 1);
		for (int i = 0; i < fileExtensions.length; i++) {
			if (extension.equalsIgnoreCase(fileExtensions[i]))
				return true;
		}
		return false;
	}

	public abstract boolean open(File f);

	/**
	 * The login profile is ignored and the call goes to open(File).
	 */
	public boolean open(File f, LoginProfile prof) {
		return open(f);
	}

	public String getDescription() {
		return description;
	}

	public Icon getIcon(int sizeType) {
		// size type 2 requests the large icon
		if (sizeType == 2 && largeIcon != null)
			return largeIcon;
		// Any other size, or a missing large icon, falls back to the small icon, which may itself
		// be null.
		return smallIcon;
	}
}
