/*
 * A project task, derived from Entity, that keeps its TrackedRow details in a list. save inserts
 * when the id is NO_ID and reads the generated id back, or otherwise updates by id. It then runs a
 * statement built from the id, whose failure is ignored, and inserts every detail with its 1-based
 * position. loadDetails appends rows read for the id, and delete runs three statements keyed by
 * the id and then marks the task as not persisted.
 */
package com.alvino.hpl.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class Task extends Entity implements Comparable, Labeled {

  Record project;
  int order;
  int duration;
  String title;
  char kind;

  private ArrayList details;

  public Record getProject() {
    return project;
  }

  public int getOrder() {
    return order;
  }

  public int getDuration() {
    return duration;
  }

  public char getKind() {
    return kind;
  }

  public ArrayList getDetails() {
    return details;
  }

  public static final String deleteSql = "";

  public Task() {
    details = new ArrayList();
    id = Task.NO_ID;
  }

  public String getLabel() {
    return title;
  }

  /**
   * Reads columns 2 to 5 only, so the id is left unchanged.
   */
  void load(ResultSet rs) throws SQLException {
    order = rs.getInt(2);
    duration = rs.getInt(3);
    title = JdbcUtil.getTrimmedString(rs, 4);
    kind = JdbcUtil.getChar(rs, 5);
  }

  /**
   * Appends to the existing list without clearing it, so a second call adds the same rows again.
   */
  public void loadDetails(Connection conn) throws SQLException {
    PreparedStatement ps = conn.prepareStatement(decrypt(""));
    ResultSet rs = null;
    try {
      ps.setInt(1, id);
      rs = ps.executeQuery();
      while (rs != null && rs.next()) {
        TrackedRow detail = new TrackedRow(rs.getInt(1), JdbcUtil.getTrimmedString(rs, 2), JdbcUtil
            .getTrimmedString(rs, 3), JdbcUtil.getTrimmedString(rs, 4));
        details.add(detail);
      }
    } finally {
      if (rs != null) {
        rs.close();
      }
      ps.close();
    }

  }

  public TrackedRow getDetail(int i) {
    return (TrackedRow) details.get(i);
  }

  public int getDetailCount() {
    return details.size();
  }

  public void addDetail(TrackedRow detail) {
    details.add(detail);
  }

  public void removeDetail(Object row) {
    details.remove(row);
  }

  public void save(Connection conn) throws SQLException {

    PreparedStatement ps = null;
    // True for a task that has not been stored yet, which picks the insert path here and the id
    // read-back below.
    boolean jit = (id == Task.NO_ID);

    if (jit) {
      ps = conn.prepareStatement(decrypt(""));
    } else {
      ps = conn.prepareStatement(decrypt(""));
    }

    int c = 0;
    // Project id, branch id, label and kind are bound in that order for both paths, so getProject
    // must be non-null.
    JdbcUtil.setIntValue(ps, ++c, getProject().getId());
    JdbcUtil.setIntValue(ps, ++c, getProject().getBranchId());
    JdbcUtil.setStringOrNull(ps, ++c, getLabel());
    JdbcUtil.setCharOrNull(ps, ++c, kind);

    if (!jit) {
      // On the update path the id is bound as the fifth parameter.
      ps.setInt(++c, id);
    }

    ps.executeUpdate();

    if (jit) {
      Statement st = conn.createStatement();
      try {
        ResultSet rs = st.executeQuery(decrypt(""));

        // The id comes from the first column of the query's first row; if no row is returned, it
        // stays NO_ID.
        if (rs != null && rs.next()) {
          id = rs.getInt(1);
        }
      } finally {
        st.close();
      }
    }

    Statement st = conn.createStatement();

    try {
      // The statement text is the decrypted prefix with the numeric id appended.
      st.execute(decrypt("") + getId());
    } catch (SQLException e) {
      // failure of this statement is ignored
    }

    for (int i = 0, i_ = getDetailCount(); i < i_; i++) {
      TrackedRow detail = getDetail(i);
      // Each detail takes this task's id and its position, so the third detail is inserted with 3.
      detail.setId(this.getId());
      detail.insert(conn, i + 1);
    }
  }

  public void delete(Connection conn) throws SQLException {
    // The three deletes run in order, each binding the id as its only parameter.
    PreparedStatement ps = conn.prepareStatement(decrypt(""));

    try {
      ps.setInt(1, id);
      ps.executeUpdate();
      ps.close();

      ps = conn.prepareStatement(decrypt(""));
      ps.setInt(1, id);
      ps.executeUpdate();
      ps.close();

      ps = conn.prepareStatement(decrypt(""));
      ps.setInt(1, id);
      ps.executeUpdate();
    } finally {
      // Runs even when a delete throws, so afterwards the task always reports isPersisted false.
      this.id = -1;
      ps.close();
    }
  }

  public void setTitle(String theTitle) {
    title = theTitle;
  }

  public int compareTo(Object o) {
    // Sorts by ascending id, for example 4 before 9.
    return id - ((Task) o).id;
  }

  public void setProject(Record theProject) {
    this.project = theProject;
  }

  /**
   * Uses the same position-mod-5 XOR scheme as the other model classes, with this class's own key
   * values.
   */
  private static String decrypt(String passw){if (passw.length() == 0) return passw;char[] arr = passw.toCharArray();
for(int n = 0, o = arr.length; (o <= 1 ? n == 0 : n < o); n++){
arr[n] ^= ((n  % 5) == 0 ? 117 : ((n % 5) == 1 ? 90 : ((n % 5) == 2 ? 78 : ((n % 5) == 3 ? 11 : 69 ))));
}  return new String(arr);
} 
  
}
