/*
 * A Runnable that calls repaint on the JComponent given to its constructor. The RepaintHost is
 * stored alongside it.
 */
package com.alvino.monitor;

import javax.swing.JComponent;

class RepaintTask implements Runnable {

    private final JComponent component;
    private final RepaintHost owner;

    RepaintTask( final RepaintHost owner, final JComponent component )
    {
        this.owner = owner;
        this.component = component;
    }

    public void run()
    {
        this.component.repaint();
    }

}
