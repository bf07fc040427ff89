/*
 * Key listener that toggles the selected entry on the update selection page when a key is
 * released; pressed and typed events do nothing.
 */
package ags.gui.netupdate;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class KeyHandler
implements KeyListener {
    private final UpdateSelectionPage page;

    KeyHandler(UpdateSelectionPage p) {
        this.page = p;
    }

    public void keyPressed(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
        // Key codes 32 and 10 are KeyEvent.VK_SPACE and VK_ENTER, so releasing either key toggles.
        if (event.getKeyCode() == 32 || event.getKeyCode() == 10) {
            this.page.toggleSelected();
        }
    }

    public void keyTyped(KeyEvent event) {
    }
}
