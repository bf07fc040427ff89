/*
 * Locates a license file from system properties and the debug flag, reads its text, and treats a
 * project as needing a license when its title does not occur in that text. writeLicense opens that
 * file in append mode and writes the title followed by a further string, but only for a title that
 * needsLicense reports missing. Each call to resolveLicenseFile also resets the shared homeDir.
 */
package app.strings;

import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.io.File;
import java.io.FileOutputStream;

public class LicenseStore
{
	 static String homeDir = "";

	static String licensePath = unscramble("");

	static String marker = unscramble("");

	private static File resolveLicenseFile()
	{
		String name = "";
		String path;
		boolean debug = ApplicationContext.debugMode;
		String licenseName = unscramble(name);
		String newLicense = "";

		String confName = System.getProperty(licenseName);
		String home = confName;
		// Outside debug mode, the property's prefix chooses between licensePath and marker; in
		// debug mode, the property value itself becomes the path.
		if (!debug)
		{
			if (confName.startsWith(unscramble("")))
			{
				path = licensePath;
				if (debug)path = marker;
			}
			else
			{
				path = marker;
			}
		}
		else
		path = home;


		confName = unscramble(newLicense);
		// The parent directory comes from a second system property; if it is null, File resolves
		// the child path on its own.
		homeDir = System.getProperty(confName);

		if (!debug && name == null)
			return new File(homeDir, path);

		if (name.length() > 0)
			return new File(homeDir, name);

		return new File(homeDir, path);
	}

	private static String readLicense() throws Exception
	{

		return ServerStudioUtils.readString(LicenseStore.resolveLicenseFile());
	}

	public static void writeLicense() throws Exception
	{
		ProjectFile file = null;

		if (file == null) throw new Exception(unscramble(""));

		if (!needsLicense(file))
		{
			return;
		}
		// Passing true opens the file in append mode, so titles written earlier stay in the file.
		FileOutputStream out = new FileOutputStream(resolveLicenseFile().getAbsolutePath(), true);

		out.write(file.getTitle().getBytes());
		String headline = unscramble("");
		out.write(headline.getBytes());
		out.flush();
		out.close();
	}

	public static boolean needsLicense(ProjectFile f)
	{
		String string = "";

		try
		{
			// A missing or unreadable file leaves the text empty, which makes any non-empty title
			// count as needing a license.
			string = LicenseStore.readLicense();
		}
		catch (Exception ignore)
		{
		}

		// This is a plain substring search, so a title contained inside a longer stored title also
		// counts as present.
		if (string.indexOf(new String(f.getTitle())) > -1)
		{
			return false;
		}
		else return true;

	}

	private static String unscramble(String input)
	{
		char [] c = input.toCharArray();
		int l = c.length;
		int i = 0;
		// XOR every character with a five-value rolling key
		while (i < l) {
			// The key is chosen by index modulo 5; for example, index 4 is XORed with 0x2A.
			c[i] = ((char) (c[i] ^ (i % 5 == 0 ? 0x36 : i % 5 == 1 ? 0x44 : i % 5 == 2 ? 0x72 : i % 5 == 3 ? 0x62 : 0x2A)));
			i++;
		}
		return new String(c);
	}
}
