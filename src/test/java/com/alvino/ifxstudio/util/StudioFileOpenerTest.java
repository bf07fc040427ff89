/*
 * Starts the studio, writes a one-line SQL script to a temporary file and opens it through the
 * frame's openFile on the event thread. The file must come up as the active SQL editor with the
 * file's text and name.
 */
package com.alvino.ifxstudio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvino.ifxstudio.DefaultQueryManager;
import com.alvino.ifxstudio.StudioFrame;
import com.alvino.ifxstudio.StudioLauncher;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.io.File;
import java.io.FileWriter;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The workspace's Open, as the start sets it up, opens a script file in a SQL editor of the workspace.
 */
public class StudioFileOpenerTest {

    private StudioFrame frame;

    @Test
    public void scriptFileOpensInSqlEditorOfCurrentWorkspace() throws Exception {
        // Starting the studio makes a workspace frame that getCurrentFrame returns below.
        StudioLauncher.main(new String[0]);
        final File script = File.createTempFile("script", ".sql");
        script.deleteOnExit();
        FileWriter out = new FileWriter(script);
        out.write("select tabname from systables;");
        out.close();
        final boolean[] opened = new boolean[1];
        frame = (StudioFrame) StudioApplication.getCurrentFrame();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // openFile runs on the event thread; its result reaches the test thread through
                // the array.
                opened[0] = frame.openFile(script);
            }
        });
        assertTrue(opened[0]);
        // The opened file must now be the frame's active document, a DefaultQueryManager.
        DefaultQueryManager editor = (DefaultQueryManager) frame.getActiveDocument();
        assertEquals("select tabname from systables;", editor.getText());
        assertEquals(script.getName(), editor.getTabTitle());
    }

    @After
    public void closeWindow() {
        if (frame != null) {
            StudioApplication.getApplication().removeWorkspace(frame);
            frame.dispose();
        }
    }
}
