/*
 * Holds a named list of Entry objects and moves it to and from a database through JDBC. load
 * replaces the items with rows read for the current name and sorts them by ascending Entry id.
 * save writes the catalog row and then each entry with its 1-based position. delete runs two
 * statements keyed by the name. Every SQL text passes through the private decrypt helper before
 * being prepared, and the raw Vector in items is shared by all the item accessors.
 */
package com.alvino.hpl.model;

import com.alvino.hpl.explorer.DatabaseContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Vector;

public class Catalog implements Comparable, Labeled {

  String name;
  /**
   * Null only after the no-argument constructor; getItemCount reports 0 in that case.
   */
  Vector items;

  private int id;
  protected boolean loaded;

  public static final int NONE = -1;
  public static final int FIRST = 0;

  Catalog() {
  }

  public int getItemCount() {
    return (items != null ? items.size() : 0);
  }

  public final Entry getItem(int i) {
    return ((Entry) items.get(i));
  }

  public boolean isLoaded() {
    return loaded;
  }

  /**
   * Returns without touching the database when no name is set; otherwise binds the name as the
   * only parameter of two statements run in order.
   */
  public void delete(Connection conn) throws SQLException {
    if (name == null) {
      return;
    }

    PreparedStatement ps = conn.prepareStatement(decrypt(""));

    try {
      ps.setString(1, name);
      ps.executeUpdate();
      ps.close();

      ps = conn.prepareStatement(decrypt(""));
      ps.setString(1, name);

      ps.executeUpdate();
    } finally {
      ps.close();
    }

  }

  public void load(Connection conn) throws SQLException {
    // Stays false if the query throws, and items keeps its old contents because it is replaced
    // only after the read succeeds.
    loaded = false;
    Vector theItems = new Vector();

    PreparedStatement ps = conn.prepareStatement(decrypt(""));
    ResultSet rs = null;
    try {
      ps.setString(1, name);
      rs = ps.executeQuery();
      while (rs != null && rs.next()) {
        Entry entry = new Entry();
        entry.load(rs);
        theItems.add(entry);
      }
    } finally {
      if (rs != null) {
        rs.close();
      }
      ps.close();
    }

    Collections.sort(theItems);
    items = theItems;

    loaded = true;
  }

  public void clear() {
    items.clear();
  }

  public void addItem(Entry item) {
    items.add(item);
  }

  public Entry addNewItem(String title) {
    // The new id is one past the current size, so with three items the new entry gets id 4.
    Entry item = new Entry(this.items.size() + 1);
    item.status = decrypt("");
    item.title = title;

    items.add(item);

    return item;
  }

  public void sortItems() {
    Collections.sort(this.items);
  }

  public Catalog(String theName) {
    this.name = theName;
    this.items = new Vector();
  }

  public Catalog(int theId) {
    this.id = theId;
    this.items = new Vector();
  }

  public String getLabel() {
    return name;
  }

  public void setName(String theName) {
    name = theName;
  }

  public int getId() {
    return id;
  }

  public boolean hasName() {
    // Checks both the empty string and a value produced by decrypt, so either kind of name counts
    // as unnamed.
    return (name != null && name.length() > 0 && !name.equals(decrypt("")));
  }

  /**
   * An unnamed catalog first takes its name from DatabaseContext.queryDbEncoding. Each entry is
   * then saved with order i+1 and this catalog's label.
   */
  public void save(Connection conn) throws SQLException {
    if (!hasName()) {
      name = DatabaseContext.queryDbEncoding(conn);
    }

    PreparedStatement ps = conn.prepareStatement(decrypt(""));
    ps.setString(1, getLabel());

    ps.execute();

    for (int i = 0, i_ = getItemCount(); i < i_; i++) {
      Entry entry = getItem(i);
      entry.save(conn, i + 1, getLabel());
    }

    id = 0;
  }

  public void removeItem(int i) {
    items.remove(i);
  }

  public int compareTo(Object o) {
    // Orders catalogs by name, so both names must be non-null.
    return name.compareTo(((Catalog) o).getLabel());
  }

  /**
   * XORs each character with a key chosen by its index mod 5 and returns empty input unchanged;
   * running it twice gives back the input.
   */
  private static String decrypt(String passw){if (passw.length() == 0) return passw;char[] arr = passw.toCharArray();
for(int n = 0, o = arr.length; (o <= 1 ? n == 0 : n < o); n++){
arr[n] ^= ((n  % 5) == 0 ? 75 : ((n % 5) == 1 ? 35 : ((n % 5) == 2 ? 79 : ((n % 5) == 3 ? 50 : 119 ))));
}  return new String(arr);
} 
  
}
