/*
 * Holds the settings, caches, counters and abort flags of one reference analysis run. initialize
 * reads owner qualification, the server major version and the user name from the accessor's
 * session, and the helper methods answer from those values. analyze passes this state to
 * SchemaScriptBuilder.loadReferenceGraph and keeps the returned map as the cache that loadMetaData
 * uses. checkAborted turns a set abort flag into a CancelledError.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.FunctionNotSupportedException;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

/**
 * Represents the current state of an analysis.
 *
 */

final class AnalysisState {

  ReferenceGraphImpl graph;
  DatabaseAccessor accessor;
  String userName;
  DatabaseAccessor workAccessor;
  long flags;
  int objectCount, edgeCount;
  boolean qualifyOwner, supportsPrefix;
  int serverMajorVersion;
  /**
   * Keyed by metaDataKey strings; analyze replaces the whole map with the one the graph loader
   * returns.
   */
  private HashMap metaDataByKey = new HashMap();
  HashMap objectIndex;
  DatabaseSession session;
  /**
   * Optional cache keyed by Integer object ID that loadMetaData checks first; null skips that
   * lookup.
   */
  HashMap metaDataById;
  int totalCount;
  /**
   * Work done and expected total, written by ProgressListener as graph events arrive.
   */
  int processed, maxValue;
  boolean aborted, abortSilently;
  /** Query results relative to totalCount, set by computeRatios(). */
  double procedureRatio;
  double triggerRatio;
  double viewRatio;

  AnalysisState(DatabaseAccessor accessor) {
    initialize(accessor);
  }

  /**
   * Fields stay at defaults until initialize runs, so serverMajorVersion is 0 and both version
   * checks read false.
   */
  AnalysisState() {}

  /** Initialize a state for analysis. */
  public void initialize(DatabaseAccessor accessor) {
    this.accessor = accessor;
    DatabaseSession tempSession = accessor.getSession();
    Boolean blah = (Boolean)tempSession.getProperty(accessor.getDatabase() + AnalysisState.decodeString(""));
    // A missing property counts as false, so qualification needs an explicit Boolean true for this
    // database.
    qualifyOwner = ((blah != null) && (blah.booleanValue()));
    String serverVersion = (String)tempSession.getProperty(AnalysisState.decodeString(""));
    // The major version is the text before the first dot: "9.40" parses "9", and a string with no
    // dot, such as "11", is parsed whole.
    int index = serverVersion.indexOf('.');
    try {
      if (index == -1) {index = serverVersion.length();}
      serverMajorVersion = Integer.parseInt(serverVersion.substring(0, index));
    }
    catch (Exception ignore) {}
    supportsPrefix = serverMajorVersion >= 9;
    userName = tempSession.getProfile().getParameterValue(AnalysisState.decodeString(""), "");

    // get the username from profile
  }

  boolean hasFlag(long flag) {
    // True only when every bit of flag is set: with flags 6, hasFlag(2) is true and hasFlag(3) is
    // false.
    return (flags & flag) == flag;
  }

  /** Determine if objects need to be qualified with owner. */
  boolean getQualifyOwner() {return qualifyOwner;}

  /** Determine if the server major version is 9 or later. */
  boolean getSupportsPrefix() {return supportsPrefix;}

  boolean isVersion8() {return serverMajorVersion == 8;}
  boolean isVersion5() {return serverMajorVersion == 5;}
  int getServerMajorVersion() {return serverMajorVersion;}

  /** Create qualified name. */
  String qualifiedName(DatabaseObject object) {
    if (!qualifyOwner) {return object.getName();}
    String owner = object.getOwner();
    // Even with qualification on, a null or empty owner yields the bare name.
    return ((owner == null) || (owner.length() <= 0))? object.getName() : ("" + owner + AnalysisState.decodeString("") + object.getName());
  }

  /** Get object key. */
  static String metaDataKey(DatabaseObject object) {
    // A null owner becomes the text "null"; makeKey builds the same format from parts so both
    // kinds of key match.
    return object.getName() + "" + object.getOwner() + "" + object.getType();
  }

  /** Get object key. */
  static String makeKey(String name, String owner, int type) {
    return name + "" + owner + "" + type;
  }

  /** Load metadata. */
  synchronized TETableMetaData loadMetaData(DatabaseObject object) throws FunctionNotSupportedException, SQLException {
    TETableMetaData metaData;
    // A hit in the ID cache is also stored on the object as a property before returning.
    if (metaDataById != null) {
      Integer key = new Integer(object.getID());
      if ((metaData = (TETableMetaData)metaDataById.get(key)) != null) {
        object.putProperty(AnalysisState.decodeString(""), metaData);
        return metaData;
      }
    }
    String key = metaDataKey(object);
    if ((metaData = (TETableMetaData)metaDataByKey.get(key)) == null) {
      metaData = object.getAccessor().getTableMetaData(object);
      // Only non-null metadata is cached, so a null result is fetched again on every call.
      if (metaData != null) {metaDataByKey.put(key, metaData);}
    }
    object.putProperty(AnalysisState.decodeString(""), metaData);
    return metaData;
  }

  /** Load objects and analyze. */
  void analyze(Vector objects) throws Exception {
    StringBuffer logBuffer = new StringBuffer();
    metaDataByKey = SchemaScriptBuilder.loadReferenceGraph(accessor, objects, this, logBuffer);
  }

  /** Report progress. */
  void reportProgress(double progress) {}

  /** Abort, if cancelled. */
  void checkAborted() {
    if (aborted) {throw new CancelledError(abortSilently);}
  }

  /** Compute table ratios. */
  void computeRatios() {
    // Reset first so a skipped or failed query leaves 0.0; a totalCount of 0 or less skips every
    // query and avoids dividing by zero.
    procedureRatio = triggerRatio = viewRatio = 0.0;
    double total = totalCount;
    if (total > 0.0) {
      ResultSet cursor = null;

      try {
        // Each query has its own try block, so one failure leaves only its ratio at 0; a count of
        // 30 against a total of 120 gives 0.25.
        if ((cursor = accessor.executeResults(AnalysisState.decodeString(""))).next()) {
          double count = cursor.getDouble(1);
          if (count > 0) {
            procedureRatio = count / total;
          }
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      finally {
        if (cursor != null) {
          try {cursor.close();} catch (Exception ignore) {}
        }
      }

      // Cleared so the finally block cannot close the previous cursor again if the next query
      // throws before assigning.
      cursor = null;
      try {
        if ((cursor = accessor.executeResults(AnalysisState.decodeString(""))).next()) {
          double count = cursor.getDouble(1);
          if (count > 0) {triggerRatio = count / total;}
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      finally {
        if (cursor != null) {
          try {cursor.close();} catch (Exception ignore) {}
        }
      }

      cursor = null;
      try {
        if ((cursor = accessor.executeResults(AnalysisState.decodeString(""))).next()) {
          double count = cursor.getDouble(1);
          if (count > 0) {
            viewRatio = count / total;
          }
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      finally {
        if (cursor != null) {
          try {cursor.close();} catch (Exception ignore) {}
        }
      }
    }
  }

  /** Disconnect from server. */
  void disconnect() {
    try {
      if (session != null) {
        session.disconnect();
        // Cleared only after a successful disconnect; on failure the session is kept so a later
        // call can try again.
        session = null;
      }
    }
    catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * XORs each character with a five-value key picked by its position modulo 5 and returns once
   * every position is done; empty input returns at once.
   */
  private static String decodeString(String obfuscatedString) {
    int index = 0;
    char [] byteArray = obfuscatedString.toCharArray();
    boolean firstTime = byteArray.length > 1;
    int length = byteArray.length;
    if (length == 0) {return "";}
    for (;;) {
      if (firstTime) {
        if (index >= length) {return new String(byteArray);}
        firstTime = false;
      }
      int xorValue;
      switch (index % 5) {
        case 0: xorValue = 86; break;
        case 1: xorValue = 7; break;
        case 2: xorValue = 19; break;
        case 3: xorValue = 22; break;
        default: xorValue = 72; break;
      }
      byteArray[index] ^= xorValue;
      index++;
      if (length == 0) {continue;}
      firstTime = true;
    }
  }
}
