package com.alvino.ifxstudio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.DefaultQueryManager;
import com.alvino.ifxstudio.StudioFrame;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import java.io.File;
import java.io.FileWriter;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The studio's file opener opens a script file in a SQL editor of the current workspace.
 */
public class StudioFileOpenerTest {

    private StudioFrame frame;

    @Test
    public void scriptFileOpensInSqlEditorOfCurrentWorkspace() throws Exception {
        Folders.clientBoot(new String[0]);
        final File script = File.createTempFile("script", ".sql");
        script.deleteOnExit();
        FileWriter out = new FileWriter(script);
        out.write("select tabname from systables;");
        out.close();
        final boolean[] opened = new boolean[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame = new StudioFrame();
                StudioApplication.setCurrentWorkspace(frame);
                opened[0] = new StudioFileOpener().open(script);
            }
        });
        assertTrue(opened[0]);
        DefaultQueryManager editor = (DefaultQueryManager) frame.getActiveDocument();
        assertEquals("select tabname from systables;", editor.getText());
        assertEquals(script.getName(), editor.getTabTitle());
    }

    @After
    public void closeWindow() {
        StudioApplication.setCurrentWorkspace(null);
        if (frame != null) {
            frame.dispose();
        }
    }
}
