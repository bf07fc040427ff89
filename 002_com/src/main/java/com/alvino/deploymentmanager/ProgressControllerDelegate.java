package com.alvino.deploymentmanager;

import com.alvino.ifxstudio.api.workspace.ProgressController;

class ProgressControllerDelegate implements ProgressController {
    private final ControlFlags owner;

    ProgressControllerDelegate(final ControlFlags owner) {
        this.owner = owner;
    }

    public boolean cancelRequested() {
        if (owner.progress != null)
            return owner.progress.cancelRequested();
        return true;
    }

    public void processComplete() {
    }

    public void setProgress(int arg0) {
        if (owner.progress != null)
            owner.progress.setProgress(arg0);
    }

    public void setProgressLimit(int arg0) {
        if (owner.progress != null)
            owner.progress.setProgressLimit(arg0);
    }

    public void setProgressStatus(Object arg0) {
        if (owner.progress != null)
            owner.progress.setProgressStatus(arg0);
    }

}
