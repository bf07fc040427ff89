/*
 * Holds a table's columns, indexes and constraints, and converts them to and from an AxmlNode
 * tree. The data comes either from another TETableMetaData or from XML. loadXML reads column,
 * index and constraint nodes into ColumnInfo and IndexBuilder records, then passes them to
 * loadColumns and loadIndexes to build IfxColumn and IfxIndex objects. loadIndexes resolves
 * 1-based column positions against the columns array, so columns must be loaded first. createXML
 * writes the same structure back, using the same signed-position scheme for index columns, and
 * delegates constraints to ConstraintXmlMapper.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.StorageOptions;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TEMetaDataChangeListener;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.tableeditor.TableOptions;
import com.alvino.ifxstudio.informix.tableeditor.IfxColumn;
import com.alvino.ifxstudio.informix.tableeditor.IfxConstraint;
import com.alvino.ifxstudio.informix.tableeditor.IfxIndex;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import java.util.Vector;

public class XmlTableMetaData implements TETableMetaData,Exemelable{

	/**
	 * The metadata this object was copied from; getClone copies from it when set, and it stays
	 * null for objects built through the InformixDatabaseObject constructor.
	 */
	TETableMetaData source;
	/**
	 * These three arrays stay null until the first constructor or loadXML fills them, and
	 * buildCreateSQL and createXML read their lengths without null checks.
	 */
	TEColumn [] columns;
	TEIndex [] indexes;
	TEConstraint [] constraints;

	DatabaseObject table;

	/**
	 * Stores the arrays returned by the source's getters together with its table object.
	 */
	public XmlTableMetaData(TETableMetaData table) {
		source=table;

		columns=table.getColumnList();
		indexes=table.getIndexList();
		constraints=table.getConstraintList();

		this.table=table.getTable();
	}

	/**
	 * Only the table is set here; fromXML calls loadXML right after to fill the arrays, and obj
	 * may be null when the XML had no table node.
	 */
	public XmlTableMetaData(InformixDatabaseObject obj)
	{
		this.table=obj;
	}
	public void addColumnToPrimaryKey(TEColumn column) {

	}
	public void addConstraint(TEConstraint constraint) {

	}
	public void addIndex(TEIndex index) {

	}
	public void addTEMetaDataChangeListener(TEMetaDataChangeListener listener) {

	}
	public String createUniqueName(String basename) {
		return "";
	}
	public void deleteColumn(TEColumn column, boolean asynchronously) {

	}
	public void deleteColumnFromPrimaryKey(TEColumn column) {

	}
	public void deleteConstraint(TEConstraint constraint) {

	}
	public void deleteIndex(TEIndex index) {

	}
	public String[] getAlterSQL(int descriptionFlags) {
		return null;
	}
	public TEColumn[] getColumnList() {
		return columns;
	}
	public TEConstraint[] getConstraintList() {
		return constraints;
	}
	/**
	 * Builds a single statement: a prefix, owner.name, then for each column its name, type
	 * definition and a word chosen by isAllowNull. A separator follows every column except the
	 * last, so three columns get separators after columns 0 and 1 only. The result is a
	 * one-element array.
	 */
	public String[] buildCreateSQL(int descriptionFlags) {


		StringBuffer sql=new StringBuffer(decode(""));

		sql.append(table.getOwner())
			.append('.')
			.append(table.getName()).append(decode(""));

		for(int i=0;i<columns.length;i++)
		{
			sql.append(columns[i].getName())
				.append(decode(""))
				.append(columns[i].getColumnType().getTypeDefinition())
				.append(' ')
				.append(columns[i].isAllowNull()?decode(""):decode(""));

			if(i<columns.length-1)
				sql.append(decode(""));
		}

		sql.append(decode(""));
		return new String[]{sql.toString()};

	}
	/**
	 * Delegates to the static Informix generator, passing this object as the metadata source.
	 */
	public String[] getCreateSQL(int descriptionFlags) {
		return IfxTableMetaData.getCreateSQL(this, descriptionFlags);
	}
	public TEIndex[] getIndexList() {
		return indexes;
	}
	public Object getProperty(Object propertyName) {
		return "";
	}
	public StorageOptions getStorageOptions() {
		return null;
	}
	public DatabaseObject getTable() {
		return table;
	}
	public TableOptions getTableOptions() {
		return null;
	}
	public void insertColumn(TEColumn column, int targetPos) {

	}
	public boolean isEditable() {
		return false;
	}
	public boolean isModified() {
		return false;
	}
	public void modifyColumn(TEColumn oldColumn, TEColumn newColumn, boolean asynchronously) {

	}
	public void modifyConstraint(TEConstraint oldConstraint, TEConstraint newConstraint) {

	}
	public void modifyIndex(TEIndex oldIndex, TEIndex newIndex) {

	}
	public void modifyStorageOptions(StorageOptions storageOption, int optionType) {

	}
	public void modifyTableOptions(TableOptions storageOption) {

	}
	public void removeTEMetaDataChangeListener(TEMetaDataChangeListener listener) {

	}
	public void saveInDatabase(boolean commentOutInvalidCommands) {

	}
	public void setEditable(boolean value) {

	}
	public void setProperty(Object propertyName, Object propertyValue, boolean fireNotification) {

	}
	public void updateTableState() {

	}
	/**
	 * Turns each IndexBuilder into an IfxIndex and then replaces the indexes array. A null vector
	 * returns early and leaves the array untouched; an empty vector yields an empty array.
	 */
	public void loadIndexes(Vector indexes) throws Exception
	{
	    Vector ind=new Vector();
	    TEColumn [] tindcolumns=null;

	    Vector indexvector=new Vector();
	    if(indexes==null)
	      return;
	    for(int i=0;i<indexes.size();i++)
	    {
	      IndexBuilder ib=(IndexBuilder)indexes.elementAt(i);
	      int [] cols=ib.columnIndexes;

	      String cons=ib.comment;
	      String indexName=ib.indexName;
	      String owner=ib.ownerName;
	      String tp=ib.schema;

	      // A new column list is built only when the schema check passes; otherwise tindcolumns
	      // keeps the previous builder's list, or null for the first builder.
	      if(!tp.equalsIgnoreCase(""))
	      {
	        TEColumn [] columns= this.getColumnList();
	        indexvector.clear();
	        for(int j=0;j<cols.length;j++)
	        {
	          // Positions are 1-based and a zero ends the list, so columnIndexes can be a padded
	          // fixed-size array; {2,-1,0} gives column 2 ascending, then column 1 descending.
	          if(cols[j]==0)
	            break;

	          // a negative position marks a descending column
	          int xpos=cols[j];
	          boolean desc=false;
	          if(xpos<0)
	          {
	            desc=true;
	            xpos=xpos* -1;
	          }
	          // The column is cloned so that setting the sort direction does not change the
	          // table's own column. A position beyond the column count throws out of this method.
	          TEColumn tc= columns[xpos-1].getClone();

	          tc.setAscending(!desc ? true : false);
	          indexvector.add(tc);
	        }
	        tindcolumns=(TEColumn [])indexvector.toArray(new TEColumn[0]);
	      }

	      // A leading space is reduced to exactly one and the rest is trimmed, so "  U " becomes "
	      // U" while "U " becomes "U".
	      if(ib.indexType.startsWith(" "))
	      {
	        ib.indexType=" "+ib.indexType.trim();
	      }
	      else
	        ib.indexType=ib.indexType.trim();

	      // A null comment is treated as empty, which sets the last IfxIndex argument to true.
	      if(cons==null)cons="";

	      IfxIndex idx=new IfxIndex(ib.indexType,indexName,tindcolumns,table,cons.equals(""));

	      // Bit value 2 of flags adds a property that createXML later writes back out.
	      if((ib.flags&2)!=0)idx.setProperty( decode(""),decode("") );


	      if(tp.equalsIgnoreCase(""))
	        idx.setProperty( decode(""),"" );

	      idx.setType( tp );

	      if(owner.equals(""))
	        idx.setClustered(true);

	      ind.add(idx);

	      // Status 1 is the same status loadColumns gives each column it builds.
	      idx.setStatus(1);
	    }

	    this.indexes=(TEIndex [])ind.toArray(new TEIndex[0]);

	}
	/**
	 * Builds an IfxColumn for each ColumnInfo, using the vector index as the physical position. A
	 * null type string throws with the table and column names, and loadXML then stops before
	 * indexes and constraints.
	 */
	public void loadColumns(Vector columns) throws Exception
	{
	    Vector ret=new Vector();
	    for(int i=0;i<columns.size();i++)
	    {
	      ColumnInfo ci=(ColumnInfo)columns.elementAt(i);

	      if(ci.extra==null)
	        throw new Exception(decode("")+table.getName()+""+ci.name);

	      // The column type is parsed from the type text held in ci.extra.
	      NamedDataType type=new NamedDataType(ci.extra);

	      new IfxColumn(ci.name,type,ci.length,table);

	      IfxColumn col=new IfxColumn(ci.name,type,ci.length,table,ci.primary,null,null,false);

	      col.setStatus(1);
	      col.setPhysicalPosition(i);
	      col.setPrimaryKey(ci.unique);
	      col.setForeignKey(ci.nullable);
	      IfxColumn ic=null;

	      // With neither a default nor a comment the first column object is kept as is; otherwise
	      // the default is normalized and the column is rebuilt below.
	      if(ci.defaultValue==null && ci.comment==null)
	      {
	        ret.add(col);
	        continue;
	      }
	      else
	      {
	        // Nulls become empty strings so the trims and comparisons that follow cannot throw.
	        if(ci.defaultValue==null) ci.defaultValue="";
	        if(ci.comment==null) ci.comment="";

	        ci.defaultValue=ci.defaultValue.trim();
	        ci.comment=ci.comment.trim();

	        // The trimmed comment is compared against a chain of fixed labels; the first match
	        // replaces the default value, and otherwise the default stays as trimmed.
	        if(ci.comment.equals(""))
	          ci.defaultValue= decode("");
	        else
	          if(ci.comment.equals(""))
	            ci.defaultValue= decode("");
	          else
	            if(ci.comment.equals(""))
	              ci.defaultValue=decode("");
	            else
	              if(ci.comment.equals(""))
	                ci.defaultValue=decode("");
	              else
	                if(ci.comment.equals(""))
	                  ci.defaultValue=decode("");
	      }

	      // For the listed generic type codes, a default whose first space is past position 0
	      // loses everything up to that space, so "a 42" becomes "42". Type code 8 may also lose
	      // its first character.
	      int typecode=col.getColumnType().getGenericTypeCode();
	      int index=-1;
	      switch(typecode)
	      {
	        case 10:
	        case 5:
	        case 3:
	        case 17:
	        case 2:
	        case 14:
	        case 8:
	        case 4:
	        case 1:
	        case 7:
	          index=ci.defaultValue.indexOf(" ");
	          if(index>0)
	            ci.defaultValue=ci.defaultValue.substring(ci.defaultValue.indexOf(" ")+1);
	          ci.defaultValue=ci.defaultValue.trim();

	          if(col.getColumnType().getGenericTypeCode()==8)
	          {
	            if(ci.defaultValue.startsWith(""))
	              ci.defaultValue=ci.defaultValue.substring(1);
	          }
	          break;
	        default:
	          // For a distinct type, the base field name is cut at a marker or space. The leading
	          // word of the default is dropped only when that name is in the fixed list and the
	          // default contains a space past position 0.
	          if(col.getColumnType().isDistinct() )
	          {
	              String names=decode("");
	              boolean dist=false;
	              String fieldName=col.getColumnType().getFieldName();
	              if( fieldName.indexOf("")>-1)
	                fieldName=fieldName.substring(0,fieldName.indexOf("")).trim();
	              else if(fieldName.indexOf(" ")>-1)
	                fieldName=fieldName.substring(0,fieldName.indexOf(" ")).trim();

	              if(names.indexOf(""+fieldName+"")>-1)
	                dist=true;

	              if(ci.defaultValue.indexOf(" ")>0 && dist)
	                ci.defaultValue=ci.defaultValue.substring(ci.defaultValue.indexOf(" ")+1);

	          }
	      }

	      // The rebuilt column counts as modified whenever the comment is non-empty.
	      boolean isModified=!ci.comment.equals("");
	      // The replacement column keeps the name, type, table, nullability and storage options of
	      // the first, passes i as the position and adds the normalized default.
	      ic= new IfxColumn(col.getName(),col.getColumnType(),i,col.getTable(),col.isAllowNull(),col.getStorageOptions(),ci.defaultValue,isModified);
	      ic.setStatus(1);
	      ic.setPrimaryKey(ci.unique);
	      ic.setForeignKey(ci.nullable);

	      ret.add(ic);
	    }

	    this.columns=(TEColumn [])ret.toArray(new TEColumn[0]);

	}
	/**
	 * Returns -1 when no table object is set.
	 */
	public int getTableId()
	{
		return table!=null?table.getID():-1;
	}
	/**
	 * Adds the table node under parent and returns it. When parent lacks a certain tag, a child
	 * recording the table's name, owner, database and ID is written, which needs a non-null table.
	 * Column, index and constraint nodes follow.
	 */
	public AxmlNode createXML(AxmlNode parent) {
		AxmlNode ownerNode=parent.addNode(tableTag);
		AxmlNode node=parent;

		if(!node.isTag(decode("")))
		{
			node=ownerNode.addNode(decode(""));

			node.setAttribute(decode(""), table.getName());
			if(table.getOwner()!=null)
				node.setAttribute(decode(""), table.getOwner());
			node.setAttribute(decode(""), table.getDatabase());
			node.setAttribute(decode(""),table.getID());
		}


		TEColumn [] columns=this.getColumnList();
		for(int i=0;i<columns.length;i++)
		{
			TEColumn col=columns[i];

			AxmlNode colnode=ownerNode.addNode(decode(""));

			// The declared type text is preferred, and the type definition is used when it is
			// null.
			String fulltype=columns[i].getType();
			if(fulltype==null)
				fulltype=columns[i].getColumnType().getTypeDefinition();

			colnode.setAttribute(decode(""), col.getName());
			colnode.setAttribute(decode(""), col.getColumnType().getGenericTypeCode());
			colnode.setAttribute(decode(""), col.getColumnType().getLength());
			colnode.setAttribute(decode(""),fulltype);

			// Flags are written only in their non-default state, for example allow-null only when
			// it is false.
			if(col.isForeignKey())
				colnode.setAttribute(decode(""),true);
			if(col.isPrimaryKey())
				colnode.setAttribute(decode(""), true);
			if(!col.isAllowNull())
				colnode.setAttribute(decode(""), false);
			if(col.getDefaultValue()!=null)
			{
				String defValue=col.getDefaultValue();

				colnode.setAttribute(decode(""), defValue);
			}
			if(col.isDefaultValueFunction())
				colnode.setAttribute(decode(""), true);
		}


		TEIndex [] idxs=this.getIndexList();
		for(int i=0;i<idxs.length;i++)
		{
			TEIndex idx=idxs[i];

			AxmlNode inode=ownerNode.addNode(decode(""));
			inode.setAttribute(decode(""), idx.getName());

			if(idx.isClustered())
				inode.setAttribute(decode(""), true);

			if(!idx.isEnabled())
				inode.setAttribute(decode(""), false);

			if(idx.getProperty(decode(""))!=null)
			{
					String isSyn=idx.getProperty(decode("")).toString();
					inode.setAttribute(decode(""), isSyn);
			}

			if(idx.getProperty(decode(""))!=null)
				inode.setAttribute(decode(""), idx.getProperty(decode("")).toString());

			// An index owner is written only when there is no table or the owner differs from the
			// table's owner.
			String owner=idx.getOwner();
			if(owner!=null)
			{
				if(table==null || !owner.equals(table.getOwner()))
					inode.setAttribute(decode(""), owner);
			}
			inode.setAttribute(decode(""), idx.getType());

			TEColumn [] tcolumns=idx.getColumnList();
			for(int j=0;j<tcolumns.length;j++)
			{
				try
				{
					boolean found=false;
					int index=0;
					// Index columns are matched to table columns by name, with a linear search.
					// The stored position is k+1 and is negated for descending, so a descending
					// third column is stored as -3. Names that do not match are skipped.
					for(int k=0;k<columns.length;k++)
					{
						if(columns[k].getName().equals(tcolumns[j].getName()) )
						{
							found=true;
							index=k+1;
							break;
						}
					}
					// descending columns are stored with a negative position
					if(found && !tcolumns[j].isAscending() )
						index*=-1;

					if(found)
					{
						AxmlNode colnode=inode.addNode(decode(""));
						colnode.setAttribute(decode(""), index);
					}
				}
				catch(Exception exc)
				{
					// A failure is printed and the loop moves on to the next index column.
					exc.printStackTrace();
				}
			}
		}

		TEConstraint [] cons=this.getConstraintList();
		for(int i=0;i<cons.length;i++)
		{
			// Each constraint must be an IfxConstraint; any other type throws ClassCastException
			// out of createXML.
			IfxConstraint cos=(IfxConstraint)cons[i];

			new ConstraintXmlMapper(cos).createXML(ownerNode);
		}

		return ownerNode;
	}
	/**
	 * When no table is given, one is read from a child node if present; otherwise the result has a
	 * null table.
	 */
	public static TETableMetaData fromXML(AxmlNode parent, InformixDatabaseObject table)
	{
		if(table==null)
		{
			AxmlNode tableinfo=parent.getChildByTag(decode(""));
			if(tableinfo!=null)
			{
				table=new InformixDatabaseObject();
				table.loadXML(tableinfo);
			}
		}

		XmlTableMetaData ret=new XmlTableMetaData(table);
		ret.table=table;

		ret.loadXML(parent);

		return ret;
	}
	/**
	 * Columns, then indexes, then constraints are loaded in that order. A failure in either of the
	 * first two prints the error and leaves the later arrays unchanged.
	 */
	public void loadXML(AxmlNode node) {

		Vector cols=new Vector();

		// A position on the table node applies to every column; when that node is absent, each
		// column's own attribute is read instead.
		int position=-1;

		AxmlNode column;
		AxmlNode table=node.getChildByTag(decode(""));

		if(table!=null)
			position=table.getAttributeInt(decode(""));

		column= node.getChildByTag(decode(""));
		int i=0;
		while( column!=null )
		{
			ColumnInfo newcol=new ColumnInfo();

			newcol.position=position;
			newcol.name=column.getAttribute(decode(""));
			newcol.precision=column.getAttributeInt(decode(""));
			newcol.scale=column.getAttributeInt(decode(""));
			newcol.extra=column.getAttribute(decode(""));

			// Without the attribute, the column's length falls back to its ordinal among the
			// column nodes.
			if(column.hasAttribute(decode("")))
				newcol.length=column.getAttributeInt(decode(""));
			else
				newcol.length=i;

			if(newcol.position == -1)
				newcol.position=column.getAttributeInt(decode(""));

			if(column.hasAttribute(decode("")))
				newcol.defaultValue=column.getAttribute(decode(""));
			else
				newcol.defaultValue=null;


			newcol.unique=column.getAttributeBool(decode(""));
			newcol.nullable= column.getAttributeBool(decode(""));

			// Without the attribute, primary defaults to true.
			if(column.hasAttribute(decode("")))
				newcol.primary=column.getAttributeBool(decode(""));
			else
			    newcol.primary=true;

			// When this flag is set, the comment becomes non-null, which makes loadColumns take
			// its normalizing branch.
			boolean isMod=column.getAttributeBool(decode(""));
			if(isMod)
				newcol.comment="";

			cols.add(newcol);


			column=column.next();
			i++;
		}

		try{
			loadColumns(cols);
		}
		catch(Exception exc)
		{
			exc.printStackTrace();
			return;
		}

		// The vector is reused, now for IndexBuilder records.
		cols.clear();
		AxmlNode indexes=node.getChildByTag(decode(""));

		while(indexes!=null)
		{
			IndexBuilder newindex=new IndexBuilder();

			newindex.indexType=indexes.getAttribute(decode(""));
			newindex.ownerName=indexes.getAttribute(decode(""));

			boolean isSyn=false;
			if(indexes.hasAttribute(decode("")))
				isSyn=indexes.getAttributeBool(decode(""));
			else
				isSyn=true;

			if(isSyn)
				newindex.comment="";
			else
				newindex.comment="";

			// When the attribute is absent, this field is filled from the table owner, and it
			// stays unset when there is no table.
			if(indexes.hasAttribute(decode("")))
				newindex.indexName= indexes.getAttribute(decode(""));
			else
				if(this.table!=null)newindex.indexName=this.table.getOwner();

			newindex.schema = indexes.getAttribute(decode(""));


			AxmlNode colref=indexes.getChildByTag(decode(""));

			// References fill columnIndexes from slot 0. More references than its length would
			// throw ArrayIndexOutOfBounds, and because this loop is outside the try it would leave
			// loadXML.
			i=0;
			while(colref!=null)
			{
				newindex.columnIndexes[i++]=colref.getAttributeInt(decode(""));
				colref=colref.next();
			}

			cols.add(newindex);
			indexes=indexes.next();
		}

		try{
		loadIndexes(cols);
		}
		catch(Exception exc)
		{
			exc.printStackTrace();
			return;
		}

		AxmlNode con=node.getChildByTag(ConstraintXmlMapper.constraintTag);
		cols.clear();
		while(con!=null)
		{
			InformixDatabaseObject iobj=null;
			// A table of another type passes null to readConstraint.
			if(this.table instanceof InformixDatabaseObject)
				iobj=(InformixDatabaseObject)this.table;

			IfxConstraint cons= (IfxConstraint) ConstraintXmlMapper.readConstraint(iobj, con);

			cols.add(cons);
			con=con.next();
		}
		// With no constraint nodes, constraints becomes an empty array.
		constraints=(TEConstraint [])cols.toArray(new TEConstraint[0]);

	}
	/**
	 * The tag of the node createXML adds under its parent.
	 */
	public static String tableTag =decode("");

	/**
	 * The first constructor copies the source's array references. getColumnList and the other
	 * getters here return the fields directly, so a clone taken without a source shares this
	 * object's arrays.
	 */
	public Object getClone() throws Exception {
		return new XmlTableMetaData(source != null ? source : this);
	}

	// decodes the obfuscated string constants used in this class
	private static String decode(String s)
	{
		// Each character is XORed with a key chosen by its position modulo 5. Applying the method
		// twice returns the input, and an empty input returns an empty string.
		char [] chars=s.toCharArray();
		for(int i=0;i<chars.length;i++)
		{
			int key;
			switch(i%5)
			{
				case 0:
					key=78;
					break;
				case 1:
					key=68;
					break;
				case 2:
					key=102;
					break;
				case 3:
					key=111;
					break;
				default:
					key=26;
					break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		return new String(chars);
	}

}
