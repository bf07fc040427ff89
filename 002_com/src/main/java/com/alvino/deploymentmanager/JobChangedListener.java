/*
 * Forwards each job change event to the static ControlFlags.onJobChanged together with the
 * ControlFlags instance it was built for.
 */
package com.alvino.deploymentmanager;

import com.alvino.ifxstudio.api.workspace.JobEvent;
import com.alvino.ifxstudio.api.workspace.JobListener;

class JobChangedListener implements JobListener {
    private final ControlFlags owner;

    JobChangedListener(final ControlFlags owner) {
        this.owner = owner;
    }

    public void jobChanged(JobEvent event) {
        ControlFlags.onJobChanged(owner, event);
    }

}
