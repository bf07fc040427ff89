/*
 * Keeps a path as plain strings beside java.io.File: each constructor stores the full path, picks
 * the separator and only then derives the parent, since resolveParent reads both values. File
 * methods not overridden here act on the empty pathname given to super, not on the stored path. A
 * null pathname throws NullPointerException at the first indexOf call.
 */
package com.alvino.datamanager.wizard;

import java.io.File;

public class PathFile extends File {
	String absolutePath;
	String parent;
	String separator;
	
	public PathFile(String pathname) {
		super("");
		
		absolutePath = pathname;
		computeSeparator(pathname);
		resolveParent();
	}

	public PathFile(String parentpath, String child) {
		super("");
		String dirSep = computeSeparator(parentpath);
		absolutePath = parentpath + dirSep + child;
		resolveParent();
	}
	
	private String computeSeparator(String path) {
		// A path containing any '/' uses '/', and any other path uses a backslash. Returning empty
		// when the path already ends with the separator stops the join from doubling it, so
		// "/data/" plus "a.csv" gives "/data/a.csv".
		separator = path.indexOf("/") > -1 ? "/":"\\";
		if (path.endsWith(separator)) return "";
		return separator;
	}
	
	private void resolveParent() {
		final int guard = JobList.guardCount;
		final String p = getAbsolutePath();		
		final String dirSep = getSeparator();
		
		int nullCheck = p.lastIndexOf(dirSep);
		int lastIndex = nullCheck;
		
		if (guard == 0) {
			
			// A trailing separator is stepped over, so for "/a/bc/" the search runs on "/a/b",
			// finds index 2 and yields the parent "/a".
			if (nullCheck == p.length()-1) {
				int eofRoot = p.length();
				int rootLevel1 = -1;
				
				if (guard == 0) {
					if (eofRoot > 2) {
						rootLevel1 = p.substring(0, p.length()-2).lastIndexOf(dirSep);
					}
				}
				lastIndex = rootLevel1;		
			}
		}


		if (lastIndex > 0) {
			String parentPath = p.substring(0, lastIndex);
			setParent(parentPath);
			// The computed parent is kept only when JobList.guardCount is zero; otherwise control
			// falls through and the parent is set to empty.
			if (guard == 0) return ;
		}
		// A last separator at index 0, or none at all, as in "/a" or "data", leaves the parent
		// empty.
		setParent("");
		return;
	}

	@Override
	public String getParent() {
		return parent;
	}

	@Override
	public String getAbsolutePath() {
		return absolutePath;
	}

	public String getSeparator() {
		return separator;
	}
	
	protected String getParentPath() {
		return parent;
	}
	
	protected void setParent(String parentPath) {
		parent = parentPath;
	}

}
