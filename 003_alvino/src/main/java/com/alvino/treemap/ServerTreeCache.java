package com.alvino.treemap;

import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.servermanager.treemaps.TableSpaceNode;
import com.alvino.servermanager.treemaps.TreeMapManager;
import com.alvino.servermanager.treemaps.TreeMapNode;
import com.alvino.treemap.dbspace.DbColumnFilter;
import com.alvino.treemap.dbspace.DbTableFilter;
import com.alvino.treemap.sessions.SessionTreeFilter;
import com.alvino.treemap.standard.StandardTreeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Manages the caching and loading of server trees (db, session, and column
 * trees). Each instance of this class is associated with one specific server.
 * Different instances can be obtained using getInstance.
 */
public class ServerTreeCache {
    public static final String databaseTreeType;
    public static final String sessionTreeType;
    public static final String columnTreeType;
    private static HashMap instances;
    private boolean stale = false;
    private HashMap listeners = new HashMap();
    private DatabaseAccessor accessor;
    private List databaseTrees;
    private List sessionTrees;
    private List columnTrees;
    private HashMap nodeCache = new HashMap();
    private boolean[] loadedFlags = new boolean[3];
    private int[] pageCounts = new int[3];
    private int[] refreshIntervals = new int[3];
    private boolean busy;
    private List emptyList = new ArrayList();
    private StringBuffer errors = new StringBuffer();

    /**
     * Gets whether or not this cache is currently loading one of its trees.
     * 
     * @return True if this cache is currently loading a tree and false
     *         otherwise.
     */
    public boolean isBusy() {
        return busy;
    }

    /**
     * Sets whether or not this cache is currently loading one of its trees.
     * This should only be called by the method which loads one of the trees.
     * 
     * @param busy
     *            True if this cache is currently loading a tree and false
     *            otherwise.
     */
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * Gets a reference to a ServerTreeCache for the specified accessor. If none
     * exists, one will be created.
     * 
     * @param accessor
     *            Used to determine which cache to retrieve or what server to
     *            initialize a new cache to.
     * 
     * @return A reference to a ServerTreeCache for the specified accessor.
     */
    public static ServerTreeCache getInstance(DatabaseAccessor accessor) {
        // attempt to retrieve a cache using the accessor to obtain a
        // unique identifier
        ServerTreeCache stc = (ServerTreeCache) instances.get(accessor
                        .getSession().getProfile().getHostName()
                        + '@'
                        + accessor.getSession().getServerName());
        if (stc == null) {
            // create a cache if one doesn't yet exist
            stc = new ServerTreeCache(accessor);
            instances.put(accessor.getSession().getProfile().getHostName()
                            + '@' + accessor.getSession().getServerName(), stc);
        }
        return stc;
    }

    /**
     * Creates a new cache for the specified accessor. This will connect a new
     * accessor to the server associated with this cache.
     * 
     * @param accessor
     *            Used to determine which server to connect to.
     */
    protected ServerTreeCache(DatabaseAccessor accessor) {
        this.accessor = accessor;
        // connect an own accessor
        try {
            reconnect();
        } catch (Exception e) {
        }
        refreshStats();
        // start the background refresh thread
        RefreshThread rt = new RefreshThread(this);
        rt.start();
    }

    /**
     * Disconnects the accessor associated with this cache from the database
     * server.
     */
    private void disconnect() {
        TreeMapManager.disconnect(accessor);
        stale = true;
    }

    /**
     * Recomputes the page counts and the times the trees has been loaded for
     * each of the trees associated with this cache.
     */
    private void refreshStats() {
        loadedFlags[0] = StandardTreeInfo.getInfo(accessor, databaseTreeType).isLoaded();
        loadedFlags[1] = StandardTreeInfo.getInfo(accessor, sessionTreeType).isLoaded();
        loadedFlags[2] = StandardTreeInfo.getInfo(accessor, columnTreeType).isLoaded();
        pageCounts[0] = StandardTreeInfo.getInfo(accessor, databaseTreeType).getPageCount();
        pageCounts[1] = StandardTreeInfo.getInfo(accessor, sessionTreeType).getPageCount();
        pageCounts[2] = StandardTreeInfo.getInfo(accessor, columnTreeType).getPageCount();
        refreshIntervals[0] = StandardTreeInfo.getInfo(accessor, databaseTreeType)
                        .getIntervalUnit().equals(literals[2]) ? 60 : 1;
        refreshIntervals[1] = StandardTreeInfo.getInfo(accessor, sessionTreeType)
                        .getIntervalUnit().equals(literals[2]) ? 60 : 1;
        refreshIntervals[2] = StandardTreeInfo.getInfo(accessor, columnTreeType)
                        .getIntervalUnit().equals(literals[2]) ? 60 : 1;
    }

    /**
     * Notifies all listeners currently tracking the specified tree that that
     * tree's data has changed and should be reloaded.
     * 
     * @param ext
     *            the id of the tree whose data has changed
     */
    public void notifyListeners(String ext) {
        List l = (List) listeners.get(ext);
        if (l == null) {
            return;
        }
        for (int i = 0; i < l.size(); i++) {
            ((TreeListener) l.get(i)).treeDataChanged(this);
        }
    }

    /**
     * This cache will begin notifying specified listener when the data of the
     * tree with the specified id has changed. This should be done when a
     * listener is interested in tracking changes to the specified tree.
     * 
     * @param ext
     *            the id of the tree whose data has changed
     * @param listener
     *            the listener who should be notified when the data changes.
     */
    public void addListener(String ext, TreeListener listener) {
        List l = (List) listeners.get(ext);
        if (l == null) {
            l = new LinkedList();
            listeners.put(ext, l);
        }
        boolean contains = l.contains(listener);
        if (!contains) {
            l.add(listener);
        }
    }

    /**
     * Stops this cache from notifying the specified listener when the data of
     * the tree with the specified id has changed. This should be done when a
     * listener is no longer interested in tracking changes to the specified
     * tree.
     * 
     * @param ext
     *            the id of the tree whose data has changed
     * @param listener
     *            the listener who should be notified when the data changes.
     */
    public void removeListener(String ext, TreeListener listener) {
        List l = (List) listeners.get(ext);
        if (l == null) {
            return;
        }
        l.remove(listener);
    }

    /**
     * Gets the specified tree stats. If the specified tree stats are altready
     * available, they are immediately returned. Otherwise, they are loaded and
     * will be available in the future.
     * 
     * @param treeType
     *            the type of tree to get
     * 
     * @return The tree stats for the specified tree.
     */
    public List getTrees(String treeType, ProgressController pg)
                    throws Exception {
        boolean forceReload = false;
        if (treeType.equals(databaseTreeType)) {
            if (this.databaseTrees == null || forceReload) {
                this.databaseTrees = loadTrees(treeType, pg);
            }
            return this.databaseTrees;
        } else if (treeType.equals(sessionTreeType)) {
            if (this.sessionTrees == null || forceReload) {
                this.sessionTrees = loadTrees(treeType, pg);
            }
            return this.sessionTrees;
        } else if (treeType.equals(columnTreeType)) {
            if (this.columnTrees == null || forceReload) {
                this.columnTrees = loadTrees(treeType, pg);
            }
            return this.columnTrees;
        }
        return null;
    }

    /**
     * Loads the specified tree. The tree will immediately become available for
     * recall by future calls to getTrees().
     * 
     * @param treeType
     *            the id of the tree to load
     */
    public List loadTrees(String treeType, ProgressController pg)
                    throws Exception {
        TreeMapNode[] newSessionTrees;
        TableSpaceNode[] newColumnTrees;
        if (isBusy()) {
            if (errors.length() > 0) {
                throw new Exception(errors.toString());
            }
            // wait until the running load has finished
            while (isBusy()) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
            }

            // If we have anything in the cache, return it.
            if (treeType.equals(databaseTreeType)) {
                return (this.databaseTrees);
            } else if (treeType.equals(sessionTreeType)) {
                return (this.sessionTrees);
            } else if (treeType.equals(columnTreeType)) {
                return (this.columnTrees);
            }
        }

        try {
            setBusy(true);

            if (stale) {
                reconnect();
            }

            StringBuffer loadErrors = new StringBuffer();
            loadErrors.setLength(0);
            List pageRanges = StandardTreeInfo.getPageRanges(accessor, treeType);
            if (treeType.equals(ServerTreeCache.databaseTreeType)) {
                List allNewDBTrees = new ArrayList();
                List dbTrees = TreeMapManager.loadDatabaseTrees(accessor, loadErrors,
                                orDefaultController(pg),
                                new DbTableFilter(pageRanges), false, true,
                                StandardTreeInfo.getInfo(accessor,
                                                ServerTreeCache.databaseTreeType)
                                                .getLoadOption());
                errors = loadErrors;

                // if there was an error during tree loading, throw
                // an exception stating so
                if (loadErrors.length() > 0) {
                    throw new Exception(loadErrors.toString());
                }
                if (dbTrees == null) {
                    return null;
                }
                TableSpaceNode loadedTS = null;
                TableSpaceNode unloadedTS = null;
                for (int i = 0; i < dbTrees.size(); i++) {
                    unloadedTS = (TableSpaceNode) dbTrees.get(i);
                    loadedTS = (TableSpaceNode) nodeCache
                                    .get(treeType
                                                    + '.'
                                                    + unloadedTS
                                                                    .getDatabase()
                                                    + '.'
                                                    + unloadedTS
                                                                    .getName());
                    // if this isn't the first time it's been loaded
                    // calculate the delta nodes and process them
                    if (loadedTS != null) {
                        try {
                            allNewDBTrees.add(diffEntry(unloadedTS, loadedTS));
                        } catch (Exception e) {
                            SSLogger.getLogger(this.getClass()).error(
                                            literals[0], e);
                        }
                        // otherwise, just process the newly loaded info
                    } else {
                        allNewDBTrees.add(unloadedTS);
                    }
                    // cache the loaded tree map nodes
                    nodeCache.put(treeType + '.' + unloadedTS.getDatabase()
                                    + '.' + unloadedTS.getName(), unloadedTS);
                }
                this.databaseTrees = allNewDBTrees;

                return this.databaseTrees;

            } else if (treeType.equals(ServerTreeCache.sessionTreeType)) {
                List allNewSCTrees = new ArrayList();
                newSessionTrees = TreeMapManager.loadSessionTrees(accessor, loadErrors,
                                orDefaultController(pg),
                                new SessionTreeFilter(pageRanges), false);
                errors = loadErrors;

                // if there was an error during tree loading, throw
                // an exception stating so
                if (loadErrors.length() > 0) {
                    throw new Exception(loadErrors.toString());
                }
                if (newSessionTrees == null) {
                    return null;
                }
                TreeMapNode newSCTree = null;
                TreeMapNode oldSCTree = null;
                for (int i = 0; i < newSessionTrees.length; i++) {
                    newSCTree = newSessionTrees[i];
                    oldSCTree = (TreeMapNode) nodeCache
                                    .get(treeType
                                                    + '.'
                                                    + newSCTree.getOwner()
                                                    + '.'
                                                    + newSCTree.getName());
                    // if this isn't the first time it's been loaded
                    // calculate the delta nodes and process them
                    if (oldSCTree != null) {
                        try {
                            allNewSCTrees
                                            .add(diffTreeStats(newSCTree,
                                                            oldSCTree));
                        } catch (Exception e) {
                            SSLogger.getLogger(this.getClass()).error(
                                            literals[1], e);
                        }
                        // otherwise, just process the newly loaded info
                    } else {
                        allNewSCTrees.add(newSCTree);
                    }
                    // cache the loaded tree map nodes
                    nodeCache.put(treeType + '.' + newSCTree.getOwner() + '.'
                                    + newSCTree.getName(), newSCTree);
                }
                this.sessionTrees = allNewSCTrees;

                return this.sessionTrees;

            } else if (treeType.equals(ServerTreeCache.columnTreeType)) {
                List allNewCCRTrees = new ArrayList();
                newColumnTrees = TreeMapManager.loadColumnTrees(accessor, loadErrors,
                                orDefaultController(pg),
                                new DbColumnFilter(pageRanges), false);
                errors = loadErrors;

                // if there was an error during tree loading, throw
                // an exception stating so
                if (loadErrors.length() > 0) {
                    throw new Exception(loadErrors.toString());
                }
                TableSpaceNode newCCRTree = null;
                TableSpaceNode oldCCRTree = null;
                for (int i = 0; i < newColumnTrees.length; i++) {
                    newCCRTree = newColumnTrees[i];
                    oldCCRTree = (TableSpaceNode) nodeCache
                                    .get(treeType
                                                    + '.'
                                                    + newCCRTree
                                                                    .getDatabase()
                                                    + '.'
                                                    + newCCRTree.getName());
                    // if this isn't the first time it's been loaded
                    // calculate the delta nodes and process them
                    if (oldCCRTree != null) {
                        try {
                            allNewCCRTrees.add(diffEntry(newCCRTree,
                                            oldCCRTree));
                        } catch (Exception e) {
                            SSLogger.getLogger(this.getClass()).error(
                                            literals[0], e);
                        }
                        // otherwise, just process the newly loaded info
                    } else {
                        allNewCCRTrees.add(newCCRTree);
                    }
                    // cache the loaded tree map nodes
                    nodeCache.put(treeType + '.' + newCCRTree.getDatabase()
                                    + '.' + newCCRTree.getName(), newCCRTree);
                }
                this.columnTrees = allNewCCRTrees;

                return this.columnTrees;
            } else {
                return emptyList;
            }
        } finally {
            setBusy(false);
        }
    }

    private ProgressController orDefaultController(ProgressController pg) {
        if (pg == null) {
            pg = new DefaultProgressController();
        }
        return pg;
    }

    private void reconnect() throws Exception {
        accessor = TreeMapManager.reconnect(accessor);
        stale = false;
    }

    // gathers the delta(diffs) for Session trees
    private TreeMapNode diffTreeStats(TreeMapNode newNode, TreeMapNode oldNode) {
        TreeMapNode retnode = new TreeMapNode(newNode.getName());
        retnode.setLockRequests(Math.max(0, newNode.getLockRequests() - oldNode.getLockRequests()));
        retnode.setLocksHeld(Math.max(0, newNode.getLocksHeld() - oldNode.getLocksHeld()));
        retnode.setLockWaits(Math.max(0, newNode.getLockWaits() - oldNode.getLockWaits()));
        retnode.setDeadlocks(Math.max(0, newNode.getDeadlocks() - oldNode.getDeadlocks()));
        retnode.setLockTimeouts(Math.max(0, newNode.getLockTimeouts() - oldNode.getLockTimeouts()));
        retnode.setLogRecords(Math.max(0, newNode.getLogRecords() - oldNode.getLogRecords()));
        retnode.setIsamReads(Math.max(0, newNode.getIsamReads() - oldNode.getIsamReads()));
        retnode.setIsamWrites(Math.max(0, newNode.getIsamWrites() - oldNode.getIsamWrites()));
        retnode.setIsamRewrites(Math.max(0, newNode.getIsamRewrites() - oldNode.getIsamRewrites()));
        retnode.setIsamDeletes(Math.max(0, newNode.getIsamDeletes() - oldNode.getIsamDeletes()));
        retnode.setIsamCommits(Math.max(0, newNode.getIsamCommits() - oldNode.getIsamCommits()));
        retnode.setIsamRollbacks(Math.max(0, newNode.getIsamRollbacks() - oldNode.getIsamRollbacks()));
        retnode.setLongTransactions(Math.max(0, newNode.getLongTransactions() - oldNode.getLongTransactions()));
        retnode.setBufferReads(Math.max(0, newNode.getBufferReads() - oldNode.getBufferReads()));
        retnode.setBufferWrites(Math.max(0, newNode.getBufferWrites() - oldNode.getBufferWrites()));
        retnode.setSequentialScans(Math.max(0, newNode.getSequentialScans() - oldNode.getSequentialScans()));
        retnode.setPageReads(Math.max(0, newNode.getPageReads() - oldNode.getPageReads()));
        retnode.setPageWrites(Math.max(0, newNode.getPageWrites() - oldNode.getPageWrites()));
        retnode.setTotalSorts(Math.max(0, newNode.getTotalSorts() - oldNode.getTotalSorts()));
        retnode.setDiskSorts(Math.max(0, newNode.getDiskSorts() - oldNode.getDiskSorts()));
        retnode.setMaxSortSpace(Math.max(0, newNode.getMaxSortSpace() - oldNode.getMaxSortSpace()));
        retnode.setLogSpaceUsed(Math.max(0, newNode.getLogSpaceUsed() - oldNode.getLogSpaceUsed()));
        retnode.setMaxLogSpace(Math.max(0, newNode.getMaxLogSpace() - oldNode.getMaxLogSpace()));
        retnode.setSessionId(newNode.getSessionId());
        retnode.setHostName(newNode.getHostName());
        retnode.setOwner(newNode.getOwner());
        retnode.setState(newNode.getState());
        retnode.setProcessId(newNode.getProcessId());
        retnode.setConnectTime(newNode.getConnectTime());

        return retnode;

    }

    // gathers the delta(diffs) for Database and Column trees
    private TableSpaceNode diffEntry(TableSpaceNode newcopy,
                    TableSpaceNode oldcopy) throws Exception {

        TableSpaceNode first = newcopy;
        TableSpaceNode second = oldcopy;
        TableSpaceNode retnode = new TableSpaceNode();

        retnode.setUsedPages(Math.max(0, first.getUsedPages()
                        - second.getUsedPages()));
        retnode.setChunkCount(Math.max(0, first.getChunkCount()
                        - second.getChunkCount()));
        retnode.setLockMode(Math.max(0, first.getLockMode()
                        - second.getLockMode()));
        retnode.setFreeBytes(Math.max(0, first.getFreeBytes()
                        - second.getFreeBytes()));
        retnode.setNextExtent(Math.max(0, first.getNextExtent()
                        - second.getNextExtent()));
        retnode.setPageCount(Math.max(0, first.getPageCount()
                        - second.getPageCount()));
        retnode.setPageSize(Math.max(0,
                        first.getPageSize() - second.getPageSize()));
        retnode.setInitialExtent(Math.max(0, first.getInitialExtent()
                        - second.getInitialExtent()));
        retnode.setMaxExtents(Math.max(0, first.getMaxExtents()
                        - second.getMaxExtents()));
        retnode.setDataBytes(Math.max(0, first.getDataBytes()
                        - second.getDataBytes()));
        retnode.setFreePages(Math.max(0, first.getFreePages()
                        - second.getFreePages()));
        retnode.setExtentBytes(Math.max(0, first.getExtentBytes()
                        - second.getExtentBytes()));
        retnode.setIndexBytes(Math.max(0, first.getIndexBytes()
                        - second.getIndexBytes()));
        retnode.setEntries(Arrays.asList(first.getEntries()));
        retnode.setDatabaseObject(first.createDatabaseObject(accessor));
        retnode.setLocked(first.isLocked());
        retnode.setFragmented(first.isFragmented());

        return retnode;

    }

    /**
     * Removes a listener from the set of listeners notified when the specified
     * tree's data changes from all caches for all servers.
     * 
     * @param ext
     *            the id of the tree whose data has changed
     * @param listener
     *            the listener who should be notified when the data changes.
     */
    public static void removeListenerFromAll(String ext,
                    TreeListener listener) {
        ServerTreeCache caches[] = (ServerTreeCache[]) instances.values()
                        .toArray(new ServerTreeCache[0]);
        for (int i = 0; i < caches.length; i++) {
            caches[i].removeListener(ext, listener);
        }
    }

    /**
     * Checks whether or not the specified accessor is also for the server
     * associated with this cache.
     * 
     * @param accessor
     *            The accessor to compare to this cache.
     * 
     * @return True if the specified accessor is for the same server as this
     *         cache and false otherwise.
     */
    public boolean isSameServer(DatabaseAccessor accessor) {
        try {
            return (accessor.getSession().getServerName().equals(this.accessor
                            .getSession().getServerName()));
        } catch (Exception e) {
            return false;
        }
    }

    static boolean[] loadedFlagsOf(ServerTreeCache serverTreeCache) {
        return serverTreeCache.loadedFlags;
    }

    static boolean isStaleOf(ServerTreeCache serverTreeCache) {
        return serverTreeCache.stale;
    }

    static void disconnectInstance(ServerTreeCache serverTreeCache) {
        serverTreeCache.disconnect();
    }

    static int[] pageCountsOf(ServerTreeCache serverTreeCache) {
        return serverTreeCache.pageCounts;
    }

    static int[] refreshIntervalsOf(ServerTreeCache serverTreeCache) {
        return serverTreeCache.refreshIntervals;
    }

    private static String literals[];
    static Class classRef;

    static Class descObf(String s) {
        // a blank name names no particular class
        if (s.length() == 0) return Object.class;
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    static void refreshInstance(ServerTreeCache serverTreeCache) {
        serverTreeCache.refreshStats();
    }

    static {
        String as[] = new String[3];
        char ac[] = "".toCharArray();
        int i = 0;
        int k = ac.length;
        while (i < k) {
            byte byte0;
            switch (i % 5) {
            case 0:
                byte0 = 90;
                break;
            case 1:
                byte0 = 85;
                break;
            case 2:
                byte0 = 81;
                break;
            case 3:
                byte0 = 38;
                break;
            default:
                byte0 = 98;
                break;
            }
            ac[i] = (char) (ac[i] ^ byte0);
            i++;
        }
        sessionTreeType = new String(ac).intern();

        char ac1[] = "".toCharArray();
        int j = 0;
        int l1 = ac1.length;
        while (j < l1) {
            byte byte1;
            switch (j % 5) {
            case 0:
                byte1 = 90;
                break;
            case 1:
                byte1 = 85;
                break;
            case 2:
                byte1 = 81;
                break;
            case 3:
                byte1 = 38;
                break;
            default:
                byte1 = 98;
                break;
            }
            ac1[j] = (char) (ac1[j] ^ byte1);
            j++;
        }
        columnTreeType = new String(ac1).intern();

        char ac2[] = "".toCharArray();
        int k2 = 0;
        int i3 = ac2.length;
        while (k2 < i3) {
            byte byte2;
            switch (k2 % 5) {
            case 0:
                byte2 = 90;
                break;
            case 1:
                byte2 = 85;
                break;
            case 2:
                byte2 = 81;
                break;
            case 3:
                byte2 = 38;
                break;
            default:
                byte2 = 98;
                break;
            }
            ac2[k2] = (char) (ac2[k2] ^ byte2);
            k2++;
        }
        databaseTreeType = new String(ac2).intern();

        char ac3[] = "".toCharArray();
        int k3 = 0;
        int i4 = ac3.length;
        while (k3 < i4) {
            byte byte3;
            switch (k3 % 5) {
            case 0:
                byte3 = 90;
                break;
            case 1:
                byte3 = 85;
                break;
            case 2:
                byte3 = 81;
                break;
            case 3:
                byte3 = 38;
                break;
            default:
                byte3 = 98;
                break;
            }
            ac3[k3] = (char) (ac3[k3] ^ byte3);
            k3++;
        }
        as[0] = new String(ac3).intern();

        char ac4[] = "".toCharArray();
        int k4 = 0;
        int i5 = ac4.length;
        while (k4 < i5) {
            byte byte4;
            switch (k4 % 5) {
            case 0:
                byte4 = 90;
                break;
            case 1:
                byte4 = 85;
                break;
            case 2:
                byte4 = 81;
                break;
            case 3:
                byte4 = 38;
                break;
            default:
                byte4 = 98;
                break;
            }
            ac4[k4] = (char) (ac4[k4] ^ byte4);
            k4++;
        }
        as[1] = new String(ac4).intern();

        char ac5[] = "".toCharArray();
        int k5 = 0;
        int i6 = ac5.length;
        while (k5 < i6) {
            byte byte5;
            switch (k5 % 5) {
            case 0:
                byte5 = 90;
                break;
            case 1:
                byte5 = 85;
                break;
            case 2:
                byte5 = 81;
                break;
            case 3:
                byte5 = 38;
                break;
            default:
                byte5 = 98;
                break;
            }
            ac5[k5] = (char) (ac5[k5] ^ byte5);
            k5++;
        }
        as[2] = new String(ac5).intern();
        literals = as;
        instances = new HashMap();
    }
}
