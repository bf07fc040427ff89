/*
 * Extends KeyAdapter so only keyTyped needs overriding: each typed character makes the owning
 * MaskingOutPanel run resetPreset.
 */
package com.alvino.datamasking.wizard.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyTypedAdapter extends KeyAdapter {
    private final MaskingOutPanel parent;

    KeyTypedAdapter(MaskingOutPanel parent) {
        this.parent = parent;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        parent.resetPreset();
    }
}
