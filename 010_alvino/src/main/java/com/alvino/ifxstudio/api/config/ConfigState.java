/*
 * Keeps one configuration state: an id, core and utilities build names, a module list held both as
 * a StringListParameter and as its string form, a description, a millisecond timestamp, a version
 * and error messages. Instances come from the constructors, from a ConfigFile section through
 * createNewConfigState, from the build XML file whose id is in the launcher file through
 * getBuildToLaunch, or from the highest-numbered build found on disk through
 * getDefaultConfigState. putConfigState writes the fields back under the same section and keys
 * that createNewConfigState reads, and saveLauncherFile writes the id that getBuildToLaunch reads
 * back. The static helpers share buildPaths and buildCount, and getDefaultConfigState fills
 * buildPaths on both of its paths before it reads it.
 */
package com.alvino.ifxstudio.api.config;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.cyvevel.xml.AxmlDocument;
import com.cyvevel.xml.AxmlNode;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.filechooser.FileSystemView;

/**
 * The ConfigState class represents a persistent record for a "configuration context".
 * It holds
 * <ul>
 * 	<li>The selected core and utilities builds
 *  <li>The module list
 * </ul>
 */
public class ConfigState {
	
	String id;
	String descr;
	String jcore;
	String utils;
	/**
	 * String form of moduleParameter; every constructor and setModuleList set both together.
	 */
	String modules;
	/**
	 * Milliseconds since the epoch; getDate wraps it in a new Date on each call.
	 */
	long date;
	String version;
	/**
	 * Any entry here makes isValid return false.
	 */
	Vector errMsg = new Vector();
	boolean isDefault;
	StringListParameter moduleParameter;
	
	/**
	 * Text values built once at class load; each index is used below as a fixed ConfigFile key,
	 * XML attribute or node name, folder key or file-name part, and index 4 serves both as a
	 * ConfigFile key and as an excluded folder name.
	 */
	private static String[] strings = {
	/*       0 */ decryptString(decryptChars("")),     
	/*       1 */ decryptString(decryptChars("")),
	/*       2 */ decryptString(decryptChars("")),
	/*       3 */ decryptString(decryptChars("")),
	/*       4 */ decryptString(decryptChars("")),
	/*       5 */ decryptString(decryptChars("")),
	/*       6 */ decryptString(decryptChars("")),
	/*       7 */ decryptString(decryptChars("")),
	/*       8 */ decryptString(decryptChars("")),
	/*       9 */ decryptString(decryptChars("")),
	/*      10 */ decryptString(decryptChars("")),
	/*      11 */ decryptString(decryptChars("")),
	/*      12 */ decryptString(decryptChars("")),
	/*      13 */ decryptString(decryptChars("")),
	/*      14 */ decryptString(decryptChars("")),
	/*      15 */ decryptString(decryptChars("")),
	/*      16 */ decryptString(decryptChars("")),
	/*      17 */ decryptString(decryptChars("")),
	/*      18 */ decryptString(decryptChars("")),
	/*      19 */ decryptString(decryptChars("")),
	/*      20 */ decryptString(decryptChars("")),
	/*      21 */ decryptString(decryptChars("")),
	/*      22 */ decryptString(decryptChars("")),
	/*      23 */ decryptString(decryptChars("")),
	/*      24 */ decryptString(decryptChars("")),
	/*      25 */ decryptString(decryptChars("")), };   
	//====     =========================================================
	// *** Static state
	// ====     =========================================================
	private static Vector buildPaths;
	/**
	 * Reset by scanBuildDirs at the top level and raised once per build marker found.
	 */
	private static int buildCount;
	
	private static String excludedDirName = strings[4];
	private static String defaultLabel = decryptString(decryptChars(""));
	
	//====     =========================================================
	// *** Ctor
	// ====     =========================================================
	public ConfigState(
		String _id, String _jcore, 
		String _modules) {
		id = _id;
		jcore = _jcore;
		
		// The parameter starts with no default and then takes the raw module string, which modules
		// also keeps unchanged.
		moduleParameter = new StringListParameter("", "", "", null);
		
		moduleParameter.setValue(_modules);
		modules = _modules;
	}

	//====     =========================================================
	public ConfigState(
			String _id, String _jcore, 
			String _modules,
			String _desc, long _date) {
		id = _id;
		jcore = _jcore;
		
		moduleParameter = new StringListParameter("", "", "", null);
		
		moduleParameter.setValue(_modules);
		modules = _modules;
		descr = _desc;
		date = _date;
	}
	
	//====     =========================================================
	// *** Ctor
	// ====     =========================================================
	public ConfigState(
		String _id, String _jcore, 
		String _modules,
		String _desc, 
		long _date, boolean _flag) {
		id = _id;
		jcore = _jcore;
		
		moduleParameter = new StringListParameter("", "", "", null);
		
		moduleParameter.setValue(_modules);
		modules = _modules;
		descr = _desc;
		date = _date;
		isDefault = _flag;
	}
	
	//====     =========================================================
	// *** Ctor
	// ====     =========================================================
	public ConfigState(
			String _id, String _jcore, 
			String _utils,
			String _modules,
			String _desc, 
			long _date, boolean _flag) {
			id = _id;
			jcore = _jcore;
			
			moduleParameter = new StringListParameter("", "", "", null);
			
			moduleParameter.setValue(_modules);
			modules = _modules;
			descr = _desc;
			date = _date;
			utils = _utils;
			isDefault = _flag;
		}
	
	//====     =========================================================
	// *** ctor
	// ====     =========================================================
	public ConfigState(String _id, String _jcore, String _utils, String[] _modules, String _desc, long _date, boolean _flag) {
		id = _id;
		jcore = _jcore;
		
		moduleParameter = new StringListParameter("", "", "", null);
		
		// With an array of modules, the string form is derived through convertToString, so modules
		// and moduleParameter hold the same list.
		moduleParameter.setValue(_modules);
		modules = moduleParameter.convertToString();
		descr = _desc;
		date = _date;
		utils = _utils;
		isDefault = _flag;
	}
	
	//====     =========================================================
	public String getID() {
		return id;
	}

	//====     =========================================================
	public Date getDate() {
		return new Date(date);
	}

	//====     =========================================================
	public String getDescription() {
		return descr;
	}

	//====     =========================================================
	public String[] getModulesDirs() {
		try {
			// Callers get null both when no parameter exists and when getArray throws, so they
			// must handle null as well as an array.
			if (moduleParameter == null)
				return null;
			
			return moduleParameter.getArray();
		} catch (Exception ex) {
			return null; 
		}
	}

	//====     =========================================================
	public String getJCoreBuild() {
		return jcore;
	}

	//====     =========================================================
	public String getUtilsBuild() {
		// Mapping null to "" means putConfigState never stores null under the utilities key.
		if (utils == null)
			return "";
		
		return utils;
	}
	
	//====     =========================================================
	public String getModulesList() {
		return modules;
	}


	//====     =========================================================
	/** Returns the build named in the launcher file, or null when
	 * there is no launcher file or it cannot be read.
	 */
	public static ConfigState getBuildToLaunch() {
		File f = getLauncherFile();
		
		// Delete the build marker.
		deleteBuildMarker();
		
		// Read the file. 
		if (f.exists()) {
			try {
				// The whole file content is used unchanged as the build id, which also becomes
				// part of the build file name below.
				String xmlbuf = ServerStudioUtils.readString(f);
			
				String sId = xmlbuf;

				ConfigState instance = null;
				Vector mods = new Vector();

				String _jcore = null;
				String _utils = null;
				String _modules = null;
				String _desc = strings[25];
				String fullVersion = "";
				
				// The date is the time of reading, not a value stored in the build file.
				long _date = System.currentTimeMillis();

				AxmlDocument dox = new AxmlDocument();
				
				// Build the file path to the build. 
				
				// Read the AxmlDocument
				File nodeFile = new File(Folders.derive(strings[2], strings[15]),
						strings[9] + sId + strings[8]);
					
				int ivect = 0;
				
				// A missing build file, a parse failure or a missing build node throws here or
				// just below, and the catch turns it into a null result.
				dox.parseEx(ServerStudioUtils.readString(nodeFile));
				{	
					AxmlNode root = dox.getRoot();
					AxmlNode buildNode = root.getSubNode(strings[20]);

					String subMajor = buildNode.getAttribute(strings[10]);
					String suubMicro = buildNode.getAttribute(strings[9]);
					// The two attributes are joined with no separator, so "3" and "12" give "312".
					fullVersion = subMajor + "" + suubMicro;
					
					// Build the list of modules 
					AxmlNode aNode = buildNode.getSubNode(strings[16]);
					// Walks the sibling nodes of one name by passing the previous node to
					// getSubNode; a parent entry sets the core and utilities builds, so the last
					// parent wins, and every other entry adds its name as a module.
					while (aNode != null) {
						
						// A parent entry names the core and utilities builds
						boolean isParent = aNode.getAttributeBool(strings[24]);
						if(isParent) {
							_jcore = aNode.getAttribute(strings[19]);
							_utils = aNode.getAttribute(strings[22]);
							aNode = buildNode.getSubNode(strings[16], aNode);
						
						} else {
							mods.add(aNode.getAttribute(strings[19]));
							
							aNode = buildNode.getSubNode(strings[16], aNode);
						}
						
					} // wend - iterating mods
					
				} // eof - reading build document
					
				{ Object _vect[];

					// Build the module list.
					_vect = mods.toArray(new String[mods.size()]);
					// Converting through a StringListParameter gives the same string form that the
					// module field uses elsewhere.
					StringListParameter solver = new StringListParameter("", "", "", null);
					solver.setValue(_vect);
					_modules = solver.convertToString();

					instance = new ConfigState(sId, _jcore, _utils, _modules, _desc, _date, false);
					instance.setFullVersion(fullVersion);
					return instance;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
		} else {
			// Nothing to do here.
			return null;
		} 
	}
	
	//====     =========================================================
	private static void deleteBuildMarker() {
		// If the system property is unset, Java string concatenation starts the marker name with
		// "null"; the result of delete is not checked.
		String propertyValue = System.getProperty(strings[1]);
		File f1 = Folders.derive(strings[2],
				propertyValue + strings[0]);
		
		if (f1.exists()) {
			f1.delete();
		}
		
	} // eof - deleteBuildMarker()

	
	//====     =========================================================
	private static File getLauncherFile() {
		// getBuildToLaunch and saveLauncherFile both use this path, so they always refer to the
		// same file.
		String launcherName = strings[11];
		File baseFolder = Folders.get(strings[2]);
		return new File(baseFolder, launcherName);
	}

	//====     =========================================================
	public static ConfigState createNewConfigState(ConfigFile prefs) {
		String propertyValue = System.getProperty(strings[1]);
		// Fields 	
		String _id;
		String _jcore;
		String _modules;

		// Optional fields
		String _utils = null;

		// The section name is a fixed prefix plus the system property, so each property value
		// reads and writes its own section.
		_id = prefs.getString(strings[3] + propertyValue, strings[6], null);
		_jcore = prefs.getString(strings[3] + propertyValue, strings[5], null);
		_modules = prefs.getString(strings[3] + propertyValue, strings[7], null);

		_utils = prefs.getString(strings[3] + propertyValue, strings[4], null);

		// Id and core build are required; without either no state is created, while a missing
		// module list becomes "" and utilities may stay null.
		if (_id == null || _jcore == null) {
			return null;
		}

		if (_modules == null) {
			_modules = "";
		}

		// Construct return value.
		ConfigState tmp = new ConfigState(_id, _jcore, _modules);
		tmp.utils = _utils;

		return tmp;
	}

	// ====     =========================================================
	public void putConfigState(ConfigFile prefs) {
		String propertyValue = System.getProperty(strings[1]);
		prefs.putValue(strings[3] + propertyValue, strings[6], id);
		prefs.putValue(strings[3] + propertyValue, strings[5], getJCoreBuild());
		prefs.putValue(strings[3] + propertyValue, strings[7], getModulesList());

		prefs.putValue(strings[3] + propertyValue, strings[4], getUtilsBuild());
		// The version is written only when non-empty, and createNewConfigState does not read it
		// back.
		if (!ServerStudioUtils.isEmpty(getFullVersion())) {
			prefs.putValue(strings[3] + propertyValue, strings[10], getFullVersion());
		}
	}

	//----     -------------------------------------------------------------
	public void addErrorMsg(String err) {
		errMsg.add(err);
	}
	
	//----     -------------------------------------------------------------
	/** Returns true if all the required data was found.*/
	public boolean isValid() {
		// A state needs non-blank core and utilities builds and no recorded errors, so one loaded
		// with utilities null is never valid.
		if (jcore == null || "".equals(jcore.trim()))
			return false;
		
		if (utils == null || "".equals(utils.trim()))
			return false;
		
		if (errMsg.size() > 0)
			return false;
		
		return true;
	}
	
	//====     =========================================================
	/** Returns a default ConfigState built from the newest build found
	 * on disk.  This does filesystem queries to load the associated data.
	 */
	public static ConfigState getDefaultConfigState() {
		String jcoreBuild = null;
		String utilsBuild = null;
		String modulesList = null;
		File buildXml = null;
		String sId;
		
		// Both builds start as the highest numeric subfolder name of their folders; a parent entry
		// in the build XML overrides them.
		jcoreBuild = ConfigState.findLatestBuildDir(Folders.get(strings[17]));

		utilsBuild = ConfigState.findLatestBuildDir(Folders.get(strings[23]));

		// A null result makes the read below throw, either in readString or in getName, so the
		// catch leaves ret false.
		buildXml = ConfigState.findNewestBuildFile(Folders.derive(strings[2],
				strings[15]));
		
		// Default to timestamp-based ID.
		sId = strings[18] + System.currentTimeMillis();

		// Default fallback if this fails.
		modulesList = "";

		AxmlDocument dox = new AxmlDocument();
		
		// Read the AxmlDocument
		boolean ret = false;
		try {
			String str = ServerStudioUtils.readString(buildXml);
			sId = buildXml.getName().replaceAll(strings[9],"").replaceAll(strings[8],"");
			ret = dox.parseEx(str);
		} catch (Exception ex) {
			ret = false;
		}

		String fullVersion = null; 
		if (!ret) {
			// Without a parsed build file, the module paths come from a directory scan instead.
			ConfigState.scanBuildDirs(null, -1);
		} else {
			AxmlNode root = dox.getRoot();
			AxmlNode buildNode = root.getSubNode(strings[20]);

			String subMajor = buildNode.getAttribute(strings[10]);
			String suubMicro = buildNode.getAttribute(strings[9]);
			fullVersion = subMajor + "" + suubMicro; 
			
			// Build the list of modules 
			AxmlNode aNode = buildNode.getSubNode(strings[16]);
			int ivect = 0;
			// On success, buildPaths is rebuilt from the non-parent entries only.
			buildPaths = new Vector();
			while (aNode != null) {
				
				// A parent entry names the core and utilities builds
				boolean isParent = aNode.getAttributeBool(strings[24]);
				if(isParent) {
					jcoreBuild = aNode.getAttribute(strings[19]);
					utilsBuild = aNode.getAttribute(strings[22]);
					aNode = buildNode.getSubNode(strings[16], aNode);
				
				} else {
					buildPaths.add(aNode.getAttribute(strings[19]));
					aNode = buildNode.getSubNode(strings[16], aNode);
				}
				
			} // wend - iterating mods
		}

		{ 
			String [] _vect;
			StringListParameter solver;
			
			_vect = 
				(String[]) buildPaths.toArray(new String[buildPaths.size()]);
			// The paths are passed as the parameter's default, and the default's string form
			// becomes the module list.
			solver = new StringListParameter("","","",_vect);
			modulesList = solver.defaultValueAsString();
		}

		// No core build found
		if (jcoreBuild == null) {
			return null;
		}
		
		// Build ConfigState 
		ConfigState defaultCS = new ConfigState(sId, jcoreBuild, modulesList);
		defaultCS.utils = utilsBuild;
		defaultCS.isDefault = true;
		defaultCS.date = System.currentTimeMillis();
		defaultCS.descr = strings[21];
		defaultCS.setFullVersion(fullVersion);

		return defaultCS;
	}
	
	//====     =========================================================
	/**
	 * Collects the build paths found below the given folder into buildPaths.
	 */
	private static void scanBuildDirs(File curDir, int rec) {
		// Depth levels: -1 resets the count and list, then recurses at 0 into each subfolder
		// except the two excluded names; 0 follows only the highest-numbered subfolder at 1; 1
		// looks for the marker file, and its subfolders recurse to 2, which returns at once.
		if (rec == -1)
			buildCount = 0;
		
		if (rec == 2)
			return;
		
		if (curDir == null)
			curDir = Folders.get(strings[14]);
		
		// Always start 1 dir down
		if (rec == -1) {
			// Files at the top level are skipped below, so only folders found there lead to
			// builds.
			buildPaths = new Vector(10);
		} else if (rec == 0) {
			String str = findLatestBuildDir(curDir);
			if(str == null)
				return;
			ConfigState.scanBuildDirs(new File(curDir, str),
					(rec + 1));
			return;
		}

		FileSystemView view = FileSystemView.getFileSystemView();

		if (!curDir.isDirectory())
			return;

		// Non-recursive
		File files[] = view.getFiles(curDir, false);
		if (files == null)
			return;

		for (int i = 0; i < files.length; i++) {
			// Names are lowercased only for the comparisons, so the fixed names they are matched
			// against must be lower case to match.
			String name = files[i].getName().toLowerCase();

			// Recurse if a dir
			if (files[i].isDirectory()) {
				if (name.equals(strings[12]))
					continue;
				if (name.equals(strings[4]))
					continue;

				scanBuildDirs(files[i], rec + 1);
				continue;
			}

			if (rec == -1) {
				continue;
			}

			// A build folder is marked by this file
			if (name.equals(strings[13])) {
				String display = null;
				
				ConfigurationManager.getGlobalFile();
				display = ServerStudioUtils.cutSystemPath(
						files[i].getParentFile().getAbsolutePath());

				// For root/A/7 and root/A/12 both holding the marker, level 0 follows only 12, so
				// only the shortened path of root/A/12 is added; the return stops scanning that
				// folder.
				buildPaths.add(display);
				ConfigState.buildCount++;
				return;
			} // eof - Build dir built.

		} // next i

	} // eof scanBuildDirs

	//====     =========================================================
	/**Gets the id of the newest (sub) build available.*/
	public static String getNewestBuildAvailable() {
		// Pick highest # in build dir
		File buildXml = ConfigState.findNewestBuildFile(Folders.derive(strings[2],
				strings[15]));
		if(buildXml != null) {
			// replaceAll treats both fixed values as regular expressions and removes every match,
			// not just a leading or trailing one.
			return
				buildXml.getName().replaceAll(strings[9],"").replaceAll(strings[8],"");
		}
		// No numbered build file yields "" rather than null.
		return "";
	}

	//====     =========================================================
	private static String findLatestBuildDir(File curDir) {
		FileSystemView view = FileSystemView.getFileSystemView();

		if (!curDir.isDirectory())
			return null;

		// Non-recursive
		File files[] = view.getFiles(curDir, false);
		if (files == null)
			return null;

		// Starting at -1 means negative folder names never win; for folders "3", "12" and "tmp"
		// the result is "12", and "007" comes back as "7".
		int max = -1;
		for (int i = 0; i < files.length; i++) {

			// Only interested in dirs
			if (files[i].isDirectory()) {
				
				// Compare ints parsed from the dir name.
				String name = files[i].getName();
				int newi;
				try	
					{ newi = Integer.parseInt(name); }
				catch(Exception ex)
					{ continue; }
				
				max = Math.max(max, newi);
			}
		} // next i

		// No numbered folder found
		if (max == -1)
			return null;

		return max + "";
	}
	
	//====     =========================================================
	private static File findNewestBuildFile(File curDir) {
		FileSystemView view = FileSystemView.getFileSystemView();

		if (!curDir.isDirectory())
			return null;

		// Non-recursive
		File files[] = view.getFiles(curDir, false);
		if (files == null)
			return null;

		int max = -1;
		File newBuild = null;
		for (int i = 0; i < files.length; i++) {

			// Only interested in files
			if (!files[i].isDirectory()) {
				
				// Compare ints parsed from sub build id in filename
				String name = files[i].getName().replaceAll(strings[9],"").replaceAll(strings[8],"");
				int newi;
				try {
					newi = Integer.parseInt(name);
					// Strictly greater keeps the first file on a tie, so of "05" and "5" the one
					// listed first is returned.
					if (newi > max) {
						max = newi;
						newBuild = files[i];
					}
				} catch(Exception ex)
					{ /* Ignore non parsable file names */ }
			}
		} // next i

		// No numbered build file found
		if (newBuild == null)
			return null;

		return newBuild;
	}
	
	//====     =========================================================
	/** Writes the id of this state to the launcher file.
	 * 
	 * @throws IOException
	 */
	public void saveLauncherFile() 
		throws IOException {
		
		File launcherFile = getLauncherFile();
		try
			{  
				// The launcher file is overwritten with the id alone, which getBuildToLaunch reads
				// back whole as the id.
				FileWriter writer = new FileWriter(launcherFile);
				writer.write(id);
				writer.flush();
				writer.close();
			} catch (IOException ex) { 
				throw (ex);
			}
	}

	//====     =========================================================
	/** Replaces the module list. */
	public void setModuleList(List modulePairs) {
		// A new parameter replaces the old one, and modules is recomputed so the two forms match.
		moduleParameter = new StringListParameter("","","", null);
		moduleParameter.setValue(modulePairs);
		
		modules = moduleParameter.convertToString();
	}

	//====     =========================================================
	// *** Getters, Setters
	// ====     =========================================================
	public String getFullVersion() {
		return version;
	}

	public void setFullVersion(String version) {
		this.version = version;
	}
	
	//======== Encrypted string initializer(s)
	//========...................................................
	private static char[] decryptChars(final String s) {
		// Input of length zero or of two or more characters comes back as its plain character
		// array; only a single character is XORed with a fixed mask.
		final char[] cs = s.toCharArray();
		int length;
		if (cs.length == 0) {
		    return cs;
		}
		do {
			length = cs.length;
			if (length >= 2) {
				return cs;
			}
		} while (length == 0);
		// Single characters get an extra mask
		cs[0] ^= 0x6e;
		return cs;
	}

	/**
	 * Each character is XORed with one of five fixed values picked by its index modulo 5, so index
	 * 7 uses the value for remainder 2; the result is interned.
	 */
	private static String decryptString(final char[] cs) {
		int k = 0;
		while (k < cs.length) {
			int xor;
			switch (k % 5) {
				case 0:
					xor = 42;
					break;
				case 1:
					xor = 19;
					break;
				case 2:
					xor = 22;
					break;
				case 3:
					xor = 40;
					break;
				default:
					xor = 110;
			}
			cs[k] ^= xor;
			k++;
		}
		return new String(cs).intern();
	}
}
