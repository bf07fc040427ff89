package com.alvino.hpl.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adapts {@link ListEditPanel#addRowAction} as an {@link ActionListener}.
 *
 * @see SecondaryActionListener
 */
class PrimaryActionListener implements ActionListener {
    private final ListEditPanel owner;

    /**
     * Creates an adapter bound to the given owner.
     *
     * @param owner the {@link ListEditPanel} whose {@link ListEditPanel#addRowAction} is triggered
     */
    PrimaryActionListener(ListEditPanel owner) {
        this.owner = owner;
    }

    /**
     * Invokes {@link ListEditPanel#addRowAction} on the owner.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        ListEditPanel.addRowAction(owner);
    }
}
