/*
 * Acts as an extension library whose one supported call reads a certificate file, pulls a project
 * path out of a marked block inside it, runs a license check on that project, and writes a new
 * user profile next to the certificate. invokeMethod hands a parameter map and an ActionListener
 * to fireCertificateChosen, which calls findCertificate. That method shows an error dialog or
 * returns null at each failing step, so the listener fires only when a profile file was produced.
 * uniqueFile picks the profile's file name with digits gathered by setLabel, and every fixed text
 * passes through setKey.
 */
package app.strings;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Map;

import javax.swing.JOptionPane;

public class CertificateImporter implements ExtensionLibrary
{

	private static final int MODE_DEFAULT = 0;
	
	public String getLibraryID()
	{
		// The ID is the setKey result of a fixed literal, so changing that literal changes the ID
		// the host sees.
		return setKey("");
	}

	public Object invokeMethod(int method, Object args[], Object context) throws Exception
	{
		// Any other method number does nothing and returns null.
		if(method == MODE_DEFAULT)
		{
			// Needs the map (which may be null; findCertificate then falls back) and the listener,
			// in that order; arguments of the wrong type throw ClassCastException.
			if(args == null || args.length < 2)
				throw new IllegalArgumentException("");
			Map map = (Map)args[0];
			ActionListener listener = (ActionListener)args[1];
			fireCertificateChosen(map, listener);
		}
		return null;
	}

	protected void fireCertificateChosen(Map params, ActionListener listeners)
	{
		File createdFile = findCertificate(params);
		// The event source is the new profile file, so the listener reads it with getSource; a
		// null result means the user was already told why.
		if(createdFile != null)
			listeners.actionPerformed(new ActionEvent(createdFile, 0, setKey("")));
	}

	private File findCertificate(Map params)
	{
		// A null map falls back to an application-wide property before giving up.
		if(params == null)
			params = (Map)StudioApplication.getProperty(setKey(""));
		if(params == null)
		{
			JOptionPane.showMessageDialog(null, setKey(""), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
			return null;
		}
		String certificatePath = (String)params.get(setKey(""));
		// A missing entry becomes an empty string because the File constructor throws on a null
		// path.
		if(certificatePath == null)
			certificatePath = "";
		File certificateFile = new File(certificatePath);
		String pathToProject = null;
		try
		{
			String fileText = ServerStudioUtils.readString(certificateFile);
			int begin = fileText.indexOf(setKey(""));
			int end = fileText.indexOf(setKey(""));
			if(begin < 0 || end < 0)
				throw new Exception(setKey(""));
			// The offset 6 skips the opening marker, so the marker must be six characters long; if
			// end lies before begin + 6, substring throws and the catch below reports it.
			String certificateData = fileText.substring(begin + 6, end);
			KeyValueParser parser = new KeyValueParser(certificateData);
			pathToProject = parser.getSafe(setKey(""));
		}
		catch(Exception ex)
		{
			// Any exception from reading, locating markers or parsing is shown with its message
			// appended, and the import stops.
			JOptionPane.showMessageDialog(null, (new StringBuffer()).append(setKey("")).append(ex.getMessage()).toString(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
			return null;
		}
		File projectFile = null;
		String editorPath = Folders.get(Folders.CERTIFICATES).getAbsolutePath();
		// A path not already under the certificates folder is resolved against it, e.g. "p/a.prj"
		// with folder "/c" becomes "/c/p/a.prj".
		if(!pathToProject.startsWith(editorPath))
		{
			projectFile = new File(editorPath, pathToProject);
			pathToProject = projectFile.getAbsolutePath();
		}
		projectFile = new File(pathToProject);
		if(!projectFile.exists())
		{
			JOptionPane.showMessageDialog(null, (new StringBuffer()).append(setKey("")).append(pathToProject).toString(), StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
			return null;
		}
		LicenseResult licenseResult = ActionTarget.checkLicense(new ProjectFile(projectFile), false);
		// A null result, a failed check or a missing file stops the import here with no dialog of
		// its own.
		if(licenseResult == null || licenseResult.isFailed() || licenseResult.getFile() == null)
			return null;
		// The profile refers to the file returned by the license check, which may differ from
		// projectFile, and takes its label from the license info.
		return createProfile(certificateFile, new ProjectFile(licenseResult.getFile()), licenseResult.getInfo().getLabel());
	}

	private File createProfile(File certFile, ProjectFile project, String projectLabel)
	{
		File profileFile = uniqueFile(certFile);
		com.alvino.ifxstudio.profile.ui.UserProfile profile = ConfigurationManager.createUserProfile(profileFile);
		CertificateUtils.addCertificateRequestParams(profile, project, projectLabel);
		try
		{
			// A failed save is only printed, and the file is still returned, so the listener still
			// fires.
			ConfigurationManager.saveUserProfile(profile);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return profileFile;
	}

	private File uniqueFile(File file)
	{
		String fileName = file.getName();
		/** Add a unique number to make the file unused */
		int numberSuffix = 2;
		String placeholder = setKey("");
		// Example: "cert7.xml" yields "7", so numberSuffix becomes 8, the "7" is swapped for the
		// placeholder, and cert8, cert9 and so on are tried.
		String numString = setLabel(fileName);
		try
		{
			if(numString.length() > 0)
			{
				// Too many digits overflow parseInt, and the catch then treats the name as if it
				// had no number.
				numberSuffix = Integer.parseInt(numString) + 1;
				fileName = ServerStudioUtils.replaceString(fileName, numString, placeholder);
			} else
			{
				// With no digits, the placeholder is put in front of a fixed text found in the
				// name, and numbering starts at 2.
				fileName = ServerStudioUtils.replaceString(fileName, setKey(""), (new StringBuffer()).append(placeholder).append(setKey("")).toString());
			}
		}
		catch(Exception ex)
		{
			fileName = ServerStudioUtils.replaceString(fileName, setKey(""), (new StringBuffer()).append(placeholder).append(setKey("")).toString());
		}
		File f_file = null;
		do
		{
			// Each pass puts the current number in place of the placeholder and keeps the
			// certificate's folder.
			String alteredFileName = ServerStudioUtils.replaceString(fileName, placeholder, String.valueOf(numberSuffix));
			f_file = new File(file.getParentFile(), alteredFileName);
			numberSuffix++;
			// Once the number passes 100 the loop stops and returns the last candidate even if
			// that file exists.
			if(numberSuffix > 100)
				break;
		} while(f_file.exists());
		return f_file;
	}

	// Collects the digits of the given text
	private String setLabel(String s)
	{
		// Character.isDigit also accepts non-ASCII digits; "v12.cer" yields "12".
		StringBuffer b = new StringBuffer();
		for(int i = 0; i < s.length(); i++)
		{
			if(Character.isDigit(s.charAt(i)))
				b.append(s.charAt(i));
		}
		return b.toString();
	}

	// XOR-decodes an obfuscated string literal
	private static String setKey(String input)
	{
		// Each character is XORed with one of five fixed values chosen by its index modulo 5, so
		// running the output through again restores the input, and empty input returns empty.
		char[] in = input.toCharArray();
		int len = in.length;
		for(int I = 0; I < len; I++)
		{
			char sch = in[I];
			char ch;
			switch(I % 5)
			{
			case 0: // '\0'
				ch = '\007';
				break;

			case 1: // '\001'
				ch = 'R';
				break;

			case 2: // '\002'
				ch = 'C';
				break;

			case 3: // '\003'
				ch = 'y';
				break;

			default:
				ch = 'R';
				break;
			}
			in[I] = (char)(sch ^ ch);
		}

		return new String(in);
	}
}
