package com.alvino.deploymentmanager.permission;

import com.alvino.deploymentmanager.DatabaseObjectImpl;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * State shared by the privilege loaders: the object whose privileges are
 * read, the privileges as read and as changed, and the last error.
 */
public abstract class PermissionBase
{
   protected int privilegeType = Privilege.TABLE_LEVEL_PRIVILEGE;
   protected DatabaseAccessor accessor;
   protected DatabaseObject dbObject;
   protected DatabaseObject grantObject;
   protected ResultSet resultSet;
   protected boolean createObjects = false;
   protected Vector privileges = new Vector();
   protected Vector originalPrivileges = new Vector();
   protected String[] labels = new String[1];
   protected String errorMessage;
   protected int errorCode;

   public PermissionBase()
   {
   }

   public PermissionBase(int privilegeType)
   {
      this.privilegeType = privilegeType;
   }

   // Rows of name, owner, id and type become objects of the accessor.
   protected DatabaseObject[] readObjects(ResultSet rs, DatabaseAccessor dba) throws SQLException
   {
      Vector objects = new Vector();
      try
      {
         while (rs.next())
         {
            objects.add(new DatabaseObjectImpl(rs.getInt(4), rs.getInt(3), rs.getString(1).trim(),
                  rs.getString(2).trim(), dba));
         }
      }
      finally
      {
         rs.close();
      }
      return objects.isEmpty() ? null : (DatabaseObject[]) objects.toArray(new DatabaseObject[objects.size()]);
   }

   protected boolean nextRow(DatabaseAccessor dba, ResultSet rs) throws SQLException
   {
      return rs.next();
   }

   // Privileges of one grantor, grantee and object that make up a whole
   // group (all table or all fragment privileges) are shown as one.
   protected Vector filterPrivileges(Vector list)
   {
      Vector result = new Vector(list.size());
      Hashtable groups = new Hashtable();
      for (int i = 0; i < list.size(); i++)
      {
         Privilege p = (Privilege) list.elementAt(i);
         if (p.type != Privilege.TABLE_LEVEL_PRIVILEGE && p.type != Privilege.FRAGMENT_LEVEL_PRIVILEGE)
         {
            result.addElement(p);
            continue;
         }
         String key = p.type + "|" + p.grantor + "|" + p.grantee + "|" + p.grantOption + "|" + (p.dbo == null ? "" : p.dbo.getOwner() + "." + p.dbo.getName()) + "|" + p.details;
         PrivilegeGroup group = (PrivilegeGroup) groups.get(key);
         if (group == null)
         {
            group = new PrivilegeGroup();
            group.type = p.type;
            groups.put(key, group);
            result.addElement(group);
         }
         group.privileges.addElement(p);
      }
      for (int i = 0; i < result.size(); i++)
      {
         if (!(result.elementAt(i) instanceof PrivilegeGroup)) continue;
         PrivilegeGroup group = (PrivilegeGroup) result.elementAt(i);
         result.removeElementAt(i);
         if (group.isValid())
         {
            result.insertElementAt(group.toPrivilege(), i);
         }
         else
         {
            result.addAll(i, group.privileges);
            i += group.privileges.size() - 1;
         }
      }
      return result;
   }

   // The table a synonym of the snapshot stands for.
   protected DatabaseObject findSynonymTable(DatabaseObject synonym, int snapshotId) throws Exception
   {
      return PermissionUtils.rertieveSynonymTable(synonym);
   }
}
