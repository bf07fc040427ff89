package com.alvino.servermanager.ids11.dbspace;

/**
 * Describes a dbspace: its name, where its first chunk lies, its size and its
 * mirror. The shared instances NONE, DEFAULT and UNLIMITED stand for the
 * choices of the dbspace dialogs and for the states a dbspace node shows.
 */
public class DbSpaceInfo {

	public static final DbSpaceInfo NONE = new DbSpaceInfo("", 0, "");
	public static final DbSpaceInfo DEFAULT = new DbSpaceInfo("", 1, "");
	public static final DbSpaceInfo UNLIMITED = new DbSpaceInfo("", 2, "");

	private static final DbSpaceInfo[] all = { NONE, DEFAULT, UNLIMITED };

	private String name;
	private String type = "dbspace";
	private String path = "";
	private long offset;
	private long size;
	private String mirrorPath = "";
	private long mirrorOffset;
	private long sizeLimit = -1;
	private int status;
	private String description;

	public DbSpaceInfo(String name) {
		this.name = name;
	}

	private DbSpaceInfo(String name, int status, String description) {
		this.name = name;
		this.status = status;
		this.description = description;
	}

	public static DbSpaceInfo[] getAll() {
		return all;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public int getStatus() {
		return status;
	}

	public String getDescription() {
		return description;
	}

	/** The size found on the server, or -1 when the space is not there. */
	public long getSizeLimit() {
		return sizeLimit;
	}

	void setSizeLimit(long sizeLimit) {
		this.sizeLimit = sizeLimit;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getMirrorPath() {
		return mirrorPath;
	}

	public void setMirrorPath(String mirrorPath) {
		this.mirrorPath = mirrorPath;
	}

	public long getMirrorOffset() {
		return mirrorOffset;
	}

	public void setMirrorOffset(long mirrorOffset) {
		this.mirrorOffset = mirrorOffset;
	}

	public String toString() {
		return getDisplayName();
	}
}
