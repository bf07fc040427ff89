/*
 * When run, puts one fixed text into the frame's status label as both its text and tooltip, then
 * repaints the label.
 */
package com.alvino.ifxstudio;

/**
 * Class StatusTextUpdater
 */
class StatusTextUpdater implements Runnable
{
    private final StudioFrame owner;
    private final String text;

    StatusTextUpdater( StudioFrame owner, String text )
    {
        this.owner = owner;
        this.text = text;
    }

    public void run()
    {
        owner.statusLabel.setText( text );
        owner.statusLabel.setToolTipText( text );
        owner.statusLabel.repaint();
    }
}

/* End of File */
