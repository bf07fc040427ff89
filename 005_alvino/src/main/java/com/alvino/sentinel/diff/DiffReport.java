/*
 * Accumulates a comparison result: addChange appends changes and addRow appends requests to the
 * matched rows. The two query methods scan the change list to summarize it.
 */
package com.alvino.sentinel.diff;

import com.alvino.sentinel.Request;

import java.util.List;

/**
 * DiffReport collects the changes found by a comparison, the matched rows and the
 * source rows. hasModifications() and isStable() summarize the result.
 */
public class DiffReport {

	List matchedRows = new java.util.LinkedList();
	List changes = new java.util.LinkedList();
	/**
	 * Unlike the other two lists, sourceRows stays null until setSourceRows is called.
	 */
	List sourceRows;

	
	public List getMatchedRows() {
		return matchedRows;
	}

	/**
	 * Replaces the list, so later addRow calls append to the given list, which must support add.
	 */
	public void setMatchedRows(List list) {
		matchedRows = list;
	}

	public List getChanges() {
		return changes;
	}

	public void addChange(DiffChange change) {
		changes.add(change);
	}

	public void addRow(Request request) {
		getMatchedRows().add(request);
	}

	
	public List getSourceRows() {
		return sourceRows;
	}

	public void setSourceRows(List list) {
		sourceRows = list;
	}

	/**
	 * Returns true at the first change that reports isModified; an empty change list gives false.
	 */
	public boolean hasModifications() {
		List changes = getChanges();
		for (int index = 0; index < changes.size(); index++) {
			DiffChange change = (DiffChange) changes.get(index);
			if (change.isModified()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Any change of type 1 makes the report unstable; otherwise it is stable only when no change
	 * is modified, so an empty report counts as stable.
	 */
	public boolean isStable() {
		List changeList = getChanges();
		for (int index = 0; index < changeList.size(); index++) {
			DiffChange change = (DiffChange) changeList.get(index);
			if (change.getChangeType() == 1) {
				return false;
			}
		}
		return !hasModifications();
	}
}
