/*
 * Reloads the mapped-user data on a background thread. After a one-second pause it reads the
 * current selected name and the entry list through a SchemaManager, pushes them into the owning
 * document, combo box and table model, and then resorts. Failures are logged and reported through
 * an ErrorMessageTask. A RefreshTask is posted to the event thread whether or not loading
 * succeeded.
 */
package com.alvino.permission.mapped;

import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

class LoadEntriesThread extends Thread {
    
    private final MappedUsersDocument owner;
    
    LoadEntriesThread(MappedUsersDocument owner_) {
        owner = owner_;
    }
    
    public void run() {
        try {
            Thread.sleep(1000L);
            
            SchemaManager manager = new SchemaManager(MappedUsersDocument.getStore(owner));
            // Both reads finish before any part of the document is updated, so a failure in either
            // one leaves the name, combo box and table unchanged.
            String selectedName = manager.queryTrimmedValue();
            List entries = manager.listEntries();
            
            MappedUsersDocument.setSelectedName(owner, selectedName);
            MappedUsersDocument.getComboBox(owner).setSelectedItem(selectedName);
            MappedUsersDocument.getTableModel(owner).setEntries(entries);
            
            MappedUsersDocument.getSorter(owner).resort();
            
        } catch (Exception e) {
            // The logger class is looked up lazily and cached in the document's static loggerClass
            // field, so the lookup runs only while that field is null.
            Logger.getLogger(MappedUsersDocument.loggerClass == null
                    ? (MappedUsersDocument.loggerClass = MappedUsersDocument.classForName(decrypt("")))
                    : MappedUsersDocument.loggerClass).error(e);
            SwingUtilities.invokeLater(new ErrorMessageTask(this, e));
        } finally {
            // This is posted from finally, so the refresh also follows a failed load.
            SwingUtilities.invokeLater(new RefreshTask(this));
        }
    }
    
    static MappedUsersDocument getOwner(LoadEntriesThread thread) {
        return thread.owner;
    }
    
    private static String decrypt(String str) {
        char[] xs = str.toCharArray();
        for (int i = 0, n = xs.length; i < n; i++)
            xs[i] = (char) (xs[i] ^ "u6q.X".charAt(i % 5));
        return new String(xs);
    }
}
