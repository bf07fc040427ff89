/*
 * A listener that runs the dialog's query. An SQLException is printed to standard error and then
 * handed to the dialog's onError, and any other exception propagates to the caller.
 */
package com.alvino.permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

/**
 * @hidden
 */
class SqlActionListener implements ActionListener {
    private final QueryDialog controller;

    SqlActionListener(final QueryDialog ctrl) {
        controller = ctrl;
    }

    public void actionPerformed(ActionEvent evt) {
        try {
            controller.runQuery();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            controller.onError(sqle);
        }
    }
}
