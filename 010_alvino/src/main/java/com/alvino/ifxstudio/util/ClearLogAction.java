/*
 * Swing action that empties a LogConsole's text buffer, holding the console's lock so the reset
 * cannot interleave with other code synchronized on it.
 */
package com.alvino.ifxstudio.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearLogAction extends AbstractAction {

    ClearLogAction( final LogConsole inst ){
        this.inst = inst;
    }
    
    public void actionPerformed(ActionEvent e) {
        synchronized( inst.lock ){
            inst.buffer.setLength( 0 );
        }
    }

    
    private final LogConsole inst;
}
