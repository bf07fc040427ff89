package com.alvino.toolbar;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.FunctionNotSupportedException;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;

import java.sql.SQLException;

/**
 * Reads the columns of a table or view through the connection of its explorer node.
 */
public class ColumnLoader {
   /** Whether the node is a database object whose connection is open. */
   public static boolean canLoad(StudioNode node) {
      if (!(node instanceof DatabaseObject)) {
         return false;
      }
      DatabaseAccessor accessor = ((DatabaseObject) node).getAccessor();
      return accessor != null && accessor.getSession() != null && accessor.getSession().isConnected();
   }

   /** The columns of the object, or null where its server gives no table metadata. */
   public static TEColumn[] loadColumns(DatabaseObject object, boolean refresh) throws SQLException {
      try {
         TETableMetaData metaData = object.getAccessor().getTableMetaData(object);
         return metaData == null ? null : metaData.getColumnList();
      } catch (FunctionNotSupportedException e) {
         return null;
      }
   }
}
