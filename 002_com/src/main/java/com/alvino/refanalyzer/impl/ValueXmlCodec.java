/*
 * Serializes loosely typed values to and from the XML node tree and holds small helpers used
 * alongside it. Each map entry becomes a child node carrying key, type and value attributes. Lists
 * and nested maps go under an extra child and are written by recursion, and table metadata is
 * delegated to XmlTableMetaData. The readers rebuild each value from its type attribute, so
 * Point2D and Rectangle2D come back as integer Point and Rectangle. The remaining helpers compare
 * tables by their create SQL, hand out dictionary codes for names, trim buffers, count commas and
 * step through result sets.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.cyvevel.xml.AxmlNode;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public final class ValueXmlCodec {

	// Decodes an encoded string literal with a rotating five-value XOR key
	private static String xorDecode(String str) {char[] data=str.toCharArray(); int i=0; while (i<data.length) { int key; switch (i%5) { case 0: key=42; break; case 1: key=104; break; case 2: key=63; break; case 3: key=77; break; default: key=28; } data[i]^=key; i++; } return new String(data);}

	private ValueXmlCodec() {
		// Utility class
	}
	
	/**
	 * Writes each map entry as a typed child node; nested lists and maps are written recursively.
	 */
	public static void writeMapToXml(Map map, AxmlNode node) {
		// Keys are cast to String, so a map with other key types throws ClassCastException. Values
		// of types not tested below, including null, produce no node.
		Set entries = map.entrySet();
		for(Iterator iter = entries.iterator();iter.hasNext();){
			Map.Entry entry = (Map.Entry)iter.next();
			String key = (String)entry.getKey();
			Object value = entry.getValue();
			if(value instanceof Integer){
				AxmlNode intElem = node.addNode(xorDecode(""));
				intElem.setAttribute(xorDecode(""),key);
				intElem.setAttribute(xorDecode(""),"");
				intElem.setAttribute(xorDecode(""),((Integer)value).intValue());
			}else if(value instanceof String){
				AxmlNode strElem = node.addNode(xorDecode(""));
				strElem.setAttribute(xorDecode(""),key);
				strElem.setAttribute(xorDecode(""),"");
				strElem.setAttribute(xorDecode(""),(String)value);
			}else if(value instanceof Double){
				AxmlNode dblElem = node.addNode(xorDecode(""));
				dblElem.setAttribute(xorDecode(""),key);
				dblElem.setAttribute(xorDecode(""),"");
				dblElem.setAttribute(xorDecode(""),((Double)value).doubleValue());
			}else if(value instanceof Boolean){
				AxmlNode boolElem = node.addNode(xorDecode(""));
				boolElem.setAttribute(xorDecode(""),key);
				boolElem.setAttribute(xorDecode(""),"");
				boolElem.setAttribute(xorDecode(""),((Boolean)value).booleanValue());
			}else if(value instanceof Point2D){
				AxmlNode ptElem = node.addNode(xorDecode(""));
				ptElem.setAttribute(xorDecode(""),key);
				ptElem.setAttribute(xorDecode(""),"");
				ptElem.setAttribute("",((Point2D)value).getX());
				ptElem.setAttribute("",((Point2D)value).getY());
			}else if(value instanceof Rectangle2D){
				// The bounds are stored as doubles and read back into an integer Rectangle, so
				// fractional values are truncated.
				AxmlNode rectElem = node.addNode(xorDecode(""));
				rectElem.setAttribute(xorDecode(""),key);
				rectElem.setAttribute(xorDecode(""),"");
				rectElem.setAttribute("",((Rectangle2D)value).getX());
				rectElem.setAttribute("",((Rectangle2D)value).getY());
				rectElem.setAttribute("",((Rectangle2D)value).getHeight());
				rectElem.setAttribute("",((Rectangle2D)value).getWidth());
			}else if(value instanceof List){
				AxmlNode listElem = node.addNode(xorDecode(""));
				listElem.setAttribute(xorDecode(""),key);
				listElem.setAttribute(xorDecode(""),"");
				listElem.setAttribute(xorDecode(""),xorDecode(""));
				AxmlNode arrayElem = listElem.addNode(xorDecode(""));
				writeListToXml((List)value,arrayElem);
			}else if(value instanceof TETableMetaData){
				// The table metadata is wrapped in an XmlTableMetaData, which writes itself under
				// this entry node.
				AxmlNode tableElem = node.addNode(xorDecode(""));
				tableElem.setAttribute(xorDecode(""),key);
				tableElem.setAttribute(xorDecode(""),"");
				tableElem.setAttribute(xorDecode(""),xorDecode(""));
				XmlTableMetaData xtmd = new XmlTableMetaData((TETableMetaData)value);
				xtmd.createXML(tableElem);
			}else if(value instanceof Map){
				// This test comes after List and TETableMetaData, so a value that is both a List
				// and a Map is written as a list.
				AxmlNode mapElem = node.addNode(xorDecode(""));
				mapElem.setAttribute(xorDecode(""),key);
				mapElem.setAttribute(xorDecode(""),"");
				mapElem.setAttribute(xorDecode(""),xorDecode(""));
				AxmlNode subMapElem = mapElem.addNode(xorDecode(""));
				writeMapToXml((Map)value,subMapElem);
			}
		}
	}

	/**
	 * Reads typed list elements, other values as plain strings; elements that fail to parse are skipped.
	 */
	public static List readListFromXml(AxmlNode node) {
		// Walks the chain of siblings starting at the first child with the element tag and adds
		// one value per node. A node whose value fails to parse is dropped, so the result can be
		// shorter than the list that was written.
		AxmlNode listElem = node.getChildByTag(xorDecode(""));
		List result = new Vector();
		while(listElem != null){
			String typeAttr = listElem.getAttribute(xorDecode(""));
			String valueAttr = listElem.getAttribute(xorDecode(""));
			try{
				if("".equals(typeAttr)){
					result.add(new Integer(valueAttr));
				}else if("".equals(typeAttr)){
					result.add(new Double(valueAttr));
				}else if("".equals(typeAttr)){
					result.add(new Boolean(valueAttr));
				}else if("".equals(typeAttr)){
					AxmlNode tableElem = listElem.getChildByTag(XmlTableMetaData.tableTag);
					result.add(XmlTableMetaData.fromXML(tableElem,null));
				}else if("".equals(typeAttr)){
					// Coordinates are stored as doubles and cast to int, so 2.7 becomes 2.
					int x = (int)listElem.getAttributeDouble("");
					int y = (int)listElem.getAttributeDouble("");
					result.add(new Point(x,y));
				}else{
					result.add(valueAttr);
				}
			}catch(Exception exception){
			}
			listElem = listElem.next();
		}
		return result;
	}

	/**
	 * Writes only Integer, String, Double, Boolean and Point2D values; any other element,
	 * including nested lists, maps and rectangles, is left out.
	 */
	public static void writeListToXml(List list, AxmlNode node) {
		for(Iterator iter = list.iterator();iter.hasNext();){
			Object value = iter.next();
			if(value instanceof Integer){
				AxmlNode intElem = node.addNode(xorDecode(""));
				intElem.setAttribute(xorDecode(""),"");
				intElem.setAttribute(xorDecode(""),((Integer)value).intValue());
			}else if(value instanceof String){
				AxmlNode strElem = node.addNode(xorDecode(""));
				strElem.setAttribute(xorDecode(""),"");
				strElem.setAttribute(xorDecode(""),(String)value);
			}else if(value instanceof Double){
				AxmlNode dblElem = node.addNode(xorDecode(""));
				dblElem.setAttribute(xorDecode(""),"");
				dblElem.setAttribute(xorDecode(""),((Double)value).doubleValue());
			}else if(value instanceof Boolean){
				AxmlNode boolElem = node.addNode(xorDecode(""));
				boolElem.setAttribute(xorDecode(""),"");
				boolElem.setAttribute(xorDecode(""),((Boolean)value).booleanValue());
			}else if(value instanceof Point2D){
				AxmlNode ptElem = node.addNode(xorDecode(""));
				ptElem.setAttribute(xorDecode(""),"");
				ptElem.setAttribute("",((Point2D)value).getX());
				ptElem.setAttribute("",((Point2D)value).getY());
			}
		}
	}

	/**
	 * Reads typed entries into the map; unknown or unparsable values are stored as plain strings.
	 */
	public static void readMapFromXml(AxmlNode parentNode, String mapTag, Map result) {
		AxmlNode mapElem = parentNode.getChildByTag(mapTag);
		// A missing map child leaves result unchanged.
		if(mapElem == null) return;
		AxmlNode valueElem = mapElem.getChildByTag(xorDecode(""));
		while(valueElem != null){
			String typeAttr = valueElem.getAttribute(xorDecode(""));
			String keyAttr = valueElem.getAttribute(xorDecode(""));
			String valueAttr = valueElem.getAttribute(xorDecode(""));
			try{
				if("".equals(typeAttr)){
					result.put(keyAttr,new Integer(valueAttr));
				}else if("".equals(typeAttr)){
					result.put(keyAttr,new Double(valueAttr));
				}else if("".equals(typeAttr)){
					result.put(keyAttr,new Boolean(valueAttr));
				}else if("".equals(typeAttr)){
					AxmlNode tableElem = valueElem.getChildByTag(XmlTableMetaData.tableTag);
					result.put(keyAttr,XmlTableMetaData.fromXML(tableElem,null));
				}else if("".equals(typeAttr)){
					Map submap = new HashMap();
					// The nested map is read from the child node that writeMapToXml adds for Map
					// values.
					readMapFromXml(valueElem,xorDecode(""),submap);
					result.put(keyAttr,submap);
				}else if("".equals(typeAttr)){
					int x = (int)valueElem.getAttributeDouble("");
					int y = (int)valueElem.getAttributeDouble("");
					result.put(keyAttr,new Point(x,y));
				}else if("".equals(typeAttr)){
					int x = (int)valueElem.getAttributeDouble("");
					int y = (int)valueElem.getAttributeDouble("");
					int width = (int)valueElem.getAttributeDouble("");
					int height = (int)valueElem.getAttributeDouble("");
					result.put(keyAttr,new Rectangle(x,y,width,height));
				}else if("".equals(typeAttr)){
					AxmlNode listElem = valueElem.getChildByTag(xorDecode(""));
					// readListFromXml is handed the wrapper child, matching the extra node
					// writeMapToXml adds before writing the list elements.
					result.put(keyAttr,readListFromXml(listElem));
				}else{
					result.put(keyAttr,valueAttr);
				}
			}catch(Exception exception){
				// Any parse failure, such as a non-numeric integer value, keeps the entry as its
				// raw attribute string instead of dropping it, unlike readListFromXml.
				result.put(keyAttr,valueAttr);
			}
			valueElem = valueElem.next();
		}
	}

	/**
	 * Compares two tables by their generated create statements.
	 */
	public final static int compareTableMetaData(TETableMetaData table1, TETableMetaData table2){
		// The same argument goes to both getCreateSQL calls, so both tables are rendered under
		// identical settings before they are compared.
		int b1 = 65584; 
		String[] sb1 = table1.getCreateSQL(b1); 
		String[] sb2 = table2.getCreateSQL(b1); 
		// A null statement array counts as zero statements.
		int nSQL1 = sb1==null?0:sb1.length; 
		int nSQL2 = sb2==null?0:sb2.length;
		int nSQL = Math.min(nSQL1,nSQL2);
		for (int i=0; i<nSQL; ++i) {
			int compareVal = sb1[i].compareTo( sb2[i] );
			if (compareVal != 0) {
				return compareVal;
			}
		}
		// When one array is a prefix of the other, the shorter one sorts first: 2 statements
		// against 3 returns -1.
		if (nSQL1 == nSQL2) {
			return 0;
		}
		return nSQL1 - nSQL2;
	}
	
	/**
	 * Returns the code of the name, assigning the next free code if it has none yet.
	 */
	public static int getOrAssignIndex(String name, HashMap nameToCodeMap) {
		Integer code = (Integer)nameToCodeMap.get(name);
		if(code == null){
			// Codes start at 1 and grow with the map size. In an empty map the first new name gets
			// 1 and the next gets 2, so index 0 of a names vector built from these codes is never
			// referenced.
			int iCode = nameToCodeMap.size()+1;
			nameToCodeMap.put(name,new Integer(iCode));
			return iCode;
		}
		return code.intValue();
	}

	/**
	 * Index 0, and any index at or beyond the vector size, gives an empty string, matching codes
	 * that start at 1.
	 */
	public static String getStringOrEmpty(int iName, Vector namesVec) {
		if(iName > 0 && iName < namesVec.size()){
			return (String)namesVec.get(iName);
		}
		return "";
	}

	public static void trimTrailingSpaces(StringBuffer str) {
		// Scans back from the last character while it is a space character. For "ab  ", len stops
		// at 1 and the buffer is cut to "ab". An empty buffer, or one holding only spaces, drives
		// the index below zero, and the catch then replaces the whole content with its trim().
		int orgLen = str.length()-1;
		int len = orgLen;
		try{
			while(Character.isSpaceChar(str.charAt(len))) len--;
			if(len < orgLen){
				str.setLength(len+1);
			}
		}catch(Throwable t){
			str.replace(0,orgLen+1,str.toString().trim());
		}
	}

	public static int countCommas(String str) {
		// A null string has no commas and returns 0 instead of throwing.
		if(str == null) return 0;
		int nCommas = 0;
		for(int i=0,k=str.length();i<k;i++){
			if(str.charAt(i) == ',') nCommas++;
		}
		return nCommas;
	}
	
	/**
	 * Advances the result set; exceptions the accessor may ignore end the iteration.
	 */
	public static boolean advanceResultSet(DatabaseAccessor accessor, ResultSet rs) throws SQLException {
		try{
			return rs.next();
		}catch(SQLException sqle){
			// A non-null accessor that accepts the exception turns it into end of data. In every
			// other case the exception is rethrown.
			if(accessor != null && accessor.canIgnoreException(sqle)) {
				return false;
			}
			throw sqle;
		}
	}

}
