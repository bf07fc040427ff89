/*
 * Keeps one source page from construction and passes every combo action event to it, so object
 * changes reach that page.
 */
package com.alvino.hpl.wizard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
// ActionListener → forwards to SourcePage.onObjectChanged
class ObjectComboListener implements ActionListener {
    private final SourcePage target;
    ObjectComboListener(SourcePage target) { this.target = target; }
    public void actionPerformed(ActionEvent e) { target.onObjectChanged(e); }
}
