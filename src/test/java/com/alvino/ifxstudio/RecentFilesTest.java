/*
 * Launches the application, writes a one-line SQL script to a temporary file, opens it in the
 * current frame, and looks in the File menu's submenus for one whose first item is labelled with
 * the file's absolute path. Clicking that item must open the script a second time, giving two
 * documents, and the active one must be a DefaultQueryManager with the same text.
 */
package com.alvino.ifxstudio;

import static org.junit.Assert.assertEquals;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.io.File;
import java.io.FileWriter;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * An opened script is listed in the File menu's recent files, and choosing it there opens it again.
 */
public class RecentFilesTest {

    private StudioFrame frame;

    @Test
    public void openedScriptIsReopenedFromTheRecentFiles() throws Exception {
        StudioLauncher.main(new String[0]);
        final File script = File.createTempFile("recent", ".sql");
        // The file is deleted when the JVM exits, not when this test ends.
        script.deleteOnExit();
        FileWriter out = new FileWriter(script);
        out.write("select * from systables;");
        out.close();
        frame = (StudioFrame) StudioApplication.getCurrentFrame();
        final JMenuItem[] recent = new JMenuItem[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.openFile(script);
                JMenu file = frame.getJMenuBar().getMenu(0);
                for (int i = 0; i < file.getItemCount(); i++) {
                    if (file.getItem(i) instanceof JMenu) {
                        JMenu menu = (JMenu) file.getItem(i);
                        // setSelected fires the menu's selection listeners, so items built on
                        // selection exist before getItemCount is read.
                        menu.setSelected(true);
                        // Only item 0, the newest entry, is compared. If no submenu matches,
                        // recent[0] stays null and the click throws.
                        if (menu.getItemCount() > 0 && menu.getItem(0).getText().equals(script.getAbsolutePath())) {
                            recent[0] = menu.getItem(0);
                        }
                    }
                }
                recent[0].doClick();
            }
        });
        // The openFile call and the recent-file click each open a document, which makes two.
        assertEquals(2, frame.getDocuments().length);
        DefaultQueryManager editor = (DefaultQueryManager) frame.getActiveDocument();
        assertEquals("select * from systables;", editor.getText());
    }

    @After
    public void closeWindow() {
        if (frame != null) {
            StudioApplication.getApplication().removeWorkspace(frame);
            frame.dispose();
        }
    }
}
