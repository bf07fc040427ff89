/*
 * Routes each action event to the QueryPanel's onQueryAction, so the panel alone decides how the
 * event is handled.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class QueryActionListener
 */
class QueryActionListener implements ActionListener
{
    private final QueryPanel target;

    QueryActionListener(QueryPanel target)
    {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event)
    {
        target.onQueryAction( event );
    }
}

/* End of File */
