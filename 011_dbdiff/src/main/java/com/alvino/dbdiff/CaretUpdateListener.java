package com.alvino.dbdiff;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Forwards caret movement in a text area to the caret handler.
 */
 class CaretUpdateListener implements CaretListener
{
    private final TextEditorPane _handler ;

    /**
     * Constructs the listener that forwards caret movement to the given handler.
     */
    CaretUpdateListener (TextEditorPane handler)
    {
        _handler = handler ;
    }

    /**
     * Passes the caret event on to the handler.
     * @param evt Contains the source text area from which the event originated.
     */
    public void caretUpdate (CaretEvent evt)
    {
        _handler.onCaretMoved (evt) ;
    }

}
