package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TEIndex;
import com.alvino.ifxstudio.informix.tableeditor.IfxIndex;

import java.util.Vector;

/**
 * Used to hold the information about an index and to build a TEIndex from it
 */
class IndexBuilder {
    String indexType;
    String ownerName;
    String schema;
    String indexName;
    String comment;
	int []columnIndexes = new int[16];
	int flags;

	/** return table index definition */
	TEIndex createIndex(DatabaseObject owner, RefTableMetaData md) {
		Vector vec = new Vector();
	    TEColumn []cols = md.getColumnList();
	    int result = 0;
	    int index = 0;
	    while ( index < 16 ) {
			if ( columnIndexes[index] == 0 ) {
				break;
			}
			// a negative column number marks a descending column
			if ( columnIndexes[index] < 0 ) {
				columnIndexes[index] = -columnIndexes[index];
				result = 1;
			} else {
				result = 0;
			}
			try {
			    TEColumn col = cols[columnIndexes[index] - 1].getClone();
			    col.setAscending(result == 0);
			    vec.add(col);
			} catch (Exception ex) {
			    ex.printStackTrace();
			    break;
			}
			index++;
	    }
	    TEColumn []colCopy = (TEColumn[])vec.toArray(new TEColumn[vec.size()]);
	    return new IfxIndex(indexType, indexName, colCopy, owner);
	}
}
