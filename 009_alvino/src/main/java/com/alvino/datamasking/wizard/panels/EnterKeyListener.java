/*
 * Key listener that calls resetSelection on its RangeValuePanel whenever any key is pressed; typed
 * and released events are left empty and do nothing.
 */
package com.alvino.datamasking.wizard.panels;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class EnterKeyListener implements KeyListener {
    private final RangeValuePanel parent;

    EnterKeyListener(RangeValuePanel parent) {
        this.parent = parent;
    }

    @Override
    public void keyTyped(KeyEvent e) {

    }

    @Override
    public void keyPressed(KeyEvent e) {
        parent.resetSelection();
    }

    @Override
    public void keyReleased(KeyEvent e) {

    }
}
