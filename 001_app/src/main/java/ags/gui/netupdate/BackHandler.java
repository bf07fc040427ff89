package ags.gui.netupdate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackHandler implements ActionListener {
    private final UpdateSelectionPage page;

    BackHandler(UpdateSelectionPage pg) {
        this.page = pg;
    }

    public void actionPerformed(ActionEvent event) {
        this.page.checkAll();
    }
}
