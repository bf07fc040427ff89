/*
 * Checked exception that keeps the UnloadProcessor it was created with.
 */
package com.quavotia.unload;

class JobStoppedException extends java.lang.Exception {
    private final UnloadProcessor detail;

    JobStoppedException(UnloadProcessor detail) {
        this.detail = detail;
    }
}
