/*
 * Finds sample files by name suffix and hands a random one to a column. stageTestData copies them
 * from the module folder into a subfolder of the studio stage area, skipping the work when that
 * folder exists; initialize later scans the staged copy. pickFileFor chooses from one of two lists
 * by the column's type name, so initialize must run first to set the lists and the Random. reset
 * clears all three, so the next initialize rescans.
 */
package com.alvino.testdatagen;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

public class TestDataFiles
{
	private static final String PREFIX = "";
	private static final String SUFFIX = "";
	private static final String SUBDIR = "";
	
	static Vector stageFiles = null;
	static Vector dataFiles = null;
	
	static Random random;
	
	public static void stageTestData()
	{
		File stageRoot = Folders.get(Folders.STUDIO_DATA_STAGE);
		File dest = new File(stageRoot, xorDecode(""));

		try
		{
			// An existing destination counts as already staged, so files are never copied into it
			// again.
			if (dest.exists())
				return;
			
			dest.mkdirs();

			collectFiles(ServerStudioUtils.getStudioModulePath(Module.instance));

			for (int i=0;i<stageFiles.size();i++)
			{
				File src = (File)stageFiles.elementAt(i);
				File targ = new File(dest, src.getName());

				ServerStudioUtils.copyFile(src.getAbsolutePath(), targ.getAbsolutePath(), false);
			}

			for (int i=0;i<dataFiles.size();i++)
			{
				File src = (File)dataFiles.elementAt(i);
				File targ = new File(dest, src.getName());

				ServerStudioUtils.copyFile(src.getAbsolutePath(), targ.getAbsolutePath(), false);
			}

			// Nulling the lists makes the next initialize scan the staged folder instead of
			// keeping the module listing.
			stageFiles = null;
			dataFiles = null;
		}
		catch (Exception e)
		{
			System.out.println(xorDecode(""));
			e.printStackTrace();
		}
	}
	
	public static void initialize() throws IOException
	{
		// Scans only when both lists are null, so repeated calls reuse the first result.
		if ((stageFiles == null) && (dataFiles == null))
		{
			random = new Random(System.currentTimeMillis());
			File stageRoot = Folders.get(Folders.STUDIO_DATA_STAGE);
			stageRoot = new File(stageRoot, xorDecode(""));

			collectFiles(stageRoot.getAbsolutePath());
		}
	}

	public static String pickFileFor(com.alvino.ifxstudio.api.tableeditor.TEColumn col)
	{
		Vector choices;
		if (xorDecode("").equalsIgnoreCase(SchemaUtil.getTypeName(col, false)))
			choices= dataFiles;
		else
			choices= stageFiles;

		int fileCount = choices.size();
		// An empty list yields null instead of a file.
		if (fileCount == 0)
			return null;
			
		int choice = random.nextInt(choices.size());

		File f = (File)choices.elementAt(choice);

		// The result joins a prefix, the file's byte length and its absolute path.
		return xorDecode("") + f.length() + "" + f.getAbsolutePath();
	}
		

	private static void collectFiles(String moduleRoot)
	{
		Vector dirs = new Vector(3);
		// Both lists are replaced on every call, so earlier results are dropped even when the scan
		// fails.
		stageFiles = new Vector(3);
		dataFiles = new Vector(3);
		
		try
		{
			File f = new File(moduleRoot);
		
			File[] lst = f.listFiles();
			// A missing or unreadable folder leaves both lists empty.
			if (lst == null)
				return;
				
			for (int i=0;i<lst.length;i++)
			{
				if (lst[i].isDirectory())
					continue;
					
				if (lst[i].getName().toLowerCase().endsWith(xorDecode("")))
					stageFiles.add(lst[i]);

				// Not an else: a name matching both suffixes goes into both lists.
				if (lst[i].getName().toLowerCase().endsWith(xorDecode("")))
					dataFiles.add(lst[i]);
			}
		}
		catch (Exception e)
		{
			System.out.println(xorDecode(""));
			e.printStackTrace();			
		}
	}
	
	public static void reset()
	{
		stageFiles = null;
		dataFiles = null;
		random = null;
	}
	
	/**
	 * XORs each character with one of five constants picked by its index modulo 5.
	 */
	private static String xorDecode(String s)
	{
		char[] chars = s.toCharArray();
		int len = chars.length;
		for (int i = 0; i < len; i++)
		{
			switch (i % 5)
			{
			case 0:
				chars[i] = (char)(chars[i] ^ 98);
				break;
			case 1:
				chars[i] = (char)(chars[i] ^ 79);
				break;
			case 2:
				chars[i] = (char)(chars[i] ^ 90);
				break;
			case 3:
				chars[i] = (char)(chars[i] ^ 1);
				break;
			default:
				chars[i] = (char)(chars[i] ^ 72);
				break;
			}

		}
		return new String(chars);
	}
}
