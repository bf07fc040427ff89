/*
 * Compares and synchronises the data of paired tables described by DiffRecord items, reporting
 * progress to a ResultListener. diffTables (for many items) or prepareDiff (for one) loads table
 * metadata and per-table counts and builds a server-side SQL script for each pair. Pairs that
 * cannot be scripted are flagged for a client-side comparison instead. runAll then runs each
 * script or client comparison and stores the row differences in the record's RowDiffTableModel.
 * runWithOptions later replays that model's per-row statements against one side. The items array,
 * the listener, the run flags, errorLog and the progressMonitor (guarded by lock) are shared by
 * all these phases.
 */
package com.alvino.dbdiff;

import com.alvino.dbdiff.datadiff.DiffSource;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.tableeditor.DataType;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;
import com.alvino.ifxstudio.util.BoolContainer;
import com.alvino.ifxstudio.util.ProgressDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.Dialog;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

/**
 * One instance drives one set of DiffRecords through the prepare, compare and apply phases.
 * Several static helpers (counts, compatibility and access checks) can also be called without an
 * instance.
 */
public class DatabaseDiffer {

  /**
   * Interpolated by buildScript into each generated script, so every script built by
   * generateSyncSql carries the same value of 500.
   */
  final int batchSize = 500;
  final int rowLimit = 10000;

  /**
   * Passed to the listener as the "done" value for a record that has finished or failed, and used
   * as the progress limit of the client-side comparison monitor.
   */
  static final int PROGRESS_STEP = 100;

  /**
   * Property key set to Boolean.TRUE by findChangedObjects on every object it has examined, so
   * that a later call on the same objects skips them.
   */
  static final String SKIP_KEY;

  ResultListener listener;
  DiffRecord [] items;

  /**
   * Scratch buffer shared by objectKey and accessorKey. Each call clears it first and returns a
   * new String, so keys built earlier are not affected by later calls.
   */
  StringBuffer keyBuilder = new StringBuffer();
  /**
   * Monitor that serialises replacing progressMonitor (in executeStatements and applyChanges) with
   * requestStop cancelling it.
   */
  Object lock = new Object();

  /**
   * Set only by requestStop(true) and never cleared here. It ends the item loops of runAll,
   * runWithOptions and diffTables, and the row loop of executeStatements.
   */
  boolean cancelRequested;
  boolean running;
  boolean finished;
  /**
   * Set by requestStop(false). It is checked only by the row loop in executeStatements, and
   * runWithOptions resets it at the start.
   */
  boolean stopped;

  /**
   * Accumulates non-fatal failures (metadata lookups, disconnects, cleanup statements). hasErrors
   * reports whether anything was appended, and getLog returns the text.
   */
  StringBuffer errorLog = new StringBuffer();

  /**
   * Seeded in prepareDiff and diffTables. generateSyncSql draws from it, so it must be seeded
   * before that method runs.
   */
  Random random;
  /**
   * The monitor of the record currently running. It is replaced per record, and requestStop
   * cancels whichever one is current.
   */
  ProgressMonitor progressMonitor;

  /**
   * Property keys stored on DatabaseObjects: the table id collected by the count loaders, and the
   * two counts whose product checkCompatibility uses for its memory estimate.
   */
  public static final Object TABLE_ID_KEY;
  public static final Object ROW_COUNT_KEY;
  public static final String BYTE_COUNT_KEY;

  /**
   * Indexed table of text fragments from which the SQL statements and messages in this class are
   * assembled.
   */
  private static String [] decodedStrings;

  static {
    // Fills all 155 fragment slots before publishing the array. The four public and skip keys are
    // produced by the same two helpers.
    String [] strings = new String[155];
    BYTE_COUNT_KEY = decodeString(decodeChars(""));
    SKIP_KEY = decodeString(decodeChars(""));
    strings[0] = decodeString(decodeChars(""));
    strings[1] = decodeString(decodeChars(""));
    strings[2] = decodeString(decodeChars(""));
    strings[3] = decodeString(decodeChars(""));
    strings[4] = decodeString(decodeChars(""));
    strings[5] = decodeString(decodeChars(""));
    strings[6] = decodeString(decodeChars(""));
    strings[7] = decodeString(decodeChars(""));
    strings[8] = decodeString(decodeChars(""));
    strings[9] = decodeString(decodeChars(""));
    strings[10] = decodeString(decodeChars(""));
    strings[11] = decodeString(decodeChars(""));
    strings[12] = decodeString(decodeChars(""));
    strings[13] = decodeString(decodeChars(""));
    strings[14] = decodeString(decodeChars(""));
    strings[15] = decodeString(decodeChars(""));
    strings[16] = decodeString(decodeChars(""));
    strings[17] = decodeString(decodeChars(""));
    strings[18] = decodeString(decodeChars(""));
    strings[19] = decodeString(decodeChars(""));
    strings[20] = decodeString(decodeChars(""));
    strings[21] = decodeString(decodeChars(""));
    strings[22] = decodeString(decodeChars(""));
    strings[23] = decodeString(decodeChars(""));
    strings[24] = decodeString(decodeChars(""));
    strings[25] = decodeString(decodeChars(""));
    strings[26] = decodeString(decodeChars(""));
    strings[27] = decodeString(decodeChars(""));
    strings[28] = decodeString(decodeChars(""));
    strings[29] = decodeString(decodeChars(""));
    strings[30] = decodeString(decodeChars(""));
    strings[31] = decodeString(decodeChars(""));
    strings[32] = decodeString(decodeChars(""));
    strings[33] = decodeString(decodeChars(""));
    strings[34] = decodeString(decodeChars(""));
    strings[35] = decodeString(decodeChars(""));
    strings[36] = decodeString(decodeChars(""));
    strings[37] = decodeString(decodeChars(""));
    strings[38] = decodeString(decodeChars(""));
    strings[39] = decodeString(decodeChars(""));
    strings[40] = decodeString(decodeChars(""));
    strings[41] = decodeString(decodeChars(""));
    strings[42] = decodeString(decodeChars(""));
    strings[43] = decodeString(decodeChars(""));
    strings[44] = decodeString(decodeChars(""));
    strings[45] = decodeString(decodeChars(""));
    strings[46] = decodeString(decodeChars(""));
    strings[47] = decodeString(decodeChars(""));
    strings[48] = decodeString(decodeChars(""));
    strings[49] = decodeString(decodeChars(""));
    strings[50] = decodeString(decodeChars(""));
    strings[51] = decodeString(decodeChars(""));
    strings[52] = decodeString(decodeChars(""));
    strings[53] = decodeString(decodeChars(""));
    strings[54] = decodeString(decodeChars(""));
    strings[55] = decodeString(decodeChars(""));
    strings[56] = decodeString(decodeChars(""));
    strings[57] = decodeString(decodeChars(""));
    strings[58] = decodeString(decodeChars(""));
    strings[59] = decodeString(decodeChars(""));
    strings[60] = decodeString(decodeChars(""));
    strings[61] = decodeString(decodeChars(""));
    strings[62] = decodeString(decodeChars(""));
    strings[63] = decodeString(decodeChars(""));
    strings[64] = decodeString(decodeChars(""));
    strings[65] = decodeString(decodeChars(""));
    strings[66] = decodeString(decodeChars(""));
    strings[67] = decodeString(decodeChars(""));
    strings[68] = decodeString(decodeChars(""));
    strings[69] = decodeString(decodeChars(""));
    strings[70] = decodeString(decodeChars(""));
    strings[71] = decodeString(decodeChars(""));
    strings[72] = decodeString(decodeChars(""));
    strings[73] = decodeString(decodeChars(""));
    strings[74] = decodeString(decodeChars(""));
    strings[75] = decodeString(decodeChars(""));
    strings[76] = decodeString(decodeChars(""));
    strings[77] = decodeString(decodeChars(""));
    strings[78] = decodeString(decodeChars(""));
    strings[79] = decodeString(decodeChars(""));
    strings[80] = decodeString(decodeChars(""));
    strings[81] = decodeString(decodeChars(""));
    strings[82] = decodeString(decodeChars(""));
    strings[83] = decodeString(decodeChars(""));
    strings[84] = decodeString(decodeChars(""));
    strings[85] = decodeString(decodeChars(""));
    strings[86] = decodeString(decodeChars(""));
    strings[87] = decodeString(decodeChars(""));
    strings[88] = decodeString(decodeChars(""));
    strings[89] = decodeString(decodeChars(""));
    strings[90] = decodeString(decodeChars(""));
    strings[91] = decodeString(decodeChars(""));
    strings[92] = decodeString(decodeChars(""));
    strings[93] = decodeString(decodeChars(""));
    strings[94] = decodeString(decodeChars(""));
    strings[95] = decodeString(decodeChars(""));
    strings[96] = decodeString(decodeChars(""));
    strings[97] = decodeString(decodeChars(""));
    strings[98] = decodeString(decodeChars(""));
    strings[99] = decodeString(decodeChars(""));
    strings[100] = decodeString(decodeChars(""));
    strings[101] = decodeString(decodeChars(""));
    strings[102] = decodeString(decodeChars(""));
    strings[103] = decodeString(decodeChars(""));
    strings[104] = decodeString(decodeChars(""));
    strings[105] = decodeString(decodeChars(""));
    strings[106] = decodeString(decodeChars(""));
    strings[107] = decodeString(decodeChars(""));
    strings[108] = decodeString(decodeChars(""));
    strings[109] = decodeString(decodeChars(""));
    strings[110] = decodeString(decodeChars(""));
    strings[111] = decodeString(decodeChars(""));
    strings[112] = decodeString(decodeChars(""));
    strings[113] = decodeString(decodeChars(""));
    strings[114] = decodeString(decodeChars(""));
    strings[115] = decodeString(decodeChars(""));
    strings[116] = decodeString(decodeChars(""));
    strings[117] = decodeString(decodeChars(""));
    strings[118] = decodeString(decodeChars(""));
    strings[119] = decodeString(decodeChars(""));
    strings[120] = decodeString(decodeChars(""));
    strings[121] = decodeString(decodeChars(""));
    strings[122] = decodeString(decodeChars(""));
    strings[123] = decodeString(decodeChars(""));
    strings[124] = decodeString(decodeChars(""));
    strings[125] = decodeString(decodeChars(""));
    strings[126] = decodeString(decodeChars(""));
    strings[127] = decodeString(decodeChars(""));
    strings[128] = decodeString(decodeChars(""));
    strings[129] = decodeString(decodeChars(""));
    strings[130] = decodeString(decodeChars(""));
    strings[131] = decodeString(decodeChars(""));
    strings[132] = decodeString(decodeChars(""));
    strings[133] = decodeString(decodeChars(""));
    strings[134] = decodeString(decodeChars(""));
    strings[135] = decodeString(decodeChars(""));
    strings[136] = decodeString(decodeChars(""));
    strings[137] = decodeString(decodeChars(""));
    strings[138] = decodeString(decodeChars(""));
    strings[139] = decodeString(decodeChars(""));
    strings[140] = decodeString(decodeChars(""));
    strings[141] = decodeString(decodeChars(""));
    strings[142] = decodeString(decodeChars(""));
    strings[143] = decodeString(decodeChars(""));
    strings[144] = decodeString(decodeChars(""));
    strings[145] = decodeString(decodeChars(""));
    strings[146] = decodeString(decodeChars(""));
    strings[147] = decodeString(decodeChars(""));
    strings[148] = decodeString(decodeChars(""));
    strings[149] = decodeString(decodeChars(""));
    strings[150] = decodeString(decodeChars(""));
    strings[151] = decodeString(decodeChars(""));
    strings[152] = decodeString(decodeChars(""));
    strings[153] = decodeString(decodeChars(""));
    strings[154] = decodeString(decodeChars(""));
    decodedStrings = strings;
    TABLE_ID_KEY = decodeString(decodeChars(""));
    ROW_COUNT_KEY = decodeString(decodeChars(""));
  }

  /**
   * Keeps the given records and listener and calls clearItems on every record, so results of an
   * earlier run are discarded. A null array is kept as is and nothing is cleared.
   */
  public DatabaseDiffer(DiffRecord[] items, ResultListener listener) {
    super();
    this.listener = listener;
    this.items = items;
    stopped = false;
    if (items == null) {
      return;
    }
    for (int i = 0, length = items.length; i < length; i++) {
      items[i].clearItems();
    }
  }

  /**
   * Creates an instance without records, for callers that only need the instance helpers.
   */
  public DatabaseDiffer() {
    stopped = false;
  }

  /**
   * Builds an identity string for a table: login parameter, server, database, owner and name
   * joined with '.'. The maps in diffTables and findChangedObjects use it as a key.
   */
  private String objectKey(DatabaseObject o) {
    keyBuilder.setLength(0);
    keyBuilder.append(o.getAccessor().getSession().getLoginParameters().getParameterValue(decodedStrings[7])).append('.');
    keyBuilder.append(o.getAccessor().getSession().getServerName()).append('.');
    keyBuilder.append(o.getAccessor().getDatabase()).append('.');
    keyBuilder.append(o.getOwner()).append('.');
    keyBuilder.append(o.getName());
    return keyBuilder.toString();
  }

  /**
   * Same construction as objectKey, stopping at the database. diffTables uses it to group objects
   * that can share one connection for metadata loading.
   */
  private String accessorKey(DatabaseAccessor a) {
    keyBuilder.setLength(0);
    keyBuilder.append(a.getSession().getLoginParameters().getParameterValue(decodedStrings[7])).append('.');
    keyBuilder.append(a.getSession().getServerName()).append('.');
    keyBuilder.append(a.getDatabase());
    return keyBuilder.toString();
  }

  /**
   * Calls compact on every record's row model that exists. Records without a model are skipped.
   */
  public void closeStatements() {

    if (items == null) {
      return;
    }

    for (int i = 0; i < items.length; i++) {
      DiffRecord dr = items[i];
      if (dr.rowModel != null) {
        dr.rowModel.compact();
      }
    }
  }

  /**
   * Compare phase. Each record is marked kind 5 and announced to the listener at progress 0 before
   * applyChanges runs. A failure is turned into kind 3 with an explanatory name, and the listener
   * gets PROGRESS_STEP so the row shows as done. The loop then continues with the next record.
   */
  public void runAll() {
    running = true;
    finished = false;

    for (int i = 0; i < items.length; i++) {
      if (cancelRequested) {
        break;
      }
      try {
        items[i].setDiffKind(5);
        items[i].progressCount = 0;
        if (listener != null) {
          listener.onRowProcessed(items[i], 0, i);
        }
        applyChanges(items[i], i);
      }
      catch (Exception ex) {
        ex.printStackTrace();
        // The record's name doubles as its status message. It carries the table name and the
        // exception text.
        items[i].name = decodedStrings[152] + items[i].sourceObject.getName() + decodedStrings[47] + ex.getMessage() + "\n";
        items[i].setDiffKind(3);
        if (listener != null) {
          listener.onRowProcessed(items[i], PROGRESS_STEP, i);
        }
      }
    }

    running = false;
    if (listener == null) {
      return;
    }
    listener.onFinished();
  }

  /**
   * Apply phase. This uses the row models built by runAll, so it must run after runAll. Failures
   * are handled per record as in runAll, so one bad record does not stop the rest.
   */
  public void runWithOptions(DiffState state) {
    running = true;
    // Unlike runAll, finished is set to true at the start and not touched again here.
    finished = true;
    stopped = false;
    for (int i = 0; i < items.length; i++) {
      if (cancelRequested) {
        break;
      }
      try {
        // Items already completed are skipped.
        if (items[i].completed) {
          continue;
        }
        items[i].progressCount = 0;
        if (listener != null) {
          listener.onRowProcessed(items[i], 0, i);
        }
        // state decides which side receives the statements and how often commits happen; see
        // executeStatements.
        executeStatements(items[i], i, state);
      }
      catch (Exception ex) {
        ex.printStackTrace();
        items[i].name = decodedStrings[63] + items[i].sourceObject.getName() + decodedStrings[47] + ex.getMessage() + "\n";
        items[i].setDiffKind(3);
        if (listener != null) {
          listener.onRowProcessed(items[i], PROGRESS_STEP, i);
        }
      }
    }

    running = false;
    if (listener == null) {
      return;
    }
    listener.onFinished();
  }

  public boolean isRunning() {
    return running;
  }

  public boolean isFinished() {
    return finished;
  }

  public void setListener(ResultListener listener) {
    this.listener = listener;
  }

  /**
   * Assembles a fixed block of fragments around batchSize and the record's stagingTable.
   * generateSyncSql embeds this block twice, once in the key-matching part and once in the part
   * that reads the right-hand table.
   */
  private String buildScript(DiffRecord dr) {

    StringBuffer src = new StringBuffer();

    src.append(decodedStrings[56]);
    src.append(decodedStrings[61]);
    src.append(decodedStrings[62]).append(batchSize).append(decodedStrings[59]);
    src.append(decodedStrings[57]).append(dr.stagingTable).append(decodedStrings[50]);
    src.append(decodedStrings[51]);
    src.append(decodedStrings[60]);
    src.append(decodedStrings[52]);
    src.append(decodedStrings[55]).append(dr.stagingTable).append(decodedStrings[54]);
    src.append(decodedStrings[58]);
    src.append(decodedStrings[53]);

    return src.toString();
  }

  /**
   * Single-record counterpart of diffTables. It loads both tables' metadata and counts, builds the
   * sync script, and, when dropNew is set, refuses tables that findChangedObjects reports. The
   * record ends in kind 4, or kind 7 together with a thrown exception.
   */
  public void prepareDiff(DiffRecord dr, boolean dropNew) throws Exception {

    // Seeds random because generateSyncSql below draws the temp and staging table suffixes from
    // it.
    random = new Random(System.currentTimeMillis());
    dr.setMetaData(dr.sourceObject.getAccessor().getTableMetaData(dr.sourceObject));
    dr.targetMetaData = dr.targetObject.getAccessor().getTableMetaData(dr.targetObject);
    Vector v = new Vector();

    // The count loaders look tables up by this id, so it must be stored before they run.
    dr.sourceObject.putProperty(TABLE_ID_KEY, new Integer(dr.getMetaData().getTable().getID()));
    dr.targetObject.putProperty(TABLE_ID_KEY, new Integer(dr.targetMetaData.getTable().getID()));

    // Counts are loaded one side at a time because each loader queries through a single accessor.
    v.add(dr.sourceObject);
    loadByteCounts(v, dr.sourceObject.getAccessor());
    loadRowCounts(v, dr.sourceObject.getAccessor());

    v.clear();
    v.add(dr.targetObject);
    loadByteCounts(v, dr.targetObject.getAccessor());
    loadRowCounts(v, dr.targetObject.getAccessor());

    // A script failure of kind 6, 9 or 14 (as set by resolveNames or checkCompatibility) is
    // downgraded to the client-side path. Any other kind is rethrown to the caller.
    try {
      generateSyncSql(dr.getMetaData(), dr.targetMetaData, dr);
    }
    catch (Exception ex) {
      // These kinds fall back to the client-side table diff.
      if (dr.getDiffKind() != 6 && dr.getDiffKind() != 9 && dr.getDiffKind() != 14) {
        throw ex;
      }
      dr.fallback = true;
      dr.hasError = true;
    }
    // totalRows is the sum of both sides' stored row counts, with a missing count taken as 0. For
    // example, 1200 source rows and 800 target rows give 2000, which the listener uses for
    // progress.
    dr.setDiffKind(4);
    Integer targetRowCount, sourceRowCount;
    sourceRowCount = (Integer) dr.sourceObject.getProperty(ROW_COUNT_KEY);
    targetRowCount = (Integer) dr.targetObject.getProperty(ROW_COUNT_KEY);
    if (sourceRowCount == null) {
      sourceRowCount = new Integer(0);
    }
    if (targetRowCount == null) {
      targetRowCount = new Integer(0);
    }
    dr.totalRows = sourceRowCount.intValue() + targetRowCount.intValue();

    v.clear();
    v.add(dr.sourceObject);
    // Records on the fallback path skip the changed-object check entirely.
    if (dropNew && !dr.fallback) {
      DatabaseObject [] changedObjects = findChangedObjects(v, dr.sourceObject.getAccessor());
      if (changedObjects.length > 0) {
        dr.setDiffKind(7);
        dr.name = decodedStrings[43] + dr.sourceObject.getName() + decodedStrings[44] + dr.sourceObject.getDatabase();
        throw new Exception(dr.name);
      }
    }

    v.clear();
    v.add(dr.targetObject);
    if (!dropNew) {
      return;
    }
    // Checking the target here after the source means a second call with the same source object
    // would find it already marked with SKIP_KEY.
    boolean synonymsChanged = dr.fallback;
    if (synonymsChanged) {
      return;
    }
    // Any object returned means the target table is refused. The name becomes the error text, and
    // the thrown exception ends prepareDiff.
    DatabaseObject [] changedObjects = findChangedObjects(v, dr.targetObject.getAccessor());
    if (changedObjects.length <= 0) {
      return;
    }
    dr.setDiffKind(7);
    dr.name = decodedStrings[43] + dr.targetObject.getName() + decodedStrings[44] + dr.targetObject.getDatabase();
    throw new Exception(dr.name);
  }

  /**
   * Loads the meta data of all items (or only of the item at index mode,
   * unless mode is -1) and prepares their synchronisation scripts.
   */
  public void diffTables(int mode) {
    // Resets every record to kind 4 before the run so no status from a previous run survives.
    closeDiffState();
    try {
      running = true;
      random = new Random(System.currentTimeMillis());

      // serverKeys groups objects per connection for batched metadata loading. objectKeys maps a
      // source table key to its records, and tableKeys maps a target table key to its records. A
      // table may appear in several records.
      HashMap serverKeys = new HashMap();
      HashMap tableKeys = new HashMap();
      HashMap objectKeys = new HashMap();

      for (int i = 0; i < items.length; i++) {

        // mode selects a single record by index; -1 processes them all.
        if (mode != -1 && i != mode) {
          continue;
        }

        String key = accessorKey(items[i].sourceObject.getAccessor());
        Vector vs = (Vector) serverKeys.get(key);
        if (vs == null) {
          vs = new Vector();
          serverKeys.put(key, vs);
        }
        vs.add(items[i].sourceObject);
        String sourceKey = objectKey(items[i].sourceObject);
        Vector vstr = (Vector) objectKeys.get(sourceKey);
        if (vstr == null) {
          vstr = new Vector();
        }
        vstr.add(items[i]);
        objectKeys.put(sourceKey, vstr);
        key = accessorKey(items[i].targetObject.getAccessor());
        vs = (Vector) serverKeys.get(key);
        if (vs == null) {
          vs = new Vector();
          serverKeys.put(key, vs);
        }
        vs.add(items[i].targetObject);

        String targetKey = objectKey(items[i].targetObject);

        // A record whose source and target resolve to the same login, server, database, owner and
        // name is marked kind 3. The later script pass skips it.
        if (sourceKey.equals(targetKey)) {
          items[i].name = decodedStrings[42] + items[i].sourceObject.getName() + "" + items[i].sourceObject.getDatabase() + decodedStrings[48];
          items[i].setDiffKind(3);
        }

        vs = (Vector) tableKeys.get(targetKey);
        if (vs == null) {
          vs = new Vector();
        }
        vs.add(items[i]);
        tableKeys.put(targetKey, vs);
      }

      // Loads metadata once per connection group and hands each table's metadata to every record
      // that uses it. If a table key is known as both a source and a target, only the source
      // assignment is made.
      Iterator iterator = serverKeys.values().iterator();
      while (iterator.hasNext()) {
        if (cancelRequested) {
          break;
        }
        Vector entities = (Vector) iterator.next();
        DatabaseAccessor accessor = ((DatabaseObject) entities.elementAt(0)).getAccessor();
        // Failures inside the loader go to errorLog; the returned array holds the metadata that
        // was found.
        IfxTableMetaData [] meta = MetaDataLoader.loadMetaData(accessor, entities, null, errorLog);

        loadByteCounts(entities, accessor);

        for (int m = 0; m < meta.length; m++) {
          boolean isSource = true;
          String key = objectKey(((TETableMetaData) meta[m]).getTable());
          Vector diffAgainst = (Vector) objectKeys.get(key);
          if (diffAgainst == null) {
            diffAgainst = (Vector) tableKeys.get(key);
            isSource = false;
          }

          // A loaded table that no record claims aborts the whole method. The outer catch writes
          // the message to errorLog, and running is cleared in finally.
          if (diffAgainst == null) {
            throw new Exception(decodedStrings[45] + key);
          }

          for (int i = 0; i < diffAgainst.size(); i++) {
            DiffRecord item = (DiffRecord) diffAgainst.elementAt(i);
            if (isSource) {
              item.setMetaData(meta[m]);
            }
            else {
              item.targetMetaData = meta[m];
            }
          }
        }
      }

      // Script pass. Records already marked kind 3 (same table) or 7 (changed object) are left as
      // they are. Every other record gets a script or is moved to the fallback path.
      boolean hasSyncItems = false;
      for (int i = 0; i < items.length; i++) {

        if (cancelRequested) {
          break;
        }

        if (!items[i].fallback) {
          hasSyncItems = true;
        }

        try {
          if (items[i].getDiffKind() == 3 || items[i].getDiffKind() == 7) {
            continue;
          }
          // Overwrites the kind set by the metadata pass. On success the record becomes kind 4
          // with totalRows = source rows + target rows.
          generateSyncSql(items[i].getMetaData(), items[i].targetMetaData, items[i]);
          items[i].setDiffKind(4);
          Integer sourceRowCount = (Integer) items[i].sourceObject.getProperty(ROW_COUNT_KEY);
          Integer targetRowCount = (Integer) items[i].targetObject.getProperty(ROW_COUNT_KEY);
          if (sourceRowCount == null) {
            sourceRowCount = new Integer(0);
          }
          if (targetRowCount == null) {
            targetRowCount = new Integer(0);
          }
          items[i].totalRows = sourceRowCount.intValue() + targetRowCount.intValue();
        }
        catch (Exception ex) {
          // Kinds 6, 9 and 14 set during script generation mean "compare on the client". Such a
          // record stays runnable (kind 4) with fallback set, and kind 14 also sets hasError so
          // the compatibility check below runs again.
          int kind = items[i].getDiffKind();
          if (kind == 6 || kind == 9 || kind == 14) {
            if (items[i].getDiffKind() == 14) {
              items[i].hasError = true;
            }
            items[i].setDiffKind(4);
            items[i].fallback = true;
          }
          else {
            ex.printStackTrace();
            if (items[i].getDiffKind() != 6) {
              items[i].setDiffKind(3);
            }
            items[i].name = decodedStrings[41] + items[i].sourceObject.getName() + decodedStrings[47] + ex.getMessage() + "\n";
          }
        }
        // Each record is reported at PROGRESS_STEP whether it succeeded or not, so the listener
        // can mark preparation as complete for it.
        if (listener != null) {
          listener.onRowProcessed(items[i], PROGRESS_STEP, i);
        }
      }

      while (iterator.hasNext()) {
        if (cancelRequested) {
          break;
        }
        Vector entities = (Vector) iterator.next();
        DatabaseAccessor accessor = ((DatabaseObject) entities.elementAt(0)).getAccessor();
        IfxTableMetaData [] meta = MetaDataLoader.loadMetaData(accessor, entities, null, errorLog);
        if (!hasSyncItems) {
          continue;
        }
        DatabaseObject [] changedObjects = findChangedObjects(entities, accessor);
        for (int i = 0; i < changedObjects.length; i++) {
          String key = objectKey(((TETableMetaData) meta[i]).getTable());
          Vector vda = (Vector) objectKeys.get(key);
          if (vda == null) {
            vda = (Vector) tableKeys.get(key);
          }
          if (vda == null) {
            continue;
          }
          for (int r = 0; r < vda.size(); r++) {
            DiffRecord item = (DiffRecord) vda.elementAt(r);
            item.setDiffKind(7);
            item.name = decodedStrings[43] + changedObjects[i].getName() + decodedStrings[44] + changedObjects[i].getDatabase();
          }
        }
      }

      // Re-runs checkCompatibility for records that hit kind 14. Its exception is expected and
      // ignored, and the call is kept for its side effects on tooLarge and the kind (15 when
      // memory is short).
      for (int i = 0; i < items.length; i++) {
        if (items[i].hasError) {
          try {
            checkCompatibility(items[i].getLeftMetaData(), items[i].getRightMetaData(), items[i]);
          }
          catch (Exception ex) {
          }
        }
      }

    }
    catch (Exception ex) {
      // Errors that escape the per-record handling, such as an unclaimed table, end the run. Only
      // their message reaches errorLog.
      errorLog.append(decodedStrings[46] + ex.getMessage() + "\n");
    }
    finally {
      running = false;
    }
  }

  /**
   * Puts every record back to kind 4. A null items array is ignored.
   */
  private void closeDiffState() {
    if (items == null) {
      return;
    }
    for (int i = 0; i < items.length; i++) {
      items[i].setDiffKind(4);
    }
  }

  /**
   * Sends one query with all table ids joined by commas, then adds the second column of each (id,
   * value) row to the object's BYTE_COUNT_KEY property. Each object is reset to 0 first, so
   * repeated rows for one id add up, for example rows (42, 100) and (42, 50) give 150.
   */
  public static void loadRowCounts(Vector dos, DatabaseAccessor dd) throws SQLException {
    StringBuffer sb = new StringBuffer();
    HashMap tableMap = new HashMap();

    // Runs before ids are read, since the loop below relies on TABLE_ID_KEY being present on every
    // object.
    DiffUtils.prepareObjects(dos);

    for (int count = 0; count < dos.size(); count++) {
      DatabaseObject dob = (DatabaseObject) dos.elementAt(count);
      dob.putProperty(DatabaseDiffer.BYTE_COUNT_KEY, new Integer(0));
      if (sb.length() > 0) {
        sb.append(',');
      }
      // The id is both listed in the query and used as the map key. rs.getInt values are looked up
      // through new Integer(id), which matches by Integer.equals.
      sb.append(dob.getProperty(TABLE_ID_KEY));
      tableMap.put(dob.getProperty(TABLE_ID_KEY), dob);
    }

    StringBuffer sql = new StringBuffer()
    .append(decodedStrings[64])
    .append(sb)
    .append("");
    ResultSet rs = dd.executeResults(sql.toString());

    while (rs.next()) {
      int id = rs.getInt(1);
      int bytes = rs.getInt(2);
      DatabaseObject ds = (DatabaseObject) tableMap.get(new Integer(id));
      Integer ei = (Integer) ds.getProperty(DatabaseDiffer.BYTE_COUNT_KEY);
      if (ei == null) {
        ei = new Integer(0);
      }
      ds.putProperty(DatabaseDiffer.BYTE_COUNT_KEY, new Integer(ei.intValue() + bytes));
    }
    rs.close();
  }

  /**
   * Same pattern as loadRowCounts, but it resets and sums into ROW_COUNT_KEY. The id list appears
   * twice in the assembled query, and each returned row's second column is added to that object's
   * count.
   */
  public static void loadByteCounts(Vector dos, DatabaseAccessor dd) throws SQLException {
    StringBuffer sb = new StringBuffer();
    HashMap tableMap = new HashMap();

    DiffUtils.prepareObjects(dos);

    for (int count = 0; count < dos.size(); count++) {
      DatabaseObject dob = (DatabaseObject) dos.elementAt(count);
      dob.putProperty(DatabaseDiffer.ROW_COUNT_KEY, new Integer(0));
      if (sb.length() > 0) {
        sb.append(',');
      }
      sb.append(dob.getProperty(TABLE_ID_KEY));
      tableMap.put(dob.getProperty(TABLE_ID_KEY), dob);
    }

    // The comma-joined id list sb is interpolated in two places, so both parts of the query see
    // the same set of tables.
    StringBuffer sql = new StringBuffer()
    .append(decodedStrings[34])
    .append(sb)
    .append("")
    .append(decodedStrings[30])
    .append(decodedStrings[33])
    .append(decodedStrings[29])
    .append(decodedStrings[32])
    .append(decodedStrings[31])
    .append(sb)
    .append("")
    .append(decodedStrings[28]);

    ResultSet rs = dd.executeResults(sql.toString());

    while (rs.next()) {
      int id = rs.getInt(1);
      int rows = rs.getInt(2);
      DatabaseObject ds = (DatabaseObject) tableMap.get(new Integer(id));
      Integer ei = (Integer) ds.getProperty(DatabaseDiffer.ROW_COUNT_KEY);
      if (ei == null) {
        ei = new Integer(0);
      }
      ds.putProperty(DatabaseDiffer.ROW_COUNT_KEY, new Integer(ei.intValue() + rows));
    }
    rs.close();
  }

  /**
   * Cancels the current progress monitor. With wait set, the run stops at the next item or row
   * boundary; otherwise only the row loop of executeStatements stops.
   */
  public void requestStop(boolean wait) {
    synchronized (lock) {
      if (progressMonitor != null) {
        progressMonitor.cancel();
      }

      if (wait) {
        cancelRequested = true;
      }
      else {
        stopped = true;
      }
    }
  }

  public String getLog() {
    return errorLog.toString();
  }

  public boolean hasErrors() {
    return errorLog.length() > 0;
  }

  /**
   * Returns true only when both arrays have the same length and every source name is matched by a
   * target name. When the names line up position by position, each step removes the column just
   * added and compares the two type definitions. Example: [a,b] against [a,b] with equal types is
   * true, while [a,b] against [b,a] is false because b is still in the map.
   */
  public static boolean sameColumns(TEColumn [] src, TEColumn [] target) {
    if (src.length != target.length) {
      return false;
    }
    HashMap m = new HashMap();
    for (int i = 0; i < src.length; i++) {
      m.put(src[i].getName(), src[i]);
      TEColumn tc = (TEColumn) m.remove(target[i].getName());
      if (tc != null) {
        if (!tc.getColumnType().getTypeDefinition().equals(src[i].getColumnType().getTypeDefinition())) {
          return false;
        }
      }
    }
    // Source columns whose names were never removed remain in the map, and any such leftover makes
    // the result false.
    return m.size() == 0;
  }

  /**
   * Replaces four specific type definitions (matched case-insensitively) with alternative
   * declarations for the staging table and script variables. Every other definition passes through
   * unchanged.
   */
  private String mapColumnType(TEColumn targetColumn) {
    String targetDefinition = targetColumn.getColumnType().getTypeDefinition();

    if (targetDefinition.equalsIgnoreCase(decodedStrings[81]))
      return decodedStrings[82];

    if (targetDefinition.equalsIgnoreCase(decodedStrings[84]))
      return decodedStrings[80];

    if (targetDefinition.equalsIgnoreCase(decodedStrings[18]))
      return decodedStrings[83];

    if (targetDefinition.equalsIgnoreCase(decodedStrings[15]))
      return decodedStrings[79];

    return targetDefinition;
  }

  /**
   * Returns the columns usable for a synchronisation; when matchAll is set,
   * the names of the skipped columns are collected in dr.selectedColumns.
   */
  public static TEColumn [] selectColumns(TEColumn [] cols, DiffRecord dr, boolean matchAll) {
    // Complex types are always dropped. When both tables are in the same database only type 15 is
    // excluded, while across databases types 15 to 18 are. Because results are appended to
    // dr.selectedColumns, calling it twice with matchAll records the names twice.
    Vector selected = new Vector();
    boolean differentDatabases = !dr.sourceObject.getDatabase().equals(dr.targetObject.getDatabase());
    if (dr.selectedColumns == null) {
      dr.selectedColumns = "";
    }
    for (int i = 0; i < cols.length; i++) {
      DataType dt = cols[i].getColumnType();
      if (dt.isComplex()) {
        continue;
      }
      dt = cols[i].getColumnType();
      String typeName = dt.getTypeDefinition().toLowerCase();
      if (!differentDatabases) {
        if (!typeName.equals(decodedStrings[15])) {
          selected.add(cols[i]);
          continue;
        }
      }
      else if (!typeName.equals(decodedStrings[18]) && !typeName.equals(decodedStrings[15])
          && !typeName.equals(decodedStrings[16]) && !typeName.equals(decodedStrings[17])) {
        selected.add(cols[i]);
        continue;
      }
      // Only the matchAll call records skipped names. checkCompatibility and generateSyncSql both
      // use it this way on the left columns.
      if (matchAll) {
        dr.selectedColumns = dr.selectedColumns + "" + cols[i].getName();
      }
    }
    // With matchAll, substring(1) removes the first character of the accumulated name list, which
    // is the separator added before the first name.
    if (!matchAll) {
      return (TEColumn []) selected.toArray(new TEColumn[0]);
    }
    // Drop the leading separator.
    if (dr.selectedColumns.length() > 0) {
      dr.selectedColumns = dr.selectedColumns.substring(1);
    }
    return (TEColumn []) selected.toArray(new TEColumn[0]);
  }

  /**
   * Builds the SQL script that matches the two tables by the source's unique index and writes the
   * differences into a staging table. The results are stored on dr: script, createSql, tempTable,
   * stagingTable, extraNames (column list for reading results) and matchedNames (key columns). Any
   * exception leaves dr without a new script; the kind already set tells callers whether to fall
   * back.
   */
  void generateSyncSql(TETableMetaData leftMeta, TETableMetaData rightMeta, DiffRecord dr) throws Exception {

    TEIndex sourceIx = DiffUtils.findUniqueIndex(leftMeta);

    // Runs first so that a missing or mismatched unique index surfaces as kind 14 or 15 (fallback)
    // rather than as the plain "no unique index" exceptions below.
    checkCompatibility(leftMeta, rightMeta, dr);

    if (sourceIx == null) {
      throw new Exception(decodedStrings[125] + leftMeta.getTable().getName() + decodedStrings[44] + leftMeta.getTable().getDatabase());
    }

    TEIndex targetIx = DiffUtils.findUniqueIndex(rightMeta);

    if (targetIx == null) {
      throw new Exception(decodedStrings[125] + rightMeta.getTable().getName() + decodedStrings[44] + rightMeta.getTable().getDatabase());
    }

    // matchedNames are the source index's column names; every other selected column is treated as
    // a compared value column.
    Vector keyNames = new Vector();
    Vector stageTableColumnNames = new Vector();
    TEColumn [] indexColumns = sourceIx.getColumnList();
    for (int i = 0; i < indexColumns.length; i++) {
      keyNames.add(indexColumns[i].getName());
    }

    TEColumn [] rightColumns = rightMeta.getColumnList();
    TEColumn [] columns = leftMeta.getColumnList();
    HashMap m = new HashMap();
    Vector nonKeyNames = new Vector();

    // Both the full column lists and the index column lists must match by name and type, otherwise
    // no script is generated.
    if (!sameColumns(columns, rightColumns)) {
      throw new Exception(decodedStrings[126]);
    }
    if (!sameColumns(sourceIx.getColumnList(), targetIx.getColumnList())) {
      throw new Exception(decodedStrings[140]);
    }

    // If some columns were filtered out, columnsDropped makes the record's name list the skipped
    // columns once the script is built.
    TEColumn [] selected = selectColumns(columns, dr, true);
    boolean columnsDropped = false;
    if (selected.length == 0) {
      throw new Exception(leftMeta.getTable().getName() + decodedStrings[112]);
    }
    if (selected.length != columns.length) {
      columnsDropped = true;
    }
    columns = selected;
    // The right-hand list is filtered without recording names, so only the left side contributes
    // to selectedColumns.
    rightColumns = selectColumns(rightColumns, dr, false);
    TEColumn [] selectedIndexColumns = selectColumns(indexColumns, dr, false);
    if (selectedIndexColumns.length == 0) {
      throw new Exception(decodedStrings[135] + leftMeta.getTable().getName() + decodedStrings[112]);
    }

    StringBuffer script = new StringBuffer();
    StringBuffer columnDefs = new StringBuffer();
    StringBuffer extraDefs = new StringBuffer();
    StringBuffer declares = new StringBuffer();
    StringBuffer extraDeclares = new StringBuffer();
    StringBuffer selects = new StringBuffer();
    StringBuffer intoVars = new StringBuffer();

    // One random suffix names both the temp table and the staging table of this record. The two
    // names differ only by their fragment prefix.
    int rand = Math.abs(random.nextInt());
    String tempName = decodedStrings[103] + rand;
    String stagingTable = decodedStrings[130] + rand;

    String [] resolvedNames = resolveNames(leftMeta.getTable(), rightMeta.getTable(), dr);

    String tmpNameLeft = resolvedNames[0];
    String tmpNameRight = resolvedNames[1];

    // Both names are cut to 17 characters. For example, a 7-character prefix plus a 10-digit
    // number (17 characters in all) is kept whole, while anything longer loses its trailing
    // characters.
    if (tempName.length() > 17) {
      tempName = tempName.substring(0, 17);
    }

    if (stagingTable.length() > 17) {
      stagingTable = stagingTable.substring(0, 17);
    }

    // m maps each selected column to a stem built from its position. Script variables are 'v' +
    // stem for one side and 'v' + stem + 't' for the other.
    for (int i = 0; i < columns.length; i++) {
      m.put(columns[i].getName(), decodedStrings[124] + i);
    }

    dr.stagingTable = stagingTable;

    script.append(decodedStrings[138]).append(tempName).append(decodedStrings[102]).append("\n");
    script.append(decodedStrings[97]).append(stagingTable).append(decodedStrings[128]);
    script.append(decodedStrings[89]);
    selects.append(decodedStrings[132]);

    // extraNames lists all selected columns first, then each non-key column again with a suffix,
    // matching the staging table's column order.
    for (int i = 0; i < columns.length; i++) {
      stageTableColumnNames.add(columns[i].getName());
    }

    for (int i = 0; i < columns.length; i++) {
      boolean isKey = keyNames.contains(columns[i].getName());
      if (!isKey) {
        stageTableColumnNames.add(columns[i].getName() + decodedStrings[101]);
      }
    }

    // A non-empty result means buildColumnList shrank some wide columns. Those columns then get a
    // sized declaration below instead of their mapped type.
    String columnSizes = buildColumnList(columns);
    if (!columnSizes.equals("")) {
      dr.keyColumns = columnSizes;
    }

    for (int i = 0; i < columns.length; i++) {
      columnDefs.append(',');
      String type = "";
      // The lookup is by substring position within the size list, and the size text is read
      // between separator positions after the name.
      if (columnSizes.indexOf(columns[i].getName()) < 0) {
        columnDefs.append(mapColumnType(columns[i]));
      }
      else {
        int beginIndex = columnSizes.indexOf(columns[i].getName());
        int sizeIndex = columnSizes.indexOf("", beginIndex);
        String size = columnSizes.substring(sizeIndex + 1, columnSizes.indexOf("", sizeIndex));
        type = decodedStrings[96] + size + "";
        columnDefs.append(type);
      }

      // Non-key columns get a second column in the staging definition and a second variable, so
      // the two tables' values can be held side by side.
      if (!keyNames.contains(columns[i].getName())) {
        extraDefs.append(',');
        if (type.equals("")) {
          extraDefs.append(mapColumnType(columns[i]));
        }
        else {
          extraDefs.append(type);
        }
        extraDeclares.append(decodedStrings[133]).append(m.get(columns[i].getName())).append(decodedStrings[114]).append(mapColumnType(columns[i])).append(';').append('\n');
        nonKeyNames.add(columns[i].getName());
      }
      selects.append(columns[i].getName());
      intoVars.append("").append(m.get(columns[i].getName()));
      if (i < columns.length - 1) {
        selects.append(',');
      }
      if (i < columns.length - 1) {
        intoVars.append(',');
      }

      // Each selected column also gets a variable declaration typed with mapColumnType, whether or
      // not its staging column was resized.
      declares.append(decodedStrings[133]).append(m.get(columns[i].getName())).append(" ").append(mapColumnType(columns[i])).append(';').append('\n');
    }

    // Four further fixed declarations follow the per-column ones.
    declares.append(decodedStrings[121]).append('\n');
    declares.append(decodedStrings[120]).append('\n');
    declares.append(decodedStrings[104]).append('\n');
    declares.append(decodedStrings[98]).append('\n');

    // The first statement selects all selected columns from the left table (resolvedNames[0]) into
    // the variables.
    intoVars.append(decodedStrings[88]).append(tmpNameLeft).append('\n');

    script.append(columnDefs).append(extraDefs);
    script.append(';').append('\n');
    script.append(declares).append('\n').append(extraDeclares).append('\n');
    script.append(decodedStrings[139]);
    script.append(decodedStrings[91]).append('\n');
    script.append(decodedStrings[122]).append('\n');
    script.append(decodedStrings[94]).append('\n');
    script.append(selects).append(decodedStrings[86]).append(intoVars);

    columnDefs.setLength(0);
    extraDefs.setLength(0);
    declares.setLength(0);
    extraDeclares.setLength(0);
    selects.setLength(0);
    intoVars.setLength(0);

    // columnNames is the key order that appendCombinations rotates to build its lookup variants.
    String [] columnNames = (String []) keyNames.toArray(new String[0]);

    // Emits the lookup statements against the right table, from all key columns bound down to
    // none. The fetched non-key values come back in the 't' variables.
    appendCombinations(columnNames, columnDefs, appendRowCombinationsKeys(nonKeyNames, tmpNameRight, m), m);

    columnDefs.append(decodedStrings[107]);

    String [] uc = (String []) nonKeyNames.toArray(new String[0]);

    if (nonKeyNames.size() > 0) {
      columnDefs.append(decodedStrings[92]);
    }
    columnDefs.append(buildScript(dr));
    columnDefs.append(decodedStrings[109]);
    columnDefs.append(decodedStrings[129]);
    // Row values are passed on as 'v' + stem for every selected column, in column order.
    for (int i = 0; i < columns.length; i++) {
      columnDefs.append(',').append('v').append(m.get(columns[i].getName()));
    }

    for (int i = 0; i < uc.length; i++) {
      columnDefs.append(decodedStrings[117]);
    }

    script.append(columnDefs).append(extraDefs).append(decodedStrings[113]).append('\n');
    script.append(decodedStrings[136]);

    columnDefs.setLength(0);
    extraDefs.setLength(0);

    // For each non-key column, three conditions compare the left value with its 't' counterpart.
    // They are chained with a fragment between columns, and only rows that differ lead to the
    // insert that follows.
    if (uc.length > 0) {
      script.append(decodedStrings[110]);
      for (int i = 0; i < uc.length; i++) {
        if (i > 0) {
          columnDefs.append(decodedStrings[137]);
        }
        columnDefs.append('(').append('v').append(m.get(uc[i])).append(decodedStrings[95]).append('v').append(m.get(uc[i])).append('t').append(decodedStrings[99]);
        columnDefs.append('(').append('v').append(m.get(uc[i])).append(decodedStrings[118]).append('v').append(m.get(uc[i])).append('t').append(decodedStrings[90]);
        columnDefs.append('(').append('v').append(m.get(uc[i])).append(decodedStrings[105]).append('v').append(m.get(uc[i])).append('t').append(decodedStrings[116]);
      }

      declares.setLength(0);
      extraDefs.setLength(0);

      declares.append(decodedStrings[115]);

      for (int i = 0; i < columns.length; i++) {
        declares.append(',').append('v').append(m.get(columns[i].getName()));
      }

      for (int i = 0; i < uc.length; i++) {
        extraDefs.append(',').append('v').append(m.get(uc[i])).append('t');
      }

      columnDefs.append(declares).append(extraDefs).append(decodedStrings[113]).append('\n');
    }

    script.append(columnDefs);
    columnDefs.setLength(0);
    extraDefs.setLength(0);
    declares.setLength(0);

    // The closing fragment depends on whether any non-key columns exist. Key-only tables can
    // differ only by missing rows.
    if (uc.length > 0) {
      script.append(decodedStrings[136]);
      script.append(decodedStrings[123]);
    }
    else {
      script.append(decodedStrings[134]);
    }

    script.append(decodedStrings[106]);

    // Second pass: reads every selected right-table column into the same variables, so that rows
    // present only on the right side can be found.
    for (int i = 0; i < rightColumns.length; i++) {
      if (i > 0) {
        columnDefs.append(',');
        extraDefs.append(',');
      }
      columnDefs.append(rightColumns[i].getName());
      extraDefs.append('v').append(m.get(rightColumns[i].getName()));
    }

    columnDefs.append(decodedStrings[86]).append(extraDefs).append(decodedStrings[88]).append(tmpNameRight).append('\n');

    script.append(columnDefs);
    columnDefs.setLength(0);
    extraDefs.setLength(0);
    declares.setLength(0);

    // Looks the right-hand row up in the left table with the same key combinations as before.
    appendCombinations(columnNames, declares, decodedStrings[100] + tmpNameLeft, m);
    script.append(declares);
    script.append(decodedStrings[107]);
    script.append(buildScript(dr));
    script.append(decodedStrings[111]);
    declares.setLength(0);

    for (int i = 0; i < rightColumns.length; i++) {
      declares.append(',').append('v').append(m.get(rightColumns[i].getName()));
    }

    for (int i = 0; i < uc.length; i++) {
      extraDefs.append(decodedStrings[117]);
    }

    columnDefs.append(declares).append(extraDefs).append(decodedStrings[113]).append('\n');
    script.append(columnDefs);
    script.append(decodedStrings[136]);
    script.append(decodedStrings[131]);

    // The header wraps the staging table name; the same names are stored on dr because
    // applyChanges runs these statements and then reads and removes the temp and staging tables.
    dr.createSql = buildHeader(stagingTable, rand);
    dr.tempTable = tempName;
    dr.stagingTable = stagingTable;
    dr.extraNames = stageTableColumnNames;
    dr.matchedNames = keyNames;
    dr.script = script.toString();

    // Picks between two message endings depending on whether the skipped-name list contains a
    // comma, that is, whether more than one column was skipped.
    if (columnsDropped) {
      if (dr.selectedColumns.indexOf(',') > -1) {
        dr.name = decodedStrings[108] + leftMeta.getTable().getName() + decodedStrings[93] + dr.selectedColumns + decodedStrings[127];
      }
      else {
        dr.name = decodedStrings[108] + leftMeta.getTable().getName() + decodedStrings[93] + dr.selectedColumns + decodedStrings[119];
      }
    }
  }

  /**
   * Throws when the table pair cannot be synchronised by SQL.
   */
  public static void checkCompatibility(TETableMetaData leftMeta, TETableMetaData rightMeta, DiffRecord ds) throws Exception {

    // Decides whether the pair needs the client-side path. It returns normally when the script
    // path is possible, or when the columns differ so neither path applies here. It sets kind 15
    // and throws when a client-side comparison would not fit in memory, and sets kind 14 and
    // throws when it would. As a side effect it sets ds.tooLarge and may load missing counts onto
    // both objects.
    DatabaseObject left = ds.getLeftObject();
    DatabaseObject right = ds.getRightObject();

    TEIndex sourceIx = DiffUtils.findUniqueIndex(leftMeta);
    TEIndex targetIx = DiffUtils.findUniqueIndex(rightMeta);

    // The client-side path is needed when either table lacks a unique index or the two indexes
    // cover different columns.
    boolean fallbackLocallyRequested = false;
    if (sourceIx == null) {
      fallbackLocallyRequested = true;
    }
    if (targetIx == null) {
      fallbackLocallyRequested = true;
    }

    if (!fallbackLocallyRequested) {
      TEColumn [] leftIndexColumns = sourceIx.getColumnList();
      TEColumn [] rightIndexColumns = targetIx.getColumnList();

      if (!sameColumns(leftIndexColumns, rightIndexColumns)) {
        fallbackLocallyRequested = true;
      }
    }
    // Columns are filtered before comparing, so types that are skipped anyway do not block the
    // check.
    TEColumn [] rightColumns = rightMeta.getColumnList();
    TEColumn [] leftColumns = selectColumns(leftMeta.getColumnList(), ds, true);
    rightColumns = selectColumns(rightColumns, ds, true);

    Integer leftBytes = (Integer) left.getProperty(DatabaseDiffer.BYTE_COUNT_KEY);
    Integer leftRows = (Integer) left.getProperty(DatabaseDiffer.ROW_COUNT_KEY);
    Integer rightBytes = (Integer) right.getProperty(DatabaseDiffer.BYTE_COUNT_KEY);
    Integer rightRows = (Integer) right.getProperty(DatabaseDiffer.ROW_COUNT_KEY);

    Vector dob = new Vector();
    dob.add(left);
    // Counts are loaded only when a value is missing, which happens when the method is called on
    // its own rather than after a prepare phase.
    if (leftRows == null || leftBytes == null) {
      loadRowCounts(dob, left.getAccessor());
      loadByteCounts(dob, left.getAccessor());
    }

    dob.clear();
    dob.add(right);
    if (rightRows == null || rightBytes == null) {
      loadRowCounts(dob, right.getAccessor());
      loadByteCounts(dob, right.getAccessor());
    }

    Runtime rt = Runtime.getRuntime();
    // Available heap is the maximum heap minus what is currently in use.
    long freeMemory = rt.maxMemory() - (rt.totalMemory() - rt.freeMemory());

    Integer lbc = (Integer) left.getProperty(DatabaseDiffer.BYTE_COUNT_KEY);
    Integer lrc = (Integer) left.getProperty(DatabaseDiffer.ROW_COUNT_KEY);

    Integer rbc = (Integer) right.getProperty(DatabaseDiffer.BYTE_COUNT_KEY);
    Integer rrc = (Integer) right.getProperty(DatabaseDiffer.ROW_COUNT_KEY);

    // Memory estimate: 2.5 × (left count × left size + right count × right size), with long
    // products to avoid int overflow. For example, 10000 × 200 on each side needs 2.5 × 4,000,000
    // = 10,000,000 bytes.
    double required = 2.5 * ((long) lrc.intValue() * lbc.intValue() + (long) rrc.intValue() * rbc.intValue());
    if (freeMemory < required) {
      ds.tooLarge = true;
    }

    // When no columns survive filtering or the filtered lists differ, the method returns without a
    // kind change and leaves the decision to generateSyncSql.
    if (leftColumns.length <= 0) {
      return;
    }
    if (!sameColumns(leftColumns, rightColumns)) {
      return;
    }
    if (!fallbackLocallyRequested) {
      return;
    }

    // Kind 15 means the client-side comparison is refused for memory. The message gains an extra
    // part on Windows.
    if (ds.tooLarge) {
      ds.setDiffKind(15);
      throw new Exception(decodedStrings[12] + (ServerStudioUtils.isWindows() ? decodedStrings[14] : ""));
    }

    ds.setDiffKind(14);
    throw new Exception(decodedStrings[13]);
  }

  /**
   * Applies the row model's statements to one side, chosen by state.selected (source when true,
   * target otherwise), on a duplicated session. Statements that succeeded are removed from the
   * model even on failure, so a rerun continues with the rest. A -19999 error counts as
   * cancellation (kind 2); other errors are recorded on dr and rethrown.
   */
  private void executeStatements(DiffRecord dr, int position, DiffState state) throws Exception {
    // accessors[0] is a new connection that is closed in finally; accessors[1] is the caller's,
    // used only by the progress monitor.
    DatabaseAccessor [] accessors = openDiffAccessors(dr, state);
    BoolContainer container = new BoolContainer(false);

    dr.rowsProcessed = 0;
    dr.name = null;
    dr.startTime = System.currentTimeMillis();
    dr.duration = 0L;

    try {
      // A failure to create the monitor is only printed; the statements still run without it.
      synchronized (lock) {
        progressMonitor = new ProgressMonitor(this, accessors[1], dr, position, container);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    String currentStatement = null;
    int successfulCount = 0;
    int startRow = -1;

    try {
      dr.setDiffKind(10);

      DatabaseAccessor accessor = accessors[0];
      // Whether to commit in blocks is read from a session property keyed by database name.
      boolean databaseTransactional = Boolean.TRUE.equals(accessor.getSession().getProperty(accessor.getDatabase() + decodedStrings[73]));

      // The side passed here must be the one the statements run against, which is why both use
      // state.selected.
      ColumnDiff [] rows = dr.rowModel.buildUpdates(state.selected ? dr.sourceObject : dr.targetObject, state.selected);

      boolean massUpdate = false;

      if (rows != null && rows.length > 0) {
        dr.totalRows = rows.length;

        // When the session property for the diff is set, one extra statement is run before the
        // rows.
        boolean diffTransactional = Boolean.TRUE.equals(accessor.getSession().getProperty(decodedStrings[70]));

        if (diffTransactional) {
          currentStatement = decodedStrings[76];
          accessor.executeImmediate(currentStatement);
          currentStatement = null;
        }

        int transactionBlockSize = 0;

        // Blocked commits are used only when the database property is set and state.count is above
        // 1. For example, count 50 and 120 rows commit after rows 50 and 100, and the remaining 20
        // are committed after the loop.
        if (databaseTransactional && state.count > 1) {
          currentStatement = decodedStrings[71];
          accessor.executeImmediate(decodedStrings[71]);
          massUpdate = true;
        }

        int lastModCount = 0;
        long t = 0L;
        successfulCount = 0;
        int length = rows.length;
        // currentStatement always names the statement in flight, so the error message can quote
        // it. startRow records the row index for dr.addItem.
        for (int i = 0; i < length; i++) {
          if (stopped || cancelRequested) {
            break;
          }
          startRow = i;
          String update = rows[i].getSql();
          currentStatement = update;
          rows[i].execute(accessor);
          currentStatement = null;

          // container is shared with the progress monitor, which can set it to stop after the
          // current row.
          if (container.getValue()) {
            break;
          }

          // rowsProcessed and successfulCount advance only after a statement returned normally, so
          // a failing row is neither counted nor removed.
          dr.rowsProcessed = i + 1;
          successfulCount++;
          // Commit every state.count statements when running in blocks.
          if (!massUpdate || state.count <= 1 || (i + 1) % state.count != 0) {
            transactionBlockSize++;
          }
          else {
            currentStatement = decodedStrings[75];
            accessor.commit();
            currentStatement = null;
            transactionBlockSize = 0;
          }
          // Reports at most every 100 rows or 500 ms. t starts at 0, so the first executed row
          // always triggers a report.
          if (listener != null) {
            int steps = dr.rowsProcessed - lastModCount;
            if (steps >= 100 || System.currentTimeMillis() - t >= 500L) {
              lastModCount = dr.rowsProcessed;
              t = System.currentTimeMillis();
              try {
                // Remaining time in ms = rows left ÷ rows per ms so far. For example, i = 200
                // after 4000 ms with 1000 rows gives 800 ÷ 0.05 = 16000 ms.
                dr.duration = (long) ((length - i) / (i / ((double) System.currentTimeMillis() - dr.startTime)));
              }
              catch (Exception ex) {
                ex.printStackTrace();
              }
              listener.onRowProcessed(dr, dr.rowsProcessed, position);
            }
          }
        }
        currentStatement = null;
        // Commits whatever part of the last block has not been committed yet.
        if (massUpdate && transactionBlockSize > 0) {
          currentStatement = decodedStrings[75];
          accessor.commit();
          currentStatement = null;
        }
      }
    }
    catch (SQLException ex) {
      // -19999 marks a cancelled statement. Kind 8 is kept if already set, otherwise the record
      // becomes kind 2 and no exception propagates.
      if (ex.getErrorCode() == -19999) {
        if (dr.getDiffKind() != 8) {
          dr.setDiffKind(2);
        }
      }
      else {
        new StringBuffer().append("").append(ex.getErrorCode()).toString();
        String message;
        if (ex.getMessage() != null) {
          message = ex.getErrorCode() + " " + ex.getMessage();
        }
        else {
          message = decodedStrings[78] + ex.getErrorCode();
        }
        if (currentStatement != null) {
          message = message + decodedStrings[74] + currentStatement;
        }

        // Stores the failing row index, statement and message on the record before rethrowing, so
        // the user can see which row failed.
        dr.addItem(startRow, currentStatement, message);

        throw new Exception(decodedStrings[77] + message);
      }
    }
    catch (Exception ex) {
      throw new Exception(decodedStrings[77] + ex.getMessage());
    }
    finally {
      // Drops the executed statements from the front of the model, so a second runWithOptions
      // starts at the first row not applied.
      if (successfulCount > 0) {
        dr.rowModel.removeRange(0, successfulCount);
      }

      dr.endTime = System.currentTimeMillis();
      try {
        accessors[0].getSession().disconnect();
      }
      catch (Exception ex) {
        errorLog.append(decodedStrings[72] + ex.getMessage() + "\n");
      }
    }
    // After a normal finish the kind is 0 if dr.committed is set, otherwise 1. Cancellation kinds
    // 2 and 8 are left unchanged.
    if (dr.getDiffKind() != 2 && dr.getDiffKind() != 8) {
      dr.setDiffKind(dr.committed ? 0 : 1);
    }
    if (listener == null) {
      return;
    }
    listener.onRowProcessed(dr, dr.totalRows, position);
  }

  /**
   * Client-side comparison for records flagged fallback. TableComparer produces a DiffSource that
   * becomes the record's new row model. Errors are not rethrown: they become kind 3 with the
   * message as the name, and the listener always gets PROGRESS_STEP.
   */
  private void runDiff(DiffRecord dr, int position) throws Exception {
    try {
      BoolContainer cancelTrigger = new BoolContainer(false);
      progressMonitor = new ProgressMonitor(this, dr, position, cancelTrigger);
      progressMonitor.setProgressLimit(PROGRESS_STEP);
      dr.startTime = System.currentTimeMillis();
      dr.setDiffKind(5);
      // The monitor is passed into the comparer so it can report progress up to PROGRESS_STEP and
      // observe cancellation.
      DiffSource ds = (new com.alvino.dbdiff.datadiff.clientdiff.TableComparer(progressMonitor)).compare(dr);
      if (dr.rowModel != null) {
        dr.rowModel.compact();
      }
      // The old model is compacted before it is replaced.
      dr.rowModel = new RowDiffTableModel(ds);
      dr.setDiffKind(1);
    }
    catch (Exception ex) {
      dr.name = ex.getMessage();
      dr.setDiffKind(3);
    }
    finally {
      dr.endTime = System.currentTimeMillis();
      if (listener != null) {
        listener.onRowProcessed(dr, PROGRESS_STEP, position);
      }
    }
  }

  /**
   * Compare step for one record. Fallback records take the client path. Otherwise the record's
   * script and header run on a duplicated session, the temp table is read into a new
   * RowDiffTableModel while a progress thread watches, and both the temp and the staging tables
   * are handled by statements in finally. Needs createSql, script and tempTable from
   * generateSyncSql.
   */
  private void applyChanges(DiffRecord dr, int position) throws Exception {
    if (dr.rowModel != null) {
      dr.rowModel.compact();
    }

    if (dr.fallback) {
      runDiff(dr, position);
      return;
    }

    // The pair is based on dr.accessor, the side chosen by resolveNames as able to reach both
    // tables.
    DatabaseAccessor [] accessors = openSyncAccessors(dr);
    String createScript = dr.createSql;
    BoolContainer cancelTrigger = new BoolContainer(false);
    RowDiffTableModel model = null;

    dr.name = null;

    try {
      // The three set-up statements run in order: the script first, then the header, then a
      // statement naming the staging table with the current time. The monitor is created in the
      // same lock so requestStop sees it.
      synchronized (lock) {
        dr.committed = false;
        accessors[0].executeImmediate(dr.script);
        accessors[0].executeImmediate(createScript);
        accessors[0].executeImmediate(decodedStrings[147] + dr.stagingTable + decodedStrings[146] + new Timestamp(System.currentTimeMillis()) + decodedStrings[144]);
        progressMonitor = new ProgressMonitor(this, accessors[1], dr, position, cancelTrigger);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      System.err.println(dr.script);
      System.err.println("");
      System.err.println(createScript);
      throw new Exception(decodedStrings[142] + ex.getMessage());
    }

    try {
      // The rows are read with a prepared statement on the temp table. extraNames and matchedNames
      // tell the model which columns are keys and which are paired values.
      ParsedStatement es = accessors[0].prepare(decodedStrings[150] + dr.tempTable + decodedStrings[102]);
      model = new RowDiffTableModel(accessors[0], es, dr.extraNames, dr.matchedNames);

      // The cancel trigger is shared with the progress monitor, so a stop request can end the read
      // early.
      model.getDataModel().setCancelTrigger(cancelTrigger);
      Thread progressThread = new Thread(progressMonitor);
      progressThread.start();
      dr.rowModel = model;
      dr.startTime = System.currentTimeMillis();
      dr.duration = 0L;
      // dr.rowModel is set before execute, so a partial result stays on the record if reading is
      // interrupted.
      model.getDataModel().execute();
    }
    catch (SQLException ex) {
      // As in executeStatements, -19999 is treated as cancellation rather than failure.
      if (ex.getErrorCode() == -19999) {
        if (dr.getDiffKind() != 8) {
          dr.setDiffKind(2);
        }
      }
      else {
        new StringBuffer().append("").append(ex.getErrorCode()).toString();
        String message;
        if (ex.getMessage() != null) {
          message = ex.getErrorCode() + " " + ex.getMessage();
        }
        else {
          message = decodedStrings[78] + ex.getErrorCode();
        }
        throw new Exception(decodedStrings[143] + message);
      }
    }
    catch (Exception ex) {
      throw new Exception(decodedStrings[143] + ex.getMessage());
    }
    finally {
      // Cleanup failures are logged and not thrown, so an exception from the try block still
      // reaches runAll unchanged.
      dr.endTime = System.currentTimeMillis();
      try {
        if (model != null) {
          model.getDataModel().close();
        }
        accessors[0].getSession().disconnect();
      }
      catch (Exception ex) {
        errorLog.append(decodedStrings[141] + dr.tempTable + "" + ex.getMessage() + "\n");
      }
      // The temp-table statement gets an extra suffix when the diff-transactional session property
      // is set.
      boolean diffTransactional = accessors[1].getSession().getBooleanProperty(decodedStrings[70]);
      try {
        if (diffTransactional) {
          accessors[1].executeImmediate(decodedStrings[149] + dr.tempTable + decodedStrings[102]);
        }
        else {
          accessors[1].executeImmediate(decodedStrings[149] + dr.tempTable);
        }
      }
      catch (Exception ex) {
        errorLog.append(decodedStrings[151] + dr.tempTable + "" + ex.getMessage() + "\n");
      }
      try {
        accessors[1].executeImmediate(decodedStrings[145] + dr.stagingTable);
      }
      catch (Exception ex) {
        errorLog.append(decodedStrings[148] + dr.stagingTable + "" + ex.getMessage() + "\n");
      }
    }

    // Success leaves the record at kind 1 unless a cancellation kind was set.
    if (dr.getDiffKind() != 2 && dr.getDiffKind() != 8) {
      dr.setDiffKind(1);
    }

    if (listener != null) {
      listener.onRowProcessed(dr, dr.totalRows, position);
    }
  }

  /**
   * Wraps the staging table name in fixed fragments; the result is stored as dr.createSql and run
   * by applyChanges after the script.
   */
  String buildHeader(String temp, int rowCount) {
    StringBuffer src = new StringBuffer();
    src.append(decodedStrings[36]).append(temp).append(decodedStrings[37]).append('\n');
    src.append(decodedStrings[38]).append('\n');
    src.append(decodedStrings[35]).append('\n');
    src.append(decodedStrings[40]).append('\n');
    src.append(decodedStrings[39]);
    return src.toString();
  }

  /**
   * Returns qualified names {left, right} for the script and sets dr.accessor to a connection that
   * can see both tables. Same server and login: plain database.owner.name names. Otherwise the
   * script runs on whichever side can query the other through server-qualified names, trying the
   * target first.
   */
  String [] resolveNames(DatabaseObject source, DatabaseObject target, DiffRecord dr) throws Exception {

    String sourceLogin = getLoginName(source);
    String targetLogin = getLoginName(target);
    String sourceServer = source.getAccessor().getSession().getServerName();
    String targetServer = target.getAccessor().getSession().getServerName();
    // Server and login are compared together case-insensitively, so logins differing only in case
    // count as the same account.
    if ((sourceServer + "" + sourceLogin).equalsIgnoreCase(targetServer + "" + targetLogin)) {
      dr.accessor = source.getAccessor();
      try {
        checkUserName(dr.accessor);
      }
      catch (Exception ex) {
        // If the source connection fails the user check, the target runs the script. The names are
        // swapped so that index 0 still names the table read first by that connection.
        dr.accessor = target.getAccessor();
        return new String [] {
          target.getDatabase() + decodedStrings[65] + target.getOwner() + decodedStrings[66] + target.getName(),
          source.getDatabase() + decodedStrings[65] + source.getOwner() + decodedStrings[66] + source.getName()
        };
      }
      return new String [] {
        source.getDatabase() + decodedStrings[65] + source.getOwner() + decodedStrings[66] + source.getName(),
        target.getDatabase() + decodedStrings[65] + target.getOwner() + decodedStrings[66] + target.getName()
      };
    }

    // Names qualified with a server, used when the script must reach the other server's table.
    String sourceSide = source.getDatabase() + "" + sourceServer + decodedStrings[65] + source.getOwner() + decodedStrings[66] + source.getName();
    String targetSide = target.getDatabase() + "" + targetServer + decodedStrings[65] + target.getOwner() + decodedStrings[66] + target.getName();

    // A test query through the target for the source table decides whether the target can run the
    // script.
    try {
      target.getAccessor().executeResults(decodedStrings[67] + sourceSide).close();
      checkUserName(target.getAccessor());
      dr.accessor = target.getAccessor();
      return new String [] {
        sourceSide,
        target.getDatabase() + decodedStrings[65] + target.getOwner() + decodedStrings[66] + target.getName()
      };
    }
    catch (Exception ex) {
      try {
        source.getAccessor().executeResults(decodedStrings[67] + targetSide).close();
        checkUserName(source.getAccessor());
      }
      catch (SQLException sqlEx) {
        int code = sqlEx.getErrorCode();
        // Errors -568 to -571 get their own message. Any other failure marks the record kind 6,
        // which diffTables and prepareDiff turn into the client-side fallback.
        if (code == -568 || code == -569 || code == -570 || code == -571) {
          throw new Exception(decodedStrings[68]);
        }
        dr.setDiffKind(6);
        throw new Exception(decodedStrings[69] + sqlEx.getMessage());
      }
      dr.accessor = source.getAccessor();
      return new String [] {
        source.getDatabase() + decodedStrings[65] + source.getOwner() + decodedStrings[66] + source.getName(),
        targetSide
      };
    }
  }

  /**
   * Looks the accessor's user up and throws an SQLException with vendor code 9 when the last row's
   * trimmed first column equals the fixed comparison value. A null column is replaced before the
   * comparison, and with no rows sessionName stays null, which never matches.
   */
  private void checkUserName(DatabaseAccessor a) throws Exception {
    ResultSet rs = a.executeResults(decodedStrings[11] + a.getUserName() + "");
    String sessionName = null;
    while (rs.next()) {
      sessionName = rs.getString(1);
      if (sessionName == null) {
        sessionName = "";
      }
      sessionName = sessionName.trim();
    }
    rs.close();
    String currentName = "";
    if (currentName.equalsIgnoreCase(sessionName)) {
      throw new SQLException(decodedStrings[10], "", 9);
    }
  }

  /**
   * Same as the three-argument form with allowSameServer true, so identical server and login pass
   * without any query.
   */
  public static void checkServerAccess(DatabaseAccessor source, DatabaseAccessor target) throws SQLException {
    checkServerAccess(source, target, true);
  }

  /**
   * Checks that the user exists in the current database on the target, then on the source,
   * throwing an SQLException whose vendor code classifies the failure. Code 1 means error -956,
   * code 3 means a missing user or errors 9, -387 or -951, -568 to -571 are rethrown as is, and
   * code 2 covers the rest. Both lookups run on new accessors opened on the system-level database
   * fragment of each session.
   */
  public static void checkServerAccess(DatabaseAccessor source, DatabaseAccessor target, boolean allowSameServer) throws SQLException {
    String sourceLogin = source.getSession().getLoginParameters().getParameterValue(decodedStrings[7]);
    String targetLogin = target.getSession().getLoginParameters().getParameterValue(decodedStrings[7]);
    String sourceServer = source.getSession().getServerName();
    String targetServer = target.getSession().getServerName();
    DatabaseAccessor sourceAccessor = source.getSession().createAccessor(decodedStrings[0]);
    DatabaseAccessor targetAccessor = target.getSession().createAccessor(decodedStrings[0]);
    // Accessors are created before this early return, so both sessions are touched even when no
    // check is needed.
    if ((sourceServer + "" + sourceLogin).equalsIgnoreCase(targetServer + "" + targetLogin) && allowSameServer) {
      return;
    }
    String sourceName = decodedStrings[6] + sourceServer + decodedStrings[5];
    new StringBuffer().append(decodedStrings[6]).append(targetServer).append(decodedStrings[5]).toString();
    String userName = null;
    try {
      ResultSet rs = targetAccessor.executeResults(decodedStrings[8] + targetAccessor.getSession().getCurrentDatabase()
          + decodedStrings[4] + targetAccessor.getUserName() + "");
      while (rs.next()) {
        userName = rs.getString(1);
        if (userName == null) {
          userName = "";
        }
        userName = userName.trim();
      }
      rs.close();
      // A lookup value equal to the fixed literal is turned into vendor code 9, which the handler
      // below treats like a missing user.
      if ("".equalsIgnoreCase(userName)) {
        throw new SQLException("", "", 9);
      }
      return;
    }
    catch (SQLException ex) {
      // errorCode keeps the target's failure so the source result can be judged together with it.
      int errorCode = ex.getErrorCode();
      try {
        ResultSet rs = sourceAccessor.executeResults(decodedStrings[8] + sourceAccessor.getSession().getCurrentDatabase()
            + decodedStrings[4] + sourceAccessor.getUserName() + "");
        while (rs.next()) {
          userName = rs.getString(1);
          if (userName == null) {
            userName = "";
          }
          userName = userName.trim();
        }
        rs.close();
        if ("".equalsIgnoreCase(userName)) {
          throw new SQLException("", "", 9);
        }
      }
      catch (SQLException ex1) {
        int code = ex1.getErrorCode();
        // Each code is checked for both sides, so either connection's error decides the outcome.
        if (code == -956 || errorCode == -956) {
          throw new SQLException(targetAccessor.getSession().getLoginParameters().getParameterValue(decodedStrings[7]), decodedStrings[9], 1);
        }
        if (code == 9 || errorCode == 9 || code == -387 || errorCode == -387 || code == -951 || errorCode == -951) {
          throw new SQLException(null, decodedStrings[1], 3);
        }
        if (code == -568 || code == -569 || code == -570 || code == -571
            || errorCode == -568 || errorCode == -569 || errorCode == -570 || errorCode == -571) {
          throw ex1;
        }
        throw new SQLException(sourceAccessor.getSession().getLoginParameters().getParameterValue(decodedStrings[7]), decodedStrings[3], 2);
      }
      // The source lookup succeeded, but if the target reported code 9 the check still fails with
      // its own message.
      if (errorCode == 9) {
        throw new SQLException(decodedStrings[2]);
      }
    }
  }

  /**
   * Returns {new connection duplicating dr.accessor's session, dr.accessor}. The caller owns
   * element 0 and disconnects it when done.
   */
  DatabaseAccessor [] openSyncAccessors(DiffRecord dr) throws Exception {
    DatabaseAccessor [] pair = new DatabaseAccessor [2];
    pair[0] = ConnectionManager.duplicateSession(dr.accessor.getSession()).createAccessor(dr.accessor.getDatabase());
    pair[1] = dr.accessor;

    try {
      // Isolation level 1 is requested on the new connection. Drivers that refuse are ignored, and
      // the connection keeps its default level.
      pair[0].getSession().setTransactionIsolation(1);
    }
    catch (Exception iex) {
    }
    return pair;
  }

  /**
   * Like openSyncAccessors, but the duplicated session comes from the side chosen by
   * state.selected.
   */
  DatabaseAccessor [] openDiffAccessors(DiffRecord dr, DiffState state) throws Exception {
    DatabaseAccessor [] pair = new DatabaseAccessor [2];
    DatabaseAccessor accessor = state.selected ? dr.sourceObject.getAccessor() : dr.targetObject.getAccessor();
    pair[0] = ConnectionManager.duplicateSession(accessor.getSession()).createAccessor(accessor.getDatabase());
    pair[1] = accessor;
    try {
      pair[0].getSession().setTransactionIsolation(1);
    }
    catch (Exception iex) {
    }
    return pair;
  }

  /**
   * Reads the same login parameter used by objectKey and accessorKey.
   */
  private String getLoginName(DatabaseObject target) {
    return target.getAccessor().getSession().getLoginParameters().getParameterValue(decodedStrings[7]);
  }

  /**
   * Builds the suffix of a lookup: the non-key column names, then their 't' variables (for example
   * 'v' + stem + 't' for each), then the table alias. With no non-key columns it uses a different
   * middle fragment in place of the column-list fragment.
   */
  String appendRowCombinationsKeys(Vector sortedColumnList, String tableAlias, HashMap nameMap) {
    String [] columns = (String []) sortedColumnList.toArray(new String [0]);
    StringBuffer selects = new StringBuffer();
    StringBuffer check = new StringBuffer();
    for (int i = 0; i < columns.length; i++) {
      if (i > 0) {
        selects.append(',');
        check.append(',');
      }
      selects.append(columns[i]);
      check.append('v').append(nameMap.get(columns[i])).append('t');
    }
    if (columns.length > 0) {
      selects.insert(0, decodedStrings[85]).append(decodedStrings[86]).append(check).append(decodedStrings[88]).append(tableAlias);
    }
    else {
      selects.insert(0, decodedStrings[85]).append(decodedStrings[87]).append(check).append(decodedStrings[88]).append(tableAlias);
    }
    return selects.toString();
  }

  /**
   * Appends one lookup statement per rotation of the key columns, with the first
   * boundElements.size() columns in the bound form and the rest in the other form. Bound sizes 0
   * and n emit a single statement; other sizes emit n, one per rotation. Statements are separated
   * by a fragment once the script is non-empty.
   */
  private static void appendCombinations(String [] sortedColumnList, Vector boundElements, StringBuffer script, String tableAlias, HashMap nameMap) {
    String [] columns = new String [sortedColumnList.length];
    StringBuffer declares = new StringBuffer();
    StringBuffer selects = new StringBuffer();
    for (int i = 0; i < columns.length; i++) {
      columns[i] = sortedColumnList[i];
    }
    String formerColumnName = null;
    // useColumnCount only limits the number of rotations; each pass reads the current order of
    // columns.
    for (int useColumnCount = 0; useColumnCount < columns.length; useColumnCount++) {
      // The first k columns of the current order get the bound form for both the declaration and
      // the selection.
      for (int count = 0; count < boundElements.size(); count++) {
        if (declares.length() > 0) {
          declares.append(decodedStrings[27]);
          selects.append(decodedStrings[27]);
        }
        declares.append('v').append(nameMap.get(columns[count])).append(decodedStrings[21]);
        selects.append(columns[count]).append("").append('v').append(nameMap.get(columns[count]));
      }
      // The remaining columns get the other form.
      for (int i = boundElements.size(); i < columns.length; i++) {
        if (declares.length() > 0) {
          declares.append(decodedStrings[27]);
          selects.append(decodedStrings[27]);
        }
        declares.append('v').append(nameMap.get(columns[i])).append(decodedStrings[26]);
        selects.append(columns[i]).append(decodedStrings[26]);
      }
      // Each statement ends with the alias passed in, which for the first call from
      // generateSyncSql is a complete select suffix from appendRowCombinationsKeys.
      declares.append(decodedStrings[25]).append(tableAlias);
      if (script.length() > 0) {
        script.append(decodedStrings[23]);
      }
      script.append(decodedStrings[24]);
      script.append(declares).append(decodedStrings[22]).append(selects).append(';');
      declares.setLength(0);
      selects.setLength(0);
      // Rotate the column order for the next combination.
      for (int i = 1; i <= columns.length; i++) {
        // The loop rotates right by one: [a,b,c] becomes [c,a,b], then [b,c,a]. formerColumnName
        // carries the displaced value, and the last step puts it into slot 0.
        if (i >= columns.length) {
          columns[0] = formerColumnName;
          continue;
        }
        String previous = formerColumnName;
        formerColumnName = columns[i];
        if (previous != null) {
          columns[i] = previous;
        }
        else {
          columns[i] = columns[i - 1];
        }
      }
      // With every column bound or none bound, all rotations would give the same statement, so one
      // is enough.
      if (boundElements.size() == 0) {
        return;
      }
      if (boundElements.size() == columns.length) {
        return;
      }
    }
  }

  /**
   * Calls the five-argument form with 0, 1, …, n bound columns. For three keys this emits 1 + 3 +
   * 3 + 1 = 8 statements, covering every non-empty subset of bound keys plus the empty one.
   */
  private static void appendCombinations(String [] sortedColumnList, StringBuffer script, String alias, HashMap nameMap) {
    Vector boundElements = new Vector();
    // n + 1 passes so that both the all-unbound and the all-bound case are included.
    int passes = sortedColumnList.length + 1;
    for (int i = 0; i < passes; i++) {
      appendCombinations(sortedColumnList, boundElements, script, alias, nameMap);
      boundElements.add(Boolean.TRUE);
    }
  }

  /**
   * Shows a non-modal progress dialog and starts a ProgressUpdater thread on the given objects.
   * The method returns immediately.
   */
  public static void showProgress(Dialog dialog, final Vector dos) {

    final ProgressDialog pb = new ProgressDialog(dialog, StudioApplication.getTitle(), false);
    pb.setText(decodedStrings[49]);
    pb.setModal(false);
    pb.setVisible(true);

    Thread progressThread = new Thread(new ProgressUpdater(dos, pb));
    progressThread.start();
  }

  /**
   * Returns the candidate objects that a query does not list back. Only objects with at least 100
   * rows that are not yet marked SKIP_KEY are candidates, so 99 rows are skipped. Query failures
   * are swallowed, leaving every candidate in the result. Afterwards every given object is marked
   * SKIP_KEY, so a repeat call returns nothing.
   */
  private DatabaseObject [] findChangedObjects(Vector entities, DatabaseAccessor connection) {
    if (entities.size() == 0) {
      return new DatabaseObject [0];
    }
    StringBuffer sb = new StringBuffer();
    HashMap map = new HashMap();
    for (int i = 0; i < entities.size(); i++) {
      DatabaseObject dob = (DatabaseObject) entities.elementAt(i);
      Integer rows = (Integer) dob.getProperty(DatabaseDiffer.ROW_COUNT_KEY);
      if (rows == null) {
        rows = new Integer(0);
      }
      if (rows.intValue() < 100) {
        continue;
      }
      Boolean skipped = (Boolean) dob.getProperty(SKIP_KEY);
      if (skipped == null) {
        skipped = Boolean.FALSE;
      }
      if (skipped.booleanValue()) {
        continue;
      }
      // Names are quoted and comma separated for use inside the query.
      if (sb.length() > 1) {
        sb.append(',');
      }
      sb.append('\'').append(dob.getName()).append('\'');
      map.put(objectKey(dob), dob);
    }

    if (sb.length() <= 0) {
      return (DatabaseObject []) map.values().toArray(new DatabaseObject [0]);
    }

    // The quoted names sit between two fixed fragments.
    String sql = decodedStrings[19] + sb + decodedStrings[20];
    try {
      ResultSet rs = connection.executeResults(sql);
      while (rs.next()) {
        rs.getDate(1);
        // Each returned row names a table by owner and name in columns 2 and 3. Its key is rebuilt
        // and removed from the candidates, so only the unreturned objects remain.
        DatabaseObject dob = connection.synthesizeObject(1, rs.getString(2).trim(), rs.getString(3).trim(), connection.getDatabase());
        map.remove(objectKey(dob));
      }
      rs.close();
    }
    catch (Exception ex) {
    }

    // All objects, including those below the row threshold, are marked, so they are never queried
    // again by this instance.
    for (int count = 0; count < entities.size(); count++) {
      ((DatabaseObject) entities.elementAt(count)).putProperty(SKIP_KEY, Boolean.TRUE);
    }

    return (DatabaseObject []) map.values().toArray(new DatabaseObject [0]);
  }

  /**
   * Looks the accessor's user up in the given database through a system-level accessor. It throws
   * an SQLException when the last row's trimmed value equals the fixed comparison value. No rows
   * leaves sessionName null, which never matches.
   */
  public static void verifySchemaExists(String dbName, DatabaseAccessor accessor) throws SQLException {
    DatabaseAccessor dd = accessor.getSession().createAccessor(decodedStrings[0]);
    String sessionName = null;

    ResultSet rs = dd.executeResults(decodedStrings[8] + dbName + decodedStrings[4] + dd.getUserName() + "");
    while (rs.next()) {
      sessionName = rs.getString(1);
      if (sessionName == null) {
        sessionName = "";
      }
      sessionName = sessionName.trim();
    }
    rs.close();
    String currentName = "";

    if (currentName.equalsIgnoreCase(sessionName)) {
      throw new SQLException(decodedStrings[1]);
    }
  }

  /**
   * Shrinks the declared sizes of the widest columns when the summed
   * row width exceeds 16000; returns the adjusted name/size pairs.
   */
  private String buildColumnList(TEColumn[] columns) {
    // Width budget: columns whose declared name starts with one of three prefixes add their
    // length, and every other column adds 10.
    int limitNoPrefixVarchar = 16000;
    int totalSize = 0;
    String columnList = "";
    ArrayList list = new ArrayList();

    for (int i = 0; i < columns.length; i++) {
      String declaredName = columns[i].getColumnType().getDeclaredName();
      if (declaredName == null) {
        declaredName = columns[i].getColumnType().getGenericTypeName();
      }
      int length = columns[i].getColumnType().getLength();
      if (declaredName.toLowerCase().startsWith(decodedStrings[16])
          || declaredName.toLowerCase().startsWith(decodedStrings[154])
          || declaredName.toLowerCase().startsWith(decodedStrings[153])) {
        totalSize = totalSize + length;
      }
      else {
        totalSize += 10;
      }
      // Only columns with the first prefix are candidates for shrinking. They are recorded as name
      // and length pairs.
      if (declaredName.toLowerCase().startsWith(decodedStrings[16])) {
        list.add(columns[i].getName() + "" + String.valueOf(length));
      }
    }

    String [] defs = (String []) list.toArray(new String [list.size()]);

    ColumnComparator cmp = new ColumnComparator(this);

    // Within the budget, no column is resized and the returned list is empty.
    if (totalSize <= limitNoPrefixVarchar) {
      return columnList;
    }
    Arrays.sort(defs, cmp);

    // Sorted by ColumnComparator, each column is cut by the remaining excess but not below 1024. A
    // column that hits 1024 frees declaredSize - 1024 and the next column takes the rest. Example:
    // total 20000 gives excess 4000. A 3000-wide column drops to 1024 and leaves excess 2024, then
    // an 8000-wide column becomes 5976 and the loop stops.
    int excess = totalSize - limitNoPrefixVarchar;
    for (int count = 0; count < defs.length; count++) {
      String [] pair = defs[count].split("");
      int declaredSize = Integer.parseInt(pair[1]);
      int columnSize = declaredSize - excess;

      // Every resized column is appended to the list as name and new size.
      if (columnSize < 1024) {
        columnSize = 1024;
        columnList = columnList + pair[0] + "" + String.valueOf(columnSize) + "";
        excess -= declaredSize - 1024;
      }
      else {
        columnList = columnList + pair[0] + "" + String.valueOf(columnSize) + "";
        break;
      }
    }
    return columnList;
  }

  /**
   * Arrays of length 0 or 2 or more are returned unchanged. A single character is XORed with 67.
   */
  private static char [] decodeChars(String obfuscated) {
    char [] dec = obfuscated.toCharArray();
    if (dec.length >= 2 || dec.length == 0) {
      return dec;
    }
    dec[0] ^= (char) 67;
    return dec;
  }

  /**
   * XORs each character in place with one of five keys chosen by position modulo 5, then interns
   * the result, so equal values share one String instance.
   */
  private static String decodeString(char [] decoded) {
    int i = 0;
    while (i < decoded.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 97;
          break;
        case 1:
          key = 74;
          break;
        case 2:
          key = 68;
          break;
        case 3:
          key = 70;
          break;
        default:
          key = 67;
          break;
      }
      decoded[i] = (char) (decoded[i] ^ key);
      i++;
    }
    return (new String(decoded)).intern();
  }
}
