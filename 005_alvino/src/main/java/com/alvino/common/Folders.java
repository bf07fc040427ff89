/*
 * Resolves and tracks the program's folder layout, then offers filesystem helpers built on it. A
 * boot method (clientBoot, or serverBoot, which sets the server flag first) finds the install root
 * through the class loader, reads command-line options and a key/value config file, and may copy
 * private sub paths into the standard layout. It then turns each entry of the active layout into a
 * resolved FolderDef copy, stored by folder id in the singleton's map. Lookups such as get,
 * getCached, derive and override all read that map, so they need a finished boot; before it, every
 * id is unknown and lookups throw. The other methods list, copy, read and write files, rewrite
 * config lines, move user data into a private root under the user home, and test the OS.
 */
package com.alvino.common;

import com.alvino.install.x86;
import com.cyvevel.xml.AxmlTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class manages Sentinel's access to the filesystem.
 */
public final class Folders
{
	/**
	 * Root folder for all things Sentinel
	 */
	public static final String AGS_ROOT=charsToString(stringToChars(""));
	
	/**
	 * Root folder for the development studio
	 */
	public static final String STUDIO_ROOT=charsToString(stringToChars(""));
	
	/**
	 * Root folder for the reporting server
	 */
	public static final String SENTINEL_ROOT=charsToString(stringToChars(""));
	
	/**
	 * Root folder for the shared data
	 */
	public static final String COMMON_ROOT=charsToString(stringToChars(""));
	
	/**
	 * Root folder for the user data
	 */
	public static final String USERDATA_ROOT=charsToString(stringToChars(""));
	
	/**
	 * Id key for this folder in every layout table and in folderDefs; its standard and private
	 * entries carry an alternate name, so parseArgs accepts a command-line override for it.
	 */
	public static final String MODULES_ROOT=charsToString(stringToChars(""));
	
	/**
	 * Its standard and private entries have a null alternate name, so parseArgs never maps a
	 * command-line option to this folder; only a legacy root or override() can move it.
	 */
	public static final String CORE_ROOT=charsToString(stringToChars(""));
	
	/**
	 * Like CORE_ROOT, this id has no alternate name in the standard layout, so no per-folder
	 * command-line option reaches it.
	 */
	public static final String UTIL_ROOT=charsToString(stringToChars(""));
	
	/**
	 * Data folder for the development studio
	 */
	public static final String STUDIO_DATA_ROOT=charsToString(stringToChars(""));
	
	/**
	 * Staging folder for the development studio
	 */
	public static final String STUDIO_DATA_STAGE=charsToString(stringToChars(""));
	
	/**
	 * Template definitions
	 */
	public static final String STUDIO_DATA_TEMPLATES=charsToString(stringToChars(""));
	
	/**
	 * Diagram definitions
	 */
	public static final String STUDIO_DATA_DIAGRAMS=charsToString(stringToChars(""));
	
	/**
	 * User Scripts for Studio
	 */
	public static final String STUDIO_DATA_SCRIPTS=charsToString(stringToChars(""));
	
	/**
	 * User Task definitions for Studio
	 */
	public static final String STUDIO_DATA_TASKS=charsToString(stringToChars(""));
		
	/**
	 * Studio Configuration folder
	 */
	public static final String STUDIO_CONFIG_GLOBAL=charsToString(stringToChars(""));
	
	/**
	 * Studio Configuration overrides folder
	 */
	public static final String STUDIO_CONFIG_PRIVATE=charsToString(stringToChars(""));
	
	/**
	 * Logging folder for Studio
	 */
	public static final String STUDIO_LOG=charsToString(stringToChars(""));
	
	/**
	 * Extensions and service libraries for Studio
	 */
	public static final String STUDIO_LIB=charsToString(stringToChars(""));
	
	/**
	 * Documentation root
	 */
	public static final String STUDIO_DOC=charsToString(stringToChars(""));
	
	/**
	 * Help pack root
	 */
	public static final String STUDIO_HELP=charsToString(stringToChars(""));
	
	/**
	 * Configuration folder for Sentinel
	 */
	public static final String SENTINEL_CONFIG_GLOBAL=charsToString(stringToChars(""));
	
	/**
	 * Configuration overides folder for Sentinel
	 */
	public static final String SENTINEL_CONFIG_PRIVATE=charsToString(stringToChars(""));
	
	/**
	 * Data root folder for Sentinel
	 */
	public static final String SENTINEL_DATA_ROOT=charsToString(stringToChars(""));
	
	/**
	 * State folder for Sentinel
	 */
	public static final String SENTINEL_STATE=charsToString(stringToChars(""));
	
	/**
	 * Logging folder for Sentinel
	 */
	public static final String SENTINEL_LOGS=charsToString(stringToChars(""));
	
	/**
	 * Monitor definitions folder for Sentinel
	 */
	public static final String SENTINEL_MONITORS=charsToString(stringToChars(""));
	
	/**
	 * Job definitions folder for Sentinel
	 */
	public static final String SENTINEL_JOBS=charsToString(stringToChars(""));
	
	/**
	 * User transferable update folder
	 */
	public static final String UPDATES_ROOT=charsToString(stringToChars(""));
	
	/**
	 * User available server certificates
	 */
	public static final String CERTIFICATES=charsToString(stringToChars(""));
	
	/**
	 * Server certificates
	 */
	public static final String SENTINEL_CERTIFICATES=charsToString(stringToChars(""));
	
	/**
	 * Folder to hold user personalised profiles
	 */
	public static final String PROFILES=charsToString(stringToChars(""));
	
	/**
	 * Resources for Studio
	 */
	public static final String STUDIO_RESOURCES=charsToString(stringToChars(""));
	
	/**
	 * certificate requests folder
	 */
	public static final String CERTIFICATE_REQUESTS=charsToString(stringToChars(""));
	
	/**
	 * Root of repository database
	 */
	public static final String SENTINEL_REPO_ROOT=charsToString(stringToChars(""));
	
	/**
	 * Version Control System repository
	 */
	public static final String SENTINEL_REPO_VCS=charsToString(stringToChars(""));
	
	/**
	 * Performance repository
	 */
	public static final String SENTINEL_REPO_PERF=charsToString(stringToChars(""));
	
	/**
	 * Legacy repository database folder
	 */
	public static final String LEGACY_REPOSITORY_DATABASE=charsToString(stringToChars(""));
	
	/**
	 * SQL text/plan capture repository
	 */
	public static final String SENTINEL_REPO_SQLTRACE=charsToString(stringToChars(""));
	
	/**
	 * Shared text table read by index from the methods below: option names, property keys, file
	 * names and messages. Each entry is built by charsToString at class load. Lookups are by
	 * position, so inserting or removing an entry shifts every later index and silently changes
	 * what those methods read.
	 */
	private static final String[] strings={
	charsToString(stringToChars("")), //  0
	charsToString(stringToChars("")), //  1
	charsToString(stringToChars("")), //  2
	charsToString(stringToChars("")), //  3
	charsToString(stringToChars("")), //  4
	charsToString(stringToChars("")), //  5
	charsToString(stringToChars("")), //  6
	charsToString(stringToChars("")), //  7
	charsToString(stringToChars("")), //  8
	charsToString(stringToChars("")), //  9
	charsToString(stringToChars("")), // 10
	charsToString(stringToChars("")), // 11
	charsToString(stringToChars("")), // 12
	charsToString(stringToChars("")), // 13
	charsToString(stringToChars("")), // 14
	charsToString(stringToChars("")), // 15
	charsToString(stringToChars("")), // 16
	charsToString(stringToChars("")), // 17
	charsToString(stringToChars("")), // 18
	charsToString(stringToChars("")), // 19
	charsToString(stringToChars("")), // 20
	charsToString(stringToChars("")), // 21
	charsToString(stringToChars("")), // 22
	charsToString(stringToChars("")), // 23
	charsToString(stringToChars("")), // 24
	charsToString(stringToChars("")), // 25
	charsToString(stringToChars("")), // 26
	charsToString(stringToChars("")), // 27
	charsToString(stringToChars("")), // 28
	charsToString(stringToChars("")), // 29
	charsToString(stringToChars("")), // 30
	charsToString(stringToChars("")), // 31
	charsToString(stringToChars("")), // 32
	charsToString(stringToChars("")), // 33
	charsToString(stringToChars("")), // 34
	charsToString(stringToChars("")), // 35
	charsToString(stringToChars("")), // 36
	charsToString(stringToChars("")), // 37
	charsToString(stringToChars("")), // 38
	charsToString(stringToChars("")), // 39
	charsToString(stringToChars("")), // 40
	charsToString(stringToChars("")), // 41
	charsToString(stringToChars("")), // 42
	charsToString(stringToChars("")), // 43
	charsToString(stringToChars("")), // 44
	charsToString(stringToChars("")), // 45
	charsToString(stringToChars("")), // 46
	charsToString(stringToChars("")), // 47
	charsToString(stringToChars("")), // 48
	charsToString(stringToChars("")), // 49
	charsToString(stringToChars("")), // 50
	charsToString(stringToChars("")), // 51
	charsToString(stringToChars("")), // 52
	charsToString(stringToChars("")), // 53
	charsToString(stringToChars("")), // 54
	charsToString(stringToChars("")), // 55
	charsToString(stringToChars("")), // 56
	charsToString(stringToChars("")), // 57
	charsToString(stringToChars("")), // 58
	charsToString(stringToChars("")), // 59
	charsToString(stringToChars("")), // 60
	charsToString(stringToChars("")), // 61
	charsToString(stringToChars("")), // 62
	charsToString(stringToChars("")), // 63
	charsToString(stringToChars(""))  // 64
	};
	
	/**
	 * Default layout: each FolderDef holds an id, a sub path under the root and an alternate
	 * option name. parseArgs, applySubPaths and ensureFolders all work on this array.
	 * applySubPaths writes privateLayout's sub paths into it in place, so once loadConfig picks
	 * the private layout, this array no longer holds its first sub paths for the rest of the run.
	 */
	private static final FolderDef[] standardLayout={
		new FolderDef(AGS_ROOT,"",charsToString(stringToChars(""))),
		new FolderDef(CORE_ROOT,charsToString(stringToChars("")),null),
		new FolderDef(UTIL_ROOT,charsToString(stringToChars("")),null),
		new FolderDef(MODULES_ROOT,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(COMMON_ROOT,COMMON_ROOT,COMMON_ROOT),
		new FolderDef(STUDIO_ROOT,strings[35],STUDIO_ROOT),
		new FolderDef(STUDIO_LIB,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(STUDIO_LOG,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(STUDIO_DOC,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(STUDIO_HELP,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(STUDIO_RESOURCES,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(STUDIO_CONFIG_GLOBAL,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(STUDIO_CONFIG_PRIVATE,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(USERDATA_ROOT,USERDATA_ROOT,USERDATA_ROOT),
		new FolderDef(STUDIO_DATA_ROOT,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(STUDIO_DATA_STAGE,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(STUDIO_DATA_DIAGRAMS,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(STUDIO_DATA_TEMPLATES,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(STUDIO_DATA_SCRIPTS,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(STUDIO_DATA_TASKS,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_ROOT,SENTINEL_ROOT,SENTINEL_ROOT),
		new FolderDef(SENTINEL_CONFIG_GLOBAL,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_CONFIG_PRIVATE,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_STATE,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_LOGS,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_MONITORS,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_JOBS,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_DATA_ROOT,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_REPO_ROOT,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_REPO_VCS,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_REPO_PERF,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_REPO_SQLTRACE,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(CERTIFICATES,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_CERTIFICATES,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(CERTIFICATE_REQUESTS,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(PROFILES,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(UPDATES_ROOT,UPDATES_ROOT,UPDATES_ROOT)
		}; 

	/**
	 * Same ids in the same order as standardLayout, but USERDATA_ROOT and UPDATES_ROOT get their
	 * own sub path instead of reusing the id. It has no SENTINEL_REPO_SQLTRACE entry, so
	 * applySubPaths leaves that one alone, and with this array active that id gets no entry in
	 * folderDefs.
	 */
	private static final FolderDef[] privateLayout={
		new FolderDef(AGS_ROOT,"",charsToString(stringToChars(""))),
		new FolderDef(CORE_ROOT,charsToString(stringToChars("")),null),
		new FolderDef(UTIL_ROOT,charsToString(stringToChars("")),null),
		new FolderDef(MODULES_ROOT,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(COMMON_ROOT,COMMON_ROOT,COMMON_ROOT),
		new FolderDef(STUDIO_ROOT,strings[35],STUDIO_ROOT),
		new FolderDef(STUDIO_LIB,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(STUDIO_LOG,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(STUDIO_DOC,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(STUDIO_HELP,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(STUDIO_RESOURCES,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(STUDIO_CONFIG_GLOBAL,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(STUDIO_CONFIG_PRIVATE,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(USERDATA_ROOT,charsToString(stringToChars("")),USERDATA_ROOT),
		new FolderDef(STUDIO_DATA_ROOT,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(STUDIO_DATA_STAGE,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(STUDIO_DATA_DIAGRAMS,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(STUDIO_DATA_TEMPLATES,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(STUDIO_DATA_SCRIPTS,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(STUDIO_DATA_TASKS,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_ROOT,SENTINEL_ROOT,SENTINEL_ROOT),
		new FolderDef(SENTINEL_CONFIG_GLOBAL,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_CONFIG_PRIVATE,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_STATE,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_LOGS,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_MONITORS,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_JOBS,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_DATA_ROOT,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_REPO_ROOT,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_REPO_VCS,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_REPO_PERF,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(CERTIFICATES,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_CERTIFICATES,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(CERTIFICATE_REQUESTS,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(PROFILES,charsToString(stringToChars("")),charsToString(stringToChars(""))),
		new FolderDef(UPDATES_ROOT,charsToString(stringToChars("")),UPDATES_ROOT)
		}; 
	
	/**
	 * Two-argument entries with no alternate name, listed in a different order. clientBoot reads
	 * them only when the legacy option is given: each sub path goes under the legacy root as an
	 * override for any folder the command line did not set.
	 */
	private static final FolderDef[] legacyLayout={
		new FolderDef(AGS_ROOT,""),
		new FolderDef(STUDIO_ROOT,""),
		new FolderDef(STUDIO_LIB,strings[31]),
		new FolderDef(STUDIO_LOG,strings[57]),
		new FolderDef(STUDIO_DOC,charsToString(stringToChars(""))),
		new FolderDef(STUDIO_HELP,""),
		new FolderDef(COMMON_ROOT,""),
		new FolderDef(STUDIO_DATA_ROOT,""),
		new FolderDef(STUDIO_DATA_STAGE,""),
		new FolderDef(STUDIO_DATA_DIAGRAMS,""),
		new FolderDef(STUDIO_DATA_TEMPLATES,""),
		new FolderDef(STUDIO_DATA_SCRIPTS,""),
		new FolderDef(STUDIO_DATA_TASKS,""),
		new FolderDef(USERDATA_ROOT,""),
		new FolderDef(MODULES_ROOT,charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_ROOT,charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_CONFIG_PRIVATE,charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_CONFIG_GLOBAL,charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_STATE,charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_LOGS,charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_DATA_ROOT,charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_REPO_ROOT,charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_REPO_VCS,charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_REPO_PERF,charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_MONITORS,charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_JOBS,charsToString(stringToChars(""))),
		new FolderDef(CERTIFICATES,charsToString(stringToChars(""))),
		new FolderDef(SENTINEL_CERTIFICATES,charsToString(stringToChars(""))),
		new FolderDef(CERTIFICATE_REQUESTS,charsToString(stringToChars(""))),
		new FolderDef(PROFILES,charsToString(stringToChars(""))),
		new FolderDef(STUDIO_CONFIG_GLOBAL,""),
		new FolderDef(STUDIO_CONFIG_PRIVATE,""),
		new FolderDef(CORE_ROOT,""),
		new FolderDef(UTIL_ROOT,charsToString(stringToChars(""))),
		new FolderDef(STUDIO_RESOURCES,charsToString(stringToChars(""))),
		new FolderDef(UPDATES_ROOT,UPDATES_ROOT)
		};
	
	/**
	 * Layout whose entries clientBoot turns into folderDefs. setDefaultLayout swaps it, and the
	 * swap matters only if it happens before a boot method runs.
	 */
	private static FolderDef[] activeLayout=standardLayout;
	
	/**
	 * Built once from the cached private studio config folder and then kept. Later putCached or
	 * override calls for that id do not move a file already handed out.
	 */
	public static File getTempStorageFile()
	{
		if(tempStorageFile==null)
			tempStorageFile=new File(getCached(Folders.STUDIO_CONFIG_PRIVATE),strings[59]);
		return tempStorageFile;
	}
	
	private static File tempStorageFile=null;

	/**
	 * One folder of a layout: its id, default and current sub path, the name
	 * used to override it from the command line and its resolved location.
	 */
	private static final class FolderDef implements Comparable,Cloneable
	{

		/**
		 * subPath starts equal to the default. Only setSubPath changes it later;
		 * defaultRelativePath keeps the value given here.
		 */
		public FolderDef(String id,String defaultPath)
		{
			folderId=id;
			defaultRelativePath=defaultPath;
			subPath=defaultPath;
		}//end of method

		/**
		 * alternatePath is the option name parseArgs compares keys against; null means the folder
		 * has no per-folder option.
		 */
		public FolderDef(String id,String defaultPath,String alternatePath)
		{
			folderId=id;
			defaultRelativePath=defaultPath;
			subPath=defaultPath;
			altPath=alternatePath;
		}//end of method

		public File resolveIntoAbsolutePath(File base)
		{
			File file;
			// A sub path without the prefix is placed under base as given, with no variable
			// expansion. One with the prefix ignores base and goes through expandVariables, which
			// replaces references with config values.
			if(!subPath.startsWith(""))
				file=new File(base,subPath);
			else
				file=new File(Folders.expandVariables(subPath));
			return file;
		}//end of method

		public void setSubPath(String value)
		{
			subPath=value;
		}//end of method

		/**
		 * Returns a shallow copy that carries the resolved file, so the layout template stays
		 * unresolved and can be instantiated again on a later boot. clone cannot fail here because
		 * FolderDef implements Cloneable.
		 */
		public FolderDef instantiate(File resolved)
		{
			FolderDef def=null;
			try
			{
				def=(FolderDef)clone();
			}
			catch(CloneNotSupportedException ignore)
			{
			}
			def.resolvedFile=resolved;
			return def;
		}//end of method

		public String getID()
		{
			return folderId;
		}//end of method

		/**
		 * Both this and getSubPath expand variables on every call, so the result follows the
		 * current config values. applySubPaths and resolveIntoAbsolutePath read the raw fields
		 * directly instead.
		 */
		public String getDefaultRelativePath()
		{
			return Folders.expandVariables(defaultRelativePath);
		}//end of method

		public String getSubPath()
		{
			return Folders.expandVariables(subPath);
		}//end of method

		/**
		 * Orders by id, then by default sub path, then by alternate name. Each later field is read
		 * only on a tie, and two defs equal in all three compare as 0.
		 */
		public int compareTo(Object obj)
		{
			int value=folderId.compareTo(((FolderDef)obj).folderId);
			if(!stateFlag)
			{
				if(value!=0)
					return value;
				value=defaultRelativePath.compareTo(((FolderDef)obj).defaultRelativePath);
			}
			if(!stateFlag)
			{
				if(value!=0)
					return value;
				value=altPath.compareTo(((FolderDef)obj).altPath);
			}
			if(!stateFlag)
			{
				if(value!=0)
					return value;
				value=0;
			}
			return(value);
		}//end of method

		/**
		 * The first resolved file is saved into originalFile only once. However many overrides
		 * follow, revert and getOriginal still return the location set at boot.
		 */
		public void override(File file)
		{
			if(!stateFlag)
			{
				if(originalFile==null)
					originalFile=resolvedFile;
			}
			resolvedFile=file;
		}//end of method
		
		/**
		 * Does nothing if override was never called. Otherwise it restores the boot-time file but
		 * keeps originalFile, so a later override will not replace the saved value.
		 */
		public void revert()
		{
			if(!stateFlag)
			{
				if(originalFile==null)
					return;
			}
			resolvedFile=originalFile;
		}//end of method
		
		/**
		 * Location before any override, or the current one if none happened; getDefault exposes
		 * it.
		 */
		public File getOriginal()
		{
			File f=originalFile;
			if(!stateFlag)
			{
				if(f==null)
					f=resolvedFile;
			}
			return f;
		}//end of method
		
		private String folderId;
		private String defaultRelativePath;
		private String subPath;
		private String altPath;
		private File originalFile;
		private File resolvedFile;
	}//end of class

	/**
	 * Only the static instance below is ever created; its fields are filled by initialize and by
	 * the boot methods.
	 */
	private Folders()
	{
	}//end of constructor

	/**
	 * Throws when instance is null. Since instance is assigned only in its own initializer, that
	 * can happen only during class initialization, before that assignment.
	 */
	private static Folders getInstance()
	{
		if(!stateFlag)
		{
			if(instance==null)
				throw new ExceptionInInitializerError(strings[30]);
		}
		return instance;
	}//end of method
	
	/**
	 * Set only by serverBoot, before clientBoot runs. This makes loadConfig copy the host value
	 * into the private-root key, skip the writability check, and makes clientBoot skip
	 * ensureFolders.
	 */
	private static boolean sentinel=false;
	public static boolean isSentinel()
	{
		return sentinel;
	}//end of method
	/**
	 * Root chosen by clientBoot: the command-line AGS_ROOT value if given, else the located
	 * install root. It is null before boot.
	 */
	public static File getRoot()
	{
		return Folders.getInstance().root;
	}//end of method

	public static File getStudioRoot()
	{
		return get(STUDIO_ROOT);
	}//end of method

	public static File getSentinelRoot()
	{
		return get(SENTINEL_ROOT);
	}//end of method

	/**
	 * Same result as getPrivateStudioConfig; both resolve STUDIO_CONFIG_PRIVATE.
	 */
	public static File getStudioConfig()
	{
		return get(STUDIO_CONFIG_PRIVATE);
	}//end of method

	public static File getPrivateStudioConfig()
	{
		return get(STUDIO_CONFIG_PRIVATE);
	}//end of method

	public static File getGlobalStudioConfig()
	{
		return get(STUDIO_CONFIG_GLOBAL);
	}//end of method

	public static File getScriptPath()
	{
		return get(STUDIO_DATA_SCRIPTS);
	}//end of method

	/**
	 * Each active repo is the same fixed child name, strings[29], under its own repo folder; this
	 * holds for the perf, SQL trace and version repos. The legacy perf repo instead sits directly
	 * under SENTINEL_ROOT.
	 */
	public static File getActivePerformanceRepo()
	{
		return derive(SENTINEL_REPO_PERF,strings[29]);
	}//end of method

	public static File getLegacyPerformanceRepo()
	{
		return derive(SENTINEL_ROOT,strings[63]);
	}//end of method

	public static File getActiveSQLTraceRepo()
	{
		return derive(SENTINEL_REPO_SQLTRACE,strings[29]);
	}//end of method

	public static File getActiveVersionRepo()
	{
		return derive(SENTINEL_REPO_VCS,strings[29]);
	}//end of method

	/**
	 * Returns the File resolved at boot, or the last override. An unknown id throws with the id
	 * appended to the message, and before any boot folderDefs is empty, so every id is unknown.
	 */
	public static File get(String id)
	{
		FolderDef def=(FolderDef)Folders.getInstance().folderDefs.get(id);
		if(!stateFlag)
		{
			if(def==null)
			{
				throw new UnsupportedOperationException(strings[13]+id);
			}
		}
		return def.resolvedFile;
	}//end of method

	/**
	 * A File stored by putCached for this id comes first, and the resolved folder is the fallback.
	 * The id must still exist in folderDefs, even when a cached value is present.
	 */
	public static File getCached(String id)
	{
		boolean isSubstring=stateFlag;
		Folders that=Folders.getInstance();
		FolderDef def=(FolderDef)that.folderDefs.get(id);
		File file=null;
		if(!isSubstring)
		{
			if(def==null)
			{
				throw new UnsupportedOperationException(strings[13]+id);
			}
			file=(File)that.cachedPaths.get(id);
		}
		if(!isSubstring)
		{
			if(file==null)
				file=def.resolvedFile;
		}
		return file;
	}//end of method

	/**
	 * Stores without checking the id. A value stored for an unknown id is kept, but getCached
	 * still throws for that id.
	 */
	public static void putCached(String id,File file)
	{
		Folders that=Folders.getInstance();
		that.cachedPaths.put(id,file);
	}//end of method

	/**
	 * Boot-time location of the folder, ignoring any later override.
	 */
	public static File getDefault(String id)
	{
		FolderDef def=(FolderDef)Folders.getInstance().folderDefs.get(id);
		if(!stateFlag)
		{
			if(def==null)
				throw new UnsupportedOperationException(strings[13]+id);
		}
		return def.getOriginal();
	}//end of method

	/**
	 * get already throws for unknown ids. The null check covers a def whose resolved file is null,
	 * for example after override with null.
	 */
	public static String getAbsolutePath(String id)
	{
		File f=get(id);
		if(!stateFlag)
		{
			if(f==null)
				return null;
		}
		return f.getAbsolutePath();
	}//end of method

	/**
	 * Child of a resolved folder. For example, derive(AGS_ROOT, USERDATA_ROOT) gives the
	 * USERDATA_ROOT-named entry directly under the AGS root, wherever the layout put that root.
	 */
	public static File derive(String id,String extension)
	{
		return new File(Folders.get(id),extension);
	}//end of method

	/**
	 * Runs once, from the static initializer. It creates empty maps and seeds configOverrides, so
	 * folderDefs stays empty until a boot method fills it.
	 */
	private void initialize()
	{
		folderDefs=new HashMap();
		cachedPaths=new HashMap();
		initConfigOverrides();
	}//end of method
	/**
	 * URL.getPath returns the path text without decoding escape sequences, so any escapes stay in
	 * the returned File.
	 */
	static final File getPathFromURL(URL url)
	{
		String path=url.getPath();
		return new File(path);
	}//end of method

	/**
	 * Folder id to resolved FolderDef copy, filled by clientBoot and never cleared.
	 */
	private HashMap folderDefs;
	/**
	 * Folder id to File, written by putCached and read first by getCached.
	 */
	private HashMap cachedPaths;
	/**
	 * Key to value map used by expandVariables through resolveConfigValue. It is seeded by
	 * initConfigOverrides, extended by loadConfig and cached into lazily.
	 */
	private HashMap configOverrides;
	private File root;
	private boolean initialized;
	/**
	 * Properties parsed by loadConfig. It stays null when no config file was read, and
	 * getConfigProperty and listConfigProperty then return null.
	 */
	private Properties configProperties;

	/**
	 * Created after the strings table above, which initConfigOverrides reads during initialize.
	 * Moving this declaration above strings would make that read see null.
	 */
	private static Folders instance=new Folders();
	static
	{
		instance.initialize();
	}

	/**
	 * XORs each char in place with one of five constants picked by index mod 5 and returns the
	 * interned String. For example, index 7 gives 7%5=2, which picks 114. An empty array returns
	 * at once. A one-char array skips the bound check, XORs index 0, then returns on the next
	 * pass.
	 */
	private static String charsToString(char[]cArray)
	{
		boolean b1=(cArray.length>1||cArray.length==0);
		int i1=0;
		while(true)
		{
			if(b1)
			{
				if(cArray.length<=i1)
				{
						return new String(cArray).intern();
				}
				b1=false;
			}
			cArray[i1]^=(i1%5)==3?85:(i1%5)==2?114:(i1%5)==1?8:(i1%5)==0?55:79;
			i1++;
			b1=(cArray.length!=0);
		}
	}
	/**
	 * Copies the string's chars. Only a one-char string gets an XOR with 79 here, so such a string
	 * is XORed twice: once here and once with the index-0 constant in charsToString.
	 */
	private static char[] stringToChars(String s)
	{
		char[] c=s.toCharArray();
		if(c.length<2)
		{
			if(c.length!=0)
			{
				c[0]^=79;
			}
		}
		return c;
	}

	/**
	 * Unknown ids are silently ignored, unlike get, which throws for them.
	 */
	public static void override(String id,File f)
	{
		Folders that=Folders.getInstance();
		FolderDef def=(FolderDef)that.folderDefs.get(id);
		if(def==null)
			return;
		def.override(f);
	}//end of method

	/**
	 * Like override, an unknown id is ignored rather than reported.
	 */
	public static void revert(String id)
	{
		Folders that=Folders.getInstance();
		FolderDef def=(FolderDef)that.folderDefs.get(id);
		if(def==null)
			return;
		def.revert();
	}//end of method

	/**
	 * Finds the install root by asking each class loader, from this class's own up through its
	 * parents, for a resource named after this class. When a loader finds it, known trailing
	 * folder names are peeled off that path. When none does, the path comes from a system property
	 * instead.
	 */
	private static File locateInstallRoot()
	{
		boolean skip=stateFlag;
		Folders that=Folders.instance;
		Class cls=that.getClass();
		ClassLoader cl=cls.getClassLoader();
		URL url=null;
		String resourceName=cls.getName().replace('.','/')+strings[41];
		// The walk stops at the first loader that finds the resource, at a loader with no parent,
		// or at one that is its own parent. An exception from getResource counts as not found, and
		// the walk goes on.
		while(true)
		{
			try
			{
				url=cl.getResource(resourceName);
			}
			catch(Exception e)
			{
			}
			if(url!=null)
			{
				if(!skip)
					break;
			}
			ClassLoader parent=cl.getParent();
			if(!skip)
			{
				if(parent==null)
					break;
			}
			if(!skip)
			{
				if(parent==cl)
					break;
			}
			cl=parent;
		}
		if(!skip)
		{
			// No loader found the resource. The system property value, or empty text when it is
			// unset, is made absolute. Up to three trailing folders, strings[40], strings[31] and
			// COMMON_ROOT, are then dropped in that order, each only when its name matches.
			if(url==null)
			{
				String jarName=System.getProperties().getProperty(strings[42], "");
				File f=new File(jarName).getAbsoluteFile();
				boolean extraCond=f.getName().equals(strings[40]);
				if(!skip)
				{
					if(extraCond)
						f=f.getParentFile();
					extraCond=f.getName().equals(strings[31]);
				}
				if(!skip)
				{
					if(extraCond)
						f=f.getParentFile();
				}
				if(skip)
					return f;
				extraCond=f.getName().equals(COMMON_ROOT);
				if(extraCond)
					f=f.getParentFile();
				return f;
			}
		}
		// The resource name and the one separator before it are cut off. For example, a 30-char
		// path ending in a 20-char resource name keeps its first 9 chars.
		File f=getPathFromURL(url);
		String fn=f.toString();
		fn=fn.replace('\\','/');
		boolean extraCond=fn.endsWith(resourceName);
		if(!skip)
		{
			if(extraCond)
				fn=fn.substring(0,fn.length()-resourceName.length()-1);
			f=new File(fn);
			extraCond=f.getName().equals(strings[40]);
		}
		if(!skip)
		{
			if(extraCond)
				f=f.getParentFile();
			extraCond=f.getName().equals(strings[31]);
		}
		if(!skip)
		{
			if(extraCond)
				f=f.getParentFile();
			extraCond=f.getName().equals(COMMON_ROOT);
		}
		if(!skip)
		{
			if(extraCond)
				f=f.getParentFile();
			// If what is left names a file rather than a folder, its parent is used.
			extraCond=f.isFile();
		}
		if(!skip)
		{
			if(extraCond)
				f=f.getParentFile();
		}
		// The lower-cased text serves only this comparison; abs is then re-read with its original
		// case.
		String abs=f.getAbsolutePath().toLowerCase();
		if(!skip)
		{
			if(abs.equals(strings[44]))
				f=new File(strings[43]);
			abs=f.getAbsolutePath();
		}
		// If the strings[47] marker starts the path, six leading chars are dropped, the text is
		// cut at a later strings[45], and each strings[46] is replaced by a space. If the marker
		// is absent, f is returned as is.
		int idx=abs.indexOf(strings[47]);
		if(!skip)
		{
			if(idx==0)
			{
				abs=abs.substring(6);
				idx=abs.indexOf(strings[45]);
				if(idx>0)
					abs=abs.substring(0,idx);
				abs=abs.replaceAll(strings[46]," ");
				f=new File(abs);
				return f;
			}
		}
		if(!skip)
		{
			if(idx<=0)
				return f;
		}
		// For a marker found further in, only the text before the char just ahead of it is kept.
		// For example, idx 12 keeps chars 0 to 10. A strings[48] ending then loses its last nine
		// chars.
		abs=abs.substring(0,idx-1);
		extraCond=abs.endsWith(strings[48]);
		if(extraCond)
			abs=abs.substring(0,abs.length()-9);
		abs=abs.replaceAll(strings[46]," ");
		f=new File(abs);
		return f;
	}//end of method

	/**
	 * Turns command-line options into folderMap entries. The first char of each key is skipped,
	 * then any further dashes are stripped. The value follows '=' or is the next argument, or
	 * empty text when there is none. A trailing strings[32] loses five chars. The value is stored
	 * under strings[2] for the legacy option, or under the id of the standardLayout entry whose
	 * alternate name equals the key. For example, "--x=/a" gives key "x" and value "/a".
	 */
	private static void parseArgs(String[] args,HashMap map)
	{
		int i=0;
		int iter=args.length;
		 boolean done_iteration=stateFlag;
		while(true)
		{
			if(done_iteration||(i<iter))
			{
				String key=args[i];
				while(true)
				{
					if(done_iteration||key.startsWith(""))
					{
						int j=1;
						for(;j<key.length();++j)
						{
							if(!done_iteration&&(key.charAt(j)=='-'))
								continue;
							break;
						}
						key=key.substring(j);
						int k=key.indexOf('=');
						String value;
						// An '=' at position 0 counts as no '=' at all. A value taken from the
						// next argument does not consume it, so that argument is scanned as a key
						// on the following pass too.
						if(done_iteration||(k<=0))
						{
							k=i+1;
							value=(done_iteration||(k<iter))?args[i+1]:"";
						}
						else
						{
							value=key.substring(k+1);
							key=key.substring(0,k);
						}
						boolean b=key.endsWith(strings[32]);
						if(done_iteration||b)
							key=key.substring(0,key.length()-5);
						if(done_iteration||key.equals(strings[2]))
						{
							map.put(strings[2],value);
							if(!done_iteration)
								break;
						}
						k=0;
						int l=standardLayout.length;
						// Only the first entry whose alternate name matches receives the value. A
						// repeated option overwrites the earlier one through map.put.
						for(;done_iteration||(k<l);++k)
						{
							String s=standardLayout[k].altPath;
							if(done_iteration||s!=null)
							{
								if(done_iteration||key.equals(s))
								{
									map.put(standardLayout[k].folderId,value);
									if(!done_iteration)
										break;
								}
							}
						}

						break;
					}
					break;
				}//end of while		
				++i;
				if(!done_iteration)
					continue;
			}
			break;		
		}//end of for(i=0)
	}//end of method

	/**
	 * Reads the config file only when AGS_ROOT came from the command line; the located root is
	 * then used just for the writability check. If the chosen layout is strings[2], private sub
	 * paths are copied into standardLayout and the private root folder is created. It must run
	 * before clientBoot instantiates the layout.
	 */
	private static void loadConfig(HashMap folderMap)
	{
		boolean done_iteration=stateFlag;
		File f=Folders.locateInstallRoot();
		String dir=(String)folderMap.get(AGS_ROOT);
		String layout="";
		Properties p=null;
		if(done_iteration||(dir!=null))
		{
			f=new File(dir);
			File cfgFile=new File(f,strings[53]);
			if(done_iteration||cfgFile.canRead())
			{
				p=Folders.parseConfigFile(cfgFile);
				instance.configProperties=p;
				// A host value becomes the strings[51] override. For the server it also replaces
				// the private root under strings[34].
				String host=p.getProperty(strings[52]);
				if(done_iteration||(host!=null))
				{
					instance.configOverrides.put(strings[51],host);
					if((done_iteration||isSentinel()))
					{
						instance.configOverrides.put(strings[34],host);
					}
				}
				layout=p.getProperty(strings[3]);
			}//end of if cfg.exists
		}
		if(done_iteration||!isSentinel())
		{
			if(done_iteration||f.isDirectory())
			{
				// The switch is recorded only in the in-memory properties, so the config file is
				// not rewritten. When no config file was read, p is null and isPrivateLayout still
				// reports false, even though the private sub paths are applied.
				if(!isDirectoryWritable(f))
				{
					// an unwritable install folder forces the private layout
					layout=strings[2];
					if(done_iteration||p!=null)
					{
						p.put(strings[3],layout);
					}
				}
			}
		}
		// A missing layout property gives null here, which never equals strings[2], so the
		// standard sub paths stay.
		boolean isLegal=strings[2].equals(layout);
		if(done_iteration||!isLegal)
			return;
		String path=strings[2];
		Folders.applySubPaths(privateLayout);
		// strings[34] holds the folder under the user home set by initConfigOverrides, or the host
		// value for the server; this step makes sure that folder exists.
		path=Folders.resolveConfigValue(strings[34]);
		f=new File(path);
		isLegal=f.isDirectory();
		if(done_iteration||!isLegal)
		{
			f.mkdirs();
		}
	}//end of method

	/**
	 * canWrite is only a first filter. Writability is then proved by creating a probe file named
	 * strings[62] plus up to four hex digits from the low 16 bits of a random int (0x1a2b gives
	 * "1a2b"), writing to it and deleting it. Any failure returns false.
	 */
	public static boolean isDirectoryWritable(File home)
	{
		if(!home.canWrite())
			return false;
		Random rng=new Random();
		File tmpFile;
		while(true)
		{
			// A new name is drawn until no existing file has it, so the probe does not write over
			// a file that is already there.
			tmpFile=new File(home,strings[62]+Integer.toHexString(rng.nextInt()&0xffff)+"");
			if(!tmpFile.isFile())
			{
				break;
			}
		}
		boolean success=false;
		FileWriter writer=null;
		try
		{
			writer=new FileWriter(tmpFile);
			writer.write(strings[61]);
			writer.flush();
			writer.close();
			success=true;
		}
		catch(Throwable ignore)
		{
		}
		finally
		{
			try
			{
				if(writer!=null)
					writer.close();
				tmpFile.delete();
			}
			catch(IOException ignore)
			{
			}
		}
		return success;
	}//end of method
	/**
	 * Public and never assigned in this class, so it is false unless other code sets it. While
	 * false, each test written as stateFlag||x reduces to x, and each !stateFlag block runs.
	 */
	public static boolean stateFlag;
	/**
	 * Copies each source entry's raw sub path onto the standardLayout entry with the same id, in
	 * place. Ids missing from standardLayout are skipped, and standardLayout entries missing from
	 * source keep theirs. The change lasts for the life of the class and reaches every later
	 * instantiation.
	 */
	private static void applySubPaths(FolderDef[] source)
	{
		 boolean done_iteration=stateFlag;

		int i=0;
		int iter=source.length;
		for(;true;++i)
		{
			if(done_iteration||(i<iter))
			{
				FolderDef sourceDef=source[i];
				int j=Folders.indexOfId(standardLayout,sourceDef.getID());
				if(done_iteration||j!=-1)
				{
					String path=sourceDef.subPath;
					standardLayout[j].setSubPath(path);
				}
			}
			else
				break;
		}
	}//end of method

	/**
	 * Creates missing layout folders, but only those whose absolute path starts with the private
	 * root from resolveConfigValue(strings[34]). It reads folders through get, so it must run
	 * after clientBoot has filled folderDefs.
	 */
	private static void ensureFolders()
	{
		boolean done_iteration=stateFlag;
		String cfgPath=Folders.resolveConfigValue(strings[34]);
		File ags=new File(cfgPath);
		char sep=File.separatorChar;
		// sep is reused as a flag: 1 when the platform separator is a backslash, 0 otherwise.
		if(!done_iteration)sep=(sep=='\\')?((char)1):((char)0);

		boolean isWindows=(sep!=0);
		String ags_path=ags.getAbsolutePath();
		if(!done_iteration)if(isWindows)ags_path=ags_path.toLowerCase().replace('/','\\');

		int i=0;
		int iter=standardLayout.length;
		for(;true;++i)
		{
			if(done_iteration||(i<iter))
			{
				FolderDef folder_def=standardLayout[i];
				String id=folder_def.getID();
				// Ids containing strings[33] after their first char are skipped and never created.
				if(done_iteration||id.indexOf(strings[33])>0)
				{
					continue;
				}
				id = folder_def.getID();
				File path= Folders.get(id);
				if(!done_iteration)
				{
					if(!path.isDirectory())
					{
						try
						{
							String path_path=path.getAbsolutePath();
							if(!done_iteration)
							{
								if(isWindows)path_path=path_path.toLowerCase().replace('/','\\');
								// Folders outside the private root are left alone, even when
								// missing. A mkdirs error is printed, and the loop goes on.
								if(path_path.startsWith(ags_path))
									path.mkdirs();
							}
						}
						catch(Throwable t)
						{
							t.printStackTrace();
						}
					}
				}
				else
				{
					break;
				}
			}
			else
				break;
		}
	}//end of method

	/**
	 * Linear search that returns the first matching index, or -1 when no entry has the id.
	 */
	private static int indexOfId(FolderDef[] source,String id)
	{
		int i=0;
		int iter=source.length;
		while(i<iter)
		{
			if(id.equals(source[i].getID()))
			{
				return i;
			}
			++i;
		}//end of while loop
		return -1;
	}//end of method

	private static Pattern configLinePattern=null;

	/**
	 * Returns a name/value pair, or null for lines that start with the prefix or do not fully
	 * match the strings[37] pattern. The pattern is compiled on first use and then reused.
	 */
	private static String[] parseConfigLine(String line)
	{
		 boolean done_iteration=stateFlag;
		if(done_iteration||(configLinePattern==null))
			configLinePattern=Pattern.compile(strings[37]);

		String[] result=null;
		if(done_iteration||!line.startsWith(""))
		{
			Matcher matcher=configLinePattern.matcher(line);
			if(done_iteration||matcher.matches())
			{
				String name=matcher.group(1);
				String value=matcher.group(3);
				// The value comes from group 3 when that group took part in the match, otherwise
				// from group 4.
				if(done_iteration||(value==null))
				{
					value = matcher.group(4);
				}
				result=new String[]
				{
						name,value
				};
			}
		}
		return result;
	}//end of method

	/**
	 * Lines are trimmed, and those with the prefix are skipped; a later duplicate name overwrites
	 * an earlier one. Any error, including a missing file, is swallowed, and the lines read so far
	 * are returned, possibly as empty Properties.
	 */
	public static Properties parseConfigFile(File cfg)
	{
		Properties p=new Properties();
		try
		{
			FileReader fr=new FileReader(cfg);
			LineNumberReader lnr=new LineNumberReader(fr);
			try
			{
				String s=null;
				while((s=lnr.readLine())!=null)
				{
					s=s.trim();
					if(s.startsWith(""))
						continue;
					String[] var=Folders.parseConfigLine(s);
					if(var!=null)
					{
						p.put(var[0],var[1]);
					}
				}//end of while
			}
			finally
			{
				lnr.close();
				fr.close();
			}
		}
		catch(Throwable ignore)
		{
		}
		return p;
	}//end of method

	/**
	 * Boot order: locate the root, parse args, then loadConfig, which may rewrite standardLayout's
	 * sub paths, then instantiate each active layout entry into folderDefs. loadConfig must come
	 * before instantiation for its sub paths to take effect. Afterwards the studio root is
	 * published as a system property, private folders are created for a non-server private layout,
	 * and the studio data folders are made.
	 */
	public static void clientBoot(String[] args)
	{
		boolean done_iteration=stateFlag;
		Folders that=Folders.getInstance();
		File root=Folders.locateInstallRoot();
		HashMap folderMap=new HashMap();

		parseArgs(args,folderMap);
		Folders.loadConfig(folderMap);

		// A command-line AGS_ROOT replaces the located root for every relative sub path.
		String absRoot=(String)folderMap.get(AGS_ROOT);
		if(done_iteration||(absRoot!=null))
		{
			root=new File(absRoot);
		}
		that.root=root;
		FolderDef[] layout=null;
		String cmdLeg=(String)folderMap.get(strings[2]);
		if(done_iteration||(cmdLeg!=null))
		{
			// legacy paths are only used as overrides for the active layout
			File legacyRoot=new File(cmdLeg);
			int i=0;
			int iter=legacyLayout.length;
			for(;true;++i)
			{
				if(done_iteration||(i<iter))
				{
					FolderDef legacyDef=legacyLayout[i];
					// Explicit per-folder options win: a legacy-derived path is added only for ids
					// the command line left unset.
					if(done_iteration||folderMap.get(legacyDef.folderId)==null)
					{
						// The expanded sub path is joined to the legacy root; for example, root
						// /old with sub path logs gives /old/logs.
						File subPath=new File(legacyRoot,legacyDef.getSubPath());
						folderMap.put(legacyDef.folderId,subPath.getAbsolutePath());
					}
				}
				else
					break;
			}//end of for(i=0)
		}
		// activeLayout is read here, so setDefaultLayout must run before this. A second boot
		// replaces matching entries in folderDefs but keeps ids left from the earlier layout.
		layout=activeLayout;
		int i=0;
		int iter=layout.length;
		while(true)
		{
			if(done_iteration||(i<iter))
			{
				FolderDef templateDef=layout[i];
				String overriddenPath=(String)folderMap.get(templateDef.folderId);
				if(done_iteration)
					break;
				File subPath=null;
				// An override is used as a path on its own. A relative one resolves against the
				// working directory, not against root.
				if(done_iteration||(overriddenPath!=null))
				{
					subPath=new File(overriddenPath);
				}
				else
					subPath=templateDef.resolveIntoAbsolutePath(root);
				FolderDef rD=templateDef.instantiate(subPath);
				that.folderDefs.put(templateDef.folderId,rD);
				++i;
				if(!done_iteration)
					continue;
			}
			break;		
		}//end of for(i=0)
		// getStudioRoot goes through get, so the active layout must contain STUDIO_ROOT, or this
		// throws.
		System.getProperties().setProperty(strings[36],Folders.getStudioRoot().getAbsolutePath());
		// isPrivateLayout reads the loaded config, so folders are pre-created only when that
		// config, or loadConfig's in-memory switch, names the private layout.
		if(done_iteration||(!Folders.isSentinel()&&Folders.isPrivateLayout()))
		{
			Folders.ensureFolders();
		}
		Folders.createUserDataDir();
	}//end of method

	/**
	 * False when no config was read or the layout property is unset; true only for an exact match
	 * with strings[2].
	 */
	public static boolean isPrivateLayout()
	{
		boolean done_iteration=stateFlag;
		String layout=getConfigProperty(strings[3]);
		if(done_iteration||(layout==null))
			return false;
		if(done_iteration||strings[2].equals(layout))
			return true;
		return false;
	}//end of method

	/**
	 * Only text containing '@' is scanned. Each strings[64] match is replaced by
	 * resolveConfigValue of its first group, and a key with no known value collapses to empty
	 * text.
	 */
	private static String expandVariables(String source)
	{
		 boolean done_iteration=stateFlag;
		String r=source;
		if(done_iteration||r.indexOf('@')!=-1)
		{
			Pattern p=Pattern.compile(strings[64]);
			Matcher m=p.matcher(source);
			StringBuffer b=new StringBuffer();
			while(true)
			{
				if(done_iteration||m.find())
				{
					// The value is quoted so that backslashes and dollar signs in it are copied
					// literally; appendReplacement would otherwise read them as escapes and group
					// references.
					m.appendReplacement(b,Folders.quoteReplacement(Folders.resolveConfigValue(m.group(1))));
					if(!done_iteration)
						continue;
					else
						break;
				}
				m.appendTail(b);
				break;
			}//end of while
			r=b.toString();
		}//end of if

		return r;
	}//end of method

	/**
	 * Puts a backslash before each backslash or dollar sign, so C:\a$b becomes C:\\a\$b. Text with
	 * neither comes back as the same object.
	 */
	public static String quoteReplacement(String original)
	{
		if(original.indexOf('\\')!=-1||original.indexOf('$')!=-1)
		{
			StringBuffer b=new StringBuffer();
			int i=0;
			while(i<original.length())
			{
				char c=original.charAt(i);
				if(c=='\\')
				{
					b.append('\\');
					b.append('\\');
				}
				else if(c=='$')
				{
					b.append('\\');
					b.append('$');
				}
				else
				{
					b.append(c);
				}
				++i;
			}//end of while
			return b.toString();
		}//end of if(original)
		return original;
	}//end of method

	/**
	 * configOverrides is checked first. A miss on the strings[51] key falls back to config
	 * property strings[52], then to the server root's absolute path, and the result is cached in
	 * configOverrides. Any other missing key yields empty text and is not cached. The server-root
	 * fallback needs a finished boot.
	 */
	private static String resolveConfigValue(String key)
	{
		 boolean done_iteration=stateFlag;
		String value=(String)instance.configOverrides.get(key);
		if(done_iteration||(value==null))
		{
			value = strings[51];
			if(done_iteration||value.equals(key))
			{
				value=Folders.getConfigProperty(strings[52]);
				if(done_iteration||(value==null))
					value=Folders.getSentinelRoot().getAbsolutePath();
				instance.configOverrides.put(key,value);
			}
			else
				value="";
		}
		return value;
	}//end of method

	/**
	 * Seeds strings[34] with strings[28] under the user home property, the same place
	 * getPrivateRoot computes when that property is set. This seed is what the boot methods treat
	 * as the private root.
	 */
	private void initConfigOverrides()
	{
		configOverrides=new HashMap();
		String home=System.getProperties().getProperty(strings[17]);
		if(home==null)
			home="";
		home=new File(home,strings[28]).getAbsolutePath();
		configOverrides.put(strings[34],home);

	}//end of method

	/**
	 * Server root after serverBoot, studio root otherwise.
	 */
	public static File getProductRoot()
	{
		if(sentinel)
			return get(SENTINEL_ROOT);
		return get(STUDIO_ROOT);
	}//end of method

	/**
	 * For the server this is a fixed child of the server root, not a layout entry, so STUDIO_LIB
	 * overrides do not reach it.
	 */
	public static File getProductLibRoot()
	{
		if(sentinel)
			return derive(SENTINEL_ROOT,strings[31]);
		return get(STUDIO_LIB);
	}//end of method

	/**
	 * Null until loadConfig has read a config file.
	 */
	public static String getConfigProperty(String key)
	{
		Properties p=instance.configProperties;
		if(!stateFlag)
		{
			if(p==null)
				return null;
		}
		return p.getProperty(key);
	}//end of method

	/**
	 * Iterates the live key set of the loaded properties, so changes to them show through. It
	 * returns null when no file was read.
	 */
	public static Iterator listConfigProperty()
	{
		Properties p=instance.configProperties;
		if(!stateFlag)
		{
			if(p==null)
				return null;
		}
		return p.keySet().iterator();
	}

	public static File getGlobalUserData()
	{
		return derive(AGS_ROOT,USERDATA_ROOT);
	}//end of method

	/**
	 * Tests only that the path exists, whether it is a folder or a file.
	 */
	public static boolean haveGlobalUserData()
	{
		return getGlobalUserData().exists();
	}

	/**
	 * Built fresh from the user home property on every call, not from folderDefs, so it works
	 * before boot. If the property is unset, the File constructor throws NullPointerException on
	 * the null path.
	 */
	public static File getPrivateRoot()
	{
		File userHome=new File(System.getProperties().getProperty(strings[17]));
		return new File(userHome,strings[28]);
	}//end of method

	/**
	 * Picks a container from an environment variable if it is set, else from a path under the user
	 * home. It then looks in it for two candidates named after the AGS root folder and returns
	 * whichever exists. When both exist, getModificationRange decides. It returns null when
	 * neither exists.
	 */
	public static File getVirtualStore()
	{
		boolean missing_file_exception=stateFlag;
		File userHome=new File(System.getProperties().getProperty(strings[17]));
		String overridden_local_appdata=System.getenv(strings[15]);
		File container=null;
		if(null!=overridden_local_appdata)
		{
			container=new File(overridden_local_appdata+File.separator+strings[18]);
		}
		else
		{
			container=new File(userHome,strings[16]+File.separator+strings[14]+File.separator+strings[18]);
		}
		File current_version=get(AGS_ROOT);
		File current_target=new File(container,strings[20]+File.separator+current_version.getName());
		File past_target=new File(container,strings[19]+File.separator+current_version.getName());
		File target=null;
		if(past_target.exists()&&current_target.exists())
		{
			// For example, current [100,200] against past [300,400] picks past, while current
			// [100,350] overlaps past and keeps current. An empty current store gives [0,0] and so
			// loses to any non-empty past store.
			long[]current_range=Folders.getModificationRange(current_target);
			long[]past_range=Folders.getModificationRange(past_target);
			// the past store wins only when all of the current store is older
			if(current_range[0]<past_range[0]&&current_range[1]<past_range[1]&&current_range[1]<past_range[0])
				target=past_target;
			else
				target=current_target;
		}
		else if(current_target.exists())
			target=current_target;
		else if(past_target.exists())
			target=past_target;
		if(missing_file_exception)
			AxmlTools.counter++;
		return target;
	}//end of method

	/**
	 * Unlike getGlobalUserData, this sits under the per-user private root and does not depend on
	 * boot.
	 */
	public static File getPrivateUserData()
	{
		return new File(getPrivateRoot(),USERDATA_ROOT);
	}//end of method

	/**
	 * Relative paths of every file below source, joined with the platform separator and sorted by
	 * natural String order, which is case-sensitive. A missing or unreadable source gives an empty
	 * array.
	 */
	public static String[] listAllFiles(File source)
	{
		Vector targets=new Vector();
		Folders.collectFiles(source,"",targets);
		String[] list=(String[])targets.toArray(new String[targets.size()]);
		Arrays.sort(list);
		return list;
	}//end of method

	/**
	 * Depth-first walk. nameSoFar is the relative prefix, empty at the top so that top-level names
	 * get no leading separator. Entries that are neither folder nor file are skipped, and a folder
	 * that cannot be listed adds nothing.
	 */
	private static void collectFiles(File source,String nameSoFar,Vector list)
	{
		 boolean done_iteration=stateFlag;
		String[] names=source.list();
		if(names==null)
			return;
		String path=null;
		int i=0;
		int iter=names.length;
		while(true)
		{
			if(done_iteration||(i<iter))
			{
				String name=names[i];
				if(done_iteration||nameSoFar==null||(nameSoFar.length()==0))
				{
					path=name;
				}
				else
				{
					path=nameSoFar+File.separator+name;
				}
				File probe=new File(source,name);
				if(done_iteration||probe.isDirectory())
				{
					Folders.collectFiles(probe,path,list);
				}
				else
				{
					if(done_iteration||probe.isFile())
					{
						list.add(path);
					}
				}
			}
			else
				break;
			++i;
		}//end of while(true)
	}//end of method

	/**
	 * Treats null as empty text and compares ignoring case, so null sorts before "a", and "Logs"
	 * equals "logs". The factory list is both sorted and binary-searched with it, which needs one
	 * ordering for both.
	 */
	private static class IgnoreCaseComparator implements Comparator
	{
		public int compare(Object o1,Object o2)
		{
			String s1=(String)o1;
			if(s1==null)
				s1="";
			String s2=(String)o2;
			if(s2==null)
				s2="";
			return s1.compareToIgnoreCase(s2);
		}//end of method
		/**
		 * Any two instances count as equal, since the class holds no state.
		 */
		public boolean equals(Object obj)
		{
			return(obj instanceof IgnoreCaseComparator);
		}
	}//end of inner class
	private static IgnoreCaseComparator ignoreCaseOrder=new IgnoreCaseComparator();
	private static String[] userDataFactoryPaths=null;
	/**
	 * Built once and sorted with ignoreCaseOrder so haveNonFactoryFiles can binary-search it.
	 * Callers get the shared array itself, so changing it in place affects later searches.
	 */
	public static String[] getUserDataFactoryFiles()
	{
		if(userDataFactoryPaths==null)
		{
			userDataFactoryPaths=new String[]
			{
				strings[35]+File.separator+strings[55]+File.separator+strings[54],
				strings[35]+File.separator+strings[56]
			};
			Arrays.sort(userDataFactoryPaths,ignoreCaseOrder);
		}
		return userDataFactoryPaths;
	}//end of method

	/**
	 * Returns true at the first listed file that is neither in the factory list, compared ignoring
	 * case, nor under SENTINEL_ROOT, strings[24] or strings[23], and prints that path. Listed
	 * paths use File.separator, so factory entries must be joined the same way to match, as
	 * getUserDataFactoryFiles does.
	 */
	public static boolean haveNonFactoryFiles(File source)
	{
		String[] fileList=listAllFiles(source);
		String[] master=getUserDataFactoryFiles();
		if(fileList!=null)
		{
			int i=0;
			int iter=fileList.length;
			for(;i<iter;++i)
			{
				String path=fileList[i];
				int idx=Arrays.binarySearch(master,path,ignoreCaseOrder);
				if(idx<0)
				{
					if(!path.startsWith(SENTINEL_ROOT)&&!path.startsWith(strings[24])&&!path.startsWith(strings[23]))
					{
						System.out.println(strings[22]+path);
						return true;
					}
				}
			}//end of for(i=0)
		}
		return(false);
	}//end of method

	/**
	 * Creates the target, and copies the source folder's timestamp onto it, only when the target
	 * is not already a folder; then it copies the children recursively. After the first failure
	 * success stays false, and every later child is skipped rather than copied. Without
	 * ignore_errors, an IOException from a file copy or a SecurityException from mkdirs
	 * propagates.
	 */
	public static boolean copyDirectory(File source_dir,File target_dir,boolean ignore_errors)
	throws IOException
	{
		boolean done_iteration=stateFlag;

		boolean success=true;
		if(done_iteration||!target_dir.isDirectory())
		{
			try
			{
				target_dir.mkdirs();
				target_dir.setLastModified(source_dir.lastModified());
			}
			catch(SecurityException e)
			{
				if(done_iteration)
					throw e;
				e.printStackTrace();
				if(!ignore_errors)
					throw e;
			}
		}
		File[] file_objects=source_dir.listFiles();
		if(file_objects!=null)
		{
			int i=0;
			int iter=file_objects.length;
			while(i<iter)
			{
				File file=file_objects[i];
				File destination=new File(target_dir,file.getName());
				if(file.isDirectory())
				{
					success=(success)?(Folders.copyDirectory(file,destination,ignore_errors)):false;
				}
				else if(file.isFile())
				{
					success=(success)?(Folders.copyFile(file,destination,ignore_errors)):false;
				}
				++i;
			}//end of for(i=0)
		}
		return success;
	}//end of method

	/**
	 * Files of 1048576 bytes or more use a 65536-byte buffer, smaller ones 4096. For example, a
	 * 2,000,000-byte file takes 31 reads before end of file. With ignore_errors, an IOException
	 * returns false instead of propagating.
	 */
	public static boolean copyFile(File file1,File file2,boolean ignore_errors)
	throws IOException
	{
		boolean success=true;
		FileInputStream in_stream=null;
		FileOutputStream out_stream=null;

		int buffer_size=(file1.length()>=1048576)?65536:4096;
		try
		{
			in_stream=new FileInputStream(file1);
			out_stream=new FileOutputStream(file2);
			byte[]buffer=new byte[buffer_size];
			int r=0;
			while((r=in_stream.read(buffer))>0)
			{
				out_stream.write(buffer,0,r);
			}//end of while
			// Streams are closed and nulled inside the try, so the finally block closes only what
			// an exception left open. The timestamp is copied after closing, so no later write
			// changes it.
			try
			{
				in_stream.close();
				in_stream=null;
			}
			catch(Throwable ignore)
			{
			}
			try
			{
				out_stream.close();
				out_stream=null;
			}
			catch(Throwable ignore)
			{
			}
			try
			{
				file2.setLastModified(file1.lastModified());
			}
			catch(Throwable ignore)
			{
			}
		}
		catch(IOException e)
		{
			if(!ignore_errors)
				throw e;
			success=false;
		}
		finally
		{
			try
			{
				if(in_stream!=null)
					in_stream.close();
			}
			catch(Throwable ignore)
			{
			}
			try
			{
				if(out_stream!=null)
					out_stream.close();
			}
			catch(Throwable ignore)
			{
			}
		}//end of finally
		return success;
	}//end of method

	/**
	 * Returns [oldest, newest] lastModified over all files below source, recursively; the folders'
	 * own times are not counted. Zero means no data, so an empty tree gives [0,0]. For example,
	 * files at 500 and 300 plus a subfolder spanning 200 to 700 give [200,700]. An exception ends
	 * the walk and returns what was gathered.
	 */
	public static long[] getModificationRange(File source)
	{
		long[] range=new long[]{0L,0L};
		try
		{
			File[] collection=null;
			if(source.isDirectory())
				collection=source.listFiles();
			if(collection!=null)
			{
				int i=0;
				int iter=collection.length;
				for(;i<iter;++i)
				{
					File file=collection[i];
					long[] targets=new long[]{0L,0L};
					if(file.isDirectory())
					{
						targets=getModificationRange(file);
					}
					else if(file.isFile())
					{
						targets[0]=targets[1]=file.lastModified();
					}
					if(targets[0]!=0L)
					{
						if((range[0]==0L)||(targets[0]<range[0]))
							range[0]=targets[0];
					}
					if(targets[1]!=0)
					{
						if(targets[1]>range[1])
							range[1]=targets[1];
					}
				}//end of for(i=0)
			}
		}
		catch(Exception e)
		{
		}
		return range;
	}//end of method

	/**
	 * Replaces the file's content using the platform default charset. It returns false when
	 * opening or writing throws. Errors raised while closing are swallowed and do not change the
	 * result.
	 */
	public static boolean writeTextFile(File file,String content)
	{
		 boolean done_iteration=stateFlag;
		boolean success=true;
		FileWriter fw=null;
		try
		{
			fw=new FileWriter(file);
			fw.write(content);
		}
		catch(Throwable t)
		{
			success=false;
		}
		finally
		{
			try
			{
				if(done_iteration||(fw!=null))
				{
					fw.close();
					fw=null;
				}
			}
			catch(Throwable ignore)
			{
			}
		}//end of finally
		return(success);
	}//end of method

	/**
	 * Reads in 1024-char chunks using the default charset. On any error, including a missing file,
	 * it returns the text read so far, possibly empty.
	 */
	public static String readTextFile(File file)
	{
		 boolean done_iteration=stateFlag;
		StringBuffer sb=new StringBuffer();
		try
		{
			FileReader fr=new FileReader(file);
			char[] cbuf=new char[1024];
			int r=0;
			while(true)
			{
				if(done_iteration||(r=(fr.read(cbuf)))>0)
				{
					sb.append(cbuf,0,r);
					if(!done_iteration)
						continue;
					else
						break;
				}
				fr.close();
				break;
			}//end of while
		}
		catch(Throwable t)
		{
		}
		return sb.toString();
	}//end of method

	/**
	 * Fixed place under the private root, whatever the layout, so it can be checked before boot.
	 */
	public static File getUserDataConflictMarker()
	{
		File privateDir=new File(Folders.getPrivateRoot(),strings[58]);
		return new File(privateDir,strings[60]);
	}//end of method

	public static boolean isUserDataConflictResolved()
	{
		return getUserDataConflictMarker().exists();
	}//end of method

	/**
	 * true creates an empty marker if none exists, and false deletes it if present; either call
	 * does nothing when the marker is already in the requested state.
	 */
	public static void markUserDataConflictResolved(boolean resolved)
	{
		 boolean done_iteration=stateFlag;
		File f=getUserDataConflictMarker();
		if(done_iteration||resolved)
		{
			if(done_iteration||!f.isFile())
			{
				Folders.writeTextFile(f,"");
			}
			if(!done_iteration)
				return;
		}
		if(done_iteration||f.isFile())
			f.delete();
	}//end of method

	/**
	 * Copies a source folder into target, ignoring per-file errors, then writes a note naming both
	 * into a sibling folder named after the source plus strings[6]. The source itself is left in
	 * place. A missing source only prints a message and counts as success, so privatizeUserData
	 * goes on past folders that do not exist.
	 */
	private static boolean migrateFolder(File source,File target)
	{
		boolean success=true;
		try
		{
			System.out.println(strings[7]+source+strings[5]+target);
			if(source.isDirectory())
			{
				File parent=source.getParentFile();
				File markerDir=new File(parent,source.getName()+strings[6]);
				success=copyDirectory(source,target,true);
				File markerFile=new File(markerDir,strings[4]);
				String content=strings[8]+source+strings[11]+target+strings[12];
				Folders.writeTextFile(markerFile,content);
				return success;
			}
			System.out.println(strings[10]+source+strings[9]);
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
		return success;
	}//end of method

	/**
	 * Passes the resolved AGS_ROOT to the overload, so it needs a finished boot, then records the
	 * private layout in the config file.
	 */
	public static boolean privatizeUserData()
	{
		File componentRoot=Folders.get(AGS_ROOT);
		File privatePath=Folders.getPrivateRoot();
		File legacyUserData=new File(componentRoot,strings[35]);
		File newUserData=new File(privatePath,strings[35]);
		boolean success=Folders.privatizeUserData(legacyUserData);
		saveConfigProperty(strings[3],strings[2]);
		return success;
	}

	/**
	 * The choice is written to the config file only. It takes effect at the next loadConfig, not
	 * in the running session.
	 */
	public static boolean saveLayoutChoice(String layout)
	{
		return saveConfigProperty(strings[3],layout);
	}//end of method

	/**
	 * Targets the file named strings[53] inside the resolved AGS_ROOT folder, the same name
	 * loadConfig reads.
	 */
	public static boolean saveConfigProperty(String property,String value)
	{
		File f=derive(AGS_ROOT,strings[53]);
		return saveConfigPropertyToFile(f,property,value);
	}//end of method

	/**
	 * Rewrites the file line by line. Every line whose parsed name equals property is replaced,
	 * not only the first; other lines are kept but trimmed. The pair is appended when nothing
	 * matched, and a missing file ends up holding just that line. Lines are rejoined with
	 * strings[39]. Errors are printed and give false; otherwise writeTextFile's result is
	 * returned.
	 */
	public static boolean saveConfigPropertyToFile(File f,String property,String value)
	{
		try
		{
			boolean added=false;
			Vector lines=new Vector();
			if(f.exists())
			{
				FileReader reader=new FileReader(f);
				LineNumberReader lnum_reader=new LineNumberReader(reader);
				try
				{
					String line=null;
					while((line=lnum_reader.readLine())!=null)
					{
						String trimmed=line.trim();
						if(!trimmed.startsWith(""))
						{
							String[] var=parseConfigLine(trimmed);
							if(var!=null&&var[0].equals(property))
							{
								trimmed=property+""+value;
								added=true;
							}
						}
						lines.add(trimmed);
					}//end of while
				}//end of try
				finally
				{
					lnum_reader.close();
					reader.close();
				}//end of finally
			}
			StringBuffer sb=new StringBuffer();
			int i=0;
			int iter=lines.size();
			while(i<iter)
			{
				sb.append(((String)lines.get(i))+strings[39]);
				++i;
			}//end of for(i=0)
			if(!added)
			{
				sb.append(property+""+value+strings[39]);
			}
			return Folders.writeTextFile(f,sb.toString());
		}
		catch(Exception ignore)
		{
			ignore.printStackTrace();
		}
		return false;
	}//end of method

	/**
	 * Instance method, reachable only through the private singleton; it returns false for every
	 * file.
	 */
	public boolean isWindowsVirtualDirectory(File workingFile)
	{
		return false;
	}//end of method

	/**
	 * Knows three names: strings[2] picks the private layout, strings[49] the standard one,
	 * strings[50] the legacy one. Any other value leaves activeLayout unchanged. It must run
	 * before clientBoot, which reads activeLayout once.
	 */
	public static void setDefaultLayout(String layout)
	{
		 boolean streamClosed=stateFlag;
		if(streamClosed||layout.equals(strings[2]))
		{
			activeLayout=privateLayout;
			if(!streamClosed)
				return;
		}
		if(streamClosed||layout.equals(strings[49]))
		{
			activeLayout=standardLayout;
			if(!streamClosed)
				return;
		}
		if(streamClosed||layout.equals(strings[50]))
		{
			activeLayout=legacyLayout;
			if(!streamClosed)
				return;
		}
	}//end of method

	/**
	 * sentinel is set first because loadConfig and clientBoot branch on it. Afterwards the server
	 * root is published under the strings[21] system property, as clientBoot does for the studio
	 * root.
	 */
	public static void serverBoot(String[] args)
	{
		sentinel=true;
		Folders.clientBoot(args);
		System.getProperties().setProperty(strings[21],Folders.getSentinelRoot().getAbsolutePath());
	}//end of method

	/**
	 * Upper-cases the system property named by strings[1], using empty text when it is unset, and
	 * checks whether it starts with strings[0].
	 */
	public static boolean isWindows()
	{
		String osName=System.getProperties().getProperty(strings[1]);
		if(osName==null)
			osName="";
		osName=osName.toUpperCase();
		if(osName.startsWith(strings[0]))
			return true;
		return false;
	}//end of method

	/**
	 * Needs the isWindows prefix test plus property strings[26], lower-cased, equal to strings[25]
	 * exactly; any other value gives false.
	 */
	public static boolean isWindows32()
	{
		String osName=System.getProperties().getProperty(strings[1]);
		if(osName==null)
			osName="";
		osName=osName.toUpperCase();
		boolean windows=osName.startsWith(strings[0]);
		if(windows)
		{
			String osArch=System.getProperties().getProperty(strings[26]);
			if(osArch==null)
				osArch="";
			osArch=osArch.toLowerCase();
			if(osArch.equals(strings[25]))
			{
				return true;
			}
			return false;
		}
		return false;
	}//end of method

	/**
	 * Parses the leading run of digits of property strings[38], so "10.0" gives 10 and "6.1" gives
	 * 6. Text with no leading digit gives 0 through the swallowed parse error. An unset property
	 * throws NullPointerException on length().
	 */
	public static int getMajorOsVersion()
	{
		int version=0;
		String osVers=System.getProperties().getProperty(strings[38]);
		int endIdx=0;
		int i=0;
		int iter=osVers.length();
		while(i<iter)
		{
			char c=osVers.charAt(i);
			if(!Character.isDigit(c))
				break;
			endIdx++;
			++i;
		}//end of for(i=0)
		try
		{
			String s=osVers.substring(0,endIdx);
			int parsed=Integer.parseInt(s);
			version=parsed;
		}
		catch(Exception e)
		{
		}
		return version;
	}//end of method

	/**
	 * For example, major version 5 gives false, while 6 and 10 give true; a platform other than
	 * Windows is always false.
	 */
	public static boolean isVistaOrAbove()
	{
		boolean isWin=Folders.isWindows();
		if(!isWin)
			return false;
		int vers=getMajorOsVersion();
		return vers>=6;
	}//end of method

	/**
	 * Calls x86.devirt only when isWindows32 holds and the major version is at least 6. Anything
	 * it throws is printed and swallowed, so the caller continues.
	 */
	public static void disableVirtualization()
	{
		 boolean end_if_bit=stateFlag;
		boolean x32=Folders.isWindows32();
		if(end_if_bit||x32)
		{
			int major_vers=Folders.getMajorOsVersion();
			if(end_if_bit||(major_vers>=6))
			{
				try
				{
					x86.devirt();
				}
				catch(Throwable t)
				{
					t.printStackTrace();
				}
			}
		}
	}//end of method

	/**
	 * Migrates three folders from under componentRoot into the private root, in order:
	 * USERDATA_ROOT, then the strings[58] marker folder, then the strings[57] folder. Each step
	 * runs only if the one before it succeeded. The private layout is saved to the config file
	 * whatever happens, and the result is that of the last step attempted.
	 */
	public static boolean privatizeUserData(File componentRoot)
	{
		 boolean failed=stateFlag;
		File privatePath=getPrivateRoot();
		File legacyUserData=new File(componentRoot,strings[35]);
		File newUserData=new File(privatePath,strings[35]);
		boolean success=true;
		if(failed||success)
		{
			File legacyData=new File(componentRoot,USERDATA_ROOT);
			File privateData=new File(privatePath,USERDATA_ROOT);
			success=Folders.migrateFolder(legacyData,privateData);
		}
		if(failed||success)
		{
			File legacyMarkerDir=new File(legacyUserData,strings[58]);
			File newMarkerDir=new File(privatePath,strings[58]);
			success=Folders.migrateFolder(legacyMarkerDir,newMarkerDir);
		}
		if(failed||success)
		{
			File legacyLogs=new File(legacyUserData,strings[57]);
			File newLogs=new File(newUserData,strings[57]);
			success=Folders.migrateFolder(legacyLogs,newLogs);
		}
		Folders.saveConfigProperty(strings[3],strings[2]);
		return success;
	}//end of method

	/**
	 * Runs at the end of every boot, server included, and looks each folder up with get, so
	 * folderDefs must already be filled.
	 */
	protected static void createUserDataDir()
	{
		Folders.ensureDirectory(get(STUDIO_DATA_DIAGRAMS));
		Folders.ensureDirectory(get(STUDIO_DATA_SCRIPTS));
		Folders.ensureDirectory(get(STUDIO_DATA_TASKS));
		Folders.ensureDirectory(get(STUDIO_DATA_TEMPLATES));
		Folders.ensureDirectory(get(STUDIO_DATA_STAGE));
	}//end of method

	/**
	 * Null or existing paths are left alone. A failed mkdirs only prints the path, so boot goes
	 * on.
	 */
	private static void ensureDirectory(File dir)
	{
		 boolean done_iteration=stateFlag;
		if(done_iteration||(dir==null))
			return;
		if(done_iteration||dir.exists())
			return;
		boolean ok=dir.mkdirs();
		if(done_iteration||!ok)
		{
			System.out.println(strings[27]+dir.getAbsolutePath());
		}
	}//end of method
}//end of class
