package com.alvino.monitor.diff.repositorydao;

import com.alvino.sentinel.diff.repositorypojo.Repository;

import java.util.Date;

/**
 * One record of a stored schema audit report: the two sides compared (left or first, right or
 * second), each with its source, location, name and index in the report (-1 where the side is
 * missing), and the record's own state.
 */
public class ReportRecord {

	private String id;
	private Date date;
	private String status;
	private String kind;
	private int type;
	private int severity;
	private int priority;
	private boolean marked;
	private String comment;
	private Repository repository;

	private final String[] source = new String[2];
	private final String[] location = new String[2];
	private final String[] name = new String[2];
	private final int[] index = {-1, -1};

	/** Sets the left (first) or the right (second) side. */
	public void setSide(boolean left, String sideSource, String sideLocation, String sideName, int sideIndex) {
		int i = left ? 0 : 1;
		source[i] = sideSource;
		location[i] = sideLocation;
		name[i] = sideName;
		index[i] = sideIndex;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getDate() {
		return date;
	}

	public String getStatus() {
		return status;
	}

	public String getKind() {
		return kind;
	}

	public int getType() {
		return type;
	}

	public int getSeverity() {
		return severity;
	}

	public int getPriority() {
		return priority;
	}

	public boolean isMarked() {
		return marked;
	}

	public String getComment() {
		return comment;
	}

	public Repository getRepository() {
		return repository;
	}

	public String getLeftSource() {
		return source[0];
	}

	public String getRightSource() {
		return source[1];
	}

	public String getLeftLocation() {
		return location[0];
	}

	public String getRightLocation() {
		return location[1];
	}

	public String getLeftName() {
		return name[0];
	}

	public String getRightName() {
		return name[1];
	}

	public int getLeftIndex() {
		return index[0];
	}

	public int getRightIndex() {
		return index[1];
	}
}
