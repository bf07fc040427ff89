/*
 * Base class for stored objects that carry an int id, where -1 (both NO_ID and UNSET) marks one
 * not yet persisted; subclasses supply delete.
 */
package com.alvino.hpl.model;

import java.sql.Connection;
import java.sql.SQLException;

public abstract class Entity {

  int id;

  public static final int NO_ID = -1;
  public static final int UNSET = -1;

  Entity(int id) {
    this.id = id;
  }

  Entity() {
    this.id = UNSET;
  }

  public int getId() {
    return id;
  }

  public boolean isPersisted() {
    return id != -1;
  }
  
  public abstract void delete(Connection conn) throws SQLException;

}
