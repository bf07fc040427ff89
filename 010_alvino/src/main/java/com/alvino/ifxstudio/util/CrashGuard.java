package com.alvino.ifxstudio.util;

import com.alvino.ifxstudio.AppPaths;

import java.io.File;
import java.io.IOException;

/**
 * Marks an operation that may crash the virtual machine, such as opening a
 * native file chooser: a marker file stands while it runs. A marker found
 * at the next start tells that the operation crashed.
 */
public class CrashGuard
{
	private File marker;

	private CrashGuard(File marker)
	{
		this.marker = marker;
	}

	/**
	 * The marker file of the named operation, beside the studio's home.
	 */
	public static File resolveFileName(String name)
	{
		File home = new File(AppPaths.getHomePath()).getAbsoluteFile();
		return new File(home.getParentFile(), name + ".crash");
	}

	/**
	 * Sets the marker of the named operation.
	 */
	public static CrashGuard create(String name)
	{
		File marker = resolveFileName(name);
		try
		{
			marker.createNewFile();
		}
		catch (IOException e)
		{
			// without a marker the crash goes unnoticed, the operation runs all the same
		}
		return new CrashGuard(marker);
	}

	/**
	 * Removes the marker: the operation ended.
	 */
	public void release()
	{
		marker.delete();
	}
}
