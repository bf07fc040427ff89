/*
 * Handles the confirm action of a FilterDialog by applying its filter, then marking it confirmed
 * and hiding it. If applyFilter throws, both later steps are skipped and the exception's message
 * is shown, so the dialog stays open and unconfirmed.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogOkListener implements ActionListener
{
    private final FilterDialog owner;

    DialogOkListener(FilterDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            FilterDialog.applyFilter(this.owner);
            owner.setConfirmed(true);
            owner.setVisible(false);
        }
        catch (Exception ex)
        {
            NarrowOptionPane.showMessageDialog(owner, ex.getMessage());
        }
    }
}
