/*
 * Loads the privileges recorded for a database object in a version-control snapshot and turns each
 * returned row into Privilege entries. getSnapshotObjects reads the snapshot id from the session,
 * runs the snapshot query and stamps each returned object with that id. applyPermissions later
 * reads the id back from the object and builds a query whose shape depends on the object's type.
 * It runs the query with a session flag switched off, then hands the shared result set to
 * buildPrivilegeList. buildPrivilegeList decodes a per-row flag string and may call
 * loadGrantedPrivileges for nested column grants. All of them share state through snapshotId and
 * the base-class fields (accessor, dbObject, resultSet, grantObject, createObjects, privileges,
 * originalPrivileges), so applyPermissions must run before the list builders.
 */
package com.alvino.deploymentmanager.permission;

import com.alvino.deploymentmanager.DatabaseObjectImpl;
import com.alvino.deploymentmanager.permission.nodes.ObjectPrivilegeNode;
import com.alvino.deploymentmanager.permission.nodes.PrivilegeNode;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.versioncontrol.VCDatabaseObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Privilege reader for snapshot data; the base class holds the lists and result set that the
 * methods below fill and read.
 */
public class PrivilegeLoader
      extends PermissionBase
{
   /**
    * Holds -1 until a snapshot id is parsed; a failed parse in getSnapshotObjects leaves the
    * earlier value in place.
    */
   int snapshotId = -1;
   public PrivilegeLoader()
   {
   }

   /**
    * Passes the privilege type straight to the base class.
    */
   public PrivilegeLoader(int privilegeType)
   {
      super(privilegeType);
   }

   /**
    * Reads the snapshot id from a session property and runs a query that ends with that id. It
    * converts the rows with readObjects and returns null when readObjects does. Otherwise it
    * returns the same array with every element tagged with the id.
    */
   public DatabaseObject[] getSnapshotObjects(DatabaseAccessor dba) throws SQLException
   {
      ResultSet rs;
      DatabaseObject[] objs = null;
      try
      {
         // A missing property gives parseInt a null, and a non-numeric one gives it bad text;
         // either throws, the catch below swallows it, and snapshotId keeps its prior value.
         String sId = (String) dba.getSession().getProperty(decodeText(""));
         snapshotId = Integer.parseInt(sId);
      }
      catch (Exception ex)
      {
      }
      // The id is appended to the decoded prefix as decimal text, so snapshot 42 adds the
      // characters "42" to the end of the query.
      rs = dba.executeResults(new StringBuffer(
            decodeText("")).append(
            snapshotId).toString());
      objs = readObjects(rs, dba);
      if (objs == null) return null;
      for (int i = 0; i < objs.length; i++)
      {
         // Stored as a string because applyPermissions reads this property back with
         // Integer.parseInt to recover the snapshot.
         objs[i].putProperty(VCDatabaseObject.PROPERTY_VC_SNAPSHOT_ID, String.valueOf(snapshotId));
      }
      return objs;
   }

   /**
    * Loads the privileges of one object as they stood in its snapshot. The object type picks the
    * query: procedures and tables/views/synonyms are looked up by numeric id, and every other type
    * is looked up by name. It returns silently when the snapshot id is unreadable or a synonym
    * cannot be resolved. SQL failures are shown in a dialog and not rethrown.
    */
   public void applyPermissions(DatabaseAccessor dba, DatabaseObject dbo)
   {
      try
      {
         // If the object carries no parsable snapshot id, the method returns before any shared
         // field changes, so the previous object's lists stay as they were.
         String sParam = (String) dbo.getProperty(VCDatabaseObject.PROPERTY_VC_SNAPSHOT_ID);
         snapshotId = Integer.parseInt(sParam);
      }
      catch(Exception ex)
      {
         return;
      }

      // These shared fields are what buildPrivilegeList and loadGrantedPrivileges read, so they
      // must be set before the query runs.
      accessor = dba;
      dbObject = dbo;
      // Emptied first so that an object whose query never runs (for example, a table with no id)
      // shows no stale entries.
      privileges.clear();
      originalPrivileges.clear();
      String userName = (String) dba.getSession().getProperty(
            decodeText(""));
      // A decoded default replaces a missing user name, so the startsWith checks below never see
      // null.
      if (userName == null) userName = decodeText("");
      int objectType = dbo.getType();
      String sOwner = null;
      DatabaseObject xdbo = dbo;
      // Procedures are queried by their own id plus the snapshot id; createObjects false makes
      // buildPrivilegeList build privilege nodes instead of typed objects.
      if (objectType == DatabaseObject.PROCEDURE)
      {
         sOwner = new StringBuffer(decodeText("")).append(
               dbo.getID()).append(decodeText("")).append(snapshotId).
               toString();
         createObjects = false;
      }
      else if (objectType == DatabaseObject.TABLE
            || objectType == DatabaseObject.VIEW
            || objectType == DatabaseObject.SYNONYM)
      {
         xdbo = dbo;
         // A synonym's grants are read from the table it points to, so xdbo is swapped for that
         // table before the id lookup.
         if (objectType == DatabaseObject.SYNONYM)
         {
            // a synonym is resolved to its underlying table, cached on the object
            try
            {
               // The resolved table is read from an object property first; only when that property
               // is null is findSynonymTable called, and its result is stored on dbo for later
               // calls.
               xdbo = (DatabaseObject) dbo.getProperty(
                     decodeText(""));
               if (xdbo == null)
               {
                  xdbo = findSynonymTable(dbo, snapshotId);
                  dbo.putProperty(decodeText(""), xdbo);
               }
            }
            catch (Exception ex)
            {
               // On a resolution failure the error text is kept and shown with the object name,
               // and the method returns with both lists still empty.
               errorMessage = ex.getMessage();
               JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                                             new StringBuffer(
                     decodeText("")).append(dbo.
                     getName()).append(decodeText("")).append(errorMessage).toString(),
                                             StudioApplication.getTitle(),
                                             JOptionPane.ERROR_MESSAGE);
               return;
            }
         }
         // An id below 1 means the object has none yet, so the accessor is asked for it; a result
         // that is still not positive leads to the else branch.
         int tableId = xdbo.getID();
         if (tableId < 1)
         {
            tableId = accessor.getObjectId(xdbo);
         }
         if (tableId > 0)
         {
            // Builds the query from the table id and snapshot id; for table 7 in snapshot 42, both
            // numbers are appended in that order.
            sOwner = new StringBuffer(
                  decodeText("")).append(
                  tableId).
                  append(decodeText("")).append(snapshotId).toString();

            // For real tables, when the user name starts with neither decoded prefix, a second
            // clause repeating the same id and snapshot is appended.
            if (xdbo.getType() == DatabaseObject.TABLE &&
                !(userName.startsWith(
                     decodeText(""))
                 ||
                 userName.startsWith(decodeText(""))))
            {
               sOwner = new StringBuffer(sOwner).append(decodeText(""))
                     .append(decodeText("")).append(tableId)
                     .append(decodeText("")).append(snapshotId).toString();
            }
            createObjects = false;
         }
         else
         {
            // With no usable id, sOwner stays null, so the guard further down skips the query and
            // the lists remain empty.
            sOwner = null;
            createObjects = false;
         }
      }
      else
      {
         // Name-based query for the remaining types; the isTable session flag picks between two
         // decoded fragments at each step where the query branches.
         String s = decodeText("");
         boolean isTable = (dba.getSession().getBooleanProperty(
               decodeText("")));
         if (isTable)
         {
            s += decodeText("");
         }
         else
         {
            s += decodeText("");
         }

         // The object's name and the snapshot id are concatenated directly into the query text.
         s += decodeText("") + dbo.getName() + decodeText("") +
               snapshotId;
         if (isTable)
            s += decodeText("");
         s += decodeText("");
         if (isTable)
            s += decodeText("");
         else
            s += decodeText("");
         sOwner = s + decodeText("") + dbo.getName() +
               decodeText("") + snapshotId;

         // Users whose names start with neither prefix get an extra name-and-snapshot clause; the
         // same test guards the USER and ROLE additions below.
         if (!userName.startsWith(decodeText("")) &&
             !userName.startsWith(decodeText("")))
         {
            sOwner += decodeText("");

            if (isTable)
            {
               sOwner += decodeText("");
            }
            else
            {
               sOwner += decodeText("");
            }
            sOwner += decodeText("") + dbo.getName() +
                  decodeText("") + snapshotId;
         }

         // USER and ROLE objects each receive one more clause of the same shape, again with the
         // variant chosen by isTable.
         if (dbo.getType() == DatabaseObject.USER)
         {
            if (!userName.startsWith(decodeText("")) &&
                !userName.startsWith(decodeText("")))
            {
               sOwner += decodeText("");

               if (isTable)
               {
                  sOwner += decodeText("");
               }
               else
               {
                  sOwner += decodeText("");
               }
               sOwner += decodeText("") + dbo.getName() +
                     decodeText("") + snapshotId;
            }
         }
         else if (dbo.getType() == DatabaseObject.ROLE)
         {
            if (!userName.startsWith(decodeText("")) &&
                !userName.startsWith(decodeText("")))
            {
               sOwner += decodeText("");

               if (isTable)
               {
                  sOwner += decodeText("");
               }
               else
               {
                  sOwner += decodeText("");
               }
               sOwner += decodeText("") + dbo.getName() +
                     decodeText("") + snapshotId;
            }
         }
         // Only this branch relabels the first column and sets createObjects true, which makes
         // buildPrivilegeList create typed DatabaseObjectImpl grant objects.
         labels[0] = decodeText("");
         createObjects = true;
      }

      // The query runs only when some branch assembled text that differs from EMPTY.
      if (sOwner != null && !EMPTY.equals(sOwner))
      {
         String sQuery = sOwner;
         try
         {
            if (dba != null)
            {
               // The session flag is set false only while this query runs; the finally block sets
               // it back to TRUE whether the query succeeds or throws.
               dba.getSession().setProperty(decodeText(""), Boolean.FALSE);
               // The result is placed in the shared resultSet field, which buildPrivilegeList
               // iterates and closes.
               resultSet = dba.executeResults(sQuery);
               if (resultSet != null)
               {
                  buildPrivilegeList();
               }
            }
         }
         catch (SQLException sqle)
         {
            // The message and vendor error code are kept in fields for callers, and the stack
            // trace is printed before the dialog is shown; the exception goes no further.
            errorMessage = sqle.getMessage();
            errorCode = sqle.getErrorCode();
            sqle.printStackTrace();
            JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                                          new StringBuffer(
                  decodeText("")).append(dbo.
                  getName()).append(decodeText("")).append(errorMessage).toString(),
                                          StudioApplication.getTitle(),
                                          JOptionPane.ERROR_MESSAGE);
         }
         finally
         {
            dba.getSession().setProperty(decodeText(""), Boolean.TRUE);
         }
      }
   }

   /**
    * Adds column-level grants on one object to privileges. For a synonym it first resolves the
    * target table, and any resolution failure is rethrown as an SQLException. Each row's flag
    * string (column 2) is checked at its first three positions, and each matching position becomes
    * one Privilege. Column 1 supplies the grantor, column 3 the detail and column 5 the id.
    */
   protected void loadGrantedPrivileges(DatabaseObject dbo, String grantee) throws
         SQLException
   {
      DatabaseObject xdbo = dbo;
      if (dbo.getType() == DatabaseObject.SYNONYM)
      {
         // The cached table is read from the dbObject field, not from the dbo parameter, before
         // PermissionUtils is asked to resolve it.
         xdbo = (DatabaseObject) dbObject.getProperty(
               decodeText(""));
         try
         {
            if (xdbo == null)
            {
               xdbo = PermissionUtils.rertieveSynonymTable(dbo);
            }
         }
         catch (Exception ex)
         {
            throw new SQLException(ex.getMessage());
         }
      }
      // The query is built from the resolved table's id and the snapshot id set by
      // applyPermissions.
      String sQry = new StringBuffer(decodeText("")).
            append(xdbo.getID()).append(decodeText("")).append(
            snapshotId).
            toString();
      // A null grantee adds no grantee clause, so grants to every grantee are returned.
      if (grantee != null)
         sQry += new StringBuffer(decodeText("")).append(grantee).
               append(
               EMPTY).toString();
      sQry += new StringBuffer(decodeText("")).
            toString();
      ResultSet rs = accessor.executeResults(sQry);
      String sPrivilege = null;
      Vector vec = new Vector(10);
      boolean grantFlag = false;
      String privName = null;
      String tableName = null;
      int privId = 0;
      // The loop works on the base-class accessor, not on a parameter, so applyPermissions must
      // have set it.
      while (nextRow(accessor, rs))
      {
         tableName = rs.getString(3);
         if (tableName != null)
            tableName = tableName.trim();
         privId = rs.getInt(5);
         privName = rs.getString(1);
         if (privName != null)
            privName = privName.trim();
         sPrivilege = rs.getString(2);

         // Expects column 2 to hold at least three characters. The position test ignores case,
         // while grantOption below compares with exact case, so the letter case of a flag carries
         // the grant option.
         grantFlag = (sPrivilege.substring(0, 1).equalsIgnoreCase(EMPTY));
         if (grantFlag)
         {
            Privilege priv = new Privilege();
            priv.grantee = grantee;
            priv.grantor = privName;
            priv.id = privId;
            // The entry is attached to grantObject, the field set by the buildPrivilegeList row
            // that triggered this call.
            priv.dbo = grantObject;
            priv.privilege = decodeText("");
            priv.grantOption = (sPrivilege.substring(0, 1).equals(
                  EMPTY));
            priv.type = Privilege.COLUMN_LEVEL_PRIVILEGE;
            priv.details.add(tableName);
            vec.add(priv);
         }

         grantFlag = (sPrivilege.substring(1, 2).equalsIgnoreCase(EMPTY));
         if (grantFlag)
         {
            Privilege priv = new Privilege();
            priv.dbo = grantObject;
            priv.id = privId;
            priv.grantee = grantee;
            priv.grantor = privName;
            priv.privilege = decodeText("");
            priv.grantOption = (sPrivilege.substring(1, 2).equals(
                  EMPTY));
            priv.details.add(tableName);
            priv.type = Privilege.COLUMN_LEVEL_PRIVILEGE;
            vec.add(priv);
         }

         grantFlag = (sPrivilege.substring(2, 3).equalsIgnoreCase(EMPTY));
         if (grantFlag)
         {
            Privilege priv = new Privilege();
            priv.dbo = grantObject;
            priv.id = privId;
            priv.grantee = grantee;
            priv.grantor = privName;
            priv.privilege = decodeText("");
            priv.grantOption = (sPrivilege.substring(2, 3).equals(
                  EMPTY));
            priv.details.add(tableName);
            priv.type = Privilege.COLUMN_LEVEL_PRIVILEGE;
            vec.add(priv);
         }
      }
      // Rows are gathered in vec and added only after the loop, so a row that throws adds nothing
      // from this call; the result set is closed only on normal exit.
      rs.close();
      for (int i = 0; i < vec.size(); i++)
      {
         privileges.addElement(
               vec.
               elementAt(i));
      }
   }

   /**
    * Turns the shared result set into Privilege entries. For each row it picks or creates the
    * grant object, then either adds one entry and moves on, or adds one entry per matching
    * position in an eight-position flag string. Afterwards the list is filtered and sorted, and a
    * copy is kept in originalPrivileges. On an SQLException it closes the result set and stores
    * the message, leaving whatever entries were already added.
    */
   protected void buildPrivilegeList()
   {
      // Fresh vectors with capacity 50 and growth 10 replace the ones applyPermissions cleared.
      privileges = new Vector(50, 10);
      originalPrivileges = new Vector(50, 10);
      String sGrantee = null;
      String sGrantor = null;
      String sPrivilege = null;
      String sTable = null;
      String sOwner = null;
      Privilege sPriv = null;
      int id = 0;
      try
      {

         while (nextRow(accessor, resultSet))
         {
            int selectCount = 0;
            int viewCount = 0;
            int snapType;

            // Columns 1, 2, 3, 5 and 6 are trimmed without null checks, so the query must return
            // values for them.
            sGrantor = resultSet.getString(1).trim();
            sGrantee = resultSet.getString(2).trim();
            sPrivilege = resultSet.getString(3).trim();
            // Appends EMPTY once for each character the flag string is short of eight; a
            // five-character string gets three appends.
            int len = 8;
            if (sPrivilege.length() < len)
            {
               for (int i = 0, sLen = (len - sPrivilege.length()); i < sLen;
                     sPrivilege +=
                     EMPTY, i++)
               {
                  ;
               }
            }
            sTable = resultSet.getString(4);

            // A null object kind in column 4 becomes EMPTY so the compareTo calls below never see
            // null.
            if (sTable == null)
            {
               sTable = EMPTY;
            }
            else
            {
               sTable = sTable.trim();
            }

            sOwner = resultSet.getString(5).trim();
            String sObjectOwner = resultSet.getString(6).trim();
            // Column 7 is passed as the subtype to each DatabaseObjectImpl built below.
            snapType = resultSet.getInt(7);
            String sDetail = resultSet.getString(8);
            if (sDetail != null)
            {
               sDetail = sDetail.trim();
            }
            else
            {
               sDetail = EMPTY;
            }

            id = resultSet.getInt(9);

            // When the owner column equals EMPTY, the grantee stands in as owner.
            if (sOwner.equals(EMPTY))
               sOwner = sGrantee;
            // Each matching test reassigns grantObject, so when several tests match, the last
            // assignment wins.
            if (createObjects)
            {

               if (sTable.compareTo(EMPTY) == 0)
               {
                  grantObject = new DatabaseObjectImpl(DatabaseObject.PROCEDURE,
                                             snapType, sOwner, sObjectOwner,
                                             accessor);
                  // The detail from column 8 is attached only to procedure-kind objects.
                  grantObject.putProperty(decodeText(""), sDetail);
               }
               if (sTable.compareTo(EMPTY) == 0)
                  grantObject = new DatabaseObjectImpl(DatabaseObject.TABLE,
                                             snapType, sOwner, sObjectOwner, accessor);
               if (sTable.compareTo(EMPTY) == 0)

                  grantObject = new DatabaseObjectImpl(DatabaseObject.VIEW,
                                             snapType, sOwner, sObjectOwner, accessor);
               if ((sTable.compareTo(EMPTY) == 0) ||
                   (sTable.compareTo(EMPTY) == 0))
               {
                  grantObject = new DatabaseObjectImpl(DatabaseObject.SYNONYM, snapType,
                                             sOwner, sObjectOwner, accessor);
                  // Within the synonym branch, only the first kind of the pair gets the extra
                  // Boolean property.
                  if (sTable.compareTo(EMPTY) == 0)
                     grantObject.putProperty(decodeText(""), new Boolean(true));
               }

               if (sTable.compareTo(EMPTY) == 0)
                  grantObject = new PrivilegeNode(accessor, sOwner);
               else if ((sTable.compareTo(EMPTY) == 0) ||
                        (sTable.compareTo(EMPTY) == 0) ||
                        (sTable.compareTo(EMPTY) ==
                         0))
                  grantObject = new ObjectPrivilegeNode(accessor, sOwner, sTable);
            }
            else if (sTable.compareTo(EMPTY) == 0)
               grantObject = new PrivilegeNode(accessor, sOwner);
            else
               grantObject = new ObjectPrivilegeNode(accessor, sOwner, sTable);

            // This case yields exactly one entry and skips both the flag positions and the nested
            // grant load.
            if (sTable.compareTo(EMPTY) == 0 ||
                sPrivilege.substring(0, 1).equalsIgnoreCase(
                      EMPTY))
            {
               sPriv = new Privilege();
               sPriv.dbo = grantObject;
               sPriv.id = id;
               sPriv.privilege = decodeText("");
               sPriv.grantor = sGrantor;
               sPriv.grantee = sGrantee;
               if (sPrivilege.substring(0, 1).equals(EMPTY))
               {
                  sPriv.grantOption = true;
               }
               else
               {
                  sPriv.grantOption = false;
               }
               privileges.addElement(sPriv);
               continue;
            }
            // Role grants become ROLE_PRIVILEGE entries. Their name comes from the grant object
            // when a user is being inspected, and from the inspected object otherwise.
            if ((sTable.equalsIgnoreCase(EMPTY) ||
                 sTable.equalsIgnoreCase(EMPTY) ||
                 sTable.equalsIgnoreCase(EMPTY) ||
                 sTable.equalsIgnoreCase(EMPTY))
                && (sPrivilege.substring(1, 2).equalsIgnoreCase(EMPTY) ||
                    sPrivilege.substring(1, 2).equalsIgnoreCase(EMPTY)))
            {
               sPriv = new Privilege();
               sPriv.type = Privilege.ROLE_PRIVILEGE;
               sPriv.dbo = grantObject;
               sPriv.id = id;
               sPriv.grantor = sGrantor;
               sPriv.grantee = sGrantee;
               if (dbObject.getType() == DatabaseObject.USER)
               {
                  sPriv.privilege = grantObject.getName();
               }
               else
               {
                  sPriv.privilege = dbObject.getName();
               }
               sPriv.grantOption = sPrivilege.substring(1, 2).
                     equalsIgnoreCase(EMPTY);
               privileges.addElement(sPriv);
               continue;
            }

            // From here on, each of the eight flag positions can add its own entry. In each block,
            // a case-insensitive match adds the entry and an exact-case match sets its grant
            // option.
            if (sPrivilege.substring(0, 1).compareToIgnoreCase(EMPTY) == 0)
            {
               sPriv = new Privilege();
               sPriv.dbo = grantObject;
               sPriv.id = id;
               sPriv.privilege = decodeText("");
               sPriv.grantor = sGrantor;
               sPriv.grantee = sGrantee;

               if (sPrivilege.substring(0, 1).compareTo(EMPTY) == 0)
               {
                  sPriv.grantOption = true;
                  viewCount++;
               }
               else
               {
                  sPriv.grantOption = false;
               }
               selectCount++;
               privileges.addElement(sPriv);
            }

            // Position 1 becomes fragment-level, with the detail attached, only when column 8 held
            // something other than EMPTY.
            if (sPrivilege.substring(1, 2).compareToIgnoreCase(EMPTY) == 0)
            {
               sPriv = new Privilege();
               sPriv.dbo = grantObject;
               sPriv.privilege = decodeText("");
               sPriv.grantor = sGrantor;
               sPriv.grantee = sGrantee;
               sPriv.id = id;
               if (sPrivilege.substring(1, 2).compareTo(EMPTY) ==
                   0)
               {
                  sPriv.grantOption = true;
                  viewCount++;
               }
               else
               {
                  sPriv.grantOption = false;
               }
               // only column-restricted grants carry details
               if (!EMPTY.equals(sDetail))
               {
                  sPriv.type = Privilege.FRAGMENT_LEVEL_PRIVILEGE;
                  sPriv.details.add(sDetail);
               }
               selectCount++;
               privileges.addElement(sPriv);
            }
            // Positions 2 and 3 produce fragment-level entries only when a detail is present.
            if (sPrivilege.substring(2, 3).compareToIgnoreCase(EMPTY) ==
                0 && !EMPTY.equals(sDetail))
            {
               sPriv = new Privilege();
               sPriv.dbo = grantObject;
               sPriv.privilege = decodeText("");
               sPriv.grantor = sGrantor;
               sPriv.grantee = sGrantee;
               sPriv.id = id;
               if (sPrivilege.substring(2, 3).compareTo(EMPTY) == 0)
               {
                  sPriv.grantOption = true;
                  viewCount++;
               }
               else
               {
                  sPriv.grantOption = false;
               }
               sPriv.details.add(sDetail);
               sPriv.type = Privilege.FRAGMENT_LEVEL_PRIVILEGE;
               selectCount++;
               privileges.addElement(sPriv);
            }
            if (sPrivilege.substring(3, 4).compareToIgnoreCase(EMPTY) ==
                0 && !EMPTY.equals(sDetail))
            {
               sPriv = new Privilege();
               sPriv.dbo = grantObject;
               sPriv.id = id;
               sPriv.privilege = decodeText("");
               sPriv.type = Privilege.FRAGMENT_LEVEL_PRIVILEGE;
               sPriv.details.add(sDetail);
               sPriv.grantor = sGrantor;
               sPriv.grantee = sGrantee;
               if (sPrivilege.substring(3, 4).compareTo(EMPTY) ==
                   0)
               {
                  sPriv.grantOption = true;
                  viewCount++;
               }
               else
               {
                  sPriv.grantOption = false;
               }
               selectCount++;
               privileges.addElement(sPriv);
            }

            // Position 3 is tested again without the detail condition, so one row with a detail
            // can add two entries for this position.
            if (sPrivilege.substring(3, 4).compareToIgnoreCase(EMPTY) ==
                0)
            {
               sPriv = new Privilege();
               sPriv.dbo = grantObject;
               sPriv.id = id;
               sPriv.privilege = decodeText("");
               sPriv.grantor = sGrantor;
               sPriv.grantee = sGrantee;
               if (sPrivilege.substring(3, 4).compareTo(EMPTY) ==
                   0)
               {
                  sPriv.grantOption = true;
                  viewCount++;
               }
               else
               {
                  sPriv.grantOption = false;
               }
               selectCount++;
               privileges.addElement(sPriv);
            }

            if (sPrivilege.substring(4, 5).compareToIgnoreCase(EMPTY) ==
                0)
            {
               sPriv = new Privilege();
               sPriv.dbo = grantObject;
               sPriv.id = id;
               sPriv.privilege = decodeText("");
               sPriv.grantor = sGrantor;
               sPriv.grantee = sGrantee;
               if (sPrivilege.substring(4, 5).compareTo(EMPTY) ==
                   0)
               {
                  sPriv.grantOption = true;
                  viewCount++;
               }
               else
               {
                  sPriv.grantOption = false;
               }
               selectCount++;
               privileges.addElement(sPriv);
            }

            if (sPrivilege.substring(5, 6).compareToIgnoreCase(EMPTY) ==
                0)
            {
               sPriv = new Privilege();
               sPriv.dbo = grantObject;
               sPriv.id = id;
               sPriv.privilege = decodeText("");
               sPriv.grantor = sGrantor;
               sPriv.grantee = sGrantee;
               if (sPrivilege.substring(5, 6).compareTo(EMPTY) ==
                   0)
               {
                  sPriv.grantOption = true;
                  viewCount++;
               }
               else
               {
                  sPriv.grantOption = false;
               }
               selectCount++;
               privileges.addElement(sPriv);
            }

            if (sPrivilege.substring(6, 7).compareToIgnoreCase(EMPTY) ==
                0)
            {
               sPriv = new Privilege();
               sPriv.dbo = grantObject;
               sPriv.privilege = decodeText("");
               sPriv.id = id;
               sPriv.grantor = sGrantor;
               sPriv.grantee = sGrantee;
               if (sPrivilege.substring(6, 7).compareTo(EMPTY) ==
                   0)
               {
                  sPriv.grantOption = true;
                  viewCount++;
               }
               else
               {
                  sPriv.grantOption = false;
               }
               selectCount++;
               privileges.addElement(sPriv);
            }
            if (sPrivilege.substring(7, 8).compareToIgnoreCase(EMPTY) ==
                0)
            {
               sPriv = new Privilege();
               sPriv.dbo = grantObject;
               sPriv.id = id;
               sPriv.privilege = decodeText("");
               sPriv.grantor = sGrantor;
               sPriv.grantee = sGrantee;
               if (sPrivilege.substring(7, 8).compareTo(EMPTY) ==
                   0)
               {
                  sPriv.grantOption = true;
                  viewCount++;
               }
               else
               {
                  sPriv.grantOption = false;
               }
               selectCount++;
               privileges.addElement(sPriv);
            }

            // Position 2 also triggers a nested load. With createObjects, the new grant object is
            // searched with the inspected object's name as grantee; otherwise the inspected object
            // is searched with the grant object's name.
            if (sPrivilege.substring(2, 3).compareToIgnoreCase(EMPTY) ==
                0)
            {
               if (createObjects)
                  loadGrantedPrivileges(grantObject, dbObject.getName());
               else
                  loadGrantedPrivileges(dbObject, grantObject.getName());
            }
         }
         resultSet.close();
         // Filtering happens before sorting, so the sort and the saved copy only see entries that
         // survive the filter.
         privileges = filterPrivileges(privileges);
         PermissionUtils.sortTableModelData(privileges, -11, false,
                                            true);
         originalPrivileges.clear();
         // Vector.clone is shallow: originalPrivileges is a separate list holding the same
         // Privilege objects as privileges.
         originalPrivileges = (Vector) privileges.clone();
      }
      catch (SQLException sqle)
      {
         // A failure while closing is ignored, so the error reported is the original SQLException
         // message.
         try
         {
            resultSet.close();
         }
         catch (SQLException ex)
         {
         }
         errorMessage = sqle.getMessage();
      }
   }

   // XOR-decodes an obfuscated string literal with a five-character key
   static private String decodeText(String text)
   {
      // Works on a char copy, so the argument string is left unchanged and the result has the same
      // length.
      char[] array = text.toCharArray();
      // The key character is chosen by position modulo 5; because XOR is its own inverse, encoding
      // and decoding are the same operation.
      for (int i = 0; i < array.length; i++)
         array[i] ^= i % 5 == 0 ? 'U' : i % 5 == 1 ? '\031'
               : i % 5 == 2 ? 'W' : i % 5 == 3 ? '.' : '*';
      return new String(array);
   }


   /**
    * Compared against table kinds, owners, details and flag characters throughout, and appended as
    * padding when flag strings are short.
    */
   private static final String EMPTY = "";
}
