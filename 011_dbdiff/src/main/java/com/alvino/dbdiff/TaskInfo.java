package com.alvino.dbdiff;

/** The object of a comparison that a progress event tells of: its row. */
class TaskInfo {
    final int row;

    TaskInfo(int row) {
        this.row = row;
    }
}
