/*
 * Builds a dependency graph over database objects (tables, views, procedures, triggers, indexes),
 * and can rebuild an existing graph and merge the differences into it. createContext duplicates
 * the caller's session and records the analysis options in a shared AnalysisState. analyzeObjects
 * then seeds the graph and expands each node in up to two directions. expandObjectDependents
 * parses the node's own create text to find the objects it names. expandDependents finds objects
 * whose text names the node, either through catalog queries or through reverse indexes that the
 * load methods build on first use. Listeners receive progress, and requestStop makes the next
 * checkStop call unwind the run through CancelledError.
 */
package com.alvino.refanalyzer.impl;

import antlr.ANTLRException;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.ParsedStatement;
import com.alvino.ifxstudio.api.reference.ReferenceAnalyzer;
import com.alvino.ifxstudio.api.reference.ReferenceAnalyzerException;
import com.alvino.ifxstudio.api.reference.ReferenceAnalyzerListener;
import com.alvino.ifxstudio.api.reference.ReferenceGraph;
import com.alvino.ifxstudio.api.reference.ReferenceGraphDelta;
import com.alvino.ifxstudio.api.reference.ReferenceLink;
import com.alvino.ifxstudio.api.reference.ReferenceObject;
import com.alvino.ifxstudio.api.tableeditor.TEConstraint;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.informix.InformixObjectFactory;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.refanalyzer.ReferenceSqlUtil;
import com.alvino.sqlparse.ParseNode;
import com.alvino.sqlparse.SqlNode2;
import com.alvino.sqlparse.SqlParser2;
import com.cyvevel.xml.AxmlDocument;
import com.cyvevel.xml.AxmlNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Not thread-safe as a whole: one instance keeps the state of its most recent run in fields, and
 * the lazily filled caches persist across runs.
 */
public final class ReferenceAnalyzerImpl implements ReferenceAnalyzer {
   /**
    * Non-null while a run is in progress; isAnalyzing reports this, and buildGraph and
    * rebuildGraph clear it in their finally blocks.
    */
   private Thread analysisThread;
   /**
    * Set by requestStop and reset at the start of buildGraph and rebuildGraph; checkStop turns it
    * into a CancelledError carrying stopFlag.
    */
   private boolean stopRequested;
   private boolean stopFlag;
   protected Vector listeners;
   /**
    * The AnalysisState of the latest createContext (or readGraph) call; the load methods,
    * getCreateScript, getObjectSyntax and requestStop read it instead of taking a parameter.
    */
   protected AnalysisState context;
   /**
    * Keyed by AnalysisState.metaDataKey, with ObjectEntry values holding parsed text; filled by
    * loadTables and consulted by addDependency for PROCEDURE children.
    */
   private HashMap tableMap;
   /**
    * Filled by loadRoutines with ObjectEntry values wrapping RoutineReference objects;
    * findObjectsByType scans it.
    */
   private HashMap indexMap;
   /**
    * Filled by loadSynonyms; addDependency consults it for VIEW children so their text is not
    * fetched and parsed again.
    */
   private HashMap constraintMap;
   /**
    * Maps an object name to every loaded object of that name; filled in bulk by loadTables or one
    * name at a time by resolveObjectFromCache.
    */
   private HashMap triggerMap;
   /**
    * True once loadTables has filled triggerMap completely, so resolveObjectFromCache treats a
    * missing name as absent instead of querying for it.
    */
   private boolean objectsLoaded;
   /**
    * Reverse index from parsed leaves to the objects containing them; null until
    * addColumnDependencies first needs it and triggers loadTables.
    */
   private ReferenceIndex columnCache;
   private ReferenceIndex indexCache;
   private ReferenceIndex constraintCache;
   /**
    * These marks match the literal flag characters written into the flag arrays of diffGraphs.
    */
   private static final char MARK_UPDATE = 'u';
   private static final char MARK_DELETE = 'd';
   private static final char MARK_INSERT = 'i';
   /**
    * Progress units added per analyzed node; createContext reserves (objects + 10) * 10 units, so
    * each seed object accounts for one step.
    */
   private static final int PROGRESS_STEP = 10;
   /**
    * Passed unchanged to getCreateSQL by both getCreateScript and resolveParse, so both produce
    * identical table text, which diffGraphs relies on when it compares texts.
    */
   public static final int CREATE_SQL_FLAGS = 65584;

   /**
    * Package-private, so instances are created only inside this package.
    */
   ReferenceAnalyzerImpl() {
   }

   /**
    * Creates the listener list on first use; adding the same listener twice stores it twice, and
    * it is then notified twice.
    */
   public synchronized void addListener(ReferenceAnalyzerListener el) {
      if (this.listeners == null) {
         this.listeners = new Vector();
      }

      this.listeners.add(el);
   }

   /**
    * Vector.remove drops only the first occurrence of a listener that was added more than once.
    */
   public synchronized void removeListener(ReferenceAnalyzerListener el) {
      if (this.listeners != null) {
         this.listeners.remove(el);
      }

   }

   /**
    * Synchronized with addListener and removeListener so the list is not changed mid-loop; after
    * notifying every listener it records current in context.processed, which is the base that
    * reportProgress adds to.
    */
   protected synchronized void fireProgress(AnalysisState context, int current, int size) {
      if (this.listeners != null) {
         int i = 0;
         int n = this.listeners.size();

         while(i < n) {
            ((ReferenceAnalyzerListener)this.listeners.get(i)).referenceSearchProgress(this, context.graph, current, size);
            ++i;
         }
      }

      context.processed = current;
   }

   /**
    * Moves progress to an absolute position measured against context.maxValue, then optionally
    * sends a status line.
    */
   protected void reportStep(AnalysisState context, int current, String msg) {
      this.fireProgress(context, current, context.maxValue);
      if (msg != null) {
         this.reportText(context, msg);
      }

   }

   /**
    * Relative step: with processed at 30 and count 10, listeners see 40 out of maxValue.
    */
   protected void reportProgress(AnalysisState context, int count) {
      this.fireProgress(context, context.processed + count, context.maxValue);
   }

   /**
    * Sends a status line to every listener without changing context.processed.
    */
   void reportText(AnalysisState context, String msg) {
      if (this.listeners != null) {
         int i = 0;
         int n = this.listeners.size();

         while(i < n) {
            ((ReferenceAnalyzerListener)this.listeners.get(i)).referenceSearchProgressText(this, context.graph, msg);
            ++i;
         }
      }

   }

   /**
    * Precondition: objects must hold at least one element, because its first element supplies the
    * accessor. The analysis runs on a duplicated session, so catalog queries do not share the
    * caller's connection. The caller's accessor is still kept as workAccessor and is attached to
    * objects created later.
    */
   AnalysisState createContext(DatabaseObject[] objects, int maxLevel, int levelDepth, long flags) throws ReferenceAnalyzerException {
      DatabaseAccessor dbAccessor = objects[0].getAccessor();
      AnalysisState context = new AnalysisState();

      DatabaseSession session;
      DatabaseAccessor sessionAccessor;
      try {
         // Only a LazyDatabaseAccessor can be connected here; any other accessor that is
         // disconnected goes on to the duplicate call unchanged.
         if (!dbAccessor.getSession().isConnected() && dbAccessor instanceof LazyDatabaseAccessor) {
            LazyDatabaseAccessor lazy = (LazyDatabaseAccessor)dbAccessor;

            try {
               lazy.connect();
            } catch (Exception e) {
               throw new ReferenceAnalyzerException(e.getMessage());
            }
         }

         this.reportText(context, decodeString(""));
         session = ConnectionManager.duplicateSession(dbAccessor.getSession());
         sessionAccessor = session.createAccessor(dbAccessor.getDatabase());

         try {
            // A failure to set the isolation level is ignored, and the analysis proceeds with the
            // session's default level.
            session.setTransactionIsolation(1);
         } catch (Exception e) {
            ;
         }
      } catch (SQLException e) {
         e.printStackTrace();
         throw new ReferenceAnalyzerException(e);
      }

      // context.accessor, which is set up from the duplicated session, serves all catalog queries;
      // workAccessor is what new DatabaseObject instances are bound to.
      context.initialize(sessionAccessor);
      context.workAccessor = dbAccessor;
      context.graph = new ReferenceGraphImpl();
      context.session = session;
      context.graph.depth = levelDepth;
      context.graph.options = flags;
      context.graph.maxLevel = maxLevel;
      context.totalCount = objects.length;
      // Must run after totalCount is set; the procedure, trigger and view ratios it produces are
      // compared against 1000 later to choose between the cached-index path and per-object
      // queries.
      context.computeRatios();
      // objectCount carries maxLevel, which analyzeNode reads as the direction: 1 for referenced
      // objects only, 2 for referencing objects only, anything else for both.
      context.objectCount = maxLevel;
      // edgeCount carries levelDepth, which serves as the recursion limit in expandDependents and
      // expandObjectDependents.
      context.edgeCount = levelDepth;
      context.flags = flags;
      // Example: 5 seed objects give (5 + 10) * 10 = 150 progress units; analyzeObjects reserves
      // the last 30 for its finishing steps.
      context.maxValue = (objects.length + 10) * 10;
      // Published in the field so that requestStop, issued from another thread, can mark this run
      // aborted.
      this.context = context;
      return context;
   }

   /**
    * A stop requested during analysis ends in one of two ways: an exception when
    * CancelledError.getCancelled is true, or the partially built graph otherwise. The duplicated
    * connection is released in every case.
    */
   public ReferenceGraph buildGraph(DatabaseObject[] objects, int maxLevel, int levelDepth, long flags) throws ReferenceAnalyzerException {
      this.stopRequested = false;
      this.stopFlag = false;
      AnalysisState context = this.createContext(objects, maxLevel, levelDepth, flags);

      try {
         this.analyzeObjects(context, objects);
      } catch (CancelledError je) {
         if (je.getCancelled()) {
            throw new ReferenceAnalyzerException(decodeString(""));
         }
      } finally {
         this.analysisThread = null;
         context.disconnect();
      }

      return context.graph;
   }

   /**
    * A null objects argument, a zero maxLevel or zero flags fall back to the values stored in
    * originalGraph; levelDepth has no fallback. The new graph is built from scratch and then
    * merged into originalGraph by diffGraphs.
    */
   public ReferenceGraphDelta rebuildGraph(ReferenceGraph originalGraph, DatabaseObject[] objects, int maxLevel, int levelDepth, long flags) throws ReferenceAnalyzerException {
      ReferenceGraphDeltaImpl delta = new ReferenceGraphDeltaImpl();
      this.stopRequested = false;
      this.stopFlag = false;
      ReferenceGraphImpl graph = (ReferenceGraphImpl)originalGraph;
      if (objects == null) {
         objects = graph.getOriginalDatabaseObjects();
      }

      if (maxLevel == 0) {
         maxLevel = graph.maxLevel;
      }

      if (flags == 0L) {
         flags = graph.options;
      }

      AnalysisState context = this.createContext(objects, maxLevel, levelDepth, flags);
      // Must follow createContext because filterObjects queries through this.context.accessor; it
      // also sorts the array it is given in place.
      objects = this.filterObjects(objects);
      // Extra 50 units leave room for the merge step after analysis.
      context.maxValue += 50;
      this.context = context;

      try {
         this.analysisThread = Thread.currentThread();
         // Resets context.processed to 0 before any step is reported.
         this.fireProgress(context, 0, 0);
         this.analyzeObjects(context, objects);
         return this.diffGraphs(graph, context.graph);
      } catch (CancelledError je) {
         if (je.getCancelled()) {
            throw new ReferenceAnalyzerException(decodeString(""));
         }

         // A stop with getCancelled false returns an empty delta instead of throwing.
         return delta;
      } finally {
         this.analysisThread = null;
      }
   }

   // objects must be sorted by type, then by id
   private static int binarySearchObject(int type, int objectId, DatabaseObject[] objects) {
      int low = 0;
      int high = objects.length - 1;

      while(low <= high) {
         // Addition binds tighter than the shift, so this is (low + high) >> 1.
         int mid = low + high >> 1;
         DatabaseObject midVal = objects[mid];
         // Type is the primary key and id breaks ties, matching the required sort order.
         int cmp = midVal.getType() - type;
         if (cmp == 0) {
            cmp = midVal.getID() - objectId;
         }

         if (cmp < 0) {
            low = mid + 1;
         } else if (cmp > 0) {
            high = mid - 1;
         } else {
            return mid;
         }
      }

      // Not found returns -(insertion point + 1), which is always negative; an id that would sit
      // at slot 2 gives -3.
      return -(low + 1);
   }

   // Keeps the objects that still exist; objects not found by id are looked up again by name.
   private DatabaseObject[] filterObjects(DatabaseObject[] objects) {
      // The sort establishes the order binarySearchObject depends on, and objectCounts below stays
      // index-aligned with this sorted array.
      Arrays.sort(objects, new ObjectOrderComparator());
      // How many catalog rows confirmed each object still exists, indexed like the sorted array.
      int[] objectCounts = new int[objects.length];
      StringBuffer tableIds = new StringBuffer();
      StringBuffer procedureIds = new StringBuffer();
      StringBuffer triggerIds = new StringBuffer();
      int tableCount = 0;
      int procedureCount = 0;
      int triggerCount = 0;
      int firstTable = -1;
      int firstProcedure = -1;
      int firstTrigger = -1;
      int tableHits = 0;
      int procedureHits = 0;
      int triggerHits = 0;
      int cnt = 0;

      for(int len = objects.length; cnt < len; ++cnt) {
         DatabaseObject object = objects[cnt];
         StringBuffer target;
         // Tables and views share one id list and one catalog query; every other type is skipped
         // here and is never counted as missing.
         switch(object.getType()) {
         case DatabaseObject.TABLE:
         case DatabaseObject.VIEW:
            target = tableIds;
            ++tableCount;
            if (firstTable == -1) {
               firstTable = cnt;
            }
            break;
         case DatabaseObject.PROCEDURE:
            target = procedureIds;
            ++procedureCount;
            if (firstProcedure == -1) {
               firstProcedure = cnt;
            }
            break;
         case DatabaseObject.TRIGGER:
            target = triggerIds;
            ++triggerCount;
            if (firstTrigger == -1) {
               firstTrigger = cnt;
            }
            break;
         default:
            continue;
         }

         // A separator goes before every id except the first, giving a list suitable for the query
         // built below.
         if (target.length() > 0) {
            target.append("");
         }

         target.append(object.getID());
      }

      ResultSet result = null;

      try {
         if (tableIds.length() > 0) {
            // Each returned row's first column is an id that still exists in the catalog.
            result = this.context.accessor.executeResults(decodeString("") + tableIds + "");

            while(result.next()) {
               int id = result.getInt(1);
               // The id is looked up as TABLE first and then as VIEW, because both types share
               // this query.
               int idx = binarySearchObject(DatabaseObject.TABLE, id, objects);
               if (idx == -1) {
                  idx = binarySearchObject(DatabaseObject.VIEW, id, objects);
               }

               if (idx >= 0) {
                  ++objectCounts[idx];
                  ++tableHits;
               }
            }

            result.close();
            result = null;
         }

         if (procedureIds.length() > 0) {
            result = this.context.accessor.executeResults(decodeString("") + procedureIds + "");

            while(result.next()) {
               int idx = binarySearchObject(DatabaseObject.PROCEDURE, result.getInt(1), objects);
               if (idx >= 0) {
                  ++objectCounts[idx];
                  ++procedureHits;
               }
            }

            result.close();
            result = null;
         }

         if (triggerIds.length() > 0) {
            result = this.context.accessor.executeResults(decodeString("") + triggerIds + "");

            while(result.next()) {
               int idx = binarySearchObject(DatabaseObject.TRIGGER, result.getInt(1), objects);
               if (idx >= 0) {
                  ++objectCounts[idx];
                  ++triggerHits;
               }
            }

            result.close();
            result = null;
         }
      } catch (SQLException e) {
         e.printStackTrace();
         if (result != null) {
            try {
               result.close();
            } catch (Exception ex) {
               ;
            }
         }
      }

      // Fast path: every table, procedure and trigger was confirmed, so the sorted array is
      // returned as is, including any objects of other types.
      if (tableHits >= tableCount && procedureHits >= procedureCount && triggerHits >= triggerCount) {
         return objects;
      }

      Vector v = new Vector();
      cnt = 0;

      for(int len = objects.length; cnt < len; ++cnt) {
         DatabaseObject objectx = objects[cnt];
         if (objectCounts[cnt] > 0) {
            v.add(objectx);
            continue;
         }

         // Looks up the current id by owner and name; 0 or -1 means the object is gone, and it is
         // dropped from the result. Example: a table whose old id is 100 and that was recreated as
         // 120 is missing from the id query, getObjectId returns 120, and a fresh object with id
         // 120 is kept.
         int newId = this.context.accessor.getObjectId(objectx);
         if (newId != 0 && newId != -1) {
            DatabaseObject dbObject;
            // A new DatabaseObject is built with the fresh id, because the stale one still carries
            // the old id; objects of other types are dropped on this path.
            switch(objectx.getType()) {
            case DatabaseObject.TABLE:
               dbObject = new InformixDatabaseObject(objectx.getAccessor(), objectx.getOwner(), objectx.getName(), newId);
               break;
            case DatabaseObject.PROCEDURE:
               dbObject = InformixObjectFactory.createObject(2, objectx.getAccessor(), objectx.getOwner(), objectx.getName(), newId, null);
               break;
            case DatabaseObject.TRIGGER:
               dbObject = InformixObjectFactory.createObject(3, objectx.getAccessor(), objectx.getOwner(), objectx.getName(), newId, null);
               break;
            case DatabaseObject.VIEW:
               dbObject = InformixObjectFactory.createObject(4, objectx.getAccessor(), objectx.getOwner(), objectx.getName(), newId, null);
               break;
            default:
               continue;
            }

            v.add(dbObject);
         }
      }

      return (DatabaseObject[])v.toArray(new DatabaseObject[v.size()]);
   }

   private void analyzeObjects(AnalysisState context, DatabaseObject[] objects) {
      long t0 = System.currentTimeMillis();
      // Recorded so isAnalyzing reports true while this runs; its callers clear it afterwards.
      this.analysisThread = Thread.currentThread();
      this.reportStep(context, 0, decodeString("") + objects.length + "");
      int i = 0;

      // Seeds are flagged original at level 0; expandObjectDependents later uses isOriginal to
      // limit which top-level links are kept.
      for(int count = objects.length; i < count; ++i) {
         this.checkStop();
         ReferenceObjectWrapper entry = new ReferenceObjectWrapper(objects[i], 0);
         entry.original = true;
         context.graph.addOrUpdateNode(entry, 0);
      }

      this.reportText(context, decodeString(""));

      try {
         System.currentTimeMillis();
         // Exceptions from this bulk step are printed, and per-node analysis continues anyway.
         context.analyze(context.graph.objects);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // A snapshot: nodes added while analyzing are not iterated here; they are reached instead
      // through the recursion inside analyzeNode.
      ReferenceObject[] all = context.graph.getAllObjects();
      i = 0;

      for(int len = all.length; i < len; ++i) {
         this.checkStop();
         long t = System.currentTimeMillis();
         ReferenceObjectWrapper obj = (ReferenceObjectWrapper)all[i];
         this.reportText(context, decodeString("") + obj.getObject().getTypeDescription() + " " + obj.getName());
         this.analyzeNode(obj, context);
         long dt = System.currentTimeMillis() - t;
         this.reportProgress(context, PROGRESS_STEP);
      }

      // Unless split references are requested, the graph merges its grouped links into single
      // links.
      if (!context.hasFlag(OPT_SPLIT_MULTI_REFERENCES)) {
         context.graph.collapseLinkGroups();
      }

      // Math.max keeps progress from moving backwards; with maxValue 150 and 100 units done,
      // progress jumps to 120.
      this.reportStep(context, Math.max(context.processed, context.maxValue - 30), decodeString(""));
      Vector v = context.graph.objects;
      i = 0;

      // Iterates the live node list rather than the snapshot, so nodes added during expansion also
      // receive their create text.
      for(int len = v.size(); i < len; ++i) {
         ReferenceObjectWrapper obj = (ReferenceObjectWrapper)v.get(i);
         if (obj.cachedSyntax == null) {
            this.reportText(context, decodeString("") + obj.getObject().getTypeDescription() + " " + obj.getName());
            obj.cachedSyntax = this.getCreateScript(obj.getObject());
         }
      }

      this.reportStep(context, Math.max(context.processed, context.maxValue - 20), decodeString(""));
      long dt = System.currentTimeMillis() - t0;
      // The duplicated session is handed back here; buildGraph additionally disconnects the
      // context in its finally block.
      ConnectionManager.recycleSession(context.session);
   }

   private void analyzeNode(ReferenceObjectWrapper obj, AnalysisState context) {
      boolean doChildren;
      boolean doParents;
      // objectCount holds the maxLevel argument. expandObjectDependents follows what the node's
      // own text names, and expandDependents finds what names the node.
      switch(context.objectCount) {
      case 1:
         doChildren = true;
         doParents = false;
         break;
      case 2:
         doChildren = false;
         doParents = true;
         break;
      default:
         doChildren = true;
         doParents = true;
      }

      if (doChildren) {
         this.expandObjectDependents(obj, context, 0);
      }

      if (doParents) {
         this.expandDependents(obj, context, 0);
      }

   }

   /**
    * Fetches the create text at most once per wrapper; later calls return the cached string.
    */
   private String getSyntaxText(ReferenceObjectWrapper obj) throws SQLException {
      if (obj.cachedSyntax == null) {
         obj.cachedSyntax = this.getCreateScript(obj.getObject());
      }

      return obj.cachedSyntax;
   }

   // Merges the newly built graph into the old one and reports the differences.
   private ReferenceGraphDeltaImpl diffGraphs(ReferenceGraphImpl oldGraph, ReferenceGraphImpl newGraph) {
      ReferenceGraphDeltaImpl delta = new ReferenceGraphDeltaImpl();
      Vector newObjects = new Vector();
      Vector updatedObjects = new Vector();
      Vector deletedObjects = new Vector();
      Vector newLinks = new Vector();
      Vector updatedLinks = new Vector();
      Vector deletedLinks = new Vector();
      // Objects pair up by hash-code order. Link ends are compared by LinkEndpointComparator, and
      // links with equal ends are checked for any other change by LinkComparator.
      Comparator objectComparator = new HashCodeComparator();
      Comparator endpointComparator = new LinkEndpointComparator(this);
      Comparator linkComparator = new LinkComparator(this);
      ReferenceObject[] oldObjects = oldGraph.getAllObjects();
      ReferenceObject[] newObjectList = newGraph.getAllObjects();
      int oldCount = oldObjects.length;
      int newCount = newObjectList.length;
      // For each old object marked updated, the index of its counterpart in the sorted new array.
      int[] matchedIndex = new int[oldCount];
      char[] oldFlags = new char[oldCount];
      char[] newFlags = new char[newCount];
      // Both arrays must use the same order for the merge walk below, which advances whichever
      // side sorts lower.
      Arrays.sort(oldObjects, objectComparator);
      Arrays.sort(newObjectList, objectComparator);
      int index1 = 0;
      int index2 = 0;
      int n = Math.max(oldCount, newCount);

      // Merge walk: once one list is exhausted its slot is null, and the comparator is then called
      // with null; the null checks below decide the outcome. Example: old [A,B], new [A,C] with
      // A<B<C gives A matched, B marked deleted and C marked inserted.
      while(index1 < n && index2 < n) {
         ReferenceObjectWrapper objectInOldGraph = null;
         if (index1 < oldCount) {
            objectInOldGraph = (ReferenceObjectWrapper)oldObjects[index1];
         }

         ReferenceObjectWrapper objectInNewGraph = null;
         if (index2 < newCount) {
            objectInNewGraph = (ReferenceObjectWrapper)newObjectList[index2];
         }

         int compareResult = objectComparator.compare(objectInOldGraph, objectInNewGraph);
         // Matching objects count as updated when their trimmed create texts differ, or when the
         // texts match but their table metadata properties differ.
         if (compareResult == 0) {
            try {
               String oldSyntax = objectInOldGraph.getCachedSyntax();
               if (oldSyntax == null) {
                  oldSyntax = this.getSyntaxText(objectInOldGraph);
               }

               String newSyntax = this.getSyntaxText(objectInNewGraph);
               // Trimming keeps leading or trailing whitespace from registering as a change.
               oldSyntax = oldSyntax != null ? oldSyntax.trim() : "";
               newSyntax = newSyntax != null ? newSyntax.trim() : "";
               int compare2 = oldSyntax.compareTo(newSyntax);
               if (compare2 == 0) {
                  TETableMetaData meta1 = (TETableMetaData)objectInOldGraph.getObject().getProperty(decodeString(""));
                  TETableMetaData meta2 = (TETableMetaData)objectInNewGraph.getObject().getProperty(decodeString(""));
                  if (meta1 != null && meta2 != null) {
                     compare2 = ValueXmlCodec.compareTableMetaData(meta1, meta2);
                  }
               }

               // The old wrapper stays in the graph, so its links stay valid, but it takes the new
               // text and the new DatabaseObject. The replaced object is stored as a property on
               // both the wrapper and the new object, and only the first time, so after several
               // rebuilds it still holds the earliest one.
               if (compare2 != 0) {
                  oldFlags[index1] = 'u';
                  updatedObjects.add(objectInOldGraph);
                  matchedIndex[index1] = index2;
                  objectInOldGraph.cachedSyntax = newSyntax;
                  DatabaseObject oldobj = objectInOldGraph.getObject();
                  DatabaseObject newobj = objectInNewGraph.getObject();
                  objectInOldGraph.setObject(newobj);
                  if (objectInOldGraph.getProperty(decodeString("")) == null) {
                     objectInOldGraph.setProperty(decodeString(""), oldobj);
                     newobj.putProperty(decodeString(""), oldobj);
                  }
               }
            } catch (SQLException e) {
               ;
            }

            // Both sides advance after a match; the check further down then ends this round.
            ++index1;
            ++index2;
         }

         // The old object sorts lower, or the new list is exhausted, so the old object has no
         // counterpart and is marked deleted.
         if (compareResult < 0 || objectInNewGraph == null) {
            if (objectInOldGraph != null) {
               oldFlags[index1] = 'd';
               deletedObjects.add(objectInOldGraph);
            }

            ++index1;
         }

         // Reached after a match or a deletion while the old side was present; nothing remains to
         // do in this round.
         if (compareResult <= 0 && objectInOldGraph != null) {
            continue;
         }

         // Only the new side holds this object, so it is marked for insertion and tagged with a
         // property holding its own DatabaseObject.
         if (objectInNewGraph != null) {
            newFlags[index2] = 'i';
            newObjects.add(objectInNewGraph);
            objectInNewGraph.setProperty(decodeString(""), objectInNewGraph.getObject());
         }

         ++index2;
      }

      // Links go through the same merge walk; a changed link is only flagged here and its
      // replacement is built later, once the object changes are applied.
      ReferenceLink[] oldLinks = oldGraph.getLinks();
      ReferenceLink[] newlinkslist = newGraph.getLinks();
      int oldLinksCount = oldLinks.length;
      int newLinksCount = newlinkslist.length;
      char[] oldLinkFlags = new char[oldLinksCount];
      char[] newLinkFlags = new char[newLinksCount];
      int[] matchedLinks = new int[oldLinksCount];
      Arrays.sort(oldLinks, endpointComparator);
      Arrays.sort(newlinkslist, endpointComparator);
      int _index1 = 0;
      int _index2 = 0;
      int _n = Math.max(oldLinksCount, newLinksCount);

      while(_index1 < _n && _index2 < _n) {
         ReferenceLinkBase linkInOldGraph = null;
         if (_index1 < oldLinksCount) {
            linkInOldGraph = (ReferenceLinkBase)oldLinks[_index1];
         }

         ReferenceLinkBase linkInNewGraph = null;
         if (_index2 < newLinksCount) {
            linkInNewGraph = (ReferenceLinkBase)newlinkslist[_index2];
         }

         int compareResult = endpointComparator.compare(linkInOldGraph, linkInNewGraph);
         if (compareResult == 0) {
            int compare2 = linkComparator.compare(linkInOldGraph, linkInNewGraph);
            if (compare2 != 0) {
               oldLinkFlags[_index1] = 'u';
               matchedLinks[_index1] = _index2;
            }

            ++_index1;
            ++_index2;
         }

         if (compareResult < 0 || linkInNewGraph == null) {
            if (linkInOldGraph != null) {
               oldLinkFlags[_index1] = 'd';
               deletedLinks.add(linkInOldGraph);
            }

            ++_index1;
         }

         if (compareResult <= 0 && linkInOldGraph != null) {
            continue;
         }

         if (linkInNewGraph != null) {
            newLinkFlags[_index2] = 'i';
         }

         ++_index2;
      }

      // Updated wrappers get the matched new DatabaseObject; deleted ones are removed by index,
      // walking from the end of the flag array.
      for(int i = oldFlags.length - 1; i >= 0; --i) {
         char flag = oldFlags[i];
         if (flag == 'u') {
            ((ReferenceObjectWrapper)oldObjects[i]).setObject(newObjectList[matchedIndex[i]].getObject());
         } else if (flag == 'd') {
            oldGraph.removeObjectAt(i);
         }
      }

      // Inserted wrappers are appended to the old graph's node list as they are.
      for(int i = 0; i < newFlags.length; ++i) {
         if (newFlags[i] == 'i') {
            oldGraph.objects.add(newObjectList[i]);
         }
      }

      // A changed link is replaced by a copy of the new link, re-pointed at the old graph's
      // wrappers so it refers to nodes that stay in the graph. It is reported as updated only when
      // the old link is still present.
      for(int i = oldLinkFlags.length - 1; i >= 0; --i) {
         char flag = oldLinkFlags[i];
         if (flag == 'u') {
            ReferenceLinkBase oldlink = (ReferenceLinkBase)oldLinks[i];
            ReferenceLinkBase newlink = ((ReferenceLinkBase)newlinkslist[matchedLinks[i]]).copy();
            newlink.source = oldlink.source;
            newlink.target = oldlink.target;
            int linkIndex = oldGraph.links.indexOf(oldlink);
            if (linkIndex >= 0) {
               oldGraph.links.set(linkIndex, newlink);
               updatedLinks.add(newlink);
            }
         } else if (flag == 'd') {
            oldGraph.removeLink((ReferenceLinkBase)oldLinks[i]);
         }
      }

      // A new link is copied with both ends resolved in the merged old graph; when either end
      // cannot be found, the link is neither added nor reported.
      for(int i = 0; i < newLinkFlags.length; ++i) {
         if (newLinkFlags[i] == 'i') {
            ReferenceLinkBase newlink = (ReferenceLinkBase)newlinkslist[i];
            ReferenceObjectWrapper newnodeSrc = (ReferenceObjectWrapper)oldGraph.findObject(newlink.source);
            ReferenceObjectWrapper newnodeTrg = (ReferenceObjectWrapper)oldGraph.findObject(newlink.target);
            if (newnodeSrc != null && newnodeTrg != null) {
               ReferenceLinkBase copy = newlink.copy();
               copy.source = newnodeSrc;
               copy.target = newnodeTrg;
               oldGraph.links.add(copy);
               newLinks.add(copy);
            }
         }
      }

      // With OPT_NO_DELTA the merge has already been applied, and the caller receives null instead
      // of a delta.
      if (this.context.hasFlag(OPT_NO_DELTA)) {
         return null;
      }

      delta.newObjects = (ReferenceObject[])newObjects.toArray(new ReferenceObject[newObjects.size()]);
      delta.updatedObjects = (ReferenceObject[])updatedObjects.toArray(new ReferenceObject[updatedObjects.size()]);
      delta.deletedObjects = (ReferenceObject[])deletedObjects.toArray(new ReferenceObject[deletedObjects.size()]);
      delta.newLinks = (ReferenceLink[])newLinks.toArray(new ReferenceLink[newLinks.size()]);
      delta.updatedLinks = (ReferenceLink[])updatedLinks.toArray(new ReferenceLink[updatedLinks.size()]);
      delta.deletedLinks = (ReferenceLink[])deletedLinks.toArray(new ReferenceLink[deletedLinks.size()]);
      return delta;
   }

   /**
    * Translates a parser type code into a DatabaseObject type code (for example 11 becomes 12);
    * unmapped codes give 0, which matches no object type in compareToObject.
    */
   static int mapObjectType(int idlType) {
      switch(idlType) {
      case 1:
         return 1;
      case 2:
         return 2;
      case 11:
         return 12;
      case 13:
         return 3;
      case 14:
         return 4;
      default:
         return 0;
      }
   }

   /**
    * Uses the same code table as mapObjectType, lowercases the name, and returns null for unmapped
    * parser types; callers skip null results.
    */
   private static DatabaseObject synthesizeFromParse(DatabaseAccessor accessor, SqlNode2 nd) {
      String nameValue = nd.getName().toLowerCase();
      int type = nd.getType();
      byte code;
      switch(type) {
      case 1:
         code = 1;
         break;
      case 2:
         code = 2;
         break;
      case 11:
         code = 12;
         break;
      case 13:
         code = 3;
         break;
      case 14:
         code = 4;
         break;
      default:
         return null;
      }

      return accessor.synthesizeObject(code, nameValue, nd.getSchema(), nd.getCatalog());
   }

   /**
    * Linear scan by id; returns null when the list is null or has no match.
    */
   static TEConstraint findConstraintById(TETableMetaData meta, int constraintId) {
      TEConstraint[] list = meta.getConstraintList();
      if (list != null) {
         int i = 0;

         for(int len = list.length; i < len; ++i) {
            TEConstraint constraint = list[i];
            if (constraint.getId() == constraintId) {
               return list[i];
            }
         }
      }

      return null;
   }

   /**
    * Uses the in-memory constraint records when context.objectIndex exists and falls back to a
    * catalog query otherwise.
    */
   private void expandNode(ReferenceObjectWrapper parent, AnalysisState context, int level) {
      if (context.objectIndex != null) {
         this.addConstraintDependencies(parent, context, level);
         return;
      }

      this.addForeignKeyDependencies(parent, context, level);
   }

   /**
    * Adds every table whose constraint references this table, linking from that table to the
    * parent.
    */
   private void addConstraintDependencies(ReferenceObjectWrapper parentObject, AnalysisState context, int level) {
      DatabaseObject dbObject = parentObject.getObject();
      DatabaseAccessor accessor = this.context.accessor;
      dbObject.getName();
      dbObject.getOwner();
      int tableId = dbObject.getID();

      try {
         // When the parent's metadata cannot be loaded, no constraint links are added for it.
         context.loadMetaData(dbObject);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }

      // Keeps only records whose referenced table is the parent, so each surviving record is a
      // constraint on another table pointing here.
      for(ConstraintRecord rec : (Collection<ConstraintRecord>)context.objectIndex.values()) {
         if (rec.referencedTableId != tableId) {
            continue;
         }

         int fkTableId = rec.tableId;
         // Metadata already loaded during this run is reused; otherwise the referencing table is
         // built from the record and its metadata is loaded.
         TETableMetaData meta2 = (TETableMetaData)context.metaDataById.get(new Integer(fkTableId));
         DatabaseObject fkTable;
         if (meta2 == null) {
            fkTable = new InformixDatabaseObject(context.workAccessor, rec.tableOwner, rec.tableName, rec.tableId);

            try {
               meta2 = context.loadMetaData(fkTable);
            } catch (Exception e) {
               e.printStackTrace();
               // A metadata failure on one referencing table ends the whole method, so later
               // records are not processed.
               return;
            }
         } else {
            fkTable = meta2.getTable();
         }

         TEConstraint constraint = findConstraintById(meta2, rec.constraintId);
         if (constraint == null) {
            continue;
         }

         String subtext = decodeString("") + context.qualifiedName(fkTable) + decodeString("") + constraint.getSQLDescription(0);
         String createSql = this.getCreateScript(fkTable);
         // The referencing table becomes a node one level below the parent, with its create script
         // as text; a null result means no node was added, and the record is skipped.
         ReferenceObjectWrapper nodeParent = context.graph.addNamedNode(fkTable, parentObject.getLevel() + 1, createSql);
         if (nodeParent == null) {
            continue;
         }

         // Link type 5 runs from the referencing table to the parent and carries the constraint's
         // name.
         ReferenceLinkBase link = context.graph.addLink(nodeParent, parentObject, 5);
         link.setLinkName(constraint.getName());
         // Prefers the second whole-word hit: for a table referencing itself, its name appears
         // first in the qualified-name prefix and again in the constraint text.
         link.syntaxContext = findTextRange(subtext, dbObject.getName(), true);
      }

   }

   /**
    * Query-based counterpart of addConstraintDependencies; the parent's lowercased name and owner
    * are embedded in a subquery, which is wrapped by an outer query.
    */
   private void addForeignKeyDependencies(ReferenceObjectWrapper parentObject, AnalysisState context, int level) {
      DatabaseObject dbObject = parentObject.getObject();
      DatabaseAccessor accessor = this.context.accessor;
      String tableName = dbObject.getName();
      String tableOwner = dbObject.getOwner();
      StringBuffer buffer = new StringBuffer();
      buffer.append(decodeString(""));
      buffer.append(tableName.toLowerCase());
      buffer.append("");
      buffer.append(decodeString(""));
      buffer.append(tableOwner.toLowerCase());
      buffer.append("");
      String subquery = buffer.toString();
      buffer.setLength(0);
      buffer.append(decodeString(""));
      buffer.append(subquery);
      buffer.append("");
      buffer.append(decodeString(""));
      String query = buffer.toString();
      ResultSet rs = null;

      try {
         rs = accessor.executeResults(query);

         while(rs.next()) {
            this.checkStop();
            rs.getString(1).trim();
            rs.getString(2).trim();
            // Columns 3 to 6 give the constraint id and the referencing table's id, name and
            // owner.
            int constrId = rs.getInt(3);
            int fktabId = rs.getInt(4);
            String fktabName = rs.getString(5).trim();
            DatabaseObject fktabObj = InformixObjectFactory.createObject(1, accessor, rs.getString(6).trim(), fktabName, fktabId, null);
            TEConstraint constraint = findConstraintById(context.loadMetaData(fktabObj), constrId);
            if (constraint != null) {
               String subtext = decodeString("") + context.qualifiedName(fktabObj) + decodeString("") + constraint.getSQLDescription(0);
               // Unlike addConstraintDependencies, the node's text here is the constraint
               // description rather than the table's create script.
               ReferenceObjectWrapper nodeParent = context.graph.addNamedNode(fktabObj, parentObject.getLevel() + 1, subtext);
               if (nodeParent != null) {
                  ReferenceLinkBase link = context.graph.addLink(nodeParent, parentObject, 5);
                  link.setLinkName(constraint.getName());
                  link.syntaxContext = findTextRange(subtext, tableName, true);
               }
            }
         }
      } catch (SQLException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if (rs != null) {
            try {
               rs.close();
            } catch (Exception e) {
               ;
            }
         }

      }

   }

   /**
    * A low procedure ratio selects the reverse index, built once by loadTables; otherwise a
    * pattern query is run for this object alone.
    */
   private void expandChildren(ReferenceObjectWrapper parent, AnalysisState context, int level) {
      if (context.procedureRatio < 1000.0D) {
         this.addColumnDependencies(parent, context, level);
         return;
      }

      this.addProcedureReferences(parent, context, level);
   }

   // Reads and parses all objects of the tableMap group and indexes their references.
   void loadTables() {
      System.currentTimeMillis();
      ResultSet rs = null;
      Vector tablesVect = new Vector();

      try {
         this.reportText(this.context, decodeString(""));
         this.tableMap = new HashMap();
         this.columnCache = new ReferenceIndex();
         int prevId = -1;
         int id = -1;
         StringBuffer buffer = new StringBuffer();
         Hashtable indexes = new Hashtable();
         // Returns text pieces with the object id in column 1 and the text in column 4; rows of
         // one object must arrive consecutively for the joining below to work.
         String query = decodeString("");
         rs = this.context.accessor.executeResults(query);
         int count = 0;

         // rows of one object share an id; their texts are joined
         boolean hasNext;
         // Example: rows (7,"create "), (7,"view v"), (9,"x"). At id 9, entry 7 is stored as
         // "create view v" and the buffer restarts with "x"; entry 9 is flushed when the rows run
         // out. An empty result stores a single entry with key -1 and empty text.
         do {
            String text = null;
            hasNext = rs.next();
            this.checkStop();
            if (hasNext) {
               id = rs.getInt(1);
               text = rs.getString(4);
               if (prevId == -1) {
                  prevId = id;
               }
            }

            if (id == prevId && text != null) {
               buffer.append(text);
            }

            if (id != prevId || !hasNext) {
               ValueXmlCodec.trimTrailingSpaces(buffer);
               indexes.put(new Integer(prevId), buffer.toString());
               this.reportText(this.context, decodeString("") + count + "");
               buffer.setLength(0);
            }

            if (hasNext && id != prevId) {
               buffer.setLength(0);
               buffer.append(text);
               prevId = id;
            }
         } while(hasNext);

         buffer.setLength(0);
         // Server major version 9 and later use a different object query; the rows carry id, name,
         // owner and subtype.
         if (this.context.serverMajorVersion >= 9) {
            query = decodeString("");
         } else {
            query = decodeString("");
         }

         rs = this.context.accessor.executeResults(query);

         while(rs.next()) {
            int objId = rs.getInt(1);
            String name = rs.getString(2);
            String owner = rs.getString(3).trim();
            String subtype = rs.getString(4);
            // Objects with no text rows get null text.
            String text = (String)indexes.get(new Integer(objId));
            tablesVect.add(new DatabaseObjectWrapper(this.context.workAccessor, owner, name, subtype, objId, text));
         }

         try {
            rs.close();
         } catch (SQLException e) {
            ;
         }

         rs = null;
         Hashtable nameGroupMap = new Hashtable();
         int i = 0;

         for(int iLen = tablesVect.size(); i < iLen; ++i) {
            DatabaseObject dbo = (DatabaseObject)tablesVect.get(i);
            this.reportText(this.context, decodeString("") + dbo.getName() + decodeString("") + (i + 1) + "" + iLen + "");
            // Each object is parsed once. Its leaves go into columnCache against the object, so
            // columnCache.find(x) later returns the objects whose text mentions x.
            ObjectEntry entry = this.resolveParse(this.context, dbo, null);
            this.tableMap.put(AnalysisState.metaDataKey(dbo), entry);
            if (entry.statement != null) {
               SqlNode2[] leafs = entry.statement.findAllLeaves();
               this.columnCache.add(leafs, dbo);
            }

            String name = dbo.getName();
            Vector group = (Vector)nameGroupMap.get(name);
            if (group == null) {
               group = new Vector();
               nameGroupMap.put(name, group);
            }

            group.add(dbo);
         }

         // triggerMap is replaced outright with name to object-array entries, covering every
         // object read by the query above.
         this.triggerMap = new HashMap();
         Iterator it = nameGroupMap.entrySet().iterator();

         while(it.hasNext()) {
            Map.Entry ent = (Map.Entry)it.next();
            String key = (String)ent.getKey();
            Vector group = (Vector)ent.getValue();
            this.triggerMap.put(key, group.toArray(new DatabaseObject[group.size()]));
         }

         this.objectsLoaded = true;
      } catch (SQLException e) {
         e.printStackTrace();
      } finally {
         if (rs != null) {
            try {
               rs.close();
            } catch (SQLException e) {
               ;
            }
         }

      }

   }

   /**
    * Despite its name, this keeps the indexMap objects whose getObjectType equals the argument;
    * expandTriggers passes a table id here. It returns null, never an empty array, when the map is
    * missing or nothing matches.
    */
   private DatabaseObject[] findObjectsByType(int type) {
      if (this.indexMap == null) {
         return null;
      }

      Iterator iterator = this.indexMap.entrySet().iterator();
      Vector list = null;

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         ObjectEntry oe = (ObjectEntry)entry.getValue();
         RoutineReference dbObject = (RoutineReference)oe.object;
         if (dbObject.getObjectType() != type) {
            continue;
         }

         if (list == null) {
            list = new Vector(1);
         }

         list.add(dbObject);
      }

      if (list == null) {
         return null;
      }

      return (DatabaseObject[])list.toArray(new DatabaseObject[list.size()]);
   }

   // Reads and parses all objects of the indexMap group and indexes their references.
   void loadRoutines() {
      ResultSet rs = null;
      Vector triggersVect = new Vector();

      try {
         this.reportText(this.context, decodeString(""));
         this.indexMap = new HashMap();
         this.indexCache = new ReferenceIndex();
         // Rows carry the id in column 1, name 2, owner 3, sequence 4, text 5, key 7 and table id
         // 8.
         String query = decodeString("");
         rs = this.context.accessor.executeResults(query);
         int prevId = -1;
         int id = -1;
         StringBuffer buffer = new StringBuffer();
         String name = null;
         String owner = null;
         int tabId = -1;
         String prevKey = "";
         String key = "";
         int prevSeq = -1;

         while(true) {
            String text = null;
            boolean hasNext = rs.next();
            this.checkStop();
            if (hasNext) {
               id = rs.getInt(1);
               text = rs.getString(5);
               key = rs.getString(7);
               if (prevId == -1) {
                  name = rs.getString(2).trim();
                  owner = rs.getString(3).trim();
                  tabId = rs.getInt(8);
               }

               if (prevId == -1) {
                  prevId = id;
               }

               int seq = rs.getInt(4);
               // repeated row of the same part
               if (id == prevId && seq == prevSeq && key.equals(prevKey)) {
                  continue;
               }

               prevSeq = seq;
            }

            if (id == prevId && text != null) {
               // Between pieces that both have an empty key, trailing spaces are trimmed and one
               // space is inserted, so "abc   " followed by "def" becomes "abc def".
               if ("".equals(key) && "".equals(prevKey)) {
                  ValueXmlCodec.trimTrailingSpaces(buffer);
                  if (!text.startsWith(" ")) {
                     buffer.append(' ');
                  }
               }

               buffer.append(text);
            }

            if (id != prevId || !hasNext) {
               ValueXmlCodec.trimTrailingSpaces(buffer);
               // Each finished object becomes a RoutineReference tied to the table id read from
               // its rows.
               triggersVect.add(new RoutineReference(this.context.workAccessor, tabId, owner, name, prevId, buffer.toString().trim()));
               buffer.setLength(0);
            }

            if (!hasNext) {
               break;
            }

            if (id != prevId) {
               buffer.setLength(0);
               buffer.append(text);
               prevId = id;
               name = rs.getString(2);
               owner = rs.getString(3).trim();
               tabId = rs.getInt(8);
            }

            prevKey = key;
         }

         try {
            rs.close();
         } catch (SQLException e) {
            ;
         }

         rs = null;
         int i = 0;

         // A failure parsing one object is ignored, and the remaining objects are still indexed.
         for(int size = triggersVect.size(); i < size; ++i) {
            DatabaseObject x = (DatabaseObject)triggersVect.get(i);

            try {
               this.reportText(this.context, decodeString("") + x.getName() + decodeString("") + (i + 1) + "" + size + "");
               ObjectEntry entry = this.resolveParse(this.context, x, null);
               this.indexMap.put(AnalysisState.metaDataKey(x), entry);
               if (entry.statement != null) {
                  SqlNode2[] leafs = entry.statement.findAllLeaves();
                  this.indexCache.add(leafs, x);
               }
            } catch (Exception e) {
               ;
            }
         }
      } catch (SQLException e) {
         e.printStackTrace();
      } finally {
         if (rs != null) {
            try {
               rs.close();
            } catch (SQLException e) {
               ;
            }
         }

      }

   }

   // Reads and parses all objects of the constraintMap group and indexes their references.
   void loadSynonyms() {
      System.currentTimeMillis();
      ResultSet rs = null;
      Vector procsVect = new Vector();

      try {
         this.reportText(this.context, decodeString(""));
         this.constraintMap = new HashMap();
         this.constraintCache = new ReferenceIndex();
         // Rows carry the id in column 1, name 2, owner 3 and text 5, and are grouped by id as in
         // loadTables.
         String query = decodeString("");
         rs = this.context.accessor.executeResults(query);
         int prevId = -1;
         int id = -1;
         StringBuffer buffer = new StringBuffer();
         String prevName = null;
         String prevOwner = null;

         while(true) {
            String text = null;
            boolean hasNext = rs.next();
            this.checkStop();
            if (hasNext) {
               id = rs.getInt(1);
               text = rs.getString(5);
               if (prevId == -1) {
                  prevName = rs.getString(2).trim();
                  prevOwner = rs.getString(3).trim();
               }

               if (prevId == -1) {
                  prevId = id;
               }
            }

            if (id == prevId && text != null) {
               buffer.append(text);
            }

            if (id != prevId || !hasNext) {
               ValueXmlCodec.trimTrailingSpaces(buffer);
               // The joined text is reformatted by SqlFormatter before it is stored and parsed.
               String formatted = SqlFormatter.format(buffer.toString());
               procsVect.add(new ProcedureReference(this.context.workAccessor, prevOwner, prevName, prevId, formatted));
               buffer.setLength(0);
            }

            if (!hasNext) {
               break;
            }

            if (id != prevId) {
               buffer.setLength(0);
               buffer.append(text);
               prevId = id;
               prevName = rs.getString(2);
               prevOwner = rs.getString(3).trim();
            }
         }

         try {
            rs.close();
         } catch (SQLException e) {
            ;
         }

         rs = null;
         System.currentTimeMillis();
         int iLeaf = 0;

         for(int size = procsVect.size(); iLeaf < size; ++iLeaf) {
            this.checkStop();
            DatabaseObject proc = (DatabaseObject)procsVect.get(iLeaf);
            this.reportText(this.context, decodeString("") + proc.getName() + decodeString("") + (iLeaf + 1) + "" + size + "");
            ObjectEntry entry = this.resolveParse(this.context, proc, null);
            this.constraintMap.put(AnalysisState.metaDataKey(proc), entry);
            if (entry.statement != null) {
               SqlNode2[] leafs = entry.statement.findAllLeaves();
               this.constraintCache.add(leafs, proc);
            }
         }
      } catch (SQLException e) {
         e.printStackTrace();
      } finally {
         if (rs != null) {
            try {
               rs.close();
            } catch (SQLException e) {
               ;
            }
         }

      }

   }

   private void addColumnDependencies(ReferenceObjectWrapper parent, AnalysisState context, int level) {
      DatabaseObject dbObject = parent.getObject();
      // The index is built on first use and then reused for every later node in this and later
      // runs.
      if (this.columnCache == null) {
         this.loadTables();
      }

      DbReference[] xx = this.columnCache.find(dbObject);
      DatabaseObject y = null;
      if (xx != null) {
         int i = 0;

         for(int len = xx.length; i < len; ++i) {
            this.checkStop();
            DatabaseObject x = xx[i].getObject();
            // Only adjacent repeats collapse: references [A,A,B,A] call addDependency for A, B and
            // then A again; addDependency itself decides whether to link.
            if (x != y) {
               try {
                  this.addDependency(context, parent, x);
               } catch (Exception e) {
                  e.printStackTrace();
               }

               y = x;
            }
         }
      }

   }

   private void addProcedureReferences(ReferenceObjectWrapper parentObject, AnalysisState context, int level) {
      DatabaseObject dbObject = parentObject.getObject();
      DatabaseAccessor accessor = context.accessor;
      // buildSearchPattern yields a case-insensitive pattern covering the full name and its
      // partial forms, so the catalog returns candidate procedures without parsing them all.
      String tableName = buildSearchPattern(dbObject.getName(), decodeString(""));
      String s2;
      String s3;
      // Server major version 9 and later add an extra column and an extra condition; older servers
      // use an empty condition part.
      if (context.serverMajorVersion >= 9) {
         s2 = decodeString("");
         s3 = decodeString("");
      } else {
         s2 = decodeString("");
         s3 = "";
      }

      String query = decodeString("") + s2 + decodeString("") + decodeString("") + s3 + decodeString("") + tableName + decodeString("");
      int prevId = -1;
      ResultSet rs = null;

      try {
         rs = accessor.executeResults(query);

         // Rows are read through ValueXmlCodec.advanceResultSet instead of plain next.
         while(ValueXmlCodec.advanceResultSet(accessor, rs)) {
            this.checkStop();
            int id = rs.getInt(1);
            // Consecutive rows with the same procedure id are handled once.
            if (id == prevId) {
               continue;
            }

            prevId = id;
            String procName = rs.getString(2).trim();
            String owner = rs.getString(3).trim();
            String specificName = rs.getString(4).trim();

            try {
               // The specific name travels as the extra factory argument, so the procedure object
               // keeps it.
               this.addDependency(context, parentObject, InformixObjectFactory.createObject(2, accessor, owner, procName, id, new Object[]{specificName}));
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } catch (SQLException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if (rs != null) {
            try {
               rs.close();
            } catch (Exception e) {
               ;
            }
         }

      }

   }

   private void expandRoutineDependents(ReferenceObjectWrapper parent, AnalysisState context, int level) {
      // Same choice as expandChildren, driven by the trigger ratio and the index built by
      // loadRoutines.
      if (context.triggerRatio < 1000.0D) {
         this.addRoutineDependencies(parent, context, level);
         return;
      }

      this.addRoutineReferences(parent, context, level);
   }

   private void addRoutineDependencies(ReferenceObjectWrapper routineParent, AnalysisState context, int level) {
      DatabaseObject dbObject = routineParent.getObject();
      if (this.indexCache == null) {
         this.loadRoutines();
      }

      // Duplicate handling matches addColumnDependencies; here even Errors from addDependency are
      // printed and skipped.
      DbReference[] xx = this.indexCache.find(dbObject);
      DatabaseObject y = null;
      if (xx != null) {
         int i = 0;

         for(int len = xx.length; i < len; ++i) {
            this.checkStop();
            DatabaseObject x = xx[i].getObject();
            if (x != y) {
               try {
                  this.addDependency(context, routineParent, x);
               } catch (Throwable e) {
                  e.printStackTrace();
               }

               y = x;
            }
         }
      }

   }

   private void addRoutineReferences(ReferenceObjectWrapper routineParent, AnalysisState context, int level) {
      DatabaseObject dbObject = routineParent.getObject();
      DatabaseAccessor accessor = context.accessor;
      String objName = buildSearchPattern(dbObject.getName(), decodeString(""));
      // Candidate objects come from one pattern query and are built with factory code 3;
      // addDependency then confirms each one by parsing.
      String query = decodeString("") + objName + decodeString("");
      ResultSet rs = null;

      try {
         rs = accessor.executeResults(query);

         while(rs.next()) {
            this.checkStop();
            int id = rs.getInt(1);
            String foundName = rs.getString(2).trim();
            String objOwner = rs.getString(3).trim();

            try {
               this.addDependency(context, routineParent, InformixObjectFactory.createObject(3, accessor, objOwner, foundName, id, null));
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         rs.close();
      } catch (SQLException e) {
         e.printStackTrace();
      } catch (Throwable e) {
         e.printStackTrace();
      } finally {
         if (rs != null) {
            try {
               rs.close();
            } catch (Exception e) {
               ;
            }
         }

      }

   }

   private void expandViewDependents(ReferenceObjectWrapper parent, AnalysisState context, int level) {
      // Same choice as expandChildren, driven by the view ratio and the index built by
      // loadSynonyms.
      if (context.viewRatio < 1000.0D) {
         this.addViewDependencies(parent, context, level);
         return;
      }

      this.addViewReferences(parent, context, level);
   }

   private void addViewDependencies(ReferenceObjectWrapper synonymParent, AnalysisState context, int level) {
      DatabaseObject dbObject = synonymParent.getObject();
      if (this.constraintCache == null) {
         this.loadSynonyms();
      }

      DbReference[] xx = this.constraintCache.find(dbObject);
      DatabaseObject y = null;
      if (xx != null) {
         int i = 0;

         for(int len = xx.length; i < len; ++i) {
            this.checkStop();
            DatabaseObject x = xx[i].getObject();
            if (x != y) {
               try {
                  this.addDependency(context, synonymParent, x);
               } catch (Exception e) {
                  e.printStackTrace();
               }

               y = x;
            }
         }
      }

   }

   private void addViewReferences(ReferenceObjectWrapper routineParent, AnalysisState context, int level) {
      DatabaseObject dbObject = routineParent.getObject();
      DatabaseAccessor accessor = context.accessor;
      String viewName = buildSearchPattern(dbObject.getName(), decodeString(""));
      // Candidates are built with factory code 4 and confirmed by addDependency; the result set is
      // closed only when reading completes without an exception.
      String query = decodeString("") + viewName + decodeString("");

      try {
         ResultSet rs = accessor.executeResults(query);

         while(rs.next()) {
            int id = rs.getInt(1);
            String objName = rs.getString(2).trim();
            String objOwner = rs.getString(3).trim();

            try {
               this.addDependency(context, routineParent, InformixObjectFactory.createObject(4, accessor, objOwner, objName, id, null));
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         rs.close();
      } catch (SQLException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   // Links child to parent for every place where the child's code refers to the parent.
   private void addDependency(AnalysisState context, ReferenceObjectWrapper parent, DatabaseObject child) throws Exception {
      ObjectEntry entry = null;
      // Reuses text parsed by loadTables or loadSynonyms when it is available, which avoids
      // fetching and parsing the child again.
      if (child.getType() == DatabaseObject.PROCEDURE && this.tableMap != null) {
         entry = (ObjectEntry)this.tableMap.get(AnalysisState.metaDataKey(child));
      } else if (child.getType() == DatabaseObject.VIEW && this.constraintMap != null) {
         entry = (ObjectEntry)this.constraintMap.get(AnalysisState.metaDataKey(child));
      }

      String code;
      ParseNode parseNode;
      if (entry != null) {
         code = entry.key;
         parseNode = entry.statement;
      } else {
         code = this.getCreateScript(child);
         // Cheap case-insensitive substring test: text that does not contain the parent's name at
         // all is never parsed.
         if (ServerStudioUtils.indexOfIgnoreCase(code, parent.getName(), 0) == -1) {
            return;
         }

         parseNode = SqlParser2.parseStatement(code);
      }

      this.checkStop();
      // Searches the child's parse tree for nodes naming the parent object.
      SqlNode2[] results = parseNode.search(ReferenceSqlUtil.toParseEntry(parent.getObject()));
      this.checkStop();
      if (results == null) {
         return;
      }

      if (results.length <= 0) {
         return;
      }

      ReferenceObjectWrapper newNode = null;

      nextResult:
      for(int current = 0; current < results.length; ++current) {
         this.checkStop();
         SqlNode2 sr = results[current];
         // Only hits without a parent node are used.
         if (sr.parent() != null) {
            continue;
         }

         int tstType = sr.getCategoryBits();
         // For hits in this category, one that compareToObject finds identical to the parent
         // object itself is skipped.
         if (tstType == 33554432) {
            if (this.compareToObject(sr, parent.getObject()) == 0) {
               continue;
            }

            tstType = sr.getCategoryBits();
         }

         // For trigger children, a hit in this category is skipped when the parent already has an
         // outgoing link to the same trigger, such as the one expandTriggers adds.
         if (tstType == 67108864 && child.getType() == DatabaseObject.TRIGGER) {
            ReferenceLink[] l = context.graph.getOutgoingLinks(parent);
            int iLink = 0;

            for(int nLInks = l.length; iLink < nLInks; ++iLink) {
               ReferenceObjectWrapper target = (ReferenceObjectWrapper)l[iLink].getTarget();
               if (target.getObject().getType() == DatabaseObject.TRIGGER && child.isSameObject(target.getObject())) {
                  continue nextResult;
               }
            }
         }

         // The node is created once per child, one level below the parent; when the graph returns
         // null, no links are added.
         if (newNode == null) {
            newNode = context.graph.addNamedNode(child, parent.getLevel() + 1, code);
         }

         if (newNode != null) {
            // Each remaining hit adds its own link, with the exact offset, length, line and column
            // of the reference in the child's text.
            ReferenceLinkBase newLink = context.graph.addLink(newNode, parent, 0);
            if (sr.getCategoryBits() == 67108864) {
               newLink.setLinkType(6);
            }

            newLink.syntaxContext = new ReferenceSite(code, sr.offset(), sr.length(), sr.getLine(), sr.getColumn());
         }
      }

   }

   /**
    * Compares type, name, schema against owner, catalog against database, and then the alias.
    * Missing or empty schema, catalog and alias act as wildcards: an unqualified name equals an
    * object of any owner.
    */
   int compareToObject(SqlNode2 nd, DatabaseObject dbObject) {
      int tstval = mapObjectType(nd.getType()) - dbObject.getType();
      if (tstval != 0) {
         return tstval;
      } else {
         tstval = compareNullable(nd.getName(), dbObject.getName());
         if (tstval != 0) {
            return tstval;
         } else {
            tstval = compareNonEmpty(nd.getSchema(), dbObject.getOwner());
            if (tstval != 0) {
               return tstval;
            } else {
               tstval = compareNonEmpty(nd.getCatalog(), dbObject.getDatabase());
               if (tstval != 0) {
                  return tstval;
               } else {
                  String tmpstr = nd.getAlias();
                  if (tmpstr != null) {
                     tstval = compareNonEmpty(tmpstr, this.getObjectSyntax(dbObject));
                     if (tstval != 0) {
                        return tstval;
                     }
                  }

                  return 0;
               }
            }
         }
      }
   }

   /**
    * The value is cached in a property on the object. Objects from another accessor take it from
    * that session's profile, and others take the analysis user name; any exception gives null,
    * which compareNonEmpty treats as a match.
    */
   String getObjectSyntax(DatabaseObject dbObject) {
      try {
         String dbName = (String)dbObject.getProperty(decodeString(""));
         if (dbName != null) {
            return dbName;
         }

         DatabaseAccessor dbAccessor = dbObject.getAccessor();
         if (dbAccessor != null && dbAccessor != this.context.accessor) {
            dbName = dbAccessor.getSession().getProfile().getParameterValue(decodeString(""), "");
            dbObject.putProperty(decodeString(""), dbName);
            return dbName;
         }

         dbName = this.context.userName;
         dbObject.putProperty(decodeString(""), dbName);
         return dbName;
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Case-insensitive; null sorts before any string, so (null, "a") gives -1 and two nulls give 0.
    */
   static int compareNullable(String a, String b) {
      return a != null && b != null ? a.compareToIgnoreCase(b) : (a != null ? 1 : (b != null ? -1 : 0));
   }

   /**
    * Returns 0 whenever either side is null or empty, so a missing qualifier never makes two
    * objects differ.
    */
   static int compareNonEmpty(String a, String b) {
      if (a != null && b != null) {
         return a.length() <= 0 || b.length() <= 0 ? 0 : a.compareToIgnoreCase(b);
      } else {
         return 0;
      }
   }

   private void expandDependents(ReferenceObjectWrapper parent, AnalysisState context, int level) {
      this.checkStop();
      boolean isTable = parent.getObject().getType() == DatabaseObject.TABLE;
      // Nodes appended from this index onward were added by this call and are the ones recursed
      // into below.
      int startIndex = context.graph.objects.size();
      // Constraint-based referencing tables only exist for tables; the other three searches run
      // for any object type unless excluded by a flag.
      if (isTable && !context.hasFlag(OPT_NO_TABLES)) {
         this.expandNode(parent, context, level);
      }

      if (!context.hasFlag(OPT_NO_PROCEDURES)) {
         this.expandChildren(parent, context, level);
      }

      if (!context.hasFlag(OPT_NO_TRIGGERS)) {
         this.expandRoutineDependents(parent, context, level);
      }

      if (!context.hasFlag(OPT_NO_VIEWS)) {
         this.expandViewDependents(parent, context, level);
      }

      int endIndex;
      // A positive edgeCount stops recursion at that level; 0 means no limit here, unlike
      // expandObjectDependents.
      if (context.edgeCount > 0) {
         if (level >= context.edgeCount) {
            return;
         }

         endIndex = context.graph.objects.size();
      } else {
         endIndex = context.graph.objects.size();
      }

      // Nodes appended by a nested call land beyond endIndex and are expanded by that call, not by
      // this loop.
      for(int i = startIndex; i < endIndex; ++i) {
         this.checkStop();
         ReferenceObjectWrapper qryparent = (ReferenceObjectWrapper)context.graph.objects.get(i);
         this.expandDependents(qryparent, context, level + 1);
      }

   }

   // Turns every letter into a [xX] character class.
   static String escapeCaseInsensitive(String text) {
      StringBuffer buffer = new StringBuffer();
      int i = 0;

      for(int len = text.length(); i < len; ++i) {
         char ch = text.charAt(i);
         if (!Character.isLetter(ch)) {
            buffer.append(ch);
            continue;
         }

         char lower = Character.toLowerCase(ch);
         char upper = Character.toUpperCase(ch);
         // Example: "ab1" becomes "[aA][bB]1".
         buffer.append('[').append(lower).append(upper).append(']');
      }

      return buffer.toString();
   }

   /**
    * After the full name, each suffix from position 1 to len/2 is added, then each prefix from
    * len-1 characters down to pivot+1, each entry preceded by lpad. Example: "abcd" has pivot 2,
    * giving suffixes "bcd" and "cd" and the prefix "abc". A one-character name yields only the
    * full-name entry.
    */
   static String buildSearchPattern(String pattern, String lpad) {
      StringBuffer query = new StringBuffer();
      query.append(lpad).append(decodeString("")).append(escapeCaseInsensitive(pattern)).append(decodeString(""));
      int len = pattern.length();
      int pivot = len / 2;

      for(int i = 1; i <= pivot; ++i) {
         query.append(decodeString("")).append(lpad).append(decodeString(""));
         query.append(escapeCaseInsensitive(pattern.substring(i))).append(decodeString(""));
      }

      for(int i = len - 1; i > pivot; --i) {
         query.append(decodeString("")).append(lpad).append(decodeString(""));
         query.append(escapeCaseInsensitive(pattern.substring(0, i))).append('\'');
      }

      return query.toString();
   }

   /**
    * Table text comes from the metadata, which is cached on the object as a property; the lines
    * are joined with newlines and null lines are skipped. Other types use getSyntax. Any
    * exception, or a null line array, gives null.
    */
   String getCreateScript(DatabaseObject dbObject) {
      String script = null;

      try {
         if (dbObject.getType() == DatabaseObject.TABLE) {
            TETableMetaData meta = (TETableMetaData)dbObject.getProperty(decodeString(""));
            if (meta == null) {
               meta = this.context.loadMetaData(dbObject);
               dbObject.putProperty(decodeString(""), meta);
            }

            String[] sql = meta.getCreateSQL(CREATE_SQL_FLAGS);
            if (sql != null) {
               StringBuffer buffer = new StringBuffer();
               int idx = 0;

               for(int len = sql.length; idx < len; ++idx) {
                  String line = sql[idx];
                  if (line != null) {
                     buffer.append(sql[idx]).append("\n");
                  }

                  this.checkStop();
               }

               return buffer.toString();
            }

            return script;
         }

         script = dbObject.getSyntax(1, 64);
      } catch (Exception e) {
         script = null;
      }

      return script;
   }

   private ObjectEntry resolveParse(AnalysisState context, DatabaseObject dbObject, ReferenceObjectWrapper wrapper) {
      int objectId = dbObject.getID();
      int type = dbObject.getType();
      ObjectEntry entry = null;
      // Returns an already parsed entry for a view or procedure with a positive id when the
      // corresponding map holds one.
      if (type == DatabaseObject.VIEW && this.constraintMap != null) {
         if (objectId > 0) {
            entry = (ObjectEntry)this.constraintMap.get(new Integer(objectId));
            if (entry != null) {
               return entry;
            }
         }
      } else if (type == DatabaseObject.PROCEDURE && this.tableMap != null && objectId > 0) {
         entry = (ObjectEntry)this.tableMap.get(new Integer(objectId));
         if (entry != null) {
            return entry;
         }
      }

      entry = new ObjectEntry();
      entry.object = dbObject;

      try {
         if (dbObject.getType() == DatabaseObject.TABLE) {
            entry.metaData = context.loadMetaData(dbObject);
            String[] sql = entry.metaData.getCreateSQL(CREATE_SQL_FLAGS);
            if (sql != null) {
               StringBuffer buffer = new StringBuffer();
               int idx = 0;

               for(int len = sql.length; idx < len; ++idx) {
                  String line = sql[idx];
                  if (line != null) {
                     buffer.append(sql[idx]).append("\n");
                  }

                  this.checkStop();
               }

               entry.key = buffer.toString();
            }
         } else {
            entry.key = dbObject.getSyntax(1, 64);
         }

         if (entry.key != null) {
            long t0 = System.currentTimeMillis();
            // On a parse failure statement stays null while key keeps the text; callers check
            // statement before using it.
            entry.statement = SqlParser2.parseStatement(entry.key);
            if (System.currentTimeMillis() - t0 > 1000L) {
            }
         }
      } catch (ANTLRException antlr) {
         if (entry.key != null) {
            System.err.println(decodeString("") + dbObject.getSpecification() + decodeString("") + antlr.getClass().getName() + decodeString("") + antlr.getMessage() + decodeString("") + entry.key);
         }
      } catch (Throwable e) {
         e.printStackTrace();
         System.err.println(decodeString("") + dbObject.getSpecification() + decodeString("") + e.getClass().getName() + decodeString("") + e.getMessage());
      }

      // Storing the text on the wrapper spares getSyntaxText and analyzeObjects another fetch.
      if (wrapper != null && entry.key != null) {
         wrapper.cachedSyntax = entry.key;
      }

      return entry;
   }

   private void expandTriggers(ReferenceObjectWrapper routineParent, AnalysisState context, int level) {
      DatabaseObject tableObject = routineParent.getObject();
      DatabaseAccessor accessor = context.accessor;

      try {
         // With a low trigger ratio, the loaded routine map replaces a per-table trigger query.
         if (context.triggerRatio < 1000.0D && this.indexMap == null) {
            this.loadRoutines();
         }

         DatabaseObject[] trns;
         if (this.indexMap == null) {
            trns = accessor.getTriggers(tableObject);
         } else {
            trns = this.findObjectsByType(tableObject.getID());
         }

         if (trns != null) {
            int t = 0;

            for(int len = trns.length; t < len; ++t) {
               String name = trns[t].getName();
               String syntax = this.getCreateScript(trns[t]);
               if (syntax == null) {
                  syntax = "";
               }

               ReferenceObjectWrapper tableNode = context.graph.addNamedNode(trns[t], routineParent.getLevel() + 1, syntax);
               if (tableNode != null) {
                  ReferenceLink[] ilinks = context.graph.getIncomingLinks(tableNode);
                  if (ilinks != null && ilinks.length > 0) {
                     // Walks backwards so removing a link does not skip the next one; incoming
                     // links whose source is this same trigger are removed.
                     for(int iLink = ilinks.length - 1; iLink >= 0; --iLink) {
                        DatabaseObject dbo = ilinks[iLink].getSource().getObject();
                        if (dbo.getType() == DatabaseObject.TRIGGER && tableNode.isSameObject(ilinks[iLink].getSource())) {
                           context.graph.removeLink((ReferenceLinkBase)ilinks[iLink]);
                        }
                     }
                  }

                  // Link type 6 runs from the table to its trigger and is named after the trigger.
                  ReferenceLinkBase link = context.graph.addLink(routineParent, tableNode, 6);
                  link.linkName = name;
                  int pos = ServerStudioUtils.indexOfIgnoreCase(syntax, name, 0);
                  if (pos >= 0 && pos < Math.max(syntax.indexOf('\n'), pos + 1)) {
                     link.syntaxContext = new ReferenceSite(syntax, pos, name.length(), 1, pos + 1);
                  }
               }
            }
         }
      } catch (SQLException e) {
         System.err.println(decodeString("") + tableObject.getSpecification() + decodeString("") + e.getClass().getName() + decodeString("") + e.getMessage());
      }

   }

   private void addIndexDependencies(ReferenceObjectWrapper tableNode, TETableMetaData tableMetaData, AnalysisState context, int level) {
      TEIndex[] indexes = tableMetaData.getIndexList();
      if (indexes != null) {
         DatabaseObject tableObject = tableNode.getObject();
         tableObject.getAccessor();
         int i = 0;

         for(int index = indexes.length; i < index; ++i) {
            try {
               TEIndex indexObj = indexes[i];
               String name = indexObj.getName();
               // Indexes whose names begin with a space are skipped.
               if (name.startsWith(" ")) {
                  continue;
               }

               // The index's SQL description becomes both its node text and its syntax.
               name = indexObj.getSQLDescription(0);
               String syntax = name;
               DatabaseObject indexInst = indexObj.toDatabaseObject(tableObject);
               ReferenceObjectWrapper objSyntax = context.graph.addNamedNode(indexInst, tableNode.getLevel() + 1, syntax);
               if (objSyntax != null) {
                  // Link type 9 runs from the table to its index; SQL and unsupported-operation
                  // failures skip that index only.
                  ReferenceLinkBase link = context.graph.addLink(tableNode, objSyntax, 9);
                  link.setLinkName("");
               }
            } catch (SQLException e) {
               ;
            } catch (UnsupportedOperationException e) {
               ;
            }
         }
      }

   }

   private void addReferenceConstraints(ReferenceObjectWrapper tableNode, TETableMetaData tableMetaData, AnalysisState context, int level) {
      TEConstraint[] constraints = tableMetaData.getConstraintList();
      if (constraints != null) {
         DatabaseObject tableObject = tableNode.getObject();
         int i = 0;

         for(int index = constraints.length; i < index; ++i) {
            TEConstraint cons = constraints[i];
            // Only constraints that reference another constraint, such as foreign keys, produce a
            // link.
            TEConstraint refCons = cons.getRefConstraint();
            if (refCons != null) {
               try {
                  DatabaseObject refTable = refCons.getTable();
                  if (refTable == null) {
                     continue;
                  }

                  String pname = refTable.getName();
                  String subtext = decodeString("") + context.qualifiedName(tableObject) + decodeString("") + cons.getSQLDescription(0);
                  String createScript;

                  try {
                     createScript = this.getCreateScript(refTable);
                  } catch (Exception e) {
                     createScript = null;
                  }

                  ReferenceObjectWrapper refTableNode = context.graph.addNamedNode(refTable, tableNode.getLevel() + 1, createScript);
                  if (refTableNode != null) {
                     // Link type 5 runs from this table to the referenced table; this is the
                     // opposite direction from addConstraintDependencies, whose link runs from the
                     // referencing table to the parent.
                     ReferenceLinkBase link = context.graph.addLink(tableNode, refTableNode, 5);
                     link.setLinkName(cons.getName());
                     // Prefers the second whole-word hit of the referenced table's name in the
                     // subtext.
                     link.syntaxContext = findTextRange(subtext, pname, true);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }
      }

   }

   // Position of tstname in text as a whole word, or -1.
   private static int indexOfWord(String text, String tstname, int fromIndex) {
      // Example: text "orders ord", name "ord". The hit at 0 is followed by 'e' and rejected; the
      // search resumes at 1, finds 7, and 7 + 3 reaches the end region, so 7 is returned. With no
      // whole-word hit the result is -1.
      int len = tstname.length();
      int tlen = text.length() - 1;
      int clen;

      while((clen = ServerStudioUtils.indexOfIgnoreCase(text, tstname, fromIndex)) != -1) {
         if (clen <= 0 || !Character.isLetterOrDigit(text.charAt(clen - 1))) {
            if (clen + len >= tlen) {
               break;
            }

            if (!Character.isLetterOrDigit(text.charAt(clen + len))) {
               break;
            }
         }

         fromIndex = clen + 1;
      }

      return clen;
   }

   /**
    * With no hit, the site is zero-length at offset 0 with line and column 0.
    */
   private static ReferenceSite findTextRange(String text, String tstname, boolean useSecondMatch) {
      int first = indexOfWord(text, tstname, 0);
      int index = first;
      if (first >= 0) {
         if (useSecondMatch) {
            int second = indexOfWord(text, tstname, first + 1);
            if (second > first) {
               first = second;
            }
         }

         index = first;
      }

      if (index >= 0) {
         IntPair intPair = findLineColumn(text, first);
         // IntPair holds the column first and the line second, while ReferenceSite takes the line
         // before the column.
         return new ReferenceSite(text, first, tstname.length(), intPair.second, intPair.first);
      } else {
         return new ReferenceSite(text, 0, 0, 0, 0);
      }
   }

   static final IntPair findLineColumn(String text, int pos) {
      int lineIndex = 0;
      int offset = 0;
      int eofpos = text.length();

      while(true) {
         int newlinePos = text.indexOf('\n', offset);
         if (newlinePos == -1 || newlinePos < pos) {
            int columnIndex = pos - offset;
            return new IntPair(columnIndex + 1, lineIndex + 1);
         }

         offset = newlinePos + 1;

         while(offset < eofpos && text.charAt(offset) == '\r') {
            ++offset;
         }
      }
   }

   public static int computeTypeCode(DatabaseObject dbParent, DatabaseObject dbObject, SqlNode2 nd) {
      int finalTypeCode = 0;
      int type = nd.getType();
      nd.getCategory();
      switch(type) {
      default:
         return finalTypeCode;
      }
   }

   private DatabaseObject resolveObjectFromCache(DatabaseAccessor accessor, SqlNode2 nd) {
      System.currentTimeMillis();
      DatabaseObject resolved = null;
      // Servers before major version 9 never use the cache; the object is always synthesized from
      // the parse node.
      if (this.context.serverMajorVersion < 9) {
         return synthesizeFromParse(accessor, nd);
      }

      if (this.triggerMap == null) {
         this.triggerMap = new HashMap();
         this.objectsLoaded = false;
      }

      String key = nd.getName();
      DatabaseObject[] objs = (DatabaseObject[])this.triggerMap.get(key);
      if (objs == null) {
         // After a full loadTables, a missing name means no such object exists, so it is
         // synthesized without a query.
         if (this.objectsLoaded) {
            return synthesizeFromParse(accessor, nd);
         }

         ResultSet rs = null;
         Vector objectsVect = new Vector();

         try {
            String query = decodeString("");
            ParsedStatement stmt = this.context.accessor.prepare(query);
            // The query takes the lowercased name, while the cache key keeps the name as parsed.
            stmt.getPreparedStatement().setString(1, nd.getName().toLowerCase());
            rs = stmt.getPreparedStatement().executeQuery();
            int prevId = -1;
            int id = -1;
            StringBuffer buffer = new StringBuffer();
            String name = null;
            String owner = null;
            String subtype = null;

            while(true) {
               String text = null;
               boolean hasNext = rs.next();
               this.checkStop();
               if (hasNext) {
                  id = rs.getInt(1);
                  text = rs.getString(7);
                  if (prevId == -1) {
                     name = rs.getString(2);
                     owner = rs.getString(3).trim();
                     subtype = rs.getString(4);
                  }

                  if (prevId == -1) {
                     prevId = id;
                  }
               } else if (id == -1) {
                  break;
               }

               if (id == prevId && text != null) {
                  buffer.append(text);
               }

               if (id != prevId || !hasNext) {
                  ValueXmlCodec.trimTrailingSpaces(buffer);
                  objectsVect.add(new DatabaseObjectWrapper(this.context.workAccessor, owner, name, subtype, prevId, buffer.toString()));
                  buffer.setLength(0);
               }

               if (!hasNext) {
                  break;
               }

               if (id != prevId) {
                  buffer.setLength(0);
                  buffer.append(text);
                  prevId = id;
                  name = rs.getString(2);
                  owner = rs.getString(3).trim();
                  subtype = rs.getString(4);
               }
            }

            try {
               stmt.getPreparedStatement().close();
               rs.close();
            } catch (SQLException e) {
               ;
            }

            rs = null;
            objs = (DatabaseObject[])objectsVect.toArray(new DatabaseObject[objectsVect.size()]);
            // The array is cached, even when empty, so the next lookup of the same name skips the
            // query.
            this.triggerMap.put(key, objs);
         } catch (SQLException e) {
            e.printStackTrace();
         } finally {
            if (rs != null) {
               try {
                  rs.close();
               } catch (SQLException e) {
                  ;
               }
            }

         }
      }

      if (objs.length == 1) {
         resolved = objs[0];
      } else {
         // With several same-named objects, the one whose comma-separated property has as many
         // items as the node has children is chosen; "a,b,c" counts as 3. With no match, or an
         // empty array, the object is synthesized.
         int abbtype = nd.childCount();
         nd.getSchema();
         int i = 0;

         for(int len = objs.length; i < len; ++i) {
            DatabaseObject obj = objs[i];
            int tstabt = ValueXmlCodec.countCommas(obj.getStringProperty(decodeString(""))) + 1;
            if (abbtype == tstabt) {
               resolved = obj;
               break;
            }
         }
      }

      if (resolved == null) {
         resolved = synthesizeFromParse(accessor, nd);
      }

      return resolved;
   }

   private void expandObjectDependents(ReferenceObjectWrapper parent, AnalysisState context, int level) {
      DatabaseObject dbObject = parent.getObject();
      DatabaseAccessor accessor = dbObject.getAccessor();
      int startIndex = context.graph.objects.size();
      // Also caches the parsed text on the parent wrapper; a parent whose text failed to parse
      // adds no links.
      ObjectEntry entry = this.resolveParse(context, dbObject, parent);
      if (entry == null) {
         return;
      }

      if (entry.statement == null) {
         return;
      }

      ParseNode parseEntry = entry.statement;
      String code = entry.key;
      TETableMetaData tableMetaData = entry.metaData;
      SqlNode2[] searchResults = parseEntry.findAllLeaves();
      // Leaves are sorted before they are walked.
      Arrays.sort(searchResults);
      int i = 0;

      for(int index = searchResults.length; i < index; ++i) {
         this.checkStop();
         SqlNode2 sr = searchResults[i];
         if (sr.isKeyword()) {
            continue;
         }

         // Leaves naming the parent itself are skipped.
         if (parent.compareToParsed(sr) == 0) {
            continue;
         }

         DatabaseObject referencedObject = null;

         try {
            // Parser type 1 tries the accessor's table lookup first, types 11, 13 and 14 are
            // synthesized directly, and type 2 goes through resolveObjectFromCache; every other
            // type is skipped.
            switch(sr.getType()) {
            case 1:
               referencedObject = accessor.findTable(sr.getName(), sr.getSchema(), sr.getCatalog());
               if (referencedObject == null) {
                  referencedObject = synthesizeFromParse(accessor, sr);
               }
               break;
            case 11:
            case 13:
            case 14:
               referencedObject = synthesizeFromParse(accessor, sr);
               break;
            case 2:
               referencedObject = this.resolveObjectFromCache(accessor, sr);
               break;
            default:
               continue;
            }

            if (referencedObject == null) {
               continue;
            }
         } catch (IllegalArgumentException e) {
            continue;
         }

         // A resolved object of type 14 retypes the parse node to 14.
         switch(referencedObject.getType()) {
         case 14:
            sr.setType(14);
            break;
         default:
            break;
         }

         int finalTypeCode = computeTypeCode(dbObject, referencedObject, sr);
         boolean include;
         switch(referencedObject.getType()) {
         case DatabaseObject.TABLE:
            include = !context.hasFlag(OPT_NO_TABLES);
            break;
         case DatabaseObject.PROCEDURE:
            include = !context.hasFlag(OPT_NO_PROCEDURES);
            break;
         case DatabaseObject.TRIGGER:
            include = !context.hasFlag(OPT_NO_TRIGGERS);
            break;
         case DatabaseObject.VIEW:
            include = !context.hasFlag(OPT_NO_VIEWS);
            break;
         default:
            include = true;
         }

         // Drops the reference when the referenced object already has an outgoing link to a
         // trigger that is this object.
         if (sr.getCategoryBits() == 67108864) {
            ReferenceObjectWrapper referencedNode = context.graph.findNodeFor(referencedObject);
            if (referencedNode != null) {
               ReferenceLink[] links = context.graph.getOutgoingLinks(referencedNode);
               int ilk = 0;

               for(int len = links.length; ilk < len; ++ilk) {
                  ReferenceObjectWrapper target = (ReferenceObjectWrapper)links[ilk].getTarget();
                  if (target.getObject().getType() == DatabaseObject.TRIGGER && dbObject.isSameObject(target.getObject())) {
                     include = false;
                  }
               }
            }
         }

         if (!include) {
            continue;
         }

         // at the top level with unlimited depth, only links to original objects are kept
         if (context.edgeCount == 0 && level == 0) {
            ReferenceObjectWrapper tstParent = context.graph.findNodeFor(referencedObject);
            if (tstParent != null && !tstParent.isOriginal()) {
               include = false;
            }
         }

         if (include) {
            // The link records the parse node and the parent's text, and places the referenced
            // object one level below the parent.
            ReferenceLinkBase link = context.graph.addParsedLink(parent, referencedObject, sr, code, finalTypeCode, parent.getLevel() + 1);
            if (link != null && sr.getCategoryBits() == 67108864) {
               link.setLinkType(6);
            }
         }
      }

      if (dbObject.getType() == DatabaseObject.TABLE) {
         if (!context.hasFlag(OPT_NO_TABLES)) {
            this.addReferenceConstraints(parent, tableMetaData, context, level);
         }

         if (!context.hasFlag(OPT_NO_TRIGGERS)) {
            this.expandTriggers(parent, context, level);
         }

         // Index nodes are added only when OPT_INDEXES is set, whereas constraints and triggers
         // are included unless excluded by a flag.
         if (tableMetaData != null && context.hasFlag(OPT_INDEXES)) {
            this.addIndexDependencies(parent, tableMetaData, context, level);
         }
      }

      int endIndex;
      // Here edgeCount 0 stops after the seed level, and only a negative value means no limit;
      // with edgeCount 1, level 0 recurses once and level 1 returns.
      if (context.edgeCount >= 0) {
         if (level >= context.edgeCount) {
            return;
         }

         endIndex = context.graph.objects.size();
      } else {
         endIndex = context.graph.objects.size();
      }

      for(int j = startIndex; j < endIndex; ++j) {
         this.expandObjectDependents((ReferenceObjectWrapper)context.graph.objects.get(j), context, level + 1);
      }

   }

   public boolean isAnalyzing() {
      return this.analysisThread != null;
   }

   /**
    * Flags both the analyzer and the current context; the running thread notices at its next
    * checkStop.
    */
   public void requestStop(boolean silentStop) {
      this.stopRequested = true;
      this.stopFlag = silentStop;
      AnalysisState current = this.context;
      if (current != null) {
         current.aborted = true;
         current.abortSilently = silentStop;
      }

   }

   /**
    * Called inside loops so a stop request takes effect at the next iteration rather than after
    * the run.
    */
   private void checkStop() {
      if (this.stopRequested) {
         throw new CancelledError(this.stopFlag);
      }
   }

   /**
    * Reads the whole stream into memory and converts it with the platform default charset. The
    * listener is attached only while loadXML runs. The stream is closed in every case, including
    * when an IOException is thrown for a parse error or an unexpected root.
    */
   public ReferenceGraph readGraph(InputStream is) throws IOException {
      ReferenceGraphImpl result;

      try {
         ByteArrayOutputStream ostream = new ByteArrayOutputStream();
         byte[] buffer = new byte[1024];

         int nChars;
         while((nChars = is.read(buffer)) > 0) {
            ostream.write(buffer, 0, nChars);
         }

         String xml = new String(ostream.toByteArray());
         ReferenceGraphImpl graph = new ReferenceGraphImpl();
         // A context is created when none exists, so the listener has a graph to report against.
         if (this.context == null) {
            this.context = new AnalysisState();
            this.context.graph = graph;
         }

         ProgressListener listener = new ProgressListener(this);
         graph.addGraphListener(listener);
         AxmlDocument xmlDocument = new AxmlDocument();
         xmlDocument.setFlag(16L, true);
         xmlDocument.setFlag(1L, true);
         xmlDocument.setFlag(4L, true);
         xmlDocument.parseString(xml);
         if (xmlDocument.getError() != null && xmlDocument.getError().trim().length() > 0) {
            throw new IOException(xmlDocument.getError());
         }

         AxmlNode root = xmlDocument.getRoot();
         if (root == null) {
            throw new IOException(decodeString(""));
         }

         if (root.isTag(decodeString(""))) {
            throw new IOException(decodeString(""));
         }

         graph.loadXML(root.getChildByTag(decodeString("")));
         graph.removeGraphListener(listener);
         result = graph;
      } finally {
         if (is != null) {
            is.close();
         }
      }

      return result;
   }

   /**
    * XORs each character with one of five fixed values chosen by its position modulo 5; applying
    * the method twice returns the original string.
    */
   private static String decodeString(String s) {
      char[] charArray = s.toCharArray();
      final int datasize = charArray.length;
      int ch = 0;

      while (ch < datasize) {
         final char tmpchar = charArray[ch];
         final char newchar;
         switch (ch % 5) {
            case 0:
               newchar = (char)(tmpchar ^ 'W');
               break;
            case 1:
               newchar = (char)(tmpchar ^ 23);
               break;
            case 2:
               newchar = (char)(tmpchar ^ 'S');
               break;
            case 3:
               newchar = (char)(tmpchar ^ 'K');
               break;
            default:
               newchar = (char)(tmpchar ^ 'i');
               break;
         }
         charArray[ch] = newchar;
         ++ch;
      }

      return new String(charArray);
   }
}
