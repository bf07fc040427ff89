/*
 * Static helpers for the privilege screens, covering four areas: ordering Privilege rows for a
 * table model by a chosen column, expanding compound privileges into single ones, querying a
 * DatabaseAccessor for synonyms, columns, fragments and a synonym's base table, and sizing JTable
 * columns or showing wait cursors. Sorting and expansion work in place on the caller's Vector,
 * which is cleared and refilled. retrieveColumns and retrieveFragment first turn a synonym into
 * its base table through rertieveSynonymTable, and resizeTableColumns formats DatabaseObject cells
 * through getFullName. setStatusWait keeps the component and cursor in static fields between its
 * begin and end calls, so those calls must alternate.
 */
package com.alvino.deploymentmanager.permission;

import com.alvino.deploymentmanager.DatabaseObjectImpl;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.cyvevel.xml.AxmlTools;

import java.awt.Cursor;
import java.awt.font.FontRenderContext;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JTable;

/*
 * Static methods needed to:
 * (1) split compressed vector of Privileges into one with each Privilege having only 1 trivial String
 * in the details vector
 * (2) getting all synonyms in db in Vector.
 */
public class PermissionUtils {
    /*
     * Helper static inner class to sort privileges in a vector of table model data.
     */
    static class TableModelDataSortComparator implements Comparator{
	
	// controls if numeric value comparison or text value comparison will be
	// performed
	boolean numericSort = false;
	// sort direction - asc/desc
	boolean asc = true;
	// which value to compare: database object name (0), privilege (1), grantor (2),
	// details (4), type and id (-11), otherwise grantee
	int column = 0;
	
	/**
	 * column picks the Privilege field compared in compare, numericSort makes compare try a double
	 * comparison first, and bAsc false flips the sign of every result.
	 */
	public TableModelDataSortComparator(int column, boolean numericSort, boolean bAsc){
	    this.numericSort = numericSort;
	    this.asc = bAsc;
	    this.column = column;
	}
	
	// ascending
	public TableModelDataSortComparator(int column, boolean numericSort){
	    this.numericSort = numericSort;
	    this.asc = asc;
	    this.column = column;
	}
	
	/**
	 * Two nulls are equal, but one null with a non-null value reaches the toString fallback and
	 * throws NullPointerException.
	 */
	public int compare( Object o1, Object o2 ) {
	    if(o1 == null && o2 == null) 
		return 0;
	    
	    
	    int comp = 0;
	    // If either value is not a Privilege, both are compared as text by toString, and the
	    // direction is still applied.
	    if(!(o1 instanceof Privilege && o2 instanceof Privilege)) {
		comp = o1.toString().compareTo(
			o2.toString());
	    
		if(!asc)
		    comp *= -1;
		return comp;
	    }
	    
	    Privilege p1 = (Privilege)o1;
	    Privilege p2 = (Privilege)o2;
	    
	    String s1, s2;
	    
	    // Column 3 and any value not listed fall through to grantee. For example, column 7 sorts
	    // by grantee.
	    if(column==0){
		s1 = p1.dbo.getName();
		s2 = p2.dbo.getName();
	    }else
	    if(column==1){
		s1 = p1.privilege;
		s2 = p2.privilege;
	    }else
	    if(column==2){
		s1 = p1.grantor;
		s2 = p2.grantor;
	    }else
	    if(column==4){
		s1 = p1.getFormattedDetails();
		s2 = p2.getFormattedDetails();
	    }else
	    if(column==-11)
	    {
		// Putting the type prefix before the id groups rows by prefix first. Within a group the
		// ids are then compared as text, or as numbers under numericSort when the whole string
		// parses.
		s1 = getTypeSortPrefix(p1) + p1.id;
		s2 = getTypeSortPrefix(p2) + p2.id;
	    }else{
		s1 = p1.grantee;
		s2 = p2.grantee;
	    }
	    
	    // A failed parse makes the whole pair fall back to text order. For "10" against "9", the
	    // numeric path gives 1, but the text path gives -1 because '1' comes before '9'.
	    if(numericSort)
		try{
		    double d1 = Double.parseDouble(s1.toString());
		    double d2 = Double.parseDouble(s2.toString());
		    // If either value is NaN, none of the three tests hold and comp stays 0, so NaN ties
		    // with everything.
		    if(d1>d2)comp = 1; else 
			if(d1 == d2) comp = 0;
			else if(d1 < d2)
			    comp = -1;
		}catch(Exception e){
		    comp = s1.toString().compareTo(
			    s2.toString());
		}
	    else
		comp = s1.toString().compareTo(s2.toString());
		
	    // The direction is applied once, after the numeric or text comparison.
	    if(asc) 
		    return comp;
	    else
		return -1 * comp;
	    
	}


	/*
	 * Returns a prefix used to sort privileges by their type and the type of their database object.
	 */
	private String getTypeSortPrefix(Privilege p){
	    // Branches are tested in order. User and role objects with table-, column- or
	    // fragment-level privileges return before the per-object-type checks, and any type and
	    // object combination not matched reaches the final return.
	    if(p.dbo.getType()==DatabaseObject.USER ||
		    p.dbo.getType()==DatabaseObject.ROLE){
		if(Privilege.TABLE_LEVEL_PRIVILEGE == p.type) return ""; else 
		    if(Privilege.COLUMN_LEVEL_PRIVILEGE == p.type) return ""; else
			if(Privilege.FRAGMENT_LEVEL_PRIVILEGE == p.type) return "";
	    }
	    
	    if(Privilege.TABLE_LEVEL_PRIVILEGE == p.type) {
		if(p.dbo.getType() == DatabaseObject.PROCEDURE){
		    return "";
		}else if(p.dbo.getType() == DatabaseObject.TABLE){
		    return "";
		}else if(p.dbo.getType() == DatabaseObject.SYNONYM){
		    return "";
		}else if(p.dbo.getType() == DatabaseObject.VIEW){
		    return "";
		}
	    }

	    if(Privilege.COLUMN_LEVEL_PRIVILEGE == p.type) {
		if(p.dbo.getType() == DatabaseObject.TABLE){
		    return decryptString("");
		}else if(p.dbo.getType() == DatabaseObject.SYNONYM){
		    return decryptString("");
		}else if(p.dbo.getType() == DatabaseObject.VIEW){
		    return decryptString("");
		}
	    }

	    if(Privilege.FRAGMENT_LEVEL_PRIVILEGE == p.type) {
		if(p.dbo.getType() == DatabaseObject.TABLE){
		    return decryptString("");
		}else if(p.dbo.getType() == DatabaseObject.SYNONYM){
		    return decryptString("");
		}
	    }
	    
	    if(Privilege.ROLE_PRIVILEGE == p.type) {
		return "";
	    }
	    return "";
	}
	
	
	/**
	 * Any two instances of this comparator count as equal, whatever their column, numericSort or
	 * direction.
	 */
	public boolean equals(Object obj){
	    if(obj instanceof TableModelDataSortComparator) return true; 
	    return false;
	}


	    /**
	     * Builds a new String by XOR-ing each character with one of five constants, chosen by its
	     * index modulo 5. A zero-length input is returned unchanged. This copy is the one used
	     * inside the comparator and shadows the outer class's method.
	     */
	    private static String decryptString(String str) {
		char[] chars = str.toCharArray();
		int len = chars.length;
		if (len > 0) {
		    for (int i = 0; i < len; i++)
			switch (i % 5) {
			case 0:
			    chars[i] ^= 0x22;
			    break;

			case 1:
			    chars[i] ^= 0x23;
			    break;

			case 2:
			    chars[i] ^= 0x65;
			    break;

			case 3:
			    chars[i] ^= 0x40;
			    break;

			default:
			    chars[i] ^= 0x7a;
			    break;
			}
		    return new String(chars);
		} else {
		    return str;
		}
	    }
    }
    
    

    
	/*
	 * Method gets a vector of privileges and expands it: compound privileges are split
	 * into single ones and each privilege of type -11 or -12 gets only one string in the
	 * details vector
	 */
	public static Vector decompressPrivStatements(Vector vPriv){
		// Works in two passes. The first pass copies each input privilege into vParam: type -10 or
		// -12 entries whose privilege text matches a fixed string are replaced by seven or three
		// copies, each with its own privilege string, and all other entries are added unchanged.
		// The second pass splits each type -11 or -12 entry with more than one details string into
		// one copy per string, each holding that single string. An entry whose details hold zero
		// or one string is kept as is.
		Privilege p;
		// The capacity is only a starting size, and the Vector grows if the expansion needs more.
		Vector vParam = new Vector(vPriv.size()*2);
		int t=0;
		for(int i=0;i<vPriv.size();i++){
			p = (Privilege) vPriv.elementAt(i);
			t = p.type;
			if (t == -10) {
				
				// Matching ignores case, and a null privilege string would throw here.
				if (p.privilege.equalsIgnoreCase(decryptString(""))) {
					Privilege p2 = p.getCopy();
					p2.privilege = decryptString("");
					vParam.addElement(p2);

					p2 = p.getCopy();
					p2.privilege = decryptString("");
					vParam.addElement(p2);

					p2 = p.getCopy();
					p2.privilege = decryptString("");
					vParam.addElement(p2);

					p2 = p.getCopy();
					p2.privilege = decryptString("");
					vParam.addElement(p2);

					p2 = p.getCopy();
					p2.privilege = decryptString("");
					vParam.addElement(p2);

					p2 = p.getCopy();
					p2.privilege = decryptString("");
					vParam.addElement(p2);

					p2 = p.getCopy();
					p2.privilege = decryptString("");
					vParam.addElement(p2);
				} else
					vParam.add(p);
			} else if (t == -12) {
				if (p.privilege.equalsIgnoreCase(decryptString(""))) {
					Privilege p2 = p.getCopy();
					p2.privilege = decryptString("");
					vParam.addElement(p2);

					p2 = p.getCopy();
					p2.privilege = decryptString("");
					vParam.addElement(p2);

					p2 = p.getCopy();
					p2.privilege = decryptString("");
					vParam.addElement(p2);

				} else
					vParam.add(p);
			}else{
				vParam.add(p);
			}
		}
		
		int j = 0;
		int i = 0;
		int jk;
		Privilege pk;
		// vPriv is cleared only after the first pass has moved every entry into vParam, so the
		// caller's vector becomes the output without losing input.
		vPriv.clear();
		while (i < vParam.size()) {
			pk = (Privilege) vParam.elementAt(i);
			t = pk.type;
			if (t == -11 || t == -12) {
					
					jk = pk.details.size();
					if (jk > 1) {
						// The loop reads the size of pk's details on each iteration rather than
						// using the jk snapshot.
						for (j = 0; j < pk.details.size(); j++) {
							Privilege p2 = pk.getCopy();
							p2.details.clear();
							p2.details.add(pk.details.elementAt(j));
							vPriv.add(p2);
						}
					} else
						vPriv.add(pk);
			} else
				vPriv.add(pk);
	
			i++;	
		}
		// The caller's own vector is returned, now holding the expanded list.
		return vPriv;
	}
	
	
	/*
	 * method gets list of all DatabaseObjects of synonym type in certain d/b
	 * as specified by accessor.
	 */
	public static DatabaseObject[] getSynonyms(DatabaseAccessor accessor) throws SQLException {
		// Runs one fixed query. Each row supplies the owner in column 1, the name in column 2 and
		// the id in column 3, while column 4 is read and ignored. A null owner or name would throw
		// on trim.
		Vector v = new Vector(100);
		ResultSet rs;
		String query = decryptString("");
		rs = accessor.executeResults(query);
		try {
			String own;
			while (rs.next()) {
				own = rs.getString(1).trim();
				// The query variable is reused to hold the row's name.
				query = rs.getString(2).trim();
				int id = rs.getInt(3);
				rs.getInt(4);
				v.add(new DatabaseObjectImpl(DatabaseObject.SYNONYM, id, query,
						own, accessor));

			}
		} finally {
			// The finally block closes the result set even when reading a row throws.
			rs.close();
		}

		// With no rows, this returns a zero-length array.
		return (DatabaseObject[]) v.toArray(new DatabaseObject[0]);

	}
	
	/*
	 * helper method: put all elements of array in Vector
	 */
	public static void putInVector(Vector v,Object[] elem){
		// A null array adds nothing. Elements are appended in array order, and duplicates are
		// kept.
		if(elem == null) return;
		for(int q = 0; q < elem.length; q++){
			v.add(elem[q]);
		}
	}
	
	
	/*
	 * method sorts data in v by the given column, numerically or as text,
	 * ascending or descending
	 */
	public static void sortTableModelData(Vector v,int column, boolean bNumeric, boolean bAsc){
		// Sorting a copy and refilling v keeps the same Vector object. Arrays.sort on objects is
		// stable, so equal rows keep their relative order.
		Object[] data = v.toArray(new Object[0]);
		// Sort the copy data
		Arrays.sort(data, new TableModelDataSortComparator(column, bNumeric, bAsc));
		// Re-populate the Vector
		v.clear();
		for(int i = 0; i < data.length; i++)
		    v.add(data[i]);
	}
	
	/*
	 * Helper method, encapsulates code that is responsible to resize Table columns
	 * based on data there and headers header : width of columns in characters
	 */
	public static void resizeTableColumns(JTable table){
		
		// Each column's width is its longest cell text or its header, counted in characters,
		// multiplied by the width of one font character.
		int colCount = table.getModel().getColumnCount();
		// define max width of columns in characters
		int[] maxColWid = new int[colCount];
		// A table with no rows returns here, so its column widths are left untouched.
		if(table.getRowCount() ==0) return;
		for (int i = 0; i < table.getRowCount(); i++) {
		    for(int l=0; l<colCount; l++) {
			String header = table.getColumnName(l);
			Object o = table
			.getValueAt(i, l);
			if(o == null) o = "";
			// Double cells are measured as toDString prints them, and DatabaseObject cells as
			// getFullName plus a fixed suffix.
			if(o instanceof Double) o = toDString((Double)o);
			if(o instanceof DatabaseObject) 
			    o =getFullName((DatabaseObject)o) + decryptString("");
			o = o.toString();
			// Cell text is capped at 64 characters before the header is compared, so a longer
			// header still counts in full. A 100-character cell under a 10-character header counts
			// as 64.
			if(o.toString().length() > 64)
			    o = o.toString().substring(0, 64);
			
			if(header.length() > o.toString().length()) o = header;
			
			maxColWid[l] = java.lang.Math.max(o.toString().length(), maxColWid[l]);
		    }
		}

		// now calculate width
		FontRenderContext frc = new FontRenderContext(table.getFont().getTransform(), true, false);
		// One measured character width, rounded down plus one, is used for every character, so
		// mixed-width text is only approximated.
		int fontWidth = 1 + (int) table.getFont().getStringBounds("", 0, 1, frc).getWidth();
		// Auto-resize is turned off so the computed widths are kept instead of being stretched to
		// the viewport.
		table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		for(int i=0; i < colCount; i++){
		    int preferredWid = fontWidth * maxColWid[i];
		    table.getColumnModel().getColumn(i).setPreferredWidth(preferredWid); 
		    table.getColumnModel().getColumn(i).setWidth(preferredWid);
		}
		
		table.getTableHeader().resizeAndRepaint();
		table.repaint();
		
	}

	/* String utility method to cut trailing X.XYYY by X.XY */
	public static String toDString(Double d){
	    // Truncates toward zero at two decimals by scaling by 100 and casting to int. For example,
	    // 3.14159 becomes 314 and then 3.14, and -2.567 becomes -2.56. Values beyond the int range
	    // saturate at the int limits.
	    String str = String.valueOf(((int)(d.doubleValue()*100))/100.0);
	    if(str.indexOf(decryptString("")) > 0)
		str = str.substring(0, str.indexOf(""));
	    else 
		if(str.indexOf(decryptString("")) > 0)
		    str = str.substring(0, str.indexOf(""));
	    return str;
	}
	
	/**
	 * These fields are filled by setStatusWait(true) and read by setStatusWait(false). A second
	 * begin call before an end call overwrites originCursor with the wait cursor.
	 */
	static java.awt.Cursor originCursor = null;
	static java.awt.Component component = null;
	/*
	 * Change status bar and cursor of the active explorer to show waiting, or restore them
	 */
	public static void setStatusWait(String str, boolean setOn){
	    if(setOn){
		// The active explorer is looked up again on each call, and the component found here is the
		// one restored later.
		component = StudioApplication.getCurrentWorkspace().getActiveExplorer().getComponent();
		originCursor = component.getCursor();
		component.setCursor(java.awt.Cursor.getPredefinedCursor(
		java.awt.Cursor.WAIT_CURSOR) );
		StudioApplication.getCurrentWorkspace().getActiveExplorer().getStatusUpdator().pushText(
			str);
		return;
	    }
	    // An end call with no earlier begin call changes nothing. The fields are not reset
	    // afterwards, so a repeated end call restores and pops the status again.
	    if(null == originCursor) return;
	    if(null == component) return;
	    component.setCursor(originCursor);
	    StudioApplication.getCurrentWorkspace().getActiveExplorer().getStatusUpdator().
	    	popStatus();
	}
	
	/**
	 * This cursor is saved separately for setStatusLocalWait, so local waits do not disturb
	 * setStatusWait's state.
	 */
	static Cursor originCursor2 = null;
	/*
	 * Set status in smaller windows than whole explorer
	 */
	public static void setStatusLocalWait(java.awt.Component component, String message,
		boolean beginWait) {
	    	if (beginWait) {
		    originCursor2 = component.getCursor();
		    component.setCursor(java.awt.Cursor.getPredefinedCursor(
			    java.awt.Cursor.WAIT_CURSOR));
		    StudioApplication.getCurrentWorkspace().pushStatusText(message, true);
		    return;
		}
		// The cursor is restored on the component passed to the end call, so it should be the same
		// component passed at the start.
		if (originCursor2 != null) {
		    component.setCursor(originCursor2);
		    StudioApplication.getCurrentWorkspace().popStatusText();
		}
	}
	
	/**
	 * Starts from ServerStudioUtils.quotedNames. The owner and a separator are put in front when a
	 * session property keyed by the database name is true, or when the object is a synonym with a
	 * flag property set. Procedures get a table-name property appended when another session
	 * property is true.
	 */
	public static String getFullName(DatabaseObject dbo){
	    boolean bQ = false;
	    try {
		// Any exception while reading the property is printed and leaves bQ false, so no owner
		// prefix is added.
		bQ = dbo.getAccessor().getSession().getBooleanProperty(dbo.getAccessor().getDatabase() + decryptString(""));
	    } catch (Exception e) {
		e.printStackTrace();
		dbo.getAccessor().getSession();
	    }

	    String qualifiedName = ServerStudioUtils.quotedNames(dbo);

	    boolean synonymFlag =  dbo.getBooleanProperty(decryptString("")) &&
	    dbo.getType() == DatabaseObject.SYNONYM;
	    if (bQ || synonymFlag) {
		// A null owner leaves the name without a prefix.
		if (null == dbo.getOwner())
		    ;
		else
		    qualifiedName = "" + dbo.getOwner() + decryptString("") + qualifiedName;
	    }

	    boolean tableBased;
	    tableBased = dbo.getAccessor().getSession().getBooleanProperty(decryptString(""));
	    if (dbo.getType() == DatabaseObject.PROCEDURE && tableBased) {
		String tableName = dbo.getStringProperty(decryptString(""));
		// A missing table-name property is treated as an empty string, so only the fixed wrappers
		// are added.
		if (null == tableName)
		    tableName = "";
		qualifiedName = qualifiedName + "" + tableName + "";
	    }

	    String fullName = qualifiedName;
	    
	    // In legacy mode, each call inverts the static Privilege.enabled flag as a side effect.
	    if(AxmlTools.legacyMode) {
		boolean b = Privilege.enabled;
		Privilege.enabled = !b;
	    }
	    
	    return fullName;
	}
	
	/*
	 * retrieves columns for table or synonym
	 */
	public static Vector retrieveColumns(DatabaseObject dbo) throws SQLException{
	    // A synonym is first replaced by its base table. Any failure there is rethrown as an
	    // SQLException carrying only the message.
	    if(dbo.getType()==DatabaseObject.SYNONYM) try{
		dbo = rertieveSynonymTable(dbo);
	    }catch(Exception e){
		throw new SQLException(e.getMessage());
	    }
	    // The query is built by putting the object id between two fixed fragments. Each row's
	    // first column is collected, and null becomes an empty string.
	    ResultSet rs = dbo.getAccessor().executeResults(decryptString("") + dbo.getID() +
		    	decryptString(""));
	    Vector columns = new Vector(10);
	    
	    while(rs.next()){
		String col = rs.getString(1);
		if(col == null) col = "";
		columns.add(col);
	    }
	    rs.close();
	    return columns;
	}
	
	/**
	 * Works the same way as retrieveColumns, except that the object id is appended at the end of a
	 * fixed query.
	 */
	public static Vector retrieveFragment(DatabaseObject dbo) throws SQLException{
	    if(dbo.getType()==DatabaseObject.SYNONYM) try{
		dbo = rertieveSynonymTable(dbo);
	    }catch(Exception e){
		throw new SQLException(e.getMessage());
	    }
	    ResultSet rs = dbo.getAccessor().executeResults(
		    decryptString("") +
		    dbo.getID());
	    Vector columns = new Vector(10);
	    
	    while(rs.next()){
		String col = rs.getString(1);
		if(col == null) col = "";
		columns.add(col);
	    }
	    rs.close();
	    return columns;
	}
	
	/*
	 * method returns the table aliased by the synonym
	 */
	public static DatabaseObject rertieveSynonymTable(DatabaseObject o) throws Exception{
	    // Rejects non-synonyms with IllegalArgumentException, and returns null when the object has
	    // no accessor. The query is built from the database name, used twice, and the synonym id.
	    int id = o.getID();
	    if(o.getType()!=DatabaseObject.SYNONYM)
		throw new IllegalArgumentException(decryptString("") + o.getSpecification());
	    DatabaseAccessor da = o.getAccessor();
	    if(da==null) return null;
	    String dbName = da.getDatabase();
	    
	    String query = decryptString("") + dbName +
	    decryptString("") +
	    dbName +
	    decryptString("") +
	    decryptString("")
	    + java.lang.Integer.toString(id) + decryptString(""); 
	    
	    String owner = "";
	    String table = "";
	    String depOwner = "";
	    String depTable = "";
	    String depAlias = "";
	    String depObjId = "";
	    int found = 0;
	    int depFound = 0;
	    int finalTableId = 0;
	    
	    ResultSet rs = da.executeResults(query);
		// Every row overwrites the values, so only the last row's owner, name, column 7 and column
		// 8 are used, while found counts all rows.
		while (rs.next()) {
		    ++found;
		    owner = rs.getString(1);
		    if(owner!=null) owner = owner.trim();
		    table = rs.getString(2);
		    if(table!=null) table = table.trim();
		    depAlias = rs.getString(6);
		    finalTableId = rs.getInt(8);
		    depFound = rs.getInt(7);
		}
	rs.close();
	    
	    // Zero rows, or a positive column 7 on the last row, raises an Exception naming the
	    // synonym.
	    if(found==0) throw new Exception(decryptString("") + 
	    		o.getName() + decryptString(""));
	    if(depFound>0) throw new Exception(decryptString("") + 
	    		o.getName()
			+ decryptString(""));
	    // The returned TABLE object takes its id from column 8 and its owner and name from columns
	    // 1 and 2 of the last row.
	    DatabaseObject synonymTable = new DatabaseObjectImpl(DatabaseObject.TABLE, finalTableId, owner,
			table, da);
	    
	    synonymTable.setFlags(12);
	    // The original synonym is stored as a property on the returned table.
	    synonymTable.putProperty(decryptString(""), o);
	    return synonymTable;
	}

		/**
		 * Uses the same position-modulo-5 XOR scheme as the comparator's copy but with different
		 * constants. Every outer static method calls this copy.
		 */
		private static String decryptString(String str) {
			char[] chars = str.toCharArray();
			int len = chars.length;
			if (len > 0) {
				for (int i = 0; i < len; i++)
					switch (i % 5) {
					case 0:
						chars[i] ^= 0x13;
						break;

					case 1:
						chars[i] ^= 0x62;
						break;

					case 2:
						chars[i] ^= 0x30;
						break;

					case 3:
						chars[i] ^= 0x60;
						break;

					default:
						chars[i] ^= 0x5f;
						break;
					}
				return new String(chars);
			} else {
				return str;
			}
		}
}
