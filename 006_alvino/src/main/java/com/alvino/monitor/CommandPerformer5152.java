/*
 * Turns any action event into a call of performAction with the fixed code 5152 on the owning
 * CommandHandler, ignoring the event's content.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandPerformer5152 implements ActionListener {
    private final CommandHandler owner;

    CommandPerformer5152(CommandHandler owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.performAction(5152);
    }
}
