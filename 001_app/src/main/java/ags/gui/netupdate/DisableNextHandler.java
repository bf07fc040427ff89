/*
 * Action listener that switches off the wizard's Next button each time it fires, reaching the
 * button through the page's navigator cast to GenericWizard.
 */
package ags.gui.netupdate;

import com.alvino.ifxstudio.util.GenericWizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableNextHandler implements ActionListener {
    private final ContentPage page;

    DisableNextHandler(ContentPage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent event) {
        ((GenericWizard) this.page.getNavigator()).getJButtonNext().setEnabled(false);
    }
}
