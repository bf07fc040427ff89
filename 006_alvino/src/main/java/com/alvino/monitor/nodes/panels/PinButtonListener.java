/*
 * Forwards clicks on a NodeDetailPanel's pin button to its workspace's properties document as
 * action code 182.
 */
package com.alvino.monitor.nodes.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PinButtonListener implements ActionListener
{
    private final NodeDetailPanel panel;

    PinButtonListener(NodeDetailPanel nodeDetailPanel)
    {
        panel = nodeDetailPanel;
    }

    public void actionPerformed(ActionEvent event)
    {
        // The workspace is looked up at click time, not when the listener is created.
        panel.getWorkspace().getPropertiesDocument().performAction(182);
    }
}
