package com.alvino.hpl.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adapts {@link ListEditPanel#removeRowAction} as an {@link ActionListener}.
 *
 * @see PrimaryActionListener
 */
class SecondaryActionListener implements ActionListener {
    private final ListEditPanel owner;

    /**
     * Creates an adapter bound to the given owner.
     *
     * @param owner the {@link ListEditPanel} whose {@link ListEditPanel#removeRowAction} is triggered
     */
    SecondaryActionListener(ListEditPanel owner) {
        this.owner = owner;
    }

    /**
     * Invokes the owner's {@link ListEditPanel#removeRowAction}.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        ListEditPanel.removeRowAction(owner);
    }
}
