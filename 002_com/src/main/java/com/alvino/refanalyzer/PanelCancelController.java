/*
 * Progress controller that ignores all progress, status and completion reports and only answers
 * cancellation queries by reading the dialog's cancelled flag, so a running task can poll for a
 * user cancel.
 */
package com.alvino.refanalyzer;

import com.alvino.ifxstudio.api.workspace.ProgressController;

class PanelCancelController implements ProgressController {

    private final ReferenceDetailDialog panel;

    PanelCancelController(ReferenceDetailDialog panel) {
        this.panel = panel;
    }

    public void setProgressLimit(int i) {
    }

    public void setProgress(int i) {
    }

    public void setProgressStatus(Object obj) {
    }

    public void processComplete() {
    }

    public boolean cancelRequested() {
        return panel.cancelled;
    }
}
