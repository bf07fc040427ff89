package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel action forwarder of the options dialog; skip action forwarder of the column masking page
 */
class CancelActionListener implements ActionListener {

    private final MaskingOptionsDialog step;

    private final ColumnMaskingPage owner;

    CancelActionListener(MaskingOptionsDialog step) {
        this.step = step;
        this.owner = null;
    }

    CancelActionListener(ColumnMaskingPage owner) {
        this.step = null;
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (this.step != null)
            this.step.cancel();
        else
            owner.onSkipAction(e);
    }

}
