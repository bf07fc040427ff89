/*
 * Static helpers that tell whether a selection starts with a table-folder database node, and
 * whether two DataItems refer to the same database object. isSameItem first compares kinds. For
 * two MaskingDataConfig items it compares the objects they find; otherwise it compares the primary
 * refs' objects for container kinds and the secondary refs' objects for the rest.
 * isSameDatabaseObject treats two nulls as equal and otherwise matches on name and database.
 */
package com.alvino.datamanager;

import com.alvino.datamasking.wizard.MaskingDataConfig;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.StudioNode;

public class DataManagerUtils {
//[-------------------------------------------------------------------------]
    public static boolean isDatabaseNode(StudioNode nodes[]) {
        // Only the first node is examined; a null or empty array gives false.
        if ((nodes != null) && (nodes.length > 0) && (nodes[0] instanceof DatabaseObject)) {
            DatabaseObject save = (DatabaseObject) nodes[0];
            return save.getType() == DatabaseObject.FOLDER_TABLE;
        }
        return false;
    }
//[-------------------------------------------------------------------------]
    public static boolean isSameItem(DataItem itemA, DataItem itemB) {
        if (itemA.getKind() != itemB.getKind()) 
            return false;
        // If only one item is a MaskingDataConfig, the check falls through to the ref comparison
        // below.
        if ((itemA instanceof MaskingDataConfig) && (itemB instanceof MaskingDataConfig)) {
            DatabaseObject saverA = ((MaskingDataConfig) itemA).findDatabaseObject();
            DatabaseObject saverB = ((MaskingDataConfig) itemB).findDatabaseObject();
            return isSameDatabaseObject(saverA, saverB);
        }
        // Only itemA is asked whether it is a container; the kinds are already known to be equal
        // at this point.
        if (itemA.isContainer()) 
            return isSameDatabaseObject(itemA.getPrimaryNode().getDatabaseObject(), 
                itemB.getPrimaryNode().getDatabaseObject());
        else 
            return isSameDatabaseObject(itemA.getSecondaryNode().getDatabaseObject(), 
                itemB.getSecondaryNode().getDatabaseObject());
    }
// [-------------------------------------------------------------------------]
    private static boolean isSameDatabaseObject(DatabaseObject saverA, 
        DatabaseObject saverB) {
        // Both null gives true, exactly one null gives false, and two objects match only when name
        // and database are both equal by String.equals, which is case-sensitive.
        if ((saverA == null) && (saverB == null)) 
            return true;
        if ((saverA != null) && (saverB == null)) 
            return false;
        if ((saverA == null) && (saverB != null)) 
            return false;
        if (!saverA.getName().equals(saverB.getName())) 
            return false;
        if (!saverA.getDatabase().equals(saverB.getDatabase())) 
            return false;
        return true;
    }
//[-------------------------------------------------------------------------]
}
