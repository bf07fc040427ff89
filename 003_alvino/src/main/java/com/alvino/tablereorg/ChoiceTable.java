/*
 * Wraps one table's metadata for the reorganisation list, exposing the table's object, accessor,
 * name and type, and treating the fragments of its storage options as rows. Every row method goes
 * through fragments(), which reads the storage options again on each call and turns missing
 * options or a missing fragment array into zero rows. setFragment writes a changed array back into
 * the storage options. A name-keyed property map, an int state and a note are kept alongside for
 * callers.
 */
package com.alvino.tablereorg;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.StorageOptionFragment;
import com.alvino.ifxstudio.api.tableeditor.StorageOptions;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A table chosen for reorganisation: a row of the reorganisation's list, with
 * the fragments of its storage, each placed in a space.
 */
public class ChoiceTable {
	/**
	 * Public mutable statics shared by every instance; this class itself only declares them.
	 */
	public static int MODE = 0;
	public static int flag = 0;
	public static int flowMode = 0;
	public static int mode = 0;

	private final TETableMetaData metaData;
	private final TableObjectCollector collector;
	/**
	 * Holds the values set through setProperty, kept apart from the node's own values that
	 * getAttribute reads.
	 */
	private final Map properties = new HashMap();
	private int state;
	private String note;

	public ChoiceTable(TETableMetaData metaData, TableObjectCollector collector) {
		this.metaData = metaData;
		this.collector = collector;
	}

	// ---- the table

	public TETableMetaData getMetaData() {
		return metaData;
	}

	public DatabaseObject getObject() {
		return metaData.getTable();
	}

	public DatabaseAccessor getAccessor() {
		return getObject().getAccessor();
	}

	public int getType() {
		return getObject().getType();
	}

	public int getKind() {
		return getType();
	}

	public String getLabel() {
		return getObject().getName();
	}

	/** A value the table's node holds. */
	public Object getAttribute(String name) {
		return getObject().getProperty(name);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, Collection value) {
		properties.put(name, value);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getDescription() {
		return note;
	}

	public boolean hasDescription() {
		return note != null && note.length() > 0;
	}

	/**
	 * This getter and getPhysicalProperties both return the same storage options object of the
	 * metadata.
	 */
	public StorageOptions getDataProperties() {
		return metaData.getStorageOptions();
	}

	public StorageOptions getPhysicalProperties() {
		return metaData.getStorageOptions();
	}

	// ---- the fragments of its storage

	private StorageOptionFragment[] fragments() {
		StorageOptions options = metaData.getStorageOptions();
		StorageOptionFragment[] fragments = options == null ? null : options.getStorageOptionFragments();
		// Null options or a null fragment array both become an empty array, so the row count is
		// zero instead of a failure.
		return fragments == null ? new StorageOptionFragment[0] : fragments;
	}

	public int getRowCount() {
		return fragments().length;
	}

	public int getCount() {
		return getRowCount();
	}

	/** The storage table's mode: extended (1) once the table has more than one fragment, else basic (0). */
	public int isExtended() {
		return getRowCount() > 1 ? 1 : 0;
	}

	public ArrayList getItems() {
		StorageOptionFragment[] fragments = fragments();
		ArrayList items = new ArrayList(fragments.length);
		for (int i = 0; i < fragments.length; i++) {
			items.add(fragments[i]);
		}
		return items;
	}

	public StorageOptionFragment getFragment(int row) {
		// row must lie between 0 and getRowCount() - 1, or the array access throws.
		return fragments()[row];
	}

	public void setFragment(int row, StorageOptionFragment fragment) {
		StorageOptionFragment[] fragments = fragments();
		// The array is replaced entry by entry and then handed back whole; with no options or no
		// fragments it is empty, so any row index throws here before the write-back.
		fragments[row] = fragment;
		metaData.getStorageOptions().setStorageOptionFragments(fragments);
	}

	/** The space a fragment is placed in. */
	public Identifier getIdentifierAt(int row) {
		String location = getFragment(row).getLocation();
		// A fragment with no location maps to the shared Identifier.EMPTY, which getIdentifiers
		// compares by reference to skip.
		return location == null ? Identifier.EMPTY : new Identifier(location);
	}

	public String getDescriptionAt(int row) {
		return getFragment(row).getExpression();
	}

	public String getAliasAt(int row) {
		return getFragment(row).getPartition();
	}

	public String getLabelAt(int row) {
		return getFragment(row).getLocation();
	}

	/** The spaces the fragments are placed in. */
	public ArrayList getIdentifiers() {
		ArrayList identifiers = new ArrayList();
		// Both getRowCount and getIdentifierAt read the storage options again on every pass of
		// this loop.
		for (int i = 0; i < getRowCount(); i++) {
			Identifier identifier = getIdentifierAt(i);
			// Identifiers equal to one already listed are skipped, so each space appears once, in
			// the order its first fragment gives.
			if (identifier != Identifier.EMPTY && !identifiers.contains(identifier)) {
				identifiers.add(identifier);
			}
		}
		return identifiers;
	}

	/** The space of the whole table when it is not fragmented. */
	public Identifier getCurrentIdentifier() {
		// Only a table with exactly one fragment yields a space; with zero or several fragments
		// the result is null.
		return getRowCount() == 1 ? getIdentifierAt(0) : null;
	}

	public boolean isCurrentAvailable() {
		// True exactly when getCurrentIdentifier returns null: for zero fragments or for two or
		// more.
		return getRowCount() != 1;
	}
}
