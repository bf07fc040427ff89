/*
 * ActionListener that forwards each action event, unchanged, to handleRefresh on the
 * RefreshHandler passed in; it keeps no state of its own beyond that final reference.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshHandlerActionListener implements ActionListener {
                private final RefreshHandler target;

                RefreshHandlerActionListener(RefreshHandler target) {
                                super();
                                this.target = target;
                }

                @Override
                public void actionPerformed(final ActionEvent e) {
                                target.handleRefresh(e);
                }
}
