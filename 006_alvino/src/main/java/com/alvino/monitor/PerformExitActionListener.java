/*
 * ActionListener that ignores the event and asks its ConfigModel to perform
 * ConfigModel.EXIT_ACTION, so the code value is kept in ConfigModel rather than in this listener.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformExitActionListener implements ActionListener {
        private final ConfigModel target;

        PerformExitActionListener(ConfigModel target) {
                super();
                this.target = target;
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
                target.performAction(ConfigModel.EXIT_ACTION);
        }
}
