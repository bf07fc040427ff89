/*
 * Builds the index reorganization document: a tabbed view whose storage, SQL, summary and columns
 * panels share one CalculatorExtension that holds a TableEntry per table. runOnNodes turns
 * selected explorer nodes into table meta data, usually through a duplicated session via
 * openSession and copyProperties, then hands it to reorganizeTables, which fills the calculator
 * and opens the first tab. The inherited accessor and startTime fields carry the session and
 * timing between these calls. Display texts and property keys come from the labels table, decoded
 * once when the class loads.
 */
package com.alvino.tablereorg.indexes;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.informix.InformixObjectFactory;
import com.alvino.ifxstudio.informix.tableeditor.TETableMetaDataExtBulk;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.servermanager.IconLoader2;
import com.alvino.servermanager.utils.NodeUtils;
import com.alvino.tablereorg.ReorgDocument;
import com.alvino.tablereorg.ReorgSupport;
import com.alvino.tablereorg.TabListener;
import com.alvino.tablereorg.TabView;
import com.alvino.tablereorg.TableObjectCollector;

import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Icon;

public class IndexReorgPanel
    extends ReorgDocument {
  private static final Icon smallIcon    = IconLoader2.loadIcon(decodeString(decodeChars("")));
  private static final Icon largeIcon    = IconLoader2.loadIcon(decodeString(decodeChars("")));
  public static boolean     bypassChecks = false;
  /**
   * Entries are used only by index, both as dialog and info bar texts and as property keys, so
   * reordering the array changes what every lookup returns.
   */
  private static String[]   labels       = { decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")) };

  public IndexReorgPanel() {
    super();
    try {
      calculator = new CalculatorExtension(this);
      // The superclass columns panel is detached from this listener before being dropped, so the
      // discarded panel no longer reports to this document.
      columnsPanel.setTabListener((TabListener) null);
      columnsPanel = null;

      columnsPanel = new ColumnsPanel(this);
      sqlPanel = new IndexGroup(calculator);
      storagePanel = new StoragePanel(this);
      summaryPanel = new SummaryPanel();
      logPanel = new LogPanel();
      // Only these four panels take part in the tab sequence that getNextPanel and
      // getPreviousPanel walk; the log and report panels are added to tabPane but are not in tabs.
      tabs = new TabView[] { storagePanel,
          sqlPanel,
          summaryPanel,
          columnsPanel };
      mainPanel.add(calculator, labels[16]);
      tabPane.removeAll();
      tabPane.add(storagePanel, labels[20]);
      tabPane.add(sqlPanel.getPanel(), labels[21]);
      tabPane.add(summaryPanel, labels[15]);
      tabPane.add(columnsPanel, labels[18]);
      tabPane.add(logPanel, labels[14]);
      tabPane.add(reportPanel, labels[19]);
      currentTab = tabs[0];
      columnsPanel.setTabListener(this);

      // the created object itself is not used
      InformixObjectFactory.createObject(1,
          null,
          "",
          "",
          0,
          null);

      infoBar.setSmallText(labels[13]);
      infoBar.setBigText(labels[17]);
      infoBar.setIcon(largeIcon);
      calculator.setDocument(this);
    } catch(Exception exp) {
      // Any failure is only printed, so construction still completes and the document may be left
      // with some panels not yet created.
      exp.printStackTrace();
    }
  }

  /**
   * Runs the reorganization for the given nodes. A single node of type 122
   * or 101 is handled on a separate thread.
   * 
   * @param nodes
   * @param type
   * @throws Exception
   */
  public void runOnNodes(StudioNode[] nodes,
                         int type)
      throws Exception {
    // Every node must be a DatabaseObject, since the casts below throw otherwise; null and empty
    // arrays show labels[2] and stop.
    if(nodes == null) {
      NarrowOptionPane.showMessageDialog(null, labels[2]);
      return;
    }
    if(nodes.length == 0) {
      NarrowOptionPane.showMessageDialog(null, labels[2]);

      return;
    }
    Vector objects = new Vector();
    accessor = ((DatabaseObject) nodes[0]).getAccessor();

    // Recording the start here means the startTime == 0 check in reorganizeTables keeps this
    // earlier time.
    startTime = System.currentTimeMillis();
    infoBar.setBigText(labels[5]);
    infoBar.setSmallText(labels[1] +
        accessor.getSession().getServerName());
    if(!ReorgSupport.checkServer(this,
        accessor,
        true)) {
      return;
    }
    // A single node of type 122 or 101 goes to ReorgTask on its own thread; the status is set
    // before start, and the method returns without waiting.
    if(nodes.length == 1 &&
        (((DatabaseObject) nodes[0]).getType() == 122 ||
            ((DatabaseObject) nodes[0]).getType() == 101)) {
      Thread thread = new Thread(new ReorgTask(this, nodes));

      syncStatus(labels[4]);
      thread.start();
      return;
    }
    // A first node of type 1 is replaced by its expanded nodes, which is why the null and empty
    // checks are repeated afterwards.
    if(nodes.length > 0 && ((DatabaseObject) nodes[0]).getType() == 1) {
      nodes = NodeUtils.expandNodes(nodes);
    }
    if(nodes == null) {
      NarrowOptionPane.showMessageDialog(null, labels[2]);

      return;
    }
    if(nodes.length == 0) {
      NarrowOptionPane.showMessageDialog(null, labels[2]);

      return;
    }
    boolean singleDatabase = true;
    int i = 0;

    // For type 13701 the loop runs i up to nodes.length, so the copy loop below does not run and
    // objects holds the original nodes on their own accessor.
    if(type == 13701) {
      // the nodes are used as they are, without a separate session
      for(; i < nodes.length; i++) {
        objects.add((DatabaseObject) nodes[i]);
      }
      accessor = ((DatabaseObject) nodes[0]).getAccessor();
      singleDatabase = false;
    }
    else {
      // openSession replaces accessor with one on a duplicated session, and resetting i lets the
      // loop below rebuild each node against it.
      openSession(nodes);
      i = 0;
    }
    for(; i < nodes.length; i++) {
      DatabaseObject object = (DatabaseObject) nodes[i];
      // Each node is recreated from its type, owner, name and ID on the current accessor, with its
      // labels[0] property and two FALSE flags as extra arguments.
      DatabaseObject newObject = InformixObjectFactory.createObject(object.getType(),
          accessor,
          object.getOwner(),
          object.getName(),
          object.getID(),
          new Object[] { object.getProperty(labels[0]),
          Boolean.FALSE,
          Boolean.FALSE });

      copyProperties(object, newObject);
      objects.add(newObject);
    }
    accessor.getSession().addReference(labels[3]);
    reorganizeTables(ReorgSupport.loadMetaData((DatabaseObject[]) objects.toArray(new DatabaseObject[0]),
        singleDatabase,
        false));
    syncStatus(null);
  }

  /**
   * Opens a duplicate session for the database of the first node and makes
   * its accessor the current one.
   * 
   * @param nodes
   * @throws SQLException
   */
  protected DatabaseSession openSession(StudioNode[] nodes)
      throws SQLException {
    DatabaseObject objectCache = (DatabaseObject) nodes[0];
    DatabaseObject node = (DatabaseObject) nodes[0];
    DatabaseAccessor baseAccessor = objectCache.getAccessor();
    Properties properties = new Properties();
    properties.setProperty(labels[12], "");

    // The duplicate is requested with labels[12] set to an empty value; a null result is turned
    // into an SQLException carrying labels[11].
    DatabaseSession session = ConnectionManager.duplicateSession(baseAccessor.getSession(),
        properties);

    if(session == null) {
      throw new SQLException(labels[11]);
    }
    // The new accessor is bound to the first node's database, so all nodes are assumed to belong
    // to it.
    accessor = session.createAccessor(objectCache.getDatabase());
    ReorgSupport.copySettings(baseAccessor, accessor);
    return session;
  }

  /**
   * @param oldObject
   * @param object
   */
  protected void copyProperties(DatabaseObject oldObject,
                                DatabaseObject object) {
    super.copyProperties(oldObject, object);
    // The name is read from the old object but the owner from the new one, so the owner comes
    // after super.copyProperties has run.
    String objectName = (String) oldObject.getProperty(labels[0]);

    String newOwner = (String) object.getProperty(labels[6]);

    // Stores under labels[7] a type 1 object built from the new object's accessor, owner and name;
    // labels[0] and labels[6] are then written back.
    object.putProperty(labels[7],
        InformixObjectFactory.createObject(1,
            object.getAccessor(),
            newOwner,
            objectName,
            0,
            null));
    object.putProperty(labels[0], objectName);

    object.putProperty(labels[6], newOwner);
  }

  /**
   * Fills the document with the given tables. Tables of the databases named
   * by labels[9] and labels[10] are skipped.
   * 
   * @param metaData
   *          the table meta data
   * @throws Exception
   */
  public void reorganizeTables(TETableMetaData[] metaData)
      throws Exception {
    // An empty or null array is an error rather than a no-op, reported with labels[8].
    if(metaData == null || metaData.length == 0) {
      throw new Exception(labels[8]);
    }
    Vector objects = new Vector();
    DatabaseAccessor accessor = metaData[0].getTable().getAccessor();

    infoBar.setBigText(labels[5]);
    infoBar.setSmallText(labels[1] +
        accessor.getSession().getServerName());
    if(!ReorgSupport.checkServer(this,
        accessor,
        true)) {
      return;
    }
    for(int i = 0; i < metaData.length; i++) {
      DatabaseObject object = metaData[i].getTable();

      objects.add(object);
    }
    accessor.getSession().addReference(labels[3]);
    this.accessor = accessor;
    boolean skippedTables = false;
    TETableMetaData tableMetaData = null;
    TableObjectCollector objectCollector = null;

    if(startTime == 0) {
      startTime = System.currentTimeMillis();
    }
    int flag;
    if(metaData != null) {
      TETableMetaDataExtBulk.getTETableMetaDataExtBulk().initPhysicalDataLayout(metaData);
      for(int i = 0; i < metaData.length; i++) {
        DatabaseObject object = metaData[i].getTable();

        // Tables whose database matches labels[9] or labels[10], ignoring case, get no entry; a
        // skip later triggers refreshView.
        if(object.getDatabase().equalsIgnoreCase(labels[9]) ||
            object.getDatabase().equalsIgnoreCase(labels[10])) {
          skippedTables = true;
          continue;
        }
        tableMetaData = metaData[i];
        // Selection happens only for index 0; when that entry is skipped, no table is selected
        // here.
        if(i == 0) {
          selectTable(object);
          selectedTable = tableMetaData;
        }
        // tableTab is reassigned for every table, so after the loop it refers to the last entry
        // added; each entry starts in state 3 and marked.
        tableTab = new TableEntry(tableMetaData,
            objectCollector);
        calculator.addEntry(tableTab);
        tableTab.setState(3);
        tableTab.setMarked(true);
      }
    }
    flag = calculator.getRowCount();
    // With at least one entry, the first is passed to the storage panel, which becomes the
    // selected tab.
    if(flag > 0) {
      tabs[0].handleAction(calculator.getEntry(0));
      select(tabs[0]);
      getNextPanel(calculator.getEntry(0));
    }
    if(skippedTables) {
      refreshView();
    }
  }

  /**
   * @param tabView
   * @return the tab that follows the given one, or null
   */
  protected TabView getNextPanel(TabView tabView) {
    // Forward order is storage, SQL, summary, columns; columns and any other tab have no
    // successor.
    if(tabView == storagePanel) {
      return sqlPanel;
    }
    if(tabView == sqlPanel) {
      return summaryPanel;
    }
    if(tabView == summaryPanel) {
      return columnsPanel;
    }
    return null;
  }

  /**
   * @param tabView
   * @return the tab that precedes the given one, or null
   */
  protected TabView getPreviousPanel(TabView tabView) {
    // Backward order mirrors getNextPanel, with the log panel leading back to the report panel;
    // storage has no predecessor.
    if(tabView == logPanel) {
      return reportPanel;
    }
    if(tabView == columnsPanel) {
      return summaryPanel;
    }
    if(tabView == summaryPanel) {
      return sqlPanel;
    }
    if(tabView == sqlPanel) {
      return storagePanel;
    }
    return null;
  }

  static void runInherited(IndexReorgPanel documentview,
                           StudioNode[] node)
      throws SQLException {
    documentview.runOnNodes(node);
  }

  private static char[] decodeChars(String value) {
    char[] chars = value.toCharArray();
    char[] chars1 = chars;
    // Arrays of two or more characters are returned unchanged, and a single character is XORed
    // with 30 in place.
    if(chars.length >= 2) {
      chars1 = chars;
    }
    else if(chars.length != 0) {
      chars[0] = (char) (chars[0] ^ 30); // single characters are masked with 30
    }
    return chars1;
  }

  private static String decodeString(char[] data) {
    char[] chars = data;
    int length = chars.length;
    int i = 0;
    // a single character is unmasked before the end is checked
    boolean checkEnd = length != 1;
    while(true) {
      if(checkEnd && i >= length) {
        return new String(chars).intern();
      }
      int key;
      // Keys repeat every five positions, so position 7 uses 7 % 5 = 2 and key 25.
      switch(i % 5) {
        case 0:
          key = 17;
          break;
        case 1:
          key = 35;
          break;
        case 2:
          key = 25;
          break;
        case 3:
          key = 13;
          break;
        default:
          key = 30;
          break;
      }
      // The passed array is changed in place, and the result is interned so equal decoded texts
      // share one instance.
      chars[i] = (char) (chars[i] ^ key);
      i++;
      checkEnd = true;
    }
  }
}
