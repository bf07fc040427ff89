/*
 * Passes progress calls on to the owner's progress controller when one is set, and drops them when
 * it is null.
 */
package com.alvino.deploymentmanager;

import com.alvino.ifxstudio.api.workspace.ProgressController;

class ProgressControllerDelegate implements ProgressController {
    private final ControlFlags owner;

    ProgressControllerDelegate(final ControlFlags owner) {
        this.owner = owner;
    }

    /**
     * With no controller set, reports a cancel as requested.
     */
    public boolean cancelRequested() {
        if (owner.progress != null)
            return owner.progress.cancelRequested();
        return true;
    }

    /**
     * Completion is not passed on to the owner's controller.
     */
    public void processComplete() {
    }

    public void setProgress(int percent) {
        if (owner.progress != null)
            owner.progress.setProgress(percent);
    }

    public void setProgressLimit(int limit) {
        if (owner.progress != null)
            owner.progress.setProgressLimit(limit);
    }

    public void setProgressStatus(Object status) {
        if (owner.progress != null)
            owner.progress.setProgressStatus(status);
    }

}
