package com.alvino.treemap.standard;

import java.util.HashMap;
import java.util.Map;

/**
 * What is known of one tree map, by its space and the measure its blocks are
 * sized by: whether it holds changes not yet kept.
 */
public class StandardTreeInfo {

	private static final Map infos = new HashMap();

	private boolean modified;

	private StandardTreeInfo() {
	}

	/** The one info of the space and measure. */
	public static synchronized StandardTreeInfo get(String space, String indexName) {
		String key = space + '\n' + indexName;
		StandardTreeInfo info = (StandardTreeInfo) infos.get(key);
		if (info == null) {
			info = new StandardTreeInfo();
			infos.put(key, info);
		}
		return info;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}
}
