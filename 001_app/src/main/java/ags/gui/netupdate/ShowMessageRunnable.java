/*
 * Shows the wizard's stored problem summary in a message dialog over the current studio frame,
 * posted from performAction; a null or empty summary shows nothing.
 */
package ags.gui.netupdate;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

class ShowMessageRunnable
implements Runnable {
    private final NetUpdateWizard wizard;

    ShowMessageRunnable(NetUpdateWizard wizard) {
        this.wizard = wizard;
    }

    @Override
    public void run() {
        if (NetUpdateWizard.getErrorMessage(this.wizard) != null && NetUpdateWizard.getErrorMessage(this.wizard).length() > 0) {
            NarrowOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), NetUpdateWizard.getErrorMessage(this.wizard));
        }
    }
}
