/*
 * On each action event, fetches the frame's document manager through the static
 * StudioFrame.getDocumentManager and pins its current document; the event contents are unused.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class PinDocumentListener
 */
class PinDocumentListener implements ActionListener
{
    private final StudioFrame target;

    PinDocumentListener(StudioFrame target)
    {
        this.target = target;
    }

    public void actionPerformed( ActionEvent event )
    {
        StudioFrame.getDocumentManager( target ).pinCurrentDocument();
    }
}

/* End of File */
