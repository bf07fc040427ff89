/*
 * Callbacks through which a comparison reports numeric progress, file events, per-table status and
 * typed messages to listeners.
 */
package com.alvino.dbdiff;

import java.util.EventListener;

public interface ProgressListener
        extends EventListener {

    void onProgress(int progress);

    void onFileEvent(ProgressEvent progressEvent, String sourceFileName, int folderCount);

    void onTableEvent(TaskInfo owner_tasks, String status, int progress);

    void onMessage(String message, int type);
}
