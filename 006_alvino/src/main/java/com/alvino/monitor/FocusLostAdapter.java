/*
 * A FocusAdapter that reacts only to focus loss, passing each such FocusEvent to the
 * FocusHandler's onFocusLost.
 */
package com.alvino.monitor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostAdapter extends FocusAdapter {

    private final FocusHandler target;

    FocusLostAdapter( final FocusHandler target )
    {
        this.target = target;
    }

    @Override
    public void focusLost( final FocusEvent event )
    {
        this.target.onFocusLost( event );
    }

}
