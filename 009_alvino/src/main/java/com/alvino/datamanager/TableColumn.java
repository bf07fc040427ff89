/*
 * Holds one table column's definition for the table editor: name, declared type, nullability, key
 * and index flags, default, storage options and sort order. It also acts as a Swing tree node with
 * its own children vector and parent. Renames are tracked through originalName. definitionChanged
 * records changes to the type, the default, the default-function flag and the storage options. No
 * method here resets either of them.
 */
package com.alvino.datamanager;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.StorageOptions;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

class TableColumn implements TEColumn, Cloneable
{
	/**
	 * originalName stays empty until the first rename, which is how isNameChanged tells.
	 */
	private String name = "", originalName="";
	private String type = xorDecode("");
	private String sqlDescription;
	private DataType columnType = null;
	private int physicalPosition = -1, status;

	private boolean allowNull = true, primaryKey = false,
	foreignKey = false, indexColumn = false, definitionChanged = false,
	defaultValueFunction=false;
	private StorageOptions storageOptions = null;
	private DatabaseObject table;
	private String defaultValue = "";
	private boolean ascending = true;
	private MutableTreeNode parent;
	private Vector children = new Vector();
	
	/**
	 * The constructor disallows nulls and sets no default (null), unlike the field initialisers;
	 * type must not be null, as its declared name is read at once.
	 */
	public TableColumn(String colname, DataType type, int column_position) 
	{	
		this.name = colname;		
		columnType = type;
		this.type = columnType.getDeclaredName();
		physicalPosition = column_position;
		allowNull = false;
		storageOptions = null;
		defaultValue = null;
		defaultValueFunction=false;
	}
	public void setTable( DatabaseObject table )
	{
		this.table = table;
	}

	public int getOrdinal() {
		return physicalPosition;
	}

	public TEColumn getClone()
	{
		try {
			// Object.clone copies fields one for one, so the copy shares the children vector,
			// table and storage options with this column.
			return (TEColumn) clone();
		} catch( CloneNotSupportedException cnse ) {
			System.out.println( cnse.getMessage() );
			return null;
		}
	}

	public boolean isAscending(){ return ascending; }
	public void setAscending( boolean flag ){ ascending = flag; }
	public String getSortOrder() {  
		if( isAscending() )
			return xorDecode("");
		else
			return xorDecode("");
	}
	public void setAscendingFrom( String order ){
		// Only the ascending word, in any letter case, sets ascending; every other text means
		// descending.
		if( order.equalsIgnoreCase( xorDecode("") )){
			setAscending(true);
		} else
			setAscending(false );
	}

	public boolean isIndexColumn() {
		return this.indexColumn;
	}

	public void setIndexColumn(boolean ic) {
		indexColumn = ic;
	}
	public int getPhysicalPosition() {
		return physicalPosition;
	}

	public void setPhysicalPosition(int pp) {
		physicalPosition = pp;
	}

	public DataType getColumnType() {
		return columnType;
	}

	/**
	 * Only the DataType changes; getType keeps its string, which only the constructor and setType
	 * write.
	 */
	public void setColumnType(DataType columnType) {
		this.columnType = columnType;
		
		definitionChanged = true;
	}

	public boolean isAllowNull() {
		return allowNull;
	}

	public void setAllowNull(boolean canBeNull) {
		allowNull = canBeNull;
	}

	public boolean isReferenced() {
		return false;
	}

	public boolean isPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(boolean isPrimaryKey) {
		primaryKey = isPrimaryKey;
	}

	public boolean isForeignKey() {
		return foreignKey;
	}

	public void setForeignKey(boolean isForeignKey) {
		foreignKey = isForeignKey;
	}

	public String getDefaultValue(){ return defaultValue; }
	
	public void setDefaultValue( String value )
	{
		// Null over null is not a change, but setting the same non-null value again still marks
		// the definition changed.
		if( value == null && defaultValue == null ) return;
		defaultValue = value;
		definitionChanged = true;
	}

	public void setStorageOptions(StorageOptions storageOptions) {
		this.storageOptions = storageOptions;
		definitionChanged = true;
	}
	public StorageOptions getStorageOptions() {
		return storageOptions;
	}

	public DatabaseObject getTable() {
		return table;
	}

	public String getName() {
		return this.name;
	}

	public String getType(){ return this.type; }
	
	/**
	 * The owner comes from the table, so setTable must have been called; setOwner stores nothing.
	 */
	public String getOwner()
	{
		return this.table.getOwner();
	}
	
	public String getSQLDescription( int pos )
	{
		// Rebuilt on each call, type name first: a type declared INTEGER and a column id give
		// INTEGER id, plus a fixed suffix when nulls are disallowed.
		sqlDescription = columnType.getDeclaredName()+" "+this.name;
			
			if( !allowNull )
				sqlDescription += xorDecode("");
		
		return sqlDescription;
	}
	
	public void setName( String newName ){
		// Only the first rename records the old name: renaming a to b and then to c keeps a, and
		// renaming a to a still counts as changed.
		if( originalName.equals( "" ))
			originalName = this.name;
		
		this.name = newName;
	}
	
	public boolean isNameChanged() {
		if( originalName.equals("") )
			return false;
		
		return true;
	}
	
	public String getOriginalColumnName() {
		return originalName;
	}
	
	public void setType( String type ) {
		this.type = type;
	}
	
	public void setOwner(String owner )
	{
		
	}
	
	public String toString() {
		return this.getName();
	}
	public int getStatus() {
		return status;
	}
	public void setStatus( int status) {
		this.status = status;
	}
	/* ----- MutableTreeNode interface ----------- */
	public void setUserObject( Object o ) {
		setName( o.toString() );
	}
	public void setParent(MutableTreeNode newParent) {	
		parent = newParent;
	}
	
	public void insert( MutableTreeNode newChild, int index ) {
		// The index is clamped into 0..size: with 2 children, index 5 appends at 2 and -3 inserts
		// at 0; the child's parent is not set.
		if( index > children.size() )
			index = children.size();
		if( index < 0 )
			index = 0;
		
		children.insertElementAt( newChild, index );
	}
	
	public void remove( int index ) {
		// Clamped to the last child: with 3 children, index 7 removes child 2.
		if( index >= children.size() )
			index = children.size()-1;
		if( index < 0 )
			index = 0;
		
		children.removeElementAt( index );
	}
	
	public void remove( MutableTreeNode child ){
		if( child == null )
			return;
		
		children.removeElement( child );
	}	
	
	public void removeFromParent() {
			// The parent must be set; this column's own parent field is left as it was.
			parent.remove( this );
	}
	/* ---- TreeNode interface ----- */
	
	public boolean isLeaf() {
		if( children.size() == 0 )
			return true;
		
		return false;
	}
	
	public TreeNode getParent(){ return parent; }
	
	public Enumeration children() {
		return children.elements();
	}
	
	public boolean getAllowsChildren() {
		return false;
	}
	
	public TreeNode getChildAt(int index) {
		if( index > children.size() )
			index = children.size();
		if( index < 0 )
			index = 0;
			
		return (TreeNode) children.elementAt( index );
	}
	
	public int getChildCount() {
		return children.size();
	}
	
	public int getIndex( TreeNode child ) {
		return children.lastIndexOf( child );
	}
	public boolean isDefinitionChanged() {
		return definitionChanged;
	}
	public boolean isDefaultValueFunction() {
		return this.defaultValueFunction;
	}
	public void setDefaultValueFunction(boolean defaultValueFunction) {
		this.definitionChanged = true;
		this.defaultValueFunction = defaultValueFunction;
	}
	public DatabaseObject toDatabaseObject(DatabaseObject dbo) {
		return null;
	}
	
	/**
	 * XORs each character with one of five masks chosen by position modulo 5.
	 */
	private static String xorDecode( String s )
	{
		int a;
		int k;
		char [] a_cr;
		
		a_cr = s.toCharArray();
		k = a_cr.length;
		
		for( a = 0; a<k; a++ ) {
			switch( a % 0x5 ) {
				case 0: a_cr[a] ^= 0x1d; break;
				case 1: a_cr[a] ^= 0x51; break;
				case 2: a_cr[a] ^= 0xf; break;
				case 3: a_cr[a] ^= 0x1d; break;
				default: a_cr[a] ^= 0x1a;
			}
		}
		
		return new String(a_cr);
	}
}
