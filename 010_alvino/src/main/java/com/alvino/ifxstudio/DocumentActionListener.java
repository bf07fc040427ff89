/*
 * Routes each action event to the owning StudioFrame's handleDocumentAction, giving that frame
 * method a listener it can register.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentActionListener
        implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
    {
        frame.handleDocumentAction(e);
    }

    private final StudioFrame frame;

    DocumentActionListener(StudioFrame frame)
    {
        this.frame = frame;
    }
    }
