package com.alvino.unload;

/** Thrown when a load is stopped on request while it runs. */
class JobStoppedException extends Exception {
    final DataTransferJob job;

    JobStoppedException(DataTransferJob job) {
        this.job = job;
    }
}
