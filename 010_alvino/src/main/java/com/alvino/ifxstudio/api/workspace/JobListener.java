/*
 * Callback that receives JobEvents describing changes to a job.
 */
package com.alvino.ifxstudio.api.workspace;

public interface JobListener {
    public void jobChanged(JobEvent evt);
}
