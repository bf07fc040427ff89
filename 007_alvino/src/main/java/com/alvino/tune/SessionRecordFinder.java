package com.alvino.tune;

import java.sql.SQLException;

/**
 * Finds the record the server keeps of a statement, such as its estimated cost.
 */
public interface SessionRecordFinder {
   Entry findEntry(String sql) throws SQLException;

   interface Entry {
      double getCost();
   }
}
