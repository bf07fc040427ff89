/*
 * Holds the state of one row in the diff wizard: the source and target property sets, the row
 * position, several descriptive text fields, and a link to a diff record plus one of its details.
 * Most members are plain accessors. syncDetail and removeDetail work on the held record and
 * detail, so setDetail and setRecord must be called before either of them. The database name goes
 * through a placeholder, so a missing name reads back as the placeholder rather than null.
 */
package com.alvino.monitor.diff.wizard;

import com.alvino.monitor.diff.DiffHelper;
import com.alvino.sentinel.SecureProperties;
import com.alvino.sentinel.diff.DiffDetail;
import com.alvino.sentinel.diff.DiffRecord;

import java.util.List;

public class DiffItem {
	
	SecureProperties sourceItem;
	int rowIndex;
	String owner;
	String path;
	String databaseName;
	String title;
	String version;
	String comment;
	List items;
	private SecureProperties targetItem;
	private DiffDetail detail;
	private DiffRecord record;
	
	public SecureProperties getTargetItem() {
		return targetItem;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getDatabaseName() {
		// When no name has been stored, the placeholder is returned instead of null, so callers
		// never receive null from this getter.
		return (databaseName != null ? databaseName : DATABASE_NAME_PLACE_HOLDER);
	}

	public void setDatabaseName(String databaseName) {
		// Writing the placeholder back is ignored. A name read from getDatabaseName and saved
		// unchanged therefore leaves the field as it was, null included, instead of storing the
		// placeholder.
		if (DATABASE_NAME_PLACE_HOLDER.equals(databaseName)) return;
		this.databaseName = databaseName;
	}
	
	public void syncDetail() {
		// Reads the raw field rather than the getter, so the revision is looked up with the stored
		// name, which is null when none was ever set.
		getDetail().setTargetRevision(DiffHelper.getRevision(databaseName));
	}
	
	public void removeDetail() {
		// Detaches this item's detail from the record's detail list; the item still keeps its own
		// reference to the detail afterwards.
		getRecord().getDetails().remove(getDetail());
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public SecureProperties getSourceItem() {
		return sourceItem;
	}

	public void setSourceItem(SecureProperties sourceItem) {
		this.sourceItem = sourceItem;
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public void setTargetItem(SecureProperties targetItem) {
		this.targetItem = targetItem;
	}

	public void setDetail(DiffDetail detail) {
		this.detail = detail;
	}

	public DiffDetail getDetail() {
		return detail;
	}

	public void setRecord(DiffRecord record) {
		this.record = record;
	}

	public DiffRecord getRecord() {
		return record;
	}

	private static String DATABASE_NAME_PLACE_HOLDER = "";
	
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
	
}
