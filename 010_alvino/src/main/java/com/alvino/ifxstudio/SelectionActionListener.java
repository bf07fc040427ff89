/*
 * Sends each action event to the owning StudioFrame's handleSelectionAction, giving that frame
 * method a listener object it can register.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionActionListener
        implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
    {
        frame.handleSelectionAction(e);
    }

    private final StudioFrame frame;

    SelectionActionListener(StudioFrame frame)
    {
        this.frame = frame;
    }
    }
