/*
 * Holds a left and a right query result set, fixed at construction, and turns each into its
 * data-editor table model through QueryResults.getDataModel on every call instead of keeping the
 * model. DiffResult reads both models from here to find the differing rows.
 */
package com.alvino.dbdiff.datadiff.outdif.core;

import com.alvino.dbdiff.datadiff.QueryResults;
import com.alvino.ifxstudio.api.sqleditor.QueryManagerResultSet;
import com.alvino.ifxstudio.informix.DataEditorTableModel;

/**
 * The two query results compared: the left and the right result set.
 */
public class DiffDetail {

    private final QueryManagerResultSet left;
    private final QueryManagerResultSet right;

    public DiffDetail(QueryManagerResultSet left, QueryManagerResultSet right) {
        this.left = left;
        this.right = right;
    }

    public QueryManagerResultSet getLeftResult() {
        return left;
    }

    public QueryManagerResultSet getRightResult() {
        return right;
    }

    public DataEditorTableModel getLeftModel() {
        return QueryResults.getDataModel(left);
    }

    public DataEditorTableModel getRightModel() {
        return QueryResults.getDataModel(right);
    }

    /**
     * Both counts go through the data models, so they follow whatever those models hold when
     * called.
     */
    public int getLeftCount() {
        return getLeftModel().getRowCount();
    }

    public int getRightCount() {
        return getRightModel().getRowCount();
    }
}
