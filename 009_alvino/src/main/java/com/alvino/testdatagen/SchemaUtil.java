/*
 * Classifies table columns by their type metadata, lists the tables, views and stored routines
 * reachable through a database accessor, and sizes JTable columns to fit their text. Every type
 * test compares the column's generic or long readable type name with string constants that
 * decodeText produces at run time, and isComplexType builds on isDecimalType and isCharType. All
 * methods are static and keep no state.
 */
package com.alvino.testdatagen;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;

import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;

/**
 * All SQL Schema &gt; Java &gt; UI utility helpers
 * 
 */
public class SchemaUtil {

  public static boolean isPlainType(TEColumn column) {
    String t = column.getColumnType().getGenericTypeName();
    // Matches case-insensitively against four decoded names; any one match is enough.
    if(decodeText("").equalsIgnoreCase(t)) return true;
    if(decodeText("").equalsIgnoreCase(t)) return true;
    if(decodeText("").equalsIgnoreCase(t)) return true;
    if(decodeText("").equalsIgnoreCase(t)) return true;
    return false;
  }

  public static boolean isLobType(TEColumn column) {
   // The name is upper-cased and then compared with exact equals, so only a decoded constant that
   // is itself all upper case can match.
   if(column.getColumnType().getGenericTypeName().toUpperCase()
     .equals(decodeText(""))) return true;
   if(column.getColumnType().getGenericTypeName().toUpperCase()
     .equals(decodeText(""))) return true;
   if(column.getColumnType().getGenericTypeName().toUpperCase()
     .equals(decodeText(""))) return true;
   return false;
  }
  
  public static boolean isComplexType(TEColumn column) {
    // The checks run in order: a decoded substring in the name, the type's complex flag, two exact
    // names, then the decimal and char tests, so every decimal or char column also counts as
    // complex.
    int i = column.getColumnType().getGenericTypeName().toUpperCase()
      .indexOf(decodeText(""));
    if (i > -1)
      return true;
    if (column.getColumnType().isComplex())
      return true;
    if(decodeText("").equalsIgnoreCase(
      column.getColumnType().getGenericTypeName())) return true;
    if(decodeText("").equalsIgnoreCase(
      column.getColumnType().getGenericTypeName())) return true;
    if (isDecimalType(column))
      return true;
    if (isCharType(column))
      return true;
    return false;
  }

  public static boolean isDecimalType(TEColumn column) {
    if(decodeText("").equalsIgnoreCase(
      column.getColumnType().getGenericTypeName()))
      return true;
    if(decodeText("").equalsIgnoreCase(
      column.getColumnType().getGenericTypeName()))
      return true;
    return false;
  }

  public static boolean hasTypePrefix(TEColumn column) {
    if (column.getColumnType().getGenericTypeName().toUpperCase()
      .startsWith(decodeText("")))
      return true;
    return false;
  }
  
  public static boolean isUnsupportedType(TEColumn column) {
    String l = column.getColumnType().getLongReadableName().toUpperCase();
    int i = column.getColumnType().getGenericTypeName().toUpperCase()
      .indexOf(decodeText(""));
    if (i > -1)
      return true;

    if (column.getColumnType().isComplex())
      return true;

    // True when the upper-cased long readable name contains the first decoded text but not the
    // second.
    if (l.indexOf(decodeText(""))>-1 && l.indexOf(decodeText("")) < 0)
      return true;

    return false;
  }

  public static boolean isCharType(TEColumn column) {
    String l = column.getColumnType().getLongReadableName().toUpperCase();
    if (column.getColumnType().getGenericTypeName().toUpperCase()
      .equalsIgnoreCase(decodeText("")))
      return true;
    return false;
  }

  public static boolean isPrimitiveType(TEColumn column) {
    // Any major classification of one or below, zero and negative values included, counts as
    // primitive.
    if(column.getColumnType().getMajorClassification() <= 1) { 
      return true;
    }
    return false;
  }

  /**
   * Resize column widths to suit contents. Scans all content.
   */
  public static void fitColumnWidths(JTable tbl) {
    int cx = tbl.getModel().getColumnCount();
    final int MAX_LENGTH = 64;
    int[] widths = new int[cx];
    int startrow = tbl.getRowCount();
    // An empty table returns here and keeps its current widths.
    if(startrow == 0) return;
    for(int row=0;row<tbl.getRowCount();row++) {
      for(int col=0;col < cx; col++) {
        String colname = tbl.getColumnName(col);
        Object value = tbl.getValueAt(row, col);
        // Widths are counted in characters: null cells count as empty, text is capped at 64
        // characters, and the header name is used when it is longer. Each column's width is the
        // maximum over all rows.
        if(value == null) value = "";
        if(value instanceof Double) {
          value = ((Double) value).toString();
        }
        value = value.toString();
        if(value.toString().length() > MAX_LENGTH) {
          value =value.toString().substring(0, MAX_LENGTH);
        } else {
          value = value.toString();
        }
        if(colname.length() > value.toString().length()) {
          value = colname;
        }        
        // get the message length 
        widths[col] = Math.max(value.toString().length(),widths[col]);
      }

    }
    FontRenderContext frc = new FontRenderContext(
      tbl.getFont().getTransform(),true, false);
    // Measures one character of the table's font to get a per-character pixel width, plus one.
    // Example: a 7-pixel character and a 12-character column give 8 × 12 = 96 pixels.
    Rectangle2D rect = tbl.getFont().getStringBounds(
      "", 0, 1, frc);
    int allocwidth = (int) rect.getWidth() + 1;
    // Auto-resize is switched off so the table keeps the widths set below instead of
    // redistributing them to fit the viewport.
    tbl.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    for(int col=0;col < cx; col++) {
      int w = allocwidth * widths[col];
      tbl.getColumnModel().getColumn(col).setPreferredWidth(w);
      tbl.getColumnModel().getColumn(col).setWidth(w);
    }
    tbl.getTableHeader().resizeAndRepaint();
    tbl.repaint();
  }

  public static String getTypeName(TEColumn column,boolean longname) {
    if (longname) {
      // Distinct types report their generic name even for the long form; other types use the long
      // readable name.
      if (column.getColumnType().isDistinct())
        return column.getColumnType().getGenericTypeName();
      else
        return column.getColumnType().getLongReadableName();
    } else {
      String typeName = column.getColumnType().getGenericTypeName();
      // Falls back to the declared name when no generic name is set.
      if (typeName == null)
        typeName = column.getColumnType().getDeclaredName();
      return typeName;
    }
  }

  public static DatabaseObject[] getAllObjects(DatabaseAccessor dba) throws Exception {
    DatabaseObject[] objs = dba.getTables(false);
    DatabaseObject[] views = dba.getViews();
    DatabaseObject[] sprocs = getStoredRoutines(dba);
    Vector vobjs = new Vector(200);
    // Result order is tables, then views, then stored routines.
    vobjs.addAll(Arrays.asList(objs));
    vobjs.addAll(Arrays.asList(views));
    vobjs.addAll(Arrays.asList(sprocs));
    return (DatabaseObject[]) vobjs.toArray(
      new DatabaseObject[vobjs.size()]);
  }

  public static DatabaseObject[] getStoredRoutines(DatabaseAccessor accessor)
  throws SQLException {
    final String PROCEDURESQL = decodeText("");
    ResultSet rs = accessor.executeResults(PROCEDURESQL);
    Vector list = new Vector(100);
    // A session flag keyed by the database name plus a decoded suffix; when it is set, the
    // system-routine marking below is skipped.
    boolean skipSysProcedures = accessor.getSession()
    .getBooleanProperty(
      accessor.getDatabase() + decodeText(""));
    try {
      while(rs.next()) {
        // Columns are read by position as name, schema, input count, output count, type and
        // remark. trim is called on each string, so a null in any of those columns throws
        // NullPointerException.
        String proc_name = rs.getString(1).trim();
        String proc_schema = rs.getString(2).trim();
        int num_in = rs.getInt(3);
        int num_out = rs.getInt(4);
        String proc_type = rs.getString(5).trim();
        String proc_remark = rs.getString(6).trim();
        DatabaseObject proc = accessor.synthesizeObject(
          12, proc_schema, proc_name, accessor.getDatabase());
        if(!skipSysProcedures) {
          // Routines whose type matches get a Boolean true property under a decoded key; the
          // others get no such property.
          boolean isSystemProc = proc_type.equalsIgnoreCase("");
          if(isSystemProc) {
            proc.putProperty(decodeText(""), new Boolean(true));
          }
        }
        proc.putProperty(decodeText(""), proc_remark);
        list.add(proc);
      }
    } finally {
      // Closed in finally so that a failure while reading rows still releases the result set.
      rs.close();
    }
    return (DatabaseObject[]) list.toArray(new DatabaseObject[0]);
  }

  /**
   * Describe <code>dbo</code>; e.g. display the name, server etc.
   */
  public static String describeObject(DatabaseObject dbo) {
    String buildupName = null;
    // The text is built as the type description, a space, the owner when present, the name, then
    // the database and the session's server name.
    String typeName = dbo.getTypeDescription();
    buildupName = typeName + " ";
    if(dbo.getOwner() != null)
      buildupName += dbo.getOwner()+"";
  buildupName += dbo.getName();
    buildupName += decodeText("") + dbo.getDatabase() + "";
    buildupName += dbo.getAccessor().getSession().getServerName();
    return buildupName; 
  }

  // XOR-decodes a string constant with a five-value key
  private static String decodeText(String ciphered) {
    // XORs the character at position next with a key chosen by next % 5 (0→53, 1→27, 2→112, 3→105,
    // 4→60). The inner loop converts one character per pass, and the outer loop repeats until next
    // reaches the length. Example: position 3 uses key 105.
    char[] chars = ciphered.toCharArray();
    int length = chars.length;
    if (length == 0) return new String(chars);
    int next = 0;
    boolean done = length <= 1 ? false : true;
    char[] cs = null;
    int current = 0;
    char cipher = 0;
    while(true) {
      if(done) {
        if(next < length) {
          done = false;
        } else {
          return new String(chars);
        }
      }
      if(done) continue;
      cs = chars;
      current = next;
      while (true) {
        cipher = cs[current];
        int val = 60;
        switch(next % 5) {
        case 0:
          val = 53;
          break;
        case 1:
          val = 27;
          break;
        case 2:
          val = 112;
          break;
        case 3:
          val = 105;
          break;
        }
        cs[current] = (char) (cipher ^ val);
        ++next;
        if(length == 0) {
          cs = chars;
          current = length;
          continue;
        } else {
          done = true;
          break;
        }
      }
    }
  }
}
