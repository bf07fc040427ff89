/*
 * Shutdown step with a start call, processShutDown, and a completion check, isFinished.
 */
package com.alvino.ifxstudio.api.workspace;

public interface ApplicationShutDownProcess {
    public void processShutDown();
    public boolean isFinished();
}
