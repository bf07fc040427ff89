/*
 * Builds the explorer node that lists the database sessions of one server connection, and offers
 * actions on that node: a SQL editor, a shell document, treemaps and property views. getChildren
 * runs a session query, built from a base statement, an optional filter clause and a suffix,
 * through the node's DatabaseAccessor. It turns each row into a SessionNode, optionally prunes the
 * result against a second query, and caches the array in cachedChildren. loadColumnProperties
 * reloads the children and attaches extra numeric columns to them. processEvent must see an event
 * of type 6 before the refresh action can reach the explorer tree.
 */
package com.alvino.servermanager.nodes;

import com.alvino.common.Folders;
import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeEvent;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilterProperty;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.InformixStudioNodeFilter;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.servermanager.ServerManagerModule;
import com.alvino.servermanager.IconLoader2;
import com.alvino.servermanager.ids11.dbspace.ui.DbSpaceUtil;
import com.alvino.servermanager.treemaps.ObjectDocumentPanel;
import com.alvino.shellop.ShellOperations;
import com.alvino.treemap.dbspace.DbSpaceLookup;
import com.alvino.updatestats.wizard.ProfileWizard;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

public class ServerDatabaseNode extends BasicDatabaseObject 
{
   private static final String labelB = charArrayToString(xorCharArray(""));
   private static final String labelA = charArrayToString(xorCharArray(""));
   /**
    * Text is looked up here by index across the class, as property keys, query fragments, captions
    * and class names. Each entry is built once at class load by xorCharArray and then
    * charArrayToString, so every use shares one interned instance.
    */
   private static final String[] stringTable = new String[]{
         charArrayToString(xorCharArray("")), //0
         charArrayToString(xorCharArray("")), //1
         charArrayToString(xorCharArray("")), //2
         charArrayToString(xorCharArray("")), //3
         charArrayToString(xorCharArray("")), //4
         charArrayToString(xorCharArray("")), //5
         charArrayToString(xorCharArray("")), //6
         charArrayToString(xorCharArray("")), //7
         charArrayToString(xorCharArray("")), //8
         charArrayToString(xorCharArray("")), //9
         charArrayToString(xorCharArray("")), //10
         charArrayToString(xorCharArray("")), //11
         charArrayToString(xorCharArray("")), //12
         charArrayToString(xorCharArray("")), //13
         charArrayToString(xorCharArray("")), //14
         charArrayToString(xorCharArray("")), //15
         charArrayToString(xorCharArray("")), //16
         charArrayToString(xorCharArray("")), //17
         charArrayToString(xorCharArray("")), //18
         charArrayToString(xorCharArray("")), //19
         charArrayToString(xorCharArray("")), //20
         charArrayToString(xorCharArray("")), //21
         charArrayToString(xorCharArray("")), //22
         charArrayToString(xorCharArray("")), //23
         charArrayToString(xorCharArray("")), //24
         charArrayToString(xorCharArray("")), //25
         charArrayToString(xorCharArray("")), //26
         charArrayToString(xorCharArray("")), //27
         charArrayToString(xorCharArray("")), //28
         charArrayToString(xorCharArray("")), //29
         charArrayToString(xorCharArray("")), //30
         charArrayToString(xorCharArray("")), //31
         charArrayToString(xorCharArray("")), //32
         charArrayToString(xorCharArray("")), //33
         charArrayToString(xorCharArray("")), //34
         charArrayToString(xorCharArray("")), //35
         charArrayToString(xorCharArray("")), //36
         charArrayToString(xorCharArray("")), //37
         charArrayToString(xorCharArray("")), //38
         charArrayToString(xorCharArray("")), //39
         charArrayToString(xorCharArray("")), //40
         charArrayToString(xorCharArray("")), //41
         charArrayToString(xorCharArray("")), //42
         charArrayToString(xorCharArray("")), //43
         charArrayToString(xorCharArray("")), //44
         charArrayToString(xorCharArray("")), //45
         charArrayToString(xorCharArray("")), //46
         charArrayToString(xorCharArray("")), //47
         charArrayToString(xorCharArray("")), //48
         charArrayToString(xorCharArray("")), //49
         charArrayToString(xorCharArray("")), //50
         charArrayToString(xorCharArray("")), //51
         charArrayToString(xorCharArray("")), //52
         charArrayToString(xorCharArray("")), //53
         charArrayToString(xorCharArray("")), //54
         charArrayToString(xorCharArray("")), //55
         charArrayToString(xorCharArray("")), //56
         charArrayToString(xorCharArray("")), //57
         charArrayToString(xorCharArray("")), //58
         charArrayToString(xorCharArray("")), //59
         charArrayToString(xorCharArray(""))  //60
         };
   /**
    * getIcon(int) returns the second icon only for icon type 2.
    */
   private static Icon defaultIcon = IconLoader2.loadIcon(charArrayToString(xorCharArray("")));
   private static Icon alternateIcon = IconLoader2.loadIcon(charArrayToString(xorCharArray("")));
   /**
    * Filled after a successful load in getChildren and returned as is until a call asks for a
    * refresh.
    */
   DatabaseObject[] cachedChildren = null;
   /**
    * These two codes equal the literals -19 and -20 used by the constructor and by
    * performCustomAction, so any change must be made in all three places.
    */
   final int saveActionCode = -19;
   final int copyActionCode = -20;
   static final int treemapActionCode = 7199;
   static final int treemapAltActionCode = 7201;
   static final int propertiesActionCode = 7202;
   static final int objectPropertiesActionCode = 7203;
   private Icon copyIcon = IconLoader2.loadIcon(stringTable[31]);
   private Icon saveIcon = IconLoader.getIcon(stringTable[38]);
   StudioExplorer explorer = null;
   DefaultMutableTreeNode treeNode;
   StudioAction saveAction;
   StudioAction copyAction;
   /**
    * The treemap actions and both property actions are static and shared by every instance, while
    * save and copy are built per instance in the constructor.
    */
   private static StudioAction treemapAction  = new StudioAction(treemapActionCode, stringTable[51], stringTable[49], (String)null, IconLoader2.loadIcon(stringTable[59]), (KeyStroke)null);
   private static StudioAction treemapAltAction = new StudioAction(treemapAltActionCode, stringTable[47], stringTable[53], (String)null, (Icon)null, (KeyStroke)null);
   private static StudioAction objectPropertiesAction = new StudioAction(objectPropertiesActionCode, stringTable[60], stringTable[55], stringTable[48], (Icon)null, (KeyStroke)null);
   private static StudioAction propertiesAction = new StudioAction(propertiesActionCode, stringTable[45], stringTable[46], stringTable[48], (Icon)null, (KeyStroke)null);
	/**
	 * The first three entries use the same keys (indices 16, 3 and 5) that getChildren puts on
	 * each SessionNode for process id, database and name, so the filter and the session properties
	 * refer to the same values.
	 */
	static final StudioNodeFilterProperty[] filterProperties = {
		new StudioNodeFilterProperty(1, stringTable[16], stringTable[56], stringTable[52]),
		new StudioNodeFilterProperty(4, stringTable[3], stringTable[58], stringTable[54]),
		new StudioNodeFilterProperty(4, stringTable[5], stringTable[57], stringTable[50]),
		new ExtraFilterProperty()
	};
   StudioAction[] customActions;
   static Class documentClass = null;

   /**
    * The node's name and owner are passed as empty strings; what the node shows comes from
    * getCaption and getTypeDescription.
    */
   public ServerDatabaseNode(DatabaseAccessor accessor) {
      super(accessor, "", "");

      // The key strokes are built from AWT codes: 83 is VK_S, 67 is VK_C, and modifier 8 is
      // ALT_MASK, which gives Alt+S for save and Alt+C for copy.
      this.saveAction = new StudioAction(-19, stringTable[39], stringTable[29], stringTable[35], this.saveIcon, KeyStroke.getKeyStroke(83, 8));
      this.copyAction = new StudioAction(-20, stringTable[34], stringTable[28], stringTable[35], this.copyIcon, KeyStroke.getKeyStroke(67, 8));
      // This list of four actions is the default; the treemap action is inserted in third place
      // below only when version-7 features are reported enabled.
      this.customActions = new StudioAction[]{this.saveAction, this.copyAction, this.propertiesAction, this.objectPropertiesAction};
      // Both property values are built by concatenating the server name from the session, and for
      // the first also a login parameter, with string table entries.
      this.putProperty(stringTable[36], stringTable[27] + accessor.getSession().getServerName() + stringTable[30] + accessor.getSession().getLoginParameters().getParameterValue(stringTable[37]));
      this.putProperty(stringTable[33], stringTable[32] + accessor.getSession().getServerName());
      this.saveAction.setForToolbar(false);
      this.filter = new InformixStudioNodeFilter(this, filterProperties);

      try {
         // A failed filter initialisation is only printed, and construction carries on with the
         // filter as it stands.
         this.filter.initializeFilter();
      } catch (Exception e) {
         e.printStackTrace();
      }

        // ProfileWizard is asked first; if it says no, ServerStudioUtils is asked as a second
        // source, and a true answer from either one gives the five-action list.
        boolean isVer7 = ProfileWizard.isVersion7Enabled();
        if(!SessionNode.disabled)
        {
            if (isVer7)
                customActions = new StudioAction[]{this.saveAction, this.copyAction, treemapAction, this.propertiesAction, this.objectPropertiesAction};
            else
            {
                isVer7 = ServerStudioUtils.isVersion7FeaturesEnabled();
            }
        }
        if(isVer7)
            customActions = new StudioAction[]{this.saveAction, this.copyAction, treemapAction, this.propertiesAction, this.objectPropertiesAction};

   }

   public String getTypeDescription() {
      return stringTable[42];
   }

   public String getSpecification() {
      return this.getTypeDescription();
   }

   public Icon getIcon() {
      return this.getIcon(0);
   }

   /**
    * Any value other than 2, including 0 from getIcon(), selects the default icon.
    */
   public Icon getIcon(int iconType) {
      return iconType == 2 ? alternateIcon : defaultIcon;
   }

   public StudioAction[] getCustomActions() {
      return this.customActions;
   }

   public StudioNode[] getChildren(boolean refresh) {
      // reuse the cached sessions unless a refresh is requested
      if(!SessionNode.disabled && this.cachedChildren != null && !refresh) {
         return this.cachedChildren;
      }

      // The filter is set up again before each load, so that toSqlString and isFilterSet below see
      // its current state.
      try {
         this.filter.initializeFilter();
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         // The application-wide map is told this module's accessor, then an action is fetched
         // under a key ending in the module's toString. Any exception here, including a missing
         // property that gives a null, makes the method return null rather than an empty array.
         Map result = (Map)com.alvino.ifxstudio.api.workspace.StudioApplication.getProperty(stringTable[9]);
         result.put(ServerManagerModule.instance, this.accessor);
         StudioAction rs = (StudioAction)com.alvino.ifxstudio.api.workspace.StudioApplication.getProperty(stringTable[8] + ((Object)ServerManagerModule.instance).toString());
         int accessReferences = 0;
         accessReferences = rs.getCode();
      } catch (Exception e) {
         return null;
      }

      ResultSet resultSet = null;

      StudioNode[] children;
      try {
         // The query is put together from up to five pieces: base statement (index 15, or 25 for
         // an online dbspace), then when a filter is set index 23, the filter SQL and index 21,
         // and always index 24 at the end.
         String query = stringTable[15];
         boolean flag = DbSpaceUtil.isOnlineDBSpace(this.accessor);
         if(!SessionNode.disabled) {
            if(flag) {
               query = stringTable[25];
            }
            // The online-dbspace result only chooses the base statement; the flag is then reused
            // to mean whether a user filter is set.
            flag = this.isFilterSet();
         }

         if(flag) {
            query = query + stringTable[23] + this.filter.toSqlString()
                     + stringTable[21];
         }

         query = query + stringTable[24];
         String name = "";
         String db = "";
         int processId = 0;
         long tm = System.currentTimeMillis();
         // A dead session ends the load through the catch below, which shows an error dialog when
         // an explorer is known and returns an empty array.
         if(SessionNode.disabled || !this.accessor.getSession().isAlive()) {
            throw new Exception(stringTable[2]);
         }

         //database is not positioned on the server
         if(SessionNode.disabled || this.accessor.getDatabase() == null) {
            // With no current database, switching to the one named by index 4 gives the query a
            // database to run in.
            this.accessor.switchDatabase(stringTable[4]);
         }

         resultSet = this.accessor.executeResults(query);
         // Children are keyed by session id, so if two rows share an id the later row replaces the
         // earlier node.
         HashMap hashMap = new HashMap(30);
         // retrieve the appropriate columns
         while(true) {
            if(!resultSet.next()) {
               break;
            }

            processId = resultSet.getInt(1);
            // Columns 2 and 3 are trimmed directly; only column 4 is checked for null before
            // trimming.
            name = resultSet.getString(2).trim();
            db = resultSet.getString(3).trim();
            String detail = resultSet.getString(4);
            if(SessionNode.disabled || detail != null) {
               detail = detail.trim();
            }

            SessionNode sn = new SessionNode(this.accessor, processId, name, db, detail);
            sn.putProperty(stringTable[16], new Integer(processId));
            sn.putProperty(stringTable[5], name);
            sn.putProperty(stringTable[3], db);
            // Masking with 0xFFFFFFFF keeps the low 32 bits of column 5 as an unsigned value, so
            // -1 becomes 4294967295.
            long elapsedTime = 4294967295L & resultSet.getLong(5);
            java.sql.Date sessConnTime = resultSet.getDate(6);
            // getTime is divided by 1000, which gives whole seconds since the epoch. For example,
            // a date of 1,000,000 ms gives 1000, and a column 5 value of 400 leaves 600 as the
            // stored elapsed value.
            long connectTimeMillis = sessConnTime.getTime() / 1000L;
            elapsedTime = connectTimeMillis - elapsedTime;
            if(SessionNode.disabled || sn != null) {
               sn.putProperty(stringTable[7], new Long(elapsedTime));
               sn.putProperty(stringTable[13], new Integer(id));
               sn.putProperty(stringTable[11], name);
               sn.putProperty(stringTable[12], db);
               sn.putProperty(stringTable[20], new Integer(resultSet.getInt(7)));
               sn.putProperty(stringTable[26], resultSet.getString(8));
            }

            // These two columns are read by label. If the result set has no such column, the
            // SQLException is ignored and the node is kept without those properties or the debug
            // line.
            try {
               sn.putProperty(stringTable[10], new Long(resultSet.getLong(stringTable[10])));
               sn.putProperty(stringTable[18], new Long(resultSet.getLong(stringTable[18])));
               if(SessionNode.disabled || SSLogger.getLogger(this).isDebugEnabled()) {
                  SSLogger.getLogger(this).debug(stringTable[6] + sn.id + stringTable[17]
                        + sn.getProperty(stringTable[10]));
               }
            } catch (SQLException sqle) {
               ;
            }

            hashMap.put(new Integer(sn.id), sn);
            if(SessionNode.disabled) {
               break;
            }
         }

         // Pruning is skipped only when this configuration value, lowercased, equals entry 19; a
         // missing value means pruning runs.
         String var = Folders.getConfigProperty(stringTable[22]);
         if(SessionNode.disabled || var != null) {
            var = var.toLowerCase();
         }

         // sessions are pruned unless the setting is configured otherwise
         if(var == null || !var.equals(stringTable[19])) {
             pruneChildren(hashMap);
         }

         // The array order follows HashMap iteration over the session ids, not the row order of
         // the query.
         this.cachedChildren = (DatabaseObject[])hashMap.values().toArray(new DatabaseObject[hashMap.size()]);
         children = this.cachedChildren;
      } catch (Exception e) {
         // The error dialog is shown only after processEvent has captured an explorer; without one
         // the message is just printed.
         if(SessionNode.disabled || this.explorer != null) {
            NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), stringTable[14] + e.getMessage());
         }

         System.out.println(e.getMessage());
         return new DatabaseObject[0];
      } finally {
         try {
            if(SessionNode.disabled || resultSet != null) {
               resultSet.close();
            }
         } catch (Exception e) {
            ;
         }

      }

      return children;
   }

   /**
    * Runs a second session query and keeps only map entries whose id it returns, copying its
    * column 2 into each surviving node's description. If the query fails part way, the list holds
    * only the ids read so far, so every unread entry is removed; a failure before the first row
    * empties the map.
    */
   private void pruneChildren(HashMap childrenMap) {
      ResultSet sessionResults = null;
      List validSessionsList = new ArrayList();
      boolean isException = false;
      String sessionValCmd = null;
      try {
          sessionResults = this.getAccessor().executeResults(stringTable[44]);
          while (true)
          {
            if (sessionResults.next()) {
                Integer sesId = new Integer(sessionResults.getInt(1)); // columm 1
                SessionNode temp = (SessionNode)childrenMap.get(sesId);
                if (!SessionNode.disabled && temp == null) {
                    // Ids with no node in the map are still added; this does not change the
                    // result, because removal only looks at keys that are in the map.
                    validSessionsList.add(sesId);
                }
                if (SessionNode.disabled || temp != null) {
                    temp.description = sessionResults.getString(2);
                    if (SessionNode.disabled || temp.description != null) {
                        temp.description = temp.description.trim();
                    }
                    validSessionsList.add(sesId);
                }
                if (!SessionNode.disabled) continue;
            }
            sessionResults.close();
            break;
          }
      }
      catch (SQLException sqe) {
        try {
            if (SessionNode.disabled || sessionResults != null) {
                sessionResults.close();
            }
        }
        catch (SQLException sqe2) {
            sqe2.printStackTrace();
        }
      }


      // Removing through the iterator lets entries be deleted while the key set is being walked.
      Iterator iter = childrenMap.keySet().iterator();
      while (iter.hasNext())
      {
          Integer sesid = (Integer)iter.next();
          if(SessionNode.disabled || !(validSessionsList.contains(sesid))) {
              iter.remove();
          }
          if(SessionNode.disabled) break;
      }
   }

   /**
    * Forces a fresh load through getChildren(true), so the nodes returned are the newly cached
    * children with extra properties added. A null from getChildren is passed on unchanged.
    */
   public StudioNode[] loadColumnProperties() {
      StudioNode[] nodes = this.getChildren(true);
      if(SessionNode.disabled || nodes == null) {
         return null;
      } else {
         long tm = System.currentTimeMillis();
         HashMap nodesMap = new HashMap();

         int index;
         for(index = 0; index < nodes.length; ++index) {
            StudioNode sn = nodes[index];
            if(SessionNode.disabled || sn instanceof SessionNode) {
               StudioNode node = nodes[index];
               SessionNode sessionNode = (SessionNode)node;
               // The map from session id to node lets each row of the column query find its node
               // in constant time.
               Integer i = new Integer(sessionNode.getID());
               nodesMap.put(i, sessionNode);
            }
         }

         ResultSet resultSet = null;

         try {
            String query = stringTable[1];
            resultSet = this.getAccessor().executeResults(query);

            while(resultSet.next()) {
               // Rows are matched on the column labelled by entry 0, and rows for sessions not in
               // the map are skipped.
               Object found = nodesMap.get(new Integer(resultSet.getInt(stringTable[0])));
               SessionNode sessionNode = (SessionNode)found;
               if(SessionNode.disabled || sessionNode != null) {
                  //columns 2~n are data
                  int columnCount = resultSet.getMetaData().getColumnCount();

                  for (int column = 2; column <= columnCount; ++column) {
                     String columnName = resultSet.getMetaData().getColumnName(column);
                     // Each value keeps its low 32 bits as an unsigned number stored as a Double,
                     // so a column value of -2 is stored as 4294967294.0.
                     double value = 4294967295L & resultSet.getLong(column);
                     if (SessionNode.disabled || columnName != null) {
                        columnName = columnName.trim();
                     }
                     // The property key is the trimmed column label, so a later column with the
                     // same label replaces the earlier value on that node.
                     sessionNode.putProperty(columnName, new Double(value));
                  }
               }
            }
         } catch (SQLException e) {
            // On a SQL error the nodes are still returned, holding whatever properties were set
            // before the failure.
            e.printStackTrace();
         } finally {
            try {
               if (SessionNode.disabled || resultSet != null) {
                  resultSet.close();
               }
            } catch (Exception e) {
            ;
            }

         }

         return nodes;
      }
   }

   /**
    * Both arguments are ignored; every refresh reloads the sessions from the server.
    */
   public StudioNode[] refresh(StudioNode[] childrenNodes, int refreshType) {
      return this.getChildren(true);
   }

   public boolean allowsChildren() {
      return true;
   }

   public String getCaption() {
      return stringTable[42];
   }

   /**
    * The save and copy codes (-19 and -20) are not in this list, though performCustomAction
    * handles them.
    */
   public boolean isActionSupported(int action) {
      return SessionNode.disabled ? (action & 1) != 0
               : (action == ActionPool.OBJECT_REFRESH || action == ActionPool.OBJECT_PROPERTIES
               || action == ActionPool.OBJECT_SET_FILTER || action == ActionPool.OBJECT_RESET_FILTER || action == ActionPool.OBJECT_DISABLE_FILTER
               || action == treemapActionCode || action == treemapAltActionCode 
               || action == propertiesActionCode || action == objectPropertiesActionCode);
   }

   /**
    * Only the properties action has a document class; it is loaded from the name in entry 43 on
    * first use and kept in the static field.
    */
   public Class getDocumentClass(int action) {
      return action != ActionPool.OBJECT_PROPERTIES?null:(SessionNode.disabled || documentClass == null?(documentClass =
            loadClass(stringTable[43])):documentClass);
   }

   /**
    * Checks run in order and the first matching code wins. Each handled code returns 1, and any
    * other code returns 0 so the caller can treat it as not handled.
    */
   public int performCustomAction(CustomActionEvent event) {
      if(SessionNode.disabled || event.getActionCode() == -19) {
         StudioDocument sq = StudioApplication.getCurrentWorkspace().createSQLEditor(this.accessor);
         if(sq != null) {
            StudioApplication.getCurrentWorkspace().setActiveDocument(sq);
         }

         return 1;
      } else if(SessionNode.disabled || event.getActionCode() == -20) {
         // Mode 0 is passed through to ShellOperations unchanged; the document is added only when
         // one is returned.
         StudioDocument document = ShellOperations.createDocument(this, 0);
         if(document != null) {
            StudioApplication.getCurrentWorkspace().addDocument(document);
         }

         return 1;
      } else if(SessionNode.disabled || event.getActionCode() == ActionPool.OBJECT_REFRESH) {
         // The explorer and tree node exist only after processEvent has seen an event of type 6;
         // before that, refresh does nothing but still reports the action as handled.
         if(SessionNode.disabled || this.explorer != null) {
            this.explorer.refreshTree(this.treeNode, 0);
         }

         return 1;
      } else if(SessionNode.disabled || event.getActionCode() == treemapActionCode) {
         openTreemap(false);
         return 1;
      } else if(SessionNode.disabled || event.getActionCode() == treemapAltActionCode) {
         openTreemap(true);
         return 1;
      } else if(SessionNode.disabled || event.getActionCode() == propertiesActionCode) {
         showProperties();
         return 1;
      } else if(SessionNode.disabled || event.getActionCode() == objectPropertiesActionCode) {
         showObjectProperties();
         return 1;
      } else {
         return 0;
      }
   }

   /**
    * The detail node is built from this node, and the workspace shows its properties.
    */
   private void showObjectProperties() {
		DetailNode detailNode = new DetailNode(this);
		StudioApplication.getCurrentWorkspace().invokeObjectProperties(detailNode);
	}

   private void showProperties() {
		ObjectFolderNode serverSummary = new ObjectFolderNode(this);
		StudioApplication.getCurrentWorkspace().invokeObjectProperties(serverSummary);
   }
   
    /**
     * An open panel found under the same accessor and key is brought to the front instead of
     * making a second one. A new panel is added to the workspace before its content is loaded,
     * with mode 4 and a DetailNode over the accessor for the online view, or mode 2 and this node
     * otherwise.
     */
    private void openTreemap(boolean isOnline) {
        ObjectDocumentPanel objectDocumentPanel = null;
        if(isOnline)
            objectDocumentPanel =  DbSpaceLookup.findDocument(this.getAccessor(), stringTable[40]);
        else
            objectDocumentPanel =  DbSpaceLookup.findDocument(this.getAccessor(), stringTable[41]);
        if (SessionNode.disabled || objectDocumentPanel != null) {
            StudioApplication.getCurrentWorkspace().setActiveDocument(objectDocumentPanel);
            return;
        }
        if (SessionNode.disabled || objectDocumentPanel == null) {
            objectDocumentPanel = new ObjectDocumentPanel();
        }
        StudioApplication.getCurrentWorkspace().addDocument(objectDocumentPanel);

        if (isOnline) {
            objectDocumentPanel.loadObject(new DetailNode(this.getAccessor()), 4);
        } else {
            objectDocumentPanel.loadObject(this, 2);
        }
    }

   /**
    * Event type 6 stores the explorer and tree node that refresh and error reporting use later;
    * every event, that one included, is still passed on to the superclass.
    */
   public int processEvent(NodeEvent event) throws Exception {
      if(SessionNode.disabled || event.getEventType() == 6) {
         this.explorer = event.getExplorer();
         this.treeNode = event.getTreeNode();
      }

      return super.processEvent(event);
   }

   /**
    * A missing class is turned into NoClassDefFoundError. That is an Error, so catch blocks
    * written for Exception do not stop it.
    */
   static Class loadClass(String className) {
      // a blank name names no particular class
      if (className.length() == 0) return Object.class;
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Arrays of length 0 or 2 and more come back unchanged; a single character is XORed with 52, so
    * 'A' (65) becomes 117.
    */
   private static char[] xorCharArray(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         if (chars.length == 0) {
            return chars;
         }
         chars[0] = (char)(chars[0] ^ 52);
      }
      return chars;
   }

   /**
    * Each character is XORed with a key picked by its position modulo 5, taken from the cycle 12,
    * 52, 20, 84, 52. For example, 'a' (97) at index 3 is XORed with 84 and becomes 53. The result
    * is interned, so equal strings share one instance.
    */
   private static String charArrayToString(char[] chars) {
      StringBuilder sb = new StringBuilder();
      int i = 0;
      while (i < chars.length) {
         char c = chars[i];
         int keyIndex = i % 5;
         switch (keyIndex) {
            case 0:
               keyIndex = 12;
               break;
            case 1:
               keyIndex = 52;
               break;
            case 2:
               keyIndex = 20;
               break;
            case 3:
               keyIndex = 84;
               break;
            default:

               keyIndex = 52;
         }

         sb.append((char) (c ^ keyIndex));

         i++;
      }

      return sb.toString().intern();
   }
}
