/*
 * Estimates storage for a set of database tables and their indexes from catalog queries, and
 * writes the figures into the text buffer report. There are two paths. main connects through a
 * reflectively loaded driver and runs analyzeSchema on the statement connect creates. loadSchema
 * works through a DatabaseAccessor, reading the block size with loadBlockSize first and, when a
 * session flag is set, row counts through applyRowCounts and buildIdList. Both paths fill id-keyed
 * maps, turn row length and row count into data pages with pageSplit, add index pages from key
 * lengths summed by columnSize, and add blocks from estimateBlocks. SQL texts and report labels
 * are taken from the strings table by index, and the order of appendSection calls sets the order
 * of the report.
 */
package com.alvino.extcalculator;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.servermanager.utils.SessionUtils;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * Estimates extent sizes for the tables of a schema and their indexes and
 * builds a text report of the calculation.
 */
public class ExtentCalculator {
	Connection connection;
	/**
	 * Set by connect() and used by analyzeSchema for all of its queries.
	 */
	Statement statement;
	/**
	 * Table id as a Long mapped to its TableInfo; loadSchema replaces it with the caller's map.
	 */
	HashMap tablesById;
	/**
	 * Table id as a Long mapped to an IndexInfo[] holding that table's indexes in query order.
	 */
	HashMap indexesByTable;
	/**
	 * Table id as a Long mapped to a LevelInfo[]; columnSize and estimateBlocks read sizes and
	 * types from these entries, and loadSchema takes this map from its caller.
	 */
	HashMap levelsByTable;
	/**
	 * Owner entries keyed by owner id, filled by loadSchema for rows that have no name.
	 */
	HashMap ownersById;
    /**
     * Owner entries keyed by trimmed name; loadSchema looks an index up here by its own trimmed
     * name.
     */
    HashMap ownersByName;
	static String driverClassName;
	static Driver driver;
	static String userName;
	static String password;
	StringBuffer report;
	/**
	 * Table name mapped to a Long row count that replaces the row count read by analyzeSchema;
	 * main fills it from args[4].
	 */
	HashMap sizesByName;
	/**
	 * Page size in bytes; defaults to 4096 and is replaced by loadBlockSize in loadSchema.
	 */
	long blockSize;
	/**
	 * Subtracted from blockSize in estimateBlocks; pageSplit subtracts its own literal 28.
	 */
	final long headerSize = 28;
	/**
	 * loadSchema overwrites this and pctUsed with each table's own values, and section 3 of the
	 * report reads pctFree.
	 */
	long pctFree = 10;
	long pctUsed = 75;
	char[]delimiters=new char[2];
	String schema=new String();
	long avgSize;
	long pctGrowth;
	long totalBytes;
	long extentCount;
	long pageCount;
	long initialExtent;
	/**
	 * Any value above 5 makes every index key one byte longer in analyzeSchema and loadSchema;
	 * nothing shown changes the initial 6.
	 */
	long minLevel=6;
	long maxBytes;

	public ExtentCalculator() {
		tablesById=new HashMap();
		indexesByTable=new HashMap();
		levelsByTable=new HashMap();
		sizesByName=new HashMap();
		ownersById=new HashMap();
		ownersByName=new HashMap();
		report=new StringBuffer();
		blockSize=4096;
	}

	void connect() throws SQLException {
                // The URL is assembled from strings entries around the static userName and
                // password as they stand when connect() is called.
                String url="";
		url+=strings[26]+userName+""+password+""+strings[25]+userName;
		url+=strings[23];
		url+=strings[27];
		// The driver is cached in a static field, so only the first call in a JVM loads
		// driverClassName by reflection.
		Driver drv=driver;
		if(drv==null) {
			try {
                                drv=(Driver)Class.forName(driverClassName).newInstance();
			}
			catch(ClassNotFoundException e1) {
				// Each of the three reflection failures is reported as the same SQLException so
				// callers handle one exception type.
				throw new SQLException(strings[28]);
			}
			catch(IllegalAccessException e2) {
				throw new SQLException(strings[28]);
			}
			catch(InstantiationException e3) {
				throw new SQLException(strings[28]);
			}
			// Stored before use because the connect call below reads the static field, not drv.
			driver=drv;
		}
		Properties p=new Properties();
		Connection con;
		try {
			con=driver.connect(url,p);
		}
		catch(SQLException e) {
			throw e;
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new SQLException(e.getMessage());
		}
		// Only the statement is kept; the connection object is reached through it alone.
		statement=con.createStatement();
		// Runs a fixed setup statement on the new session before any query in analyzeSchema.
		statement.execute(strings[24]);
	}

	/**
	 * Runs the calculation for args[0] and args[1] and prints the report.
	 * args[2] and args[3] set the user name and password, args[4] overrides
	 * the row count of the table named by args[1].
	 */
	public static void main(String[] args) {
		// With no arguments only the usage lines are printed and no connection is made.
		if (args==null || args.length==0) {
			System.out.println(strings[58]);
			System.out.println(strings[55]);
			System.out.println(strings[60]);
			System.out.println(strings[56]);
			System.out.println(strings[57]);
			System.out.println(" ");
			System.out.println(strings[59]);
			return;
		}
		ExtentCalculator ec=new ExtentCalculator();
		try {
			// The connection is opened before any argument is read, so the assignments to userName
			// and password below come after the URL has been built.
			ec.connect();
		}
		
		catch(Exception ex) {
			ex.printStackTrace();
			return;
		}
		try {
			if (args.length==5) {
				// A non-numeric args[4] throws NumberFormatException, which the catch below prints
				// before returning without a report.
				Long tabSize=new Long(args[4]);
				ec.sizesByName.put(args[1],tabSize);
			}
			// The counts are exact: a user name is taken only with three arguments and a password
			// only with four, so five arguments set neither.
			if (args.length==3) {
				userName=args[2];
			}
			if (args.length==4) {
				password=args[3];
			}
			ec.analyzeSchema(args[0],args[1]);
		}
		catch(Exception e) {
			e.printStackTrace();
			return;
		}
		System.out.println(ec.report.toString());
	}
	/**
	 * Registers the tables or indexes held in indexByTab by id and assigns the
	 * values returned by the count query: the extent size of a TableInfo or the
	 * rows of an IndexInfo. The map values are either IndexInfo[] or TableInfo objects.
	 */
	public void applyRowCounts(DatabaseAccessor da,HashMap indexByTab, String schemas)
	throws SQLException{
		// An empty map returns at once, before any query runs.
		if(indexByTab.size()==0) return;
		// buildIdList runs its own query and applies its values first; its returned text then
		// becomes the filter of the count query.
		String qry=strings[83]+buildIdList(da,indexByTab,schemas)+strings[85];
		// An over-long filtered part is dropped whole, so the query then runs with only its fixed
		// wrapper texts.
		if(qry.length()>MAX_SQL_LENGTH)qry="";
		qry=strings[84]+qry+strings[86];
		/*
		 *Get all collection values, register them on a id:object connection
		 *Then load all results and set their respective values accordingly.
		 **/
		HashMap indices=new HashMap();
		Iterator it=indexByTab.values().iterator();
		IndexInfo[] idxs=null;
		int n=0;
		// Each map value is expected to be either a TableInfo or an IndexInfo[]; any other type
		// fails the cast below with ClassCastException.
		while(it.hasNext()) {
			Object o=it.next();
			if(o instanceof TableInfo) {
				((TableInfo)o).register(indices);
				continue;
			}
			else idxs=(IndexInfo[])o;
			for(n=0;n<idxs.length;n++) {
				idxs[n].register(indices);
			}
		}//next connection
		int rc;
		ResultSet data=da.executeResults(qry);
		Object o;
		while(data.next()) {
			rc=data.getInt(1);
			// Column 2 is the id and column 1 the count; ids with no registered object are
			// skipped.
			o=indices.get(new Long(data.getInt(2)));
			if(o==null) continue;
			// For a table the count becomes extentSize, which loadSchema then uses as the page
			// size for that table.
			if(o instanceof TableInfo) ((TableInfo)o).extentSize=rc;
			else ((IndexInfo)o).rows=rc;
		}//next row
		data.close();
	}
	/**
	 * Loads the values of the given tables or indexes, applies them to each
	 * and returns them appended one after the other.
	 */
	private String buildIdList(DatabaseAccessor da, HashMap items,String schemas)
	throws SQLException {
		// Returns "" for an empty map, so the caller's query gets no id text.
		if(items.size()==0) return "";
		int n=0;
		HashMap idAll=new HashMap();
		boolean fg=true;
		// The mode is taken from the first map value only; the rest are assumed to have the same
		// kind.
		if(items.values().iterator().next() instanceof IndexInfo[]) fg=true; else fg=false;
		String schemaList=strings[32]+schemas+"";
		if(schemaList.length()>MAX_SQL_LENGTH) schemaList="";
		String qry=strings[30]+schemaList+strings[33]+strings[38]+strings[29]+strings[35]+schemaList+strings[40];

		// A session property selects one of two query forms; when it is absent strings[37] is
		// tested instead.
		String ndv=(String)da.getSession().getProperty(strings[42]);
		if(ndv==null) ndv=strings[37];
		boolean pte=ndv.startsWith(strings[34]);
		if(pte) {
		  qry=strings[30]+schemaList+strings[33]+strings[38]+strings[29]+strings[36]+schemaList+strings[40];
		}
		// In index mode the query is rebuilt from the quoted index names, for example 'a','b'; an
		// index name seen twice keeps the last IndexInfo in idAll.
		if(fg) {
			StringBuffer buf=new StringBuffer();
			IndexInfo[] idxs=null;
			Iterator it=items.values().iterator();
			while(it.hasNext()) {
				idxs=(IndexInfo[])it.next();
				for(n=0;n<idxs.length;n++) {
					if(buf.length()>0)buf.append(',');
					buf.append('\'').append(idxs[n].name).append('\'');
					idAll.put(idxs[n].name,idxs[n]);
				}
			}
			String ist=strings[39]+buf+"";
			if(ist.length()>MAX_SQL_LENGTH) ist="";
			qry=strings[41]+ist+strings[31];
		}
		StringBuffer buf=new StringBuffer();
		IndexInfo idx=null;
		ResultSet data=da.executeResults(qry);
		while(data.next()) {
			// In index mode rows match by name in column 1, otherwise by table id; in both cases
			// column 2 is the value handed to setValue.
			if(fg) {
				idx=(IndexInfo)idAll.get(data.getString(1));
				if(idx==null) continue;
				idx.setValue(data.getInt(2));
			}
			else {
				TableInfo tx=(TableInfo)items.get(new Long(data.getInt(1)));
				if(tx==null) continue;
				tx.setValue(data.getInt(2));
			}
			// Appending "" adds nothing, so the values of matched rows are run together with no
			// separator.
			if(buf.length()>0)buf.append("");
			buf.append(data.getInt(2));
		}//next connection
		data.close();
		// With no matching rows the result is empty and the caller's filter carries no values.
		if(buf.length()==0)return "";
		return buf.toString();
	}

	/**
	 * path is sent by executeUpdate before the table query runs; the table query's result fills
	 * tablesById, and its comma-joined ids in buf filter the index, level and table-level queries
	 * that follow.
	 */
	void analyzeSchema(String path, String schema) throws SQLException {
		LevelInfo f=null;
		TableInfo tx;
		Long j=null;
		long tab=-1;
		//held page split for index entries
		long[]entrySplit=new long[2];
		//held page split for declared table size
		long[]tableSplit=new long[2];
		long idxSize;
		long dataPages, idxPages, datLen, rows, tot, extents;
		long keylen, t;
		//table id of the previous row
		long m=-1;

		statement.executeUpdate(strings[12]+path);
		String qry=strings[10]+schema+""+strings[9];
		ResultSet data=statement.executeQuery(qry);
		StringBuffer buf=null;
		buf=new StringBuffer();
		while(data.next()) {
			tx=new TableInfo();
			tx.name=data.getString(1);
			tx.rowLength=data.getInt(2);
			tx.id=data.getInt(3);
			if(buf.length()>0)buf.append(',');
			buf.append(tx.id);
			tx.rows=data.getInt(4);
			tx.columnCount=data.getInt(5);
			// An override from sizesByName replaces the row count read from the catalog for a
			// table of that name.
			j=(Long)sizesByName.get(tx.name);
			if(j!=null) tx.rows=j.intValue();
			tablesById.put(new Long(tx.id),tx);
		}//next row
		data.close();
		qry=strings[11]+buf+strings[8];
		data=statement.executeQuery(qry);
		IndexInfo idx=null;
		Vector v=new Vector();
		m=-1;
		// Grouping relies on the rows arriving ordered by table id: when the id changes, the
		// collected indexes are stored under the previous id; e.g. ids 5,5,7 give 5 -> [a,b] and,
		// after the loop, 7 -> [c].
		while(data.next()) {
			idx=new IndexInfo();
			idx.columns[0]=data.getLong(1);
			idx.columns[1]=data.getLong(2);
			idx.columns[2]=data.getLong(3);
			idx.columns[3]=data.getLong(4);
			idx.columns[4]=data.getLong(5);
			idx.columns[5]=data.getLong(6);
			idx.columns[6]=data.getLong(7);
			idx.columns[7]=data.getLong(8);
			idx.columns[8]=data.getLong(9);
			idx.columns[9]=data.getLong(10);
			idx.columns[10]=data.getLong(11);
			idx.columns[11]=data.getLong(12);
			idx.columns[12]=data.getLong(13);
			idx.columns[13]=data.getLong(14);
			idx.columns[14]=data.getLong(15);
			idx.columns[15]=data.getLong(16);
			idx.name=data.getString(17);
			tab=data.getInt(18);
			idx.description=data.getString(19);
			if(m>-1) {
				if(tab!=m) {
					indexesByTable.put(new Long(m),v.toArray(new IndexInfo[0]));
					v.removeAllElements();
				}
				v.add(idx);
			}
			else v.add(idx);
			m=tab;
		}//next column
		data.close();
		// Stores the last group, which the change test in the loop never reaches.
		if(v.size()>0) indexesByTable.put(new Long(m),v.toArray(new IndexInfo[0]));
		v.removeAllElements();
		qry =strings[7]+buf+strings[8];
		data=statement.executeQuery(qry);
		// Level rows are grouped by table id in the same way; column 4 is the column number that
		// index columns are compared against.
		while(data.next()) {
			f=new LevelInfo();
			f.type=data.getInt(1);
			f.size=data.getInt(2);
			f.start=data.getInt(4);
			tab=data.getInt(3);
			if(tab>-1) {
				if(m!=tab) {
					levelsByTable.put(new Long(m),v.toArray(new LevelInfo[0]));
					v.removeAllElements();
				}
				v.add(f);
			}
			else v.add(f);
			m=tab;
		}//next level
		data.close();
		if(v.size()>0)
			levelsByTable.put(new Long(tab),v.toArray(new LevelInfo[0]));
		qry =strings[13]+buf+""+strings[6];
		data=statement.executeQuery(qry);
		while(data.next()) {
			tx=(TableInfo)tablesById.get(new Long(data.getInt(2)));
			// The table level read here later adds a 4-byte child pointer to each index key when
			// it is above 0.
			tx.level=data.getInt(1);
		}
		data.close();
		TableInfo[]tablesAll=(TableInfo[])tablesById.values().toArray(new TableInfo[0]);
		for(int i=0;i<tablesAll.length;i++) {
			tx=tablesAll[i];
			qry=tx.name;
			datLen=tx.rowLength;
			tab=tx.id;
			rows=tx.rows;
			//fetch table size and index pages
			tableSplit=pageSplit(datLen,blockSize);
			/*
			 *check for big row, > block size
			 */
			if(tableSplit[1]>0) {
				// Example: split [4,1] and 10 rows give 10 + 10/4 = 12 pages, the remainder 2 adds
				// one more for 13.
				dataPages=(tableSplit[1]*rows)+rows/tableSplit[0];
				idxPages=rows%tableSplit[0];
			}
			else {
				dataPages=rows/tableSplit[0];
				// idxPages briefly holds the rows left over on a partly filled last page; e.g.
				// split [40,0] and 1001 rows give 25 pages plus 1 for the remainder.
				idxPages=rows%tableSplit[0];
			}
			if(idxPages>0)dataPages++;
			idxPages=0;
			idxSize=0;
			IndexInfo[]jbAll=(IndexInfo[])indexesByTable.get(new Long(tab));
			if(jbAll!=null) {
				for(int l=0;l<jbAll.length;l++) {
					long[] columns= jbAll[l].columns;
					keylen=(long)4;
					// Each index adds 12 to idxPages and each key column 4 more; the total is
					// shown in the table section, not added to the page count.
					idxPages+=3*4;
					for(int addr=0;addr<16;addr++) {
						// Key columns are read until the first 0, up to 16.
						if(columns[addr]==0) break;
						idxPages+=4;

						LevelInfo[] levels=(LevelInfo[])levelsByTable.get(new Long(tab));
						for(int k=0;k<levels.length;k++) {
							// A key column adds the size of each level entry whose start equals
							// the column number.
							if(columns[addr]==levels[k].start) {
								keylen+=columnSize(levels[k].type,levels[k].size);
							}
						}
					}
					if(minLevel>5) keylen++;
					if(tx.level>0) keylen+=4; //ptr. to child
					entrySplit= pageSplit(keylen,blockSize);
					// Example: key length 12 gives pageSplit 254 entries, 75 percent target leaves
					// 190; 10000 rows need ceilDiv 53 pages, and one upper level makes 54.
					if(entrySplit[0]<rows) {
						if(entrySplit[0]<=1) entrySplit[0]=1;
						else entrySplit[0]=entrySplit[0]*tx.pctUsedTarget/100;
						t=bytesWithHeader(ceilDiv(rows,entrySplit[0]),entrySplit[0]);
					}
					else t=1;
					idxSize+=t;
					appendSection(path,jbAll[l].name,keylen,entrySplit,rows,t,2);
				}//next index
			}
			idxSize=dataPages+idxSize;
			// One extent per 8080 pages, plus one, so 0 to 8079 pages give 1 extent.
			extents=(idxSize/8080)+1;
			tot=idxSize+extents+estimateBlocks(tx);
			appendSection(path,qry,extents,new long[]{idxPages},0,tot,3);
		}//next table
	}
	/**
	 * Like analyzeSchema but through a DatabaseAccessor, with the page size from loadBlockSize.
	 * tlist becomes tablesById and idxByTab becomes levelsByTable. When the session flag
	 * strings[45] is on, page sizes come from per-table extentSize, index page sizes from index
	 * row counts, and index pages stay out of the totals. Each table's report text is also copied
	 * into tx.detail.
	 */
	void loadSchema(DatabaseAccessor da, HashMap tlist, HashMap idxByTab) throws SQLException {
		TableInfo tx;
		IndexInfo idx;
		long tab=-1;
		//held page split for index entries
		long[]entrySplit;
		//held page split for declared table size
		long[]tableSplit;
		long tabSize, idxSize, idxPages, keptSize, s;
		long dataPages, datLen, rows, tot, extents, used;
		long keylen, mv, est;
		//table id of the previous row
		long m=-1;
		// Must run first: every later page split without the session flag uses the block size it
		// sets.
		loadBlockSize(da);
		StringBuffer tableIdList=null;
		StringBuffer tableIdFilter=null;
		StringBuffer rows4index = new StringBuffer();
		tableIdList=new StringBuffer();
		tableIdFilter=new StringBuffer();
		Iterator it=tlist.keySet().iterator();
		boolean restrictedSize=SessionUtils.isEnabled(da.getSession(),strings[45]);
		while(it.hasNext()){
			if(tableIdList.length()>0)tableIdList.append(',');
			tableIdList.append(it.next());
		}
		tablesById=tlist;
		levelsByTable=idxByTab;
		// Fills tablesById entries' extentSize before the page splits below use it.
		if(restrictedSize)applyRowCounts(da,tablesById,tableIdList.toString());
		// For an id list of MAX_SQL_LENGTH or more both filters stay empty and the queries below
		// run unfiltered.
		if(tableIdList.length()<MAX_SQL_LENGTH) {
			rows4index.append(strings[48]).append(tableIdList);
			rows4index.append("");
			tableIdFilter.append(strings[32]).append(tableIdList);
			tableIdFilter.append("");
		}
		da.switchDatabase(da.getDatabase());
		String qry=strings[46]+rows4index+strings[49];
		ResultSet data=da.executeResults(qry);
		Vector v=new Vector();
		m=-1;
		while(data.next()) {
			idx=new IndexInfo();
			idx.columns[0]=data.getInt(1);
			idx.columns[1]=data.getInt(2);
			idx.columns[2]=data.getInt(3);
			idx.columns[3]=data.getInt(4);
			idx.columns[4]=data.getInt(5);
			idx.columns[5]=data.getInt(6);
			idx.columns[6]=data.getInt(7);
			idx.columns[7]=data.getInt(8);
			idx.columns[8]=data.getInt(9);
			idx.columns[9]=data.getInt(10);
			idx.columns[10]=data.getInt(11);
			idx.columns[11]=data.getInt(12);
			idx.columns[12]=data.getInt(13);
			idx.columns[13]=data.getInt(14);
			idx.columns[14]=data.getInt(15);
			idx.columns[15]=data.getInt(16);
			idx.name=data.getString(17);
			tab=data.getInt(18);
			idx.description=data.getString(19);
			// Same ordered grouping by table id as in analyzeSchema, reading the columns as int.
			if(m>-1) {
				if(tab!=m)
				{
					indexesByTable.put(new Long(m),v.toArray(new IndexInfo[0]));
					v.removeAllElements();
				}
				v.add(idx);
			}
			else v.add(idx);
			m=tab;
		}//next column
		data.close();
		if(v.size()>0) indexesByTable.put(new Long(tab),v.toArray(new IndexInfo[0]));
		v.removeAllElements();
		//reused strings
		qry=strings[43]+tableIdFilter+strings[54];
		data=da.executeResults(qry);
		OwnerInfo ox=null, oy=null;
		String syn;
		while(data.next()) {
			tab=data.getInt(1);
			qry=data.getString(2);
			// Owner rows with a name are merged by trimmed name, the others by id; a repeated key
			// reuses the entry, replaces its alias and adds one more entry.
			if(qry!=null)ox=(OwnerInfo)ownersByName.get(qry.trim());
			else ox=(OwnerInfo)ownersById.get(new Long(tab));
			if(ox==null){
				ox=new OwnerInfo(this);
				ox.name = qry;
				ox.ownerId = tab;
			}
			syn=data.getString(4);
			if(syn==null) syn="";
			ox.alias=data.getString(3).trim();
			ox.entries.add(syn.trim());
			if(qry!=null) ownersByName.put(qry.trim(),ox);
			else ownersById.put(new Long(tab),ox);
		}//next row
		data.close();
		String ndv=(String)da.getSession().getProperty(strings[42]);
		if(ndv==null) ndv=strings[37];
		String ids=strings[32]+tableIdList+"";
		if(ids.length()>MAX_SQL_LENGTH) ids="";
		qry=strings[51]+ids;
		try {
			data=da.executeResults(qry);
		} catch (SQLException se) {			
			// Only error code -727 leads to the second query form; any other failure is rethrown.
			if (se.getErrorCode() != -727) throw se;
			qry=strings[50]+ids;
			data=da.executeResults(qry);
		}

		while(data.next()) {
			tab=data.getInt(2);
			oy=(OwnerInfo)ownersById.get(new Long(tab));
			// These rows add an owner only for ids not already present by id, so earlier owners
			// keep their entries.
			if(oy!=null) continue;
			oy=new OwnerInfo(this);
			oy.ownerId=tab;
			oy.alias="";
			oy.entries.add(data.getString(1).trim());
			ownersById.put(new Long(tab),oy);
		}
		data.close();
		// Sets each index's rows, which the index loop below uses both as a skip test and as the
		// page size for that index.
		if(restrictedSize) applyRowCounts(da,indexesByTable,"");
		appendSection(da.getDatabase(),"",0,null,0,0,0);
		TableInfo[]tablesAll=(TableInfo[])tlist.values().toArray(new TableInfo[0]);
		for(int i=0;i<tablesAll.length;i++) {
			tx=tablesAll[i];
			qry=tx.name;
			datLen=tx.blockHint;
			tab=tx.id;
			// rowsEstimate is used when at least 1, otherwise the stored row count.
			rows=tx.rowsEstimate;
			if(rows<1)rows=tx.rows;
			if(!restrictedSize) tableSplit=pageSplit(datLen,blockSize);
			else {
				// A zero extentSize falls back to blockSize and is written back to the table, so
				// later uses see the same value.
				if(tx.extentSize==0) tx.extentSize=blockSize;
				tableSplit=pageSplit(datLen,tx.extentSize);
			}
			if(tableSplit[1]>0) {
				dataPages=rows*tableSplit[1];
				// The split[0] test avoids dividing by zero when a large row exactly fills whole
				// pages.
				if(tableSplit[0]>0) {
					dataPages+=rows/tableSplit[0];
					if(rows%tableSplit[0]>0)dataPages++;
				}
			}
			else {
				dataPages=rows/tableSplit[0];
				if(rows%tableSplit[0]>0)dataPages++;
			}
			//start of this table's part of the report
			int start=report.length();
			appendSection(schema,qry,datLen,tableSplit,rows,dataPages,1);
			keptSize=0;
			tabSize=0;
			IndexInfo[]jbAll=(IndexInfo[])indexesByTable.get(new Long(tab));
			keylen=0;
			idxPages=0;
			if(jbAll!=null) {
				for(int l=0;l<jbAll.length;l++) {
					long[] columns= jbAll[l].columns;
					//without rows a restricted index is left out
					if(restrictedSize && jbAll[l].rows==0) continue;
					keylen=(long)4;
					idxPages+=3*4;
					for(int addr=0;addr<16;addr++) {
						if(columns[addr]==0) break;
						idxPages+=4;

						LevelInfo[] levels=(LevelInfo[])levelsByTable.get(new Long(tab));
						for(int k=0;k<levels.length;k++) {
							if(columns[addr]==levels[k].start) {
								keylen+=columnSize(levels[k].type,levels[k].size);
							}
						}
					}
					if(minLevel>5) keylen++;
					if(restrictedSize) {
						entrySplit=pageSplit(keylen,jbAll[l].rows);
					}
					else {
						entrySplit=pageSplit(keylen,blockSize);
					}
					if(entrySplit[0]<rows) {
						if(entrySplit[0]<=1) entrySplit[0]=1;
						else entrySplit[0]=entrySplit[0]*tx.pctUsedTarget/100;
						mv=ceilDiv(rows,entrySplit[0]);
						// An index with an empty description gets 35 percent more pages; 100
						// becomes 135 after truncation.
						if(jbAll[l].description.equals("")) mv=(long)(mv*1.35);
					}
					else mv=1;

					oy=(OwnerInfo)ownersById.get(new Long(tx.id));
					ox=(OwnerInfo)ownersByName.get(jbAll[l].name.trim());
					// With a table owner, an index is skipped unless its owner exists and matches;
					// without one, it is skipped exactly when an owner is found for its name.
					if(oy!=null) {
						if(ox==null){
							jbAll[l].skipped=true;
						}
						else {
							jbAll[l].skipped=!oy.matches(ox);
						}
					}
					else jbAll[l].skipped = ox != null;
					if(jbAll[l].skipped) {
						report.append(strings[53]).append(jbAll[l].name).append(strings[52]);
					}
					else{
						// Only kept indexes add to keptSize, while tabSize below counts every
						// index that reaches this point.
						keptSize+=mv;
						report.append(strings[53]).append(jbAll[l].name).append(strings[47]);
					}
					jbAll[l].pages=mv;
					tabSize+=mv;
					appendSection(schema,jbAll[l].name,keylen,entrySplit,rows,mv,2);
				}//next index
			}
			
			if(!restrictedSize) {
				idxSize=dataPages+tabSize;
				s=dataPages+keptSize;
			}
			else {
				// With the flag on, index pages take no part in the totals.
				idxSize=dataPages;
				s=dataPages;
			}
			extents=(idxSize/8080)+1;
			est=estimateBlocks(tx);
			report.append(strings[44]).append(est);
			tot=idxSize+extents+est;
			s=s+est+extents;
			tx.totalBytes=tot;
			pctFree=tx.pctFree;
			pctUsed=tx.pctUsedTarget;
			// Example with blockSize 4096: each page counts 4 KB, so s = 5 gives the 8-page
			// minimum of 32 KB and s = 100 gives 400 KB.
			if(s<8) {
				if(restrictedSize) {
					tx.sizeKb=8*(tx.extentSize/1024);
				}
				else {
					tx.sizeKb=8*(blockSize/1024);
				}
			}
			else if(restrictedSize) {
				tx.sizeKb=s*(tx.extentSize/1024);
			}
			else {
				tx.sizeKb=s*(blockSize/1024);
			}
			// Example: sizeKb 400 and pctFree 10 give 240, and 240/7 = 34 pages of 4 KB make 136
			// KB.
			used=(tx.sizeKb*(pctFree*6))/100;
			if(used/7<8) {
				if(restrictedSize) {
					tx.usedKb=8*(tx.extentSize/1024);
				}
				else {
					tx.usedKb=8*(blockSize/1024);
				}
			}
			else {
				used=(used/7);
				if(!restrictedSize) {
					tx.usedKb=used*(blockSize/1024);
				}
				else {
					tx.usedKb=tx.sizeKb*(pctFree*6)/100;
				}
			}
			// Without the flag each table's extentSize is reset to blockSize after use.
			if(!SessionUtils.isEnabled(da.getSession(),strings[45])){
				tx.extentSize=blockSize;
			}
			tx.overhead=est;
			tx.dataSize=tabSize;
			tx.indexes=jbAll;
			tx.dataBlocks=dataPages;
			tx.pages=extents;
			appendSectionDetail(schema,qry,extents,new long[]{idxPages},0,tot,3,s);
			// Copies the table's part of the report up to but not including its last character.
			tx.detail=report.substring(start,report.length()-1);
		}//next table
	}

	long estimateBlocks(TableInfo tx){
		// Counts extra blocks for level entries of type 11 or 12 only, from the table's row count.
		long rows=tx.rows,l=0,t, blkSize, ft, blocks=0;
		LevelInfo[]levels=(LevelInfo[])levelsByTable.get(new Long(tx.id));
		blkSize=blockSize-headerSize;//-28 header
		// levelsByTable must hold an entry for the table, and these types need a size above 0.
		for(l=0;l<levels.length;l++) {
			//only types 11 and 12 add blocks
			if(levels[(int)l].type==11 || levels[(int)l].type==12) {
				if(blkSize<levels[(int)l].size) {
					// Example with blockSize 4096: usable 4068, size 9000 gives t = 2 full blocks,
					// and the rest 9000 - 8112 = 888 plus 8 fits 4 times, so ft = 4.
					t=levels[(int)l].size/(blkSize-12);
					ft=blkSize/((levels[(int)l].size-(t*(blkSize-12)))+8);//+8 header
					// 1/ft is integer division: it adds one per row only when ft is 1, otherwise
					// 0.
					blocks+=rows*(t+1/ft);
				}
				else {
					// Example: size 1000 fits 4 times in 4068, so 100 rows add 100/4 + 1 = 26
					// blocks.
					t=blkSize/levels[(int)l].size;
					blocks+=(rows/t)+1;
				}
			}
		}
		return blocks;
	}

	long columnSize(long type, long length){
		long j=type;
		long v=length,m=0;
		// Only the low byte of type selects the type name; higher bits are ignored.
		String typeName=TableCreator.codeToName(j%((long)0x100));
		if(typeName.equals(strings[0]) || typeName.equals(strings[2])) {
			// Example: length 4098 gives m = 16, even, so ceil(19/2) = 10; 3842 gives m = 15, odd,
			// so floor(19/2) = 9; both branches cap at 17.
			m=v/256;
			if(m%2> 0) {
				return Math.min((long)Math.floor((m+4.0)/2.0),17);
			}
			else return Math.min((long)Math.ceil((m+3.0)/2.0),17);
		}
		else if(typeName.indexOf(strings[5])>-1) {
			return v+3;
		}
		else if(typeName.indexOf(strings[3])>-1) {
			return 1+v%256;
		}
		else if(!typeName.equals(strings[1]) && !typeName.equals(strings[4])) return v;
		//size from the two low nibbles of the declared length
		long[]sizes=new long[7];
		sizes[0]=4;
		sizes[1]=2;
		sizes[2]=2;
		sizes[3]=2;
		sizes[4]=2;
		sizes[5]=2;
		sizes[6]=1;
		int col=(int)v;
		m=0;
		// The high nibble picks where the table sum starts and the low nibble where it stops;
		// example 0x16 sums sizes 0 to 3 for 10, then 10/2 + 1 = 6.
		int y=(col>>0x4)&0xf;
		int z=col&0xf;
		int x=y/2;
		int last;
		// A low nibble above 10 sums to the table's end; example 0x0C sums 15, adds 1 for 16, and
		// returns 9.
		if(z<0 || z>10) last=7;
		else last=(z/2)+1;

		for(int i=x;i<last;i++)m+=sizes[i];
		if(z>=11 && z<=15) m+=(z-11);
		
		m=m/2+1; return m;
	}

	long[]pageSplit(long rowSize, long blockSize){
		// 28 bytes per page and 4 per row are reserved; example: row 96 in 4096 gives 4068/100 =
		// 40 rows per page and split[1] 0.
		blockSize-=28;
		long j=rowSize+(long)4;
		long[]split=new long[2];
		if(j>blockSize) {
			// Example: row 5000 gives j = 5004, one full page per row, and 4068/936 = 4 rest parts
			// per page; a remainder of 0 leaves split[0] 0.
			split[1]=j/(blockSize-4);
			if(j-(blockSize*split[1])==0)split[0]=0;
			else split[0]=blockSize/(j-(blockSize*split[1]));
		}
		else {
			split[0]=blockSize/j;
			split[1]=0;
		}
		return split;
	}

	long bytesWithHeader(long count,long levels){
		// Adds the upper-level pages from countLevels to count; e.g. 1000 pages at 40 entries each
		// give 1000 + 41.
		return count+countLevels(levels,count);
	}

	long countLevels(long child, long count){
		long i=1,j=child,t=0;
		// Finds the smallest i with child^i at or above count, then sums child^1 to child^(i-1)
		// plus one root; e.g. child 40 and count 1000 give i = 2 and 41. A child of 0 or 1 stops
		// at i = 1 and returns 1.
		if(j>1)while(power(child,i)<count) i++;
		j=0;
		for(t=1;t<i;t++) {
			j+=power(child,t);
		}
		return j+1;
	}
	
	long power(long a, long b){
		// Goes through double, so very large powers lose precision before the cast back to long.
		return (long)Math.pow((double)a,b);
	}

	long ceilDiv(long a,long b){
		// Rounds a positive quotient up, e.g. 10 and 3 give 4; b of 0 throws ArithmeticException.
		return (a%b!=0)? a/b+1:(a/b);
	}

	void appendSection(String db, String id, long blocks,long[]limit, long rows, long total, long section){
		// Passes 0 as owner, so a section 3 written through here always shows the 8-page minimum.
		appendSectionDetail(db,id,blocks,limit,rows,total,section,0);
	}
	void appendSectionDetail(String db, String id, long blocks,long[]limit, long rows, long total, long section, long owner){
		// Section 0 is the database header, 1 a table, 2 an index and 3 the totals; any other
		// number appends nothing.
		switch((int)section) {
		case 0 :
			report.append(strings[79]);
			report.append(strings[63]).append(db).append('\n');
			report.append(strings[79]);
			break;
		case 1 :
            report.append("\n");
			report.append(strings[77]).append(id).append('\n');
			report.append(strings[67]).append(blocks).append('\n');
			// For rows larger than a page, blockSize divided by blocks is printed as a float
			// instead of rows per page.
			if(limit[1]>0) {
				report.append(strings[65]).append((float)blockSize/blocks).append('\n');
			}
			else {
				report.append(strings[65]).append(limit[0]).append('\n');
			}
			report.append(strings[81]).append(rows).append('\n');
			report.append(strings[72]).append(total).append('\n');
			break;
		case 2 :
			report.append(strings[61]).append(id).append('\n');
			report.append(strings[62]).append(blocks).append('\n');
			report.append(strings[74]).append(limit[0]).append('\n');
			report.append(strings[71]).append(total).append('\n');
			break;
		case 3 :
            report.append("\n");
			report.append(strings[68]).append(blocks).append('\n');
			report.append(strings[64]).append(id).append(" ").append(total).append('\n');
			report.append(strings[75]).append(id);
			// owner holds the size in pages here; below 8 the minimum of 8 pages is printed.
			if(owner<8) report.append(strings[76]).append(8*(blockSize/1024)).append('\n');
			else report.append(strings[80]).append(owner*(blockSize/1024)).append('\n');
			// owner is reused: from here it is the pctFree share of the size, used for the
			// used-space line.
			owner=(owner*pctFree)/100;
			report.append(strings[73]).append(pctFree).append(" ").append(strings[78]).append(owner).append('\n');
			report.append(strings[82]).append(id);
			if(owner/7<8) report.append(strings[70]).append(8*(blockSize/1024)).append('\n');
			else report.append(strings[69]).append((owner/7)*(blockSize/1024)).append('\n');
			// limit[0] holds the idxPages total passed by the callers.
			report.append(strings[66]).append((blockSize-limit[0])/8);
			report.append('\n');
			break;
		default : return;
		}
	}

	/**
	 * Query fragments longer than this are replaced by "" before being joined into SQL.
	 */
	private static final int MAX_SQL_LENGTH = 30000;

	/**
	 * Every entry is built at class load through the two xor helpers below and is read only by its
	 * index.
	 */
	private static String[] strings= {
	/* 0 */ xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")),
	/* 5 */ xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")),
	/* 10 */ xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")),
	/* 15 */ xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")),
	/* 20 */ xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")),
	/* 25 */ xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")),
	/* 30 */ xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")),
	/* 35 */ xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")),
	/* 40 */ xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")),
	/* 45 */ xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")),
	/* 50 */ xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")),
	/* 55 */ xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")),
	/* 60 */ xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")),
	/* 65 */ xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")),
	/* 70 */ xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")),
	/* 75 */ xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")),
	/* 80 */ xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")), xorToString(toCharArrayXor("")),
	/* 85 */ xorToString(toCharArrayXor("")), xorToString(toCharArrayXor(""))};

	static {
		// The driver class name, user name and password come from the same helpers, so connect()
		// finds them set before main runs.
		driverClassName=xorToString(toCharArrayXor(""));
		userName=xorToString(toCharArrayXor(""));
		password=xorToString(toCharArrayXor(""));
	}

private void loadBlockSize(DatabaseAccessor da) throws SQLException{
long l=0,i=0;
// strings[21] returns name and value pairs; strings[14] gives the numerator and strings[17] the
// value used in the next query.
String qry=strings[21];
String col=null;
ResultSet data=da.executeResults(qry);
while(data.next()) {
 if(strings[17].equals(data.getString(1).trim())) col=data.getString(2).trim();
 if(strings[14].equals(data.getString(1).trim())) {
	 l=Long.parseLong(data.getString(2).trim());
 }
}
data.close();
 // A missing or zero value stops the load here, before any division.
 if(l==0) throw new SQLException(strings[16]);
 i=0;
 try {
	 data = da.executeResults(strings[20]+col+strings[22]+strings[15]);
	 while(data.next()) {
		 // When several rows come back, the last row's value is kept.
		 i=data.getInt(2);
	 }
	 data.close();
 }
 catch(Exception ex) {
 	// On any failure of the first form, a second form runs as a prepared statement limited to one
 	// row.
 	qry=strings[19]+col+strings[22]+strings[15];
	PreparedStatement ps=da.getConnection().prepareStatement(qry);
	ps.setMaxRows(1);
	data=ps.executeQuery();
	if(data.next()) {
		i=data.getInt(2);
	}
	data.close();
 }
 if(i==0) throw new SQLException(strings[18]);
 // Integer division comes before the scaling, e.g. 16/4 gives 4096 bytes and 10/4 gives 2048.
 blockSize=(l/i)*1024; //bytes
}
//string decoding, first step: a single char is xored with 0x32
private static char[] toCharArrayXor(String s){
    // Only a one-character string is changed; longer or empty strings pass through as their char
    // array.
    char[] chars=s.toCharArray();
    if(chars.length==1) {
        chars[0]=(char)(chars[0]^0x32);
    }
    return chars;
}
//string decoding, second step: each char is xored with a five char key
private static String xorToString(char[] chars){
	   // The key repeats every five characters, so positions 0 and 5 use the same key character.
	   for(int i=0;i<chars.length;i++){
      chars[i] = (char)(chars[i] ^ (
         (i % 5)==0?'3':
         (i % 5)==2?']':
         (i % 5)==3?'I':
         ((i % 5)==1)?'I':(char)('2')));
   }
   // intern() returns the shared canonical instance, so equal results are one object.
   return new String(chars).intern();
}
}
