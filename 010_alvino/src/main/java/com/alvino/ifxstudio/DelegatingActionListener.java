/*
 * Action listener that passes every action event unchanged to the onFetchClicked method of the
 * ResultToolbar given at construction.
 */
package com.alvino.ifxstudio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {

    private final ResultToolbar target;

    DelegatingActionListener(ResultToolbar t) {
        target = t;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        target.onFetchClicked(e);
    }
}
