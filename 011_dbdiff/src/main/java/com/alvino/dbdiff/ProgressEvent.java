package com.alvino.dbdiff;

/** The event of a comparison's progress: whether the comparison has finished. */
class ProgressEvent {
    final boolean finished;

    ProgressEvent(boolean finished) {
        this.finished = finished;
    }
}
