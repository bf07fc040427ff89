/*
 * Mouse adapter whose only override, mouseExited, does nothing; every other mouse callback keeps
 * MouseAdapter's empty default.
 */
package com.alvino.ifxstudio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse adapter that ignores mouse exit events.
 */
class ExitIgnoringMouseAdapter extends MouseAdapter {
    private final RowDetailDialog owner;

    ExitIgnoringMouseAdapter(RowDetailDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mouseExited(MouseEvent event) {
    }
}
