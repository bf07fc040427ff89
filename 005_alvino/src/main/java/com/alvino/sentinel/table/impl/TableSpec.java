/*
 * Implements TableColumn for a single column specification that holds its name, type source,
 * width, label, filter and display flags. setSource, setLabel, setFilter and setPersisted set the
 * modified flag, and setEditable sets it only in some cases. The constructors do not set it, and
 * neither do the other setters. A static block fills four labels at class load. Index 3 is the
 * default source name, indexes 1 and 2 are the active and inactive type labels, and index 0 is the
 * suffix toDisplayString adds for non-editable columns. Several branches depend on the shared
 * BaseTable.disabled flag.
 */
package com.alvino.sentinel.table.impl;

import com.alvino.sentinel.api.table.ColumnFilter;
import com.alvino.sentinel.api.table.ColumnType;
import com.alvino.sentinel.api.table.ConstraintInfo;
import com.alvino.sentinel.api.table.IndexInfo;
import com.alvino.sentinel.api.table.TableColumn;
import com.alvino.sentinel.dbaccess.DbConnection2;

import java.sql.SQLException;
import java.util.Vector;

/**
 * 
 * Table specification class.
 * 
 * 
 * 
 */
public class TableSpec implements TableColumn , Cloneable {

	/** table name */
	private String name = "";
	
	/**
	 * Stays "" until setName first replaces the name while BaseTable.disabled is false.
	 * hasOriginalName tests against that "" marker.
	 */
	private String originalName = "";

	/**
	 * This initializer can read labels[3] because class initialization, including the static
	 * block, finishes before any instance is built. Constructors that take a ColumnType replace it
	 * with that type's name.
	 */
	private String sourceName = labels[3];

	/**
	 * a descriptive label for users
	 */
	private String displayText;

	private String label = null;

	/**
	 * Default type source used until a constructor or setSource supplies one.
	 */
	private ColumnType source = new RangeSet(0,20);

	/**
	 * Remains -1 until a constructor or setWidth gives a width.
	 */
	private int width = -1;

	private boolean editable = true;

	private boolean hidden = false;

	private boolean selected = false;

	private boolean visible = false;

	private boolean locked = false;

	/** set when a property of the specification changes */
	private boolean modified = false;

	private boolean persisted = false;

	private ColumnFilter filter = null;

	/** the database connection for this table */
	private DbConnection2 dataAccess;

	/** active or inactive flag */
	private boolean active = true;

	private int position;

	private static String[] labels;

	private Vector items = new Vector();

	static {

		// decode the label strings
		String[] encoded = { "", "", "", "" };

		// Four entries, and the methods below use indexes 0 to 3.
		labels = new String[encoded.length];

		for (int n = 0; n < encoded.length; n++) {

			char[] chars = encoded[n].toCharArray();

			// Each character is XORed with a key that cycles every five positions, and the result
			// is interned.
			for (int index = 0; index < chars.length; index++) {

				int key;

				switch (index % 5) {
				case 0:
					key = 35;
					break;
				case 1:
					key = 101;
					break;
				case 2:
					key = 29;
					break;
				case 3:
					key = 108;
					break;
				default:
					key = 83;
				}

				chars[index] = (char) (chars[index] ^ key);

			}

			labels[n] = new String(chars).intern();

		}

	}

	/**
	 * Construct a new table specification.
	 * 
	 */
	public TableSpec(DbConnection2 dataAccess) {
		// The no-argument constructor leaves dataAccess null, and getDbName calls through this
		// reference.
		this.dataAccess = dataAccess;
	}
	
	public TableSpec() {
	}
	
	@Override
	public TableColumn copy() {
		try {
			// Object.clone copies field by field, which Cloneable permits. source, filter,
			// dataAccess and items are shared with the copy, not duplicated. If cloning fails, the
			// stack trace is printed and null is returned.
			return (TableSpec) clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Construct a new table specification.
	 * 
	 */
	public TableSpec(String name, ColumnType source, int width, DbConnection2 dataAccess) {
		// Chaining sets dataAccess first. sourceName then follows the given source, so a null
		// source throws NullPointerException at getTypeName.
		this(dataAccess);

		this.name = name;
		this.source = source;
		this.sourceName = this.source.getTypeName();
		this.width = width;

	}

	/**
	 * Construct a new table specification.
	 * 
	 */
	public TableSpec(String name, ColumnType source, int width, DbConnection2 dataAccess, boolean isEditable, ColumnFilter filter, String label, boolean isPersisted) {
		// None of these assignments set modified, so a newly built spec reports isModified false.
		this(dataAccess);

		this.name = name;
		this.source = source;
		this.sourceName = this.source.getTypeName();
		this.width = width;

		this.editable = isEditable;
		this.filter = filter;
		this.label = label;
		this.persisted = isPersisted;

	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean isActive) {
		this.active = isActive;
	}

	public String getTypeLabel() {

		String label;

		// For example, an active spec gets labels[1] and an inactive one gets labels[2].
		// setActiveFromLabel maps these back.
		if (isActive()) {
			label = labels[1];
		} else {
			label = labels[2];
		}

		return label;

	}

	public void setActiveFromLabel(String label) {

		// The match ignores case. When BaseTable.disabled is false, a match leaves the spec
		// active. When it is true, the code falls through and ends inactive, as it does for any
		// other label. A null label throws NullPointerException.
		if (label.equalsIgnoreCase(labels[1])) {
			setActive(true);
			if (!BaseTable.disabled) {
				return;
			}
		}

		setActive(false);

	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Width, selection, visibility, lock and position changes do not set modified.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public ColumnType getSource() {
		return source;
	}

	public void setSource(ColumnType source) {
		// sourceName is not refreshed here, so getSourceName keeps the previous name until
		// setSourceName is called.
		this.source = source;
		modified = true;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean isEditable) {

		this.editable = isEditable;

		// modified is set only when BaseTable.disabled is true or when RangeSet.isFixedType
		// rejects the source's type code.
		if (BaseTable.disabled || !RangeSet.isFixedType(source.getTypeCode())) {
			modified = true;
		}

	}

	public boolean isHidden() {
		// Returns false in every case; the hidden field is not read.
		return false;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Returns null, not an empty array, so callers must check for null, as with getConstraints.
	 */
	public IndexInfo[] getIndexes() {
		return null;
	}

	public ConstraintInfo[] getConstraints() {
		return null;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
		modified = true;
	}

	public void setFilter(ColumnFilter filter) {
		this.filter = filter;
		modified = true;
	}

	public ColumnFilter getFilter() {
		return filter;
	}

	public DbConnection2 getDataAccess() {
		return dataAccess;
	}

	public String getName() {
		return name;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getDbName() {
		return dataAccess.getDatabaseName();
	}

	public String toDisplayString(int columnLayout) {

		// For a source type name T and name N this yields "T N". labels[0] is appended only when
		// the column is not editable and BaseTable.disabled is false. Each call overwrites
		// displayText.
		displayText = source.getTypeName() + " " + name;

		if (!BaseTable.disabled && !editable) {
			displayText += labels[0];
		}

		return displayText;

	}

	public void setName(String name) {

		// Example: name "a" followed by setName("b") records "a", and a later setName("c") keeps
		// "a". If the old name was "", nothing is recorded and the next rename tries again.
		if (!BaseTable.disabled && originalName.equals("")) {
			originalName = this.name;
		}

		this.name = name;

	}
	
	public boolean hasOriginalName() {
		boolean empty = originalName.equals("");
		// With BaseTable.disabled true the result is inverted, so true means that no original name
		// was recorded.
		if (!BaseTable.disabled) {
			return !empty;
		}
		return empty;
	}
	
	public String getOriginalName() {
		return originalName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public void setCaption(String caption) {
	}

	public String toString() {
		return getName();
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isModified() {
		return modified;
	}

	public boolean isPersisted() {
		return persisted;
	}

	public void setPersisted(boolean persisted) {
		// Setting persisted always sets modified, even when the value does not change.
		this.modified = true;
		this.persisted = persisted;
	}

	@Override
	public DbConnection2 attach(DbConnection2 connection) throws UnsupportedOperationException, SQLException {

		// Always throws, so this spec cannot be attached to another connection.
		throw new UnsupportedOperationException();

	}

}
