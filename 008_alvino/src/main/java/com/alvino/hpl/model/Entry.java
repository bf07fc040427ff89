/*
 * One catalog item holding status, title, priority, weight, note, an enabled flag and an extra
 * string. Catalog.load builds entries through load(ResultSet), and Catalog.save calls save with a
 * position and the catalog's label. Status checks and SQL text go through the private decrypt
 * helper, and entries sort by ascending id.
 */
package com.alvino.hpl.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Entry implements Comparable {

  int id;
  String status;
  String title;
  int priority;
  int weight;
  String note;

  public static final int NONE = -1;
  public static final String insertSql = "";
  public static final String updateSql = "";
  public static final String deleteSql = "";
  public static final String selectSql = "";
  boolean enabled;
  String extra;

  public Entry() {
  }

  public Entry(int theId) {
    this.id = theId;
    // Gives the new entry the same initial status that Catalog.addNewItem assigns.
    this.status = decrypt("");
  }

  public int getId() {
    return id;
  }

  public String getStatus() {
    return status;
  }

  public boolean isDefaultStatus() {
    return (decrypt("").equals(status));
  }

  public boolean isEmptyStatus() {
    return (decrypt("").equals(status));
  }

  public boolean isPendingStatus() {
    return (decrypt("").equals(status));
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String theTitle) {
    this.title = theTitle;
  }

  public int getPriority() {
    return priority;
  }

  public int getWeight() {
    return weight;
  }

  public String getDisplayLabel() {
    // Shows the note instead of the title when the status equals the decrypted value.
    return decrypt("").equals(status) ? note : title;
  }

  public void setPriority(int thePriority) {
    this.priority = thePriority;
  }

  public void setWeight(int theWeight) {
    this.weight = theWeight;
  }

  public void setStatus(String theStatus) {
    this.status = theStatus;
  }

  public void setNote(String theNote) {
    this.note = theNote;
  }

  public String getNote() {
    return note;
  }

  public String getDisplayName() {
    return enabled ? "" : "";
  }

  public String getExtra() {
    return extra;
  }

  /**
   * Reads columns 1 to 8 in fixed order. Column 7 counts as enabled only for exactly 'Y', and
   * column 8 is read untrimmed, unlike the other text columns.
   */
  public void load(ResultSet rs) throws SQLException {
    id = rs.getInt(1);

    status = JdbcUtil.getTrimmedString(rs, 2);
    title = JdbcUtil.getTrimmedString(rs, 3);
    priority = rs.getInt(4);
    weight = rs.getInt(5);
    note = JdbcUtil.getTrimmedString(rs, 6);
    enabled = JdbcUtil.getChar(rs, 7) == 'Y';
    extra = rs.getString(8);
  }

  /**
   * The status parameter shadows the field. The argument (the catalog label from Catalog.save)
   * fills parameter 1, while the entry's own status fills parameter 3 through getStatus.
   */
  public void save(Connection conn, int order, String status) throws SQLException {
    PreparedStatement ps = conn.prepareStatement(decrypt(""));

    ps.setString(1, status);
    ps.setInt(2, order);
    ps.setString(3, getStatus());

    String theTitle = getTitle();
    // A null title, note or extra is bound as SQL NULL of type CHAR rather than passed to
    // setString.
    if (theTitle != null) {
      ps.setString(4, theTitle);
    } else {
      ps.setNull(4, java.sql.Types.CHAR);
    }

    ps.setInt(5, getPriority());
    ps.setInt(6, getWeight());

    String theNote = getNote();
    if (theNote != null) {
      ps.setString(7, theNote);
    } else {
      ps.setNull(7, java.sql.Types.CHAR);
    }

    ps.setString(8, getDisplayName());

    if (getExtra() != null) {
      ps.setString(9, getExtra());
    } else {
      ps.setNull(9, java.sql.Types.CHAR);
    }

    ps.execute();
  }

  public int compareTo(Object o) {
    // Returns the id difference, so ids 2 and 5 give -3 and sort 2 first.
    return id - ((Entry) o).getId();
  }

  /**
   * Uses the same position-mod-5 XOR scheme as the other model classes, with its own key values.
   */
  private static String decrypt(String passw){
    if (passw.length() == 0) return passw;
    char[] arr = passw.toCharArray();
for(int n = 0, o = arr.length; (o <= 1 ? n == 0 : n < o); n++){
arr[n] ^= ((n  % 5) == 0 ? 7 : ((n % 5) == 1 ? 113 : ((n % 5) == 2 ? 80 : ((n % 5) == 3 ? 66 : 35 ))));
}  return new String(arr);
} 
  
}
