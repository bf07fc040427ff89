/*
 * Forwards every adjustment event, unchanged, to the scrollAdjusted method of the frame given at
 * construction, and holds no other state.
 */
package com.alvino.dbdiff;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ForwardingAdjustmentListener
    implements AdjustmentListener
{
    private final DiffFrame target;

    ForwardingAdjustmentListener(DiffFrame diffFrame)
    {
        target = diffFrame;
    }

    public void adjustmentValueChanged(AdjustmentEvent adjustmentevent)
    {
        target.scrollAdjusted(adjustmentevent);
    }
}
