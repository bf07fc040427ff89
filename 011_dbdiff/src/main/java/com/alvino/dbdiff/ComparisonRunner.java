/*
 * Captures a SelectionController and two database accessors so the static
 * SelectionController.runComparison can be invoked later on whatever thread runs this task.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;

class ComparisonRunner implements Runnable {
    private final DatabaseAccessor accessor;
    private final DatabaseAccessor otherAccessor;
    /**
     * Passed explicitly because runComparison is static.
     */
    private final SelectionController owner;

    ComparisonRunner(SelectionController selectionController, DatabaseAccessor access, DatabaseAccessor otherAccess) {
        owner = selectionController;
        accessor = access;
        otherAccessor = otherAccess;
    }

    public void run() {
        SelectionController.runComparison(owner, accessor, otherAccessor);
    }
}
