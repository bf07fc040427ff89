/*
 * Action listener that switches the wizard's Next button back on each time it fires; the page's
 * navigator must be a GenericWizard or the cast fails.
 */
package ags.gui.netupdate;

import com.alvino.ifxstudio.util.GenericWizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableNextHandler implements ActionListener {
    private final ContentPage page;

    EnableNextHandler(ContentPage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent event) {
        ((GenericWizard) this.page.getNavigator()).getJButtonNext().setEnabled(true);
    }
}
