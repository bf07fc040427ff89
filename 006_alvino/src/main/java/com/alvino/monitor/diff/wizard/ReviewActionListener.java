/*
 * Hands each received action event unchanged to the owning DiffWizardPage's handleReviewAction,
 * keeping review handling inside the page.
 */
package com.alvino.monitor.diff.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReviewActionListener implements ActionListener
{
    private final DiffWizardPage owner;

    ReviewActionListener( DiffWizardPage owner )
    {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent event )
    {
        owner.handleReviewAction( event );
    }
}
