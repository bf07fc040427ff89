/*
 * Keeps one source page from construction and passes every combo action event to it, so database
 * changes reach that page.
 */
package com.alvino.hpl.wizard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
// ActionListener → forwards to SourcePage.onDatabaseChanged
class DatabaseComboListener implements ActionListener {
    private final SourcePage target;
    DatabaseComboListener(SourcePage target) { this.target = target; }
    public void actionPerformed(ActionEvent e) { target.onDatabaseChanged(e); }
}
