package com.alvino.deploymentmanager;

import com.alvino.ifxstudio.api.workspace.ProgressController;

class ProgressControllerDelegate implements ProgressController {
    private final ControlFlags owner;

    ProgressControllerDelegate(final ControlFlags owner) {
        this.owner = owner;
    }

    public boolean cancelRequested() {
        if (owner.progressController != null)
            return owner.progressController.cancelRequested();
        return true;
    }

    public void processComplete() {
    }

    public void setProgress(int arg0) {
        if (owner.progressController != null)
            owner.progressController.setProgress(arg0);
    }

    public void setProgressLimit(int arg0) {
        if (owner.progressController != null)
            owner.progressController.setProgressLimit(arg0);
    }

    public void setProgressStatus(Object arg0) {
        if (owner.progressController != null)
            owner.progressController.setProgressStatus(arg0);
    }

}
