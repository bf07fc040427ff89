/*
 * Routes each action event to the QueryPanel's onQueryRefresh; the panel reference is fixed at
 * construction and never changes.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class QueryRefreshListener
 */
class QueryRefreshListener implements ActionListener
{
    private final QueryPanel target;

    QueryRefreshListener(QueryPanel target)
    {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event)
    {
        target.onQueryRefresh( event );
    }
}

/* End of File */
