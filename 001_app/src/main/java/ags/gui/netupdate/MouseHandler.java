/*
 * Mouse listener for the update selection page that reacts only to clicks: double and further
 * clicks toggle the selected entry at once, while a single click is queued on the event thread.
 */
package ags.gui.netupdate;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

class MouseHandler
implements MouseListener {
    private final UpdateSelectionPage panel;

    MouseHandler(UpdateSelectionPage pg) {
        this.panel = pg;
    }

    public void mouseClicked(MouseEvent event) {
        if (event.getClickCount() > 1) {
            this.panel.toggleSelected();
            return;
        }
        if (event.getClickCount() == 1) {
            SwingUtilities.invokeLater(new MouseClickRunnable(this, event));
        }
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {
    }

    public void mouseReleased(MouseEvent event) {
    }

    /**
     * Static accessor that MouseClickRunnable uses to read the private page field.
     */
    static UpdateSelectionPage getPanelOf(MouseHandler o) {
        return o.panel;
    }
}
