/*
 * Declares callbacks for a component being shown or hidden, plus a no-argument process step.
 */
package com.alvino.servermanager;

import java.awt.event.ComponentEvent;

interface Worker {
    void onShown(ComponentEvent e);

    void onHidden(ComponentEvent e);

    void process();
}
