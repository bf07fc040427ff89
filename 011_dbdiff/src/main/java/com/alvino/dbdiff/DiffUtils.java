package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.informix.InformixValue;

import java.util.Vector;

/**
 * Helpers of the table comparison: the keys of a table, row counts and
 * the comparison of single values.
 */
public class DiffUtils {

    /**
     * Gives each object that has none its table id (DatabaseDiffer.TABLE_ID_KEY).
     */
    public static void prepareObjects(Vector objects) {
        for (int i = 0; i < objects.size(); i++) {
            DatabaseObject object = (DatabaseObject) objects.elementAt(i);
            if (object.getProperty(DatabaseDiffer.TABLE_ID_KEY) == null) {
                object.putProperty(DatabaseDiffer.TABLE_ID_KEY,
                        new Integer(object.getAccessor().getObjectId(object)));
            }
        }
    }

    /**
     * The first enabled unique index of the table, or null.
     */
    public static TEIndex findUniqueIndex(TETableMetaData meta) {
        TEIndex[] indexes = meta.getIndexList();
        for (int i = 0; i < indexes.length; i++) {
            if (indexes[i].isUnique() && indexes[i].isEnabled()) {
                return indexes[i];
            }
        }
        return null;
    }

    /**
     * The index that identifies the rows: the unique one, else the first.
     */
    public static TEIndex findIndex(TETableMetaData meta) {
        TEIndex index = findUniqueIndex(meta);
        if (index != null) {
            return index;
        }
        TEIndex[] indexes = meta.getIndexList();
        return indexes.length > 0 ? indexes[0] : null;
    }

    /**
     * A row count kept as an object property; 0 (or 1 where zero isn't
     * allowed) when there is none.
     */
    public static int parseCount(Object count, boolean nonZero) {
        int value = (count instanceof Number) ? ((Number) count).intValue() : 0;
        return (nonZero && value == 0) ? 1 : value;
    }

    public static String escapeQuotes(String text) {
        return text == null ? null : text.replaceAll("'", "''");
    }

    /**
     * Compares two values by their text; no value comes first.
     */
    public static int compareValues(InformixValue left, InformixValue right) {
        String l = (left == null) ? null : left.getStringValue();
        String r = (right == null) ? null : right.getStringValue();
        if (l == null) {
            return (r == null) ? 0 : -1;
        }
        if (r == null) {
            return 1;
        }
        return l.compareTo(r);
    }
}
