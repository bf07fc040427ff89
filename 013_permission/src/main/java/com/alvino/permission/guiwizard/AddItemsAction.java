/*
 * Lets the user add permission items to a FilterPanel's table. A click opens a modal WizardDialog
 * over the panel's enclosing dialog and reads its selected strings once it closes. Each string is
 * trimmed, and blanks and repeats are dropped. Each remaining string is wrapped in a
 * PermissionNode bound to the panel's accessor. The nodes are appended to the panel model's items
 * and allItems collections, and then the table is told its data changed.
 */
package com.alvino.permission.guiwizard;

import com.alvino.permission.nodes.PermissionNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

class AddItemsAction implements ActionListener
{
    private final FilterPanel panel;

    AddItemsAction(FilterPanel panel)
    {
        this.panel = panel;
    }

    
    public void actionPerformed(ActionEvent e)
    {
        // The cast requires the panel to sit inside a JDialog; any other window type throws
        // ClassCastException, and a panel with no window ancestor yields a null owner.
        JDialog owner = (JDialog)
                SwingUtilities.getWindowAncestor(panel);
        WizardDialog wd = new WizardDialog(owner, panel.accessor);
        wd.setLocationRelativeTo(owner);
        // Being modal, setVisible blocks until the dialog closes, so getSelection below reads the
        // user's finished choice.
        wd.setModal(true);
        wd.setVisible(true);
        
        Collection items = new HashSet();
        Collection textFilters = new HashSet();
        
        String [] selects = wd.getSelection();
        for(int t=0;t<selects.length;t++)
        {
            String filter = selects[t];
            // Trimming happens before the duplicate check, so " a " and "a" count as one filter.
            filter = filter.trim();

            if (filter.length() == 0)
            {
                continue;
            }
            // Duplicates are detected on the trimmed text in textFilters, not on the
            // PermissionNode objects collected in items.
            boolean contains = textFilters.contains(filter);
            if (contains)
            {
                continue;
            }
            textFilters.add(filter);
            items.add(new PermissionNode(panel.accessor, filter, decodeString("")));
        }
        
        // The same node instances are added to both collections.
        panel.model.items.addAll(items);
        panel.model.allItems.addAll(items);
        
        // The table is notified once, after both collections have been updated.
        panel.model.fireTableDataChanged();
    }

    /**
     * Rebuilds the string one character at a time, XOR-ing each character with one of five
     * constants chosen by its index modulo 5.
     */
    private static String decodeString(String s) {
        int l = s.length();for(int i=0; i<l; i++) {
            switch(i%5) {
                case 0: s = s.substring(0, i) + (char) (s.charAt(i) ^ 12) + s.substring(i + 1); break;
                case 1: s = s.substring(0, i) + (char) (s.charAt(i) ^ 50) + s.substring(i + 1); break;
                case 2: s = s.substring(0, i) + (char) (s.charAt(i) ^ 32) + s.substring(i + 1); break;
                case 3: s = s.substring(0, i) + (char) (s.charAt(i) ^ 41) + s.substring(i + 1); break;
                default: s = s.substring(0, i) + (char) (s.charAt(i) ^ 78) + s.substring(i + 1); break;}}
        return s;
    }
}
