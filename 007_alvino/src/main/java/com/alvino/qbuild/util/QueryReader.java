package com.alvino.qbuild.util;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.qbuild.model.Query;

import com.cyvevel.xml.AxmlDocument;
import com.cyvevel.xml.AxmlNode;

/**
 * Reads a query of the query builder from a query file: a child of the root a table, named by its owner and
 * name attributes, in the database of the given connection.
 */
class QueryReader {
    static Query read(AxmlDocument document, DatabaseAccessor accessor) {
        Query query = new Query(accessor);
        AxmlNode root = document.getRoot();
        for (int i = 0; root != null && i < root.getChildCount(); i++) {
            AxmlNode table = root.getChild(i);
            query.getTables().add(accessor.synthesizeObject(DatabaseObject.TABLE, table.getAttribute("owner"),
                    table.getAttribute("name"), accessor.getDatabase()));
        }
        return query;
    }
}
